package com.elrinex.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import studioserver.StudioServer;

/** Runs each test against the studio server's replacement, on a phone set up as the start sets it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected StudioServer studio;

	@Before
	public void startStudio() throws Exception {
		studio = RunApp.studio();
		RunApp.phone();
	}

	@After
	public void calmStudio() {
		studio.slowCall = null;
		studio.failing.clear();
	}

	/** How long an action on the UI thread took, in milliseconds. */
	protected static long millis(Runnable action) {
		long start = System.nanoTime();
		action.run();
		return (System.nanoTime() - start) / 1_000_000L;
	}

	/** Runs the main looper until cond holds, and returns the longest that one run of it took, in milliseconds. */
	protected static long slowestTurn(String what, BooleanSupplier cond) throws InterruptedException {
		long slowest = 0;
		long deadline = System.nanoTime() + 10_000_000_000L;
		while (!cond.getAsBoolean()) {
			assertTrue("timed out waiting for " + what, System.nanoTime() < deadline);
			slowest = Math.max(slowest, millis(() -> shadowOf(android.os.Looper.getMainLooper()).idle()));
			Thread.sleep(20);
		}
		return slowest;
	}

	protected static void until(String what, BooleanSupplier cond) throws InterruptedException {
		RunApp.until(what, cond, 10000);
	}

	protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
		intent.setClass(RuntimeEnvironment.getApplication(), cls);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Waits for the activity that `from` starts, checks its class and opens it with its intent. */
	protected static <T extends Activity> T next(Activity from, Class<T> cls) throws InterruptedException {
		Intent started = waitForStart(from);
		assertEquals(cls.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(cls, started).setup().get();
	}

	protected static Intent waitForStart(Activity from) throws InterruptedException {
		final Intent[] started = new Intent[1];
		until("an activity to start", () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertNotNull(started[0]);
		return started[0];
	}

	/** The home screen as the login opens it, once its tabs are wired and its ads are drawn. */
	protected static MainTabActivity home(String member) throws InterruptedException {
		MainTabActivity home = open(MainTabActivity.class,
				new Intent().putExtra("id", member).putExtra("breaking", " (1) first (2) second"));
		until("the tabs", () -> home.findViewById(R.id.ib_contact_button).hasOnClickListeners());
		settled();
		return home;
	}

	protected static ListView rows(Activity activity, int listId) throws InterruptedException {
		ListView list = activity.findViewById(listId);
		until("the rows", () -> list.getAdapter() != null && list.getChildCount() > 0);
		return list;
	}

	protected static String rowText(ListView list, int row, int id) {
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
	}

	protected static LiveTelecastChoice live(String member) throws InterruptedException {
		MainTabActivity home = home(member);
		home.findViewById(R.id.ib_livetelecast_button).performClick();
		LiveTelecastChoice choice = next(home, LiveTelecastChoice.class);
		settled();
		return choice;
	}

	protected static ListView watch(String member) throws InterruptedException {
		LiveTelecastChoice choice = live(member);
		assertEquals("Watch Live TeleCast", text(choice, R.id.btn_live_telecast_jovu_che));
		choice.findViewById(R.id.btn_live_telecast_jovu_che).performClick();
		StreamList streams = next(choice, StreamList.class);
		settled();
		return rows(streams, R.id.lv_streamitem);
	}

	/** Waits for the newest shown dialog that holds the view id, and returns it. */
	protected static Dialog dialogWith(int id) throws InterruptedException {
		final Dialog[] found = new Dialog[1];
		until("a dialog with " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id), () -> {
			List<Dialog> shown = ShadowDialog.getShownDialogs();
			for (int i = shown.size() - 1; i >= 0 && found[0] == null; i--) {
				if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
					found[0] = shown.get(i);
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** Waits until no progress dialog shows. */
	protected static void settled() throws InterruptedException {
		until("the progress dialog to close",
				() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static boolean shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Waits until the view's text is not empty. */
	protected static void untilText(Activity activity, int id) throws InterruptedException {
		until("text in " + activity.getResources().getResourceEntryName(id), () -> text(activity, id).length() > 0);
	}
}

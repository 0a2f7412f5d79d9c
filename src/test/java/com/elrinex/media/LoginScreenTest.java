/*
 * Drives the Enter_Password screen through Robolectric while the studio server that the base class
 * starts answers its calls. Most tests open the screen with login(), type a password and press go.
 * Alerts are read and dismissed through alertTitle, and falling leaves are counted by the
 * hierarchy listener that leaves attaches. Failing calls are named in studio.failing, which the
 * base class clears after each test.
 */
package com.elrinex.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1-4 and 15: the login screen. */
public class LoginScreenTest extends AppTestBase {

	/**
	 * Waits for the bottom news text, so a test starts only after the screen has shown its news.
	 */
	private Enter_Password login() throws InterruptedException {
		Enter_Password activity = open(Enter_Password.class, new Intent());
		untilText(activity, R.id.tv_common_news_buttom);
		return activity;
	}

	private void go(Enter_Password activity, String password) {
		((EditText) activity.findViewById(R.id.etpaasword)).setText(password);
		activity.findViewById(R.id.bgo).performClick();
	}

	/** Counts the leaves that fall into the screen's root from now on. */
	private static int[] leaves(RelativeLayout root) {
		// A one-element array lets the anonymous listener raise a count that the caller keeps
		// reading after leaves returns.
		int[] added = { 0 };
		root.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
			@Override
			public void onChildViewAdded(View parent, View child) {
				// Only ImageView children are counted. Views added before the listener was set are
				// never seen.
				added[0] += child instanceof ImageView ? 1 : 0;
			}

			@Override
			public void onChildViewRemoved(View parent, View child) {
			}
		});
		return added;
	}

	private String alertTitle() throws InterruptedException {
		// The alert is found by its title view. It is closed and awaited before returning, because
		// dialogWith skips dialogs that no longer show, so the next case in a loop cannot find
		// this one again.
		AlertDialog alert = (AlertDialog) dialogWith(R.id.tv_alerttitle);
		String title = ((TextView) alert.findViewById(R.id.tv_alerttitle)).getText().toString();
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		until("the alert to close", () -> !alert.isShowing());
		return title;
	}

	@Test
	public void startShowsTheStudioTitleAdsNewsAndFallingLeaves() throws Exception {
		// Starting from the package's launch intent proves that Enter_Password is the launcher
		// activity, rather than opening the class directly.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.elrinex.media");
		assertEquals(Enter_Password.class.getName(), launch.getComponent().getClassName());
		assertTrue(RuntimeEnvironment.getApplication() instanceof AppController);
		Enter_Password activity = Robolectric.buildActivity(Enter_Password.class, launch).setup().get();
		untilText(activity, R.id.tv_common_news_buttom);
		until("the title", () -> text(activity, R.id.txt_title).equals("Sunrise Photo Studio"));
		// The news equals the breaking text that the login later forwards to the home screen.
		assertEquals(" (1) first (2) second", text(activity, R.id.tv_common_news_buttom));
		assertEquals("Welcome to Sunrise Photo Studio", text(activity, R.id.txt_title11));
		assertEquals("Book your wedding shoot today", text(activity, R.id.txt_title12));
		assertTrue(shown(activity, R.id.lv_footer_add));
		// The listener is attached only after setup, so waiting for one leaf proves that leaves
		// keep being added over time.
		int[] leaves = leaves(activity.findViewById(R.id.main_layout));
		until("a leaf", () -> leaves[0] > 0);
	}

	@Test
	public void withNoNetworkTheDialogSaysSoAndOkClosesIt() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the screen shows its dialog, and the news text stays empty, as
		// the end of the test checks.
		shadowOf(cm).setActiveNetworkInfo(null);
		Enter_Password activity = open(Enter_Password.class, new Intent());
		Dialog dialog = dialogWith(R.id.tv_dialog);
		assertEquals("Internet connection Not Found",
				((TextView) dialog.findViewById(R.id.tv_dialog)).getText().toString());
		dialog.findViewById(R.id.btn_dialogok).performClick();
		assertFalse(dialog.isShowing());
		go(activity, "ravi123");
		// Pressing go while offline raises a new dialog object, not the one just closed.
		assertTrue(dialogWith(R.id.tv_dialog) != dialog);
		assertEquals("", text(activity, R.id.tv_common_news_buttom));
	}

	@Test
	public void activeMemberLogsInAndTheHomeScreenOpens() throws Exception {
		Enter_Password activity = login();
		go(activity, "ravi123");
		Intent home = waitForStart(activity);
		assertEquals(MainTabActivity.class.getName(), home.getComponent().getClassName());
		assertEquals("ravi123", home.getStringExtra("id"));
		assertEquals(" (1) first (2) second", home.getStringExtra("breaking"));
		// The last recorded login carries the password as user_name, together with the ime and
		// email values checked below. The password field is emptied once the home screen starts.
		Map<String, String> recorded = studio.logins.get(studio.logins.size() - 1);
		assertEquals("ravi123", recorded.get("user_name"));
		assertEquals("356938035643809", recorded.get("ime"));
		assertEquals("member@gmail.example", recorded.get("email"));
		assertEquals("", text(activity, R.id.etpaasword));
	}

	@Test
	public void eachLoginFlagGetsItsAlert() throws Exception {
		// Each pair is a password and the alert title it must produce. An unknown password gets
		// the same title as a refused one, and "Deactive Alert " keeps its trailing space. c[0] is
		// the assertion message, so a failure names its case.
		String[][] cases = { { "pooja", "Approval Alert" }, { "vikram", "Deactive Alert " },
				{ "neha", "Password Alert" }, { "nobody", "Password Alert" } };
		for (String[] c : cases) {
			Enter_Password activity = login();
			go(activity, c[0]);
			assertEquals(c[0], c[1], alertTitle());
			// None of these refusals starts an activity.
			assertEquals(null, shadowOf(activity).getNextStartedActivity());
		}
	}

	@Test
	public void emptyPasswordAsksForOneAndTheEnterKeyLogsIn() throws Exception {
		Enter_Password activity = login();
		go(activity, "");
		assertEquals("Enter Password", ShadowToast.getTextOfLatestToast());
		EditText field = activity.findViewById(R.id.etpaasword);
		field.setText("neha");
		// The Enter key on the field acts as go: the refusal alert for "neha" appears without a
		// click.
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals("Password Alert", alertTitle());
	}

	@Test
	public void forgotPasswordChecksTheNumberAndAnswers() throws Exception {
		Enter_Password activity = login();
		activity.findViewById(R.id.btn_forget).performClick();
		Dialog dialog = dialogWith(R.id.et_number);
		EditText number = dialog.findViewById(R.id.et_number);
		TextView title = dialog.findViewById(R.id.tv_title);
		assertEquals("Enter Your Register Mobile Number", title.getText().toString());
		// "98123" is rejected at once with a field error, with no wait needed.
		number.setText("98123");
		dialog.findViewById(R.id.btn_submit).performClick();
		assertEquals("Enter Valid Mobile Number", number.getError().toString());
		// A ten-digit number the studio does not know gets the not-valid title. The known number
		// then gets the thank-you title, and the field is cleared.
		number.setText("9000000000");
		dialog.findViewById(R.id.btn_submit).performClick();
		until("the unknown number's answer", () -> title.getText().toString().equals("Your mobile number is not valid"));
		number.setText("9812345670");
		dialog.findViewById(R.id.btn_submit).performClick();
		until("the known number's answer",
				() -> title.getText().toString().equals("Thank you, Check Your SMS and Email Id"));
		assertEquals("", number.getText().toString());
		dialog.findViewById(R.id.btn_cancle).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void backKeySendsTheHomeIntent() throws Exception {
		Enter_Password activity = login();
		// onKeyDown returns true for back and starts an intent with ACTION_MAIN and CATEGORY_HOME.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		Intent home = shadowOf(activity).getNextStartedActivity();
		assertNotNull(home);
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void failingServerLeavesTheScreenUpAndRefusesTheLogin() throws Exception {
		// With the ads, password and forgotten-password calls all failing, the screen still loads.
		// A known password is refused with the usual alert, and a known number gets the not-valid
		// answer.
		studio.failing.addAll(Arrays.asList("get_all_add.php", "pass.php", "forget_pass.php"));
		Enter_Password activity = login();
		go(activity, "ravi123");
		assertEquals("Password Alert", alertTitle());
		activity.findViewById(R.id.btn_forget).performClick();
		Dialog dialog = dialogWith(R.id.et_number);
		((EditText) dialog.findViewById(R.id.et_number)).setText("9812345670");
		dialog.findViewById(R.id.btn_submit).performClick();
		TextView title = dialog.findViewById(R.id.tv_title);
		until("the answer", () -> title.getText().toString().equals("Your mobile number is not valid"));
	}

	@Test
	public void leavesFallAwayAndStopWithTheScreen() throws Exception {
		// The controller is kept so the test can pause, stop and destroy the screen itself.
		ActivityController<Enter_Password> screen = Robolectric.buildActivity(Enter_Password.class, new Intent()).setup();
		RelativeLayout root = screen.get().findViewById(R.id.main_layout);
		int[] leaves = leaves(root);
		Thread.sleep(2100);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
		// At least 4 leaves have been added, yet at most 2 children beyond one remain, so fallen
		// leaves are taken off the root.
		assertTrue(leaves[0] >= 4);
		assertTrue(root.getChildCount() - 1 <= 2);
		screen.pause().stop().destroy();
		// After destroy, a further wait adds no leaves, so dropping stops with the screen.
		int fallen = leaves[0];
		Thread.sleep(1100);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(fallen, leaves[0]);
	}
}

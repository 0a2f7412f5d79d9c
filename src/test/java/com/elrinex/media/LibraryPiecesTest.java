/*
 * Checks the small pieces directly under Robolectric: the marquee's animation, Format's id parsing
 * and equality, the message broadcast, the comment-count database and the image loader set up at
 * start. Each test builds its own object and asserts on it, so the tests share no state beyond the
 * application itself.
 */
package com.elrinex.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.animation.Animation;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 16: the pieces the screens are built from, with no server. */
@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {

	@Test
	public void marqueeAnimationRunsForTheGivenMilliseconds() {
		MarqueLayout marquee = new MarqueLayout(RuntimeEnvironment.getApplication());
		// The duration is set before startAnimation, and the test expects it back as 5000 ms with
		// a repeat count of Animation.INFINITE.
		marquee.setDuration(Constants.ANIM_DURATION);
		marquee.startAnimation();
		Animation animation = marquee.getAnimation();
		assertNotNull(animation);
		assertEquals(5000, animation.getDuration());
		assertEquals(Animation.INFINITE, animation.getRepeatCount());
	}

	@Test
	public void formatTakesTheIdBeforeTheSlash() {
		// "12/x" yields id 12, and the test expects such a Format to equal Format(12) but not
		// Format("13/x").
		assertEquals(12, new Format("12/x").getId());
		assertEquals(new Format(12), new Format("12/x"));
		assertFalse(new Format(12).equals(new Format("13/x")));
	}

	@Test
	public void displayMessageBroadcastsTheTextInItsExtra() {
		Application app = RuntimeEnvironment.getApplication();
		CommonUtilities.displayMessage(app, "hello");
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		Intent intent = sent.get(sent.size() - 1);
		assertEquals(CommonUtilities.DISPLAY_MESSAGE_ACTION, intent.getAction());
		assertEquals("hello", intent.getStringExtra(CommonUtilities.EXTRA_MESSAGE));
	}

	@Test
	public void databaseKeepsNewAndReadCommentCountsPerImage() {
		DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
		// Counts are kept per image id. 101 starts with 0 new comments, is raised to 4 and gets a
		// read count of 1, while 102 keeps its 3. Getallid is expected to give [101, 102], and
		// clearTable leaves no ids.
		db.addnewcomment(101, 0);
		db.addnewcomment(102, 3);
		db.updatenewcomment(101, 4);
		db.updateoldcomment(101, 1);
		assertEquals(4, db.Getnewcommnent(101));
		assertEquals(1, db.Getoldcommnent(101));
		assertEquals(3, db.Getnewcommnent(102));
		assertEquals(Arrays.asList(101, 102), db.Getallid());
		db.clearTable();
		assertTrue(db.Getallid().isEmpty());
	}

	@Test
	public void imageLoaderIsConfiguredWhenTheAppStarts() {
		// The application class is AppController, and ImageLoader's shared instance is already
		// initialised before any screen opens.
		assertTrue(RuntimeEnvironment.getApplication() instanceof AppController);
		assertTrue(com.nostra13.universalimageloader.core.ImageLoader.getInstance().isInited());
	}
}

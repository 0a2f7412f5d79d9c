/*
 * Walks one live telecast through the app: the live choice screen leads to StreammingCode, whose
 * camera must be open and previewing once its surface exists. A first click on the start button
 * shows Stop and another member's stream list ends with the telecast; a second click shows Start,
 * ends the upload thread and leaves the telecast listed.
 */
package com.elrinex.media.livestreamming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ListView;

import com.elrinex.media.AppTestBase;
import com.elrinex.media.LiveTelecastChoice;
import com.elrinex.media.R;

import org.junit.Test;

/** Job 13: a member sends a live telecast from the camera. */
public class DoLiveTest extends AppTestBase {

	@Test
	public void doLiveSendsTheCameraToTheStudioAndEveryMemberSeesIt() throws Exception {
		LiveTelecastChoice choice = live("anil5");
		choice.findViewById(R.id.btn_live_telecast_karvu_che).performClick();
		StreammingCode code = next(choice, StreammingCode.class);
		assertEquals(" (1) first (2) second", text(code, R.id.tv_live_news));
		SurfaceView surface = code.findViewById(R.id.sv_camera);
		// Robolectric's fake surface holder only stores callbacks, so each one gets surfaceCreated
		// by hand.
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(surface.getHolder());
		}
		assertNotNull(code.camera);
		assertTrue(shadowOf(code.camera).isPreviewing());

		code.findViewById(R.id.btn_live_start).performClick();
		assertEquals("Stop", text(code, R.id.btn_live_start));
		ListView seen = watch("kiran7");
		assertEquals("Anil Joshi live", rowText(seen, seen.getCount() - 1, R.id.tv_streamtitle));

		code.findViewById(R.id.btn_live_start).performClick();
		assertEquals("Start", text(code, R.id.btn_live_start));
		// join gives up after ten seconds even if the thread still runs, which the next line
		// catches.
		code.uploadThread.join(10000);
		assertFalse(code.uploadThread.isAlive());
		ListView after = watch("kiran7");
		assertEquals("Anil Joshi live", rowText(after, after.getCount() - 1, R.id.tv_streamtitle));
	}
}

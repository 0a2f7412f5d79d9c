/*
 * Walks from home to the live stream list and to the video tab, with the studio server answering,
 * and checks what each row starts. Rows pass a flag with their url. With flag "1", Streamming
 * plays the url in its own VideoView. With flag "2", it hands the url to another activity with
 * ACTION_VIEW and finishes. The last test slows the stream call and times each looper turn.
 */
package com.elrinex.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.VideoView;

import org.junit.Test;

/** Jobs 11 and 12: videos and watching a live telecast. */
public class StreamsTest extends AppTestBase {

	@Test
	public void watchListsTheStudiosStreamsAndPlaysByFlag() throws Exception {
		ListView list = watch("ravi123");
		assertTrue(list.getCount() >= 2);
		assertEquals("Studio channel", rowText(list, 0, R.id.tv_streamtitle));
		// Only the first row shows its date label. The second row's date view is GONE.
		assertEquals("Date :", rowText(list, 0, R.id.tv_date));
		assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.tv_date).getVisibility());
		Activity streams = (Activity) list.getContext();

		list.getChildAt(0).performClick();
		Intent play = waitForStart(streams);
		assertEquals("1", play.getStringExtra("flag"));
		assertTrue(play.getStringExtra("url").endsWith("/admin/videos/channel.ts"));
		// Opening Streamming with that intent sets the VideoView's uri to the url, and playback
		// starts.
		Streamming player = open(Streamming.class, play);
		VideoView video = player.findViewById(R.id.videoview);
		assertEquals(play.getStringExtra("url"), shadowOf(video).getVideoURIString());
		assertTrue(video.isPlaying());

		list.getChildAt(1).performClick();
		Intent other = waitForStart(streams);
		assertEquals("2", other.getStringExtra("flag"));
		Streamming handedOn = open(Streamming.class, other);
		// Flag "2" makes Streamming start a viewer for the same url and finish itself.
		Intent view = shadowOf(handedOn).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse(other.getStringExtra("url")), view.getData());
		assertTrue(handedOn.isFinishing());
	}

	@Test
	public void videoTabListsTheMembersVideosOrNoData() throws Exception {
		MainTabActivity home = home("ravi123");
		home.findViewById(R.id.ib_video_button).performClick();
		VideoFolderget videos = next(home, VideoFolderget.class);
		assertEquals(" (1) first (2) second", text(videos, R.id.tv_video_news));
		ListView list = rows(videos, R.id.lv_videoitem);
		// ravi123 has two videos. The second row plays its url with flag "2".
		assertEquals(2, list.getCount());
		assertEquals("Wedding film", rowText(list, 0, R.id.tv_streamtitle));
		assertFalse(shown(videos, R.id.iv_novideodatafound));
		list.getChildAt(1).performClick();
		Intent play = waitForStart(videos);
		assertEquals(Streamming.class.getName(), play.getComponent().getClassName());
		assertTrue(play.getStringExtra("url").endsWith("/admin/videos/ravi_teaser.mp4"));
		assertEquals("2", play.getStringExtra("flag"));

		// meena22 has no videos, so the no-data image shows.
		VideoFolderget none = open(VideoFolderget.class, new Intent().putExtra("passw", "meena22").putExtra("breaking", ""));
		until("the no-data image", () -> shown(none, R.id.iv_novideodatafound));
	}

	@Test
	public void streamListComesWithoutHoldingTheScreen() throws Exception {
		Intent intent = new Intent().putExtra("passw", "ravi123").putExtra("breaking", "");
		rows(open(StreamList.class, intent), R.id.lv_streamitem);
		// After a normal first load, the stream call is slowed. No single looper turn may reach 2
		// s while the rows arrive, and the no-data image stays hidden.
		studio.slowCall = "get_all_stream.php";
		StreamList streams = open(StreamList.class, intent);
		ListView list = streams.findViewById(R.id.lv_streamitem);
		assertTrue(slowestTurn("the rows", () -> list.getAdapter() != null) < 2000);
		assertFalse(shown(streams, R.id.iv_nostreamdatafound));
	}
}

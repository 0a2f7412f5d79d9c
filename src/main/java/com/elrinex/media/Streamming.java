package com.elrinex.media;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays a stream: flag "1" plays the "url" extra in a VideoView; any other flag hands the link to
 * whatever app views it, and closes.
 */
public class Streamming extends Activity {

	VideoView videoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent ii = getIntent();
		String url = ii.getStringExtra("url");
		String flag = ii.getStringExtra("flag");
		if ("1".equals(flag)) {
			setContentView(R.layout.streamming);
			videoView = (VideoView) findViewById(R.id.videoview);
			videoView.setMediaController(new MediaController(this));
			videoView.setVideoURI(Uri.parse(url));
			videoView.requestFocus();
			videoView.start();
		} else {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			finish();
		}
	}
}

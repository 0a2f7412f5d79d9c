/*
 * Streams the camera live to the server. The SurfaceHolder callback opens the camera and starts
 * its preview, the button toggles startTelecast and stopTelecast, and onPause stops any telecast
 * and releases the camera. While live, MediaRecorder writes into a pipe's write end and an Upload
 * thread sends the read end as a chunked POST.
 */
package com.elrinex.media.livestreamming;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elrinex.media.GlobalVal;
import com.elrinex.media.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * "Do Live TeleCast": shows the camera's preview; Start has the phone's own encoder record the
 * camera (MPEG-2 TS) into a pipe, whose other end a background thread sends as one chunked POST to
 * live_upload.php; Stop ends the recording, which closes the pipe and so ends the upload.
 */
public class StreammingCode extends Activity implements SurfaceHolder.Callback {

	private static final String TAG = "StreammingCode";
	String password, breaking, url_live_upload;
	TextView tv_breakingnews;
	Button btn_start;
	SurfaceView sv_camera;
	SurfaceHolder holder;
	Camera camera;
	MediaRecorder recorder;
	ParcelFileDescriptor[] pipe;
	Thread uploadThread;
	/**
	 * True only between a successful recorder.start and the next stopTelecast; the button and
	 * onPause read it to choose what to do.
	 */
	boolean recording = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.streammingcode);
		Intent ii = getIntent();
		password = ii.getStringExtra("passw");
		breaking = ii.getStringExtra("breaking");
		url_live_upload = GlobalVal.Url + "live_upload.php?password=" + Uri.encode(password);
		tv_breakingnews = (TextView) findViewById(R.id.tv_live_news);
		tv_breakingnews.setText(breaking);
		tv_breakingnews.setSelected(true);
		sv_camera = (SurfaceView) findViewById(R.id.sv_camera);
		holder = sv_camera.getHolder();
		holder.addCallback(this);
		btn_start = (Button) findViewById(R.id.btn_live_start);
		btn_start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (recording) {
					stopTelecast();
				} else {
					startTelecast();
				}
			}
		});
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		try {
			// The camera is opened only when no earlier path holds it, since opening a camera the
			// app already holds throws.
			if (camera == null) {
				camera = Camera.open();
			}
			camera.setPreviewDisplay(surfaceHolder);
			camera.startPreview();
		} catch (Exception e) {
			Log.e(TAG, "Camera preview failed: " + e);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
	}

	void startTelecast() {
		try {
			if (camera == null) {
				camera = Camera.open();
			}
			// The recorder can drive the camera only after the app unlocks it; stopTelecast locks
			// it again.
			camera.unlock();
			pipe = ParcelFileDescriptor.createPipe();
			recorder = new MediaRecorder();
			recorder.setCamera(camera);
			recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
			recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_2_TS);
			recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			recorder.setOutputFile(pipe[1].getFileDescriptor());
			recorder.setPreviewDisplay(holder.getSurface());
			recorder.prepare();
			// The reader starts before recorder.start, so the pipe is drained from the first bytes
			// and the recorder's writes do not stall on a full pipe.
			uploadThread = new Thread(new Upload(pipe[0]), "live-upload");
			uploadThread.start();
			recorder.start();
			recording = true;
			btn_start.setText("Stop");
		} catch (Exception e) {
			Log.e(TAG, "Telecast can't start: " + e);
			// Any setup failure unwinds through stopTelecast, which releases whatever was made so
			// far; recording is still false here.
			stopTelecast();
		}
	}

	void stopTelecast() {
		if (recorder != null) {
			try {
				// stop throws a RuntimeException when no data was recorded yet, for example on a
				// Stop right after Start; the recorder is released either way.
				recorder.stop();
			} catch (RuntimeException e) {
				Log.e(TAG, "Recorder stopped with no video: " + e);
			}
			recorder.release();
			recorder = null;
		}
		if (camera != null) {
			// Locking takes the camera back from the recorder, so the preview and a later
			// startTelecast can use it.
			camera.lock();
		}
		if (pipe != null) {
			try {
				// the write side closed, the upload reads to its end and finishes
				pipe[1].close();
			} catch (IOException e) {
				Log.e(TAG, "Pipe close failed: " + e);
			}
			pipe = null;
		}
		recording = false;
		btn_start.setText("Start");
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (recording) {
			stopTelecast();
		}
		// The camera is released on each pause so other apps can open it; surfaceCreated opens it
		// again when the surface returns.
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/** Sends what the recorder writes into the pipe as one chunked POST, until the pipe closes. */
	class Upload implements Runnable {
		ParcelFileDescriptor readSide;

		Upload(ParcelFileDescriptor readSide) {
			this.readSide = readSide;
		}

		@Override
		public void run() {
			HttpURLConnection conn = null;
			try {
				InputStream in = new ParcelFileDescriptor.AutoCloseInputStream(readSide);
				conn = (HttpURLConnection) new URL(url_live_upload).openConnection();
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "video/mp2t");
				// A chunk length of 0 picks the default size; chunked mode lets the body stream
				// without a known length.
				conn.setChunkedStreamingMode(0);
				OutputStream out = conn.getOutputStream();
				out.flush();
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					// Each read is flushed, so the data goes out as it arrives instead of waiting
					// for a full chunk.
					out.flush();
				}
				in.close();
				out.close();
				Log.d(TAG, "Upload ended: " + conn.getResponseCode());
			} catch (IOException e) {
				Log.e(TAG, "Upload failed: " + e);
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
	}
}

/*
 * Lists the member's videos. onCreate builds the request address from the "passw" extra and starts
 * LoadAllVideos, which shows a non-cancelable progress dialog and posts to the server off the UI
 * thread. It turns each entry of the reply's "products" array into a map keyed by StreamList's
 * tags, then on the UI thread hands the list to StreamAdapter. A reply whose success is not 1 also
 * shows the no-data image.
 */
package com.elrinex.media;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The video tab: the member's videos, one row each through StreamAdapter, whose rows open
 * Streamming; the ticker below.
 */
public class VideoFolderget extends Activity {
	private ProgressDialog pDialog;
	JSONParser jParser = new JSONParser();
	JSONObject json;
	private String url_all_videos;
	private static final String TAG_PRODUCTS = "products";
	private static final String TAG_SUCCESS = "success";
	ArrayList<HashMap<String, String>> listvideo;
	ListView lv_videolist;
	TextView tv_breakingnews;
	ImageView iv_novideodatafound;
	int success;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videofolder);
		Intent ii = getIntent();
		String passw = ii.getStringExtra("passw");
		// Uri.encode escapes the password, so characters such as & or # stay inside the query
		// value instead of splitting or ending it.
		url_all_videos = GlobalVal.Url + "get_all_video.php?password=" + Uri.encode(passw);
		tv_breakingnews = (TextView) findViewById(R.id.tv_video_news);
		tv_breakingnews.setText(ii.getStringExtra("breaking"));
		tv_breakingnews.setSelected(true);
		iv_novideodatafound = (ImageView) findViewById(R.id.iv_novideodatafound);
		lv_videolist = (ListView) findViewById(R.id.lv_videoitem);
		listvideo = new ArrayList<HashMap<String, String>>();
		new LoadAllVideos().execute();
	}

	class LoadAllVideos extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(VideoFolderget.this);
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		protected String doInBackground(String... args) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The params list is empty, so the POST body is empty and only the query carries the
			// password. makeHttpRequest returns an empty object on failure, so getInt throws and
			// success keeps its value, 0 on a first load.
			json = jParser.makeHttpRequest(url_all_videos, "POST", params);
			try {
				success = json.getInt(TAG_SUCCESS);
				if (success == 1) {
					JSONArray products = json.getJSONArray(TAG_PRODUCTS);
					for (int i = 0; i < products.length(); i++) {
						JSONObject c = products.getJSONObject(i);
						HashMap<String, String> map = new HashMap<String, String>();
						map.put(StreamList.TAG_URL, c.getString(StreamList.TAG_URL));
						map.put(StreamList.TAG_Flag, c.getString(StreamList.TAG_Flag));
						map.put(StreamList.TAG_IMAGEURL, c.getString(StreamList.TAG_IMAGEURL));
						map.put(StreamList.TAG_title, c.getString(StreamList.TAG_title));
						map.put(StreamList.TAG_desc, c.getString(StreamList.TAG_desc));
						map.put(StreamList.TAG_date, "");
						listvideo.add(map);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(String file_url) {
			pDialog.dismiss();
			// The adapter is set even when success is not 1, with whatever rows were parsed before
			// any JSON error.
			if (success != 1) {
				iv_novideodatafound.setVisibility(View.VISIBLE);
			}
			lv_videolist.setAdapter(new StreamAdapter(VideoFolderget.this, listvideo));
		}
	}
}

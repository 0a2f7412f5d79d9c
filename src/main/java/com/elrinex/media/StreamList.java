/*
 * Shows a list of streams and promotional header and footer content fetched from the server.
 * onCreate reads the "passw" and "breaking" extras, builds two request URLs from GlobalVal.Url
 * with the encoded password, sets up the scrolling text views, and starts two AsyncTasks.
 * LoadAllStreams shows a blocking progress dialog, turns each entry of the reply's "products"
 * array into a string map on a background thread, then dismisses the dialog and attaches a
 * StreamAdapter. LoadAllAdds reads the first entry of the ads reply and chooses, from its flag
 * fields, text, an image, an Ion-loaded image, a default drawable or an AdMob banner for the
 * header and footer.
 */
package com.elrinex.media;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StreamList extends Activity implements Animation.AnimationListener {
	private ProgressDialog pDialog;
	JSONParser jParser = new JSONParser();
	/**
	 * These keys serve both as field names in the JSON reply and as map keys that StreamAdapter
	 * reads, so they must match on both sides.
	 */
	public static String TAG_URL = "stream_link";
	public static String TAG_Flag = "flage";
	public static String TAG_title = "stream_title";
	public static String TAG_desc = "stream_desc";
	public static String TAG_date = "date1";
	public static String TAG_IMAGEURL = "imagepath";

	ImageLoader imageLoader;
	JSONArray products = null;
	JSONArray addarray = null;
	public static ConnectivityManager cm;
	public static NetworkInfo netInfo;
	private static String url_all_products;
	private static final String TAG_PRODUCTS = "products";
	/**
	 * Both replies keep their entries under the same key, "products".
	 */
	private static final String TAG_PRODUCTADD = "products";
	private static final String TAG_SUCCESS = "success";

	private static final String TAG_HEADERTEXT = "name";
	private static final String TAG_HEADERIMAGE = "path";
	/**
	 * Header image and animated header share one JSON field, as do the footer pair below; the ad
	 * id values decide whether ImageLoader or Ion loads it.
	 */
	private static final String TAG_HEADERGIF = "path";
	private static final String TAG_FOOTERTEXT = "b_name";
	private static final String TAG_FOOTERRIMAGE = "b_path";
	private static final String TAG_FOOTERGIF = "b_path";

	private static final String TAG_Breakingproduct = "products";

	/**
	 * Each reply is written in its task's doInBackground and read again in that task's
	 * onPostExecute.
	 */
	JSONObject json, json1;

	/**
	 * Filled on the background thread and handed to the adapter only in onPostExecute, after
	 * loading has finished.
	 */
	ArrayList<HashMap<String, String>> liststreamming;
	ListView lv_streamlist;
	StreamAdapter adapter;

	TextView tv_breakingnews, tv_headertext, tv_footertext;
	ImageView iv_nostreamdatafound;

	Animation animadd1, animadd2;

	VideoView videoView;

	private static String url_user_add;

	private static final String TAG_ADDID = "a_flage";
	private static final String TAG_FOOTERID = "b_flage";

	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stream);
		imageLoader = new ImageLoader(context);
		// With penaltyLog, main-thread violations are logged rather than crashing the app.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.detectAll().penaltyLog().build();
		StrictMode.setThreadPolicy(policy);
		Intent ii = getIntent();
		String passw = ii.getExtras().getString("passw");
		String breaking = ii.getExtras().getString("breaking");
		// The password is URL-encoded so characters such as spaces or & cannot break the query
		// string.
		url_all_products = GlobalVal.Url + "get_all_stream.php?password="
				+ Uri.encode(passw);

		url_user_add = GlobalVal.Url + "get_all_member_add.php?password="
				+ Uri.encode(passw);

		tv_breakingnews = (TextView) findViewById(R.id.tv_jovutele_news);
		tv_breakingnews.setText(breaking);
		// Selected text views can scroll when the layout uses marquee ellipsizing.
		tv_breakingnews.setSelected(true);

		tv_headertext = (TextView) findViewById(R.id.tv_stream_header);
		tv_headertext.setSelected(true);

		tv_footertext = (TextView) findViewById(R.id.tv_stream_footer);
		tv_footertext.setSelected(true);

		iv_nostreamdatafound = (ImageView) findViewById(R.id.iv_nostreamdatafound);
		animadd1 = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.move);
		animadd2 = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.move);
		animadd2.setAnimationListener(this);
		animadd1.setAnimationListener(this);

		lv_streamlist = (ListView) findViewById(R.id.lv_streamitem);

		liststreamming = new ArrayList<HashMap<String, String>>();

		new LoadAllStreams().execute();

		new LoadAllAdds().execute();
	}

	/**
	 * Both animations report to these callbacks, which do nothing.
	 */
	@Override
	public void onAnimationEnd(Animation arg0) {

	}

	@Override
	public void onAnimationRepeat(Animation arg0) {

	}

	@Override
	public void onAnimationStart(Animation arg0) {

	}

	class LoadAllAdds extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * getting the ads from url
		 * */
		protected String doInBackground(String... args) {

			// Building Parameters

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The parameter list is empty; the password reaches the server only through the URL
			// query.
			json1 = jParser.makeHttpRequest(url_user_add, "POST", params);
			System.out.println("json1--" + json1);
			try {

				int success = json1.getInt(TAG_SUCCESS);

				if (success == 1) {

					addarray = json1.getJSONArray(TAG_PRODUCTADD);
					JSONObject c = addarray.getJSONObject(0);

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;
		}

		protected void onPostExecute(String file_url) {
			TextView tv_headertext = (TextView) findViewById(R.id.tv_stream_header);
			ImageView iv_header = (ImageView) findViewById(R.id.iv_stream_header);
			TextView tv_footertext = (TextView) findViewById(R.id.tv_stream_footer);
			ImageView iv_footer = (ImageView) findViewById(R.id.iv_stream_footer);
			LinearLayout lv_footer = (LinearLayout) findViewById(R.id.tab_footer);

			try {
				// The array is read again here whatever doInBackground found; a reply with no
				// "products" key throws and leaves the header and footer unchanged.
				addarray = json1.getJSONArray(TAG_PRODUCTADD);
				JSONObject c1 = addarray.getJSONObject(0);

				// getString turns a numeric 1 into "1", so this check works whether the server
				// sends a number or a string.
				if (json1.getString("success").equals("1")) {
					// With the header flag "1", the ad id picks the content: "1" shows scrolling
					// text, "3" a static image, "7" or "0" the default drawable, and any other
					// value, such as "2", Ion loads the path. Without the flag the default
					// drawable is shown.
					if (c1.getString("f_header_add").equals("1")) {

						/**
						 * Header Add
						 * */
						lv_footer.setVisibility(View.VISIBLE);

						String addid = c1.getString(TAG_ADDID);
						if (addid.equals("1")) {

							iv_header.setVisibility(View.GONE);
							tv_headertext.setVisibility(View.VISIBLE);
							// The move animation starts on the header text as soon as it is shown.
							tv_headertext.startAnimation(animadd1);
							tv_headertext.setText(c1.getString(TAG_HEADERTEXT));
						} else if (addid.equals("3")) {

							tv_headertext.setVisibility(View.GONE);

							iv_header.setVisibility(View.VISIBLE);
							imageLoader.DisplayImage(
									c1.getString(TAG_HEADERIMAGE), iv_header);
						} else if (!addid.equals("7") && !addid.equals("0")) {

							tv_headertext.setVisibility(View.GONE);

							iv_header.setVisibility(View.VISIBLE);
							Ion.with(iv_header).load(
									c1.getString(TAG_HEADERGIF));
						} else {

							tv_headertext.setVisibility(View.GONE);

							iv_header.setVisibility(View.VISIBLE);
							iv_header.setImageResource(R.drawable.headerimage);

						}
					} else {

						tv_headertext.setVisibility(View.GONE);

						iv_header.setVisibility(View.VISIBLE);
						iv_header.setImageResource(R.drawable.headerimage);

					}

					if (c1.getString("f_footer").equals("1")) {
						String footerid = c1.getString(TAG_FOOTERID);

						// With the footer flag "1", the id "4" shows scrolling text, "6" a static
						// image and "5" an Ion-loaded image; any other id falls back to the banner
						// ad.
						if (footerid.equals("4")) {

							iv_footer.setVisibility(View.GONE);
							tv_footertext.setVisibility(View.VISIBLE);
							tv_footertext.startAnimation(animadd2);
							tv_footertext.setText(c1.getString(TAG_FOOTERTEXT));
						} else if (footerid.equals("6")) {

							tv_footertext.setVisibility(View.GONE);
							iv_footer.setVisibility(View.VISIBLE);
							imageLoader.DisplayImage(
									c1.getString(TAG_FOOTERRIMAGE), iv_footer);
						} else if (footerid.equals("5")) {

							tv_footertext.setVisibility(View.GONE);

							iv_footer.setVisibility(View.VISIBLE);
							Ion.with(iv_footer).load(
									c1.getString(TAG_FOOTERGIF));
						} else {

							// The custom footer bar is hidden and the AdMob banner shown in its
							// place.
							lv_footer.setVisibility(View.GONE);
							AdView mAdView = (AdView) findViewById(R.id.adView);
							mAdView.setVisibility(View.VISIBLE);
							mAdView.loadAd(new AdRequest.Builder().build());

						}
					} else {

						lv_footer.setVisibility(View.GONE);
						AdView mAdView = (AdView) findViewById(R.id.adView);
						mAdView.setVisibility(View.VISIBLE);
						mAdView.loadAd(new AdRequest.Builder().build());

					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	private class LoadAllStreams extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog cannot be cancelled, so the user waits until onPostExecute dismisses it.
			pDialog = new ProgressDialog(StreamList.this);
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		/**
		 * getting All products from url
		 * */
		protected Void doInBackground(Void... args) {

			// Building Parameters

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			json = jParser.makeHttpRequest(url_all_products, "POST", params);
			System.out.println("cfgcf  " + json);
			try {

				int success = json.getInt(TAG_SUCCESS);

				if (success == 1) {

					products = json.getJSONArray(TAG_PRODUCTS);

					// A missing key in any entry throws and skips the rest, keeping entries
					// already added; if the third entry lacks a title, the first two still appear.
					for (int i = 0; i < products.length(); i++) {

						JSONObject c = products.getJSONObject(i);
						HashMap<String, String> map = new HashMap<String, String>();
						String url = c.getString(TAG_URL);
						String flag = c.getString(TAG_Flag);
						String imgurl = c.getString(TAG_IMAGEURL);
						String imgtitle = c.getString(TAG_title);
						String imgdesc = c.getString(TAG_desc);
						map.put(TAG_URL, url);
						map.put(TAG_Flag, flag);
						map.put(TAG_IMAGEURL, imgurl);
						map.put(TAG_title, imgtitle);
						map.put(TAG_desc, imgdesc);
						// The reply's date field is not read; an empty string is stored, and the
						// adapter shows it on row 0.
						map.put(TAG_date, "");
						liststreamming.add(map);
					}
				}
			} catch (JSONException e) {
				System.out.println("error--" + e.getMessage());
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			super.onPostExecute(result);

			pDialog.dismiss();

			// json is doInBackground's reply; nothing is sent from the main thread
			try {

				// If success is not 1, the no-data image appears, and the list below is still
				// attached, left empty.
				int success = json.getInt(TAG_SUCCESS);

				if (success != 1) {
					iv_nostreamdatafound.setVisibility(View.VISIBLE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Locate the listview and attach the adapter
			adapter = new StreamAdapter(StreamList.this, liststreamming);
			lv_streamlist.setAdapter(adapter);
		}
	}
}

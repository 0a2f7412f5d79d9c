/*
 * Shows a breaking-news line passed in the launching intent, then fetches a layout record from the
 * server and uses it to fill a header and a footer. The header can be animated text, an image, or
 * a bundled drawable, and the footer can be text, an image, or an AdMob banner. onCreate reads the
 * extras, builds the request URL and starts LoadAllAdds. Its doInBackground stores the response in
 * the shared field json1, and its onPostExecute reads json1 again on the UI thread and lays out
 * the views from the first element of "products".
 */
package com.elrinex.media;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Adminmessage extends Activity implements Animation.AnimationListener {

	/**
	 * Built in onCreate and read by LoadAllAdds on the background thread. It is static, so every
	 * instance of this activity shares the last value written.
	 */
	private static String url_user_add;
	Context context = this;
	String password, breaking;
	ImageLoader imageLoader;
	TextView tv_common_news, tv_headertext;
	/**
	 * Both come from the same animation resource but are separate instances, so the header and
	 * footer text each run their own copy.
	 */
	Animation animadd1, animadd2;
	// Creating JSON Parser object
	JSONParser jParser = new JSONParser();
	/**
	 * Written in doInBackground and read again in onPostExecute; AsyncTask makes the background
	 * write visible on the UI thread.
	 */
	JSONObject json1;
	JSONArray addarray = null;
	private static final String TAG_SUCCESS = "success";
	private static final String TAG_Breakingproduct = "products";
	private static final String TAG_PRODUCTADD = "products";
	/**
	 * The value under this key selects the header mode in onPostExecute.
	 */
	private static final String TAG_ADDID = "a_flage";
	/**
	 * The value under this key selects the footer mode in onPostExecute.
	 */
	private static final String TAG_FOOTERID = "b_flage";
	private static final String TAG_FOOTERTEXT = "b_name";
	private static final String TAG_FOOTERRIMAGE = "b_path";
	private static final String TAG_HEADERTEXT = "name";
	private static final String TAG_HEADERIMAGE = "path";
	private static final String TAG_HEADERGIF = "path";
	private ProgressDialog pDialog1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adminmessage);
		tv_common_news = (TextView) findViewById(R.id.tv_livecommon_news);
		tv_common_news.setSelected(true);
		tv_headertext = (TextView) findViewById(R.id.tv_tele_header);
		tv_headertext.setSelected(true);
		imageLoader = new ImageLoader(context);
		Intent getintent = getIntent();
		// getExtras() is dereferenced directly, so the launching intent must carry extras.
		password = getintent.getExtras().getString("passw");
		breaking = getintent.getStringExtra("breaking");
		tv_common_news.setText(breaking);
		animadd1 = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.move);
		animadd2 = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.move);
		animadd2.setAnimationListener(this);
		animadd1.setAnimationListener(this);

		// for add
		url_user_add = GlobalVal.Url + "get_all_member_add.php?password="
				+ Uri.encode(password);

		// Loading ads in Background Thread
		new LoadAllAdds().execute();

	}

	class LoadAllAdds extends AsyncTask<String, String, String> {
		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog1 = new ProgressDialog(Adminmessage.this);
			pDialog1.setMessage("Please wait...");
			pDialog1.setIndeterminate(false);
			pDialog1.setCancelable(false);
			pDialog1.show();
		}

		/**
		 * getting All products from url
		 * */
		@Override
		protected String doInBackground(String... args) {
			// Building Parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// getting JSON string from URL
			json1 = jParser.makeHttpRequest(url_user_add, "POST", params);
			System.out.println("photojson--" + json1);

			try {

				// Checking for SUCCESS TAG
				int success = json1.getInt(TAG_SUCCESS);

				// addarray is filled only when "success" is 1, but onPostExecute reads the array
				// again from json1 in any case.
				if (success == 1) {
					addarray = json1.getJSONArray(TAG_PRODUCTADD);
				}
			} catch (JSONException e) {
				// A parse failure is only printed, and onPostExecute still runs with whatever
				// json1 holds.
				e.printStackTrace();
			}

			return null;
		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		@Override
		protected void onPostExecute(String file_url) {
			// dismiss the dialog after getting all products
			if (pDialog1.isShowing()) {
				pDialog1.dismiss();
			}

			// This local shadows the field of the same name but resolves the same view id, so both
			// refer to one view.
			TextView tv_headertext = (TextView) findViewById(R.id.tv_tele_header);
			ImageView iv_header = (ImageView) findViewById(R.id.iv_tele_header);
			TextView tv_footertext = (TextView) findViewById(R.id.tv_tele_footer);
			ImageView iv_footer = (ImageView) findViewById(R.id.iv_tele_footer);
			LinearLayout lv_footer = (LinearLayout) findViewById(R.id.tab_footer);

			try {
				// This read comes before the success check, so a response without "products", or
				// with an empty array, throws here and no view is changed.
				addarray = json1.getJSONArray(TAG_PRODUCTADD);
				JSONObject allobject = addarray.getJSONObject(0);
				// getString turns a numeric 1 into "1", so the string comparison below matches
				// both 1 and "1" in the response.
				String success = json1.getString(TAG_SUCCESS);

				if (success.equals("1")) {
					// Any value other than "1" in "f_header_add" falls back to the bundled header
					// drawable.
					if (allobject.getString("f_header_add").equals("1")) {
						// The footer container is shown whenever the custom header is on; the
						// footer branch below may hide it again for the ad.
						lv_footer.setVisibility(View.VISIBLE);
						String header_id = allobject.getString(TAG_ADDID);
						// Header mode: "1" gives animated text, "3" an image through ImageLoader,
						// "7" or "0" the bundled drawable, and any other value, such as "2", an
						// image loaded through Ion.
						if (header_id.equals("1")) {
							iv_header.setVisibility(View.GONE);
							tv_headertext.setVisibility(View.VISIBLE);
							// The animation starts before the text is set, so it runs on the new
							// text.
							tv_headertext.startAnimation(animadd1);
							tv_headertext.setText(allobject
									.getString(TAG_HEADERTEXT));
						} else if (header_id.equals("3")) {
							tv_headertext.setVisibility(View.GONE);
							iv_header.setVisibility(View.VISIBLE);
							imageLoader.DisplayImage(allobject
									.getString(TAG_HEADERIMAGE), iv_header);
						} else if (header_id.equals("7")
								|| header_id.equals("0")) {
							tv_headertext.setVisibility(View.GONE);
							iv_header.setVisibility(View.VISIBLE);
							iv_header.setImageResource(R.drawable.headerimage);
						} else {
							// image
							tv_headertext.setVisibility(View.GONE);
							iv_header.setVisibility(View.VISIBLE);
							Ion.with(iv_header).load(
									allobject.getString(TAG_HEADERIMAGE));
						}
					} else {
						tv_headertext.setVisibility(View.GONE);
						iv_header.setVisibility(View.VISIBLE);
						iv_header.setImageResource(R.drawable.headerimage);
					}

					// Footer mode: "4" gives animated text, "6" an image through ImageLoader, "5"
					// an image through Ion, and any other value, such as "0", the banner ad.
					if (allobject.getString("f_footer").equals("1")) {
						String footer_id = allobject.getString(TAG_FOOTERID);
						if (footer_id.equals("4")) {
							iv_footer.setVisibility(View.GONE);
							tv_footertext.setVisibility(View.VISIBLE);
							tv_footertext.startAnimation(animadd2);
							tv_footertext.setText(allobject
									.getString(TAG_FOOTERTEXT));
						} else if (footer_id.equals("6")) {
							tv_footertext.setVisibility(View.GONE);
							iv_footer.setVisibility(View.VISIBLE);
							imageLoader.DisplayImage(allobject
									.getString(TAG_FOOTERRIMAGE), iv_footer);
						} else if (footer_id.equals("5")) {
							tv_footertext.setVisibility(View.GONE);
							iv_footer.setVisibility(View.VISIBLE);
							Ion.with(iv_footer).load(
									allobject.getString(TAG_FOOTERRIMAGE));
						} else {
							AdView mAdView = (AdView) findViewById(R.id.adView);
							// The custom footer container is hidden and the AdView, which has its
							// own id, is shown in its place before the ad request is built.
							lv_footer.setVisibility(View.GONE);
							mAdView.setVisibility(View.VISIBLE);
							AdRequest adRequest = new AdRequest.Builder()
									.build();
							mAdView.loadAd(adRequest);
						}
					} else {
						// The same banner fallback is used when "f_footer" is anything but "1".
						AdView mAdView = (AdView) findViewById(R.id.adView);
						lv_footer.setVisibility(View.GONE);
						mAdView.setVisibility(View.VISIBLE);
						AdRequest adRequest = new AdRequest.Builder().build();
						mAdView.loadAd(adRequest);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

}

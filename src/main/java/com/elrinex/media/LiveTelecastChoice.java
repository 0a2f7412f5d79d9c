/*
 * Shows two buttons, one opening StreamList to watch a live telecast and one opening
 * StreammingCode to start one. Each button forwards the "passw" and "breaking" extras this
 * activity received under the same keys. Header and footer ad slots are filled by the same
 * LoadAllAdds flow as in ImageFolderget. A background POST stores the response in json1, and
 * onPostExecute picks text, image, Ion-loaded content, a default drawable or an AdMob banner from
 * the first record's flags. The buttons work while the ad request is still running.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.elrinex.media.livestreamming.StreammingCode;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveTelecastChoice extends Activity {
	
	Button btn_live_jovu,btn_live_karvu;
	String password,breaking;
	/**
	 * tv_footertext is found once in onCreate and used by onPostExecute, which looks up the header
	 * views again but not this one.
	 */
	TextView tv_headertext,tv_footertext;
	ArrayList<HashMap<String, String>> AddList;
	JSONArray addarray = null;
	JSONParser jParser = new JSONParser();
	private ProgressDialog pDialog1;
	/**
	 * Written by doInBackground and read back in onPostExecute, carrying the ad response across
	 * threads.
	 */
	JSONObject json1;
	String telpassw;
	private String url_user_add;
	ImageLoader imageLoader;
	Context context;
	TextView tv_commonnews;
	/*********** Animation based declareation**************************************************/
	Animation animadd1;
	Animation animadd2;
	//Json Tag Declaration
	private static final String TAG_PRODUCTADD = "products";
	private static final String TAG_SUCCESS = "success";
	private static final String TAG_HEADERTEXT = "name";
	private static final String TAG_HEADERIMAGE = "path";
	private static final String TAG_FOOTERTEXT = "b_name";
	private static final String TAG_FOOTERRIMAGE = "b_path";
	private static final String TAG_HEADERGIF = "path";
	private static final String TAG_FOOTERGIF = "b_path";
	private static final String TAG_FOOTERID = "b_flage";
	private static final String TAG_ADDID = "a_flage";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.livetelecastchoice);
		
		btn_live_jovu=(Button)findViewById(R.id.btn_live_telecast_jovu_che);
		btn_live_karvu=(Button)findViewById(R.id.btn_live_telecast_karvu_che);
		tv_commonnews=(TextView)findViewById(R.id.tv_livecommon_news);
		// Selected so the breaking-news line can scroll as a marquee if its layout asks for one.
		tv_commonnews.setSelected(true);
		Intent ii=getIntent();
		password=ii.getStringExtra("passw");
		breaking=ii.getStringExtra("breaking");
		tv_commonnews.setText(breaking);
		// The id goes into the query string, encoded so characters like '&' or spaces do not break
		// it.
		url_user_add = GlobalVal.Url+"get_all_member_add.php?password="+ Uri.encode(password);
		tv_headertext = (TextView)findViewById(R.id.tv_tele_header); 
		tv_headertext.setSelected(true);
		tv_footertext = (TextView)findViewById(R.id.tv_tele_footer); 
		tv_footertext.setSelected(true);
		animadd1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move);
		animadd2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move);
		imageLoader=new ImageLoader(context);
		// Runs alongside the button setup below; the ad result only touches the header and footer
		// views.
		new LoadAllAdds().execute();  
		
		// These labels are set in code, so they replace any text the layout gives the buttons.
		btn_live_jovu.setText("Watch Live TeleCast");
		btn_live_karvu.setText("Do Live TeleCast");
		
		/************************Event Click *******************************/
		btn_live_jovu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Extras are passed under the same keys this activity read, so StreamList can read
				// them the same way.
				Intent jovuIntent=new Intent(LiveTelecastChoice.this,StreamList.class);
				jovuIntent.putExtra("passw", password);
				jovuIntent.putExtra("breaking", breaking);
				startActivity(jovuIntent);
			}
		});
		
		btn_live_karvu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent ii=new Intent(LiveTelecastChoice.this,StreammingCode.class);
				ii.putExtra("passw", password);
				ii.putExtra("breaking", breaking);
				startActivity(ii);
			}
		});
	}
	/*************************Header and Footer*********************************/
	class LoadAllAdds extends AsyncTask<String, String, String> {
		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The dialog is not cancellable and stays up until onPostExecute dismisses it.
			pDialog1 = new ProgressDialog(LiveTelecastChoice.this);
			pDialog1.setMessage("Please wait...");
			pDialog1.setIndeterminate(false);
			pDialog1.setCancelable(false);
			pDialog1.show();
		}

		protected String doInBackground(String... args) {
			// Building Parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();

			// getting JSON string from URL
			json1 = jParser.makeHttpRequest(url_user_add, "POST",params);

			try {
				// Checking for SUCCESS TAG
				int success = json1.getInt(TAG_SUCCESS);

				if (success == 1) {
					// products found
					// Getting Array of Products
					addarray = json1.getJSONArray(TAG_PRODUCTADD);
					// The fetched object is discarded. An empty array throws here and is caught
					// below, and onPostExecute fetches index 0 again anyway.
					addarray.getJSONObject(0);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;
		}
		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		protected void onPostExecute(String result) {
			// dismiss the dialog after getting all products
			if (pDialog1.isShowing()) {pDialog1.dismiss();} 
			// onPostExecute already runs on the UI thread, so runOnUiThread runs this Runnable
			// immediately.
			runOnUiThread(new Runnable() {
				public void run() {
					// This local view shadows the field of the same name, while footer text goes
					// through the field set in onCreate.
					TextView tv_headertext = (TextView)findViewById(R.id.tv_tele_header); 
					ImageView iv_header =(ImageView)findViewById(R.id.iv_tele_header);
					ImageView iv_footer =(ImageView)findViewById(R.id.iv_tele_footer);
					LinearLayout lv_footer=(LinearLayout)findViewById(R.id.tab_footer);
					try {
						addarray = json1.getJSONArray(TAG_PRODUCTADD);
						// Only the first ad record is used. An empty or missing array throws, and
						// the ad views keep their layout defaults.
						JSONObject c1 = addarray.getJSONObject(0);

						// Compared as text, so both a numeric 1 and the string "1" in the JSON
						// pass.
						if(json1.getString(TAG_SUCCESS).equals("1")){
							// Any value other than "1" shows the bundled headerimage drawable. The
							// "1" path also makes the footer container visible.
							if(c1.getString("f_header_add").equals("1")){
								lv_footer.setVisibility(View.VISIBLE);
								/***************************** Header Add     *******************************/
								String addid=c1.getString(TAG_ADDID);
								// a_flage "1" shows animated text and "3" loads "path" through
								// imageLoader. "7" or "0" show the bundled drawable, and any other
								// value loads "path" with Ion.
								if(addid.equals("1")){
									iv_header.setVisibility(View.GONE);
									tv_headertext.setVisibility(View.VISIBLE);
									tv_headertext.startAnimation(animadd1);
									tv_headertext.setText(c1.getString(TAG_HEADERTEXT));
								}
								else if(addid.equals("3")){
									tv_headertext.setVisibility(View.GONE);
									iv_header.setVisibility(View.VISIBLE);
									imageLoader.DisplayImage(c1.getString(TAG_HEADERIMAGE), iv_header);
								}
								else if(addid.equals("7")||addid.equals("0")){
									tv_headertext.setVisibility(View.GONE);
									iv_header.setVisibility(View.VISIBLE);
									iv_header.setImageResource(R.drawable.headerimage);
								}
								else{
									tv_headertext.setVisibility(View.GONE);
									iv_header.setVisibility(View.VISIBLE);
									Ion.with(iv_header).load(c1.getString(TAG_HEADERGIF));
								}
							}
							else{
								tv_headertext.setVisibility(View.GONE);
								iv_header.setVisibility(View.VISIBLE);
								iv_header.setImageResource(R.drawable.headerimage);
							}
							if(c1.getString("f_footer").equals("1")){
								/***************************** Footer Add     *******************************/
								String footerid=c1.getString(TAG_FOOTERID);
								// b_flage "4" shows animated text, "6" uses imageLoader and "5"
								// uses Ion. Other values fall back to the AdMob banner.
								if(footerid.equals("4")){
									iv_footer.setVisibility(View.GONE);
									tv_footertext.setVisibility(View.VISIBLE);
									tv_footertext.startAnimation(animadd2);
									tv_footertext.setText(c1.getString(TAG_FOOTERTEXT));
								}
								else if(footerid.equals("6")){
									tv_footertext.setVisibility(View.GONE);
									iv_footer.setVisibility(View.VISIBLE);
									imageLoader.DisplayImage(c1.getString(TAG_FOOTERRIMAGE), iv_footer);
								}
								else if(footerid.equals("5")){
									tv_footertext.setVisibility(View.GONE);
									iv_footer.setVisibility(View.VISIBLE);
									Ion.with(iv_footer).load(c1.getString(TAG_FOOTERGIF));
								}
								else{
									// The fallback hides the footer container and loads a default
									// AdRequest into the banner instead.
									AdView mAdView = (AdView) findViewById(R.id.adView);
									lv_footer.setVisibility(View.GONE);
									mAdView.setVisibility(View.VISIBLE);
									/*********** Admob Ads******************/
									
									AdRequest adRequest = new AdRequest.Builder().build();
									mAdView.loadAd(adRequest);
									
								}
							}
							else{
								// Same AdMob fallback, used when f_footer is not "1".
								AdView mAdView = (AdView) findViewById(R.id.adView);
								lv_footer.setVisibility(View.GONE);
								mAdView.setVisibility(View.VISIBLE);
								/*********** Admob Ads******************/
								
								AdRequest adRequest = new AdRequest.Builder().build();
								mAdView.loadAd(adRequest);
								
							}
						}
					} catch (JSONException e) {
						// Rendering stops at the first missing key or bad type, so views already
						// updated keep their new state.
						e.printStackTrace();
					}

				}
			});
		}
	}

}

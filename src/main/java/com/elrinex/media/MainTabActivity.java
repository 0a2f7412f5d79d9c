/*
 * Builds the main tab screen for the user id passed in the launching intent, using two background
 * POST requests that run one after the other. Loadtabs stores the tab reply in the json field and
 * reads the first "products" entry into four int flags and a print flag. When that reply's success
 * is "1", it also wires the four tab buttons, and in either case it then starts LoadAllAdds.
 * LoadAllAdds reads json again and fills json1 with the ad reply. It then uses the codes in the ad
 * reply's first entry to choose the header and footer content, falling back to a bundled header
 * image and a Google Mobile Ads banner.
 */
package com.elrinex.media;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainTabActivity extends Activity implements Animation.AnimationListener {
	
	/**
	 * Created and shown in LoadAllAdds.onPreExecute and dismissed in its onPostExecute; it is not
	 * cancelable, so the user cannot close it while the ad request runs.
	 */
	private ProgressDialog pDialog1;
	JSONParser jParser = new JSONParser();
	/**
	 * json is written in Loadtabs.doInBackground and read both in its onPostExecute and in
	 * LoadAllAdds.doInBackground; json1 holds the ad reply.
	 */
	JSONObject json, json1, json2;
	
	TextView tv_headertext, tv_footertext, tv_common_news;
	
	JSONArray addarray = null;
	JSONArray tabarray = null;
	JSONArray breakingarray = null;
	
	String user_id;
	private static String url_user_add, url_tab_disable;
	
	/**
	 * Tab switches taken from the first tab-flag entry. They stay 0 until a successful tab reply
	 * sets them, and a 0 sends image, video and live taps to Adminmessage.
	 */
	int imageflag, videourlflag, contactflag, telecastflag;
	
	/**
	 * JSON keys in the server replies. Several share a value: TAG_HEADERIMAGE and TAG_HEADERGIF
	 * both read "path", and the three product tags all read "products".
	 */
	private static final String TAG_HEADERTEXT 		= "name";
	private static final String TAG_HEADERIMAGE 			= "path";
	private static final String TAG_FOOTERIMAGE 			= "b_path";
	private static final String TAG_Imageflage 		= "image_flage";
	private static final String TAG_videoflage 		= "video_flage";
	private static final String TAG_ADDID 		= "a_flage";
	private static final String TAG_FOOTERTEXT 	= "b_name";
	private static final String TAG_FOOTERID 	= "b_flage";
	private static final String TAG_HEADERGIF 	= "path";
	private static final String TAG_FOOTERGIF 	= "b_path";
	private static final String TAG_contactflage = "contact_flage";
	private static final String TAG_telecastflage = "live_telecast_flage";
	private static final String TAG_SUCCESS = "success";
	private static final String TAG_Breakingproduct = "products";
	private static final String TAG_PRODUCT = "products";
	private static final String TAG_PRODUCTADD= "products";
	ArrayList<HashMap<String, String>> productsList;
	ArrayList<HashMap<String, String>> AddList;

	// Context
	Context context;
	String breaking;
	
	/**
	 * Two animations are loaded from the same resource so the header and footer text animate
	 * independently of each other.
	 */
	Animation animadd1,animadd2;
	
	SharedPreferences shapref;
	SharedPreferences.Editor editor;
	
	// Imageloader to load image
	ImageLoader imageLoader;
	
	ImageView frame_contact, frame_livetecast, frame_video, frame_image;
	
	String print_flag;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main_tab_activity);
		
		imageLoader = new ImageLoader(context);
		
		// The "Print_flag" preferences file keeps the print_flage value from the tab reply after
		// this activity ends.
		shapref = getApplicationContext().getSharedPreferences("Print_flag", Context.MODE_PRIVATE);
		editor = shapref.edit();
		
		tv_common_news = (TextView) findViewById(R.id.tv_common_news);
		// A TextView with marquee ellipsizing scrolls only while selected; the header and footer
		// text get the same treatment.
		tv_common_news.setSelected(true);
		
		tv_headertext = (TextView) findViewById(R.id.tv_tab_header);
		tv_headertext.setSelected(true);
		tv_footertext = (TextView) findViewById(R.id.tv_tab_footer);
		tv_footertext.setSelected(true);
		
		animadd1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move);
		animadd2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move);
		
		frame_image = (ImageView) findViewById(R.id.ib_image_button);
		frame_video = (ImageView) findViewById(R.id.ib_video_button);
		frame_livetecast = (ImageView) findViewById(R.id.ib_livetelecast_button);
		frame_contact = (ImageView) findViewById(R.id.ib_contact_button);
		
		animadd2.setAnimationListener(this);
		animadd1.setAnimationListener(this);

		Intent intent = getIntent();
		// The launching intent must carry extras with an "id" string; it becomes the URL-encoded
		// password value in both request URLs.
		user_id = intent.getExtras().getString("id");
		
		System.out.println("gdgr--" + user_id);
		
		// A news line shown in the scrolling text and forwarded as the "breaking" extra to every
		// screen the tabs open.
		breaking = intent.getStringExtra("breaking");
		
		tv_common_news.setText(breaking);
		
		// These fields are static, so all instances share them and the latest onCreate overwrites
		// them. user_id is URL-encoded into the query.
		url_user_add = GlobalVal.Url + "get_all_member_add.php?password="+Uri.encode(user_id);		// All Add Details
		url_tab_disable  = GlobalVal.Url + "get_all_flage_user.php?password="+Uri.encode(user_id);	// AllPage Display
		
		// Display all tabs
		new Loadtabs().execute();
	}
	
	// Load all the tabs + showstatus
	class Loadtabs extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... args) {
			
			// The parameter list is empty; the user value is already in url_tab_disable's query.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			json = jParser.makeHttpRequest(url_tab_disable, "POST", params);
			System.out.println("jgj--" + json);
			// The result is passed through the json field rather than the return value, so
			// onPostExecute ignores its argument.
			return null;
		}

		@Override
		protected void onPostExecute(String file_url) {
			try {
				// success is compared as the string "1". Any other value skips the tab setup, but
				// LoadAllAdds still starts after the if block.
				String success = json.getString(TAG_SUCCESS);
				System.out.println("jgj--" + success);
				
				// Listeners are attached only on success; otherwise the four tab buttons do
				// nothing when tapped. The first "products" entry is read only then.
				if(success.equals("1")){
				tabarray = json.getJSONArray(TAG_PRODUCT);
				// Only the first entry is used. An empty array throws here and lands in the catch,
				// leaving the flags at 0 and the buttons without listeners.
				JSONObject firstTab = tabarray.getJSONObject(0);
				imageflag = firstTab.getInt(TAG_Imageflage);
				videourlflag = firstTab.getInt(TAG_videoflage);
				contactflag = firstTab.getInt(TAG_contactflage);
				telecastflag = firstTab.getInt(TAG_telecastflage);
				print_flag = firstTab.getString("print_flage");
				
				// commit() writes synchronously, so the print flag is stored before the tab
				// buttons are wired.
				editor.putString("print_flag", print_flag);
				editor.commit();
				/**
				 * Tab Enable+Disable
				 * Image Tab
				 */
				frame_image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						System.out.println("jgj--" + imageflag);
						// The flags are read at tap time, so each listener sees the values the
						// last successful reply set.
						if (imageflag == 0) {
							Intent imageIntent = new Intent(MainTabActivity.this, Adminmessage.class);
							imageIntent.putExtra("breaking", breaking);
							imageIntent.putExtra("passw", user_id);
							startActivity(imageIntent);
					 	}
						else {
							Intent imageIntent = new Intent(MainTabActivity.this, ImageFolderget.class);
							imageIntent.putExtra("passw", user_id);
							imageIntent.putExtra("breaking", breaking);						
							startActivity(imageIntent);
						}
					}
				});
				
				/**
				 * Video Tab
				 */
				frame_video.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// A video flag of 0 shows Adminmessage; any other value opens
						// VideoFolderget with the same two extras.
						if (videourlflag == 0) {
							Intent VideosIntent = new Intent(MainTabActivity.this,Adminmessage.class);
							VideosIntent.putExtra("passw", user_id);
							VideosIntent.putExtra("breaking", breaking);
							startActivity(VideosIntent);
					 	}
						else {
							Intent videoIntent = new Intent(MainTabActivity.this, VideoFolderget.class);
							videoIntent.putExtra("breaking", breaking);
							videoIntent.putExtra("passw", user_id);
					 		startActivity(videoIntent);
						}
					}
				});
				
				/**
				 * Live Telecast Tab
				 */
				frame_livetecast.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A telecast flag of 0 shows Adminmessage; any other value opens
						// LiveTelecastChoice.
						if (telecastflag == 0) {
							Intent StreamIntent = new Intent(MainTabActivity.this, Adminmessage.class);
							StreamIntent.putExtra("passw", user_id);
							StreamIntent.putExtra("breaking", breaking);
							startActivity(StreamIntent);
					 	}
						else {
							Intent livetelecastIntent = new Intent(MainTabActivity.this, LiveTelecastChoice.class);
							livetelecastIntent.putExtra("breaking", breaking);
							livetelecastIntent.putExtra("passw", user_id);
							startActivity(livetelecastIntent);	
						}
					}
				});
				
				/**
				 * Contact Page Tab
				 */
				frame_contact.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// Both branches open ContactUs with the same extras except "flag", which
						// is 1 when contactflag is 0 and 2 otherwise.
						if (contactflag == 0) {
							Intent contactIntent = new Intent(MainTabActivity.this, ContactUs.class);
							contactIntent.putExtra("flag", 1);
							contactIntent.putExtra("breaking", breaking);
							contactIntent.putExtra("passw", user_id);
							startActivity(contactIntent);
							
						} else {
							Intent contactIntent = new Intent(MainTabActivity.this, ContactUs.class);
							contactIntent.putExtra("flag", 2);
							contactIntent.putExtra("breaking", breaking);
							contactIntent.putExtra("passw", user_id);
							startActivity(contactIntent);
						}
					}
				});
				}

				// Load all adds
				new LoadAllAdds().execute();

			} catch (JSONException e) {
				// A parse error here is only logged, and because the execute call is skipped with
				// it, the ads never load for this visit.
				System.out.println("jgj--" + e.getMessage());
				e.printStackTrace();
			}
		}
	}

	/**
	 * Background Async Task to Load all Adds Over rides
	 * */

	class LoadAllAdds extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shown on the UI thread before the ad request starts.
			pDialog1 = new ProgressDialog(MainTabActivity.this);
			pDialog1.setMessage("Please wait...");
			pDialog1.setIndeterminate(false);
			pDialog1.setCancelable(false);
			pDialog1.show();
		}

		@Override
		protected String doInBackground(String... args) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// This runs only after Loadtabs.onPostExecute has started it, so json is already set
			// when it is read below.
			json1 = jParser.makeHttpRequest(url_user_add, "POST", params);
			try {
				// The gate reads success from the tab reply (json), while the array comes from the
				// ad reply (json1); onPostExecute reads the array from json1 again either way.
				if (json.getInt(TAG_SUCCESS) == 1) {
					addarray = json1.getJSONArray(TAG_PRODUCTADD);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(String file_url) {
			if (pDialog1.isShowing())
				pDialog1.dismiss();

			// This local tv_headertext shadows the field of the same name; both refer to the same
			// view id.
			TextView tv_headertext = (TextView) findViewById(R.id.tv_tab_header);
			ImageView iv_header = (ImageView) findViewById(R.id.iv_tab_header);
			ImageView iv_footer = (ImageView) findViewById(R.id.iv_tab_footer);
			LinearLayout lv_footer = (LinearLayout) findViewById(R.id.tab_footer);

			try {
				// An ad success of "1" lets the first entry's codes pick the header and footer;
				// any other value shows the bundled header image and the ad banner.
				if (json1.getString(TAG_SUCCESS).equals("1")) {
					addarray = json1.getJSONArray(TAG_PRODUCTADD);
					JSONObject firstAdd = addarray.getJSONObject(0);
					// f_header_add "1" enables the custom header, and this is the only branch that
					// makes the footer layout visible.
					if(firstAdd.getString("f_header_add").equals("1")){
					lv_footer.setVisibility(View.VISIBLE);
					String addid = firstAdd.getString(TAG_ADDID);

					// a_flage picks the header. "1" shows animated text from name, "3" loads path
					// through ImageLoader, and "7" and "0" show the bundled headerimage. Any other
					// code, e.g. "2", loads path with Ion.
					if (addid.equals("1")) {
						iv_header.setVisibility(View.GONE);
						tv_headertext.setVisibility(View.VISIBLE);
						tv_headertext.startAnimation(animadd1);
						tv_headertext.setText(firstAdd.getString(TAG_HEADERTEXT));
					} else if (addid.equals("3")) {
						tv_headertext.setVisibility(View.GONE);
						iv_header.setVisibility(View.VISIBLE);
						imageLoader.DisplayImage(firstAdd.getString(TAG_HEADERIMAGE), iv_header);
					} else if (addid.equals("7")) {
						tv_headertext.setVisibility(View.GONE);
						iv_header.setVisibility(View.VISIBLE);
						iv_header.setImageResource(R.drawable.headerimage);
					} else if (addid.equals("0")) {
						tv_headertext.setVisibility(View.GONE);
						iv_header.setVisibility(View.VISIBLE);
						iv_header.setImageResource(R.drawable.headerimage);
					} else {
						tv_headertext.setVisibility(View.GONE);
						iv_header.setVisibility(View.VISIBLE);
						Ion.with(iv_header).load(firstAdd.getString(TAG_HEADERIMAGE));
					}
				}else {
					tv_headertext.setVisibility(View.GONE);
					iv_header.setVisibility(View.VISIBLE);
					iv_header.setImageResource(R.drawable.headerimage);
				}
				// f_footer "1" enables the custom footer. b_flage "4" shows animated text from
				// b_name, "6" loads b_path through ImageLoader, "5" loads b_path with Ion, and any
				// other code falls back to the banner.
				if(firstAdd.getString("f_footer").equals("1")){
					String footerid = firstAdd.getString(TAG_FOOTERID);

					if (footerid.equals("4")) {
						iv_footer.setVisibility(View.GONE);
						tv_footertext.setVisibility(View.VISIBLE);
						tv_footertext.startAnimation(animadd2);
						tv_footertext.setText(firstAdd.getString(TAG_FOOTERTEXT));
					} else if (footerid.equals("6")) {
						tv_footertext.setVisibility(View.GONE);
						iv_footer.setVisibility(View.VISIBLE);
						imageLoader.DisplayImage(firstAdd.getString(TAG_FOOTERIMAGE), iv_footer);
					} else if (footerid.equals("5")) {
						tv_footertext.setVisibility(View.GONE);
						iv_footer.setVisibility(View.VISIBLE);
						Ion.with(iv_footer).load(firstAdd.getString(TAG_FOOTERIMAGE));
					} else {
						// The banner takes the footer's place: lv_footer is hidden, and the AdView
						// is shown and loaded with a default request.
						AdView mAdView = (AdView) findViewById(R.id.adView);
						lv_footer.setVisibility(View.GONE);
						mAdView.setVisibility(View.VISIBLE);
						mAdView.loadAd(new AdRequest.Builder().build());
					}
				}else {
					AdView mAdView = (AdView) findViewById(R.id.adView);
					lv_footer.setVisibility(View.GONE);
					mAdView.setVisibility(View.VISIBLE);
					mAdView.loadAd(new AdRequest.Builder().build());
				}
			} else {
				tv_headertext.setVisibility(View.GONE);
				iv_header.setVisibility(View.VISIBLE);
				iv_header.setImageResource(R.drawable.headerimage);
				
				AdView mAdView = (AdView) findViewById(R.id.adView);
				lv_footer.setVisibility(View.GONE);
				mAdView.setVisibility(View.VISIBLE);
				mAdView.loadAd(new AdRequest.Builder().build());
			}
			} catch (JSONException e) {
				// On a parse error the header and footer views keep whatever visibility they had
				// before the failing step.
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

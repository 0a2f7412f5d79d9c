/*
 * Shows a grid of folders for the id passed in the "passw" extra, and fills the header and footer
 * ad slots from a second server call. onCreate builds both URLs from GlobalVal.Url and the encoded
 * id. It then starts LoadAllAdds, which POSTs through JSONParser into json1 and renders the ads
 * when done. Next it loads the folder feed from the Volley cache if a fresh entry exists, or else
 * with a JsonObjectRequest. Both feed paths end in parseJsonFeed, which appends to the list the
 * adapter shares and makes grid taps open ImageFolderList. The ad and feed loads are independent,
 * so either may finish first.
 */
package com.elrinex.media;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.koushikdutta.ion.Ion;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageFolderget extends Activity{
	/*********Animation based declareation*******************************************************************/
	Animation animadd1;
	Animation animadd2;
	TextView tv_headertext,tv_footertext;
	ArrayList<HashMap<String, String>> AddList;
	JSONArray addarray = null;
	JSONParser jParser = new JSONParser();
	private ProgressDialog pDialog1;
	/**
	 * json1 is written by LoadAllAdds.doInBackground and read again in onPostExecute, so it
	 * carries the ad response across threads.
	 */
	JSONObject json1,json;
	ImageLoader imageLoader;
	Context context;
	// Json JSON data URL
	private String url_user_add;
	String user_id,breakingnews;
	TextView tv_breakingnews;
	ImageView iv_noimagedatafound;
	private static final String TAG = ImageFolderget.class.getSimpleName();
	private GridView gridview;
	private FeedGridAdapter listAdapter;
	/**
	 * The same list instance is handed to FeedGridAdapter in onCreate. parseJsonFeed only appends
	 * to it, so reassigning this field would detach it from the adapter.
	 */
	private List<FeedItem> feedItems;
	private String URL_FEED ;
	JSONObject feedObj;
	/**
	 * TAG_HEADERIMAGE and TAG_HEADERGIF share the key "path", and the footer pair shares "b_path".
	 * The image and animated branches below therefore read the same value and differ only in which
	 * loader displays it.
	 */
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

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grid_main);
		gridview = (GridView) findViewById(R.id.lv_countries);
		iv_noimagedatafound=(ImageView)findViewById(R.id.iv_nogriddatafound);
		tv_breakingnews=(TextView)findViewById(R.id.tv_gridcommon_news);
		// Selecting the view lets it scroll as a marquee if its layout asks for one; the header
		// and footer text views are selected for the same reason.
		tv_breakingnews.setSelected(true);
		Intent ii=getIntent();
		user_id=ii.getStringExtra("passw");
		// Logs only whether an id arrived, printing "***" in place of its value.
		System.out.println("user_id--"+(user_id != null ? "***" : null));
		
		breakingnews=ii.getStringExtra("breaking");
		tv_breakingnews.setText(breakingnews);
		// Uri.encode keeps spaces or '&' in the id from breaking the query string, so "a b&c" is
		// sent as "a%20b%26c".
		URL_FEED =GlobalVal.Url+"folder.php?password="+Uri.encode(user_id);
		url_user_add = GlobalVal.Url+"get_all_member_add.php?password="+ Uri.encode(user_id);
		tv_headertext = (TextView)findViewById(R.id.tv_grid_header); 
		tv_headertext.setSelected(true);
		tv_footertext = (TextView)findViewById(R.id.tv_grid_footer); 
		tv_footertext.setSelected(true);
		animadd1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move);
		animadd2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move);
		imageLoader=new ImageLoader(context);
		new LoadAllAdds().execute();  
		feedItems = new ArrayList<FeedItem>();
		// The adapter must be attached before the cache branch below, because that branch calls
		// parseJsonFeed synchronously during onCreate.
		listAdapter = new FeedGridAdapter(this, feedItems);
		gridview.setAdapter(listAdapter);

		Cache cache = AppController.getInstance().getRequestQueue().getCache();
		// Volley caches by request URL, so a fresh entry skips the network entirely. Unlike the
		// network branch, this path does not check the "success" flag before parsing.
		Cache.Entry entry = cache.get(URL_FEED);
		if (entry != null && !entry.isExpired()) {
			// fetch the data from cache
			try {
				// The cached bytes are the raw response body, decoded here as UTF-8 before being
				// parsed back into a JSONObject.
				String data = new String(entry.data, "UTF-8");
				try {
					parseJsonFeed(new JSONObject(data));
				} catch (JSONException e) {
					System.out.println("reserror4--"+e.getMessage());
					e.printStackTrace();
				}
			} catch (UnsupportedEncodingException e) {
				System.out.println("reserror3--"+e.getMessage());
				e.printStackTrace();
			}

		}else {
			// making json object request
			JsonObjectRequest jsonReq = new JsonObjectRequest(Request.Method.GET,
					URL_FEED, null, new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject response) {
					Log.d("res", response.toString());
					System.out.println("res--"+response.toString());
					if (response != null) {
						try {
							// Only success == 1 fills the grid and any other number shows the
							// no-data image. A missing "success" key throws instead, leaving the
							// grid empty without that image.
							if(response.getInt("success")==1){
								parseJsonFeed(response);}
							else{
								iv_noimagedatafound.setVisibility(View.VISIBLE);
							}
						} catch (JSONException e) {
							System.out.println("reserror2--"+e.getMessage());
							e.printStackTrace();
						}
					}


				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					System.out.println("reserror1--"+error.getMessage());
					// Network failures and unparseable responses both end here and show the
					// no-data image.
					iv_noimagedatafound.setVisibility(View.VISIBLE);
				}
			});
			// Adding request to volley request queue
			AppController.getInstance().addToRequestQueue(jsonReq);
		}
	}
	/**
	 * Parsing json reponse and passing the data to feed view list adapter
	 * */
	private void parseJsonFeed(JSONObject response) {
		try {
			System.out.println("response--"+response);
			// If "products" is missing, nothing is added. If an entry lacks folder_id or
			// folder_name, the loop stops there; earlier entries stay in feedItems but the adapter
			// is not notified.
			JSONArray feedArray = response.getJSONArray("products");
			for (int i = 0; i < feedArray.length(); i++) {
				feedObj = (JSONObject) feedArray.get(i);

				FeedItem item = new FeedItem();

				// The folder id is stored through setName and the display name through setStatus.
				item.setName(feedObj.getString("folder_id"));
				// Image might be null sometimes
				String image = feedObj.isNull("path") ? null : feedObj.getString("path");
				item.setImge(image);
				String result = feedObj.getString("folder_name");
				item.setStatus(result);

				feedItems.add(item);
			}
			// notify data changes to list adapater
			listAdapter.notifyDataSetChanged();
		} catch (JSONException e) {
			System.out.println("error--"+e.getMessage());
			e.printStackTrace();
		}
		/*************GridItem Click **********************************************************************/
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The folder name is read from the tapped cell's text rather than from feedItems,
				// so it is whatever the adapter rendered there. gridpassword is only logged.
				TextView gridfold=(TextView)view.findViewById(R.id.tv_country_details);		
				TextView gridpass=(TextView)view.findViewById(R.id.tv_country);
				String gridfoder=gridfold.getText().toString();
				String gridpassword=gridpass.getText().toString();
				System.out.println("gridfoder--"+gridfoder +" "+gridpassword);
				Intent ii=new Intent(ImageFolderget.this,ImageFolderList.class);
				ii.putExtra("foldername",gridfoder);
				// The id is forwarded under the key "password", not the "passw" key this activity
				// was started with.
				ii.putExtra("password", user_id);
				ii.putExtra("breaking", breakingnews);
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

			// The dialog cannot be cancelled, so it blocks the screen until onPostExecute
			// dismisses it.
			pDialog1 = new ProgressDialog(ImageFolderget.this);
			pDialog1.setMessage("Please wait...");
			pDialog1.setIndeterminate(false);
			pDialog1.setCancelable(false);
			pDialog1.show();

		}

		/**
		 * Runs off the UI thread. The response is kept in json1 and the returned value is unused.
		 */
		protected String doInBackground(String... args) {
			// Building Parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();

			// getting JSON string from URL
			json1 = jParser.makeHttpRequest(url_user_add, "POST",params);

			// Check your log cat for JSON reponse
			Log.d("All Prod: ", json1.toString());

			try {
				// Checking for SUCCESS TAG
				int success = json1.getInt(TAG_SUCCESS);

				// addarray is set only when success is 1; onPostExecute reads the array again from
				// json1 either way.
				if (success == 1) {
					// products found
					// Getting Array of Products
					addarray = json1.getJSONArray(TAG_PRODUCTADD);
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
					// This local view shadows the field of the same name; the footer text view is
					// looked up fresh as well.
					TextView tv_headertext = (TextView)findViewById(R.id.tv_grid_header); 
					ImageView iv_header =(ImageView)findViewById(R.id.iv_grid_header);
					final TextView tv_footertext = (TextView)findViewById(R.id.tv_grid_footer); 
					ImageView iv_footer =(ImageView)findViewById(R.id.iv_grid_footer);
					LinearLayout lv_footer=(LinearLayout)findViewById(R.id.tab_footer);
					try {
						addarray = json1.getJSONArray(TAG_PRODUCTADD);
						// Only the first ad record is used. An empty or missing array throws here,
						// and all ad views keep their layout defaults.
						JSONObject c1 = addarray.getJSONObject(0);
						// Compared as text, so a numeric 1 in the JSON passes as well, because
						// getString turns it into "1".
						if(json1.getString(TAG_SUCCESS).equals("1")){
							/***************************Header********************************************/
							if(c1.getString("f_header_add").equals("1")){
								lv_footer.setVisibility(View.VISIBLE);
								/***************************** Header Add     *******************************/
								String addid=c1.getString(TAG_ADDID);
								// a_flage "1" shows animated text, "3" loads the "path" URL
								// through imageLoader, and "7" or "0" show the bundled drawable.
								// Any other value loads "path" through Ion.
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
							/***************************footer********************************************/
							if(c1.getString("f_footer").equals("1")){
								/***************************** Footer Add     *******************************/
								String footerid=c1.getString(TAG_FOOTERID);
								// b_flage "4" shows animated footer text, "6" loads "b_path"
								// through imageLoader, and "5" loads it through Ion. Any other
								// value falls through to the AdMob banner.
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

									// The AdMob fallback hides the whole footer container and
									// shows the banner in its place, with a default AdRequest.
									AdView mAdView = (AdView) findViewById(R.id.adView);
									lv_footer.setVisibility(View.GONE);
									mAdView.setVisibility(View.VISIBLE);
									/*********** Admob Ads******************/
									
									AdRequest adRequest = new AdRequest.Builder().build();
									mAdView.loadAd(adRequest);
								}
							}
							else{

								// Same AdMob fallback as above, used when f_footer is not "1".
								AdView mAdView = (AdView) findViewById(R.id.adView);
								lv_footer.setVisibility(View.GONE);
								mAdView.setVisibility(View.VISIBLE);
								/*********** Admob Ads******************/
								
								AdRequest adRequest = new AdRequest.Builder().build();
								mAdView.loadAd(adRequest);
								
							}
						}
					} catch (JSONException e) {
						// Any missing key or wrong type stops rendering at that point, so views
						// already changed keep their new state and the rest keep their layout
						// defaults.
						e.printStackTrace();
					}

				}
			});
		}
	}
}

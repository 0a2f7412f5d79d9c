/*
 * Shows a grid of images from one server folder and a marquee of breaking text, with server-chosen
 * header and footer ads around it. onCreate builds the feed URL and parses a fresh cached Volley
 * response directly, or else requests it over the network. parseJsonFeed appends items to
 * feedItems, which the adapter shares, and records unseen image ids in the local database.
 * LoadAllAdds fetches the ad settings in the background and sets the header and footer views. Each
 * resume of the "Selected Photo" folder reloads the selected count, and tapping an image opens
 * FullScreenImage with every path and the tapped position.
 */
package com.elrinex.media;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.widget.Toast;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.koushikdutta.ion.Ion;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageFolderList extends Activity implements Animation.AnimationListener{
	
	private GridView listView;
	ImageView iv_header;
	ImageView iv_footer;
	private FeedListAdapter listAdapter;
	/**
	 * Same list object the adapter holds, so parseJsonFeed only appends to it and then calls
	 * notifyDataSetChanged.
	 */
	private List<FeedItem> feedItems;
	private ProgressDialog pDialog1;
	Context context;
	 /**
	  * Kept from the last parse so the click listener can rebuild the path list in grid order.
	  */
	 JSONArray feedArray;
	 JSONObject feedObj;
	 JSONArray addarray = null;
	 ArrayList<HashMap<String, String>> AddList;
	 /**
	  * Incremented once per parsed item and not reset between parses; shown as the selected count
	  * for the "Selected Photo" folder.
	  */
	 int count = 0;
	 private String URL_ADD, URL_FEED;
	 String header_add_permission;
	 String footer_add_permission;
	 ImageView iv_noimagelistdata;
	 String addid;
	 String foldername;
	 TextView tv_selected_image;
	 String password,breaking;
	 /**
	  * Set in onResume just before selected_image starts, because its doInBackground reads this
	  * field.
	  */
	 private String selected_image_url;
	 TextView tv_commonnews;
	 String imageflag;
	 Bitmap headerimage ;
	 String footeri;
	 LinearLayout linear_selected;
	 Bitmap  footerimage;
	 String image_counter;
	 String imageid;
		
		// Creating JSON Parser object
		JSONParser jParser = new JSONParser();
		List<Integer> getallid= new ArrayList<Integer>();	
		
	 Animation animadd1;
		Animation animadd2;
		DatabaseHandler db;
	ArrayList<HashMap<String, String>> productsList;
	JSONObject json;
	/**
	 * Written by LoadAllAdds.doInBackground and read again in its onPostExecute.
	 */
	JSONObject json1;
	private static final String TAG = ImageFolderList.class.getSimpleName();
	
	private static final String TAG_SUCCESS = "success";
	/**
	 * Header image and header GIF use the same "path" key, and footer image and footer GIF both
	 * use "b_path"; the flag decides which loader gets the value.
	 */
	private static final String TAG_HEADERGIF = "path";
	private static final String TAG_HEADERTEXT = "name";
	private static final String TAG_HEADERIMAGE = "path";
	private static final String TAG_ADDID = "a_flage";
	
	private static final String TAG_FOOTERGIF = "b_path";
	private static final String TAG_FOOTERID = "b_flage";
	private static final String TAG_FOOTERRIMAGE = "b_path";
	private static final String TAG_FOOTERTEXT = "b_name";
	

	
	
	//products JSONArray
		private static final String TAG_PRODUCTADD = "products";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.list_item);

		db = new DatabaseHandler(this);
		
		listView = (GridView) findViewById(R.id.lv_item);
		iv_noimagelistdata=(ImageView) findViewById(R.id.iv_nolistdatafound);
		 tv_selected_image =(TextView) findViewById(R.id.tv_selected_image);
		linear_selected=(LinearLayout) findViewById(R.id.linear_selected);
		tv_commonnews = (TextView) findViewById(R.id.tv_listcommon_news);
		tv_commonnews.setSelected(true);
	
		// Both animations load the same resource; the activity listens to both, but its callbacks
		// do nothing.
		animadd1= AnimationUtils.loadAnimation(getApplicationContext(),R.anim.move);
		animadd2= AnimationUtils.loadAnimation(getApplicationContext(),R.anim.move);
		animadd2.setAnimationListener(this);
	
		animadd1.setAnimationListener(this);

		Intent ii=getIntent();
		// getExtras() must not be null, so the starting Intent has to carry extras; the password
		// is also sent as adminid in onResume.
		password=ii.getExtras().getString("password");
		breaking=ii.getStringExtra("breaking");
		foldername=ii.getExtras().getString("foldername");
		
		// Parameters are percent-encoded first, so the replaceAll only changes spaces in
		// GlobalVal.Url; a folder "Selected Photo" becomes "Selected%20Photo".
		URL_FEED = GlobalVal.Url+"get_all_images.php?password="+encodeParam(password)+"&foldernameget="+encodeParam(foldername);
		URL_FEED=URL_FEED.replaceAll(" ", "%20");
		URL_ADD = GlobalVal.Url+"get_all_member_add.php?password="+encodeParam(password);
		// Starts the ad request before the feed is loaded; the two run independently.
		new LoadAllAdds().execute();
	
		tv_commonnews.setText(breaking);

		feedItems = new ArrayList<FeedItem>();

		listAdapter = new FeedListAdapter(this, feedItems);
		listView.setAdapter(listAdapter);

		// We first check for cached request
		Cache cache = AppController.getInstance().getRequestQueue().getCache();
		// A cached response that has not expired is parsed directly, with no network request.
		// parseJsonFeed repeats the success check for it.
		Cache.Entry entry = cache.get(URL_FEED);
		if (entry != null && !entry.isExpired()) {
			// fetch the data from cache
			try {
				String data = new String(entry.data, "UTF-8");
				try {
					parseJsonFeed(new JSONObject(data));
				} catch (JSONException e) {
					// Malformed cached data is only logged: the grid stays empty and no network
					// request follows.
					Log.d("bbbbbb",data);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		} else {
			// making fresh volley request and getting json
			JsonObjectRequest jsonReq = new JsonObjectRequest(Request.Method.GET,
					URL_FEED, null, new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							System.out.println("dsf--"+response);
							VolleyLog.d(TAG, "Response: " + response.toString());
							if (response != null) {
								try {
									int success=response.getInt(TAG_SUCCESS);
									// A success value other than 1 shows the no-data image; a
									// response without a success key only prints a stack trace.
									if(success ==1)
									{
										parseJsonFeed(response);
									}else
									{
									
										iv_noimagelistdata.setVisibility(View.VISIBLE);
									}

								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							VolleyLog.d(TAG, "Error: " + error.getMessage());
							// Any network or parse error from Volley shows the no-data image
							// instead of the grid.
							iv_noimagelistdata.setVisibility(View.VISIBLE);
						}
					});
			// Adding request to volley request queue
			AppController.getInstance().addToRequestQueue(jsonReq);
		}

		
	}

	/**
	 * Returns null for null, which string concatenation then writes as "null". URLEncoder turns
	 * spaces into "+" and a literal plus into "%2B", so the replace affects only spaces: "a b&c"
	 * becomes "a%20b%26c". UTF-8 is always available, so the fallback that returns the raw value
	 * is not reached in practice.
	 */
	private static String encodeParam(String value) {
		if (value == null) {
			return null;
		}
		try {
			return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/**
	 * Reached from both the cache path and the network path; it checks success again because
	 * cached data skips the check done in onResponse.
	 */
	private void parseJsonFeed(JSONObject response) {
		try {
			System.out.println("res--"+response);
			int success=response.getInt(TAG_SUCCESS);
			if(success == 1){
			feedArray = response.getJSONArray(TAG_PRODUCTADD);
			
			List<Integer> id_array = new ArrayList<Integer>();
			// Known ids are read once before the loop and the list is not updated inside it, so an
			// id repeated in one response is passed to addnewcomment each time.
			List<Integer> getid_from_db =db.Getallid();
			for (int i = 0; i < feedArray.length(); i++) {
				feedObj = (JSONObject) feedArray.get(i);
				count++;
			FeedItem item = new FeedItem();
			item.setName(feedObj.getString("subject"));
			// A JSON null path is stored as a Java null for the adapter to handle.
			item.setImge(feedObj.isNull("path") ? null : feedObj
					.getString("path"));
			item.setStatus(feedObj.getString("Description"));
			// A missing or non-numeric id throws, ending the loop; items already added stay in
			// feedItems, but the listener and notify steps below are skipped.
			int id = feedObj.getInt("id");
			// store ids not yet known to the local database
			if (!getid_from_db.contains(id)){
				
			 db.addnewcomment(id, 0);
			}

			feedItems.add(item);
			}
			// Uses a case-insensitive name check; with three items parsed, the badge reads "3".
			if(count>0&&foldername.equalsIgnoreCase("Selected Photo")){
				linear_selected.setVisibility(View.VISIBLE);
				tv_selected_image.setText(""+count);
				}
			}else
			{
			
				iv_noimagelistdata.setVisibility(View.VISIBLE);
				
			}
			// Registered whether or not the response succeeded, so a tap always rebuilds paths
			// from feedArray.
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {							
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					ArrayList<String> imgpatharraylist = new ArrayList<String>();
					try {
						for(int i=0;i<feedArray.length();i++){
						JSONObject c = feedArray.getJSONObject(i);
						String imgpath = c.getString("path");
						imgpatharraylist.add(imgpath);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Intent ii = new Intent(ImageFolderList.this,FullScreenImage.class);
					ii.putStringArrayListExtra("Listofurl", imgpatharraylist);
					ii.putExtra("foldername", foldername);
					ii.putExtra("position",position);
					ii.putExtra("password",password);
					ii.putExtra("breaking", breaking);
					// Passes the badge text as shown, which is empty until a count has been set.
					ii.putExtra("counter", tv_selected_image.getText().toString());
					startActivity(ii);
				}
			});
			

			// notify data changes to list adapater
			listAdapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	@Override
	public void onAnimationEnd(Animation arg0) {
		
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		

	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}
	/**
	 * Fetches the ad settings over HTTP in the background, then onPostExecute reads the first
	 * element of "products" to decide what the header and footer show.
	 */
	class LoadAllAdds extends AsyncTask<String, String, String> {
		ImageLoader imageLoader = new ImageLoader(
				context);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		/**
		 * getting the ad settings from url
		 * */
		@Override
		protected String doInBackground(String... args) {
			// Building Parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();

			// getting JSON string from URL
			json1 = jParser.makeHttpRequest(URL_ADD, "POST",
					params);
			

			try {
				int success1 = json1.getInt(TAG_SUCCESS);
				if (success1 == 1) {
					// products found
					// Getting Array of Products
					addarray = json1.getJSONArray(TAG_PRODUCTADD);
						 
						 
						// Storing each json item in variable
						JSONObject c = addarray.getJSONObject(0);
					
				

					}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;
		}

		/**
		 * Shows the header and footer ads
		 * **/
		@Override
		protected void onPostExecute(String file_url) {
			TextView tv_headertext =(TextView) findViewById(R.id.tv_tab_header_list);
			iv_header =(ImageView) findViewById(R.id.iv_tab_header_list);
			TextView tv_footertext =(TextView) findViewById(R.id.tv_tab_footer_list);
			iv_footer =(ImageView) findViewById(R.id.iv_tab_footer_list);
			LinearLayout lv_footer =(LinearLayout)findViewById(R.id.tab_footer);
			try {
				// Reads the array before the success check, so a reply without "products" throws
				// here and skips both the ad setup and the toast.
				addarray = json1.getJSONArray(TAG_PRODUCTADD);
				JSONObject c1 = addarray.getJSONObject(0);
				if (json1.getString(TAG_SUCCESS).equals("1")) {
					 header_add_permission = c1.getString("f_header_add");
					
					// With f_header_add "1", a_flage picks the header: "1" animated text, "3"
					// image via ImageLoader, "7" or "0" the bundled drawable, anything else a GIF
					// via Ion. Any other permission shows the bundled drawable.
					if(header_add_permission.equals("1"))
					{
						// The footer container is made visible only on this path; the footer
						// branches below may hide it again for the banner.
						lv_footer.setVisibility(View.VISIBLE);
						String addid= c1.getString(TAG_ADDID);
						if(addid.equals("1"))
						{
							iv_header.setVisibility(View.GONE);
							
							tv_headertext.setVisibility(View.VISIBLE);
							tv_headertext.startAnimation(animadd1);
							tv_headertext.setText(c1.getString(TAG_HEADERTEXT));
						}else if(addid.equals("3"))
						{
							tv_headertext.setVisibility(View.GONE);
							iv_header.setVisibility(View.VISIBLE);
							imageLoader.DisplayImage(c1.getString(TAG_HEADERIMAGE), iv_header);
						}else if(addid.equals("7")||addid.equals("0"))
						{
							tv_headertext.setVisibility(View.GONE);
							iv_header.setVisibility(View.VISIBLE);
							
							iv_header.setImageResource(R.drawable.headerimage);
						}else 
						{
							tv_headertext.setVisibility(View.GONE);
							iv_header.setVisibility(View.VISIBLE);
							
							Ion.with(iv_header)
							.load(c1.getString(TAG_HEADERGIF));
						}
					
					}
					else
					{
						tv_headertext.setVisibility(View.GONE);
						iv_header.setVisibility(View.VISIBLE);
						iv_header.setImageResource(R.drawable.headerimage);
					}
					
					footer_add_permission = c1.getString("f_footer");
					// With f_footer "1", b_flage picks the footer: "4" animated text, "6" image,
					// "5" GIF, any other value the AdView banner. Any other permission also falls
					// back to the banner.
					if(footer_add_permission.equals("1"))
					{
						String footerid= c1.getString(TAG_FOOTERID);
						
						if(footerid.equals("4"))
						{
							iv_footer.setVisibility(View.GONE);
							
							tv_footertext.setVisibility(View.VISIBLE);
							tv_footertext.startAnimation(animadd2);
							tv_footertext.setText(c1.getString(TAG_FOOTERTEXT));
						}
						else if(footerid.equals("6"))
						{
							tv_footertext.setVisibility(View.GONE);
							iv_footer.setVisibility(View.VISIBLE);
							imageLoader.DisplayImage(c1.getString(TAG_FOOTERRIMAGE), iv_footer);
							
						}else if(footerid.equals("5"))
						{
							tv_footertext.setVisibility(View.GONE);
							iv_footer.setVisibility(View.VISIBLE);
							
							Ion.with(iv_footer)
							.load(c1.getString(TAG_FOOTERGIF));
						}else 
						{
							// Hides the custom footer container so the banner takes its place,
							// then requests a default ad.
							AdView mAdView =(AdView) findViewById(R.id.adView);
							lv_footer.setVisibility(View.GONE);
							mAdView.setVisibility(View.VISIBLE);
							 
							 AdRequest adRequest = new AdRequest.Builder().build();
						        mAdView.loadAd(adRequest);

							
						}
						
					}
					else
					{
						AdView mAdView =(AdView) findViewById(R.id.adView);
						lv_footer.setVisibility(View.GONE);
						mAdView.setVisibility(View.VISIBLE);
						 
						 AdRequest adRequest = new AdRequest.Builder().build();
					        mAdView.loadAd(adRequest);
					}
				} else {
					// no ads found
					Toast.makeText(ImageFolderList.this,
							"No Add Found ", Toast.LENGTH_LONG).show();
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}
	
	@Override
	protected void onResume() {
		// Compares case-sensitively, unlike parseJsonFeed, and runs on every resume, so returning
		// from FullScreenImage refreshes the count.
		if(foldername.equals("Selected Photo")){
			selected_image_url  = GlobalVal.Url+"select_count.php?adminid="+encodeParam(password);
			linear_selected.setVisibility(View.VISIBLE);
			 new selected_image().execute();	
			}
		 
		super.onResume();
	}
	
	
	/**
	 * Loads the selected image count for the admin given by the password and shows it in the
	 * badge.
	 */
	class selected_image extends AsyncTask<String, String, String> {
		JSONObject json1_select;
		JSONArray select_image_array;
		String selected_tag;
		int success_select;
		
		ImageLoader imageLoader = new ImageLoader(context);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		/**
		 * getting the selected image count from url
		 * */
		@Override
		protected String doInBackground(String... args) {
			// Building Parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();

			// getting JSON string from URL
			json1_select = jParser.makeHttpRequest(selected_image_url, "POST",
					params);
			
			try {
				// If the request or parse fails, success_select keeps its default of 0, so
				// onPostExecute leaves the badge unchanged.
				success_select = json1_select.getInt(TAG_SUCCESS);
				if (success_select == 1) {
					// products found
					// Getting Array of Products
					select_image_array = json1_select.getJSONArray(TAG_PRODUCTADD);
						 
						 
						// Storing each json item in variable
						JSONObject c1 = select_image_array.getJSONObject(0);
						 // onPostExecute shows the count.
						 image_counter= c1.getString("id");
						 selected_tag =c1.getString("content");

					}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String file_url) {
			// Shows the "id" field of the first product as the count; the "content" value read
			// with it is not displayed.
			if (success_select == 1)
				tv_selected_image.setText(image_counter);
		}

	}


}

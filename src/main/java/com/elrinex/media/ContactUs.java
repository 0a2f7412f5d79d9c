/*
 * Shows a contact screen whose text and banner slots are filled from two backend requests made
 * with the password passed in the launching Intent. onCreate binds the views, builds both URLs,
 * starts LoadAllAdds and, unless the Intent's flag is 1, starts an inline task for the contact
 * details. Each task stores its parsed response in a shared field (json or json1) on the
 * background thread. It reads that field back in onPostExecute on the UI thread, which is where
 * these tasks touch views. A progress dialog that cannot be cancelled covers the ad request only.
 */
package com.elrinex.media;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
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

public class ContactUs  extends Activity
{
	 /**
	  * Bound in onCreate; tv_headertext and tv_footertext are looked up again as locals in
	  * LoadAllAdds.onPostExecute, which shadow these fields there.
	  */
	 TextView tv_name,tv_address,tv_mobile,tv_email,tv_website,tv_phone1, tv_company, tv_commonnews ,tv_footertext,tv_headertext;
	 ProgressDialog pDialog1;

	 JSONParser jParser = new JSONParser();
    
	 /**
	  * Static and assigned in onCreate just before the contact task starts, so that task's
	  * background step sees the URL for the current password.
	  */
	 private static String url_for_contact ;	
	 
	 private static final String TAG_SUCCESS = "success";	
	 private static final String TAG_PRODUCTS = "products";
	 /**
	  * Keys read from the first object of the contact response's products array.
	  */
	 private static final String TAG_NAME = "contact_name";
	 private static final String TAG_ADDRESS = "contact_address";
	 private static final String TAG_MOBILE = "contact_mobile";
	 private static final String TAG_PHONE1 = "contact_phone1";
	 private static final String TAG_WEBSITE = "website_name";
	 private static final String TAG_EMAIL = "contact_email";
	 private static final String TAG_COMPANY = "company_name";	     
	    
	    
	 JSONArray addarray = null; 
	    
	 private static final String TAG_PRODUCTADD = "products";
	 /**
	  * The value under this key picks the header mode in LoadAllAdds: "1" shows scrolling text,
	  * "3" an image through ImageLoader, "7" or "0" the bundled headerimage drawable, and any
	  * other value a load through Ion.
	  */
	 private static final String TAG_ADDID = "a_flage";
	 private static final String TAG_HEADERTEXT="name";
	 /**
	  * The image and GIF keys name the same field; only the a_flage branch decides which loader
	  * renders it.
	  */
	 private static final String TAG_HEADERIMAGE="path";
	 private static final String TAG_HEADERGIF="path";
	 private static final String TAG_FOOTERID = "b_flage";
	 private static final String TAG_FOOTERTEXT="b_name";
	 /**
	  * Both footer media keys read b_path; b_flage "6" hands it to ImageLoader and "5" hands it to
	  * Ion.
	  */
	 private static final String TAG_FOOTERRIMAGE="b_path";
	 private static final String TAG_FOOTERGIF="b_path";
	    
	 private String url_user_add ;
	    
	 /**
	  * Two separate instances, so the header text and the footer text each run their own
	  * animation.
	  */
	 Animation animadd1,animadd2;
	 ArrayList<HashMap<String, String>> AddList;
	    
	 /**
	  * Written by the contact task's background step and read in that task's onPostExecute.
	  */
	 JSONObject json;
	    
	 /**
	  * Written by LoadAllAdds.doInBackground and read again in its onPostExecute.
	  */
	 JSONObject json1;
	    
	 ArrayList<HashMap<String, String>> productsList ;
	 JSONArray conarray = null;
	 ImageLoader imageLoader;
	 Context context;        
	 
	 
	 
	  
	 @Override
	 protected void onCreate(Bundle savedInstanceState)
	 {
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.contactus);
			
			
		 StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
	     StrictMode.setThreadPolicy(policy);
		 tv_name = (TextView) findViewById(R.id.tv_name);
		 tv_address = (TextView) findViewById(R.id.tv_address);
		 tv_mobile = (TextView) findViewById(R.id.tv_mobile);
		 tv_email = (TextView) findViewById(R.id.tv_email);
		 tv_website = (TextView) findViewById(R.id.tv_website);
		 tv_phone1 = (TextView) findViewById(R.id.tv_phone1);
		 tv_company = (TextView) findViewById(R.id.tv_company); 
		 tv_commonnews =(TextView) findViewById(R.id.tv_contactcommon_news);	
		 // A TextView marquee only scrolls while the view is selected, so the news line, header
		 // and footer are all set selected.
		 tv_commonnews.setSelected(true);
		 
		 Intent ii = getIntent();
		 // getExtras() must be non-null, so the launching Intent has to carry extras; a missing
		 // flag reads as 0, which still triggers the contact fetch.
		 String password = ii.getExtras().getString("passw");
		 String breaking=ii.getStringExtra("breaking");
		 int flag = ii.getExtras().getInt("flag");
		 
		 tv_commonnews.setText(breaking);
		 // Uri.encode escapes the password for the query string, e.g. "a&b" becomes "a%26b", so it
		 // cannot split into a second parameter.
		 url_user_add = GlobalVal.Url + "get_all_member_add.php"+"?password="+Uri.encode(password);
		 
		 tv_headertext=(TextView)findViewById(R.id.tv_cont_header);
		 tv_headertext.setSelected(true);
		 tv_footertext=(TextView)findViewById(R.id.tv_cont_footer);
		 tv_footertext.setSelected(true);
		 
		 animadd1=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move);
		 animadd2=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move);
		 imageLoader = new ImageLoader(context);
		 
		 // Starts the ad request first; its progress dialog stays up until its onPostExecute runs.
		 new LoadAllAdds().execute();
		 
		 
		 // With flag 1 the contact request is skipped, and the contact views keep whatever text
		 // the layout gives them.
		 if(flag!=1)
		 {
				
		  	 url_for_contact = GlobalVal.Url + "get_all_contact.php"+"?password="+Uri.encode(password);
			 // fetched off the UI thread, shown on it
			 new AsyncTask<String, String, String>()
			 {
				 protected String doInBackground(String... args)
				 {
					 List<NameValuePair> params = new ArrayList<NameValuePair>();
					 // The parameter list is empty, so the password reaches the server only
					 // through the URL's query string.
					 json = jParser.makeHttpRequest(url_for_contact,"POST", params);
					 return null;
				 }

				 protected void onPostExecute(String file_url)
				 {
					 try
					 {
			     
						 // success is compared as a string; org.json turns a numeric 1 into "1",
						 // so either form passes.
						 String success = json.getString(TAG_SUCCESS);
						 if (success.equals("1"))
						 {
							 conarray = json.getJSONArray(TAG_PRODUCTS);
							 // Only the first contact object is shown; any further entries are
							 // ignored.
							 JSONObject c1 = conarray.getJSONObject(0);
				 
							 // All seven values are read before any view is set, so one missing
							 // key throws JSONException and leaves every contact field unchanged.
							 String name = c1.getString(TAG_NAME);	            
							 String address = c1.getString(TAG_ADDRESS);
							 String mobile = c1.getString(TAG_MOBILE);
							 String phone1 = c1.getString(TAG_PHONE1);
							 String website = c1.getString(TAG_WEBSITE);
							 String email = c1.getString(TAG_EMAIL);
							 String company = c1.getString(TAG_COMPANY);
					 
							 tv_name.setText(name + "");
							 tv_address.setText(address + "");
							 tv_mobile.setText(mobile + "");
							 tv_phone1.setText(phone1 + "");
							 tv_email.setText(email + "");
							 tv_company.setText(company);
							 tv_website.setText(website + "");
            	    	    	
						 }
						 else
						 {
							 // Only the name view signals the empty result; the other contact
							 // fields keep their current text.
							 tv_name.setText("No Data Found");
						 }
			    
					 }
					 catch (JSONException e)
					 {
					     e.printStackTrace();
					 }
				 }
			 }.execute();
		   }
	  
	  }
	 
	 class LoadAllAdds extends AsyncTask<String, String, String>
		{
			@Override
			protected void onPreExecute()
			{
			    super.onPreExecute();  
			    // Not cancelable, so the screen stays covered until onPostExecute dismisses the
			    // dialog, even when the request fails.
			    pDialog1 = new ProgressDialog(ContactUs.this);
			    pDialog1.setMessage("Please wait...");
			    pDialog1.setIndeterminate(false);
			    pDialog1.setCancelable(false);
			    pDialog1.show();
			}
            
			@Override
			protected String doInBackground(String... args)
			{
			    List<NameValuePair> params = new ArrayList<NameValuePair>();
			    json1 = jParser.makeHttpRequest(url_user_add,"POST", params);
				
			    try
			    {
			    	
			    	// This success check only parses the response early; the header and footer
			    	// decisions are made again from json1 in onPostExecute.
			    	int success = json1.getInt(TAG_SUCCESS);
			    	
				    if (success == 1)
				    { 
				    	addarray = json1.getJSONArray(TAG_PRODUCTADD);
				    	JSONObject c1 = addarray.getJSONObject(0);
				    }
			    }

			    catch (JSONException e)
			    {
			    	e.printStackTrace();
			    }
			    
			    return null;
			}
			
			@Override
			protected void onPostExecute(String file_url)
			{
				if (pDialog1.isShowing())
				{
					pDialog1.dismiss();
				}
				
				final TextView tv_headertext=(TextView)findViewById(R.id.tv_cont_header);	
				ImageView iv_header =(ImageView)findViewById(R.id.iv_cont_header);	
				
				final TextView tv_footertext=(TextView)findViewById(R.id.tv_cont_footer);
				ImageView iv_footer =(ImageView)findViewById(R.id.iv_cont_footer);
				
				
				LinearLayout lv_footer=(LinearLayout)findViewById(R.id.tab_footer);
				
				try
				{
					// The products array is read before success is checked, so a response without
					// it throws here and skips every header and footer change, after the dialog is
					// already gone.
					addarray = json1.getJSONArray(TAG_PRODUCTADD);
					JSONObject c1 = addarray.getJSONObject(0);
					String success = json1.getString(TAG_SUCCESS);
					
					if (success.equals("1"))
					{	        
						// An f_header_add of "1" turns on the server-chosen header and reveals the
						// footer container; any other value shows the bundled header image.
						if(c1.getString("f_header_add").equals("1"))
						{
						
							// Made visible here so the footer branch below can still hide it again
							// when it falls back to the AdMob banner.
							lv_footer.setVisibility(View.VISIBLE);
							String addid=c1.getString(TAG_ADDID);
							if(addid.equals("1"))
							{
							
								// Header text and header image share one slot: each branch shows
								// one of them and hides the other.
								iv_header.setVisibility(View.GONE);
								tv_headertext.setVisibility(View.VISIBLE);
								tv_headertext.startAnimation(animadd1);
								tv_headertext.setText(c1.getString(TAG_HEADERTEXT));
							}
							else if(addid.equals("3"))
							{
								
								
								tv_headertext.setVisibility(View.GONE);
								iv_header.setVisibility(View.VISIBLE);
								imageLoader.DisplayImage(c1.getString(TAG_HEADERIMAGE), iv_header);
											
							}
							else if(addid.equals("7")||addid.equals("0"))
							{
							
								tv_headertext.setVisibility(View.GONE);
								iv_header.setVisibility(View.VISIBLE);
								iv_header.setImageResource(R.drawable.headerimage);
							}
							
							else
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
			    	         
						// An f_footer of "1" lets b_flage choose: "4" gives scrolling text, "6" an
						// ImageLoader image, "5" an Ion load, and any other value the banner ad;
						// any other f_footer value also gives the banner.
						if(c1.getString("f_footer").equals("1"))
						{
				
							String footerid=c1.getString(TAG_FOOTERID);
	    	            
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
							}
							else if(footerid.equals("5"))
							{
								tv_footertext.setVisibility(View.GONE);
								iv_footer.setVisibility(View.VISIBLE);
								Ion.with(iv_footer)
	    	    	    	            .load(c1.getString(TAG_FOOTERRIMAGE));
							}
							else
							{
								// The AdMob banner replaces the whole footer container rather than
								// sitting inside it.
								AdView mAdView = (AdView) findViewById(R.id.adView);
								lv_footer.setVisibility(View.GONE);
								mAdView.setVisibility(View.VISIBLE);
						        mAdView.loadAd(new AdRequest.Builder().build());
							}
		    	    	
						}
						else
						{
							AdView mAdView = (AdView) findViewById(R.id.adView);
							lv_footer.setVisibility(View.GONE);
							mAdView.setVisibility(View.VISIBLE);
					        mAdView.loadAd(new AdRequest.Builder().build());
						}
	                }
				}
				catch (JSONException e)
				{
					// A JSON error leaves the header and footer as set so far, because the steps
					// above change the views one at a time.
					e.printStackTrace();
				}
			}
		}
}

/*
 * Lets the user post a comment on one image, identified by the "imgid" extra, and lists that
 * image's comments. onCreate builds the URLs and starts LoadAllAdds, which shows the progress
 * dialog and fetches the header/footer record. Its onPostExecute starts LoadAllComment and lays
 * out the views. LoadAllComment fetches the comments, records a count per image in the local
 * database, refills the adapter's lists and dismisses the dialog that LoadAllAdds opened, so the
 * two tasks must run in that order. The send button has two states driven by firsttime_click: a
 * tap while it reads Send posts the comment, a tap while it reads Ok closes the screen, and any
 * edit switches it back to Send.
 */
package com.elrinex.media;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Comment_class extends Activity {
	/**
	 * One parser is shared by the ad task, the comment loader and the post task.
	 */
	JSONParser jparser = new JSONParser();

	EditText et_comment, et_name;
	Button btn_commentok;
	ListView list_comment;
	String url_comment, url_comment_load;
	/**
	 * email is the last device Google account name that matches the email pattern, or null if none
	 * matches.
	 */
	String get_url_comment, email, password, URL_ADD;
	/**
	 * Keeps a comment count for each image id; LoadAllComment reads and writes it.
	 */
	DatabaseHandler db;

	/**
	 * Must be a decimal integer, because LoadAllComment passes it to Integer.parseInt.
	 */
	String imgid;
	JSONObject json, pendingjson;
	private static final String TAG_SUCCESS = "success";

	private static final String TAG_PRODUCTADD = "products";
	private static final String TAG_ADDID = "a_flage";
	private static final String TAG_FOOTERID = "b_flage";
	private static final String TAG_FOOTERTEXT = "b_name";
	private static final String TAG_FOOTERRIMAGE = "b_path";
	private static final String TAG_FOOTERGIF = "b_path";
	private static final String TAG_HEADERTEXT = "name";
	private static final String TAG_HEADERIMAGE = "path";
	private static final String TAG_HEADERGIF = "path";
	ImageLoader imageLoader;
	/**
	 * True means the next tap on the button sends the comment; false means the next tap closes the
	 * activity.
	 */
	boolean firsttime_click = true;
	Animation animadd1, animadd2;
	AdView mAdView;

	Comment_adapter adapter;
	SharedPreferences.Editor editor;
	SharedPreferences sharedpreferences;
	/**
	 * all_comment and comment_name are parallel lists passed to the adapter, so index i of each
	 * belongs to the same comment and they must always change together.
	 */
	ArrayList<String> all_comment = new ArrayList<String>();
	ArrayList<String> comment_name = new ArrayList<String>();
	/**
	 * LoadAllComment replaces this list with the image ids read from the database.
	 */
	List<Integer> getallid = new ArrayList<Integer>();
	/**
	 * Shown by LoadAllAdds and dismissed by LoadAllComment, not by the task that opened it.
	 */
	ProgressDialog pDialog1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_image);

		db = new DatabaseHandler(this);
		list_comment = (ListView) findViewById(R.id.list);
		et_comment = (EditText) findViewById(R.id.et_comment);
		TextView tv_emailid = (TextView) findViewById(R.id.tv_emailid);
		et_name = (EditText) findViewById(R.id.et_name);
		btn_commentok = (Button) findViewById(R.id.btn_commentsend);

		Intent getintent = getIntent();

		imgid = getintent.getStringExtra("imgid");
		password = getintent.getStringExtra("passw");
		// The password is percent-escaped the same way as in the ad request of the other screens.
		URL_ADD = GlobalVal.Url + "get_all_member_add.php?password="
				+ Uri.encode(password);
		imageLoader = new ImageLoader(this);

		animadd1 = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.move);
		animadd2 = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.move);

		sharedpreferences = getApplicationContext().getSharedPreferences(
				"Comment", Context.MODE_PRIVATE);
		editor = sharedpreferences.edit();

		// for add
		new LoadAllAdds().execute();

		url_comment = GlobalVal.Url + "get_all_user_comment_select.php";
		get_url_comment = GlobalVal.Url + "get_all_user_comment.php?img_id="
				+ imgid;

		// Pattern for email

		Pattern emailPattern = Patterns.EMAIL_ADDRESS;
		// Only accounts of the Google type are checked against the email pattern.
		Account[] accounts = AccountManager.get(this).getAccountsByType(
				"com.google");
		// The loop does not stop at the first match, so with two matching accounts the later one
		// in the array is used.
		for (Account account : accounts) {
			if (emailPattern.matcher(account.name).matches()) {
				email = account.name;
			}
		}

		tv_emailid.setText("Sender : " + email);

		// Editing either field re-arms sending, so a changed comment can be posted again after an
		// earlier post.
		et_name.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				firsttime_click = true;

				btn_commentok.setText("Send");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		et_comment.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				firsttime_click = true;

				btn_commentok.setText("Send");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		btn_commentok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// On the first tap the flag drops and the label changes to Ok before the input is
				// checked.
				if (firsttime_click) {
					firsttime_click = false;
					btn_commentok.setText("Ok");

					InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					// The keyboard is hidden before validation, so an error set on a field is not
					// covered by it.
					inputManager.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);

					String comment = et_comment.getText().toString();
					String name = et_name.getText().toString();
					TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
					String IMEI_Number = telephonyManager.getDeviceId();

					// The name is checked before the comment, so when both are empty only the name
					// field shows an error.
					if (et_name.getText().toString().equals(""))
						et_name.setError("Enter Name");

					else if (et_comment.getText().toString().equals(""))
						et_comment.setError("Enter Comment");

					else {

						// The list is final so the anonymous task below can read it.
						final List<NameValuePair> params = new ArrayList<NameValuePair>();

						Log.d("id", imgid + "\n" + comment + "\n" + name
								+ "\n" + email + "\n" + IMEI_Number);

						// The server receives five form fields: the image id, the device id, the
						// comment text, the name and the email.
						params.add(new BasicNameValuePair("img_id", imgid));
						params.add(new BasicNameValuePair("comment_ime",
								IMEI_Number));
						params.add(new BasicNameValuePair("comment", comment));
						params.add(new BasicNameValuePair("comment_name", name));
						params.add(new BasicNameValuePair("comment_email",
								email));

						// sent off the UI thread; this task's own json, so that LoadAllComment's
						// can't take its place
						new AsyncTask<String, String, String>() {
							JSONObject json;
							int success;

							protected String doInBackground(String... args) {
								// getting JSON obect
								json = jparser.makeHttpRequest(url_comment, "POST",
										params);
								return null;
							}

							protected void onPostExecute(String file_url) {
								try {

									// A success value of 1 triggers a reload of the list; any
									// other value leaves the button ready to send again.
									success = json.getInt(TAG_SUCCESS);
									Log.d("success", String.valueOf(success));

									if (success == 1) {
										btn_commentok.setText("Ok");
										new LoadAllComment().execute();
									}

								} catch (JSONException e) {
									e.printStackTrace();
								}
								// not stored: the next tap sends again
								if (success != 1) {
									firsttime_click = true;
									btn_commentok.setText("Send");
								}
							}
						}.execute();

					}
				} else {
					// A second tap, once the button reads Ok, closes the screen.
					finish();
				}

			}
		});
	}

	/**
	 * Unlike Adminmessage, this task keeps its response and array in its own fields, so each run
	 * starts with fresh values.
	 */
	class LoadAllAdds extends AsyncTask<String, String, String> {

		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog stays up across both tasks and is closed only in
			// LoadAllComment.onPostExecute.
			pDialog1 = new ProgressDialog(Comment_class.this);
			pDialog1.setMessage("Please wait...");
			pDialog1.setIndeterminate(false);
			pDialog1.setCancelable(false);
			pDialog1.show();
		}

		JSONArray addarray;
		JSONObject json1;

		/**
		 * getting All products from url
		 * */
		@Override
		protected String doInBackground(String... args) {
			// Building Parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// getting JSON string from URL
			json1 = jparser.makeHttpRequest(URL_ADD, "POST", params);

			try {

				// Checking for SUCCESS TAG
				int success = json1.getInt(TAG_SUCCESS);

				if (success == 1) {
					addarray = json1.getJSONArray(TAG_PRODUCTADD);

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;
		}

		/**
		 * After completing background task start loading the comments and
		 * show the ads
		 * **/
		@Override
		protected void onPostExecute(String file_url) {

			// The comment load is started before the layout code, so it runs even when parsing the
			// layout record throws below.
			new LoadAllComment().execute();

			// These ids belong to the comment screen's layout; the mode logic that follows matches
			// the one in Adminmessage.
			TextView tv_headertext = (TextView) findViewById(R.id.tv_comment_header);
			ImageView iv_header = (ImageView) findViewById(R.id.iv_comment_header);
			TextView tv_footertext = (TextView) findViewById(R.id.tv_comment_footer);
			ImageView iv_footer = (ImageView) findViewById(R.id.iv_comment_footer);
			LinearLayout lv_footer = (LinearLayout) findViewById(R.id.tab_footer);

			try {
				// A response without "products", or with an empty array, throws here and leaves
				// the header and footer as the layout defined them.
				addarray = json1.getJSONArray(TAG_PRODUCTADD);
				JSONObject allobject = addarray.getJSONObject(0);
				String success = json1.getString(TAG_SUCCESS);

				if (success.equals("1")) {
					// Header mode: "1" gives animated text, "3" an ImageLoader image, "7" or "0"
					// the bundled drawable, and any other value an Ion image.
					if (allobject.getString("f_header_add").equals("1")) {

						lv_footer.setVisibility(View.VISIBLE);
						String header_id = allobject.getString(TAG_ADDID);
						if (header_id.equals("1")) {
							iv_header.setVisibility(View.GONE);
							tv_headertext.setVisibility(View.VISIBLE);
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

					// Footer mode: "4" gives animated text, "6" an ImageLoader image, "5" an Ion
					// image, and any other value, or "f_footer" other than "1", the banner ad.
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
							// The custom footer container is hidden and the AdView takes its
							// place.
							AdView mAdView = (AdView) findViewById(R.id.adView);
							lv_footer.setVisibility(View.GONE);
							mAdView.setVisibility(View.VISIBLE);
							AdRequest adRequest = new AdRequest.Builder()
									.build();
							mAdView.loadAd(adRequest);

						}

					} else {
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

	/**
	 * Loads the image's comments, runs after LoadAllAdds and after each successful post, and fills
	 * the shared lists on the UI thread.
	 */
	class LoadAllComment extends AsyncTask<String, String, String> {

		// Array of Strings to store products
		JSONArray products;
		/**
		 * Starts at 0, so a failed request or a parse error leaves the shown list unchanged.
		 */
		int success;
		// filled off the UI thread, then handed to the adapter's lists in onPostExecute
		ArrayList<String> comments = new ArrayList<String>();
		ArrayList<String> names = new ArrayList<String>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * getting All products from url
		 * */
		@Override
		protected String doInBackground(String... args) {
			// Building Parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();

			// getting JSON string from URL
			json = jparser.makeHttpRequest(get_url_comment, "POST", params);

			// Check your log cat for JSON response
			Log.d("All Products: ", json.toString());
			System.out.println("allll  " + json.toString());

			try {
				// Checking for SUCCESS TAG
				success = json.getInt(TAG_SUCCESS);
				System.out.println("allll  " + success);

				if (success == 1) {
					// products found
					// Getting Array of products

					products = json.getJSONArray("products");
					// The id list is re-read from the database on every load.
					getallid = db.Getallid();
					int img_id = Integer.parseInt(imgid);
					// img_id is autoboxed, so contains compares ids by value. A known image gets
					// its stored count set to the number of comments returned; a new image is
					// stored with 1. For example, five comments on a new image store 1, and the
					// next load stores 5.
					if (getallid.contains(img_id))
						db.updateoldcomment(img_id, products.length());
					else
						db.addnewcomment(img_id, 1);

					// looping through All products
					for (int i = 0; i < products.length(); i++) {
						JSONObject c = products.getJSONObject(i);

						// Storing each json item in variable
						String comment = c.getString("comment");
						String com_name = c.getString("comment_name");
						comments.add(comment);
						names.add(com_name);

					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;
		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		@Override
		protected void onPostExecute(String file_url) {
			// The dialog is already closed when this task runs after a post, hence the isShowing
			// check.
			if (pDialog1.isShowing())
				pDialog1.dismiss();

			if (success == 1) {
				// the lists are refilled, not appended to, so no comment appears twice
				all_comment.clear();

				comment_name.clear();
				all_comment.addAll(comments);
				comment_name.addAll(names);

				// Both lists are reversed together so the pairs stay aligned; server order [c1,
				// c2, c3] is shown as [c3, c2, c1].
				Collections.reverse(all_comment);
				Collections.reverse(comment_name);

				// A new adapter is built on each load over the same two lists.
				adapter = new Comment_adapter(Comment_class.this, all_comment,
						comment_name);
				list_comment.setAdapter(adapter);
				adapter.notifyDataSetChanged();

			}

		}

	}

}

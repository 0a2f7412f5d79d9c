/*
 * Shows a swipeable full-screen gallery of the image URLs passed in the starting Intent, with
 * header and footer banners, an unread-comment count, an add/remove album toggle and a share
 * button. onCreate reads the extras, builds the server URLs from GlobalVal.Url and the password,
 * and starts LoadAllcomment and LoadAllAdds. LoadAllAdds fetches the banner and image-list JSON
 * off the main thread, then in onPostExecute sets up the banners, the button listeners and the
 * ViewPager. The static position field is shared by the pager, the comment and print buttons and
 * Share, and index i of idarrray and flagarray is read for pager page i. LoadAllcomment stores
 * per-image comment counts in DatabaseHandler, and onPageScrolled reads them back.
 */
package com.elrinex.media;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Cache;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.koushikdutta.ion.Ion;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements AnimationListener only to register itself on the two banner animations; its three
 * callbacks do nothing.
 */
public class FullScreenImage extends Activity implements
		Animation.AnimationListener {

	/**
	 * Set in onCreate from the password and folder name and read by LoadAllAdds and the print
	 * click; being static, a later instance of this activity overwrites it.
	 */
	private static String printurl;
	/**
	 * Endpoint the print click posts an image id and its new flag value to.
	 */
	private static String printupdate;

	private static final String TAG_Printid = "id";
	private static final String TAG_Flage = "flage";

	private static final String TAG_HEADERTEXT = "name";
	/**
	 * TAG_HEADERGIF and TAG_HEADERIMAGE name the same key; which loader reads it depends on the
	 * a_flage value.
	 */
	private static final String TAG_HEADERGIF = "path";
	private static final String TAG_HEADERIMAGE = "path";

	private static final String TAG_FOOTERTEXT = "b_name";
	/**
	 * As with the header keys, both footer path tags read b_path, and b_flage picks the loader.
	 */
	private static final String TAG_FOOTERGIF = "b_path";
	private static final String TAG_FOOTERRIMAGE = "b_path";

	private static final String TAG_ADDID = "a_flage";
	private static final String TAG_FOOTERID = "b_flage";

	/**
	 * Read with getString and compared to "1" for the banner response, but with getInt for the
	 * image-list and comment responses.
	 */
	private static final String TAG_SUCCESS = "success";
	private static final String TAG_PrintSUCCESS = "success";

	private String URL_ADD;
	private static final String TAG_PRODUCTADD = "products";
	ArrayList<HashMap<String, String>> AddList;
	ArrayList<HashMap<String, String>> productsList;
	/**
	 * Ids and flags of the folder's images in server order, rebuilt in LoadAllAdds.onPostExecute
	 * and on every print click.
	 */
	ArrayList<String> idarrray;
	ArrayList<String> flagarray;

	JSONArray addarray = null;
	JSONArray printarray = null;
	JSONArray feedArray;
	JSONObject feedObj;
	JSONObject json1;
	JSONObject jsonprint;
	JSONObject jsonprintlist;
	/**
	 * One parser shared by the background tasks and the print click handler.
	 */
	JSONParser jParser = new JSONParser();
	List<NameValuePair> params1 = new ArrayList<NameValuePair>();
	/**
	 * Shared list that the print click clears and refills before each post; the doInBackground
	 * methods build their own local lists instead.
	 */
	List<NameValuePair> params = new ArrayList<NameValuePair>();

	private ProgressDialog pDialog1;

	ImageView imageDetail;
	DisplayImageOptions options;
	com.nostra13.universalimageloader.core.ImageLoader imageLoader;
	private String[] image;
	Context context;

	@Override
	public void onAnimationEnd(Animation animation) {

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	Animation animadd1, animadd2;

	TextView tv_headertext, tv_footertext;
	ImageView iv_header, iv_footer,iv_printed;
	private ProgressDialog pDialog;

	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	LinearLayout ll_selected;
	TextView tv_unreadcomment;
	TextView tv_breakingnews;
	/**
	 * Holds the "counter" extra; when it is empty the visibility of ll_selected is left as laid
	 * out.
	 */
	String count = "";
	// We can be in one of these 3 states
	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	int mode = NONE;
	// Remember some things for zooming
	PointF startPoint = new PointF();
	PointF midPoint = new PointF();
	float oldDist = 1f;
	ViewPager vp_image;
	String breaking;
	String foterid;

	Button btn_imgshare, btn_printbutton, btn_comment;
	Button btn_print;

	ArrayList<String> patharray = new ArrayList<String>();

	String[] imageid;
	String URL_Comment;
	String password;

	String header_permission;

	String footer_permission;

	String[] path;

	String addid;
	/**
	 * Current page index, set from the Intent and by onPageSelected; being static it is shared
	 * across instances.
	 */
	static int position;

	String foldername;

	Bitmap headerimage;

	Bitmap footerimage;

	SharedPreferences shpref;

	String print_flag;

	DatabaseHandler db;

	TextView tv_selected_image;
	String[] imageflage;
	SharedPreferences sharedpreferences;
	SharedPreferences.Editor editor; 
	/**
	 * Working copy of the number in tv_selected_image, parsed back from the text before each
	 * change.
	 */
	int ct = 0;

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fullscreen_view);
		// Permitting everything lets the print click handler run its HTTP requests on the main
		// thread without StrictMode throwing for network access there.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		db = new DatabaseHandler(this);
		shpref = getApplicationContext().getSharedPreferences("Print_flag",
				Context.MODE_PRIVATE);

		tv_breakingnews = (TextView) findViewById(R.id.tv_imgcommon_news);
		tv_breakingnews.setSelected(true);
		vp_image = (ViewPager) findViewById(R.id.pagerfullscreen);
		ll_selected = (LinearLayout) findViewById(R.id.linear_selected);
		btn_imgshare = (Button) findViewById(R.id.btn_img_share);
		btn_printbutton = (Button) findViewById(R.id.printbutton);
		btn_comment = (Button) findViewById(R.id.btn_comment);
		tv_unreadcomment = (TextView) findViewById(R.id.tv_unreadcomment);
		tv_selected_image = (TextView) findViewById(R.id.tv_selected_image);
		Intent i = getIntent();
		// Each URL in this list becomes one pager page.
		patharray = i.getStringArrayListExtra("Listofurl");
		System.out.println("gjk--" + patharray);
		foldername = i.getStringExtra("foldername");

		position = i.getExtras().getInt("position");

		password = i.getExtras().getString("password");

		breaking = i.getStringExtra("breaking");
		count = i.getStringExtra("counter");
		System.out.println("gjk--" + i.getStringExtra("counter"));

		// A non-empty counter must be an integer string: "3" shows ll_selected with 3, while "0"
		// or a negative value hides it.
		if (!count.equals("")) {
			if (Integer.parseInt(count) > 0) {
				ll_selected.setVisibility(View.VISIBLE);
				tv_selected_image.setText(count);
			} else {
				ll_selected.setVisibility(View.GONE);
			}
		}

		tv_headertext = (TextView) findViewById(R.id.tv_tab_header_fullscreen);
		iv_header = (ImageView) findViewById(R.id.iv_tab_header_fullscreen);

		tv_footertext = (TextView) findViewById(R.id.tv_tab_footer);
		iv_footer = (ImageView) findViewById(R.id.iv_tab_footer);

	
		// Uri.encode keeps characters such as spaces or & in the password from breaking the query
		// string.
		URL_ADD = GlobalVal.Url + "get_all_member_add.php?password=" + Uri.encode(password);
		System.out.println("jh--" + foldername);
		printurl = GlobalVal.Url + "get_all_images.php?password=" + Uri.encode(password)
				+ "&foldernameget="+ Uri.encode(foldername);
		// Uri.encode already turns spaces in the encoded parts into %20, so this only changes
		// spaces elsewhere in the URL.
		printurl =printurl.replaceAll(" ", "%20");
		printupdate =GlobalVal.Url +"set_image_flage.php";
		tv_breakingnews.setText(breaking);
		URL_Comment = GlobalVal.Url
				+"get_all_image_comment_count.php?password=" + Uri.encode(password);
		// Runs independently of LoadAllAdds and is started again on every page selection.
		new LoadAllcomment().execute();

		// Until this task's onPostExecute runs, the pager has no adapter and the print, comment
		// and share buttons have no listeners.
		new LoadAllAdds().execute();
		// Two separate instances of the same animation, so the header and footer text each run
		// their own.
		animadd1 = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.move);
		animadd2 = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.move);

		animadd2.setAnimationListener(this);
		animadd1.setAnimationListener(this);

	}

	/**
	 * Fetches the banner settings and the folder's image list in one background pass, then builds
	 * all the interactive UI on the main thread.
	 */
	class LoadAllAdds extends AsyncTask<String, String, String> {
		/**
		 * The project's own ImageLoader, not the Universal Image Loader field of the same name; it
		 * loads header and footer images for codes "3" and "6".
		 */
		ImageLoader imageLoader = new ImageLoader(context);

		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Not cancelable, so the screen stays blocked until both requests finish.
			pDialog1 = new ProgressDialog(FullScreenImage.this);
			pDialog1.setMessage("Please wait...");
			pDialog1.setIndeterminate(false);
			pDialog1.setCancelable(false);
			pDialog1.show();

		}

		/**
		 * getting the ads from url
		 * */
		@Override
		protected String doInBackground(String... args) {
			// Building Parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// getting JSON string from URL
			json1 = jParser.makeHttpRequest(URL_ADD, "POST", params);
			System.out.println("hgjfdvd--" + json1);
			// Both requests go out one after another with an empty parameter list, so all their
			// inputs travel in the URL query strings.
			jsonprintlist = jParser.makeHttpRequest(printurl, "POST", params);

			return null;
		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		@Override
		protected void onPostExecute(String file_url) {
			// dismiss the dialog after getting the ads
			if (pDialog1.isShowing()) {
				pDialog1.dismiss();
			}

			final LinearLayout lv_footer = (LinearLayout) findViewById(R.id.tab_footer);
			// A JSONException anywhere in this block, such as a missing key, skips every later
			// step, including the pager setup and the button listeners.
			try {
				String success = json1.getString(TAG_SUCCESS);
				if (success.equals("1")) {
					// read only on success, so a member with no ads still gets the photos below
					addarray = json1.getJSONArray(TAG_PRODUCTADD);

					// Only the first element of the array configures the banners.
					JSONObject c = addarray.getJSONObject(0);

					String header_add_permission = c
							.getString("f_header_add");
					// With f_header_add "1", a_flage chooses the header: "1" shows animated text,
					// "3" an image through the project loader, "7" or "0" the bundled drawable,
					// and any other value loads the path through Ion. Any other permission value
					// shows the bundled drawable.
					if (header_add_permission.equals("1")) {
						// The footer container is made visible here; the footer branch below may
						// hide it again.
						lv_footer.setVisibility(View.VISIBLE);
						String addid = c.getString(TAG_ADDID);
						if (addid.equals("1")) {

							iv_header.setVisibility(View.GONE);
							tv_headertext.setVisibility(View.VISIBLE);
							tv_headertext.startAnimation(animadd1);
							tv_headertext.setText(c.getString(TAG_HEADERTEXT));
						} else if (addid.equals("3")) {
							tv_headertext.setVisibility(View.GONE);
							iv_header.setVisibility(View.VISIBLE);
							imageLoader.DisplayImage(c.getString(TAG_HEADERIMAGE),
									 iv_header);
						} else if (addid.equals("7") || addid.equals("0")) {

							tv_headertext.setVisibility(View.GONE);
							iv_header.setVisibility(View.VISIBLE);
							iv_header.setImageResource(R.drawable.headerimage);
						} else {
							tv_headertext.setVisibility(View.GONE);
							iv_header.setVisibility(View.VISIBLE);
							Ion.with(iv_header).load(c.getString(TAG_HEADERGIF));
						}
					} else {
						tv_headertext.setVisibility(View.GONE);
						iv_header.setVisibility(View.VISIBLE);
						iv_header.setImageResource(R.drawable.headerimage);
					}

					String footer_add_permission = c.getString("f_footer");
					// With f_footer "1", b_flage "4" shows animated text, "6" an image through the
					// project loader, and "5" loads through Ion; any other code, or any other
					// permission value, hides the footer container and loads an AdView banner
					// instead.
					if (footer_add_permission.equals("1")) {
						String footerid = c.getString(TAG_FOOTERID);
						if (footerid.equals("4")) {
							iv_footer.setVisibility(View.GONE);
							tv_footertext.setVisibility(View.VISIBLE);
							tv_footertext.startAnimation(animadd2);
							tv_footertext.setText(c.getString(TAG_FOOTERTEXT));

						} else if (footerid.equals("6")) {

							tv_footertext.setVisibility(View.GONE);
							iv_footer.setVisibility(View.VISIBLE);
							imageLoader.DisplayImage(c.getString(TAG_FOOTERRIMAGE),
									 iv_footer);
						} else if (footerid.equals("5")) {

							tv_footertext.setVisibility(View.GONE);
							iv_footer.setVisibility(View.VISIBLE);
							Ion.with(iv_footer).load(c.getString(TAG_FOOTERGIF));

						} else {
							AdView mAdView = (AdView) findViewById(R.id.adView);
							lv_footer.setVisibility(View.GONE);
							mAdView.setVisibility(View.VISIBLE);
							AdRequest adRequest = new AdRequest.Builder().build();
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
				btn_comment.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Returns when the list holds no id for the current page, for example when
						// the image list failed and idarrray is empty.
						if (position >= idarrray.size()) return;

						Intent ii = new Intent(FullScreenImage.this,
								Comment_class.class);
						ii.putExtra("imgid", idarrray.get(position));
						ii.putExtra("passw", password);
						startActivity(ii);
					}
				});

				// Read once at setup; only the exact value "0" blocks the print toggle.
				print_flag = shpref.getString("print_flag", "");

				idarrray = new ArrayList<String>();
				flagarray = new ArrayList<String>();
				// json1 is reused to hold the image-list response fetched in doInBackground.
				json1 = jsonprintlist;

				System.out.println("jhk--" + json1);

				try {
					// Any parse failure is swallowed, leaving both lists empty, so the comment
					// button and onPageScrolled return early.
					int success1 = json1.getInt(TAG_SUCCESS);
					if (success1 == 1) {
						printarray = json1.getJSONArray(TAG_PRODUCTADD);
						for (int ii = 0; ii < printarray.length(); ii++) {
							JSONObject c1 = printarray.getJSONObject(ii);
							String id = c1.getString(TAG_Printid);
							String flag = c1.getString(TAG_Flage);
							idarrray.add(id);
							flagarray.add(flag);
						}
					}
				} catch (Exception exception) {
				}

				btn_printbutton.setOnClickListener(new View.OnClickListener() {

					@SuppressLint("ResourceAsColor")
					@Override
					public void onClick(View v) {

						// Clears the Volley cache of the app-wide request queue on every tap,
						// before the permission check.
						Cache cache = AppController.getInstance().getRequestQueue()
								.getCache();
						cache.clear();

						if (print_flag.equals("0")) {
							Toast.makeText(FullScreenImage.this,
									"You Are Not Permited", Toast.LENGTH_LONG)
									.show();
						} else {
							// The list is shared across clicks, so without clearing it the pairs
							// from earlier taps would be posted again.
							params.clear();

							idarrray = new ArrayList<String>();
							flagarray = new ArrayList<String>();
							// Refetches the image list so the flag toggled below reflects the
							// server's current value.
							json1 = jParser.makeHttpRequest(printurl, "POST",
									params);

							System.out.println("jhk--" + json1);

							try {
								int success1 = json1.getInt(TAG_SUCCESS);
								if (success1 == 1) {
									printarray = json1.getJSONArray(TAG_PRODUCTADD);
									for (int i = 0; i < printarray.length(); i++) {
										JSONObject c1 = printarray.getJSONObject(i);
										String id = c1.getString(TAG_Printid);
										String flag = c1.getString(TAG_Flage);
										idarrray.add(id);
										flagarray.add(flag);
									}
								}
							} catch (Exception exception) {
							}

							// The body runs only when i equals position, so exactly one update is
							// sent when position is within the list: with 5 flags, position 2
							// posts once and position 7 posts nothing.
							for (int i = 0; i < flagarray.size(); i++) {
								if (i == position) {
									// Flag "0" posts flag 1 with the image id; any other value
									// posts flag 0.
									if (flagarray.get(position).equals("0")) {
										params.add(new BasicNameValuePair(
												TAG_Flage, "1"));
										params.add(new BasicNameValuePair(
												TAG_Printid, idarrray
														.get(position)));

										jsonprint = jParser
												.makeHttpRequest(printupdate,
														"POST", params);
										// The local flag changes whatever the server replies,
										// while the counter and label below change only on success
										// 1.
										flagarray.set(position, "1");

										System.out.println("jsonprint--"
												+ jsonprint+" "+printupdate+" "+params);

										try {
											int success = jsonprint
													.getInt(TAG_PrintSUCCESS);

											if (success == 1) {
												// Skipped when the counter text is empty; otherwise
												// "3" becomes "4".
												if (!tv_selected_image.getText()
														.equals("")) {
													ct = Integer
															.parseInt(tv_selected_image
																	.getText()
																	.toString());
													ct++;
													tv_selected_image.setText(""
															+ ct);
												}

												btn_printbutton
														.setText("Remove From Album");
												btn_printbutton
														.setTextColor(Color
																.parseColor("#181407"));

											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									} else {
										params.add(new BasicNameValuePair(
												TAG_Flage, "0"));
										params.add(new BasicNameValuePair(
												TAG_Printid, idarrray
														.get(position)));

										jsonprint = jParser
												.makeHttpRequest(printupdate,
														"POST", params);
										flagarray.set(position, "0");

										try {
											int success = jsonprint
													.getInt(TAG_PrintSUCCESS);

											if (success == 1) {
												// Mirrors the add branch: "4" becomes "3", and the
												// label goes back to "Add To Album".
												if (!tv_selected_image.getText()
														.equals("")) {
													ct = Integer
															.parseInt(tv_selected_image
																	.getText()
																	.toString());
													ct--;
													tv_selected_image.setText(""
															+ ct);
												}

												btn_printbutton
														.setText("Add To Album");
												btn_printbutton
														.setTextColor(Color.WHITE);
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}

									}

								}
							}
							
						}

					}
				});
				
				// Copies the URL list into an array of the same size for the adapter.
				path = new String[patharray.size()];
				patharray.toArray(path);
				System.out.println("kjo--" + patharray.toArray(path));
				// The GalleryImage constructor stores this array in the image field, which Share
				// later indexes by position.
				vp_image.setAdapter(new GalleryImage(FullScreenImage.this,
						patharray.toArray(path)));
				vp_image.setCurrentItem(position);

				vp_image.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int arg0) {
						// Keeps the static position on the visible page so the comment, print and
						// share actions target it, and refreshes the stored comment counts.
						position = arg0;
						new LoadAllcomment().execute();

					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
						// Runs repeatedly during swipes with the index of the leftmost visible
						// page, refreshing the unread count and the album button label from that
						// page's stored data.
						if (arg0 >= idarrray.size()) return;
						int new_id = Integer.parseInt(idarrray.get(arg0));
						int new_comment = db.Getnewcommnent(new_id);
						int old_comment = db.Getoldcommnent(new_id);
						// Unread count is the server count minus the last seen count: 7 new and 5
						// old shows 2.
						int unread_comment = new_comment - old_comment;
						tv_unreadcomment.setText("" + unread_comment);

						if (flagarray.get(arg0).equals("0")) {
							btn_printbutton.setText("Add To Album");
							btn_printbutton.setTextColor(Color.WHITE);

						} else {
							btn_printbutton.setText("Remove From Album");
							btn_printbutton.setTextColor(Color
									.parseColor("#181407"));

						}
					}

					@Override
					public void onPageScrollStateChanged(int arg0) {

					}

				});
				btn_imgshare.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Share downloads the image at the current position before offering it.
						new Share().execute();
					}
				});

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Pager adapter that inflates one page per URL and loads it through the Universal Image Loader
	 * singleton with a progress spinner.
	 */
	class GalleryImage extends PagerAdapter {

		String flage;
		private LayoutInflater inflater;

		Context activity;
		Boolean printed1 = true;

		GalleryImage(Context activity, String[] imageArray) {
			// Writes the activity's image field, not a field of the adapter.
			image = imageArray;
			this.activity = activity;
			imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
			imageLoader.init(ImageLoaderConfiguration.createDefault(activity));
			// Uses the launcher icon on loading, empty URI or failure, caches in memory and on
			// disk, applies EXIF orientation, and decodes as RGB_565 at two bytes per pixel
			// instead of four.
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.ic_launcher)
					.showImageForEmptyUri(R.drawable.ic_launcher)
					.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
					.cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
					.build();
		}

		@Override
		public int getCount() {
			return image.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object is its own root view, as instantiateItem returns it.
			return view.equals(object);
		}

		@SuppressLint({ "InflateParams", "ResourceAsColor" })
		@Override
		public Object instantiateItem(ViewGroup view, final int position) {
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final View itemView = inflater.inflate(R.layout.item_pager_image,
					view, false);

			final ImageView imageView = (ImageView) itemView
					.findViewById(R.id.pagerimage);
			final ProgressBar spinner = (ProgressBar) itemView
					.findViewById(R.id.loading);
			// A faded launcher icon, alpha 45 of 255, shows until the image arrives.
			Drawable background = getResources().getDrawable(R.drawable.ic_launcher);
			background.setAlpha(45);
			imageView.setImageDrawable(background);

			com.nostra13.universalimageloader.core.ImageLoader.getInstance()
					.displayImage(image[position], imageView, options,
					new SimpleImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
							spinner.setProgress(0);
							spinner.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							spinner.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							spinner.setVisibility(View.GONE);
						}
					}, new ImageLoadingProgressListener() {

						@Override
						public void onProgressUpdate(String imageUri,
								View view, int current, int total) {
							// Percent of bytes received: 512 of 2048 sets 25.
							spinner.setProgress(Math.round(100.0f * current
									/ total));

						}
					});
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				// Passes the page's URL, not a bitmap, under the "bitmap" extra.
				Intent ii=new Intent(getApplicationContext(),Popup_Image.class);
						ii.putExtra("bitmap", image[position]);
						startActivity(ii);
				
								
				}
			});
			// The PagerAdapter contract requires instantiateItem to add the page to the container
			// itself.
			view.addView(itemView);

			return itemView;
		}

		/**
		 * The cast requires the item_pager_image root to be a RelativeLayout.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((RelativeLayout) object);

		}
	}

	/**
	 * Configures the Universal Image Loader singleton: priority NORM_PRIORITY minus 2 (3), one
	 * cached size per URI in memory, MD5-named disk files, a 500 MB (524,288,000 byte) disk cache,
	 * and LIFO order so the most recent request loads first.
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
				context);
		config.threadPriority(Thread.NORM_PRIORITY - 2);
		config.denyCacheImageMultipleSizesInMemory();
		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		config.diskCacheSize(500 * 1024 * 1024);
		config.tasksProcessingOrder(QueueProcessingType.LIFO);
		config.writeDebugLogs();
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config.build());
	}

	/**
	 * Fetches per-image comment counts and writes them into the local database in the background;
	 * nothing updates on completion, and onPageScrolled reads the stored values.
	 */
	class LoadAllcomment extends AsyncTask<String, String, String> {

		JSONArray commentarray = null;

		List<Integer> getallid = new ArrayList<Integer>();

		JSONObject json2;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... args) {
			// Building Parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// getting JSON string from URL
			json2 = jParser.makeHttpRequest(URL_Comment, "POST", params);

			System.out.println("hgj--" + json2);

			try {
				int success = json2.getInt(TAG_SUCCESS);
				if (success == 1) {
					commentarray = json2.getJSONArray("data");

					// Ids already stored get their count updated; any others are inserted.
					getallid = db.Getallid();
					for (int i = 0; i < commentarray.length(); i++) {
						JSONObject c1 = commentarray.getJSONObject(i);

						int id = c1.getInt("id");
						int commnet = c1.getInt("count");
						if (getallid.contains(id)) {

							db.updatenewcomment(id, commnet);
						} else {

							db.addnewcomment(id, commnet);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String file_url) {
		}
	}

	/**
	 * Downloads the current page's image to a fixed file on external storage, then opens a share
	 * chooser for it.
	 */
	class Share extends AsyncTask<String, String, String> {

		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(FullScreenImage.this);
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();
		}

		/**
		 * Downloading file in background thread
		 * */
		@Override
		protected String doInBackground(String... params) {
			int count;
			try {
				// Uses the static position, so the image shared is the page that onPageSelected
				// last reported.
				URL url = new URL(image[position]);
				URLConnection conexion = url.openConnection();
				conexion.connect();
				// Download Start
				// getting file length
				int lenghtOfFile = conexion.getContentLength();

				File folder = new File(
						Environment.getExternalStorageDirectory(), "/Media");

				if (!folder.exists()) {
					folder.mkdirs();
				}

				// A fixed file name, so each share overwrites the previous download.
				String outputPath = Environment.getExternalStorageDirectory()
						+ "/Media/Media.png";

				// Output stream to write file
				InputStream input = new BufferedInputStream(url.openStream());
				OutputStream output = new FileOutputStream(outputPath);

				byte data[] = new byte[1024];

				long total = 0;

				while ((count = input.read(data)) != -1) {
					total += count;
					// publishing the progress....
					publishProgress("" + (int) ((total * 100) / lenghtOfFile));

					// writing data to file
					output.write(data, 0, count);
				}

				// flushing output
				output.flush();

				// closing streams
				output.close();
				input.close();

			} catch (Exception e) {
				// Returns the exception text as the result; onPostExecute treats any non-null
				// result as a failed download.
				return e.toString();
			}

			return null;
		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		@Override
		protected void onPostExecute(String file_url) {
			pDialog.dismiss();
			// share the downloaded image, unless the download failed
			if (file_url != null) return;

			runOnUiThread(new Runnable() {

				@Override
				public void run() {

					final Intent sharingIntent = new Intent();
					sharingIntent.setAction(Intent.ACTION_SEND);
					sharingIntent.setType("image/png");
					// Points at the same Media/Media.png path the download wrote, as a file URI
					// with MIME type image/png.
					sharingIntent
							.putExtra(
									android.content.Intent.EXTRA_STREAM,
									Uri.parse("file:///sdcard/Media/Media.png"));

					startActivity(Intent.createChooser(sharingIntent,
							"Share Image by..."));

				}
			});

		}
	}

}

/*
 * Runs a password login screen that also shows a falling-leaf animation, a header and footer ad
 * area and a scrolling news line. onCreate wires the views and starts a half-second timer; each
 * tick posts to mHandler, which adds one animated leaf image. When a network is up, LoadAllAdds
 * and Loadbreakingnews fill the ad area and the news line. Submitting the password runs
 * LoadAllPassword, whose status fields either start Send_Login_Status or show one of three alert
 * dialogs, and only a success from Send_Login_Status opens MainTabActivity. Each AsyncTask's
 * doInBackground writes activity fields that its onPostExecute then reads on the main thread.
 */
package com.elrinex.media;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Enter_Password extends Activity implements Animation.AnimationListener {
	String flag;
	ProgressDialog pDialog;
	/**
	 * login_success is written by LoadAllPassword and login_success1 by Forget_method, and each is
	 * reset to 0 when its task starts, so 0 covers both a server failure and a response that could
	 * not be parsed.
	 */
	int login_success, login_success1;
	/**
	 * Passed through Html.fromHtml by alertfunctionforpending, so the br tag becomes a line break
	 * in the dialog.
	 */
	public static final String alertmsg = "<body><p><center>Pending Your Approval <br></br>Please Check Your Mail & Sms</center></p></body>";
	/**
	 * Static and overwritten before each connectivity check, both in onCreate and on every login
	 * click.
	 */
	public static ConnectivityManager cm;
	public static NetworkInfo netInfo;
	// variable for check in jsonobject
	String mobile_number, for_msg, uname, getname;
	private ProgressDialog pDialog1;
	ArrayList<String> allpass;
	// JSON node names
	private static final String TAG_SUCCESS = "success";
	/**
	 * Several keys share a JSON name, so lookups through different constants can read the same
	 * field of a record.
	 */
	private static final String TAG_SUCCESSPEND = "success";
	private static final String TAG_APPTITLE = "text_title";
	// forlogo
	private static final String TAG_LOGO = "logo_path";

	/**
	 * TAG_HEADERGIF and TAG_HEADERIMAGE both name "path", so the GIF and image header modes read
	 * the same value and differ only in which loader displays it; the footer pair works the same
	 * way with "b_path".
	 */
	private static final String TAG_HEADERGIF = "path";
	private static final String TAG_HEADERIMAGE = "path";
	private static final String TAG_FOOTERGIF = "b_path";
	private static final String TAG_FOOTERRIMAGE = "b_path";

	private static final String TAG_FOOTERTEXT = "b_name";
	private static final String TAG_HEADERTEXT = "name";
	private static final String TAG_ACTIVEFLAGE = "flage";
	/**
	 * Header and footer display modes are chosen separately, by the "a_flage" and "b_flage" values
	 * of the same record.
	 */
	private static final String TAG_FOOTERID = "b_flage";
	private static final String TAG_ADDID = "a_flage";

	TextView tv_title, tv_title11, tv_title12;
	/**
	 * LoadAllPassword compares the typed password with this field of every returned record to find
	 * the account.
	 */
	private static final String TAG_PASS = "uname";
	Animation animmode, animadd1, animadd2;
	ImageLoader imageLoader;
	EditText enterpassword, et_number;
	Button btn_go;
	ImageView iv_actionicon;
	// products JSONArray
	JSONArray products = null;
	JSONArray pendingproducts = null;
	JSONArray addarray = null;
	JSONArray password = null;
	ArrayList<String> pendingname;
	ArrayList<String> pendingpass;
	ArrayList<HashMap<String, String>> AddList;
	TextView tv_common_news_bottom;
	StringBuilder sb_breakingnews;
	JSONArray breakingarray = null;
	// forget pass
	Button btn_forget_pass, btn_newuser;
	
	ArrayList<String> storepass;
	
	/**
	 * All of these product keys are the same "products" array name.
	 */
	private static final String TAG_Breakingproduct = "products";

	private static final String TAG_PRODUCTSALL = "products";
	private static final String TAG_PRODUCTADD = "products";

	private static final String TAG_PRODUCTSPEND = "products";
	private static final String TAG_PENDINGNAME = "username";
	private static final String TAG_PENDINGPASS = "password";
	private static final String TAG_PENDINGFlag = "flage";
	// alert dialog class

	AlertDialog.Builder builder;
	/**
	 * Endpoints are the GlobalVal.Url base plus a script name, fixed when the class or instance is
	 * created.
	 */
	private static String url_all_products = GlobalVal.Url + "pass.php";
	private static String url_for_add = GlobalVal.Url + "get_all_add.php";
	String url_breaking_news = GlobalVal.Url + "get_all_notification.php";
	/**
	 * A single parser instance is shared by every background task in this activity.
	 */
	JSONParser jParser = new JSONParser();
	ArrayList<HashMap<String, String>> productsList;
	String Url_forget = GlobalVal.Url + "forget_pass.php";
	Dialog dialog1;
	final Context context = this;
	JSONObject json;
	private RelativeLayout mRootLayout;
	/**
	 * Holds the leaf views currently on screen; mHandler adds each new one and its animator's end
	 * listener removes it.
	 */
	private ArrayList<View> mAllImageViews = new ArrayList<View>();
	/**
	 * One timer per activity instance; onDestroy cancels it so no further leaves are scheduled.
	 */
	private Timer timer = new Timer();
	/**
	 * Screen density, used to turn fixed sizes into pixels: a 60-unit leaf is 120 px wide at
	 * density 2.0.
	 */
	private float mScale;
	/**
	 * Filled by LoadAllPassword from the matching record; user_flag selects the branch taken in
	 * its onPostExecute.
	 */
	int user_id, user_flag;
	/**
	 * One of these four drawables is picked at random for each leaf.
	 */
	private int[] LEAVES = { R.drawable.leaf_green, R.drawable.leaf_red,
			R.drawable.leaf_yellow, R.drawable.leaf_other };
	/**
	 * right bounds the random sideways drift and bottom sets how far each leaf falls.
	 */
	private Rect mDisplaySize = new Rect();

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.enter_password);
		// The display size is read before the timer starts because startAnimation needs
		// mDisplaySize for its random drift and fall distance.
		Display display = getWindowManager().getDefaultDisplay();
		display.getRectSize(mDisplaySize);
		tv_title = (TextView) findViewById(R.id.txt_title);
		// Selecting a TextView is what lets marquee-style text scroll.
		tv_title.setSelected(true);

		tv_common_news_bottom = (TextView) findViewById(R.id.tv_common_news_buttom);
		tv_common_news_bottom.setSelected(true);

		btn_forget_pass = (Button) findViewById(R.id.btn_forget);
		imageLoader = new ImageLoader(context);
		storepass = new ArrayList<String>();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		mScale = dm.density;
		// First tick is immediate, then one every 500 ms; the tick only posts a message, so the
		// leaf is built on the main thread after onCreate returns and mRootLayout is already
		// assigned.
		timer.schedule(new ExeTimerTask(), 0, 500);
		mRootLayout = (RelativeLayout) findViewById(R.id.main_layout);
		productsList = new ArrayList<HashMap<String, String>>();
		pendingname = new ArrayList<String>();
		pendingpass = new ArrayList<String>();
		allpass = new ArrayList<String>();

		// Three separate instances of the same move animation, so header text, footer text and
		// animmode can each run independently.
		animmode = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.move);
		animadd1 = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.move);
		animadd2 = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.move);
		// The listener callbacks below are empty, so registering them triggers no extra work.
		animmode.setAnimationListener(this);
		animadd2.setAnimationListener(this);
		animadd1.setAnimationListener(this);
		tv_title11 = (TextView) findViewById(R.id.txt_title11);
		tv_title12 = (TextView) findViewById(R.id.txt_title12);
		enterpassword = (EditText) findViewById(R.id.etpaasword);

		btn_go = (Button) findViewById(R.id.bgo);
		// load ads and breaking news when connected
		cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
			new LoadAllAdds().execute();
			new Loadbreakingnews().execute();
		} else {
			// Without a network neither task starts, so the ad area and news line keep their
			// layout defaults.
			OpenDialog();
		}
		// login whene you click login button
		btn_go.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Connectivity is checked again on every click because it can change after
				// onCreate.
				cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				netInfo = cm.getActiveNetworkInfo();
				if (netInfo != null && netInfo.isConnected()) {
					// An empty password is rejected locally with a toast and no request is sent.
					if (enterpassword.getText().toString().equals("")) {
						Toast.makeText(getApplicationContext(),
								"Enter Password", Toast.LENGTH_SHORT).show();
					} else {
						new LoadAllPassword().execute();
					}
				} else {
					OpenDialog();
				}

			}
		});
		btn_forget_pass.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				forge_pass();
			}

		});
		// Opens the NewUser screen on top of this one; nothing here waits for its result.
		btn_newuser = (Button) findViewById(R.id.btn_newuser);
		btn_newuser.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent ii = new Intent(Enter_Password.this, NewUser.class);
				startActivity(ii);
			}
		});
		// for login when you stiks ( ENTER BTN )
		enterpassword.setOnKeyListener(new View.OnKeyListener() {

			// Returns true only for an Enter or D-pad centre key-down, consuming it so the field
			// does not also handle it; all other keys pass through. Unlike the button, this path
			// does not check connectivity first.
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean result = false;
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (keyCode) {
					case KeyEvent.KEYCODE_DPAD_CENTER:
					case KeyEvent.KEYCODE_ENTER:
						if (enterpassword.getText().toString().equals("")) {
							Toast.makeText(getApplicationContext(),
									"Enter Password", Toast.LENGTH_SHORT)
									.show();
						} else {
							new LoadAllPassword().execute();
						}
						result = true;
						break;
					}
				}
				return result;
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		// no more leaves for a screen that is gone
		timer.cancel();
		// Cancelling the timer does not withdraw ticks already posted, so pending messages are
		// removed too; otherwise mHandler could still add leaves after destruction.
		mHandler.removeMessages(Constants.EMPTY_MESSAGE_WHAT);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sends the user to the home screen and returns true, so this activity is not
		// finished by the default Back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Shown when the lookup fails or when the matched user's flag is 3.
	 */
	public void alertfunction() {
		LayoutInflater li = LayoutInflater.from(this);
		View promptsView = li.inflate(R.layout.dialog_layout, null);
		TextView tv_title, tv_message, tv_oktitle;
		tv_title = (TextView) promptsView.findViewById(R.id.tv_alerttitle);
		tv_message = (TextView) promptsView.findViewById(R.id.tv_alertmessage);
		tv_oktitle = (TextView) promptsView.findViewById(R.id.tv_btntext);
		tv_title.setText("Password Alert");
		tv_message.setText("Enter Correct Password");
		tv_message.setTextSize(20);
		tv_oktitle.setText("ok");
		// The layout's own OK text is hidden, and the dialog's positive button dismisses it
		// instead.
		tv_oktitle.setVisibility(View.GONE);

		builder = new AlertDialog.Builder(this);
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}

		});
		builder.setView(promptsView);
		builder.show();
	}

	/**
	 * Builds the forgotten-password dialog; it reassigns the et_number and tv_title fields to this
	 * dialog's views, so Forget_method's onPostExecute writes its result into this dialog's title,
	 * and from then on tv_title no longer refers to the screen title.
	 */
	public void forge_pass() {
		final Dialog dialog1 = new Dialog(this);
		dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog1.setContentView(R.layout.forget_pass_dialog);
		et_number = (EditText) dialog1.findViewById(R.id.et_number);
		tv_title = (TextView) dialog1.findViewById(R.id.tv_title);
		Button btn_submit = (Button) dialog1.findViewById(R.id.btn_submit);
		Button btn_cancle = (Button) dialog1.findViewById(R.id.btn_cancle);
		tv_title.setText("Enter Your Register Mobile Number");
		btn_submit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mobile_number = et_number.getText().toString();
				// Only the length is checked: exactly 10 characters starts Forget_method, while an
				// input such as "12345" only shows the error.
				if (mobile_number.length() != 10) {
					et_number.setError("Enter Valid Mobile Number");
				} else {
					new Forget_method().execute();
				}
			}
		});
		btn_cancle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog1.dismiss();
			}
		});
		dialog1.show();
	}

	/**
	 * Shown when the matched user's flag is 0, and also when the lookup succeeds but no record
	 * matches, because user_flag is reset to 0 before each lookup.
	 */
	public void alertfunctionfordeactive() {
		LayoutInflater li = LayoutInflater.from(this);
		View promptsView = li.inflate(R.layout.dialog_layout, null);
		TextView tv_title, tv_message, tv_oktitle;
		tv_title = (TextView) promptsView.findViewById(R.id.tv_alerttitle);
		tv_message = (TextView) promptsView.findViewById(R.id.tv_alertmessage);
		tv_oktitle = (TextView) promptsView.findViewById(R.id.tv_btntext);
		tv_title.setText("Deactive Alert ");
		tv_message.setText("Deactive Your Account\nContact Your Admin Studio");
		tv_message.setTextSize(20);
		tv_oktitle.setText("Ok");
		tv_oktitle.setVisibility(View.GONE);
		// The button label is read back from the hidden text view, so it is "Ok".
		String okstring = tv_oktitle.getText().toString();

		builder = new AlertDialog.Builder(this);
		builder.setPositiveButton(okstring,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}

				});
		builder.setView(promptsView);
		builder.show();
	}

	/**
	 * Shown when the matched user's flag is 2.
	 */
	public void alertfunctionforpending() {
		LayoutInflater li = LayoutInflater.from(this);
		View promptsView = li.inflate(R.layout.dialog_layout, null);
		TextView tv_title, tv_message, tv_oktitle;
		tv_title = (TextView) promptsView.findViewById(R.id.tv_alerttitle);
		tv_message = (TextView) promptsView.findViewById(R.id.tv_alertmessage);
		tv_oktitle = (TextView) promptsView.findViewById(R.id.tv_btntext);
		tv_title.setText("Approval Alert");
		// set message To Html String
		tv_message.setText(Html.fromHtml(alertmsg));
		tv_message.setTextSize(20);
		tv_oktitle.setText("Ok");
		tv_oktitle.setVisibility(View.GONE);
		String okstring = tv_oktitle.getText().toString();

		builder = new AlertDialog.Builder(this);
		builder.setPositiveButton(okstring,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}

				});
		builder.setView(promptsView);
		builder.show();
	}

	/**
	 * Animates one leaf from 0 to 1 over Constants.ANIM_DURATION after a random delay below
	 * Constants.MAX_DELAY; each update scales rotation and both translations by that fraction, so
	 * the leaf turns and drifts while falling.
	 */
	public void startAnimation(ImageView aniView) {
		aniView.setPivotX(aniView.getWidth() / 2);
		aniView.setPivotY(aniView.getHeight() / 2);
		// Random.nextInt throws if its bound is not positive, so Constants.MAX_DELAY and
		// mDisplaySize.right must both be above zero.
		long startDelay = new Random().nextInt(Constants.MAX_DELAY);
		ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(Constants.ANIM_DURATION);
		animator.setInterpolator(new AccelerateInterpolator());
		animator.setStartDelay(startDelay);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			// Rotation random
			int angle = (int) (Math.random() * 101.0) + 50;
			// Each leaf fixes its own angle and drift when the listener is created: Math.random()
			// * 101.0 truncates to 0–100, so angle is 50–150 degrees, and movex is 0 to right − 1
			// pixels.
			int movex = new Random().nextInt(mDisplaySize.right);

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (Float) animation.getAnimatedValue();
				aniView.setRotation(angle * value);
				// Subtracting 40 lets the final sideways offset run from −40 up to right − 41
				// pixels.
				aniView.setTranslationX((movex - 40) * value);
				// The fall ends 150 scaled units past the screen bottom: with bottom 1920 and
				// density 2.0, translationY reaches 2220 at value 1.
				aniView.setTranslationY((mDisplaySize.bottom + 150 * mScale)
						* value);
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			// the leaf has fallen out of sight
			@Override
			public void onAnimationEnd(Animator animation) {
				// Removing the view from both the layout and the list at the end stops leaves
				// piling up, since a new one arrives every tick.
				mRootLayout.removeView(aniView);
				mAllImageViews.remove(aniView);
			}
		});
		animator.start();
	}

	/**
	 * Reports a missing connection; nothing is retried when it is dismissed.
	 */
	public void OpenDialog() {

		// custom dialog

		final Dialog dialog = new Dialog(context);
		dialog.setContentView(R.layout.dialog);
		dialog.setTitle("Alert");
		// set the custom dialog components - text and button
		TextView text = (TextView) dialog.findViewById(R.id.tv_dialog);
		text.setText("Internet connection Not Found");

		Button dialogButton = (Button) dialog.findViewById(R.id.btn_dialogok);

		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();

	}

	/**
	 * Runs on the Timer's own thread, so it only posts a message and leaves all view work to
	 * mHandler on the main thread.
	 */
	private class ExeTimerTask extends TimerTask {
		@Override
		public void run() {
			mHandler.sendEmptyMessage(Constants.EMPTY_MESSAGE_WHAT);
		}
	}

	/**
	 * The three move animations use these callbacks, which do nothing.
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

	/**
	 * Each message adds one leaf: a random drawable in a newly inflated ImageView, placed in the
	 * root layout, sized and offset, then animated.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// LEAVES has four entries, so the index is 0–3.
			int leavesNumber = new Random().nextInt(LEAVES.length);
			Drawable myDrawable = getResources().getDrawable(
					LEAVES[leavesNumber]);
			ImageView myImage = (ImageView) LayoutInflater.from(
					Enter_Password.this).inflate(R.layout.ani_image_view, null);
			myImage.setImageDrawable(myDrawable);
			mRootLayout.addView(myImage);
			mAllImageViews.add(myImage);

			// addView gives the view RelativeLayout parameters, which is why this cast holds.
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) myImage.getLayoutParams();
			// The −90 scaled top margin starts each 60-unit leaf fully above the visible area.
			lp.setMargins(0, (int) (-90 * mScale), 0, 0);

			lp.width = (int) (60 * mScale);
			lp.height = (int) (60 * mScale);

			startAnimation(myImage);
		}
	};

	/**
	 * Sends the typed text as "name" with GET. On success 1 it scans the returned records for one
	 * whose "uname" equals that text, and onPostExecute maps the result to a next step.
	 */
	class LoadAllPassword extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(Enter_Password.this);
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		protected String doInBackground(String... args) {
			// nothing from an earlier attempt counts for this one
			login_success = 0;
			// Reset before the request so a failed lookup cannot reuse the flag of an earlier
			// user.
			user_flag = 0;
			String name = enterpassword.getText().toString();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("name", name));

			json = jParser
					.makeHttpRequest(url_all_products, "GET", params);
			try {
				login_success = json.getInt("success");
				if (login_success == 1) {

					JSONArray products = json.getJSONArray("products");
					for (int i = 0; i < products.length(); i++) {
						JSONObject jobj = products.getJSONObject(i);

						// Every matching record overwrites the fields, so the last match wins;
						// with no match user_flag stays 0.
						if (jobj.getString(TAG_PASS).equals(name)) {
							user_id = jobj.getInt("id");
							user_flag = jobj.getInt("flage");
							uname = jobj.getString("uname");
						}
					}

				}
				// A missing "success" key lands in the catch with login_success still 0, which
				// leads to the wrong-password alert.
				System.out.println("id--" + user_id + " " + user_flag);

			} catch (JSONException e) {
				System.out.println("id--" + e.getMessage());
				e.printStackTrace();
			}

			return null;
		}

		protected void onPostExecute(String file_url) {

			if (pDialog.isShowing()) {

				pDialog.dismiss();

			}
			// Flag 1 starts the login-status request, 2 shows the approval alert, 0 the
			// deactivated alert and 3 the wrong-password alert; any other flag, such as 4, shows
			// nothing.
			if (login_success == 1) {
				if (user_flag == 1) {
					new Send_Login_Status().execute();
				} else if (user_flag == 2) {
					alertfunctionforpending();
				} else if (user_flag == 0) {
					alertfunctionfordeactive();
				} else if (user_flag == 3) {
					alertfunction();

				}
			} else {
				alertfunction();
			}
		}
	}

	/**
	 * Posts the user name, a fixed status of "1", the device identifier and a Google account email
	 * to get_all_details_fetch1.php, and opens the main screen only if the reply's success is 1.
	 */
	class Send_Login_Status extends AsyncTask<String, String, String> {
		String url_sendlogin_status = GlobalVal.Url
				+ "get_all_details_fetch1.php";
		JSONObject login_json;
		int login_status_success;
		ProgressDialog pDialog2;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog2 = new ProgressDialog(Enter_Password.this);
			pDialog2.setMessage("Please wait...");
			pDialog2.setIndeterminate(false);
			pDialog2.setCancelable(false);
			pDialog2.show();
		}

		protected String doInBackground(String... args) {

			TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			// Device identifier from the TelephonyManager, sent as the "ime" parameter.
			String IMEI_Number = telephonyManager.getDeviceId();

			String emailid = null;

			Pattern emailPattern = Patterns.EMAIL_ADDRESS;
			Account[] accounts = AccountManager.get(Enter_Password.this)
					.getAccountsByType("com.google");
			// Keeps the last Google account whose name matches the email pattern; if none matches,
			// null is passed as the "email" value.
			for (Account account : accounts) {
				if (emailPattern.matcher(account.name).matches()) {
					emailid = account.name;
				}

			}
			// The password field is read again here rather than taken from LoadAllPassword.
			getname = enterpassword.getText().toString();

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("user_name", getname));
			params.add(new BasicNameValuePair("status", "1"));
			params.add(new BasicNameValuePair("ime", IMEI_Number));
			params.add(new BasicNameValuePair("email", emailid));
			login_json = jParser.makeHttpRequest(url_sendlogin_status, "POST",
					params);
			System.out.println("hbkuh--" + login_json);
			try {
				// login_status_success starts at 0 and stays there on a parse error, so no screen
				// change happens.
				login_status_success = login_json.getInt("success");

			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String file_url) {
			if (pDialog2.isShowing()) {

				pDialog2.dismiss();

			}
			// On success the current news line text is passed on and the password field is
			// cleared; any other result closes the progress dialog without a message.
			if (login_status_success == 1) {
				String breaking = tv_common_news_bottom.getText().toString();
				Intent i1 = new Intent(Enter_Password.this,
						MainTabActivity.class);
				// String concatenation turns a null uname into the text "null".
				i1.putExtra("id", "" + uname);
				i1.putExtra("breaking", breaking);
				startActivity(i1);

				enterpassword.setText("");
			}

		}
	}

	/**
	 * Fetches the ad settings with no parameters; onPostExecute uses only the first record to set
	 * the title, header mode and footer mode.
	 */
	class LoadAllAdds extends AsyncTask<String, String, String> {
		JSONObject add_json;

		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Unlike the login tasks, no progress dialog is shown; the screen stays usable while this
		 * loads.
		 */
		protected String doInBackground(String... args) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			add_json = jParser.makeHttpRequest(url_for_add, "GET", params);
			if (add_json != null) {
				Log.d("All Prod: ", add_json.toString());
			}

			return null;
		}

		protected void onPostExecute(String file_url) {
			TextView tv_headertext = (TextView) findViewById(R.id.txt_title11);
			ImageView iv_header = (ImageView) findViewById(R.id.iv_headdertitle);

			TextView tv_footertext = (TextView) findViewById(R.id.txt_title12);
			ImageView iv_footer = (ImageView) findViewById(R.id.iv_footerrtitle);
			try {
				String success = add_json.getString(TAG_SUCCESS);
				Log.d("suc", success);
				// getString returns the number 1 and the string "1" as the same text, so both pass
				// this check.
				if (success.equals("1")) {
					addarray = add_json.getJSONArray("products");
					// An empty array throws here and is caught before lv_footer is made visible,
					// leaving the footer area as laid out.
					JSONObject c1 = addarray.getJSONObject(0);
					LinearLayout lv_footer = (LinearLayout) findViewById(R.id.lv_footer_add);
					lv_footer.setVisibility(View.VISIBLE);
					// Header mode "1" shows animated text, "3" loads the path through ImageLoader,
					// and any other value loads the same path through Ion.
					String addid = c1.getString(TAG_ADDID);
					tv_title.setText(c1.getString(TAG_APPTITLE));
					// for header(logo) addmode

					if (addid.equals("1")) {
						iv_header.setVisibility(View.GONE);
						tv_headertext.setVisibility(View.VISIBLE);
						tv_title11.startAnimation(animadd1);
						tv_headertext.setText(c1.getString(TAG_HEADERTEXT));
					} else if (addid.equals("3")) {
						tv_headertext.setVisibility(View.GONE);
						iv_header.setVisibility(View.VISIBLE);
						imageLoader.DisplayImage(c1.getString(TAG_HEADERGIF),
								iv_header);
					} else {
						tv_headertext.setVisibility(View.GONE);
						iv_header.setVisibility(View.VISIBLE);
						Ion.with(iv_header).load(c1.getString(TAG_HEADERIMAGE));
					}

					// for footer(logo) addmode
					String footerid = c1.getString(TAG_FOOTERID);

					// Footer mode "4" shows animated text, "6" uses ImageLoader, "5" uses Ion
					// without changing the text view's visibility, and any other value hides the
					// footer area.
					if (footerid.equals("4")) {
						iv_footer.setVisibility(View.GONE);
						tv_footertext.setVisibility(View.VISIBLE);
						tv_title12.startAnimation(animadd2);
						tv_footertext.setText(c1.getString(TAG_FOOTERTEXT));
					} else if (footerid.equals("6")) {
						tv_footertext.setVisibility(View.GONE);
						iv_footer.setVisibility(View.VISIBLE);
						imageLoader.DisplayImage(c1.getString(TAG_FOOTERGIF),
								iv_footer);
					} else if (footerid.equals("5")) {
						iv_footer.setVisibility(View.VISIBLE);
						Ion.with(iv_footer).load(c1.getString(TAG_FOOTERRIMAGE));
					} else {
						// This branch hides lv_footer, which was made visible above, and the
						// AdView, yet still requests an ad.
						AdView mAdView = (AdView) findViewById(R.id.adView);
						lv_footer.setVisibility(View.GONE);
						mAdView.setVisibility(View.GONE);
						mAdView.loadAd(new AdRequest.Builder().build());
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sends the ten-digit number as "mobile" with GET. Success 1 stores the first record's "msg"
	 * in for_msg, and onPostExecute reports the outcome in the dialog title set up by forge_pass.
	 */
	class Forget_method extends AsyncTask<String, String, String> {
		JSONArray forget_array;
		ProgressDialog for_p_Dialog;
		JSONObject json_forget;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			for_p_Dialog = new ProgressDialog(Enter_Password.this);
			for_p_Dialog.setMessage("Please wait...");
			for_p_Dialog.setIndeterminate(false);
			for_p_Dialog.setCancelable(false);
			for_p_Dialog.show();

		}

		protected String doInBackground(String... args) {

			// Reset first so a failed or unparsable reply is reported as an invalid number.
			login_success1 = 0;
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("mobile", mobile_number));
			System.out.println("Number " + mobile_number);

			json_forget = jParser.makeHttpRequest(Url_forget, "GET", params);
			System.out.println("json froget " + json_forget.toString());

			try {
				login_success1 = json_forget.getInt(TAG_SUCCESS);
				if (login_success1 == 1) {

					forget_array = json_forget.getJSONArray("products");
					System.out.println(forget_array.toString());
					JSONObject c1 = forget_array.getJSONObject(0);

					System.out.println("Success" + login_success1);
					// for_msg is stored but not shown; the title gets a fixed thank-you text
					// instead.
					for_msg = c1.getString("msg");

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;
		}

		protected void onPostExecute(String file_url) {

			if (for_p_Dialog.isShowing()) {

				for_p_Dialog.dismiss();

			}

			// 0 means invalid, 1 means sent; any other value restores the original prompt and
			// leaves the typed number in place.
			if (login_success1 == 0) {
				tv_title.setText("Your mobile number is not valid");
				et_number.setText("");
			} else if (login_success1 == 1) {
				tv_title.setText("Thank you, Check Your SMS and Email Id");
				et_number.setText("");
			} else {
				tv_title.setText("Enter Your Register Mobile Number");
			}

		}
	}

	/**
	 * Fetches notifications with POST and joins their messages into one numbered line for the
	 * scrolling news view.
	 */
	class Loadbreakingnews extends AsyncTask<String, String, String> {
		JSONObject breaking_json;

		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected String doInBackground(String... args) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			breaking_json = jParser.makeHttpRequest(url_breaking_news, "POST",
					params);
			// A new builder each run means a failed or empty reply leaves the news line blank
			// rather than showing older text.
			sb_breakingnews = new StringBuilder();
			try {
				int success = breaking_json.getInt(TAG_SUCCESS);
				if (success == 1) {
					breakingarray = breaking_json
							.getJSONArray(TAG_Breakingproduct);
					for (int i = 0; i < breakingarray.length(); i++) {
						JSONObject c = breakingarray.getJSONObject(i);

						String message = c.getString("message");

						// Numbering starts at 1: messages "A" and "B" give " (1) A (2) B".
						sb_breakingnews.append(" (" + (i + 1) + ") " + message);
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(String file_url) {
			tv_common_news_bottom = (TextView) findViewById(R.id.tv_common_news_buttom);
			// Send_Login_Status later reads this text back and passes it to MainTabActivity as the
			// "breaking" extra.
			tv_common_news_bottom.setText("" + sb_breakingnews.toString());
		}

	}
}

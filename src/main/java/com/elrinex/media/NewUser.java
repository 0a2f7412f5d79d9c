/*
 * Registration form that refills its four fields from the "MY_Studio" preferences and checks them
 * on submit. A valid form starts RegisterUser, which posts the values to user_registration.php in
 * the background. RegisterUser then saves the fields for the next visit. On success it shows a
 * thank-you dialog that closes the activity; otherwise it shows the reply's message in a toast.
 */
package com.elrinex.media;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class NewUser extends Activity {
	EditText et_your_name,et_mobile,et_Email,et_Address;
	Button btn_register;
	JSONParser jparser;
	String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z]+\\.+[a-zA-Z]+";
	String emailPattern_2 = "[a-zA-Z0-9._-]+@[a-zA-Z]+\\.+[a-zA-Z]+\\.+[a-zA-Z]+";
	String URL = GlobalVal.Url + "user_registration.php";
	
	SharedPreferences sharedpref;
	SharedPreferences.Editor edi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newuser);
		
		
		
		et_your_name = (EditText)findViewById(R.id.et_your_name);
		et_mobile = (EditText)findViewById(R.id.et_mobile);
		et_Email = (EditText)findViewById(R.id.et_email);
		et_Address = (EditText)findViewById(R.id.et_address);
		
		
		jparser = new JSONParser();
		btn_register = (Button)findViewById(R.id.btn_submit);

		
		sharedpref = getSharedPreferences("MY_Studio",Context.MODE_PRIVATE);
		
		edi = sharedpref.edit();
		
		// null defaults leave each field empty on the first visit; after that, the last submitted
		// values are shown.
		et_your_name.setText(sharedpref.getString("et_your_name", null));
		et_mobile.setText(sharedpref.getString("et_mobile", null));
		et_Email.setText(sharedpref.getString("et_Email", null));
		et_Address.setText(sharedpref.getString("et_Address", null));
		
		
		btn_register.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the email is trimmed, so a name, mobile or address made of spaces counts as
				// filled.
				final String mail=et_Email.getText().toString().trim();
				final String your_name=et_your_name.getText().toString();
				final String mobile=et_mobile.getText().toString();
				final String address = et_Address.getText().toString();
				
					
					// If any field is empty, an error goes on the first empty one in the order
					// name, mobile, email, address, a toast is shown, and no request is sent.
					if(mail.equals("") || your_name.equals("") || mobile.equals("") || address.equals("")){
							if(your_name.equals("")){
								et_your_name.setError("Enter Valid Your name");
							}else
							if(mobile.equals("")){
								et_mobile.setError("Enter Valid Mobile");
							}else
							if(mail.equals("")){
								et_Email.setError("Enter Valid Email");
							}
							else
							if(address.equals("")){
								et_Address.setError("Enter Valid Address");
							}
							Toast.makeText(NewUser.this, "Enter Required Field", Toast.LENGTH_LONG).show();
						}else {
							// A filled form also needs a mobile of exactly 10 characters and a
							// matching email. Failing either check only moves focus, with no error
							// text or toast.
							if(et_mobile.getText().toString().length() != 10){
								et_mobile.requestFocus();
							}
							else if(!mail.matches(emailPattern) && !mail.matches(emailPattern_2)){
								et_Email.requestFocus();
							}
							else {
								new RegisterUser().execute();
							}
							
						}
					
				
			}
		});
		
		// Each watcher clears its field's error as soon as the field holds any text, so an error
		// set on submit goes away while the user types.
		et_your_name.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(et_your_name.getText().toString().length() != 0){
					et_your_name.setError(null);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		et_mobile.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(et_mobile.getText().toString().length() != 0){
					et_mobile.setError(null);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		et_Email.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(et_Email.getText().toString().length() != 0){
					et_Email.setError(null);
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		et_Address.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(et_Address.getText().toString().length() != 0){
					et_Address.setError(null);
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	
	class RegisterUser extends AsyncTask<String, String, String> {
		/**
		 * If reading success throws, success stays 0 and message keeps "Registration failed",
		 * which onPostExecute then shows in a toast.
		 */
		int success;
		ProgressDialog pDialog2;
		static final String TAG_SUCCESS = "success";
		String message = "Registration failed";
		JSONObject json;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog2 = new ProgressDialog(NewUser.this);
			pDialog2.setMessage("Please wait...");
			pDialog2.setIndeterminate(false);
			pDialog2.setCancelable(false);
			pDialog2.show();
			
		}

		@Override
		protected String doInBackground(String... args) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The values are read from the fields when the task runs, not when the button was
			// tapped.
			params.add(new BasicNameValuePair("name", et_your_name.getText().toString()));
			params.add(new BasicNameValuePair("mobile", et_mobile.getText().toString()));
			params.add(new BasicNameValuePair("email", et_Email.getText().toString()));
			params.add(new BasicNameValuePair("address", et_Address.getText().toString()));
			System.out.println("para--"+params+" "+URL);
			try {
				json = jparser.makeHttpRequest(URL, "POST", params);
				System.out.println("ihfdi--"+json);
				success = json.getInt(TAG_SUCCESS);
				message = json.getString("message");
				
			} catch (JSONException e) {
				System.out.println("jjop--"+e.getMessage());
				e.printStackTrace();
			}
			
			return null;
		}

		protected void onPostExecute(String file_url) {
			if (pDialog2.isShowing())
				pDialog2.dismiss();
			System.out.println("message"+message);
			
			// All four values are saved whatever the outcome, so the next visit refills the form
			// even after a failed registration.
			edi.putString("et_your_name", et_your_name.getText().toString());
			edi.commit();
			edi.putString("et_mobile", et_mobile.getText().toString());
			edi.commit();
			edi.putString("et_Email", et_Email.getText().toString());
			edi.commit();
			edi.putString("et_Address", et_Address.getText().toString());
			edi.commit();
			
			// On success, a title-less thank-you dialog shows the entered name, and its OK button
			// finishes the activity and closes the dialog.
			if (success == 1) {
				final Dialog dialog = new Dialog(NewUser.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.thankyou);
				TextView tv_name = (TextView)dialog.findViewById(R.id.tv_name);
				Button btn_submit = (Button)dialog.findViewById(R.id.btn_submit);
				tv_name.setText(et_your_name.getText().toString());
				btn_submit.setText("OK");
				
				btn_submit.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
						dialog.dismiss();
						
					}
				});
				dialog.show();			
			}
			else{
				// message holds the server's text when it was parsed, otherwise the default.
				Toast.makeText(NewUser.this, message, Toast.LENGTH_LONG).show();
			}
		}
	}
}

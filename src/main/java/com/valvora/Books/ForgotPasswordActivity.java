/*
 * Collects an email address or a 10-character mobile number, asks the server to send a one-time
 * code, and on success opens the OTP verification screen. The send-code handler decides the input
 * kind by whether it contains "@", validates it, stores the value and its kind in the shared
 * Commons fields, and starts fogetPassword only when the device is online. The background task
 * sends the identifier with the saved "InstId" preference, unwraps the output/Result JSON, and
 * records the returned code in Commons.OTPSent. onPostExecute then chooses between navigation and
 * an alert from that parsed status.
 */
package com.valvora.Books;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.Commons;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordActivity extends AppCompatActivity {

	/**
	 * Holds the last text read by the send-code handler; it is the value copied into
	 * Commons.Email.
	 */
	String emailString;

	private EditText etemail;
	private Button btsendcode,btcancel;
	Toolbar toolbar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgotpasswordactivity);

		etemail = (EditText) findViewById(R.id.etemail);
		btsendcode = (Button)findViewById(R.id.btsendcode);
		btcancel = (Button)findViewById(R.id.btcancel);

		toolbar = (Toolbar)findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setTitle("Forgot Password");
		}

		// Hides the keyboard on the Done action and consumes it; other actions return false so
		// default handling still runs.
		etemail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if(actionId == EditorInfo.IME_ACTION_DONE){
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					return true;
				}
				return false;
			}
		});

		btcancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cancel always opens a new LoginActivity and finishes this one, while the toolbar
				// Up button only finishes.
				Intent itforgotpassword = new Intent(ForgotPasswordActivity.this,LoginActivity.class);
				startActivity(itforgotpassword);
				finish();
				
			}
		});

		btsendcode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				emailString = etemail.getText().toString();

				// Inputs of two characters or fewer, including empty, get one combined message
				// before any classification.
				if (emailString.length() > 2) {
					String validity;

					// Any text containing "@" is treated as an email; everything else goes down
					// the mobile branch. For example "98765@x" is checked as an email, while
					// "abcdefghij" passes the mobile length check.
					if (!emailString.contains("@")) {
						validity = "Mobile";
					} else {
						validity = "Email";
					}

					TextUtils.isDigitsOnly(emailString);

					if (validity.equalsIgnoreCase("Email")) {
						Common cp = new Common();
						if (cp.isValidEmailId(emailString)) {
							// Commons.Email and Commons.type are set before the request starts and
							// are read later by the set-new-password screen to identify the
							// account.
							Commons.Email = emailString;
							Commons.type = "Email";
							if (Common
									.isOnline(getApplicationContext())) {
								// The constructor order is (mobile, email), so the email path
								// passes an empty mobile.
								new fogetPassword("",emailString).execute();
							} else {
								Toast.makeText(
												ForgotPasswordActivity.this,
												"No Internet found. Check your connection or try again",
												Toast.LENGTH_SHORT).show();
							}
						} else {
							Common.ShowAlertDialog(ForgotPasswordActivity.this,
									"Please enter valid Email Address");
						}
					} else if (validity.equalsIgnoreCase("Mobile")) {
						// Only the trimmed length is checked, so exactly ten characters pass, but
						// the untrimmed value is what gets stored and sent.
						if (emailString.trim().length() == 10) {
							Commons.Email = emailString;
							Commons.type = "Mobile";
							if (Common
									.isOnline(getApplicationContext())) {
								new fogetPassword(emailString,"").execute();
							} else {
								Toast.makeText(
												ForgotPasswordActivity.this,
												"No Internet found. Check your connection or try again",
												Toast.LENGTH_SHORT).show();
							}
						} else {
							Common.ShowAlertDialog(ForgotPasswordActivity.this,
									"Please enter valid Mobile Number");
						}
					}
				} else {
					Common.ShowAlertDialog(ForgotPasswordActivity.this,
							"Please enter valid Email or Mobile Number");
				}

			}
		});

	}

	
	@Override
	protected void onResume() {
		super.onResume();
		
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Runs the send-OTP request off the UI thread. reg_output starts as an empty object, so
	 * onPostExecute can read it even if parsing fails.
	 */
	public class fogetPassword extends AsyncTask<Void, Void, String> {

		ProgressDialog mDialog;
		String mResponse, status, Error_message, OTP, mCurpass, mRetypePass;
		JSONObject reg_output = new JSONObject();
		String mobile, email;

		public fogetPassword(String mobile, String email){
			this.mobile=mobile;
			this.email=email;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			mDialog = new ProgressDialog(ForgotPasswordActivity.this);
			mDialog.setCancelable(false);
			mDialog.setMessage("Please wait..");
			mDialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			String instId = AELUtil.getPreference(
					getApplicationContext(), "InstId", "");

			// The response wraps the result twice: "output" and then "Result" are each read as
			// strings and parsed again as JSON.
			mResponse = new LektzService(ForgotPasswordActivity.this).SendOTP(mobile,email, instId);
			try {
				JSONObject ob = new JSONObject(mResponse);

				JSONObject output = new JSONObject(ob.getString("output"));
				reg_output = new JSONObject(output.getString("Result"));
				// The code is saved to Commons.OTPSent only when the status is "Success" in any
				// letter case.
				if(reg_output.getString("status").equalsIgnoreCase("Success")){
					OTP = reg_output.getString("otp");
					Commons.OTPSent = OTP;
				}

			} catch (Exception e) {

				e.printStackTrace();
			}
			// The return value is not used; results reach onPostExecute through reg_output.
			return null;

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
			try {
				// If reg_output was never filled, getString throws, the JSONException below is
				// caught and printed, and neither an alert nor navigation happens.
				if (reg_output.getString("status").equalsIgnoreCase("Success")) {
					Intent itforgotpassword = new Intent(ForgotPasswordActivity.this, AccountVerificationOTP.class);
					startActivity(itforgotpassword);

				} else if (reg_output.getString("status").equalsIgnoreCase("Error")) 
				{
					// An "Error" status without an ErrorMessage key shows nothing; the key test is
					// a substring search over the whole JSON text.
					if(reg_output.toString().contains("ErrorMessage")){
						AELUtil.showAlert(ForgotPasswordActivity.this, "Error Message", reg_output.getString("ErrorMessage"));
					}
				}else {
					// Any other status value reaches this generic alert.
					AELUtil.showAlert(ForgotPasswordActivity.this, "Error Message", "Sorry! Unable to connect with server.");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}



}

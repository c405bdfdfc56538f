/*
 * Verifies a five-digit code before an email or mobile number change, then asks the server to
 * apply the change. The launching intent supplies the kind of change ("Email" or "Mobile"), the
 * new value, the calling screen and optionally the expected code. The user types the code into
 * five single-character boxes, and the joined entry is compared locally with Original_otp.
 * Resending runs get_profile_mobile_otp with isUpdate false, which replaces Original_otp from the
 * server reply. A matching entry runs the same task with isUpdate true; on success a dialog sends
 * the user back to the screen named by "from".
 */
package com.valvora.Books;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.valvora.Books.bookshome.HomeActivity;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateMobileNo extends AppCompatActivity {

	Button btverify, btcancel;
	static TextView tvResendCode;
	private TextView tvheadverify, tvhead2, tvincorrectotp;
	/**
	 * The code boxes are static, so they are shared by every instance of this screen, and each
	 * onCreate rebinds them to the current layout.
	 */
	public static EditText etfirstcode;
	public static EditText etsecondcode;
	public static EditText etthirdcode;
	public static EditText etfourthcode;
	public static EditText etfifthcode;
	String updateType, updateValue;
	Toolbar toolbar;
	/**
	 * Holds the code the entry must equal. It starts empty, is set from the "otp" extra, and is
	 * overwritten by each successful resend reply. While it is empty, a complete five-box entry
	 * can never match.
	 */
	String Original_otp = "";
	String from = "";
	static String firsthalf;
	String emailString;
	static String otp;

	static char chararray[] =new char[4];
	/**
	 * Holds the joined entry from the most recent verify click.
	 */
	private static String concatenatedEditTextOTP="";
	private boolean isUpdate = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_mobile_no);

		Intent in = getIntent();
		// The title and headings are set only when the type is "Email" or "Mobile", ignoring case.
		// Any other value leaves the layout's own text.
		updateType = in.getStringExtra("type");
		updateValue = in.getStringExtra("value");
		
		// When the "from" extra is absent, from stays "". In that case the success dialog matches
		// no route and only closes this screen.
		if(getIntent().getStringExtra("from") != null){
	    	   from =  in.getExtras().getString("from");
	    }
		
		if(getIntent().getStringExtra("otp") != null){
	    	   Original_otp =  in.getExtras().getString("otp");
	      }
		// Keeps the toolbar in a field so the navigation listener below can reach it.
		setSupportActionBar(toolbar = (Toolbar) findViewById(R.id.toolbar));
		if (getSupportActionBar() != null){
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);

			if (updateType.equalsIgnoreCase("Email")) {
				getSupportActionBar().setTitle("Verify Email ID");

			} else if (updateType.equalsIgnoreCase("Mobile")) {
				getSupportActionBar().setTitle("Verify Mobile Number");

			}
		}

		etfirstcode = (EditText) findViewById(R.id.etfirstcode);
		etsecondcode = (EditText) findViewById(R.id.etsecondcode);
		etthirdcode = (EditText) findViewById(R.id.etthirdcode);
		etfourthcode = (EditText) findViewById(R.id.etfourthcode);
		etfifthcode = (EditText) findViewById(R.id.etfifthcode);

		tvResendCode = (TextView) findViewById(R.id.tvResendCode);
		tvincorrectotp = (TextView) findViewById(R.id.tvincorrectotp);
		tvheadverify = (TextView) findViewById(R.id.tvheadverify);
		tvhead2 = (TextView) findViewById(R.id.tvhead2);
		// ORs in the underline flag so the existing paint flags are kept.
		tvResendCode.setPaintFlags(tvResendCode.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

		btverify = (Button) findViewById(R.id.btverify);
		btcancel = (Button) findViewById(R.id.btcancel);
		if (updateType.equalsIgnoreCase("Email")) {
			tvheadverify.setText("Verify Email ID");
			tvhead2.setText("Enter the 5 digit code sent to your registered Email Id");
		} else if (updateType.equalsIgnoreCase("Mobile")) {
			tvheadverify.setText("Verify Mobile Number");
			tvhead2.setText("Enter the 5 digit code sent to your registered Mobile Number");
		}

		btcancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();

			}
		});



		// Resend clears all five boxes, returns the cursor to the first box and hides the error
		// line. It then requests a new code with isUpdate false. Both type branches start the same
		// task, and a type other than Mobile or Email sends nothing.
		tvResendCode.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				etfirstcode.setText("");
				etsecondcode.setText("");
				etthirdcode.setText("");
				etfourthcode.setText("");
				etfifthcode.setText("");
				etfifthcode.setCursorVisible(false);
				etfirstcode.setCursorVisible(true);
				tvincorrectotp.setVisibility(v.GONE);

				if (Common.isOnline(getApplicationContext())) {
					if (updateType.equalsIgnoreCase("Mobile")) {
						new get_profile_mobile_otp(updateType, updateValue, false).execute();

					} else if (updateType.equalsIgnoreCase("Email")) {
						new get_profile_mobile_otp(updateType, updateValue, false).execute();
					}

				} else {
					AELUtil.showAlert(UpdateMobileNo.this, "Error Message",
							"No Internet Connection");
				}

			}
		});
		btverify.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// The boxes are checked untrimmed here. A box holding only whitespace passes this
				// check, but trim below removes it, so the joined entry comes out shorter and
				// fails to match.
				if (        etfirstcode.getText().toString().isEmpty() ||
						etsecondcode.getText().toString().isEmpty() ||
						etthirdcode.getText().toString().isEmpty()  ||
						etfourthcode.getText().toString().isEmpty() ||
						etfifthcode.getText().toString().isEmpty()
						) {
					tvincorrectotp.setVisibility(v.VISIBLE);
					tvincorrectotp.setText("Fields cannot be Empty");

				} else {



					// For example, boxes holding 1, 2, 3, 4 and 5 give "12345". That string must
					// equal Original_otp exactly, including case.
					concatenatedEditTextOTP = etfirstcode.getText().toString().trim()
							.concat(etsecondcode.getText().toString().trim())
							.concat(etthirdcode.getText().toString().trim())
							.concat(etfourthcode.getText().toString().trim())
							.concat(etfifthcode.getText().toString().trim());

					// The code is checked on the device. The server is contacted only to apply the
					// update once the entry already matches.
					if (concatenatedEditTextOTP.equals(Original_otp)) {

						if (Common.isOnline(getApplicationContext())) {

							new get_profile_mobile_otp(updateType, updateValue, true).execute();

						} else {
							AELUtil.showAlert(UpdateMobileNo.this, "Error Message",
									"No Internet Connection");
						}

					} else {
						tvincorrectotp.setVisibility(v.VISIBLE);
						tvincorrectotp
								.setText("OTP you have entered is INCORRECT.!!");

					}

					}

			}
		});
		////////////////////////////// otp verification////////////////////////////////////////////////////////////


		etfirstcode.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Once this box holds a character, focus moves to the next box. The same pattern
				// chains boxes one through five.
				Integer textlength1 = etfirstcode.getText().length();
					if(textlength1 >= 1)
						etsecondcode.requestFocus();
			}

			@Override
			public void afterTextChanged(Editable s) {
				Integer textlength1 = etfirstcode.getText().length();
				// An emptied box keeps focus rather than moving back to the previous box.
				if(textlength1 == 0)
					etfirstcode.requestFocus();

			}
		});
		etsecondcode.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				Integer textlength1 = etsecondcode.getText().length();
					if(textlength1 >= 1)
						etthirdcode.requestFocus();
			}

			@Override
			public void afterTextChanged(Editable s) {
				Integer textlength1 = etsecondcode.getText().length();
				if(textlength1 == 0)
					etsecondcode.requestFocus();
			}
		});
		etthirdcode.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				Integer textlength1 = etthirdcode.getText().length();
					if(textlength1 >= 1)
						etfourthcode.requestFocus();

			}

			@Override
			public void afterTextChanged(Editable s) {
				Integer textlength1 = etthirdcode.getText().length();
				if(textlength1 == 0)
					etthirdcode.requestFocus();
			}
		});
		etfourthcode.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				Integer textlength1 = etfourthcode.getText().length();
					if(textlength1 >= 1)
						etfifthcode.requestFocus();
			}

			@Override
			public void afterTextChanged(Editable s) {
				Integer textlength1 = etfourthcode.getText().length();
				if(textlength1 == 0)
					etfourthcode.requestFocus();
			}
		});
		etfifthcode.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The last box has no next box, so filling it hides its cursor. Clearing it shows
				// the cursor and focuses it again.
				Integer textlength1 = etfifthcode.getText().length();
					if(textlength1 >= 1){
						etfifthcode.setCursorVisible(false);
					}

			}

			@Override
			public void afterTextChanged(Editable s) {
				Integer textlength1 = etfifthcode.getText().length();
				if(textlength1 == 0){
					etfifthcode.setCursorVisible(true);
					etfifthcode.requestFocus();
				}
			}
		});

	}


	



	/**
	 * Each instance runs once. The server action comes from temp: "Update" when isUpdate is true,
	 * otherwise the update type, which requests a code. Its updateType and updateValue fields
	 * shadow the activity's fields with the same names.
	 */
	public class get_profile_mobile_otp extends AsyncTask<Void, Void, Void> {

		private ProgressDialog mProgressDialog;
		String updateType, updateValue,temp;
		boolean isUpdate;
		JSONObject reg_output;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = new ProgressDialog(UpdateMobileNo.this);
			mProgressDialog.setTitle("Please wait");
			mProgressDialog.setMessage("Loading...");
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.setCancelable(false);
			// The dialog cannot be cancelled, so it blocks input until onPostExecute dismisses it.
			mProgressDialog.show();
		}

		public get_profile_mobile_otp(String updateType, String updateValue, boolean isUpdate) {

			this.isUpdate = isUpdate;
			this.updateType = updateType;
			this.updateValue = updateValue;
			if(isUpdate)
				temp = "Update";
			else
				temp = updateType;

		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// On postExecute method we use this reg_output in parsing.
			String reg_output1 = new LektzService(UpdateMobileNo.this).get_profile_mobile_otp(temp, updateType, updateValue);
			try {
				JSONObject resp = new JSONObject(reg_output1);
				JSONObject reg = new JSONObject(resp.getString("output"));
				reg_output = new JSONObject(reg.getString("Result"));
				if (reg_output.getString("status").equalsIgnoreCase("Success")) {
					if(!isUpdate) {
						// Only a successful code request replaces the expected code. An update
						// reply never changes it.
						Original_otp = reg_output.getString("otp");
					}
				}

			} catch (Exception e2) {
				e2.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}

			try {
				// The length check rejects near-empty results. For example, "{}" has 2 characters,
				// while {"status":"Error"} has 18 and passes.
				if (reg_output != null && reg_output.toString().length() > 10) {
					// A successful code request shows nothing further here. Only a successful
					// update opens the dialog.
					if (reg_output.getString("status").equalsIgnoreCase("Success")) {
						if (isUpdate) {
							final Dialog dialog = new Dialog(UpdateMobileNo.this);
							dialog.setContentView(R.layout.custom_dialog);
							TextView tv = ((TextView) dialog
									.findViewById(R.id.textView1));
							tv.setText("Updated Successfully");
							dialog.setTitle("Custom Dialog Example");
							TextView ok = ((TextView) dialog
									.findViewById(R.id.search_mini));
							ok.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									// The route is chosen by from, ignoring case. CLEAR_TOP with
									// NEW_TASK brings the target screen forward, and this screen
									// finishes whichever route is taken.
									if (from.equalsIgnoreCase("Profile")) {
										Intent profileintent = new Intent(UpdateMobileNo.this, ProfileActivity.class);
										profileintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
										startActivity(profileintent);
									} else if (from.equalsIgnoreCase("DashBoard")) {

										Intent homeintent = new Intent(UpdateMobileNo.this, HomeActivity.class);
										homeintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
										startActivity(homeintent);
									} else if (from.equalsIgnoreCase("Setting")) {
										Intent setiinintent = new Intent(UpdateMobileNo.this, AccountSettings.class);
										setiinintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
										startActivity(setiinintent);
									}
									finish();
								}
							});

							dialog.show();
						}
					} else if (reg_output.getString("status")
							.equalsIgnoreCase("Error")) {
						// The check searches the whole JSON text for "ErrorMessage", so the alert
						// appears only when that text is present. A status other than Success or
						// Error shows nothing.
						if (reg_output.toString().contains("ErrorMessage")) {
							AELUtil.showAlert(UpdateMobileNo.this,
									"Error Message",
									reg_output.getString("ErrorMessage"));
						}
					}
				} else {
					AELUtil.showAlert(UpdateMobileNo.this, "Error Message",
							"Sorry! Unable to connect with server.");
				}
			} catch (JSONException e) {
				// A missing "status" or "ErrorMessage" key ends up here and is only logged, with
				// no message shown.
				e.printStackTrace();
			}

		}
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The home item reopens Change_mobileno, cleared to the top, and closes this screen.
		if (id == android.R.id.home) {
			Intent changeintent = new Intent(this, Change_mobileno.class);
			changeintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(changeintent);
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}


}

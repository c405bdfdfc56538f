/*
 * Runs a five-box code screen in the forgot-password flow. The user types one digit per box, and
 * Verify joins the boxes and compares the result with the code held in Commons.OTPSent, opening
 * ForgotPasswordSetNewPassword on a match. Resend clears the boxes and runs the fogetPassword
 * task, which calls LektzService.SendOTP off the main thread and stores the returned code in
 * Commons.OTPSent for later Verify presses. Text watchers move focus from each box to the next as
 * digits arrive. The static view fields are assigned in onCreate, which must run before any
 * listener reads them.
 */
package com.valvora.Books;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Commons;

import org.json.JSONObject;

public class AccountVerificationOTP extends AppCompatActivity 
{
	String emailString, type;
	/**
	 * Static, so after a second instance is created these point at that instance's views.
	 */
	public static EditText etfirstcode, etsecondcode, etthirdcode, etfourthcode, etfifthcode;
	Button btverify, btcancel;
	Toolbar toolbar;
	static TextView tvResendCode;
	private TextView tvincorrectotp;
	
	static String Stringfirstcode, Stringsecondcode, Stringthirdcode,
			Stringfourthcode, Stringfifthcode;
	static String otp, firsthalf;
	static char[] chararray = new char[4];
	/**
	 * Static, so the last joined entry outlives the activity instance until Verify overwrites it.
	 */
	private static String concatenatedEditTextOTP = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.accountverificationotp);
		
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null) 
		{
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setTitle("Forgot Password");
		}
		etfirstcode = (EditText) findViewById(R.id.etfirstcode);
		etsecondcode = (EditText) findViewById(R.id.etsecondcode);
		etthirdcode = (EditText) findViewById(R.id.etthirdcode);
		etfourthcode = (EditText) findViewById(R.id.etfourthcode);
		etfifthcode = (EditText) findViewById(R.id.etfifthcode);
		tvResendCode = (TextView) findViewById(R.id.tvResendCode);
		tvincorrectotp = (TextView) findViewById(R.id.tvincorrectotp);
		tvResendCode.setPaintFlags(tvResendCode.getPaintFlags()
				| Paint.UNDERLINE_TEXT_FLAG);
		btverify = (Button) findViewById(R.id.btverify);
		btcancel = (Button) findViewById(R.id.btcancel);
		tvResendCode.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				etfirstcode.setText("");
				etsecondcode.setText("");
				etthirdcode.setText("");
				etfourthcode.setText("");
				etfifthcode.setText("");
				// Commons.Email holds either a phone number or an email address, and Commons.type
				// decides which SendOTP argument it fills.
				emailString = Commons.Email;
				
				// Hides the cursor in the last box and shows it in the first so entry restarts
				// from the beginning after the clear.
				etfifthcode.setCursorVisible(false);
				etfirstcode.setCursorVisible(true);
				tvincorrectotp.setVisibility(View.GONE);
				
				type = Commons.type;
				// The literal is on the left, so a null Commons.type is not an error; it falls
				// through to the email branch.
				if ("Mobile".equals(Commons.type))
				{
					new fogetPassword(emailString, "").execute();
				}
				else 
				{
					new fogetPassword("", emailString).execute();
				}
			}
		});

		btcancel.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		btverify.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// Joining happens only when all five boxes hold text; one empty box shows the
				// empty-fields message instead.
				if (!etfirstcode.getText().toString().isEmpty()
						&& !etsecondcode.getText().toString().isEmpty()
						&& !etthirdcode.getText().toString().isEmpty()
						&& !etfourthcode.getText().toString().isEmpty()
						&& !etfifthcode.getText().toString().isEmpty()) 
				{
					// Each box is trimmed and appended in order, so boxes "1","2","3","4","5" give
					// "12345".
					concatenatedEditTextOTP = etfirstcode.getText().toString()
							.trim()
							.concat(etsecondcode.getText().toString().trim())
							.concat(etthirdcode.getText().toString().trim())
							.concat(etfourthcode.getText().toString().trim())
							.concat(etfifthcode.getText().toString().trim());
					
					// The match is an exact string comparison, so length and characters must
					// agree. A null Commons.OTPSent never matches and shows the incorrect message.
					if (concatenatedEditTextOTP.equals(Commons.OTPSent)) 
					{
						startActivity(new Intent(AccountVerificationOTP.this,
								ForgotPasswordSetNewPassword.class));
					} 
					else
					{
						tvincorrectotp.setVisibility(View.VISIBLE);
						tvincorrectotp.setText("OTP you have entered is INCORRECT.!!");
					}
				} 
				else
				{	
					tvincorrectotp.setVisibility(View.VISIBLE);
					tvincorrectotp.setText("Fields cannot be Empty");					
				}
			}
		});

		// Each box takes one digit and moves focus on to the next box
		etfirstcode.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) 
			{
				// onTextChanged runs after each edit, so one typed character moves focus to the
				// next box; the same pattern repeats for boxes two to four.
				if (Integer.valueOf(etfirstcode.getText().length()) >= 1) 
				{
					etsecondcode.requestFocus();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// When the box is emptied, for example by backspace, focus stays in this box
				// instead of moving on.
				if (Integer.valueOf(etfirstcode.getText().length()) == 0) 
				{
					etfirstcode.requestFocus();
				}
			}
		});

		etsecondcode.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) 
			{
				if (Integer.valueOf(etsecondcode.getText().length()) >= 1) 
				{
					etthirdcode.requestFocus();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (Integer.valueOf(etsecondcode.getText().length()) == 0) 
				{
					etsecondcode.requestFocus();
				}
			}
		});

		etthirdcode.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count)
			{
				if (Integer.valueOf(etthirdcode.getText().length()) >= 1) 
				{
					etfourthcode.requestFocus();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (Integer.valueOf(etthirdcode.getText().length()) == 0) 
				{
					etthirdcode.requestFocus();
				}
			}
		});

		etfourthcode.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) 
			{
				if (Integer.valueOf(etfourthcode.getText().length()) >= 1)
				{
					etfifthcode.requestFocus();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) 
			{
				if (Integer.valueOf(etfourthcode.getText().length()) == 0) 
				{
					etfourthcode.requestFocus();
				}
			}
		});

		etfifthcode.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count)
			{
				if (Integer.valueOf(etfifthcode.getText().length()) >= 1) 
				{
					// The last box has no box after it, so a typed digit hides the cursor instead;
					// afterTextChanged shows it again when the box is cleared.
					etfifthcode.setCursorVisible(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) 
			{
				if (Integer.valueOf(etfifthcode.getText().length()) == 0) 
				{
					etfifthcode.setCursorVisible(true);
					etfifthcode.requestFocus();
				}
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// The toolbar's up arrow goes back to ForgotPasswordActivity, and CLEAR_TOP removes
		// activities above an existing instance of it; this screen then finishes itself.
		switch (item.getItemId()) 
		{
		case android.R.id.home:
			Intent i = new Intent(AccountVerificationOTP.this,
					ForgotPasswordActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
			break;
		default:
			return super.onOptionsItemSelected(item);
		}

		// Returning true marks the home item as handled, so the superclass does not also process
		// it.
		return true;
	}
	
	 /**
	  * An inner (non-static) class, so it can use the enclosing activity as context for the
	  * dialog, the service and the alert.
	  */
	 public class fogetPassword extends AsyncTask<Void, Void, String>
	    {
	        String status, mResponse;
	        String mobile, email;
	        String usermail, mCurpass, mRetypePass, OTP, type;
	        ProgressDialog mDialog;

	        public fogetPassword(String mobile, String email)
	        {
	            this.mobile = mobile;
	            this.email = email;
	        }

	        @Override
	        protected void onPreExecute()
	        {
	            super.onPreExecute();
	            mDialog = new ProgressDialog(AccountVerificationOTP.this);
	            // The dialog cannot be dismissed by the user, which blocks input until
	            // onPostExecute closes it.
	            mDialog.setCancelable(false);
	            mDialog.setMessage("Please wait..");
	            mDialog.show();
	        }

	        @Override
	        protected String doInBackground(Void... params)
	        {
	            LektzService service = new LektzService(AccountVerificationOTP.this);

	            // The network call runs on the background thread. Its reply is kept in the
	            // mResponse field, and the method returns null, so onPostExecute reads the field
	            // rather than its parameter.
	            mResponse = service.SendOTP(mobile, email, "");

	            System.out.println("Response" + mResponse);
	            return null;
	        }

	        @Override
	        protected void onPostExecute(String s)
	        {
	            super.onPostExecute(s);
	            if (mDialog.isShowing()){
	                mDialog.dismiss();
	            }
	            try {
	                // Expects a body shaped like {"output":{"Result":{"status":...,"otp":...}}}. A
	                // null or unparsable response, or a missing key, throws and is caught, leaving
	                // status null. Commons.OTPSent changes only if parsing reaches the otp key.
	                JSONObject res = new JSONObject(mResponse);
	                JSONObject output = res.getJSONObject("output");
	                JSONObject resul = output.getJSONObject("Result");
	                status = resul.getString("status");
	                // The code is stored whenever the keys exist, even if status is not "Success".
	                Commons.OTPSent = OTP = resul.getString("otp");

	            } catch (Exception e) {
	            }
	            // The literal-first comparison makes a null status simply skip the alert.
	            if ("Success".equals(status)) {
	                AELUtil.showAlert(AccountVerificationOTP.this, "Success.!!OTP has been sent to you again");
	            }
	        }
	    }
	
}

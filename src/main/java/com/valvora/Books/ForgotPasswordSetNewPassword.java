/*
 * Lets the user choose a new password after the OTP step and submits it for the account named by
 * Commons.Email and Commons.type, which the forgot-password screen must set first. The submit
 * handler checks the two fields locally and starts ChangePasswordAsync. That task sends the
 * request in the background and stores the returned status in error_msg. Only an exact "success"
 * status shows a dialog whose button returns to login, and both fields are cleared after every
 * attempt.
 */
package com.valvora.Books;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.Commons;

import org.json.JSONObject;

public class ForgotPasswordSetNewPassword extends AppCompatActivity {

	private Button Submit,btcancel;
	private EditText etpassword,etconfrmpassword;

	/**
	 * error_msg holds the server's status string, not a message text; it stays as it was if the
	 * request or parsing fails.
	 */
	private String passwordstring,confrmpaswordstring,error_msg;
	private TextView tvincorrectpass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgotpasswordsetnewpassword);

		etpassword = (EditText)findViewById(R.id.etPassword);
		etconfrmpassword = (EditText)findViewById(R.id.etconfrmpassword);
		tvincorrectpass = (TextView)findViewById(R.id.tvincorrectpass);

		Submit = (Button)findViewById(R.id.btsubmit);
		btcancel = (Button)findViewById(R.id.btcancel);

		Submit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				passwordstring = etpassword.getText().toString();
				// The typed password is copied to Commons.RegPassword before validation, so it is
				// stored even when the checks below fail.
				Commons.RegPassword=passwordstring;

				confrmpaswordstring = etconfrmpassword.getText().toString();

				
				
				
				// The empty-field message appears only when both fields are empty; one empty field
				// falls through to the mismatch check, so "abc" with "" reports a mismatch.
				if(passwordstring.equalsIgnoreCase("")&&confrmpaswordstring.equalsIgnoreCase(""))
				{
					tvincorrectpass.setVisibility(View.VISIBLE);
					tvincorrectpass.setText("Please fill all the fields.!!");
					
				}
				else if(!passwordstring.equals(confrmpaswordstring))
				{
					tvincorrectpass.setVisibility(View.VISIBLE);
					tvincorrectpass.setText("Password doesn't match..!!");
					
				}
				else
				{
					
					// The task reads passwordstring from the activity when it runs in the
					// background.
					new ChangePasswordAsync().execute();
					
				}
				
			}
		});

		btcancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				ForgotPasswordSetNewPassword.this.finish();
			}
		});
		etconfrmpassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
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
	}


	
	public class ChangePasswordAsync extends AsyncTask<Void, Void, Void>
	{       
		String mResponse;
		ProgressDialog mDialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDialog=new ProgressDialog(ForgotPasswordSetNewPassword.this);  
			mDialog.setCancelable(false);
			mDialog.setMessage("Please wait..");
			mDialog.show();
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			
			try {
				LektzService mService=new LektzService(ForgotPasswordSetNewPassword.this);
				// The identifier and its kind, "Email" or "Mobile", come from Commons, set earlier
				// by ForgotPasswordActivity.
				mResponse = mService.ForgetPasswordVersion2(Commons.Email,Commons.type,passwordstring);
				
				JSONObject jObject=new JSONObject(mResponse);
				// Unlike the send-code task, output and Result are read here as nested JSON
				// objects, not re-parsed strings.
				JSONObject jOutObject=jObject.getJSONObject("output");
			    JSONObject jRsult = jOutObject.getJSONObject("Result");
			    error_msg=jRsult.getString("status");
			    		
			} catch (Exception e) {
				
			}
			
			// A thrown exception skips to here with error_msg unchanged, so onPostExecute shows no
			// dialog.
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
		if (mDialog.isShowing())  
		 {  
		  mDialog.cancel() ;  
		 }
			
			// The match is case-sensitive, so a status of "Success" does not open the dialog.
			if("success".equals(error_msg))
			{
				final Dialog dialog = new Dialog(ForgotPasswordSetNewPassword.this);
				dialog.setContentView(R.layout.custom_dialog_forgotpass);
				dialog.setTitle("Custom Dialog Example");

				TextView Ok_btn =(TextView)dialog.findViewById(R.id.search_mini);
				TextView message =(TextView)dialog.findViewById(R.id.textView1);
				message.setText("Password has been changed successfully");
				Ok_btn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
                       Intent itlogin = new Intent(ForgotPasswordSetNewPassword.this,LoginActivity.class);
                       // CLEAR_TOP removes activities above an existing LoginActivity in the task,
                       // and finish() closes this screen as well.
                       itlogin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                       startActivity(itlogin);
                       finish();
						
					}
				});

				dialog.show();
			}
			// The fields are cleared whether or not the change succeeded.
			etpassword.setText("");
			etconfrmpassword.setText("");

		}
	}
}

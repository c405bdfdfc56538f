/*
 * Runs the one-time-code step of sign-up, with five single-character boxes that together hold the
 * code. Tapping the resend link clears the boxes and starts get_otp_async. Its background step
 * calls the service, unwraps the nested JSON reply and, on success, stores the returned code in
 * Commons.OTPSent. The verify button joins the five boxes and opens NewPasswordActivity only when
 * the result equals Commons.OTPSent. Text watchers move focus forward as each box fills.
 * recivedSms parses an SMS body into the same boxes.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Commons;
import com.valvora.Books.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class SignInAccountVerification extends AppCompatActivity {

    /**
     * Static, so they hold the views of the most recently created instance; recivedSms writes into
     * these same views.
     */
    public static EditText etfirstcode,etsecondcode,etthirdcode,etfourthcode,etfifthcode;
    /**
     * One-character strings cut from the SMS code by recivedSms, in box order.
     */
    static String Stringfirstcode,Stringsecondcode,Stringthirdcode,Stringfourthcode,Stringfifthcode;
    /**
     * Replaced in recivedSms by the characters of the parsed code, so its starting length does not
     * limit how many characters are read.
     */
    static char[] chararray = new char[4];
    String type,emailString;
    private TextView tvincorrectotp;
    Button btverify,btcancel;
    private ProgressDialog progressDialog;
    /**
     * The five box values joined in order when verify is tapped.
     */
    private static String concatenatedEditTextOTP = "";
    /**
     * Last code returned by a successful service call, written on the background thread in
     * doInBackground.
     */
    public static String Original_otp = "";
    Toolbar toolbar;
    /**
     * Intermediate results of SMS parsing: the text after "is", and the code cut from it.
     */
    static String firsthalf,otp;
    static TextView tvResendCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signinaccountverification);
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Sign Up");
        }
        etfirstcode=(EditText)findViewById(R.id.etfirstcode);
        etsecondcode=(EditText)findViewById(R.id.etsecondcode);
        etthirdcode=(EditText)findViewById(R.id.etthirdcode);
        etfourthcode=(EditText)findViewById(R.id.etfourthcode);
        etfifthcode=(EditText)findViewById(R.id.etfifthcode);
        tvResendCode=(TextView)findViewById(R.id.tvResendCode);
        tvincorrectotp = (TextView) findViewById(R.id.tvincorrectotp);

        // OR-ing in the underline flag keeps whatever paint flags the view already has.
        tvResendCode.setPaintFlags(tvResendCode.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        btverify=(Button)findViewById(R.id.btverify);
        btcancel=(Button)findViewById(R.id.btcancel);

        /**
         * Resend code request
         */
        tvResendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each clear fires that box's afterTextChanged, which requests focus on the
                // emptied box; the cursor is then put back on the first box.
                etfirstcode.setText("");
                etsecondcode.setText("");
                etthirdcode.setText("");
                etfourthcode.setText("");
                etfifthcode.setText("");
                emailString = Commons.Email;

                    etfifthcode.setCursorVisible(false);
                    etfirstcode.setCursorVisible(true);
                    tvincorrectotp.setVisibility(View.GONE);
                    type = Commons.type;
                    // Passing "true" as is_resent makes onPostExecute start a fresh copy of this
                    // activity after a successful call.
                    new get_otp_async(Commons.RegMobile.toString(), Commons.RegEmail, "true").execute();

            }
        });

        btcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btverify.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // All five boxes must be non-empty, otherwise the empty-fields message is shown
                // and nothing is compared.
                if (!(etfirstcode.getText().toString().isEmpty())
                        && !(etsecondcode.getText().toString().isEmpty())
                        && !(etthirdcode.getText().toString().isEmpty())
                        && !(etfourthcode.getText().toString().isEmpty())
                        && !(etfifthcode.getText().toString().isEmpty())) {
                    // Each value is trimmed and appended in box order, e.g. boxes 1,2,3,4,5 give
                    // "12345".
                    concatenatedEditTextOTP = etfirstcode.getText().toString().trim()
                              .concat(etsecondcode.getText().toString().trim())
                              .concat(etthirdcode.getText().toString().trim())
                              .concat(etfourthcode.getText().toString().trim())
                              .concat(etfifthcode.getText().toString().trim());

                    // equals is called on the entered string, so if Commons.OTPSent is still null
                    // the check simply fails and the incorrect message is shown.
                    if (concatenatedEditTextOTP.equals(Commons.OTPSent)) {
                        Intent intentpassword = new Intent(SignInAccountVerification.this, NewPasswordActivity.class);
                        startActivity(intentpassword);
                    } else {
                        tvincorrectotp.setVisibility(View.VISIBLE);
                        tvincorrectotp.setText("OTP you have entered is INCORRECT.!!");
                    }
                } else {
                    tvincorrectotp.setVisibility(View.VISIBLE);
                    tvincorrectotp.setText("Fields cannot be Empty");

                }
            }


        });

/**
 * Otp scripts
 */

        etfirstcode.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any character in this box moves focus to the next one, so typing flows left to
                // right across the boxes.
                if (Integer.valueOf(etfirstcode.getText().length()) >= 1) {
                    etsecondcode.requestFocus();
                }

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                // When the box becomes empty, as after a backspace, focus is kept on this box
                // rather than moving back.
                if (Integer.valueOf(etfirstcode.getText().length()) == 0) {
                    etfirstcode.requestFocus();
                }

            }
        });
        etsecondcode.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (Integer.valueOf(etsecondcode.getText().length()) >= 1) {
                    etthirdcode.requestFocus();
                }

            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                if (Integer.valueOf(etsecondcode.getText().length()) == 0) {
                    etsecondcode.requestFocus();
                }

            }
        });
        etthirdcode.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (Integer.valueOf(etthirdcode.getText().length()) >= 1) {
                    etfourthcode.requestFocus();
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void afterTextChanged(Editable s) {
                if (Integer.valueOf(etthirdcode.getText().length()) == 0) {
                    etthirdcode.requestFocus();
                }
            }
        });
        etfourthcode.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (Integer.valueOf(etfourthcode.getText().length()) >= 1) {
                    etfifthcode.requestFocus();
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void afterTextChanged(Editable s) {
                if (Integer.valueOf(etfourthcode.getText().length()) == 0) {
                    etfourthcode.requestFocus();
                }
            }
        });
        etfifthcode.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The fifth box has no next box, so filling it hides the cursor instead of moving
                // focus.
                if (Integer.valueOf(etfifthcode.getText().length()) >= 1) {
                    etfifthcode.setCursorVisible(false);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                // Emptying the last box shows the cursor again and takes focus.
                if (Integer.valueOf(etfifthcode.getText().length()) == 0) {
                    etfifthcode.setCursorVisible(true);
                    etfifthcode.requestFocus();
                }
            }
        });
    }

    /**
     * Method to receive the Text from SMS
     */
    public void recivedSms(String message) {
        try {
            Log.d("themessageis", message);
            // text after "is" plus separator, up to the word "Download"
            firsthalf = message.substring(message.indexOf("is")+3,message.length());
            Log.d("thesubstringis", firsthalf);
            // Trace: "OTP is 12345 Download app" gives indexOf("is") = 4, so firsthalf starts at 7
            // as "12345 Download app"; "Download" is at 6, and substring(0, 5) yields "12345".
            int index = firsthalf.indexOf("Download");
            // If "Download" is absent, index is -1 and substring throws; the catch below logs it
            // and the boxes are left as they were.
            otp=firsthalf.substring(0,index-1);
            Log.d("otprecieved", otp);
            // Indexes 0 to 4 are read before any box is set, so a code shorter than five
            // characters throws first and no box changes; extra characters are ignored.
            chararray = otp.toCharArray();
            Log.d("thechararrayis0",""+String.valueOf(chararray[0]));
            Log.d("thechararrayis1",""+chararray[1]);
            Stringfirstcode=(String.valueOf(chararray[0]));
            Stringsecondcode=(String.valueOf(chararray[1]));
            Stringthirdcode=(String.valueOf(chararray[2]));
            Stringfourthcode=(String.valueOf(chararray[3]));
            Stringfifthcode=(String.valueOf(chararray[4]));
            // Setting each box fires its text watcher, so focus moves along as the boxes are
            // filled.
            etfirstcode.setText(String.valueOf(chararray[0]));
            etsecondcode.setText(String.valueOf(chararray[1]));
            etthirdcode.setText(String.valueOf(chararray[2]));
            etfourthcode.setText(String.valueOf(chararray[3]));
            etfifthcode.setText(String.valueOf(chararray[4]));
            String otpString=Stringfirstcode.concat(Stringsecondcode).concat(Stringthirdcode).concat(Stringfourthcode).concat(Stringfifthcode);

            // The joined code goes to Commons.OTPString; the verify button reads the boxes, not
            // this value.
            Commons.OTPString=otpString;

        } catch (Exception e) {
            Log.e("Exception", "" + e);
        }
    }
    @Override

    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item is the up arrow enabled in onCreate; it closes this screen and the event
        // is reported handled, while other items go to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
               finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
    /**
     * Runs in three steps: onPreExecute shows a blocking dialog on the UI thread, doInBackground
     * calls the service and parses the reply into reg_output, and onPostExecute dismisses the
     * dialog and reacts to reg_output.
     */
    public class get_otp_async extends AsyncTask<Void, Void, Void> {

        /**
         * Starts as an empty object, so if the reply never parses, onPostExecute sees the short
         * "{}" and shows the connection alert.
         */
        JSONObject reg_output = new JSONObject();
        String emailid;
        String mobile_no;
        /**
         * "true" marks a resend and decides whether a successful reply restarts this activity.
         */
        String is_resent = "";

        public get_otp_async(String mobile_no, String emailid, String is_resent) {
            this.emailid = emailid;
            this.mobile_no = mobile_no;
            this.is_resent = is_resent;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(SignInAccountVerification.this);
            progressDialog.setMessage("Loading");
            // Not cancelable, so the user cannot dismiss it while the request is running.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Stored institution id, or an empty string when none is saved.
            String string1 = AELUtil.getPreference(getApplicationContext(), "InstId", "");
            String output = "";
            LektzService service = new LektzService(SignInAccountVerification.this);
            // Sends the email, mobile number, Commons.country_code_value, the institution id and
            // an empty final argument.
            output = service.get_mobile_otp(emailid, mobile_no, Commons.country_code_value, string1, "");
            try {
                // The reply is nested: the "output" field is a JSON string, and its "Result" field
                // is again a JSON string, so each level is parsed in turn.
                JSONObject objectoutput = new JSONObject(output);
                JSONObject temp = new JSONObject(objectoutput.getString("output"));
                reg_output = new JSONObject(temp.getString("Result"));
                if (reg_output.getString("status").equalsIgnoreCase("Success")) {
                    Original_otp = reg_output.getString("otp");
                    // The trimmed code becomes the value the verify button compares the entered
                    // digits against.
                    Commons.OTPSent = Original_otp.trim();

                }
            } catch (Exception e) {
                // On a parse failure reg_output keeps its last value; if the failure comes before
                // the Result step, that is still the empty object.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if (progressDialog.isShowing()) {
                progressDialog.cancel();
            }

            try {
                // The cut-off of 10 characters separates the empty "{}" (2 characters) from a real
                // result such as {"status":"Error"} (18 characters).
                if (reg_output.toString().length() > 10) {

                    if (reg_output.getString("status").equalsIgnoreCase("Success")) {
                        // Only a resend restarts this activity; any other is_resent value leaves
                        // the screen as it is, with Commons.OTPSent already updated.
                        if (is_resent.equalsIgnoreCase("true")) {

                            try {
                               Intent intent = new Intent(SignInAccountVerification.this, SignInAccountVerification.class);
                               startActivity(intent);
                            } catch (Exception e) {
                                Log.d("Exceptionis", "" + e);
                            }
                        }
                    } else if (reg_output.getString("status").equalsIgnoreCase("Error")) {
                        // The alert is shown only when the reply carries an ErrorMessage key; any
                        // other status gives no message.
                        if (reg_output.toString().contains("ErrorMessage")) {
                            AELUtil.showAlert(SignInAccountVerification.this,
                                    "Error Message",
                                    reg_output.getString("ErrorMessage"));
                        }
                    }
                } else {
                    AELUtil.showAlert(SignInAccountVerification.this,
                            "Error Message", "Sorry! Unable to connect with server.");
                }
            } catch (JSONException e) {
                // Reached when "status" is missing, because getString throws; the trace is printed
                // and no alert is shown.
                e.printStackTrace();
            }
        }
    }
}

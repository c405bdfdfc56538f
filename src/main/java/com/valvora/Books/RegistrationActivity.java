/*
 * Runs a sign-up screen that gathers a role, a username, an email and/or a mobile number with a
 * country code, checks them on the button tap, and asks the server for a one-time code.
 * get_otp_async calls LektzService, keeps the returned code in the static Original_otp, and on
 * success copies the form into Commons static fields before opening SignInAccountVerification.
 * verify_mobile offers an in-place dialog that compares the typed code with Original_otp and then
 * runs UserRegistrationTask, which posts the sign-up and saves login preferences. The spinner
 * listeners must have run first, since they fill Commons.RegMobileCode and Commons.reg_role_id,
 * which the validation and the sign-up request read.
 */
package com.valvora.Books;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.valvora.Books.adapter.CustomAdapterReg;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.Common_Preference;
import com.valvora.Books.util.Commons;
import com.valvora.Books.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    public static final Pattern VALID_EMAIL_ADDRESS_REGEX = Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$", Pattern.CASE_INSENSITIVE);
    /**
     * Static so that get_otp_async, running on a background thread, and the confirm button in the
     * OTP dialog share the field and the code the server returned; it stays "" until a request
     * reports Success.
     */
    public static EditText verify_otp;
    public static String Original_otp = "";
    CustomAdapterReg customAdapter;
    Spinner country_code;
    RelativeLayout country_view;
    private ArrayAdapter<String> adapter;
    Spinner user_role;
    ImageView imageView;

    private String status;
    Toolbar toolbar;
    Dialog verifyAlert;
    private TextView textView;
    RadioButton roleRadioButton;

    private ProgressDialog progressDialog;
    private EditText reg_name, reg_mobile, reg_refer_code, et_refer_code, regEmaiId, user_role1;
    private CheckBox refer_chkbox;
    private Button reg_button;
    private TextView textView2, tv_errormsg_email, tv_errormsg_mobile, tv_errormsg_username, tv_errormsg_role, supporttv;
    private String clg_id, dept_name, sem_name, checkedGroup;
    /**
     * Set by the country spinner: the full value keeps the plus sign ("+91") and the code value
     * drops it ("91"); the code value is what is passed to get_otp_async.
     */
    private String country_ful_value = "", country_code_value = "";
    private String emailPattern = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+";

    // to prefill the text
    String entryMode = "", prefillValue = "", typed_otp = "";
    String selectedRole = "";

    /**
     * Parallel arrays: index 0 is India/+91 and index 1 is Malaysia/+60, so a spinner position
     * picks the same entry in each; CustomAdapterReg receives all three.
     */
    String[] countryCode = {"+91", "+60"};
    String[] countryNames = {"India", "Malaysia"};
    int[] flags = {R.drawable.india, R.drawable.malaysia};
    String phn_regex = "/[2-9]{2}\\d{8}/";

    int show_country = 0;
    /**
     * EmailidEntered is set to true once a valid email leads to an OTP request, and nothing here
     * sets it back to false, so it shapes the mobile-error branches on every later tap.
     */
    private boolean ValidEmailId = false, EmailidEntered = false, phonEntered = false;
    /**
     * Read in get_otp_async.onPostExecute, which only opens the verification screen when this
     * holds "true"; the register button sets it to "true" before each request.
     */
    String is_resent = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Create Account");
        }

        // The caller may name an entry mode ("Mobile" or "Email") and a value, which initUI copies
        // into the matching field; with no extras both fields start empty.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            entryMode = extras.getString("text_value1");
            prefillValue = extras.getString("value1");

        }

        initUI();
    }

    /**
     * Binds every view and attaches all listeners; onCreate calls it after the extras are read,
     * because the prefill step here depends on entryMode and prefillValue.
     */
    public void initUI() {
        regEmaiId = findViewById(R.id.etRegEmailId);
        user_role1 = findViewById(R.id.user_role1);
        reg_name = findViewById(R.id.username_reg);
        country_code = findViewById(R.id.country_code);
        user_role = findViewById(R.id.user_role);
        user_role.setOnItemSelectedListener(this);
        country_view = findViewById(R.id.country_view);
        reg_mobile = findViewById(R.id.mobile_reg);
        reg_button = findViewById(R.id.bRegister);
        refer_chkbox = findViewById(R.id.referal_check);
        reg_refer_code = findViewById(R.id.et_refer_code);
        textView2 = findViewById(R.id.textView2);
        tv_errormsg_role = findViewById(R.id.tv_errormsg_role);
        tv_errormsg_username = findViewById(R.id.tv_errormsg_username);
        tv_errormsg_email = findViewById(R.id.tv_errormsg_email);
        tv_errormsg_mobile = findViewById(R.id.tv_errormsg_mobile);
        supporttv = findViewById(R.id.textView3);
        et_refer_code = findViewById(R.id.et_refer_code);
        imageView = findViewById(R.id.imageView);
        textView = findViewById(R.id.textView);

        country_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                country_code.performClick();
            }
        });

        // Input type 0 stops typing into the role field, so it works only as a label; a tap opens
        // the hidden role spinner and the spinner writes the chosen text back.
        user_role1.setInputType(0);
        user_role1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                user_role.performClick();
            }
        });


        country_code.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int pos, long id) {
                // The position indexes countryCode directly, e.g. position 0 gives "+91", then
                // "91" after the plus is removed; Commons.RegMobileCode later picks the validation
                // branch in the register click and is sent with the sign-up.
                country_ful_value = countryCode[pos];
                country_code_value = country_ful_value.replace("+", "");
                Commons.RegMobileCode = country_code_value;

                if (pos == 1) {
                    imageView.setImageResource(R.drawable.malaysia);
                    textView.setText("+60");
                } else {
                    imageView.setImageResource(R.drawable.india);
                    textView.setText("+91");
                }

            }

        });

        // Position 0 is a prompt, not a role; the role listener skips it, and the register click
        // reports an error while the role field still reads "Select Role".
        List<String> categories = new ArrayList<String>();
        categories.add("Select Role");
        categories.add("Student (S)");
        categories.add("Teacher/Faculty/HOD (T)");
        categories.add("Dean/Principal/Management (M)");
        categories.add("Industry Professional (P)");
        categories.add("Others (O)");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, categories);

        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        user_role.setAdapter(dataAdapter);
        // A spinner keeps a single item listener, so this one takes the place of the activity
        // registered earlier in this method, and role picks are handled here.
        user_role.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each label maps to the role id sent at sign-up: Student 4, Teacher 12,
                // Management 13, Industry Professional 14, Others 15; selecting "Select Role"
                // leaves both the earlier id and the field text as they were.
                if (position != 0) {
                    selectedRole = user_role.getSelectedItem().toString();
                    if (selectedRole.equalsIgnoreCase("Student (S)")) {
                        Commons.reg_role_id = "4";
                    } else if (selectedRole.equalsIgnoreCase("Teacher/Faculty/HOD (T)")) {
                        Commons.reg_role_id = "12";
                    } else if (selectedRole.equalsIgnoreCase("Dean/Principal/Management (M)")) {
                        Commons.reg_role_id = "13";
                    } else if (selectedRole.equalsIgnoreCase("Industry Professional (P)")) {
                        Commons.reg_role_id = "14";
                    } else if (selectedRole.equalsIgnoreCase("Others (O)")) {
                        Commons.reg_role_id = "15";
                    }
                    user_role1.setText(selectedRole);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Falls back to the prompt entry whenever the spinner reports an empty selection.
                user_role.setSelection(0);
            }
        });

        // The country spinner shows a flag with each name and code; its listener above then sets
        // the flag image and code text next to the mobile field.
        customAdapter = new CustomAdapterReg(getApplicationContext(), flags, countryNames, countryCode, show_country);
        country_code.setAdapter(customAdapter);

        // Both checks are plain string compares, so an entry mode other than "Mobile" or "Email"
        // leaves both fields empty.
        if (entryMode.equalsIgnoreCase("Mobile")) {
            reg_mobile.setText(prefillValue);
        }

        if (entryMode.equalsIgnoreCase("Email")) {
            regEmaiId.setText(prefillValue);

        }

        // The referral field is shown only while the box is checked; its text is still read and
        // sent even when hidden.
        refer_chkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (refer_chkbox.isChecked()) {
                    reg_refer_code.setVisibility(View.VISIBLE);
                } else {
                    reg_refer_code.setVisibility(View.GONE);
                }
            }
        });

        // Moves to the login screen and closes this one, so Back from login does not come back
        // here.
        textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegistrationActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });

        supporttv.setPaintFlags(supporttv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Opens a chooser for any app that handles a plain-text send, with a support recipient,
        // subject and greeting filled in.
        supporttv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@helpdesk.example"});
                    i.putExtra(Intent.EXTRA_SUBJECT, "Technical Queries");
                    i.putExtra(Intent.EXTRA_TEXT, "Hi Team,");
                    startActivity(Intent.createChooser(i, "Send Email"));
            }
        });


        // Validates role, username, email and mobile in several passes, each of which may show or
        // hide an error, and starts an OTP request when the data allows it; an error shown in one
        // pass may be hidden again by a later one.
        reg_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Matcher matcher = VALID_EMAIL_ADDRESS_REGEX.matcher(regEmaiId.getText().toString());
                ValidEmailId = matcher.matches();

                // The role check only shows or hides its message; the OTP requests below do not
                // wait on it.
                if (user_role1.getText().toString().equalsIgnoreCase("Select Role")) {
                    tv_errormsg_role.setVisibility(View.VISIBLE);
                    tv_errormsg_role.setText("Please Select Role");
                } else {
                    tv_errormsg_role.setVisibility(View.GONE);
                }


                if (reg_name.getText().toString().length() == 0) {
                    tv_errormsg_username.setVisibility(View.VISIBLE);
                    tv_errormsg_username.setText("Please enter Username");
                } else if (reg_name.getText().toString().length() < 3) {
                    tv_errormsg_username.setVisibility(View.VISIBLE);
                    tv_errormsg_username.setText("Username must be of atleast 3 characters");
                } else {
                    tv_errormsg_username.setVisibility(View.GONE);
                }

                // With a valid email and a name of at least 3 characters, an empty mobile sends an
                // email-only request, while a mobile of other than 10 digits gets an error and no
                // request from this branch.
                if (ValidEmailId) {
                    if (reg_name.getText().toString().length() >= 3) {
                        if (Common.isOnline(getApplicationContext())) {
                            EmailidEntered = true;
                            is_resent = "true";

                            if (reg_mobile.getText().toString().isEmpty()) {
                                new get_otp_async(reg_mobile.getText().toString(), regEmaiId.getText().toString(), country_code_value).execute();
                                tv_errormsg_mobile.setVisibility(View.GONE);
                            } else {
                                if (reg_mobile.getText().toString().length() != 10) {
                                    tv_errormsg_mobile.setVisibility(View.VISIBLE);
                                    tv_errormsg_mobile.setText("Please enter valid Mobile No");
                                }
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "No Internet found. Check your connection or try again",
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                    tv_errormsg_email.setVisibility(View.GONE);
                } else {
                    tv_errormsg_email.setVisibility(View.VISIBLE);
                    tv_errormsg_email.setText("Please enter valid Email Address");
                }

                // For India ("91") a 10-digit mobile with a valid name sends a request; with
                // another length the mobile error appears only if no email request has been made
                // so far.
                if (Commons.RegMobileCode.equals("91")) {

                    if (reg_mobile.getText().toString().length() == 10) {
                        if (reg_name.getText().toString().length() >= 3) {
                            if (Common.isOnline(getApplicationContext())) {
                                is_resent = "true";
                                new get_otp_async(reg_mobile.getText().toString(), regEmaiId.getText().toString(), country_code_value).execute();
                            }
                            tv_errormsg_email.setVisibility(View.GONE);
                            tv_errormsg_mobile.setVisibility(View.GONE);
                        }
                    } else {
                        if (!EmailidEntered) {
                            tv_errormsg_mobile.setVisibility(View.VISIBLE);
                            tv_errormsg_mobile.setText("Please enter valid Mobile No");
                            tv_errormsg_email.setVisibility(View.GONE);
                        }
                    }
                } else {

                    if (reg_name.getText().toString().length() >= 3) {
                        if (Common.isOnline(getApplicationContext())) {
                            is_resent = "true";
                            // For other codes the request goes out unless an email was already
                            // entered and the mobile is empty, since the email branch above has
                            // already sent the email-only request in that case.
                            if (!EmailidEntered || !reg_mobile.getText().toString().isEmpty()) {
                                new get_otp_async(reg_mobile.getText().toString(), regEmaiId.getText().toString(), country_code_value).execute();
                            }
                        }
                        tv_errormsg_email.setVisibility(View.GONE);
                        tv_errormsg_mobile.setVisibility(View.GONE);
                    }
                }

                // Runs after the requests and only settles which error lines stay visible; for
                // "91", a partly typed mobile such as 7 digits always keeps the mobile error
                // showing.
                if (Commons.RegMobileCode.equals("91")) {
                    if (ValidEmailId) {
                        // nothing to show when the email is valid
                    } else if (EmailidEntered && reg_mobile.getText().toString().length() != 10 && (!reg_mobile.getText().toString().isEmpty())) {
                        tv_errormsg_email.setVisibility(View.VISIBLE);
                        tv_errormsg_email.setText("Please enter valid Email Address");
                        tv_errormsg_mobile.setVisibility(View.VISIBLE);
                        tv_errormsg_mobile.setText("Please enter valid Mobile No");

                    } else {
                        if (reg_mobile.getText().toString().length() != 10 && (!reg_mobile.getText().toString().isEmpty())) {
                            tv_errormsg_mobile.setVisibility(View.VISIBLE);
                            tv_errormsg_mobile.setText("Please enter valid Mobile No");
                        }
                        if (!EmailidEntered) {
                            tv_errormsg_email.setVisibility(View.GONE);
                        }
                    }
                } else {

                    if (ValidEmailId) {
                        // nothing to show when the email is valid
                    } else {
                        if (EmailidEntered) {
                            tv_errormsg_email.setVisibility(View.VISIBLE);
                            tv_errormsg_email.setText("Please enter valid Email Address");
                            tv_errormsg_mobile.setVisibility(View.GONE);
                        } else {
                            tv_errormsg_email.setVisibility(View.GONE);
                        }
                    }
                }

                // A last pass so that a valid email never hides the error for a partly filled
                // mobile, whichever country branch ran.
                if (ValidEmailId && reg_mobile.getText().toString().length() != 10 && (!reg_mobile.getText().toString().isEmpty())) {
                    tv_errormsg_mobile.setVisibility(View.VISIBLE);
                    tv_errormsg_mobile.setText("Please enter valid Mobile No");
                }
            }

        });

        // The referral field is the last input, so the keyboard's Done action hides the keyboard
        // and the event is consumed.
        et_refer_code.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager Imm = (InputMethodManager) RegistrationActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    Imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * Hides the keyboard using the token of the given field rather than the focused view, with
     * flag 0.
     */
    private void hideKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Builds and shows a non-cancelable OTP dialog sized to its content; both arguments go unused
     * and the form fields are read again when the buttons are pressed.
     */
    public void verify_mobile(String mobile_no1, String er_email1) {
        verifyAlert = new Dialog(RegistrationActivity.this);
        verifyAlert.getWindow();
        verifyAlert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        verifyAlert.setContentView(R.layout.mobile_otp);

        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(verifyAlert.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // setCancelable(false) blocks the default cancel, so Back is handled here by dismissing
        // the dialog; returning false lets the key event continue.
        verifyAlert.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    verifyAlert.dismiss();
                }
                return false;
            }
        });

        verifyAlert.getWindow().setAttributes(lp);
        verifyAlert.setCancelable(false);
        TextView tv_PWD_resent = (TextView) verifyAlert
                .findViewById(R.id.tv_otp_resent);
        verify_otp = (EditText) verifyAlert.findViewById(R.id.etLektzId);
        Button bConfirm = (Button) verifyAlert.findViewById(R.id.b_verify);
        Button bCancel = (Button) verifyAlert.findViewById(R.id.cancel);

        bConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                typed_otp = verify_otp.getText().toString().trim();
                // The comparison is exact after trimming, e.g. typed " 4821 " matches a stored
                // "4821"; a match starts the sign-up with the typed code and closes the dialog,
                // and anything else shows a toast and keeps the dialog open.
                if (Original_otp.equals(typed_otp)) {
                    new UserRegistrationTask(clg_id, dept_name, sem_name + checkedGroup, regEmaiId.getText().toString(),
                            "", reg_name.getText().toString(), reg_mobile.getText().toString(),
                            reg_refer_code.getText().toString(), typed_otp).execute();
                    verifyAlert.dismiss();
                } else {
                    Toast.makeText(getApplicationContext(), "Please enter a valid OTP", Toast.LENGTH_SHORT).show();
                }
            }
        });

        bCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                verifyAlert.dismiss();
            }
        });

        // Starts a new request with the current mobile and email; the toast appears as soon as the
        // task starts, before the server answers, and Original_otp is replaced only if the answer
        // reports Success.
        tv_PWD_resent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Common.isOnline(getApplicationContext())) {
                    new get_otp_async(reg_mobile.getText().toString(), regEmaiId.getText().toString(), "false").execute();
                    Toast.makeText(getApplicationContext(), "OTP sent successfully", Toast.LENGTH_SHORT).show();
                }
            }
        });
        verifyAlert.show();
    }

    /**
     * Empty or null input returns false before matching; otherwise the whole text must match
     * Android's built-in email pattern.
     */
    public static final boolean isValidEmail(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }


    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
        country_ful_value = countryCode[pos];
        country_code_value = country_ful_value.replace("+", "");

        Commons.RegMobileCode = country_code_value;
        imageView.setImageResource(R.drawable.malaysia);
        textView.setText("+60");
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Requests an OTP for the given email and mobile; the background step fills reg_output and
     * Original_otp, and the UI step reads reg_output to choose between the verification screen and
     * an alert.
     */
    public class get_otp_async extends AsyncTask<Void, Void, Void> {
        String mobile_no;
        String emailid;
        String country_code_value;
        /**
         * Starts as an empty object so that a failed background step leaves it non-null; reading
         * "status" then throws a JSONException that onPostExecute catches, and no screen or alert
         * follows.
         */
        JSONObject reg_output = new JSONObject();

        public get_otp_async(String mob_no, String email, String country_code_value) {
            this.emailid = email;
            this.mobile_no = mob_no;
            this.country_code_value = country_code_value;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // progressDialog is shared by both tasks: each onPreExecute replaces it, so
            // onPostExecute closes the dialog created most recently.
            progressDialog = new ProgressDialog(RegistrationActivity.this);
            progressDialog.setMessage("Loading");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            String output_result = null;
            try {
                // The referral text is read from the view on the background thread, at the moment
                // the request is built rather than when the task was created.
                output_result = new LektzService(RegistrationActivity.this).get_mobile_otp(emailid, mobile_no,
                        country_code_value, "", reg_refer_code.getText().toString());
                Commons.country_code_value = country_code_value;
                // The email, when present, is kept as the login identifier; with an empty email
                // the mobile is kept instead.
                if (!emailid.equalsIgnoreCase("")) {
                    Commons.login_check_Email_Mobile = emailid;
                } else {
                    Commons.login_check_Email_Mobile = mobile_no;
                }

                // The reply is parsed in three layers: the top object holds "output" as a string,
                // which holds "Result" as a string, which holds the status fields.
                JSONObject jsonObject = new JSONObject(output_result);
                JSONObject jsonOutput = new JSONObject(jsonObject.getString("output"));
                reg_output = new JSONObject(jsonOutput.getString("Result"));

                // Only a Success reply updates the stored code, so a failed request keeps the
                // previous OTP in Original_otp.
                if (reg_output.getString("status").equalsIgnoreCase("Success")) {
                    Original_otp = reg_output.getString("otp");
                    Commons.OTPSent = Original_otp.trim();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The dialog is closed before the result is read, so it goes away on every outcome,
            // including the exception path.
            if (progressDialog.isShowing()) {
                progressDialog.cancel();
            }

            try {
                if (reg_output.getString("status").equalsIgnoreCase("Success")) {
                    // On Success the form values are copied, trimmed, into Commons before starting
                    // SignInAccountVerification, which opens without extras; RegVersionName is set
                    // to "".
                    if (is_resent.equalsIgnoreCase("true")) {
                        try {
                            Commons.Email = regEmaiId.getText().toString().trim();
                            Commons.RegEmail = regEmaiId.getText().toString().trim();
                            Commons.type = "Mobile";
                            Commons.RegUsername = reg_name.getText().toString().trim();
                            Commons.RegMobile = reg_mobile.getText().toString().trim();
                            Commons.RegRefcode = reg_refer_code.getText().toString().trim();
                            Commons.RegVersionName = "";

                            Intent intent_ac_verify = new Intent(RegistrationActivity.this, SignInAccountVerification.class);
                            startActivity(intent_ac_verify);

                        } catch (Exception e) {
                            Log.d("Exceptionis", "" + e);
                            e.printStackTrace();
                        }
                    }

                } else if (reg_output.getString("status").equalsIgnoreCase("Error")) {

                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    // The contains check runs on the whole JSON text, so an alert appears only
                    // when the text includes "ErrorMessage"; an Error reply without it shows
                    // nothing.
                    if (reg_output.toString().contains("ErrorMessage")) {
                        AELUtil.showAlert(RegistrationActivity.this, "Error Message", reg_output.getString("ErrorMessage"));
                    }

                } else {

                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    AELUtil.showAlert(RegistrationActivity.this, "Error Message", "Sorry! Unable to connect with server.");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the sign-up with the entered details and the verified code; on Success it stores login
     * preferences and closes this screen, and otherwise it shows the server's message.
     */
    public class UserRegistrationTask extends AsyncTask<Void, Void, Void> {
        String emailid, username, password, mobile_no, clg_id, dept_name, semSec, ref_code, mob_otp;
        JSONObject reg_output;

        public UserRegistrationTask(String clg_id, String dept_name, String semSec, String emailid,
                                    String password, String username, String mobile_no, String ref_code, String mob_otp) {
            this.clg_id = clg_id;
            this.dept_name = dept_name;
            this.semSec = semSec;
            this.emailid = emailid;
            this.mobile_no = mobile_no;
            this.username = username;
            this.password = password;
            this.ref_code = ref_code;
            this.mob_otp = mob_otp;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(RegistrationActivity.this);
            progressDialog.setMessage("Loading");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            String output_result = null;
            try {
                // The installed app's version name is sent with the sign-up; failing to find the
                // package lands in the catch below, the same as a network or parse failure.
                PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                String versionName = pinfo.versionName;

                // The country code and role id come from the Commons static fields that the
                // spinners set, not from constructor arguments.
                output_result = new LektzService(RegistrationActivity.this)
                        .loginSignupPost(emailid, password, username, Commons.RegMobileCode, mobile_no,
                                ref_code, mob_otp, versionName, Commons.reg_role_id);

                JSONObject jsonObject = new JSONObject(output_result);
                JSONObject jsonOutput = new JSONObject(jsonObject.getString("output"));
                reg_output = new JSONObject(jsonOutput.getString("Result"));

                // status is an activity field, not a task field, so it keeps the value from the
                // last run until a later reply sets it.
                status = reg_output.getString("status");

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (progressDialog.isShowing()) {
                progressDialog.cancel();
            }

            try {
                // If this run failed before status was set and no earlier run set it, status is
                // null, the call throws, and the catch below absorbs it, so no alert appears.
                if (status.equalsIgnoreCase("Success")) {
                    Toast.makeText(getApplicationContext(), "Registered Successfully", Toast.LENGTH_LONG).show();

                    AELUtil.setPreference(RegistrationActivity.this.getApplicationContext(), "firstLoginStatus", false);
                    AELUtil.setPreference(RegistrationActivity.this, "user_email", emailid);
                    // The code that passed the OTP check is stored as the password, together with
                    // the email and mobile, for the direct login that the Common flags request.
                    AELUtil.setPreference(RegistrationActivity.this, "user_password", mob_otp);
                    AELUtil.setPreference(RegistrationActivity.this, "user_mob_no", mobile_no);
                    Common_Preference.setfirst_time_login(RegistrationActivity.this.getApplicationContext(), true);

                    Common.reg_sucess = true;
                    Common.is_direct_login = true;
                    RegistrationActivity.this.finish();

                } else if (reg_output.getString("status").equalsIgnoreCase("error")) {
                    if (reg_output.toString().contains("ErrorMessage")) {
                        AELUtil.showAlert(RegistrationActivity.this, "Error Message", reg_output.getString("ErrorMessage"));
                    } else if (reg_output.toString().contains("message")) {
                        AELUtil.showAlert(RegistrationActivity.this, "Error Message", reg_output.getString("message"));
                    } else {
                        AELUtil.showAlert(RegistrationActivity.this, "Error Message", reg_output.getString("Message"));
                    }
                } else {
                    // Any status other than success or error gets this fixed alert text.
                    AELUtil.showAlert(RegistrationActivity.this, "Error Message", "Invalid Class Name");
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }
}

/*
 * Lets the user change either the stored mobile number or the stored email, depending on the
 * "type" extra, and asks the server to send an OTP for the new value. onCreate reads the extras,
 * binds the views and prefills the field from the saved preference for that type. The verify
 * button validates the input and starts get_profile_mobile_otp. That task shows a blocking
 * progress dialog, calls LektzService off the main thread and unwraps the nested JSON reply. On
 * success it opens UpdateMobileNo, passing the type, the entered value, the "from" extra and the
 * OTP the server returned.
 */
package com.valvora.Books;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.valvora.Books.util.Commons;

import org.json.JSONException;
import org.json.JSONObject;

public class Change_mobileno extends AppCompatActivity {
    private Toolbar toolbar;
    CustomAdapterReg customAdapter;
    Spinner country_code;
    RelativeLayout country_view;
    ImageView imageView;
    TextView textView;
    EditText mobile_reg,email_reg;
    Button verify_btn;
    /**
     * country_ful_value keeps the selected dialling code with its plus sign and country_code_value
     * keeps it without; both are written only by the spinner listener.
     */
    private String country_ful_value="", country_code_value ="", checkedGroup;
    String type;
    int show_country = 0;
    LinearLayout email_layout,phone_layout;
    public static String Original_otp="";
    /**
     * These three arrays run in parallel, so a spinner position picks the same index in each; each
     * holds one entry.
     */
    String[] countryCode = {"+91"};
    String[] countryNames = {"India"};
    int[] flags = {R.drawable.india};
    String name="";
    String from="";
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Callers must supply "type", because every later branch calls equalsIgnoreCase on name;
        // the values handled are "Mobile" and "Email".
        name = intent.getStringExtra("type");
        // from stays the empty string when the extra is absent, and it is forwarded as-is to
        // UpdateMobileNo.
        if (getIntent().getStringExtra("from") != null) {
            from = intent.getExtras().getString("from");
        }
        setContentView(R.layout.change_mobile_no);
        // This must follow setContentView, because it looks up views in that layout, and must
        // follow reading name, because the toolbar title is chosen from it.
        initializeVariables();

        // For a type other than Mobile or Email, neither layout's visibility is changed and no
        // field is prefilled.
        if(name.equalsIgnoreCase("Mobile")) {
            email_layout.setVisibility(View.GONE);
            phone_layout.setVisibility(View.VISIBLE);
            String mobile_no = AELUtil.getPreference(getApplicationContext(),"mobile_no","");
            mobile_reg.setText(mobile_no);

        }else if(name.equalsIgnoreCase("Email")){
            phone_layout.setVisibility(View.GONE);
            email_layout.setVisibility(View.VISIBLE);
            String email = AELUtil.getPreference(getApplicationContext(),"user_email","");
            email_reg.setText(email);
        }
        country_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap anywhere on the country row opens the spinner's dropdown, as if the
                // spinner itself were tapped.
                country_code.performClick();
            }
        });

        country_code.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // For position 0 this gives "+91", then "91", which is stored in
                // Commons.RegMobileCode for other screens to read.
                country_ful_value = countryCode[position];
                country_code_value = country_ful_value.replace("+", "");
                Commons.RegMobileCode = country_code_value;
                // The flag and label shown are set to the India entry, whichever position was
                // picked.
                imageView.setImageResource(R.drawable.india);
                textView.setText("+91");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        verify_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checks run in order: same as the saved number, then empty, then not exactly
                // 10 characters. For example, "98765" passes the first two checks and fails on
                // length. The checks use the untrimmed text, and the value is trimmed only when
                // sent.
                if(name.equalsIgnoreCase("Mobile")) {
                    String mobile_no = AELUtil.getPreference(getApplicationContext(),"mobile_no","");
                    if (mobile_reg.getText().toString().equals(mobile_no)) {
                        AELUtil.showAlert(Change_mobileno.this, "Mobile number already exists");
                    }else if (mobile_reg.getText().toString().equals("")) {
                        AELUtil.showAlert(Change_mobileno.this, "Please enter your mobile number");
                    } else if (mobile_reg.getText().toString().length() != 10) {
                        AELUtil.showAlert(Change_mobileno.this, "Please enter valid mobile number");
                    } else {
                        if (Common.isOnline(getApplicationContext())) {
                            new get_profile_mobile_otp("Mobile",mobile_reg.getText().toString().trim()).execute();
                        } else {
                            AELUtil.showAlert(Change_mobileno.this, "No Internet Connection");
                        }
                    }
                }else if(name.equalsIgnoreCase("Email")){
                    String email_id = AELUtil.getPreference(getApplicationContext(),"user_email","");
                    if (email_reg.getText().toString().equalsIgnoreCase(email_id)) {
                        AELUtil.showAlert(Change_mobileno.this, "Email already exists");
                    }else if (email_reg.getText().toString().equals("")) {
                        AELUtil.showAlert(Change_mobileno.this, "Please enter your email");
                    }else if (!email_reg.getText().toString().matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+")){
                        Toast.makeText(getApplicationContext(),"Enter valid email address",Toast.LENGTH_SHORT).show();
                    } else {
                        if (Common.isOnline(getApplicationContext())) {
                            new get_profile_mobile_otp("Email",email_reg.getText().toString().trim()).execute();
                        } else {
                            AELUtil.showAlert(Change_mobileno.this, "No Internet Connection");
                        }
                    }
                }
            }
        });

        customAdapter = new CustomAdapterReg(getApplicationContext(), flags, countryNames, countryCode, show_country);
        country_code.setAdapter(customAdapter);
    }

    private void initializeVariables() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        country_code = (Spinner) findViewById(R.id.country_code);
        country_view = (RelativeLayout) findViewById(R.id.country_view);
        imageView = (ImageView) findViewById(R.id.imageView);
        textView = (TextView) findViewById(R.id.textView);
        mobile_reg = (EditText) findViewById(R.id.mobile_reg);
        email_reg = (EditText) findViewById(R.id.email_reg);
        verify_btn = (Button) findViewById(R.id.verify_btn);
        email_layout = (LinearLayout) findViewById(R.id.email_layout);
        phone_layout = (LinearLayout) findViewById(R.id.phone_layout);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            if(name.equalsIgnoreCase("Mobile")) {
                getSupportActionBar().setTitle("Change Mobile Number");
            }else if(name.equalsIgnoreCase("Email")){
                getSupportActionBar().setTitle("Change Email ID");
            }
        }

    }
    /**
     * Runs one OTP request. The constructor fixes the type and value, onPreExecute shows a
     * non-cancelable dialog, doInBackground fetches and parses the reply, and onPostExecute
     * dismisses the dialog and acts on the parsed result.
     */
    public class get_profile_mobile_otp extends AsyncTask<Void, Void, Void> {
        private ProgressDialog mProgressDialog;
        JSONObject reg_output;
        String temp,updateType,updateValue;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog= new ProgressDialog(Change_mobileno.this);
            mProgressDialog.setTitle("Please wait");
            mProgressDialog.setMessage("Loading...");
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        public get_profile_mobile_otp(String updateType, String updateValue) {
            this.updateType = updateType;
            // temp holds the same type string and is passed to the service as its first argument,
            // beside updateType.
            this.temp = updateType;
            this.updateValue = updateValue;
        }

        @Override
        protected Void doInBackground(Void... params) {
            String connected_output = new LektzService(Change_mobileno.this).get_profile_mobile_otp(temp, updateType, updateValue);
            try {
                // The reply is unwrapped in three steps: the "output" string is parsed as JSON,
                // its "Result" string is parsed again, and that object becomes reg_output. Any
                // failure leaves reg_output null.
                JSONObject obj = new JSONObject(connected_output);
                String str_outputObj = obj.getString("output");
                JSONObject outputObj = new JSONObject(str_outputObj);
                String resultstr = outputObj.getString("Result");
                reg_output = new JSONObject(resultstr);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (mProgressDialog.isShowing())
                mProgressDialog.dismiss();
            try {
                // A null or very short result counts as a connection failure. For example, "{}"
                // serializes to 2 characters, which is not more than 10, so the "Unable to
                // connect" alert is shown.
                if (reg_output != null && reg_output.toString().length() > 10) {
                    if (reg_output.getString("status").equalsIgnoreCase("Success")) {
                        if(updateType.equalsIgnoreCase("Email")){
                            Intent intent = new Intent(Change_mobileno.this, UpdateMobileNo.class);
                            intent.putExtra("type", "Email");
                            // The value sent on is read again from the field when the task ends,
                            // not taken from updateValue.
                            intent.putExtra("value", email_reg.getText().toString().trim());
                            intent.putExtra("from", from);
                            intent.putExtra("otp", reg_output.getString("otp"));
                            startActivity(intent);
                        }else if(updateType.equalsIgnoreCase("Mobile")){
                            Intent intent = new Intent(Change_mobileno.this, UpdateMobileNo.class);
                            intent.putExtra("type", "Mobile");
                            intent.putExtra("value", mobile_reg.getText().toString().trim());
                            intent.putExtra("from", from);
                            intent.putExtra("otp", reg_output.getString("otp"));
                            startActivity(intent);
                        }
                    } else if (reg_output.getString("status").equalsIgnoreCase("Error")) {
                        // An Error status with no ErrorMessage key shows nothing, and the dialog
                        // is already dismissed.
                        if (reg_output.toString().contains("ErrorMessage")) {
                            AELUtil.showAlert(Change_mobileno.this, "Error Message", reg_output.getString("ErrorMessage"));
                        }
                    }
                } else {
                    AELUtil.showAlert(Change_mobileno.this, "Error Message", "Sorry! Unable to connect with server.");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}

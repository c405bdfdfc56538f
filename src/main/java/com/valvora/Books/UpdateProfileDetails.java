/*
 * Lets the user edit name, headline, city and country, prefilled from preferences, and sends them
 * to the server. The save button builds a JSON object from the trimmed fields and runs
 * SyncProfileAsyncTask. That task shows a dialog the user cannot dismiss, posts the JSON through
 * userProfileUpdate off the main thread, and unwraps the reply into reg_output. On a "Success"
 * status the values just sent are written back to the preferences and the screen closes. Otherwise
 * the server's message is shown and the form stays open for another try.
 */
package com.valvora.Books;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;

import org.json.JSONObject;

/**
 * Edits the head of the profile (ProfileActivity's pro_main_edit, the dashboard's user details): name,
 * headline, city and country, the fields that the profile header and the menus show from the preferences
 * "user_name", "profile_headline", "user_city" and "user_country". The other sections are edited in
 * UpdateProfile. Saved with LektzService.userProfileUpdate under the keys that UpdateProfile sends.
 */
public class UpdateProfileDetails extends AppCompatActivity {

    private EditText et_pro_name, et_pro_headline, et_pro_city, et_pro_country;
    private String user_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_profile_details);
        // Read as an int preference with default 0 and sent as text, so a user without a stored id
        // is sent as "0".
        user_id = String.valueOf(AELUtil.getPreference(getApplicationContext(), "UserId", 0));

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar is checked for null before it is set up, unlike the toolbar listener
        // below.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Profile Details");
        }
        // The up arrow closes the screen without saving, the same as the cancel button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        et_pro_name = (EditText) findViewById(R.id.pro_edit_name);
        et_pro_headline = (EditText) findViewById(R.id.pro_edit_headline);
        et_pro_city = (EditText) findViewById(R.id.pro_edit_city);
        et_pro_country = (EditText) findViewById(R.id.pro_edit_country);
        et_pro_name.setText(AELUtil.getPreference(getApplicationContext(), "user_name", ""));
        et_pro_headline.setText(AELUtil.getPreference(getApplicationContext(), "profile_headline", ""));
        et_pro_city.setText(AELUtil.getPreference(getApplicationContext(), "user_city", ""));
        et_pro_country.setText(AELUtil.getPreference(getApplicationContext(), "user_country", ""));

        Button pro_edit_save = (Button) findViewById(R.id.pro_edit_save);
        Button pro_edit_cancel = (Button) findViewById(R.id.pro_edit_cancel);
        pro_edit_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The connection is checked before any request is built, so when offline no dialog
                // appears and only the toast shows.
                if (Common.isOnline(getApplicationContext())) {
                    try {
                        JSONObject json = new JSONObject();
                        json.put("user_id", user_id);
                        json.put("first_name", et_pro_name.getText().toString().trim());
                        // The whole name goes in first_name with an empty last_name. On success,
                        // first_name is what is stored back as user_name.
                        json.put("last_name", "");
                        json.put("professional_title", et_pro_headline.getText().toString().trim());
                        json.put("city", et_pro_city.getText().toString().trim());
                        json.put("country", et_pro_country.getText().toString().trim());
                        // The same JSON object is kept by the task and read again after success,
                        // so the preferences get exactly the values that were sent.
                        new SyncProfileAsyncTask(json).execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                }
            }
        });
        pro_edit_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public class SyncProfileAsyncTask extends AsyncTask<Void, Void, Void> {

        /**
         * The request body, reused in onPostExecute to update the preferences.
         */
        JSONObject json;
        /**
         * Stays null until the reply parses; onPostExecute relies on its catch when it is null.
         */
        JSONObject reg_output;
        ProgressDialog sync_dialog;

        public SyncProfileAsyncTask(JSONObject json) {
            this.json = json;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            sync_dialog = new ProgressDialog(UpdateProfileDetails.this);
            // Not cancelable, so the user cannot dismiss the dialog and act on the form while the
            // request runs.
            sync_dialog.setCancelable(false);
            sync_dialog.setMessage("Loading");
            sync_dialog.show();
        }

        protected Void doInBackground(Void... arg0) {
            LektzService lktService = new LektzService(getApplicationContext());
            String getOutput = lktService.userProfileUpdate(json.toString());
            try {
                // The reply is nested: the top object's "output" holds JSON text whose "Result"
                // holds JSON text again, so each layer is parsed from its string, e.g.
                // {"output":"{\"Result\":\"{\\\"status\\\":\\\"Success\\\"}\"}"}.
                JSONObject jObj = new JSONObject(getOutput);
                JSONObject output_obj = new JSONObject(jObj.getString("output"));
                reg_output = new JSONObject(output_obj.getString("Result"));
            } catch (Exception e) {
                // On any failure here reg_output stays null, and onPostExecute's first read of it
                // falls into its catch, which shows the generic error.
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The dialog is closed before the result is handled, so it also goes away when
            // handling fails.
            if (sync_dialog.isShowing()) {
                sync_dialog.cancel();
            }
            try {
                // The status is compared ignoring case, so "success" and "SUCCESS" both count.
                if (reg_output.getString("status").equalsIgnoreCase("Success")) {
                    AELUtil.setPreference(UpdateProfileDetails.this, "user_name", json.getString("first_name"));
                    AELUtil.setPreference(UpdateProfileDetails.this, "profile_headline", json.getString("professional_title"));
                    AELUtil.setPreference(UpdateProfileDetails.this, "user_city", json.getString("city"));
                    AELUtil.setPreference(UpdateProfileDetails.this, "user_country", json.getString("country"));
                    // Even on success, the toast text is the reply's "ErrorMessage" field.
                    Toast.makeText(getApplicationContext(), reg_output.getString("ErrorMessage"), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), reg_output.getString("ErrorMessage"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Reached when reg_output is null or when any of the read keys is missing.
                Toast.makeText(getApplicationContext(), "Sorry..Error in Updating", Toast.LENGTH_SHORT).show();
            }
        }
    }
}

/*
 * Shows one privacy question, taken from Commons.privacyCheckBoxQuestion, as four radio choices
 * and checks the choice stored for it. When Save is tapped, it posts the chosen value to the
 * server and runs a login call that refreshes Commons.privacySettingJson for the next visit.
 * getArrayListForCheckBox must run before setDynamicCheckBox, because it fills the four labels and
 * the sync_select index that setDynamicCheckBox reads. State is shared with other screens through
 * static Commons fields: the question, the stored settings JSON, the selected position, answer and
 * option, optionsSelectedList and the back-pressed flag.
 */
package com.valvora.Books;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.Commons;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PrivacySettingsOptions extends AppCompatActivity {
    private TextView tvQuestion;
    /**
     * Holds the four choice labels for the current question; setDynamicCheckBox reads indexes 0 to
     * 3.
     */
    private ArrayList<String> checkboxList = new ArrayList<String>();
    private RadioGroup radioGroup;
    private RadioButton radioButton;
    private String status, Errormessage;
    Context context;
    private Button btsave;
    private String jsonkeyvalue = "";
    private LinearLayout linearCheckBox;
    String username = "";
    String userpass = "";
    /**
     * Index 0 to 3 of the choice to check, in the order all, student, academician, no; 0 when
     * nothing is stored.
     */
    private int sync_select = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacysettingsoption);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvQuestion = (TextView) findViewById(R.id.tvQuestion);

        context =getApplicationContext();
        btsave = (Button) findViewById(R.id.btsave);
        username = AELUtil.getPreference(context, "Username", "");
        userpass = AELUtil.getPreference(context, "user_password", "");

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Privacy");
        }

        // StrictMode exists from API 9 on; permitAll lifts every main-thread check, so disk or
        // network work on this thread is not flagged.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        tvQuestion.setText(Commons.privacyCheckBoxQuestion);

        // Labels must be built before the buttons, since setDynamicCheckBox reads checkboxList and
        // sync_select.
        SelectedOptions();
        getArrayListForCheckBox();
        setDynamicCheckBox();

        btsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Common.isOnline(getApplicationContext())) {
                    // Button ids run 1000 to 1003 in choice order, so the id minus 1000 matches
                    // the indexes returned by SelectedOptions(String).
                    int selectedId = radioGroup.getCheckedRadioButtonId();
                    radioButton = findViewById(selectedId);
                    Toast.makeText(PrivacySettingsOptions.this, radioButton.getText().toString(), Toast.LENGTH_SHORT).show();
                    if (selectedId == 1000) {
                        Commons.privacySelectedOption = "all";
                    } else if (selectedId == 1001) {
                        Commons.privacySelectedOption = "student";
                    } else if (selectedId == 1002) {
                        Commons.privacySelectedOption = "academician";
                    } else if (selectedId == 1003) {
                        Commons.privacySelectedOption = "no";
                    }
                    // privacySelectedOptionPos must be a decimal string here, or Integer.valueOf
                    // throws inside the click handler.
                    Commons.optionsSelectedList.add(Integer.valueOf(Commons.privacySelectedOptionPos));

                    Commons.privacySettingsBackPressed = true;
                    // AsyncTask.execute and the LoginAsyncTask below both use AsyncTask's default
                    // serial executor, so the login refresh runs only after the post has finished
                    // and reads the updated settings.
                    AsyncTask.execute(new Runnable() {
                        @Override
                        public void run() {
                            SendDataToServer();
                        }
                    });

                    PrivacySettingsOptions.LoginAsyncTask loginAsyncTask = new PrivacySettingsOptions.LoginAsyncTask(PrivacySettingsOptions.this.context, username, userpass);
                    loginAsyncTask.execute();
                    finish();
                } else {
                    Toast.makeText(PrivacySettingsOptions.this, "No Internet found..Please try after sometime..!!", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Checks the setting keys in a fixed order and maps only the first one present. Settings JSON
     * that fails to parse, or has none of these keys, leaves sync_select at 0.
     */
    public void SelectedOptions() {
        JSONObject json;
        try {
            sync_select = 0;
            json = new JSONObject(Commons.privacySettingJson);
            if (json.has("connection_request")) {
                sync_select = SelectedOptions(json.getString("connection_request"));
            } else if (json.has("like_request")) {
                sync_select = SelectedOptions(json.getString("like_request"));
            } else if (json.has("message_request")) {
                sync_select = SelectedOptions(json.getString("message_request"));
            } else if (json.has("contact_details")) {
                sync_select = SelectedOptions(json.getString("contact_details"));
            } else if (json.has("personal_details")) {
                sync_select = SelectedOptions(json.getString("personal_details"));
            } else if (json.has("photo")) {
                sync_select = SelectedOptions(json.getString("photo"));
            }

        } catch (Exception e) {

        }
    }

    /**
     * Maps a stored setting value to a radio index; any unknown value, like "all", gives 0.
     * Example: "academician" returns 2, so button 1002 is checked.
     */
    public int SelectedOptions(String data) {
        switch (data) {
            case "all":
                return 0;
            case "student":
                return 1;
            case "academician":
                return 2;
            case "no":
                return 3;
            default:
                return 0;
        }
    }

    /**
     * The selected position picks which of the six keys is sent; "0" to "5" map in the same order
     * that SelectedOptions() checks them. Any other position keeps the key from the previous call,
     * or "" on the first call.
     */
    private void SendDataToServer() {
        if (Commons.privacySelectedOptionPos.equals("0")) {
            jsonkeyvalue = "connection_request";
        } else if (Commons.privacySelectedOptionPos.equals("1")) {
            jsonkeyvalue = "like_request";
        } else if (Commons.privacySelectedOptionPos.equals("2")) {
            jsonkeyvalue = "message_request";
        } else if (Commons.privacySelectedOptionPos.equals("3")) {
            jsonkeyvalue = "contact_details";
        } else if (Commons.privacySelectedOptionPos.equals("4")) {
            jsonkeyvalue = "personal_details";
        } else if (Commons.privacySelectedOptionPos.equals("5")) {
            jsonkeyvalue = "photo";
        }

        final String quote = "\"";
        final String comma = ",";
        // The body is built by string concatenation. Example: UserId 42, position "2" and option
        // "no" give {"userId":"42","message_request":"no"}.
        String json_str = "{";
        String finalkey = "";
        // UserId is read as an int with a default of 0 and sent as a quoted string.
        finalkey = finalkey + quote + String.valueOf(AELUtil.getPreference(this, "UserId", 0)).trim() + quote;
        json_str = json_str + quote + "userId" + quote + ":" + finalkey + comma;
        finalkey = "";
        finalkey = finalkey + quote + jsonkeyvalue + quote;

        json_str = json_str + finalkey + ":";

        String answers = "";
        answers = answers + quote + Commons.privacySelectedOption.trim() + quote + "}";
        json_str = json_str + answers;

        try {
            LektzService lektzService = new LektzService(getApplicationContext());
            String strResponseFromServer = lektzService.PostDataToServerPrivacySetting(json_str);
            // The reply nests JSON inside strings: "output" holds a JSON text, its "Result" holds
            // another, and that one holds status and ErrorMessage. Each level is parsed in turn.
            JSONObject jsonObject = new JSONObject(strResponseFromServer);
            String strOutPut = jsonObject.getString("output");
            JSONObject jsonObject_output = new JSONObject(strOutPut);
            String strResult = jsonObject_output.getString("Result");

            JSONObject jsonObject_result = new JSONObject(strResult);
            status = jsonObject_result.getString("status");
            Errormessage = jsonObject_result.getString("ErrorMessage");
            // This runs on the background thread, so the toast is posted to the UI thread. The
            // status must equal "success" exactly, in lower case.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (status.equals("success")) {
                        Toast.makeText(PrivacySettingsOptions.this, "Updated Successfully..!!", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(PrivacySettingsOptions.this, "Sorry..Error in Updating", Toast.LENGTH_SHORT).show();
                    }
                }
            });

        } catch (Exception e) {

        }
    }

    /**
     * Picks the four labels by matching the question text against six fixed sentences, ignoring
     * case. The question must match one of them, because setDynamicCheckBox reads four entries
     * from the list. Three questions offer plain "All" labels and three offer connection-based
     * labels.
     */
    private void getArrayListForCheckBox() {
        //retrieve Json
        JSONObject json;
        sync_select = 0;
        try {
            try {
                // Settings that fail to parse become an empty object. The labels below are still
                // added, and only the getString lookup then throws, leaving sync_select at 0.
                json = new JSONObject(Commons.privacySettingJson);
            } catch (Exception e) {
                json = new JSONObject();
            }
            if (Commons.privacyCheckBoxQuestion.equalsIgnoreCase("Select who can send you connection requests")) {
                checkboxList.add("All");
                checkboxList.add("Only Students");
                checkboxList.add("All members except students");
                checkboxList.add("No One");
                // Each branch reads the key that belongs to its question, unlike
                // SelectedOptions(), which takes the first key present.
                sync_select = SelectedOptions(json.getString("connection_request"));
            } else if (Commons.privacyCheckBoxQuestion.equalsIgnoreCase("Select who can see your Likes, Views and Connections")) {
                checkboxList.add("All");
                checkboxList.add("Only Students");
                checkboxList.add("All members except students");
                checkboxList.add("No One");
                sync_select = SelectedOptions(json.getString("like_request"));
            } else if (Commons.privacyCheckBoxQuestion.equalsIgnoreCase("Select who can send you messages")) {
                checkboxList.add("All Connections");
                checkboxList.add("Only Connected Students");
                checkboxList.add("All connected members except students");
                checkboxList.add("No One");
                sync_select = SelectedOptions(json.getString("message_request"));
            } else if (Commons.privacyCheckBoxQuestion.equalsIgnoreCase("Select who can see your contact details")) {
                checkboxList.add("All Connections");
                checkboxList.add("Only Connected Students");
                checkboxList.add("All connected members except students");
                checkboxList.add("No One");
                sync_select = SelectedOptions(json.getString("contact_details"));
            } else if (Commons.privacyCheckBoxQuestion.equalsIgnoreCase("Select who can see your personal details")) {
                checkboxList.add("All Connections");
                checkboxList.add("Only Connected Students");
                checkboxList.add("All connected members except students");
                checkboxList.add("No One");
                sync_select = SelectedOptions(json.getString("personal_details"));
            } else if (Commons.privacyCheckBoxQuestion.equalsIgnoreCase("Select who can see your photos")) {
                checkboxList.add("All");
                checkboxList.add("Only Students");
                checkboxList.add("All members except students");
                checkboxList.add("No One");
                sync_select = SelectedOptions(json.getString("photo"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates four radio buttons with ids 1000 to 1003. A button starts checked if its label
     * equals the stored answer, if no answer is stored and the label is "All", or if its index
     * equals sync_select.
     */
    private void setDynamicCheckBox() {
        radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
        float scale = getResources().getDisplayMetrics().density;
        for (int i = 0; i < 4; i++) {
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.MATCH_PARENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT);
            radioGroup.setLayoutParams(params);

            RadioButton rbn = new RadioButton(PrivacySettingsOptions.this);
            rbn.setId(i + 1000);
            rbn.setText(checkboxList.get(i));

            if (rbn.getText().toString().equals(Commons.privacySelectedAnswer)) {
                rbn.setChecked(true);
            }
            // Only the three lists with a plain "All" label can take this default; the
            // connection-based lists start with "All Connections".
            if (Commons.privacySelectedAnswer.equals("") && checkboxList.get(i).equals("All")) {
                rbn.setChecked(true);
            }

            // RadioGroup keeps one checked child, and each checked button added replaces the
            // earlier check, so the later index wins. Example: answer "" and sync_select 2 check
            // "All" first, then button 1002.
            if (i == sync_select) {
                rbn.setChecked(true);
            }

            rbn.setTextSize(16);
            radioGroup.addView(rbn);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar's up arrow closes the screen like back.
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onResume() {
        super.onResume();
        LoginAsyncTask loginAsyncTask = new LoginAsyncTask(context, username, userpass);
    }

    /**
     * Logs in again with the stored credentials only to refresh Commons.privacySettingJson from
     * the "setting_profile" field of the returned userInfo. Any parse or network failure is caught
     * and leaves the old settings in place.
     */
    public class LoginAsyncTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog pd;
        private Context context;
        private String strLoginUName;
        private String strLoginPWord;
        private String strJSONResponse;
        private String strLoginResult;

        public LoginAsyncTask(Context context, String strLoginUName, String strLoginPWord) {
            this.strLoginUName = strLoginUName;
            this.strLoginPWord = strLoginPWord;
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {

                LektzService lektzService = new LektzService(context);
                // The reply has the same nesting as the privacy post: "output" holds a JSON text
                // whose "Result" object carries the status.
                strLoginResult = lektzService.loginServicesApiCall_Lektz(strLoginUName, strLoginPWord);

                String fileDir = AELUtil.getStoragePathWithinApp(getApplicationContext());


                //parse json and get status field
                JSONObject jsonObject_output = new JSONObject(strLoginResult);
                String strOutPut = jsonObject_output.getString("output");

                JSONObject jsonObject_result = new JSONObject(strOutPut);
                strJSONResponse = jsonObject_result.getString("Result");

                JSONObject mEvent = jsonObject_result.getJSONObject("Result");
                String status = mEvent.getString("status");
                // The first status check is case-sensitive and the second ignores case, so the
                // update happens only when the reply says "Success" with a capital S.
                if (status.equals("Success")) {

                    // If the reply has no "institution" array, getJSONArray throws and the
                    // settings are not updated.
                    JSONArray jsonArray = jsonObject_result.getJSONArray("institution");
                    JSONObject jsonObject2 = new JSONObject(strJSONResponse);
                    final String status2 = jsonObject2.getString("status");
                    if (status2.equalsIgnoreCase("Success")) {
                        final String userInfo = jsonObject_result.getString("userInfo");
                        SharedPreferences preferences = getPreferences(Context.MODE_PRIVATE);
                        JSONObject jsonMainObject = new JSONObject(userInfo);

                        try {
                            // The next opening of this screen reads this value in
                            // SelectedOptions() and getArrayListForCheckBox.
                            Commons.privacySettingJson = jsonMainObject.getString("setting_profile");

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }

    }
}

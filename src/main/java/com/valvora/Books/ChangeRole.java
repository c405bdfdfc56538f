/*
 * Lets the user pick one of five roles, checks the stored role when the screen opens, and saves a
 * new choice on the server. onCreate labels the radio buttons from three parallel arrays and
 * checks the one whose id matches the stored "register_role_id". Save finds the checked index and,
 * when the device is online, starts UpdateRole with it. UpdateRole shows a blocking dialog and
 * sends the user id and role id through LektzService.changerole off the UI thread. On a "success"
 * status it stores the new id and closes the screen; otherwise it shows the server's message or a
 * fixed retry text.
 */
package com.valvora.Books;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;

import org.json.JSONObject;

/**
 * Account settings' "change role": the user picks the role registered with the account (the roles and
 * ids of RegistrationActivity); saved with LektzService.changerole and kept as "register_role_id", which
 * SettingActivity's role field shows when the user is back there.
 */
public class ChangeRole extends AppCompatActivity {

    /**
     * These are parallel arrays: index i gives one role's server id, its label and its radio
     * button, so all three must keep the same length and order.
     */
    private static final String[] ROLE_IDS = {"4", "12", "13", "14", "15"};
    private static final String[] ROLE_NAMES = {"Student (S)", "Teacher/Faculty/HOD (T)",
            "Dean/Principal/Management (M)", "Industry Professional (P)", "Others (O)"};
    private static final int[] ROLE_BUTTONS = {R.id.role_student, R.id.role_teacher, R.id.role_management,
            R.id.role_professional, R.id.role_others};

    private RadioGroup radioGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_role);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Change Role");
        }

        radioGroup = (RadioGroup) findViewById(R.id.role_radiogroup);
        // An empty stored id matches no entry, so no button is checked and Save then asks for a
        // role.
        String current = AELUtil.getPreference(getApplicationContext(), "register_role_id", "");
        for (int i = 0; i < ROLE_IDS.length; i++) {
            RadioButton rb = (RadioButton) findViewById(ROLE_BUTTONS[i]);
            rb.setText(ROLE_NAMES[i]);
            // Teachers registered under the older ids 3 and 6 are shown as Teacher/Faculty/HOD
            if (ROLE_IDS[i].equals(current) || (i == 1 && (current.equals("3") || current.equals("6")))) {
                rb.setChecked(true);
            }
        }

        Button save = (Button) findViewById(R.id.btsave);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int selected = -1;
                // Maps the checked button id back to an array index; selected stays -1 when no
                // button is checked, because the checked id then matches no entry.
                for (int i = 0; i < ROLE_BUTTONS.length; i++) {
                    if (radioGroup.getCheckedRadioButtonId() == ROLE_BUTTONS[i]) {
                        selected = i;
                    }
                }
                if (selected < 0) {
                    Common.ShowAlertDialog(ChangeRole.this, "Please select your role");
                } else if (Common.isOnline(getApplicationContext())) {
                    new UpdateRole(selected).execute();
                } else {
                    Toast.makeText(getApplicationContext(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The fields are written in doInBackground and read in onPostExecute, which AsyncTask runs
     * after it. If the request or the parsing throws, status stays "" and the task ends in the
     * else branch.
     */
    private class UpdateRole extends AsyncTask<Void, Void, Void> {
        int selected;
        String status = "", Error_message = "";
        ProgressDialog mDialog;

        UpdateRole(int selected) {
            this.selected = selected;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mDialog = new ProgressDialog(ChangeRole.this);
            mDialog.setCancelable(false);
            mDialog.setMessage("Please wait..");
            mDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // UserId is read as an int (default 0) and sent as its decimal string.
                String userid = String.valueOf(AELUtil.getPreference(getApplicationContext(), "UserId", 0));
                String mResponse = new LektzService(getApplicationContext()).changerole(userid, ROLE_IDS[selected]);
                // The response is expected as {output: {Result: {status, ErrorMessage}}}; if any
                // key is absent, this line throws and the catch below handles it.
                JSONObject Result = new JSONObject(mResponse).getJSONObject("output").getJSONObject("Result");
                status = Result.getString("status");
                Error_message = Result.getString("ErrorMessage");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The dialog cannot be cancelled by the user, so it is closed here for every outcome.
            if (mDialog.isShowing()) {
                mDialog.cancel();
            }
            if ("success".equalsIgnoreCase(status)) {
                AELUtil.setPreference(getApplicationContext(), "register_role_id", ROLE_IDS[selected]);
                // On success the server's ErrorMessage text is what the toast shows.
                Toast.makeText(getApplicationContext(), Error_message, Toast.LENGTH_SHORT).show();
                finish();
            } else {
                // An empty message, as left by a failed request, falls back to the fixed retry
                // text.
                AELUtil.showAlert(ChangeRole.this, Error_message.isEmpty() ? "Please try again after sometime" : Error_message);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen the same way back does.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

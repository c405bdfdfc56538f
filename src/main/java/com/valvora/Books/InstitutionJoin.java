/*
 * Walks a user through picking a department, semester and class from lists the server returns,
 * then sends the chosen ids to join an institution. Picking a department or semester sets the step
 * counter current_select and the matching index field, then starts a new UserRegistrationResponse.
 * Its background half calls LektzService.Joinsignup for that step and fills a name list plus a
 * parallel id list. Its UI half binds the name list to the next field. Later steps read ids picked
 * earlier, so department must come before semester and semester before class. A separate logout
 * task wipes stored user settings and cached files, then closes the screen.
 */
package com.valvora.Books;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.Common_Preference;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen state lives in fields shared with the inner tasks, which read and write them from both
 * the background thread and the UI thread.
 */
public class InstitutionJoin extends AppCompatActivity {
    AutoCompleteTextView join_university, join_college, join_depart, join_semester, join_class;
    /**
     * Display names for each level, in server order; each list is what the matching drop-down
     * adapter shows.
     */
    ArrayList<String> join_univ_list, join_col_list, join_dep_list, join_sem_list, join_class_list;
    /**
     * Server ids that run parallel to the name lists above: position k in a name list and position
     * k in its id list describe the same entry.
     */
    ArrayList<String> join_univ_id_list, join_col_id_list, join_dep_id_list, join_sem_id_list, join_class_id_list;
    /**
     * Shared by both inner tasks, and each one replaces it with a new dialog in onPreExecute, so
     * only the most recently started task's dialog is reachable through this field.
     */
    ProgressDialog progressDialog;
    Button join_submit;
    // Step handled by UserRegistrationResponse: -1 university, 0 college, 1 department, 2 semester, 3 class, 4 save
    int current_select = 1;
    /**
     * Positions into the id lists, not the ids themselves; the default 0 selects the first entry
     * if the user never picks one.
     */
    int c_sel_univid = 0, c_sel_colid = 0, c_sel_depid = 0, c_sel_semid = 0, c_sel_classid = 0;

    @Override
    protected void onCreate(Bundle icicle) {
        // Wires up the views, starts the first load and installs the selection listeners that
        // drive the later steps.
        super.onCreate(icicle);
        setContentView(R.layout.join_institution);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        ImageView ivBack = (ImageView) findViewById(R.id.ivBack);
        tvTitle.setText("Institution Join");
        join_university = (AutoCompleteTextView) findViewById(R.id.join_university_name);
        join_college = (AutoCompleteTextView) findViewById(R.id.join_college_name);
        join_depart = (AutoCompleteTextView) findViewById(R.id.join_department);
        join_semester = (AutoCompleteTextView) findViewById(R.id.join_semester);
        join_class = (AutoCompleteTextView) findViewById(R.id.join_class);
        join_submit = (Button) findViewById(R.id.join_submit_register);
        join_univ_list = new ArrayList<>();
        join_col_list = new ArrayList<>();
        join_dep_list = new ArrayList<>();
        join_sem_list = new ArrayList<>();
        join_class_list = new ArrayList<>();
        join_univ_id_list = new ArrayList<>();
        join_col_id_list = new ArrayList<>();
        join_dep_id_list = new ArrayList<>();
        join_sem_id_list = new ArrayList<>();
        join_class_id_list = new ArrayList<>();
        // A threshold of 1 makes suggestions filter and appear after a single typed character.
        join_university.setThreshold(1);
        join_college.setThreshold(1);
        join_depart.setThreshold(1);
        join_semester.setThreshold(1);
        join_class.setThreshold(1);
        join_university.setText("");
        join_college.setText("");
        // current_select starts at 1, so this first run loads the department list into
        // join_depart.
        new InstitutionJoin.UserRegistrationResponse().execute();

        ivBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        // On a department pick, the semester list is loaded for that department.
        join_depart.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The adapter position i is counted within the possibly filtered drop-down, so it
                // can differ from the full list. The name is therefore looked up again in
                // join_dep_list. With duplicate names the first match wins: if "Physics" sits at 2
                // and 5, pos becomes 2.
                String selection = (String) adapterView.getItemAtPosition(i);
                int pos = -1;
                for (int j = 0; j < join_dep_list.size(); j++) {
                    if (join_dep_list.get(j).equals(selection)) {
                        pos = j;
                        break;
                    }
                }
                // Step 2 makes the task send the department id at c_sel_depid and fill the
                // semester list.
                current_select = 2;
                c_sel_depid = pos;
                new InstitutionJoin.UserRegistrationResponse().execute();
            }
        });
        // A tap opens the whole drop-down at once, without waiting for typed text to reach the
        // threshold.
        join_depart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                join_depart.showDropDown();
            }
        });

        // On a semester pick, the class list is loaded for the already chosen department and this
        // semester.
        join_semester.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Same name-based lookup as for departments, against join_sem_list, for the same
                // reason: a filtered adapter position is not a list position.
                String selection = (String) adapterView.getItemAtPosition(i);
                int pos = -1;
                for (int j = 0; j < join_sem_list.size(); j++) {
                    if (join_sem_list.get(j).equals(selection)) {
                        pos = j;
                        break;
                    }
                }
                // Step 3 needs both c_sel_depid and c_sel_semid, so a department must have been
                // picked first.
                current_select = 3;
                c_sel_semid = pos;
                new InstitutionJoin.UserRegistrationResponse().execute();
            }
        });
        join_semester.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                join_semester.showDropDown();
            }
        });

        // Records which class was chosen; its id is read only when the save step runs.
        join_class.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Name-based lookup against join_class_list; the first entry with an equal name
                // gives the stored position.
                String selection = (String) adapterView.getItemAtPosition(i);
                int pos = -1;
                for (int j = 0; j < join_class_list.size(); j++) {
                    if (join_class_list.get(j).equals(selection)) {
                        pos = j;
                        break;
                    }
                }
                c_sel_classid = pos;
                new InstitutionJoin.UserRegistrationResponse().execute();
            }
        });
        // Same tap-to-open behaviour as the other drop-downs.
        join_class.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                join_class.showDropDown();
            }
        });


        // Checks the typed text lengths before saving. Lengths count characters, so a semester
        // named "S1" (2 characters) fails the 3-character minimum and shows the semester message.
        join_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (join_college.getText().toString().equals("") || join_college.length() < 5) {
                    Common.ShowAlertDialog(InstitutionJoin.this, "Please enter valid University name");
                } else if (join_college.getText().toString().equals("") || join_college.length() < 5) {
                    Common.ShowAlertDialog(InstitutionJoin.this, "Please enter valid college name");
                } else if (join_depart.getText().toString().equals("") || join_depart.length() < 2) {
                    Common.ShowAlertDialog(InstitutionJoin.this, "Please enter valid Department");
                } else if (join_semester.getText().toString().equals("") || join_semester.length() < 3) {
                    Common.ShowAlertDialog(InstitutionJoin.this, "Please enter valid Semester");
                } else if (join_class.getText().toString().equals("") || join_class.length() < 1) {
                    Common.ShowAlertDialog(InstitutionJoin.this, "Please enter valid Class");
                } else {
                    // Step 4 sends the department, semester and class ids chosen by index; nothing
                    // here checks that the typed text matches a list entry.
                    current_select = 4;
                    new UserRegistrationResponse().execute();
                }
            }
        });
    }

    /**
     * One task per step. A new instance is created for every run, because an AsyncTask instance
     * can be executed only once.
     */
    public class UserRegistrationResponse extends AsyncTask<Void, Void, Void> {
        /**
         * Stays empty unless the save step gets a Success status; onPostExecute reads it to choose
         * which alert to show.
         */
        String resp = "";

        @Override
        protected void onPreExecute() {
            // The non-cancelable dialog blocks further input until onPostExecute closes it, which
            // keeps a second pick from starting while one load is still running.
            progressDialog = new ProgressDialog(InstitutionJoin.this);
            progressDialog.setMessage("Loading");
            progressDialog.setCancelable(false);
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // current_select is read as a field at run time, not passed in. The background work
            // and the later UI update therefore both act on whatever step the field holds when
            // each of them runs.
            switch (current_select) {
                case -1:
                    LektzService postHandler = new LektzService(InstitutionJoin.this);
                    // The response is nested: the top-level "output" value is itself a JSON string
                    // holding "Result", which is parsed again, and the array sits under a
                    // per-level key.
                    String postResponse = postHandler.Joinsignup("university", "", "", "", "", "", "", "","'" );
                    try {
                        JSONObject json = new JSONObject(postResponse);
                        JSONObject jsonObject1 = new JSONObject(json.getString("output"));
                        JSONObject jsonObject2 = new JSONObject(jsonObject1.getString("Result"));
                        JSONArray jsonArray = jsonObject2.getJSONArray("University");
                        // Both lists are cleared before refilling so a repeat load replaces the
                        // old entries. If parsing throws midway, the exception is only logged and
                        // the lists keep whatever was added up to that point.
                        join_univ_list.clear();
                        join_univ_id_list.clear();
                        for (int l = 0; l < jsonArray.length(); l++) {
                            JSONObject songObject = jsonArray.getJSONObject(l);
                            join_univ_list.add(songObject.getString("name"));
                            join_univ_id_list.add(songObject.getString("id"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case 0:
                    LektzService postHandler1 = new LektzService(InstitutionJoin.this);
                    // Same nested parsing as the university case, reading the "College" array into
                    // the college name and id lists.
                    String postResponse1 = postHandler1.Joinsignup("college", "", "", "", "", "", "", "","'" );
                    try {
                        JSONObject json = new JSONObject(postResponse1);
                        JSONObject jsonObject1 = new JSONObject(json.getString("output"));
                        JSONObject jsonObject2 = new JSONObject(jsonObject1.getString("Result"));
                        JSONArray jsonArray = jsonObject2.getJSONArray("College");
                        join_col_list.clear();
                        join_col_id_list.clear();
                        for (int l = 0; l < jsonArray.length(); l++) {
                            JSONObject songObject = jsonArray.getJSONObject(l);
                            join_col_list.add(songObject.getString("name"));
                            join_col_id_list.add(songObject.getString("id"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case 1:
                    LektzService postHandler2 = new LektzService(InstitutionJoin.this);
                    // Department ids collected here are what later steps index with c_sel_depid.
                    String postResponse2 = postHandler2.Joinsignup("dept", "", "", "", "", "", "", "","'" );
                    try {
                        JSONObject json = new JSONObject(postResponse2);
                        JSONObject jsonObject1 = new JSONObject(json.getString("output"));
                        JSONObject jsonObject2 = new JSONObject(jsonObject1.getString("Result"));
                        JSONArray jsonArray = jsonObject2.getJSONArray("Department");
                        join_dep_list.clear();
                        join_dep_id_list.clear();
                        for (int l = 0; l < jsonArray.length(); l++) {
                            JSONObject songObject = jsonArray.getJSONObject(l);
                            join_dep_list.add(songObject.getString("name"));
                            join_dep_id_list.add(songObject.getString("id"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case 2:
                    LektzService postHandler3 = new LektzService(InstitutionJoin.this);
                    // The department id is looked up by the stored position, relying on
                    // join_dep_id_list running parallel to join_dep_list.
                    String postResponse3 = postHandler3.Joinsignup("sem", "", "", join_dep_id_list.get(c_sel_depid), "", "", "", "","'" );
                    try {
                        JSONObject json = new JSONObject(postResponse3);
                        JSONObject jsonObject1 = new JSONObject(json.getString("output"));
                        JSONObject jsonObject2 = new JSONObject(jsonObject1.getString("Result"));
                        JSONArray jsonArray = jsonObject2.getJSONArray("Semester");
                        join_sem_list.clear();
                        join_sem_id_list.clear();
                        for (int l = 0; l < jsonArray.length(); l++) {
                            JSONObject songObject = jsonArray.getJSONObject(l);
                            join_sem_list.add(songObject.getString("name"));
                            join_sem_id_list.add(songObject.getString("id"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case 3:
                    LektzService postHandler4 = new LektzService(InstitutionJoin.this);
                    // Sends both the department id and the semester id, each read from its id list
                    // at the stored position.
                    String postResponse4 = postHandler4.Joinsignup("class", "", "", join_dep_id_list.get(c_sel_depid), join_sem_id_list.get(c_sel_semid), "", "", "","'" );
                    try {
                        JSONObject json = new JSONObject(postResponse4);
                        JSONObject jsonObject1 = new JSONObject(json.getString("output"));
                        JSONObject jsonObject2 = new JSONObject(jsonObject1.getString("Result"));
                        JSONArray jsonArray = jsonObject2.getJSONArray("Class");
                        join_class_list.clear();
                        join_class_id_list.clear();
                        for (int l = 0; l < jsonArray.length(); l++) {
                            JSONObject songObject = jsonArray.getJSONObject(l);
                            join_class_list.add(songObject.getString("name"));
                            join_class_id_list.add(songObject.getString("id"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case 4:
                    LektzService postHandler5 = new LektzService(InstitutionJoin.this);
                    try {
                        // Unlike the earlier steps, the call sits inside the try, so any exception
                        // from reading the id lists or from the request is caught and leaves resp
                        // empty.
                        String postResponse5 = postHandler5.Joinsignup("save", "", "", join_dep_id_list.get(c_sel_depid), join_sem_id_list.get(c_sel_semid), join_class_id_list.get(c_sel_classid), "", "","'" );
                        JSONObject json = new JSONObject(postResponse5);
                        JSONObject jsonObject1 = new JSONObject(json.getString("output"));
                        JSONObject jsonObject2 = new JSONObject(jsonObject1.getString("Result"));
                        // The status is compared without regard to case. Only on a match is the
                        // stored flag set and resp marked, so any other reply leads to the failure
                        // alert.
                        if (jsonObject2.getString("status").equalsIgnoreCase("Success")) {
                            // Persists that the user has joined an institution, written from the
                            // background thread before the UI reacts.
                            AELUtil.setPreference(getApplicationContext(),"institution_join",true);
                            resp = "success";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Closing the dialog first re-enables input, whatever the outcome of the step.
            if (progressDialog.isShowing())
                progressDialog.cancel();

            // Reads current_select again on the UI thread to choose which field receives the
            // refreshed list.
            switch (current_select) {
                case -1:
                    // The adapter wraps the shared name list, so its suggestions and filtering
                    // come from the entries doInBackground just loaded.
                    ArrayAdapter<String> adapter_univ_list = new ArrayAdapter<String>(getApplicationContext(), R.layout.custom_item_list, R.id.ivDropText, join_univ_list);
                    join_university.setAdapter(adapter_univ_list);
                    adapter_univ_list.notifyDataSetChanged();
                    break;

                case 0:
                    ArrayAdapter<String> adapter_col_list = new ArrayAdapter<String>(getApplicationContext(), R.layout.custom_item_list, R.id.ivDropText, join_col_list);
                    join_college.setAdapter(adapter_col_list);
                    adapter_col_list.notifyDataSetChanged();
                    break;

                case 1:
                    // After this binding, tapping join_depart shows the departments and a pick
                    // starts step 2.
                    ArrayAdapter<String> adapter_dep_list = new ArrayAdapter<String>(getApplicationContext(), R.layout.custom_item_list, R.id.ivDropText, join_dep_list);
                    join_depart.setAdapter(adapter_dep_list);
                    adapter_dep_list.notifyDataSetChanged();
                    break;

                case 2:
                    // Binding the semester list lets a pick start step 3.
                    ArrayAdapter<String> adapter_sem_list = new ArrayAdapter<String>(getApplicationContext(), R.layout.custom_item_list, R.id.ivDropText, join_sem_list);
                    join_semester.setAdapter(adapter_sem_list);
                    adapter_sem_list.notifyDataSetChanged();
                    break;

                case 3:
                    // Binding the class list lets the user pick the last value before submitting.
                    ArrayAdapter<String> adapter_class_list = new ArrayAdapter<String>(getApplicationContext(), R.layout.custom_item_list, R.id.ivDropText, join_class_list);
                    join_class.setAdapter(adapter_class_list);
                    adapter_class_list.notifyDataSetChanged();
                    break;

                case 4:
                    // Success is taken only from resp, which the save step set from the server's
                    // status field.
                    if (resp.equalsIgnoreCase("success")) {
                        final AlertDialog alert = new AlertDialog.Builder(InstitutionJoin.this).create();
                        alert.setTitle("Alert");
                        alert.setMessage("Thank you for registering with institution.");
                        alert.setButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Several login-state flags are set when OK is pressed. finish()
                                // only schedules the screen to close, so the writes after it still
                                // run.
                                Common_Preference.setfirst_time_login(getApplicationContext(), false);
                                Common_Preference.setjoin_status(getApplicationContext(), true);
                                alert.dismiss();
                                finish();
                                Common_Preference.setis_user_waiting_for_approval(getApplicationContext(),true);
                                Common.is_login_sync_needed = true;
                            }
                        });
                        alert.show();
                    } else {
                        // On failure the screen stays open with all selections kept, so the user
                        // can change a field and submit again.
                        final AlertDialog alert = new AlertDialog.Builder(InstitutionJoin.this).create();
                        alert.setTitle("Alert");
                        alert.setMessage("Problem in registering institution. Please enter valid data and try again !");
                        alert.setButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                alert.dismiss();
                            }
                        });
                        alert.show();
                    }
                    break;
            }
        }
    }

    /**
     * Clears this user's stored session, cached images and shared download state, then closes the
     * screen.
     */
    class LogoutAsyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // ProgressDialog.show both creates and displays the dialog, and the result replaces
            // the field shared with the other task.
            progressDialog = ProgressDialog.show(InstitutionJoin.this, "", getResources().getString(R.string.logout));
            progressDialog.show();
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Resets download progress kept in static Common fields so a later session starts with
            // no downloads in flight.
            Common.arrayListDownloadedBooks.clear();
            Common.downloading = false;
            Common.progressing = false;
            Common.DownloadComplete = 0;
            // Numeric preferences are reset to 0 and text ones to empty strings; inst_first_check
            // is set back to true.
            AELUtil.setPreference(getApplicationContext(), "Epub_Group_5", 0);
            AELUtil.setPreference(getApplicationContext(), "Epub_Group_6", 0);
            AELUtil.setPreference(getApplicationContext(), "Epub_Group_7", 0);
            AELUtil.setPreference(getApplicationContext(), "Epub_Group_8", 0);
            AELUtil.setPreference(getApplicationContext(), "UserId", 0);
            AELUtil.setPreference(getApplicationContext(), "logo", "");
            AELUtil.setPreference(getApplicationContext(), "personal", "");
            AELUtil.setPreference(getApplicationContext(), "InstId", "");
            AELUtil.setPreference(getApplicationContext(), "inst_website", "");
            AELUtil.setPreference(getApplicationContext(), "inst_city", "");
            AELUtil.setPreference(getApplicationContext(), "Insti_img", "");
            AELUtil.setPreference(getApplicationContext(), "inst_logo", "");
            AELUtil.setPreference(InstitutionJoin.this, "role_user", "");
            AELUtil.setPreference(InstitutionJoin.this, "user_name", "");
            AELUtil.setPreference(InstitutionJoin.this, "user_email", "");
            AELUtil.setPreference(InstitutionJoin.this, "Password", "");
            AELUtil.setPreference(InstitutionJoin.this, "profile_headline", "");
            AELUtil.setPreference(getApplicationContext(), "inst_first_check", true);
            AELUtil.setPreference(InstitutionJoin.this, "user_code", "");
            AELUtil.setPreference(InstitutionJoin.this, "user_city", "");
            // The storage path is joined directly to the file names, so it must already end with a
            // path separator for these files to be found.
            String path = AELUtil.getStoragePathWithinApp(InstitutionJoin.this);

            try{
                // Each file is deleted only if it exists. The result of delete is not checked, and
                // any exception is only logged.
                File pro_file = new File(path+"profile_image.jpg");
                if(pro_file.exists()){
                    pro_file.delete();
                }
                File logo_file = new File(path+"Institution_logo.png");
                if(logo_file.exists()){
                    logo_file.delete();
                }
            } catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The dialog is closed before finishing so it is not left attached to a closed screen.
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            finish();
        }
    }
}

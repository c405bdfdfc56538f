/*
 * Lets the user pick a department, class, course or subject from a server list and returns the
 * choice to AddClassFaculty. The "value" intent extra picks the mode, and onCreate starts the
 * matching AsyncTask. Each task sends a mode keyword plus ids saved by earlier picks in Common to
 * FacultyAddClass, unwraps output, then Result, then a named array, and fills a parallel name/id
 * list pair. onPostExecute binds the name list to the shared adapter, which the search box
 * filters. A row tap maps the shown name back to its id, stores both in Common and restarts
 * AddClassFaculty with an empty check_val.
 */
package com.valvora.Books;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddClassFacultyRetrieve extends AppCompatActivity {

    ListView list;
    TextView available_text,title;
    /**
     * value holds the mode from the "value" extra; instId is reloaded from preferences by each
     * task before the service call.
     */
    String instId = "", value,response = "";
    public static EditText editsearch, editsearch_val;
    private ProgressDialog mProgressDialog;
    /**
     * Shared by all four modes and assigned only in a task's onPostExecute, so it stays null until
     * a non-empty list has loaded.
     */
    ArrayAdapter<String> adapter;

    /**
     * Index-aligned pairs: dept_id/dept_name, class_id/class_name, course_id/course_name (filled
     * in subject mode) and courseid_val/coursename_value (course mode). onCreate recreates every
     * list, so a new instance never sees an older one's entries.
     */
    public static ArrayList<String> dept_id, dept_name, class_name, class_id, course_id, course_name,
            subject_code, subject_classId, subject_className, courseid_val, coursename_value;

    /**
     * The four known modes run the default back handling and then open AddClassFaculty with
     * check_val "stop". Any other mode only finishes.
     */
    public void onBackPressed() {
        super.onBackPressed();
        if (value.equalsIgnoreCase("dept")) {
            Intent i = new Intent(AddClassFacultyRetrieve.this, AddClassFaculty.class);
            i.putExtra("check_val", "stop");
            startActivity(i);
        } else if (value.equalsIgnoreCase("class")) {
            Intent i = new Intent(AddClassFacultyRetrieve.this, AddClassFaculty.class);
            i.putExtra("check_val", "stop");
            startActivity(i);
        } else if (value.equalsIgnoreCase("subCode")) {
            Intent i = new Intent(AddClassFacultyRetrieve.this, AddClassFaculty.class);
            i.putExtra("check_val", "stop");
            startActivity(i);
        } else if (value.equalsIgnoreCase("course")) {
            Intent i = new Intent(AddClassFacultyRetrieve.this, AddClassFaculty.class);
            i.putExtra("check_val", "stop");
            startActivity(i);
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard closed when the screen opens, even though a search field is present.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.institution_autocompletelistview);
        // Every mode check in this class calls equalsIgnoreCase on this extra, so callers must
        // supply it.
        value = getIntent().getStringExtra("value");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ImageView back = (ImageView) findViewById(R.id.ivBack);
        ImageView search = (ImageView) findViewById(R.id.search);
        ImageView addcourse = (ImageView) findViewById(R.id.fac_add_course);
        TextView titve_location = (TextView) findViewById(R.id.tvTitle);
        search.setVisibility(View.GONE);
        // Opens AddClassFaculty with check_val "stop" like onBackPressed, but never calls finish,
        // so this screen stays beneath it.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(AddClassFacultyRetrieve.this, AddClassFaculty.class);
                i.putExtra("check_val", "stop");
                startActivity(i);
            }
        });
        available_text = (TextView) findViewById(R.id.available_text);
        list = (ListView) findViewById(R.id.listview);
        editsearch = (EditText) findViewById(R.id.editsearch);
        editsearch_val = (EditText) findViewById(R.id.editsearch_val);
        title = (TextView) findViewById(R.id.title);
        // Fresh lists are created before any task starts, so the background thread always fills
        // lists that belong to this instance.
        dept_id = new ArrayList<String>();
        dept_name = new ArrayList<String>();
        class_name = new ArrayList<String>();
        class_id = new ArrayList<String>();
        course_id = new ArrayList<String>();
        course_name = new ArrayList<String>();
        subject_code = new ArrayList<String>();
        subject_classId = new ArrayList<String>();
        subject_className = new ArrayList<String>();
        courseid_val = new ArrayList<String>();
        coursename_value = new ArrayList<String>();

        // The four checks are separate ifs, but the keywords differ, so at most one task starts.
        // An unknown mode starts none and leaves the list empty.
        if (value.equalsIgnoreCase("dept")) {
            new AddClassFacultyRetrieve.DownloadJSON2().execute();
            titve_location.setText("Select Department");

        }
        if (value.equalsIgnoreCase("class")) {
            new AddClassFacultyRetrieve.DownloadJSON3().execute();
            titve_location.setText("Select Class");

        }
        // Subject mode swaps the search fields and shows the add button, so the user can filter
        // the list or type a subject that is not on it.
        if (value.equalsIgnoreCase("subCode")) {
            new AddClassFacultyRetrieve.DownloadJSON4().execute();
            titve_location.setText("Select / Enter Course");
            addcourse.setVisibility(View.VISIBLE);
            editsearch_val.setVisibility(View.VISIBLE);
            editsearch.setVisibility(View.GONE);

        }
        if (value.equalsIgnoreCase("course")) {
            new AddClassFacultyRetrieve.DownloadJSON5().execute();
            titve_location.setText("Select Course");

        }


        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

                // Puts the tapped name into editsearch, which also runs that field's filter with
                // the same text.
                editsearch.setText(adapter.getItem(position).toString());
                if (value.equalsIgnoreCase("dept")) {
                    // Position counts rows in the filtered view, so the name is looked up in the
                    // full list and the id at that index is taken. Example: dept_name
                    // ["Arts","Science"] with dept_id ["4","9"]; typing "Sci" shows Science at
                    // position 0, indexOf gives 1, so dep_id is "9". With duplicate names, indexOf
                    // returns the first match's id.
                    Common.dep_id = String.valueOf(dept_id.get(dept_name.indexOf(adapter.getItem(position).toString())));
                    Common.stream_value = adapter.getItem(position).toString();
                    // Finishing before opening AddClassFaculty keeps this picker off the back
                    // stack. The empty check_val marks a completed selection, unlike the "stop"
                    // sent when leaving.
                    finish();
                    Intent k = new Intent(AddClassFacultyRetrieve.this, AddClassFaculty.class);
                    k.putExtra("check_val", "");
                    startActivity(k);

                } else if (value.equalsIgnoreCase("course")) {
                    // Course mode reads its own pair, courseid_val/coursename_value, filled by
                    // DownloadJSON5.
                    Common.course_id = String.valueOf(courseid_val.get(coursename_value.indexOf(adapter.getItem(position).toString())));
                    Common.courseValue_new = adapter.getItem(position).toString();
                    finish();
                    Intent k = new Intent(AddClassFacultyRetrieve.this, AddClassFaculty.class);
                    k.putExtra("check_val", "");
                    startActivity(k);

                } else if (value.equalsIgnoreCase("class")) {
                    Common.class_id = String.valueOf(class_id.get(class_name.indexOf(adapter.getItem(position).toString())));
                    Common.Class_value = adapter.getItem(position).toString();
                    finish();
                    Intent k = new Intent(AddClassFacultyRetrieve.this, AddClassFaculty.class);
                    k.putExtra("check_val", "");
                    startActivity(k);

                } else if (value.equalsIgnoreCase("subCode")) {
                    // position refers to the filtered list, so look the id up by name
                    Common.course_id = course_id.get(course_name.indexOf(adapter.getItem(position).toString()));
                    // The add button fills Sub_value from typed text, so it is cleared here and
                    // only the tapped entry is carried back.
                    Common.course_value = adapter.getItem(position).toString();
                    Common.Sub_value = "";
                    finish();
                    Intent k = new Intent(AddClassFacultyRetrieve.this, AddClassFaculty.class);
                    k.putExtra("check_val", "");
                    startActivity(k);
                }

            }
        });

        editsearch.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing before the first list loads would otherwise reach a null adapter, so
                // filtering waits until one exists.
                if (adapter != null) {
                    adapter.getFilter().filter(s);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
        editsearch_val.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // DownloadJSON4 sets sub_code_size after loading subjects. It stays above zero
                // only when a subject adapter was built, so that count gates filtering here.
                if (Common.sub_code_size > 0) {
                    adapter.getFilter().filter(s);

                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });

        addcourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field shows an alert and nothing else happens. Otherwise the typed text
                // becomes Sub_value and AddClassFaculty opens while this screen stays open.
                if (editsearch_val.getText().toString().equalsIgnoreCase("")) {
                    Common.ShowAlertDialog(AddClassFacultyRetrieve.this, "Select / Enter your subject");
                } else {
                    Common.Sub_value = editsearch_val.getText().toString();
                    Intent k = new Intent(AddClassFacultyRetrieve.this, AddClassFaculty.class);
                    k.putExtra("check_val", "");
                    startActivity(k);

                }


            }
        });


    }

    /**
     * Loads the courses for the department saved in Common.dep_id into
     * courseid_val/coursename_value.
     */
    private class DownloadJSON5 extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Each task makes a new non-cancelable dialog in the shared field, so the user cannot
            // leave mid-load. onPostExecute dismisses that same dialog.
            mProgressDialog = new ProgressDialog(AddClassFacultyRetrieve.this);
            mProgressDialog.setTitle("Please wait");
            mProgressDialog.setMessage("Loading...");
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Reads the saved institution id, or "" when none is stored, and passes it with every
            // service call.
            instId = AELUtil.getPreference(getApplicationContext(), "InstId", "");
            LektzService lService = new LektzService(AddClassFacultyRetrieve.this);
            // Only the mode keyword, the institution id and the department id are filled in; the
            // other four slots are sent as "".
            String response = lService.FacultyAddClass("course", instId, Common.dep_id, "", "", "", "");
            try {
                // "output" and "Result" hold JSON as strings, so each is read as a string and
                // parsed again. Any parse error or missing key is printed and skipped, leaving the
                // lists with whatever was added before it.
                JSONObject arraybooksandmags = new JSONObject(response);
                JSONObject resultobj = new JSONObject(arraybooksandmags.getString("output"));
                JSONObject resultobjBm = new JSONObject(resultobj.getString("Result"));
                JSONArray results = resultobjBm.getJSONArray("course");
                courseid_val.clear();
                coursename_value.clear();
                // Each array element gives a "name" and an "id", added in the same pass so equal
                // indices stay paired.
                for (int i = 0; i < results.length(); i++) {
                    JSONObject r = results.getJSONObject(i);
                    coursename_value.add(r.getString("name"));
                    courseid_val.add(r.getString("id"));

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            // With courses, course_check is cleared and the list shown. With none, AddClassFaculty
            // opens with check_val "no_course", course_check becomes "No" and the empty message is
            // set, without finishing this screen.
            if (coursename_value.size() > 0) {
                Common.course_check = "";
                adapter = new ArrayAdapter<String>(AddClassFacultyRetrieve.this, R.layout.joininst_listitem, R.id.textView_id, coursename_value);
                list.setAdapter(adapter);
            } else {
                Intent k = new Intent(AddClassFacultyRetrieve.this, AddClassFaculty.class);
                k.putExtra("check_val", "no_course");
                startActivity(k);
                available_text.setText("No Course found");
                Common.course_check = "No";
            }

        }
    }


    /**
     * Loads the subjects for the saved class and course ids. Its response goes to the field rather
     * than a local, unlike the other tasks.
     */
    private class DownloadJSON4 extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new ProgressDialog(AddClassFacultyRetrieve.this);
            mProgressDialog.setTitle("Please wait");
            mProgressDialog.setMessage("Loading...");
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            instId = AELUtil.getPreference(getApplicationContext(), "InstId", "");
            LektzService lService = new LektzService(AddClassFacultyRetrieve.this);
            // The class id and course id fill the fourth and seventh argument slots; the
            // department slot is left as "".
            response = lService.FacultyAddClass("subCode", instId, "", Common.class_id, "", "", Common.course_id);
            try {
                JSONObject arraybooksandmags = new JSONObject(response);
                JSONObject resultobj = new JSONObject(arraybooksandmags.getString("output"));
                JSONObject resultobjBm = new JSONObject(resultobj.getString("Result"));
                // Subject ids and names go into course_id/course_name, the pair the subCode row
                // tap reads. The codes go to subject_code.
                JSONArray results = resultobjBm.getJSONArray("Subject");
                course_id.clear();
                course_name.clear();
                for (int i = 0; i < results.length(); i++) {
                    JSONObject r = results.getJSONObject(i);
                    subject_code.add(r.getString("subject_code"));
                    course_id.add(r.getString("id"));
                    course_name.add(r.getString("subjectName"));

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            // Set before the size check so that zero, meaning no adapter was built, reaches the
            // editsearch_val watcher.
            Common.sub_code_size = course_name.size();
            if (course_name.size() > 0) {
                adapter = new ArrayAdapter<String>(AddClassFacultyRetrieve.this, R.layout.joininst_listitem, R.id.textView_id, course_name);
                list.setAdapter(adapter);
            } else {
                // With no subjects the adapter keeps its earlier value, so only the message
                // changes.
                available_text.setText("No course found");
            }

        }
    }

    /**
     * Loads the classes for the saved department and course ids from the "Class" array into
     * class_id/class_name.
     */
    private class DownloadJSON3 extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new ProgressDialog(AddClassFacultyRetrieve.this);
            mProgressDialog.setTitle("Please wait");
            mProgressDialog.setMessage("Loading...");
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            instId = AELUtil.getPreference(getApplicationContext(), "InstId", "");
            LektzService lService = new LektzService(AddClassFacultyRetrieve.this);
            // Department id fills the third slot and course id the seventh; the rest are "".
            String response = lService.FacultyAddClass("class", instId, Common.dep_id, "", "", "", Common.course_id);
            try {
                JSONObject arraybooksandmags = new JSONObject(response);
                JSONObject resultobj = new JSONObject(arraybooksandmags.getString("output"));
                JSONObject resultobjBm = new JSONObject(resultobj.getString("Result"));
                JSONArray results = resultobjBm.getJSONArray("Class");
                class_id.clear();
                class_name.clear();
                for (int i = 0; i < results.length(); i++) {
                    JSONObject r = results.getJSONObject(i);
                    class_name.add(r.getString("name"));
                    class_id.add(r.getString("id"));

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            if (class_name.size() > 0) {
                adapter = new ArrayAdapter<String>(AddClassFacultyRetrieve.this, R.layout.joininst_listitem, R.id.textView_id, class_name);
                list.setAdapter(adapter);
            } else {
                // Unlike the course task, an empty class list only shows a message and the user
                // stays on this screen.
                available_text.setText("No Class found");
            }

        }
    }

    /**
     * Loads the institution's departments from the "Department" array. It needs no earlier pick,
     * so only the mode and institution id are sent.
     */
    private class DownloadJSON2 extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new ProgressDialog(AddClassFacultyRetrieve.this);
            mProgressDialog.setTitle("Please wait");
            mProgressDialog.setMessage("Loading...");
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            instId = AELUtil.getPreference(getApplicationContext(), "InstId", "");
            LektzService lService = new LektzService(AddClassFacultyRetrieve.this);
            String response = lService.FacultyAddClass("dept", instId, "", "", "", "", "");
            try {
                JSONObject arraybooksandmags = new JSONObject(response);
                JSONObject resultobj = new JSONObject(arraybooksandmags.getString("output"));
                JSONObject resultobjBm = new JSONObject(resultobj.getString("Result"));
                JSONArray results = resultobjBm.getJSONArray("Department");
                dept_name.clear();
                dept_id.clear();
                for (int i = 0; i < results.length(); i++) {
                    JSONObject r = results.getJSONObject(i);
                    dept_name.add(r.getString("name"));
                    dept_id.add(r.getString("id"));

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            // Shows the department names if any loaded; otherwise only the empty message appears
            // and no adapter is created.
            if (dept_name.size() > 0) {
                adapter = new ArrayAdapter<String>(AddClassFacultyRetrieve.this, R.layout.joininst_listitem, R.id.textView_id, dept_name);
                list.setAdapter(adapter);
            } else {
                available_text.setText("No department found");
            }

        }
    }
}

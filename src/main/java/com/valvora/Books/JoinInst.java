/*
 * Shows a searchable list of departments, courses or classes for the chosen college, picked by the
 * "value" extra, and hands the tapped entry back to the Join screen. onCreate reads the college id
 * from Common and starts one of three AsyncTasks. Each task calls the service in the background,
 * unwraps output, then Result, then a named array, and fills a pair of parallel name and id lists
 * that onPostExecute binds to the shared adapter. A tap maps the shown name back to its id, stores
 * both in Common and on Join's static fields, then starts Join with a "check" extra. Typing in the
 * search box filters the adapter.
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

import com.valvora.Books.db.ReaderDB;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.Common;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class JoinInst extends AppCompatActivity {
    ListView list;
    /**
     * Name lists shown in the ListView; the download tasks fill the department, course and class
     * lists, each together with the id list of the same kind below.
     */
    ArrayList<String> join_univ_list,join_col_list, join_dep_list, join_sem_list, join_class_list;
    /**
     * Ids parallel to the name lists: entry i of join_dep_id_list is the id of entry i of
     * join_dep_list, and the click handler relies on that pairing.
     */
    ArrayList<String> join_univ_id_list,join_col_id_list, join_dep_id_list, join_sem_id_list, join_class_id_list;
    TextView available_text,title;
    /**
     * Shared by whichever task runs and by the click and text listeners; it stays null until a
     * task's onPostExecute finds at least one entry.
     */
    ArrayAdapter<String> adapter;
    /**
     * Mode taken from the launching intent's "value" extra; compared ignoring case against
     * "department", "course" and "class".
     */
    String value;
    public static EditText editsearch;
    String c_sel_depid = "", c_sel_semid = "", c_sel_classid = "", user_id = "";
    String UniversityID = "", CollegeID = "";
    /**
     * Raw service reply, written and parsed on the background thread by whichever task runs.
     */
    String response = "";
    public ReaderDB reader_db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the screen opens, even though the search box is on
        // it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.join_inst);
        reader_db = new ReaderDB();

        // Set up Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ImageView back=(ImageView)findViewById(R.id.ivBack);
        TextView ttile=(TextView)findViewById(R.id.tvTitle);
        ImageView search=(ImageView)findViewById(R.id.search);

        // The toolbar search icon is hidden; filtering on this screen goes through editsearch
        // instead.
        search.setVisibility(View.INVISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts Join with "check" set to "stop", as onBackPressed does for the three
                // known modes; this activity is not finished here.
                Intent intent = new Intent(JoinInst.this, Join.class);
                intent.putExtra("check", "stop");
                startActivity(intent);
            }
        });

        Intent in=getIntent();
        value=in.getStringExtra("value");

        // Both ids are read from static fields on Common; only CollegeID is sent to the service by
        // the tasks below.
        UniversityID = Common.join_univ_id_value;

        CollegeID = Common.join_colg_id_value;

        available_text=(TextView)findViewById(R.id.available_text);
        list=(ListView)findViewById(R.id.listview);
        editsearch = (EditText) findViewById(R.id.editsearch);
        title=(TextView)findViewById(R.id.title);

        join_univ_list = new ArrayList<String>();
        join_col_list = new ArrayList<String>();
        join_dep_list = new ArrayList<String>();
        join_sem_list = new ArrayList<String>();
        join_class_list = new ArrayList<String>();

        join_univ_id_list = new ArrayList<String>();
        join_col_id_list = new ArrayList<String>();
        join_dep_id_list = new ArrayList<String>();
        join_sem_id_list = new ArrayList<String>();
        join_class_id_list = new ArrayList<String>();

        // Three separate ifs, but the values are mutually exclusive, so at most one task starts;
        // with any other value no task runs and the list stays empty.
        if (value.equalsIgnoreCase("department")) {
            new JoinInst.DownloadJSON2().execute();
            ttile.setText("Select Department");
        }
        if (value.equalsIgnoreCase("course")) {
            new JoinInst.DownloadJSON3().execute();
            ttile.setText("Select course");
        }
        if (value.equalsIgnoreCase("class")) {
            new JoinInst.DownloadJSON4().execute();
            ttile.setText("Select Class");
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The tapped name is written into the search box just before the screen closes.
                editsearch.setText(adapter.getItem(arg2).toString());
                if (value.equalsIgnoreCase("department")) {

                    // Example: with names ["Arts","Science"] and ids ["4","9"], a filter that
                    // leaves only "Science" at position 0 gives indexOf 1 and id "9", not "4". If
                    // two entries share a name, indexOf returns the first, so both map to the
                    // first id.
                    c_sel_depid = String.valueOf(join_dep_id_list.get(join_dep_list.indexOf(adapter.getItem(arg2).toString())));
                    Join.join_depart.setText(adapter.getItem(arg2).toString());
                    Common.deptId = c_sel_depid;
                    Common.dept_value = adapter.getItem(arg2).toString();
                    // The activity finishes before Join is started with "check" set to "start";
                    // the class branch below passes "final" instead.
                    finish();
                    Intent inst = new Intent(JoinInst.this, Join.class);
                    inst.putExtra("check", "start");
                    startActivity(inst);
                } else if (value.equalsIgnoreCase("course")) {
                    c_sel_semid = String.valueOf(join_sem_id_list.get(join_sem_list.indexOf(adapter.getItem(arg2).toString())));
                    Join.join_course.setText(adapter.getItem(arg2).toString());
                    Common.courseId = c_sel_semid;
                    Common.course_value = adapter.getItem(arg2).toString();
                    finish();
                    Intent inst = new Intent(JoinInst.this, Join.class);
                    inst.putExtra("check", "start");
                    startActivity(inst);
                } else if (value.equalsIgnoreCase("class")) {
                    // The adapter may be filtered, so look the id up by name rather than by position
                    c_sel_classid = join_class_id_list.get(join_class_list.indexOf(adapter.getItem(arg2).toString()));
                    Join.join_class.setText(adapter.getItem(arg2).toString());
                    Common.classId = c_sel_classid;
                    Common.class_value = adapter.getItem(arg2).toString();
                    finish();
                    Intent inst = new Intent(JoinInst.this, Join.class);
                    inst.putExtra("check", "final");
                    startActivity(inst);
                }
            }
        });

        editsearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable arg0) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2,
                                      int arg3) {
                try {
                    // Filtering works on the adapter's copy of the list, so the name and id lists
                    // themselves are untouched. Before any task has set adapter, this call throws
                    // and the catch absorbs it, so typing early does nothing.
                    adapter.getFilter().filter(cs);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity first; for the three known modes Join is then
        // started with "check" set to "stop", and otherwise finish is called again.
        super.onBackPressed();
        if (value.equalsIgnoreCase("department")) {
            Intent intent = new Intent(JoinInst.this, Join.class);
            intent.putExtra("check", "stop");
            startActivity(intent);
        } else if (value.equalsIgnoreCase("course")) {
            Intent intent = new Intent(JoinInst.this, Join.class);
            intent.putExtra("check", "stop");
            startActivity(intent);
        } else if (value.equalsIgnoreCase("class")) {
            Intent intent = new Intent(JoinInst.this, Join.class);
            intent.putExtra("check", "stop");
            startActivity(intent);
        } else {
            finish();
        }
    }


    /**
     * Loads the departments of CollegeID; the non-cancelable progress dialog blocks the screen
     * until onPostExecute runs.
     */
    private class DownloadJSON2 extends AsyncTask<Void, Void, Void> {
        // ProgressDialog
        private ProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Create a progressdialog
            mProgressDialog = new ProgressDialog(JoinInst.this);
            // Set progressdialog title
            mProgressDialog.setTitle("Please wait");
            // Set progressdialog message
            mProgressDialog.setMessage("Loading...");
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setCancelable(false);
            // Show progressdialog
            mProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {


                // The first argument selects the kind of list; the department request sends only
                // CollegeID and leaves every other slot as an empty string.
                response = new LektzService(JoinInst.this)
                        .JoinInst("dept", CollegeID, "", "", "", "", "", "");

                // Each level is read with getString and parsed again, so output and Result are
                // accepted whether the server sends them as embedded objects or as JSON text.
                JSONObject root = new JSONObject(response);

                JSONObject output = new JSONObject(
                        root.getString("output"));

                JSONObject userObj = new JSONObject(output.getString("Result"));
                JSONArray dept_arry = userObj.getJSONArray("Department");

                // Clearing before the loop keeps names and ids at matching indexes if the task is
                // run again.
                join_dep_list.clear();
                join_dep_id_list.clear();

                for (int i = 0; i < dept_arry.length(); i++) {
                    JSONObject c = dept_arry.getJSONObject(i);
                    join_dep_list.add(c.getString("name"));
                    join_dep_id_list.add(c.getString("id"));
                }

            } catch (Exception e) {
                // Network and parse failures are only logged; onPostExecute then sees the list as
                // it stands and shows "No department found" if it is empty.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void args) {
            // Close the progressdialog
            if (mProgressDialog.isShowing())
                mProgressDialog.dismiss();

            // The adapter is created only for a non-empty result, so an empty reply leaves any
            // earlier adapter and list contents in place.
            if(join_dep_list.size() > 0){
                adapter = new ArrayAdapter<String>(JoinInst.this,
                        R.layout.joininst_listitem,R.id.textView_id, join_dep_list);
                list.setAdapter(adapter);
            } else {
                available_text.setText("No department found");
            }
        }

    }

    private class DownloadJSON3 extends AsyncTask<Void, Void, Void> {
        // ProgressDialog
        private ProgressDialog mProgressDialog;
        /**
         * Set only when doInBackground throws, so onPostExecute can tell a failed request from an
         * empty result.
         */
        private boolean failed = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Create a progressdialog
            mProgressDialog = new ProgressDialog(JoinInst.this);
            // Set progressdialog title
            mProgressDialog.setTitle("Please wait");
            // Set progressdialog message
            mProgressDialog.setMessage("Loading...");
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setCancelable(false);
            // Show progressdialog
            mProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                // The course request adds Common.deptId to CollegeID, so courses are limited to
                // the department chosen in the earlier step.
                response = new LektzService(JoinInst.this)
                        .JoinInst("course", CollegeID, Common.deptId, "", "", "", "", "");

                JSONObject root = new JSONObject(response);

                JSONObject output = new JSONObject(
                        root.getString("output"));

                JSONObject userObj = new JSONObject(output.getString("Result"));
                JSONArray course_arry = userObj.getJSONArray("Courses");

                join_sem_list.clear();
                join_sem_id_list.clear();

                for (int i = 0; i < course_arry.length(); i++) {
                    JSONObject c = course_arry.getJSONObject(i);
                    join_sem_list.add(c.getString("name"));
                    join_sem_id_list.add(c.getString("id"));
                }

            } catch (Exception e) {
                e.printStackTrace();
                failed = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void args) {
            // Close the progressdialog
            if (mProgressDialog.isShowing())
                mProgressDialog.dismiss();

            if (failed) {
                available_text.setText("Unable to load courses");
            } else if(join_sem_list.size() > 0){
                // Common.join_course_check is reset to "" when courses exist and set to "No" in
                // the empty branch, recording whether the chosen department offers any courses.
                Common.join_course_check = "";
                adapter = new ArrayAdapter<String>(JoinInst.this,
                        R.layout.joininst_listitem,R.id.textView_id, join_sem_list);
                // Binds the Adapter to the ListView
                list.setAdapter(adapter);
            } else {
                available_text.setText("No course found");
                // With no courses, Join is started with "check" set to "no_course" while this
                // activity stays open behind it.
                Intent intent = new Intent(JoinInst.this, Join.class);
                intent.putExtra("check", "no_course");
                startActivity(intent);
                Common.join_course_check = "No";
            }

        }

    }

    private class DownloadJSON4 extends AsyncTask<Void, Void, Void> {
        // ProgressDialog
        private ProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Create a progressdialog
            mProgressDialog = new ProgressDialog(JoinInst.this);
            // Set progressdialog title
            mProgressDialog.setTitle("Please wait");
            // Set progressdialog message
            mProgressDialog.setMessage("Loading...");
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setCancelable(false);
            // Show progressdialog
            mProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {

                // When neither a department nor a course id is stored in Common, only CollegeID is
                // sent. Otherwise both ids are sent, even if one of them is empty; for example
                // deptId "9" with courseId "" sends "9" and "".
                if(Common.deptId.equalsIgnoreCase("") && Common.courseId.equalsIgnoreCase("")){
                    response = new LektzService(JoinInst.this)
                            .JoinInst("class", CollegeID, "", "", "", "", "", "");

                }else{
                    response = new LektzService(JoinInst.this)
                            .JoinInst("class", CollegeID, Common.deptId, Common.courseId, "", "", "", "");
                }

                JSONObject root = new JSONObject(response);

                JSONObject output = new JSONObject(
                        root.getString("output"));

                JSONObject userObj = new JSONObject(output.getString("Result"));
                JSONArray class_arry = userObj.getJSONArray("Class");

                join_class_list.clear();
                join_class_id_list.clear();

                // Names and ids are added in the same iteration, so entry i of each list comes
                // from the same JSON object.
                for (int i = 0; i < class_arry.length(); i++) {
                    JSONObject c = class_arry.getJSONObject(i);
                    join_class_list.add(c.getString("name"));
                    join_class_id_list.add(c.getString("id"));
                }

            } catch (Exception e) {
                // Failures are only logged; an empty class list then leads onPostExecute to show
                // "No class found".
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void args) {
            // Close the progressdialog
            if (mProgressDialog.isShowing())
                mProgressDialog.dismiss();

            // As in the other tasks, the adapter is replaced only when the reply holds at least
            // one class.
            if(join_class_list.size() > 0){
                adapter = new ArrayAdapter<String>(JoinInst.this,
                        R.layout.joininst_listitem,R.id.textView_id, join_class_list);
                // Binds the Adapter to the ListView
                list.setAdapter(adapter);
            } else {
                available_text.setText("No class found");
            }

        }
    }
}

/*
 * Shows the classes returned by the service's classList call as a scrolling list and keeps a copy
 * of them in the local database. On create, prefsData chooses a path from stored preferences and
 * connectivity. On a first open with network it fetches directly. When the stored institute id
 * matches the current one, updateLibrary shows the cached rows and then refetches. Otherwise it
 * fetches only when online. FetchDept makes the request and rewrites the cache off the main
 * thread, then replaces the adapter's backing list on the main thread and makes the add button
 * visible. That button opens AddClassFaculty, and onResume refetches while Commons.classadded is
 * set.
 */
package com.valvora.Books;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvora.Books.adapter.MyClassFacultyAdapter;
import com.valvora.Books.bean.MyClassFacultyBean;
import com.valvora.Books.db.ReaderDB;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.Commons;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyClassFaculty extends AppCompatActivity {

    private String inst_id, value;
    /**
     * Per-row values that FetchDept's background loop overwrites for each JSON class object, so
     * after a fetch they hold the last row's values; mResponse keeps the raw service reply.
     */
    private String  classId, className, subjectId, stream, sem, subject_code,
                    subject_name, student_count, message_count, id, deptName, name, instid_stored,
                    book_count, mResponse;
    private ProgressBar progressBar;
    private Button add_class;
    private RecyclerView recyclerView;
    private ReaderDB readerDB;
    private boolean internetfound;

    private MyClassFacultyAdapter myClassFacultyAdapter;
    /**
     * Backing list handed to the adapter in onCreate; FetchDept changes it in place with clear and
     * addAll, so the adapter keeps seeing the same object.
     */
    private ArrayList<MyClassFacultyBean> myClassFacultyBeanArrayList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myclassfaculty);


        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("My Class");
        }

        readerDB = new ReaderDB();

        // value stays "False" until the first online open marks it "True"; instid_stored records
        // the institute id the cached classes were fetched for, which prefsData compares with the
        // current InstId.
        value = AELUtil.getPreference(getApplicationContext(), "openedfirsttimeMyClassFac", "False");
        inst_id = AELUtil.getPreference(getApplicationContext(), "InstId", "");
        instid_stored = AELUtil.getPreference(getApplicationContext(), "InstIdforMyClassFac", "");
        progressBar = findViewById(R.id.progressBar1);// get progress bar

        recyclerView = findViewById(R.id.recycler_view);

        add_class =  findViewById(R.id.add_class);

        // The adapter starts on the empty list so the screen renders at once; rows arrive later
        // from updateLibrary or FetchDept.
        myClassFacultyAdapter = new MyClassFacultyAdapter(myClassFacultyBeanArrayList, MyClassFaculty.this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(myClassFacultyAdapter);

        // Runs after the adapter is attached, because both updateLibrary and FetchDept call
        // notifyDataSetChanged on it.
        prefsData();

        add_class.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyClassFaculty.this,
                        AddClassFaculty.class);
                intent.putExtra("check_val", "");
                startActivity(intent);
            }
        });
    }

    private void prefsData() {
        if (Common.isOnline(getApplicationContext())){
            internetfound = true;
        } else {
            internetfound = false;
        }
        // On a first online open, the current InstId is recorded as the cache's owner and the
        // first-open flag is flipped before fetching, so the next open compares ids instead; a
        // first open while offline leaves the flag at "False" and falls through to the branches
        // below.
        if (value.equals("False") && internetfound) {
            AELUtil.setPreference(getApplicationContext(), "InstIdforMyClassFac",
                    AELUtil.getPreference(getApplicationContext(), "InstId", ""));
            AELUtil.setPreference(getApplicationContext(), "openedfirsttimeMyClassFac", "True");
            new FetchDept().execute();

        } else if (instid_stored.equals(inst_id)) {
            // The cache belongs to the current institute, so stored rows are shown first and then
            // refreshed.
            updateLibrary();
        } else {
            // The stored institute id differs from the current one, so the stale cache is not
            // shown; a fetch starts only when online.
            if (Common.isOnline(getApplicationContext())){
                new FetchDept().execute();
            } else{
                Toast.makeText(this, "No Internet found..Please try after sometime..!!", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Shows the classes from the last successful fetch before the network refresh, so an offline
     * user still sees them; the toast only reports that the refresh was skipped.
     */
    private void updateLibrary() {
        if (!myClassFacultyBeanArrayList.isEmpty()) {
            myClassFacultyBeanArrayList.clear();
        }
        myClassFacultyBeanArrayList = ReaderDB.getMyClassFacultyData(getApplicationContext(),
                myClassFacultyBeanArrayList);
        myClassFacultyAdapter.notifyDataSetChanged();
        if (Common.isOnline(getApplicationContext())) {
            new FetchDept().execute();
        } else {
            Toast.makeText(this, "No Internet found..Please try after sometime..!!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so when the flag is already set a second
        // FetchDept starts alongside the one from prefsData.
        if (Commons.classadded){
            new FetchDept().execute();
        }
    }

    /**
     * Each execute creates a new instance, so fetchedList starts empty on every run; fetched
     * records whether the reply parsed far enough for the cache to be wiped.
     */
    public class FetchDept extends AsyncTask<String, Void, String> {

        private final ArrayList<MyClassFacultyBean> fetchedList = new ArrayList<>();
        private boolean fetched;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);// setting visibility to true
            progressBar.setIndeterminate(true);// setting indtermidiate progress to true
        }

        @Override
        protected String doInBackground(String... params) {

            JSONObject jsonObjectresult, jsonObjectOutput;
            JSONArray jsonArray;
            try {
                // Marks the cache as belonging to the current InstId before the request, which is
                // the value prefsData compares on the next open.
                AELUtil.setPreference(getApplicationContext(), "InstIdforMyClassFac",
                        AELUtil.getPreference(getApplicationContext(),
                                "InstId", ""));

                LektzService lektzService = new LektzService(getApplicationContext());
                mResponse = lektzService.FetchClassList("classList");
                // The reply nests JSON inside strings: output holds JSON text whose Result field
                // is itself JSON text containing the Class array, hence getString then new
                // JSONObject at each level; a missing key throws into the catch.
                JSONObject j = new JSONObject(mResponse);
                String jOutput = j.getString("output");
                jsonObjectOutput = new JSONObject(jOutput);
                String jResult = jsonObjectOutput.getString("Result");
                jsonObjectresult = new JSONObject(jResult);
                jsonArray = jsonObjectresult.getJSONArray("Class");
                // The cache is cleared only once the reply has parsed down to the Class array, so
                // a failed request keeps the old rows in the database.
                readerDB.deleteMyClassFaculty(MyClassFaculty.this);
                readerDB.deleteMyClassFaculty(MyClassFaculty.this);
                // Set after the wipe: from here on, onPostExecute replaces the visible list, with
                // an empty list when Class has no entries, or with the rows read so far if a later
                // row throws.
                fetched = true;
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);

                        classId = obj.getString("classId");
                        className = obj.getString("className");
                        deptName = obj.getString("deptName");
                        subjectId = obj.getString("subjectId");
                        stream = obj.getString("stream");
                        sem = obj.getString("sem");
                        subject_code = obj.getString("subject_code");
                        subject_name = obj.getString("subject_name");
                        student_count = obj.getString("student_count");
                        message_count = obj.getString("message_count");
                        book_count = obj.getString("book_count");

                        // Each row is kept for the screen and also inserted into the cache, so the
                        // database mirrors the reply.
                        MyClassFacultyBean book = new MyClassFacultyBean(classId, className, subjectId,
                                stream, sem, subject_code, subject_name, student_count, message_count,
                                book_count, deptName);
                        fetchedList.add(book);

                        ReaderDB.addMyClassFacultyData(getApplicationContext(), book);
                    }
                }
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
            // The returned value is unused; onPostExecute reads fetched and fetchedList instead.
            return null;
        }

        @Override
        protected void onPostExecute(String bool) {
            super.onPostExecute(bool);
            add_class.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);// hide the progress bar
            progressBar.setIndeterminate(false);// stop indeterminate progress
            // Without a parsed reply the current rows are left untouched.
            if (fetched) {
                myClassFacultyBeanArrayList.clear();
                myClassFacultyBeanArrayList.addAll(fetchedList);
            }
            myClassFacultyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

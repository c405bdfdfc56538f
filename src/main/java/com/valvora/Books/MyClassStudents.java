/*
 * Shows the signed-in student's classes from the shared list Common.stud_classcount, which
 * onCreate fills from ReaderDB only when it is empty. The adapter is handed that shared list.
 * Whenever the screen resumes while Commons.classaddedstud is set and the device is online,
 * FetchStudents reloads the classes from the server. It replaces the ReaderDB rows and refills the
 * shared list in place, then notifies the adapter. The flag is cleared before each fetch and set
 * again when a fetch fails, so a failed reload is tried again on the next resume.
 */
package com.valvora.Books;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvora.Books.adapter.MyClassStudentsAdapter;
import com.valvora.Books.bean.MyClassStudentsBean;
import com.valvora.Books.db.ReaderDB;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.Commons;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A student's classes (the student's side of MyClassFaculty): the classes HomeActivity fetched into
 * Common.stud_classcount, each with its students, faculty and books; "Add class" opens AddClassStudent,
 * and the list is fetched again when a class was added (Commons.classaddedstud).
 */
public class MyClassStudents extends AppCompatActivity {

    private ProgressBar progressBar;
    private Button add_class;
    private RecyclerView recyclerView;
    private MyClassStudentsAdapter myClassStudentsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myclassstudents);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("My Class");
        }

        progressBar = findViewById(R.id.progressBar1);
        recyclerView = findViewById(R.id.recycler_view);
        add_class = findViewById(R.id.add_class);

        // Reading from ReaderDB only when the list is empty keeps a list already filled this
        // session as it is.
        if (Common.stud_classcount.isEmpty()) {
            Common.stud_classcount = ReaderDB.getMyClassStudentsData(getApplicationContext(), Common.stud_classcount);
        }
        // The adapter gets Common.stud_classcount itself, not a copy made here. onPostExecute
        // refills that same object rather than assigning a new list, so notifyDataSetChanged
        // refers to the data this adapter was given.
        myClassStudentsAdapter = new MyClassStudentsAdapter(Common.stud_classcount, MyClassStudents.this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(myClassStudentsAdapter);

        add_class.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyClassStudents.this, AddClassStudent.class);
                intent.putExtra("check_val", "");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While offline the flag stays set, so the reload waits for a later resume with a
        // connection. Clearing it before execute keeps a second resume during the fetch from
        // starting another task.
        if (Commons.classaddedstud && Common.isOnline(getApplicationContext())) {
            Commons.classaddedstud = false;
            new FetchStudents().execute();
        }
    }

    // The student's classes from the server, as HomeActivity.FetchStudents reads them
    public class FetchStudents extends AsyncTask<String, Void, ArrayList<MyClassStudentsBean>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setIndeterminate(true);
        }

        @Override
        protected ArrayList<MyClassStudentsBean> doInBackground(String... params) {
            ArrayList<MyClassStudentsBean> classes = new ArrayList<>();
            try {
                // An InstId never stored is sent as "".
                String InstId = AELUtil.getPreference(getApplicationContext(), "InstId", "");
                String mResponse = new LektzService(MyClassStudents.this).studentClassList(InstId, "", "list");
                JSONObject jResult = new JSONObject(mResponse).getJSONObject("output").getJSONObject("Result");
                // Stored classes are deleted only after a success status. For any other status the
                // list stays empty: ReaderDB keeps its rows, but onPostExecute still clears the
                // screen's list.
                if (jResult.getString("status").equalsIgnoreCase("success")) {
                    ReaderDB.deleteMyClassStudents(getApplicationContext());
                    JSONArray jArray = jResult.getJSONArray("classList");
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject json_data = jArray.getJSONObject(i);
                        // getString throws when any of the four fields is missing. The catch then
                        // returns null, and the rows already added to ReaderDB in this loop stay
                        // there.
                        MyClassStudentsBean bean = new MyClassStudentsBean(json_data.getString("name"),
                                json_data.getString("departmentName"), json_data.getString("id"), json_data.getString("status"));
                        classes.add(bean);
                        ReaderDB.addMyClassStudentsData(getApplicationContext(), bean);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // null tells onPostExecute the fetch failed, which differs from an empty class
                // list.
                return null;
            }
            return classes;
        }

        @Override
        protected void onPostExecute(ArrayList<MyClassStudentsBean> classes) {
            super.onPostExecute(classes);
            progressBar.setVisibility(View.GONE);
            progressBar.setIndeterminate(false);
            // On failure the shared list and the screen keep their old classes, and the flag makes
            // the next onResume fetch again.
            if (classes == null) {
                Commons.classaddedstud = true;
                return;
            }
            Common.stud_classcount.clear();
            Common.stud_classcount.addAll(classes);
            myClassStudentsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

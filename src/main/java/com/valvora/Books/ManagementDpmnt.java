/*
 * Shows the user's departments and their classes in a RecyclerView, backed by a local database
 * cache and a server fetch. On create, stored preferences choose the path. On a first launch with
 * network it fetches from the server. If the institution id stored with the cache matches the
 * current one, it shows the cached rows and then refreshes online. Otherwise it fetches if online,
 * or shows a toast. The background task parses the response, rewrites the cache and builds a
 * global search filter, then copies its results on the UI thread into the lists and map the
 * adapter holds.
 */
package com.valvora.Books;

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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvora.Books.adapter.ManagementDpmntAdapter;
import com.valvora.Books.bean.IdandArrayListBean;
import com.valvora.Books.bean.ManagementClassBean;
import com.valvora.Books.db.ReaderDB;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.Commons;
import com.valvora.Books.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ManagementDpmnt extends AppCompatActivity
{
    /**
     * Scratch fields; the fetch task overwrites id, name, classId, className and the count strings
     * on each loop iteration while parsing.
     */
    private String mResponse, classId, className, sem, stream, inst_id, instid_stored,
            emergencyjsonfile, deptName, prefsvalue = "", id, name, book_count, student_count ,
            message_count;
    private boolean internetfound;


    private String studentCount , messageCount , bookCount , subjectId , subject_code , subject_name;

    private ManagementDpmntAdapter managementDpmntAdapter;

    private Button add_class;
    private ArrayList<ManagementClassBean> managementClassBeanArrayList = new ArrayList<>();

    private String role_user = "";
    /**
     * Maps a department id to its classes, in insertion order; the adapter holds this same
     * instance, so it is filled and cleared in place rather than replaced.
     */
    private LinkedHashMap<String, ArrayList<ManagementClassBean>> managementHashMap =new LinkedHashMap();
    /**
     * dpmntIdList, dpmntNameList and classCountList are parallel: the entries at one index
     * describe one department, so they must always be added and cleared together.
     */
    private ArrayList<String> dpmntIdList = new ArrayList<String>();
    private ArrayList<String> dpmntNameList = new ArrayList<String>();
    private ArrayList<String> classCountList = new ArrayList<String>();
    private String value;


    private RecyclerView recyclerView;
    private ArrayList<IdandArrayListBean> idandArrayListBeanArrayList = new ArrayList<IdandArrayListBean>();
    private List<String> stringList;
    private Gson gson;
    private List<ManagementClassBean> mgmntBeanList = new ArrayList<>();
    private List<Object> objectList;


    private ProgressBar progressBar;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myclassfaculty);
        this.stringList = new ArrayList();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Departments");
        }

        this.prefsvalue = AELUtil.getPreference(getApplicationContext(), "openedforfirsttime_mgmnt", "False");
        this.inst_id = AELUtil.getPreference(getApplicationContext(), "InstId", "");
        this.instid_stored = AELUtil.getPreference(getApplicationContext(), "InstIdforMgmnt", "");

        progressBar = findViewById(R.id.progressBar1);
        recyclerView = findViewById(R.id.recycler_view);

        add_class = findViewById(R.id.add_class);
        add_class.setVisibility(View.GONE);

       // The adapter receives references to the shared collections, which is why later updates
       // mutate them and then call notifyDataSetChanged.
       managementDpmntAdapter = new ManagementDpmntAdapter(this, dpmntIdList, managementHashMap, dpmntNameList,classCountList);
        RecyclerView.LayoutManager mLayoutManager =new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(managementDpmntAdapter);

        this.gson = new Gson();
        prefsData();
    }


    /**
     * Chooses between server and cache. With the first-launch flag still "False" and a connection,
     * it records the institution id, sets the flag and fetches. If the first launch is offline,
     * control falls through to the id comparison, so cached data is used only when it was stored
     * for the current institution.
     */
    private void prefsData()
    {
        if (Common.isOnline(getApplicationContext())){
            internetfound = true;
        } else {
            internetfound = false;
        }

        if (prefsvalue.equals("False") && internetfound)
        {
            // Tags the cache with the current institution so later launches can tell whether it
            // still applies.
            AELUtil.setPreference(getApplicationContext(), "InstIdforMgmnt", AELUtil.getPreference(getApplicationContext(), "InstId", ""));
            AELUtil.setPreference(getApplicationContext(), "openedforfirsttime_mgmnt", "True");
            new FetchManagementData().execute();

        }else if(instid_stored.equals(inst_id))
        {
            updateLibrary();
        }
        else {
            if (Common.isOnline(getApplicationContext())){
                new FetchManagementData().execute();
            }
            else {
                Toast.makeText(ManagementDpmnt.this, "No Internet found..Please try after sometime..!!",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Rebuilds the shared lists from the database cache and shows them at once, then starts a
     * server refresh if online. The map is not cleared here; put replaces the entry for any
     * department id that is loaded again.
     */
    public void updateLibrary() {
        if (!this.dpmntIdList.isEmpty()) {
            this.dpmntIdList.clear();
        }
        if (!this.dpmntNameList.isEmpty()) {
            this.dpmntNameList.clear();
        }
        if (!this.classCountList.isEmpty()) {
            this.classCountList.clear();
        }
        if (!this.idandArrayListBeanArrayList.isEmpty()) {
            this.idandArrayListBeanArrayList.clear();
        }
        this.idandArrayListBeanArrayList = ReaderDB.getManagementList(getApplicationContext(), this.idandArrayListBeanArrayList);
        for (int i = 0; i < this.idandArrayListBeanArrayList.size(); i++) {
            this.dpmntIdList.add(this.idandArrayListBeanArrayList.get(i).getDepmntId());
            this.dpmntNameList.add(this.idandArrayListBeanArrayList.get(i).getDepmntName());
            this.classCountList.add(this.idandArrayListBeanArrayList.get(i).getClassCount());
            try {
                // Each row stores its class list as the JSON text written by gson.toJson in the
                // fetch task; the TypeToken makes Gson build ManagementClassBean elements instead
                // of generic maps. A row that fails to decode is skipped silently, so its
                // department stays in the lists with no map entry.
                this.managementHashMap.put(this.idandArrayListBeanArrayList.get(i).getDepmntId(), (ArrayList) this.gson.fromJson(this.idandArrayListBeanArrayList.get(i).getArrayListString(), new TypeToken<ArrayList<ManagementClassBean>>() {
                }.getType()));
            } catch (Exception e) {
            }
        }

        // A new adapter is built over the same collection instances and attached to the view.
        this.managementDpmntAdapter = new ManagementDpmntAdapter(this, this.dpmntIdList, this.managementHashMap, this.dpmntNameList,this.classCountList);
        this.recyclerView.setAdapter(this.managementDpmntAdapter);
        if (Common.isOnline(getApplicationContext())) {
            new FetchManagementData().execute();
        }
    }

    /**
     * Fetches departments and classes for the stored user role, rewrites the cache and hands the
     * parsed results to the UI thread.
     */
    public class FetchManagementData extends AsyncTask<String, Void, String>
    {
        /**
         * Results are staged here by doInBackground and copied into the shared collections only in
         * onPostExecute, on the UI thread; they stay null if any step throws.
         */
        private ArrayList<String> fetchedIdList, fetchedNameList, fetchedCountList;
        private LinkedHashMap<String, ArrayList<ManagementClassBean>> fetchedHashMap;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setIndeterminate(true);
        }

        @Override
        protected String doInBackground(String... params)
        {
            try
            {
                // Re-tags the cache with the current institution id before it is rewritten below.
                AELUtil.setPreference(getApplicationContext(), "InstIdforMgmnt", AELUtil.getPreference(getApplicationContext(), "InstId", ""));

                LektzService service = new LektzService(getApplicationContext());
                role_user = AELUtil.getPreference(getApplicationContext(), "role_user", "");

                // The response is nested: the top-level object's "output" holds JSON whose
                // "Result" holds JSON with the "Department" array. Each layer is read as a string
                // and parsed again.
                mResponse = service.FetchClassListByDepmnt(role_user);
                JSONObject jsonObject = new JSONObject(mResponse);
                String output = jsonObject.getString("output");

                JSONObject responseJsonObject = new JSONObject(output);
                String result= responseJsonObject.getString("Result");

                JSONObject resultJsonObject = new JSONObject(result);

                if (!managementClassBeanArrayList.isEmpty()) {
                    managementClassBeanArrayList.clear();
                }
                ArrayList<String> newDpmntIdList = new ArrayList<String>();
                ArrayList<String> newDpmntNameList = new ArrayList<String>();
                ArrayList<String> newClassCountList = new ArrayList<String>();
                LinkedHashMap<String, ArrayList<ManagementClassBean>> newManagementHashMap = new LinkedHashMap<>();
                ArrayList<IdandArrayListBean> newDbBeans = new ArrayList<>();

                JSONArray departmentArray = resultJsonObject.getJSONArray("Department");
                // Reset before parsing so the filter lists only classes from this response.
                Commons.concatenatedClassId = "";
                if (departmentArray.length() > 0) {
                    for (int i = 0; i < departmentArray.length(); i++) {

                        // A fresh list per department, so each map entry and each cached row gets
                        // its own classes. This local shadows the field of the same name.
                        ArrayList<ManagementClassBean> managementClassBeanArrayList = new ArrayList<>();
                        if (!managementClassBeanArrayList.isEmpty()) {
                            managementClassBeanArrayList.clear();
                        }

                        JSONObject departmentJsonObject = departmentArray.getJSONObject(i);

                        id = departmentJsonObject.getString("id");
                        name = departmentJsonObject.getString("name");

                        JSONArray classArray = departmentJsonObject.getJSONArray("Class");
                        if (classArray.length() > 0) {
                            for (int j = 0; j < classArray.length(); j++) {

                                JSONObject classJsonObject = classArray.getJSONObject(j);

                                classId = classJsonObject.getString("classId");
                                className = classJsonObject.getString("className");
                                studentCount = classJsonObject.getString("student_count");
                                messageCount = classJsonObject.getString("message_count");
                                bookCount = classJsonObject.getString("book_count");

                                // Builds the class-id filter used in search queries
                                if (Commons.concatenatedClassId.isEmpty()) {

                                    // Example: class ids 5 then 9 give
                                    // "+AND+(categoriesId%3A5+OR+categoriesId%3A9)" once the
                                    // closing parenthesis is added after the loops; %3A is a
                                    // URL-encoded colon.
                                    Commons.concatenatedClassId = "+AND+(categoriesId%3A".concat(classId);

                                } else {
                                    Commons.concatenatedClassId += "+OR+categoriesId%3A".concat(classId);
                                }

                                managementClassBeanArrayList.add(new ManagementClassBean(classId, className, studentCount, messageCount, bookCount));
                            }
                        }

                        newDpmntIdList.add(id);
                        newDpmntNameList.add(name);
                        // The class count stored and shown is the length of the department's Class
                        // array.
                        newClassCountList.add(String.valueOf(classArray.length()));
                        newManagementHashMap.put(id,managementClassBeanArrayList);

                        // Serialized so the whole class list fits in one database row;
                        // updateLibrary decodes it with Gson.
                        String inputString = gson.toJson(managementClassBeanArrayList);
                        Log.d("inputString",""+inputString);

                        IdandArrayListBean idandArrayListBean = new IdandArrayListBean(id,inputString,name,String.valueOf(classArray.length()));
                        newDbBeans.add(idandArrayListBean);
                    }
                }
                if (!Commons.concatenatedClassId.isEmpty()) {
                    Commons.concatenatedClassId += ")";
                }

                // Old rows are deleted only after the whole response has parsed, so a network or
                // JSON failure leaves the previous cache in place.
                ReaderDB.deleteManagementData(getApplicationContext());
                for (IdandArrayListBean dbBean : newDbBeans) {
                    ReaderDB.addManagementListToDb(getApplicationContext(), dbBean);
                }
                // Published only after the database write, so a non-null fetchedIdList means
                // parsing and caching both finished.
                fetchedIdList = newDpmntIdList;
                fetchedNameList = newDpmntNameList;
                fetchedCountList = newClassCountList;
                fetchedHashMap = newManagementHashMap;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // The result is always null; onPostExecute checks the staged fields instead.
            return null;
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            progressBar.setVisibility(View.GONE);
            progressBar.setIndeterminate(false);

            // On failure the displayed lists stay as they were, for example the cached rows from
            // updateLibrary, and the adapter is still notified.
            if (fetchedIdList != null) {
                dpmntIdList.clear();
                dpmntIdList.addAll(fetchedIdList);
                dpmntNameList.clear();
                dpmntNameList.addAll(fetchedNameList);
                classCountList.clear();
                classCountList.addAll(fetchedCountList);
                managementHashMap.clear();
                managementHashMap.putAll(fetchedHashMap);
            }
            // Every collection the adapter reads was refilled above, so a full refresh is used
            // rather than item-level updates.
            managementDpmntAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The toolbar's up arrow, enabled in onCreate, closes this screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Closes the activity once the default back handling has run.
        finish();
    }
}

/*
 * Shows the emergency helpline contacts stored in the local database and refreshes them from the
 * server. onCreate reads three preferences: the first-open flag, the current institution id and
 * the institution id the contacts were last fetched for. prefsData uses them to choose between
 * fetching directly, showing stored rows and then fetching, or warning that there is no
 * connection. FetchData records the institution, saves the raw reply in the "emergency" preference
 * and parses its "helpline" array. It rewrites the database rows from that array, and its
 * onPostExecute swaps the parsed contacts into the list behind the adapter and toggles the empty
 * view.
 */
package com.valvora.Books;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvora.Books.adapter.EmergencyAdapter;
import com.valvora.Books.bean.EmergencyBean;
import com.valvora.Books.db.ReaderDB;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.Log;
import com.valvora.Books.util.SoapClass;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Emergency extends AppCompatActivity {
    private RecyclerView recyclerView;

    private EmergencyAdapter emergencyAdapter;
    private ArrayList<EmergencyBean> emergencyBeanArrayList = new ArrayList<>();
    private ReaderDB readerDB;
    private SoapClass soapClass;
    private LinearLayout linearlayoutnodata;
    private ProgressBar progressBar;

    private String emergencyjsonfile;
    private String inst_id, instid_stored;
    private String mResponse;
    private boolean downloads;
    private String id, title, contact, created;
    private String prefsvalue;
    private static boolean firsttimeopened;
    public static final String FIRST_TIME_APPOPEN_PREFS = "MyPrefsFile";
    /**
     * Static, so the connectivity result from the last prefsData call is shared across instances.
     */
    private static boolean internetfound;
    private boolean jsondatafound;

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.emergency);

        readerDB = new ReaderDB();
        initView();

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(emergencyAdapter);


        prefsData();

    }

    private void prefsData() {
        if (Common.isOnline(getApplicationContext())) {
            internetfound = true;
        } else {
            internetfound = false;
        }
        // First opening with a connection: remember the institution and fetch from the server
        if (prefsvalue.equals("False") && internetfound) {
            AELUtil.setPreference(getApplicationContext(), "InstIdforEmergency", AELUtil.getPreference(getApplicationContext(), "InstId", ""));
            AELUtil.setPreference(getApplicationContext(), "openedforfirsttime_emergency", "True");
            new FetchData().execute();
        } else if (instid_stored.equals(inst_id)) {
            updateLibrary();
        } else {
            if (Common.isOnline(getApplicationContext())) {
                new FetchData().execute();
            } else {
                Toast.makeText(this, "No Internet found..Please try after sometime..!!", Toast.LENGTH_SHORT).show();
            }
        }
        emergencyjsonfile = AELUtil.getPreference(getApplicationContext(), "emergency", "Nojsondefined");
    }

    public void updateLibrary() {
        if (!emergencyBeanArrayList.isEmpty()) {
            emergencyBeanArrayList.clear();
        }
        // The returned list replaces the field, so a new adapter is built around it instead of
        // reusing the one from initView.
        emergencyBeanArrayList = ReaderDB.getEmergencyContacts(getApplicationContext(), emergencyBeanArrayList);
        emergencyAdapter = new EmergencyAdapter(this, emergencyBeanArrayList);
        recyclerView.setAdapter(emergencyAdapter);
        if (emergencyBeanArrayList.size() == 0) {
            linearlayoutnodata.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            linearlayoutnodata.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        // Stored rows are shown first; the server fetch then replaces them when it finishes.
        if (Common.isOnline(getApplicationContext())) {
            new FetchData().execute();
        }
    }

    private void initView() {
        // The default "False" makes a flag that was never written count as a first open.
        prefsvalue = AELUtil.getPreference(getApplicationContext(), "openedforfirsttime_emergency", "False");
        inst_id = AELUtil.getPreference(getApplicationContext(), "InstId", "");
        instid_stored = AELUtil.getPreference(getApplicationContext(), "InstIdforEmergency", "");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Emergency");
        }

        progressBar = findViewById(R.id.progressBar1);

        recyclerView = findViewById(R.id.recycler_view);

        // Built on the initial empty list so onCreate has an adapter to attach before any data
        // arrives.
        emergencyAdapter = new EmergencyAdapter(this, emergencyBeanArrayList);

        linearlayoutnodata = findViewById(R.id.linearlayoutnodata);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    public class FetchData extends AsyncTask<String, Void, String> {
        private ArrayList<EmergencyBean> fetched;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setIndeterminate(true);
        }

        @Override
        protected String doInBackground(String... voids) {
            try {
                // Records the institution before the network call, so the next prefsData
                // comparison matches the current institution even if this fetch fails.
                AELUtil.setPreference(getApplicationContext(), "InstIdforEmergency", AELUtil.getPreference(getApplicationContext(), "InstId", ""));
                mResponse = new LektzService(getApplicationContext()).FetchEmergencyContactList();
                JSONObject SyncResponse = null;
                SyncResponse = new JSONObject(mResponse);
                // The raw reply is stored before any parsing, so the preference can hold a reply
                // that later fails to parse.
                AELUtil.setPreference(getApplicationContext(), "emergency", mResponse);
                String output;
                output = SyncResponse.getString("output");
                String homeinfo = new JSONObject(output).getString("Result");
                JSONObject jsonstatus;
                jsonstatus = new JSONObject(homeinfo);
                JSONArray counts = jsonstatus.getJSONArray("helpline");
                // Stored contacts are deleted before the new ones are inserted one by one below,
                // so the table is rebuilt from this reply.
                ReaderDB.deleteemergencycontact(Emergency.this);
                // Created only after the array is parsed; any exception before this leaves it
                // null, and onPostExecute then keeps the list unchanged.
                fetched = new ArrayList<>();

                if(counts.length() > 0) {
                    for (int i = 0; i < counts.length(); i++) {
                        JSONObject c = counts.getJSONObject(i);
                        id = c.getString("id");
                        title = c.getString("title");
                        contact = c.getString("contact");
                        created = c.getString("created");
                        EmergencyBean emergencyBean = new EmergencyBean(id, title, contact, created);
                        fetched.add(emergencyBean);
                        downloads = true;
                        ReaderDB.addEmergencyContactsToLib(getApplicationContext(), emergencyBean);
                    }
                }else{
                    downloads = false;
                }
                // Logs the fields of the last parsed entry; with an empty array these fields keep
                // whatever they held before.
                Log.d("namearead", id);
                Log.d("addressaered", title);
                Log.d("citysd", contact);
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressBar.setVisibility(View.INVISIBLE);
            progressBar.setIndeterminate(false);
            // Copies into the existing list instead of reassigning, so the adapter already holding
            // that list sees the change.
            if (fetched != null) {
                emergencyBeanArrayList.clear();
                emergencyBeanArrayList.addAll(fetched);
                emergencyAdapter.notifyDataSetChanged();
            }
            // Recomputed from the displayed list, overriding the value set in the background, so
            // stored rows still count when the fetch failed.
            downloads = !emergencyBeanArrayList.isEmpty();
            if (downloads) {
                emergencyAdapter.notifyDataSetChanged();
                recyclerView.setVisibility(View.VISIBLE);
                linearlayoutnodata.setVisibility(View.GONE);
            } else {
                linearlayoutnodata.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }
    }
}

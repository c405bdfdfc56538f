/*
 * Lists the people of the user's institution with role Alumni. onCreate attaches an adapter over
 * alumniList and, when online, runs FetchAlumni. Its background step queries the Solr core
 * collection5 with the InstId preference and maps each result document to a
 * SearchStudentsMessageBean through first(). onPostExecute refills alumniList in place on the UI
 * thread, refreshes the adapter and shows the "no alumni" text when the list ends up empty.
 */
package com.valvora.Books;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvora.Books.adapter.StudentsFragmentAdapter;
import com.valvora.Books.bean.SearchStudentsMessageBean;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.HttpHandler;
import com.valvora.Books.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The alumni of the user's institution (the "Alumni" card of the dashboard): the people of the
 * institution whose role is Alumni, from the people search (Solr core collection5) as Members reads it,
 * each shown with StudentsFragmentAdapter (connect, like, message, profile).
 */
public class AluminiActivity extends AppCompatActivity {

    String TAG = getClass().getName();
    private ProgressBar progressBar;
    private TextView tvNoAlumni;
    private StudentsFragmentAdapter studentsFragmentAdapter;
    /**
     * The list handed to the adapter; it is cleared and refilled, never replaced.
     */
    private ArrayList<SearchStudentsMessageBean> alumniList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alumini);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Alumni");
        }
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        tvNoAlumni = (TextView) findViewById(R.id.tvNoAlumni);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        studentsFragmentAdapter = new StudentsFragmentAdapter(alumniList, this, "");
        recyclerView.setAdapter(studentsFragmentAdapter);

        // When offline, no request is made and the empty list is shown with the message.
        if (Common.isOnline(getApplicationContext())) {
            new FetchAlumni().execute();
        } else {
            tvNoAlumni.setVisibility(View.VISIBLE);
        }
    }

    // A field of a Solr document: multivalued fields come as an array, of which the first value counts
    private static String first(JSONObject doc, String field) {
        // For {"name":["A","B"]} this gives "A"; an absent field gives ""; the number 5 gives "5".
        // An empty array also gives "".
        Object value = doc.opt(field);
        if (value instanceof JSONArray) {
            return ((JSONArray) value).optString(0);
        }
        return value == null ? "" : value.toString();
    }

    private class FetchAlumni extends AsyncTask<Void, Void, ArrayList<SearchStudentsMessageBean>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected ArrayList<SearchStudentsMessageBean> doInBackground(Void... voids) {
            ArrayList<SearchStudentsMessageBean> alumni = new ArrayList<>();
            try {
                String instId = AELUtil.getPreference(getApplicationContext(), "InstId", "");
                // Both values come from saved preferences. In the query, %3A is ':' and '+' is a
                // space, so q reads InstId:<id> AND Role:Alumni. rows=100 caps the list at 100
                // people.
                String final_url = AELUtil.getPreference(getApplicationContext(), "SolrPath", "")
                        + "solr/collection5/select?q=InstId%3A" + instId + "+AND+Role%3AAlumni&start=0&rows=100&wt=json&indent=true";
                String jsonStr = new HttpHandler().makeServiceCall(final_url);
                // Any network or parse failure ends in the catch, and the people mapped so far are
                // still returned. If the sixth document fails, the first five are shown.
                JSONArray docs = new JSONObject(jsonStr).getJSONObject("response").getJSONArray("docs");
                for (int i = 0; i < docs.length(); i++) {
                    JSONObject c = docs.getJSONObject(i);
                    String instName = first(c, "instName");
                    String summary = first(c, "professional_title_s");
                    // With no professional title, the summary becomes "Alumni of " plus the
                    // institution name, or just "Alumni of " when that is empty too.
                    if (summary.isEmpty()) {
                        summary = "Alumni of " + instName;
                    }
                    // The arguments are positional, so their order must match the bean's
                    // constructor.
                    alumni.add(new SearchStudentsMessageBean(first(c, "setting_profile_s"), first(c, "regNo"), first(c, "img"),
                            first(c, "InstId"), first(c, "mobile"), first(c, "name"), first(c, "categoriesId"), first(c, "id"),
                            first(c, "created_date"), instName, first(c, "email"), false, summary,
                            first(c, "profileUrl_s"), first(c, "color_code_s")));
                }
            } catch (Exception e) {
                Log.e(TAG, "alumni: " + e);
            }
            return alumni;
        }

        @Override
        protected void onPostExecute(ArrayList<SearchStudentsMessageBean> alumni) {
            super.onPostExecute(alumni);
            progressBar.setVisibility(View.GONE);
            // Runs on the UI thread, where the adapter's list may be changed.
            alumniList.clear();
            alumniList.addAll(alumni);
            studentsFragmentAdapter.notifyDataSetChanged();
            // Shown when the request returned nothing or failed before the first person.
            tvNoAlumni.setVisibility(alumniList.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

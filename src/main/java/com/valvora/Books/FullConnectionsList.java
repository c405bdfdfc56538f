/*
 * Shows one kind of people list, picked by the "type" extra, in a swipe-to-refresh RecyclerView
 * backed by connectList. onRefresh resets paging and starts a DownloadJSON task. Each task builds
 * a Solr select URL from query(), page and page_size, and turns the "docs" array into CategoryBean
 * rows off the main thread. Its onPostExecute appends the rows and updates the empty-state panel.
 * Scrolling down to the last row bumps page and starts the next task, until a short page sets
 * reachedtotheend.
 */
package com.valvora.Books;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valvora.Books.adapter.ConnectFragmentAdapter;
import com.valvora.Books.bean.CategoryBean;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.HttpHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The whole list of the people of one kind (type = Location / Your Institution / Specialisation / Recommended)
 * that the connection screens show a few of: read page by page from the people search, each with its Connect button.
 */
public class FullConnectionsList extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    private String type = "";
    /**
     * page is zero-based, and the request's start offset is page * page_size, so page 2 asks for
     * rows 20 to 29.
     */
    private int page = 0, page_size = 10;
    /**
     * Set once a page returns fewer than page_size rows; it stops the scroll listener from loading
     * more until onRefresh clears it.
     */
    private boolean reachedtotheend;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout linearlayoutnodata;
    private TextView no_text_found, titleTxt;
    private ConnectFragmentAdapter adapter;
    /**
     * The adapter holds this same list object, so it is only cleared and appended to, never
     * replaced, with notifyDataSetChanged after each change.
     */
    private ArrayList<CategoryBean> connectList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fullconnectionslist);

        type = getIntent().getStringExtra("type");
        // A missing or empty type falls back to "Recommended", which matches none of query()'s
        // branches and so searches with the base query only; it is also the toolbar title.
        if (type == null || type.equals("")) {
            type = "Recommended";
        }
        recyclerView = findViewById(R.id.recycler_view);
        progressBar = findViewById(R.id.progressBar1);
        linearlayoutnodata = findViewById(R.id.linearlayoutnodata);
        no_text_found = findViewById(R.id.no_text_found);
        titleTxt = findViewById(R.id.tool_title);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.app_colour);
        swipeRefreshLayout.setOnRefreshListener(this);
        findViewById(R.id.search_img).setVisibility(View.GONE);
        findViewById(R.id.bottom_view).setVisibility(View.GONE);
        titleTxt.setText(type);
        ((ImageView) findViewById(R.id.back_img)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        adapter = new ConnectFragmentAdapter(connectList, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy > 0 limits this to downward scrolls, and canScrollVertically(1) is false once
                // the last row is in view; page is bumped before the task starts because
                // doInBackground reads it for the offset.
                if (dy > 0 && !recyclerView.canScrollVertically(1) && !reachedtotheend) {
                    page = page + 1;
                    new DownloadJSON().execute();
                }
            }
        });
        // The first page goes through onRefresh, so the first load and a pull-to-refresh share the
        // same reset and connectivity check.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        page = 0;
        reachedtotheend = false;
        // The old rows disappear at once; the new first page is appended later by onPostExecute.
        connectList.clear();
        adapter.notifyDataSetChanged();
        if (Common.isOnline(this)) {
            new DownloadJSON().execute();
        } else {
            // Offline, the spinner started by the swipe gesture is stopped here, since no task
            // will reach onPostExecute to stop it.
            swipeRefreshLayout.setRefreshing(false);
            Toast.makeText(this, "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
        }
    }

    /** The people search's query for this kind of list, as the connection screens ask it. */
    private String query() {
        // Spaces are sent pre-encoded as %20, so the base query means not my own id, and role
        // Student, Teacher or HOD; each branch below ANDs one more field onto it.
        String q = "!id:" + AELUtil.getPreference(this, "UserId", 0)
                + "%20AND%20(Role:Student%20OR%20Role:Teacher%20OR%20Role:HOD)";
        if (type.equalsIgnoreCase("Location")) {
            // Spaces in the city are encoded by hand, so "New Delhi" becomes city_s:New%20Delhi.
            q = q + "%20AND%20city_s:" + AELUtil.getPreference(this, "user_city", "").replaceAll(" ", "%20");
        } else if (type.equalsIgnoreCase("Your Institution")) {
            q = q + "%20AND%20InstId:" + AELUtil.getPreference(this, "InstId", "");
        } else if (type.equalsIgnoreCase("Specialisation")) {
            q = q + "%20AND%20specialiation_s:" + AELUtil.getPreference(this, "specialization", "").replaceAll(" ", "%20");
        }
        return q;
    }

    public class DownloadJSON extends AsyncTask<Void, Void, ArrayList<CategoryBean>> {

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected ArrayList<CategoryBean> doInBackground(Void... voids) {
            ArrayList<CategoryBean> list = new ArrayList<>();
            try {
                // Results are sorted by profile_percent_s, highest first; with page 1 and
                // page_size 10 the URL carries start=10&rows=10.
                String final_url = AELUtil.getPreference(FullConnectionsList.this, "SolrPath", "")
                        + "solr/collection5/select?q=" + query() + "&sort=profile_percent_s+desc&start="
                        + (page * page_size) + "&rows=" + page_size + "&wt=json&indent=true";
                String jsonStr = new HttpHandler().makeServiceCall(final_url);
                // Any failure in the call or the parsing is caught below, and the rows added
                // before it are kept, possibly none.
                JSONArray docs = new JSONObject(jsonStr).getJSONObject("response").getJSONArray("docs");
                for (int i = 0; i < docs.length(); i++) {
                    JSONObject c = docs.getJSONObject(i);
                    CategoryBean bean = new CategoryBean();
                    bean.setId(c.getString("id"));
                    // The name fills both summary and name. id and name use getString, so a doc
                    // without either throws and ends the loop; the other fields use optString and
                    // default to an empty string.
                    bean.setSummary(c.getString("name"));
                    bean.setName(c.getString("name"));
                    bean.setRegNo(c.optString("regNo"));
                    bean.setProfile_url(c.optString("profileUrl_s"));
                    bean.setImg(c.optString("img"));
                    String color = c.optString("color_code_s");
                    // An empty color_code_s falls back to the app colour as six hex digits, with
                    // the mask dropping the alpha byte, so 0xFF1A2B3C becomes "#1A2B3C".
                    bean.setColor_code_s(color.equals("") ? String.format("#%06X", 0xFFFFFF & getResources().getColor(R.color.app_colour)) : color);
                    bean.setCreated_date(c.optString("created_date"));
                    bean.setRole(c.optString("Role"));
                    bean.setProfessional_title_s(c.optString("professional_title_s"));
                    bean.setInstName(c.optString("instName"));
                    list.add(bean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return list;
        }

        @Override
        protected void onPostExecute(ArrayList<CategoryBean> list) {
            progressBar.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            // A short page, including an empty one after an exception, counts as the last, so
            // scrolling asks for no further page.
            if (list.size() < page_size) {
                reachedtotheend = true;
            }
            connectList.addAll(list);
            adapter.notifyDataSetChanged();
            // The panel depends on the whole accumulated list, so it shows only when no page has
            // produced any rows.
            if (connectList.isEmpty()) {
                linearlayoutnodata.setVisibility(View.VISIBLE);
                no_text_found.setText("No " + type + " connections found");
            } else {
                linearlayoutnodata.setVisibility(View.GONE);
            }
        }
    }
}

/*
 * Searches an institution's library for the term passed in the launching intent and shows the
 * matching books in a three-column grid, loading them 49 at a time. The first page loads when the
 * layout is posted, another page loads when the scroll view hits its bottom, and swipe-to-refresh
 * restarts from page one. Each load runs a DownloadJSON task that parses the server reply into
 * beans off the UI thread and then appends them to the shared static list. It also swaps in a
 * fresh adapter and toggles the count text and empty view. Fifteen seconds after a create or
 * refresh load starts, a handler checks whether that task is still running.
 */
package com.valvora.Books;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valvora.Books.adapter.Institution_LibraryAdapter;
import com.valvora.Books.bean.AnnounceBean;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EbooksFragmentSearch extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Results from every page loaded so far; being static, one list is shared by all instances and
     * is replaced on each onCreate.
     */
    public static ArrayList<AnnounceBean> mRewardlist;
    public static Institution_LibraryAdapter inst_libadapter;
    public static RecyclerView recyclerView;
    AnnounceBean bean;
    Context context;
    String mResponse;
    private TextView tvresultcount;
    RelativeLayout no_book_view;
    private SwipeRefreshLayout swipeRefreshLayout;
    LinearLayoutManager recyclerViewLayoutManager;
    private Button btbookstore;
    private LinearLayout linearlayoutnodownloads;
    NestedScrollView nest;
    private String searchValue;
    TextView no_books;
    /**
     * Bounds of the requested page, sent as strings; they advance 1–49, 50–98, 99–147 as the user
     * scrolls.
     */
    public int start_value=1;
    public int end_value=49;
    String inst_id;
    private Handler book_sync_handler;
    /**
     * Set when the server reports a status other than success; onPostExecute uses it to choose
     * between updating the grid and showing the empty view.
     */
    private boolean noMoreBooks;
    /**
     * Load started by onCreate or onRefresh, watched by the 15-second handler; scroll-triggered
     * loads are not stored here.
     */
    DownloadJSON SyncBooks = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Used both as the toolbar title and as the search term sent to the server.
        searchValue = getIntent().getStringExtra("ebooksSearchValue");
        setContentView(R.layout.institution_lib_listitem);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setVisibility(View.VISIBLE);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(searchValue);
        }

        tvresultcount = findViewById(R.id.tvresultcount);

        linearlayoutnodownloads = findViewById(R.id.linearlayoutnodownloads);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerViewLayoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(recyclerViewLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);

        mRewardlist = new ArrayList<>();
        btbookstore = findViewById(R.id.btbookstore);

        no_book_view = findViewById(R.id.no_book_view);


        nest = findViewById(R.id.main_scroll_view);
        // With a 3000 px child and a 1000 px viewport, this fires when scrollY reaches exactly
        // 2000.
        nest.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Reached the bottom of the scroll view: load the next page
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    start_value = end_value + 1;
                    end_value += 49;
                    // Cleared so the reply for the new page is rendered even if an earlier reply
                    // set it.
                    noMoreBooks = false;
                    new DownloadJSON().execute();
                }
            }
        });
        // The institution id saved in preferences, defaulting to an empty string, is sent with
        // every page request.
        inst_id = AELUtil.getPreference(this, "InstId","");

        // Starts the grid on the still-empty list; each successful load replaces this adapter.
        inst_libadapter = new Institution_LibraryAdapter(mRewardlist, R.layout.institution_library, EbooksFragmentSearch.this);
        recyclerView.setAdapter(inst_libadapter);

        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.app_colour);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Posting to the view's queue defers the first load and spinner until the layout is
        // attached.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRewardlist.clear();
                swipeRefreshLayout.setRefreshing(true);
                SyncBooks = new DownloadJSON();

                book_sync_handler = new Handler();
                // After 15000 ms, if the task is still RUNNING, its onCancelled callback is
                // invoked.
                book_sync_handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (SyncBooks.getStatus() == AsyncTask.Status.RUNNING) {
                            SyncBooks.onCancelled();
                        }
                    }
                }, 15000);

                SyncBooks.execute();
            }
        });
    }


    public void no_internet_redirect() {
        Intent i = new Intent(EbooksFragmentSearch.this, NoInternetFragment.class);
        startActivity(i);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        // Resets the list and page window to the first page before reloading, so the grid is
        // rebuilt from scratch.
        mRewardlist.clear();
        swipeRefreshLayout.setRefreshing(true);
        start_value = 1;
        end_value = 49;
        SyncBooks = new DownloadJSON();
        book_sync_handler = new Handler();
        book_sync_handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (SyncBooks.getStatus() == AsyncTask.Status.RUNNING) {
                    SyncBooks.onCancelled();
                }
            }
        }, 15000);
        noMoreBooks = false;
        SyncBooks.execute();
    }

    @SuppressLint("StaticFieldLeak")
    private class DownloadJSON extends AsyncTask<Void, Void, Void> {
        private final ArrayList<AnnounceBean> loaded = new ArrayList<>();

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // start_value and end_value are read when the background thread runs, not when the
                // task is created.
                mResponse = new LektzService(EbooksFragmentSearch.this).Inst_libraryBooks(String.valueOf(start_value), String.valueOf(end_value), inst_id, searchValue);

                String output = null;
                // The reply is nested: "output" is a JSON string whose "Result" is another JSON
                // string holding "status" and "BookDet", so each level is parsed separately.
                output = new JSONObject(mResponse).getString("output");
                String homeinfo = new JSONObject(output).getString("Result");
                JSONObject jsonstatus = null;
                jsonstatus = new JSONObject(homeinfo);

                String status;
                status = jsonstatus.getString("status");
                // Compared case-insensitively; any other status marks the end of results.
                if (status.equalsIgnoreCase("success")) {
                    String bookDet = jsonstatus.getString("BookDet");
                    JSONArray countries = new JSONArray(bookDet);
                    // Each entry needs all seven keys; a missing one throws, ending the loop with
                    // the beans added so far kept in loaded.
                    for (int i = 0; i < countries.length(); i++) {

                        JSONObject c = countries.getJSONObject(i);

                        String id = c.getString("id");

                        String content_type = c.getString("content_type");

                        String content_code = c.getString("content_code");

                        String name = c.getString("name");

                        String image_path = c.getString("image_path");

                        String file_type = c.getString("file_type");

                        String Status = c.getString("status");

                        bean = new AnnounceBean();
                        bean.setId(id);
                        bean.setContent_type(content_type);
                        bean.setContent_code(content_code);
                        bean.setName(name);
                        bean.setImage_path(image_path);
                        bean.setStatus(Status);
                        bean.setFiletype(file_type);

                        loaded.add(bean);
                    }
                } else {
                    noMoreBooks = true;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Appends the new page. With 49 beans on page one and 49 on page two, the count text
            // reads 98.
            mRewardlist.addAll(loaded);
            swipeRefreshLayout.setRefreshing(false);
            // If no more books are reported but earlier pages exist, nothing changes and those
            // pages stay visible; the empty view only appears when nothing was loaded at all.
            if(!noMoreBooks) {
                if (mRewardlist.size()>0){
                    // Rebuilds the adapter around the whole list instead of notifying the existing
                    // one.
                    inst_libadapter = new Institution_LibraryAdapter(mRewardlist, R.layout.institution_library, EbooksFragmentSearch.this);

                    recyclerView.setAdapter(inst_libadapter);
                    inst_libadapter.notifyDataSetChanged();
                    tvresultcount.setVisibility(View.VISIBLE);
                    tvresultcount.setText("Showing Results of "+ mRewardlist.size()+" items");
                    linearlayoutnodownloads.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
            else if(mRewardlist.size()==0) {
                linearlayoutnodownloads.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }

        }
    }
}

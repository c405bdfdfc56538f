/*
 * Activity that searches videos for a query passed in its launching intent and shows the results
 * page by page in a RecyclerView inside a NestedScrollView. The first load is posted from
 * onCreate, swipe-to-refresh restarts from the first page, and reaching the bottom of the scroll
 * view loads the next page. Each load runs in a VideosRetrieve task that parses the service's JSON
 * in the background, then appends its rows to the shared list on the UI thread and switches
 * between the list and the empty layout. The start_value counter, the noMoreVideos flag and the
 * SyncBooks task field are shared by all three triggers.
 */
package com.valvora.Books;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valvora.Books.adapter.VideosFragmentAdapter;
import com.valvora.Books.bean.videosfragment_bean;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.DividerItemDecoration;
import com.valvora.Books.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideosFragmentSearch  extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Backing list handed to the adapter; it is cleared on refresh and only appended to in
     * onPostExecute.
     */
    private List<videosfragment_bean> videosfragment_beanList = new ArrayList<>();
    public static VideosFragmentAdapter mAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout linearlayoutnodownloads;
    private Button btbookstore;
    private Handler book_sync_handler;
    RelativeLayout no_book_view;
    /**
     * Most recent load task; the scroll listener checks its status so that only one page load runs
     * at a time.
     */
    VideosRetrieve SyncBooks = null;
    private String msg_response;
    String id;
    String title;
    String author;
    String description;
    String url_link;
    String image_url;
    String created_date;
    String status;
    String oerStatus;
    private String searchValue;
    NestedScrollView nestedScrollView;
    /**
     * Sent as the first paging parameter; starts at 1, goes up by one per scroll load and is reset
     * to 1 on refresh, while end_value is sent unchanged with every request.
     */
    public int start_value = 1;
    public int end_value = 49;
    /**
     * Set when a response status is not "success"; it blocks further scroll loads until onRefresh
     * clears it.
     */
    private boolean noMoreVideos;
    public static RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videosfragment);
        linearlayoutnodownloads = (LinearLayout) findViewById(R.id.linearlayoutnodownloads);
        // The search text is used both as the toolbar title and as the query sent to the service.
        searchValue=getIntent().getStringExtra("videosSearchValue");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setVisibility(View.VISIBLE);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(searchValue);
        }
        no_book_view = (RelativeLayout) findViewById(R.id.no_book_view);
        btbookstore = (Button) findViewById(R.id.btbookstore);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // The adapter holds this same list instance, so addAll followed by notifyDataSetChanged is
        // enough to show new rows.
        mAdapter = new VideosFragmentAdapter(videosfragment_beanList, VideosFragmentSearch.this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        // Nested scrolling is turned off so the outer NestedScrollView does the scrolling and its
        // listener can detect the bottom.
        recyclerView.setNestedScrollingEnabled(false);
        nestedScrollView = (NestedScrollView) findViewById(R.id.main_scroll_view);
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Reached the bottom: load the next page
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())
                        && !noMoreVideos
                        && (SyncBooks == null || SyncBooks.getStatus() == AsyncTask.Status.FINISHED)) {
                    // The bottom check needs exact equality; with content 3000 px tall in a 1200
                    // px viewport it fires at scrollY 1800, and start_value then goes from 1 to 2.
                    start_value += 1;
                    SyncBooks = new VideosRetrieve();
                    SyncBooks.execute();
                }
            }
        });
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.app_colour);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Posting defers the first load until after onCreate returns, so the refresh spinner is
        // set on the laid-out view.
        swipeRefreshLayout.post(
                new Runnable() {
                    @Override
                    public void run() {
                        videosfragment_beanList.clear();

                        swipeRefreshLayout.setRefreshing(true);
                        SyncBooks = new VideosRetrieve();
                        book_sync_handler = new Handler();
                        // After 15000 ms, if the task is still RUNNING, its onCancelled callback
                        // is invoked.
                        book_sync_handler.postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        if (SyncBooks.getStatus() == AsyncTask.Status.RUNNING) {
                                            SyncBooks.onCancelled();
                                        }

                                    }
                                }, 15000);

                        SyncBooks.execute();


                    }
                }
        );

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow closes this screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        // Refresh discards the rows and resets paging before the new task starts, so the first
        // page is requested again.
        videosfragment_beanList.clear();
        swipeRefreshLayout.setRefreshing(true);
        start_value = 1;
        SyncBooks = new VideosRetrieve();
        book_sync_handler = new Handler();
        book_sync_handler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        if (SyncBooks.getStatus() == AsyncTask.Status.RUNNING) {
                            SyncBooks.onCancelled();
                        }

                    }
                }, 15000);
        // The flag is cleared before execute, because doInBackground may set it again during the
        // new load.
        noMoreVideos = false;
        SyncBooks.execute();
    }

    public class VideosRetrieve extends AsyncTask<String, Void, String> {
        /**
         * Rows are collected per task on the background thread and merged into the adapter's list
         * only in onPostExecute, on the UI thread.
         */
        private final List<videosfragment_bean> results = new ArrayList<>();

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected String doInBackground(String... params) {


            try {
                LektzService myLektzService = new LektzService(VideosFragmentSearch.this);
                // The institution id comes from preferences and is an empty string when none is
                // stored.
                String InstId = AELUtil.getPreference(VideosFragmentSearch.this, "InstId", "");
                msg_response = myLektzService.getVideosList(String.valueOf(start_value), String.valueOf(end_value), searchValue, InstId);
                // The response is an object whose "output" value is itself a JSON string; inside
                // that string, "Result" holds "status" and the "oer" array of videos.
                JSONObject jobject = new JSONObject(msg_response);
                String response_output_msg = jobject.getString("output");
                JSONObject jobject_response_output_msg = new JSONObject(response_output_msg);
                JSONObject jobject_response_output_msg_result = jobject_response_output_msg.getJSONObject("Result");
                status = jobject_response_output_msg_result.getString("status");
                if (status.equals("success")) {
                    JSONArray jsonObject = jobject_response_output_msg_result.getJSONArray("oer");
                    for (int i = 0; i < jsonObject.length(); i++){
                        JSONObject jsonObject1 = jsonObject.getJSONObject(i);
                        id = jsonObject1.getString("id");
                        title = jsonObject1.getString("title");
                        author = jsonObject1.getString("author");
                        description = jsonObject1.getString("description");
                        url_link = jsonObject1.getString("url_link");
                        image_url = jsonObject1.getString("image_url");
                        created_date = jsonObject1.getString("created_date");
                        oerStatus = jsonObject1.getString("oerStatus");
                        // Constructor order is title, author, image_url, oerStatus, id, url_link.
                        videosfragment_bean myvideosfragment_bean = new videosfragment_bean(title, author, image_url, oerStatus, id, url_link);
                        results.add(myvideosfragment_bean);
                    }
                    Log.d("Resultid", id);
                    Log.d("Resulttitle", title);
                    Log.d("Resultauthor", author);


                } else {
                    // Any non-success status is treated as the end of the results.
                    noMoreVideos = true;
                }
            } catch (Exception e) {

            }


            // The result string is always null; onPostExecute relies on results and noMoreVideos
            // instead.
            return null;
        }

        @Override
        protected void onPostExecute(String msg_resp) {
            super.onPostExecute(msg_resp);
            // The spinner is stopped for every finished load, whether it came from the initial
            // post, a refresh or scrolling.
            swipeRefreshLayout.setRefreshing(false);
            // When more pages may follow and rows exist, the list is refreshed and shown. When
            // paging has ended and nothing was ever loaded, as with a first search whose status is
            // not "success", the empty layout is shown instead. When paging ends after earlier
            // pages, the existing rows stay on screen.
            videosfragment_beanList.addAll(results);
            if (!noMoreVideos) {
                if (videosfragment_beanList.size() > 0) {
                    mAdapter.notifyDataSetChanged();
                    linearlayoutnodownloads.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            } else {
                if (videosfragment_beanList.size() == 0) {
                    linearlayoutnodownloads.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        }
    }
}

/*
 * Lists institution library items matching a search value passed in the intent, in a three-column
 * grid loaded page by page. The first page loads once the layout is posted, and pull-to-refresh
 * loads it again after resetting the range to 1–48. Scrolling to the bottom while no load is
 * running moves the range forward by 48 and loads the next page. Each DownloadJSON task sends the
 * current start_value/end_value range with the stored institution id and search value. It parses
 * items off the main thread, appends them to the static list on the main thread, then rebinds the
 * adapter and switches between the grid and the empty-state view.
 */
package com.valvora.Books;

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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valvora.Books.adapter.OthersLibraryAdapter;
import com.valvora.Books.bean.OthersFragmentBean;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OthersFragmentSearch extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
        Context context;
        /**
         * Public static, so other code can reach the adapter, grid and item list. Each onCreate
         * replaces all three.
         */
        public static OthersLibraryAdapter othersLibraryAdapter;
        LinearLayoutManager recyclerViewLayoutManager;
        public static RecyclerView recyclerView;
        NestedScrollView nest;
        public static ArrayList<OthersFragmentBean> othersFragmentBeanArrayList;
        OthersFragmentBean bean;
        String mResponse,inst_id;
        /**
         * Range sent as start and end of the next request, 48 items per page: 1–48 first, then
         * 49–96, then 97–144, and so on.
         */
        public  int start_value=1 ;
        public  int end_value=48;
        public  String p1="",p2="";
        TextView no_books;
        RelativeLayout no_book_view;
        private Button btbookstore;
        private SwipeRefreshLayout swipeRefreshLayout;
        private Handler book_sync_handler;
        DownloadJSON SyncBooks = null;
        private LinearLayout linearlayoutnodownloads;
        /**
         * Search value from the intent. It becomes the toolbar title and is sent with every page
         * request.
         */
        String value;

        @Override
        public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.institution_lib_listitem);

                linearlayoutnodownloads = (LinearLayout) findViewById(R.id.linearlayoutnodownloads);
                Intent i = getIntent();
               value=i.getStringExtra("othersSearchValue");
               Toolbar toolbar = findViewById(R.id.toolbar);
               setSupportActionBar(toolbar);
               toolbar.setVisibility(View.VISIBLE);

               if (getSupportActionBar() != null) {
                  getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                  getSupportActionBar().setDisplayShowHomeEnabled(true);
                  getSupportActionBar().setTitle(value);
               }
                recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
                // With nested scrolling off, the surrounding NestedScrollView does the scrolling,
                // and its listener below is what detects the bottom.
                recyclerView.setNestedScrollingEnabled(false);
                recyclerViewLayoutManager = new GridLayoutManager(context, 3);
                recyclerView.setLayoutManager(recyclerViewLayoutManager);
                othersFragmentBeanArrayList = new ArrayList();

                btbookstore = (Button) findViewById(R.id.btbookstore);
                no_book_view = (RelativeLayout) findViewById(R.id.no_book_view);
                btbookstore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                // Opens the book store only when online, and this screen is
                                // finished so the store replaces it. Offline, a toast is shown
                                // instead.
                                if (Common.isOnline(getApplicationContext())) {
                                        final Intent intent = new Intent(OthersFragmentSearch.this, BookStore.class);
                                        intent.putExtra("types", "Book");
                                        startActivity(intent);
                                        finish();
                                } else {
                                        Toast.makeText(
                                                getApplicationContext(),
                                                "No Internet found. Check your connection or try again",
                                                Toast.LENGTH_SHORT).show();
                                }
                        }
                });

                nest = (NestedScrollView) findViewById(R.id.main_scroll_view);
                nest.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                        @Override
                        public void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                                // Load the next page once the view is scrolled to the bottom
                                if (scrollY == (view.getChildAt(0).getMeasuredHeight() - view.getMeasuredHeight())
                                        && (SyncBooks == null || SyncBooks.getStatus() == AsyncTask.Status.FINISHED)) {
                                        // Moves the window forward one page, for example from 1–48
                                        // to 49–96. Both fields are read when the new task runs.
                                        start_value = end_value + 1;
                                        end_value = end_value + 48;
                                        SyncBooks = new DownloadJSON();
                                        SyncBooks.execute();
                                }
                        }
                });
                // Institution id from saved preferences, an empty string when none is stored. It
                // is sent with each request.
                inst_id = AELUtil.getPreference(this,"InstId", "");

                // Bound empty at first so the grid has an adapter before any data arrives.
                // onPostExecute replaces it with a new one.
                othersLibraryAdapter = new OthersLibraryAdapter(othersFragmentBeanArrayList, R.layout.institution_library, this);
                recyclerView.setAdapter(othersLibraryAdapter);

                swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
                swipeRefreshLayout.setColorSchemeResources(R.color.app_colour);
                swipeRefreshLayout.setOnRefreshListener(this);

                // The first load is posted, like the order list, so the indicator and request
                // start after the view is attached.
                swipeRefreshLayout.post(new Runnable() {

                        @Override
                        public void run() {
                                othersFragmentBeanArrayList.clear();
                                swipeRefreshLayout.setRefreshing(true);
                                SyncBooks = new DownloadJSON();

                                book_sync_handler = new Handler();
                                book_sync_handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                                // DownloadJSON.onCancelled only calls super, so this
                                                // check neither stops the task nor hides the
                                                // indicator. onPostExecute does that when it
                                                // finishes.
                                                if (SyncBooks.getStatus() == AsyncTask.Status.RUNNING)
                                                        SyncBooks.onCancelled();
                                        }
                                }, 15000);

                                SyncBooks.execute();
                        }
                });

        }


        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
                boolean handled = false;
                switch (item.getItemId()) {
                        // The toolbar's up arrow closes this screen. All other items go to the
                        // default handling.
                        case android.R.id.home:
                                finish();
                                handled = true;
                                break;
                        default:
                                handled = super.onOptionsItemSelected(item);
                }
                return handled;
        }
        public void no_internet_redirect() {
                Intent intent = new Intent(this, NoInternetFragment.class);
                startActivity(intent);

        }

        @Override
        public void onRefresh() {
                // Refresh clears the items and returns to the first page, so later bottom scrolls
                // continue from 49–96 again.
                othersFragmentBeanArrayList.clear();
                swipeRefreshLayout.setRefreshing(true);
                start_value=1;
                end_value=48;
                SyncBooks = new DownloadJSON();

                book_sync_handler = new Handler();
                book_sync_handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                                if (SyncBooks.getStatus() == AsyncTask.Status.RUNNING)
                                        SyncBooks.onCancelled();
                        }
                }, 15000);

                SyncBooks.execute();
        }

        private class DownloadJSON extends AsyncTask<Void, Void, Void> {
                /**
                 * Collected off the main thread and merged into the shared list only in
                 * onPostExecute.
                 */
                private final ArrayList<OthersFragmentBean> loaded = new ArrayList<>();


                @Override
                protected void onCancelled() {
                        super.onCancelled();

                }



                @Override
                protected Void doInBackground(Void... params) {
                        try {
                                // The range fields are read when the task runs, so the values set
                                // just before execute() are the ones sent.
                                String start=String.valueOf(start_value);
                                String end=String.valueOf(end_value);
                                mResponse = new LektzService(OthersFragmentSearch.this)
                                        .Inst_libraryOthers(start,end,inst_id,value);

                                // The same nesting as the order screens: "output" and "Result" are
                                // strings parsed again, and the innermost object holds "status"
                                // and the "BookDet" array.
                                JSONObject object = new JSONObject(mResponse);

                                String output = object.getString("output");
                                JSONObject jsonob = new JSONObject(output);
                                String Result = jsonob.getString("Result");
                                JSONObject result = new JSONObject(Result);

                                if (result.getString("status").equalsIgnoreCase("success")) {
                                        JSONArray bookDetails = new JSONArray(result.getString("BookDet"));

                                        for (int i = 0; i < bookDetails.length(); i++) {
                                                JSONObject book = bookDetails.getJSONObject(i);


                                                // Every key below is read with getString. A missing
                                                // key throws, ending the loop, and the items already
                                                // added to loaded are kept.
                                                bean = new OthersFragmentBean();

                                                String id = book.getString("id");
                                                String content_type = book.getString("content_type");
                                                String content_code = book.getString("content_code");
                                                String name = book.getString("name");
                                                String image_path = book.getString("image_path");
                                                String file_type = book.getString("file_type");
                                                String status = book.getString("status");


                                                bean.setId(id);
                                                bean.setContent_type(content_type);
                                                bean.setContent_code(content_code);
                                                bean.setName(name);
                                                bean.setImage_path(image_path);
                                                bean.setFiletype(file_type);
                                                bean.setStatus(status);

                                                loaded.add(bean);

                                        }


                                }

                        } catch (JSONException e) {
                                // Only JSONException is caught. On a parse error, the items parsed
                                // so far are still appended in onPostExecute.
                                e.printStackTrace();
                        }
                        return null;
                }


                @Override
                protected void onPostExecute(Void args) {
                        swipeRefreshLayout.setRefreshing(false);
                        // Appends this page, so after scrolling the list holds every page loaded
                        // since the last refresh.
                        othersFragmentBeanArrayList.addAll(loaded);
                        if (othersFragmentBeanArrayList.size() > 0) {
                                // A new adapter over the whole accumulated list is bound for each
                                // page, instead of only notifying the existing one.
                                othersLibraryAdapter = new OthersLibraryAdapter(othersFragmentBeanArrayList, R.layout.institution_library, OthersFragmentSearch.this);
                                recyclerView.setAdapter(othersLibraryAdapter);
                                othersLibraryAdapter.notifyDataSetChanged();
                                linearlayoutnodownloads.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                        } else {
                                // The empty state appears only when no items have been loaded at
                                // all. A later page that comes back empty leaves the grid showing.
                                linearlayoutnodownloads.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);

                        }
                }

        }
}

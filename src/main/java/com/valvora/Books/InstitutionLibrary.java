/*
 * Shows an institution's e-library as a three-column grid of books loaded page by page from a
 * remote service. On launch and on swipe-to-refresh, the list is cleared and a background
 * DownloadJSON task starts. A timer posted 15 seconds later calls that task's onCancelled hook if
 * it is still running, which hides the spinner. Scrolling to the very bottom moves the page window
 * forward by 50 and starts another task, but only when no task is running. Each task parses its
 * page into a private list off the main thread, then appends it to the shared static list on the
 * main thread and rebuilds the adapter, or shows the empty-state view when nothing has been
 * loaded.
 */
package com.valvora.Books;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

import com.valvora.Books.adapter.Institution_LibraryAdapter;
import com.valvora.Books.bean.AnnounceBean;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InstitutionLibrary extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Page bounds sent to the service as strings. The first page is 1 to 50, and each
     * scroll-triggered load moves both bounds by 50, so the second request asks for 51 to 100.
     */
    public int start_value=1;
    public int end_value=50;
    public String p1="",p2="";

    RecyclerView recyclerView;
    /**
     * Holds every book loaded since the last clear, because each page is appended rather than
     * replaced. The adapter is built from this same reference in onPostExecute.
     */
    public static ArrayList<AnnounceBean> mRewardlist;
    LinearLayoutManager recyclerViewLayoutManager;
    Institution_LibraryAdapter inst_libadapter;
    String mResponse;
    AnnounceBean bean;
    Context context;
    String inst_id;
    NestedScrollView nest;
    RelativeLayout no_book_view;
    private Button btbookstore;
    TextView no_books;
    EditText search;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Handler book_sync_handler;
    /**
     * The most recently started task. The scroll handler checks its status so that only one page
     * request runs at a time.
     */
    DownloadJSON SyncBooks=null;
    String value;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        setContentView(R.layout.institution_lib_listitem);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);


        recyclerView=(RecyclerView)findViewById(R.id.recyclerView);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerViewLayoutManager = new GridLayoutManager(context,3);
        recyclerView.setLayoutManager(recyclerViewLayoutManager);
        mRewardlist = new ArrayList<AnnounceBean>();
        ImageView back=(ImageView)findViewById(R.id.ivBack);
        TextView title=(TextView)findViewById(R.id.tvTitle);
        search=(EditText)findViewById(R.id.skillsearch);
        btbookstore=(Button)findViewById(R.id.btbookstore);
        no_book_view=(RelativeLayout)findViewById(R.id.no_book_view);
        title.setText("E-Library");

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InstitutionLibrary.this.finish();
            }
        });


        btbookstore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The store opens only when a connection is detected. This screen is finished
                // afterwards, so going back from the store does not return here.
                if(Common.isOnline(getApplicationContext())) {
                    Intent intent = new Intent(getApplicationContext(), BookStore.class);
                    intent.putExtra("types", "");
                    startActivity(intent);
                    InstitutionLibrary.this.finish();
                }
                else
                {
                    Toast.makeText(getApplicationContext(),"No Internet found. Check your connection or try again",Toast.LENGTH_SHORT).show();
                }
            }
        });

        nest = (NestedScrollView)findViewById(R.id.main_scroll_view);
        nest.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Fires only when the scroll offset exactly equals the content height minus the
                // viewport height. For example, with content 3000 px tall and a 1200 px viewport,
                // it fires at scrollY 1800.
                if (scrollY == ( v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight() )) {
                    // The bounds are advanced before execute. doInBackground reads them when it
                    // runs, so it requests the next window.
                    if (SyncBooks == null || SyncBooks.getStatus() == AsyncTask.Status.FINISHED) {
                        start_value = start_value + 50;
                        end_value = end_value + 50;
                        SyncBooks = new DownloadJSON();
                        SyncBooks.execute();
                    }
                }
            }
        });

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text  = search.getText().toString().toLowerCase(Locale.getDefault());
            }
        });

        // Falls back to an empty id when no institution id has been stored.
        inst_id  = AELUtil.getPreference(getApplicationContext(),"InstId", "");
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.app_colour);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Posted so that it runs after onCreate returns, and the refresh spinner is set on a view
        // that is already laid out.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRewardlist.clear();
                swipeRefreshLayout.setRefreshing(true);
                SyncBooks = new DownloadJSON();
                book_sync_handler = new Handler();
                // After 15000 ms, a still-running task has its onCancelled hook invoked directly,
                // which turns the spinner off.
                book_sync_handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(SyncBooks.getStatus() == AsyncTask.Status.RUNNING){
                            SyncBooks.onCancelled();
                        }
                    }
                }, 15000);SyncBooks.execute();
            }
        });

    }

    public void no_internet_redirect()
    {
        Intent in=new Intent(this,NoInternetFragment.class);
        startActivity(in);
    }


    @Override
    public void onRefresh() {
        // A refresh discards all loaded books and goes back to the first window, so the next
        // result starts the grid from scratch.
        mRewardlist.clear();
        start_value = 1;
        end_value = 50;
        swipeRefreshLayout.setRefreshing(true);
        SyncBooks = new DownloadJSON();
        book_sync_handler = new Handler();
        book_sync_handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(SyncBooks.getStatus() == AsyncTask.Status.RUNNING){
                    SyncBooks.onCancelled();
                }
            }
        }, 15000);SyncBooks.execute();

    }

    @Override
    public void onBackPressed() {
        InstitutionLibrary.this.finish();
    }

    private class DownloadJSON extends AsyncTask<Void, Void, Void> {

        /**
         * Filled on the worker thread and merged into mRewardlist only in onPostExecute on the
         * main thread. This keeps the shared list and the adapter from being changed off the main
         * thread.
         */
        private final ArrayList<AnnounceBean> fetched = new ArrayList<AnnounceBean>();

        @Override
        protected void onCancelled() {
            swipeRefreshLayout.setRefreshing(false);
            super.onCancelled();
        }

        protected Void doInBackground(Void... params) {
            try {
                // The bounds are read at run time rather than at construction, so they reflect any
                // increment made by the scroll handler.
                p1=String.valueOf(start_value);
                p2=String.valueOf(end_value);

                LektzService service = new LektzService(InstitutionLibrary.this);
                mResponse = service.Inst_library(p1,p2,inst_id);

                // The response is nested three levels deep. The top-level "output" value is itself
                // a JSON string holding "Result", which is another JSON string holding "status"
                // and the "BookDet" array string. A missing key or malformed level throws
                // JSONException, which is caught below. Any books already added to fetched before
                // the failure are kept.
                JSONObject jsonObject = new JSONObject(mResponse);
                String output = jsonObject.getString("output");

                JSONObject jsonObject1 = new JSONObject(output);
                String result = jsonObject1.getString("Result");

                JSONObject jsonObject2 = new JSONObject(result);
                String status = jsonObject2.getString("status");

                // Any status other than "success" (case-insensitive) leaves fetched empty, so
                // nothing is appended.
                if (status.equalsIgnoreCase("success"))
                {
                    JSONArray jsonArray = new JSONArray(jsonObject2.getString("BookDet"));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json_data = jsonArray.getJSONObject(i);
                        // Every field is read with getString, so one entry missing any of these
                        // keys stops parsing of the rest of the page.
                        bean = new AnnounceBean();
                        bean.setId(json_data.getString("id"));
                        bean.setContent_type(json_data.getString("content_type"));
                        bean.setContent_code(json_data.getString("content_code"));
                        bean.setName(json_data.getString("name"));
                        bean.setImage_path(json_data.getString("image_path"));
                        bean.setStatus(json_data.getString("status"));

                        fetched.add(bean);
                    }
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            swipeRefreshLayout.setRefreshing(false);
            // Runs on the main thread after doInBackground and appends this page to everything
            // loaded earlier.
            mRewardlist.addAll(fetched);
            // The empty view appears only when no books at all have been loaded. A later page that
            // returns nothing keeps the existing grid visible.
            if(mRewardlist.size()>0) {
                // A new adapter is created over the full list on every load instead of notifying
                // the existing one.
                inst_libadapter = new Institution_LibraryAdapter(InstitutionLibrary.mRewardlist, R.layout.institution_library, InstitutionLibrary.this);
                recyclerView.setAdapter(inst_libadapter);
                no_book_view.setVisibility(View.GONE);
            }
            else
            {
                no_book_view.setVisibility(View.VISIBLE);
            }
        }
    }
}

/*
 * Shows a paged list of video entries in a RecyclerView inside a pull-to-refresh scroll view,
 * fetching them from a remote service. The first page loads after the layout is posted, a swipe
 * reloads from page one, and scrolling to the very bottom asks for the next page. Each load runs a
 * VideosRetrieve task that parses the JSON reply off the main thread into its own buffer. On the
 * main thread that buffer is then appended to the fragment's shared list and the adapter is
 * notified. A non-success status sets a flag that stops further paging until the next refresh.
 */
package com.valvora.Books.util;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valvora.Books.OERMainActivity;
import com.valvora.Books.R;
import com.valvora.Books.adapter.VideosFragmentAdapter;
import com.valvora.Books.bean.videosfragment_bean;
import com.valvora.Books.net.LektzService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideosFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    RelativeLayout no_book_view;
    private Button btbookstore;

    /**
     * Backing list handed to the adapter by reference; it is only cleared or appended to, never
     * replaced, so the adapter keeps seeing the same object.
     */
    private List<videosfragment_bean> videosfragment_beanList = new ArrayList<>();
    public static RecyclerView recyclerView;
    public static VideosFragmentAdapter mAdapter;

    private String msg_response;
    VideosRetrieve SyncBooks = null;

    String status,id,url_link,title,author,description,image_url,created_date,oerStatus;
    private Handler book_sync_handler;


    /**
     * Page number sent to the service, starting at 1; incremented before each scroll-triggered
     * load and reset by onRefresh.
     */
    public int start_value = 1;
    /**
     * Page size sent with every request; nothing in this class changes it.
     */
    public int end_value = 49;

    public String page = "";
    public String size = "";
    NestedScrollView nestedScrollView;

    /**
     * Set by a non-success reply; it blocks further scroll paging and the UI update in
     * onPostExecute until onRefresh clears it.
     */
    private boolean noMoreVideos = false;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.videosfragment, container, false);

        no_book_view = (RelativeLayout) view.findViewById(R.id.no_book_view);
        btbookstore=(Button)view.findViewById(R.id.btbookstore);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        mAdapter = new VideosFragmentAdapter(videosfragment_beanList,getActivity());
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        // With the list's own scrolling disabled, the enclosing NestedScrollView does the
        // scrolling, and its listener below drives paging.
        recyclerView.setNestedScrollingEnabled(false);

        btbookstore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the main activity and finishes the host activity so it is removed from the
                // back stack.
                Intent homeIntent = new Intent(getActivity().getApplicationContext(),OERMainActivity.class);
                startActivity(homeIntent);
                getActivity().finish();
            }
        });
        nestedScrollView = (NestedScrollView) view.findViewById(R.id.main_scroll_view);
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // True only at the exact bottom: with content 3000 px tall and a viewport 1200 px
                // tall, scrollY must reach 1800. A new page starts only if no task exists or the
                // last one has finished, so at most one scroll-triggered load runs at a time.
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()
                        && !noMoreVideos
                        && (SyncBooks == null || SyncBooks.getStatus() == AsyncTask.Status.FINISHED)) {
                    start_value = start_value + 1;
                    SyncBooks = new VideosRetrieve();
                    SyncBooks.execute();

                }
            }
        });

        //setup refresh listener which triggers new data loading
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.app_colour);
        swipeRefreshLayout.setOnRefreshListener(this);

        //load initial data

        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                videosfragment_beanList.clear();
                //Show swipe refresh icon programmatically
                swipeRefreshLayout.setRefreshing(true);

                SyncBooks = new VideosRetrieve();
                book_sync_handler = new Handler();
                // Calls onCancelled if the sync is still running after the delay
                Runnable runnableCode = new Runnable() {
                    @Override
                    public void run() {
                        // After the 15000 ms delay, a task that is still running has its
                        // onCancelled callback invoked directly.
                        if (SyncBooks.getStatus() == AsyncTask.Status.RUNNING) {
                            SyncBooks.onCancelled();
                        }
                    }
                };

                long delayInMilliseconds = 15000;
                book_sync_handler.postDelayed(runnableCode, delayInMilliseconds);
                SyncBooks.execute();
            }
        });

        return view;
    }

    //reload the list from the first page
    @Override
    public void onRefresh() {
        videosfragment_beanList.clear();
        //Show swipe refresh icon programmatically
        swipeRefreshLayout.setRefreshing(true);
        // Resetting the page to 1 here and clearing noMoreVideos below lets a refresh start over
        // even after the end of the list was reached.
        start_value = 1;
        SyncBooks = new VideosRetrieve();
        book_sync_handler = new Handler();
        // Calls onCancelled if the sync is still running after the delay
        Runnable runnableCode = new Runnable() {
            @Override
            public void run() {
                if (SyncBooks.getStatus() == AsyncTask.Status.RUNNING) {
                    SyncBooks.onCancelled();
                }
            }
        };

        long delayInMilliseconds = 15000;
        book_sync_handler.postDelayed(runnableCode, delayInMilliseconds);

        noMoreVideos = false;
        SyncBooks.execute();
    }


    public class VideosRetrieve extends AsyncTask<String, Void, String> {
        /**
         * Per-task buffer filled on the background thread and merged into the shared list only in
         * onPostExecute, on the main thread.
         */
        private final List<videosfragment_bean> results = new ArrayList<>();

        public VideosRetrieve() {

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        protected String doInBackground(String... params) {
            try {

                // Page and size are sent as strings, for example "1" and "49" on the first
                // request.
                page = String.valueOf(start_value);
                size = String.valueOf(end_value);

                LektzService service = new LektzService(getActivity().getApplicationContext());
                String instId = AELUtil.getPreference(getActivity(), "InstId", "");

                msg_response =service.getVideosList(page,size,"",instId);



                // The reply nests JSON twice: the "output" field is itself a JSON string, which is
                // parsed again to reach the "Result" object holding "status" and the "oer" array.
                JSONObject jsonMainObject = new JSONObject(msg_response);

                String output=jsonMainObject.getString("output");

                JSONObject outputobj= new JSONObject(output);

                JSONObject result_obj=outputobj.getJSONObject("Result");

                status=result_obj.getString("status");

                if(status.equals("success"))
                {


                    JSONArray jsonArray = result_obj.getJSONArray("oer");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        id = jsonObject.getString("id");
                        title = jsonObject.getString("title");
                        author = jsonObject.getString("author");
                        description = jsonObject.getString("description");
                        url_link = jsonObject.getString("url_link");
                        image_url= jsonObject.getString("image_url");
                        created_date = jsonObject.getString("created_date");
                        oerStatus = jsonObject.getString("oerStatus");




                        videosfragment_bean bookinfo = new videosfragment_bean(title, author, image_url, oerStatus ,id, url_link);
                        results.add(bookinfo);
                    }

                }
                else
                {
                    // Any status other than "success" is treated as the end of the list, which
                    // stops later scroll paging.
                    noMoreVideos = true;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String tempUrl) {
            super.onPostExecute(tempUrl);
            // Runs on the main thread, so changing the shared list and the views here does not
            // race the background work.
            swipeRefreshLayout.setRefreshing(false);
            videosfragment_beanList.addAll(results);
            // When the end flag is set, the new items are still appended, but the adapter is not
            // notified and the empty view is left as it was.
            if (!noMoreVideos) {
                if (videosfragment_beanList.size() > 0) {
                    mAdapter.notifyDataSetChanged();
                    no_book_view.setVisibility(View.GONE);
                } else {
                    // With nothing loaded at all, the placeholder view with the store button is
                    // shown instead of the list.
                    no_book_view.setVisibility(View.VISIBLE);
                }
            }

        }
    }
}

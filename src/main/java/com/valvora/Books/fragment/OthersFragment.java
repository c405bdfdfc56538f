/*
 * Shows an institution's library of "others" items as a three-column grid, fetched from
 * LektzService in pages of 48. A load starts when the view is first shown, on swipe-to-refresh and
 * when the scroll view reaches its bottom. Each DownloadJSON task parses the response in the
 * background into its own list, then on the main thread appends it to the static shared list and
 * rebinds the adapter. SyncBooks holds the latest task, and the scroll listener starts a new page
 * only when that field is null or its task has finished.
 */
package com.valvora.Books.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valvora.Books.BookStore;
import com.valvora.Books.NoInternetFragment;
import com.valvora.Books.R;
import com.valvora.Books.adapter.OthersLibraryAdapter;
import com.valvora.Books.bean.OthersFragmentBean;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OthersFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener
{
    Context context;
    private Button btbookstore;
    private SwipeRefreshLayout swipeRefreshLayout;
    DownloadJSON SyncBooks = null;
    private Handler book_sync_handler;
    String inst_id;
    RelativeLayout no_book_view;
    TextView no_books;
    String value;
    String mResponse;
    OthersFragmentBean bean;
    /**
     * Static, so every instance of this fragment and any class with access sees the same list that
     * the adapter renders.
     */
    public static ArrayList<OthersFragmentBean> othersFragmentBeanArrayList;
    public static RecyclerView recyclerView;
    LinearLayoutManager recyclerViewLayoutManager;
    public static OthersLibraryAdapter othersLibraryAdapter;
    NestedScrollView nest;
    /**
     * Item range sent with each request; every page spans 48 positions.
     */
    public int start_value = 1;
    public int end_value = 48;
    public String p1 = "";
    public String p2 = "";



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.institution_lib_listitem, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        // Leaves scrolling to the outer NestedScrollView, whose bottom-of-content check below
        // drives paging.
        recyclerView.setNestedScrollingEnabled(false);
        // Three items per row.
        recyclerViewLayoutManager = new GridLayoutManager(context,3);
        recyclerView.setLayoutManager(recyclerViewLayoutManager);
        othersFragmentBeanArrayList = new ArrayList<OthersFragmentBean>();

        btbookstore = view.findViewById(R.id.btbookstore);
        no_book_view = view.findViewById(R.id.no_book_view);
        btbookstore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Common.isOnline(getActivity()))
                {
                    Intent intent = new Intent(getActivity().getApplicationContext(), BookStore.class);
                    intent.putExtra("types", "Book");
                    startActivity(intent);
                    // Finishes the hosting activity after launching the store, so it leaves the
                    // back stack.
                    getActivity().finish();
                }
                else
                {
                    Toast.makeText(getActivity(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                }
            }
        });

        nest = view.findViewById(R.id.main_scroll_view);
        nest.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Reached the bottom: load the next page
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()
                        && (SyncBooks == null || SyncBooks.getStatus() == AsyncTask.Status.FINISHED)) {
                    // Advances the window by one page: after 1..48 the next request is 49..96,
                    // then 97..144.
                    start_value = end_value + 1;
                    end_value = end_value + 48;
                    SyncBooks = new DownloadJSON();
                    SyncBooks.execute();
                }
            }
        });

        // Institution id sent with every request; an empty string if the preference was never
        // stored.
        inst_id = AELUtil.getPreference(getActivity().getApplicationContext(), "InstId","");
        // The adapter starts on the empty shared list; it is replaced once data arrives.
        othersLibraryAdapter = new OthersLibraryAdapter(othersFragmentBeanArrayList,R.layout.institution_library,getActivity());
        recyclerView.setAdapter(othersLibraryAdapter);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.app_colour);
        swipeRefreshLayout.setOnRefreshListener(OthersFragment.this);

        // Posting defers the first load until the layout is attached, so setRefreshing(true) can
        // show the spinner.
        swipeRefreshLayout.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Unlike onRefresh, this first load keeps the current
                                        // start_value and end_value.
                                        othersFragmentBeanArrayList.clear();
                                        swipeRefreshLayout.setRefreshing(true);

                                        SyncBooks = new DownloadJSON();
                                        book_sync_handler = new Handler();
                                        // After 15000 ms, if this task is still RUNNING, its
                                        // onCancelled is called directly.
                                        book_sync_handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if(SyncBooks.getStatus()== AsyncTask.Status.RUNNING)
                                                {
                                                    SyncBooks.onCancelled();
                                                }

                                            }
                                        },15000);

                                        // The timer is scheduled before execute, so the 15-second
                                        // count starts with the request.
                                        SyncBooks.execute();
                                    }
                                }
        );

        return view;
    }

    /**
     * Opens the NoInternetFragment class through an Intent with the activity as context.
     */
    public void no_internet_redirect() {
        Intent intent = new Intent(getActivity(),NoInternetFragment.class);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {

        othersFragmentBeanArrayList.clear();
        swipeRefreshLayout.setRefreshing(true);
        // Resets the window to the first page so refresh reloads from the start rather than
        // continuing the scroll position.
        start_value = 1;
        end_value = 48;
        SyncBooks = new DownloadJSON();

        book_sync_handler = new Handler();
        book_sync_handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(SyncBooks.getStatus()== AsyncTask.Status.RUNNING)
                {
                    SyncBooks.onCancelled();
                }

            }
        },15000);

        SyncBooks.execute();

    }

    private class DownloadJSON extends AsyncTask<Void, Void, Void> {
        /**
         * Per-task buffer filled on the background thread; the shared list is touched only in
         * onPostExecute on the main thread.
         */
        private final ArrayList<OthersFragmentBean> loaded = new ArrayList<>();
        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                String start_value_b = String.valueOf(start_value);
                String end_value_b = String.valueOf(end_value);
                LektzService service = new LektzService(getActivity());
                // The fourth argument is always an empty string here.
                mResponse = service.Inst_libraryOthers(start_value_b,end_value_b,inst_id,"");
                // The response is nested: "output" and then "Result" are each read with getString
                // and parsed again, which works whether each value is an embedded JSON string or
                // an object.
                JSONObject mainObject = new JSONObject(mResponse);
                String mainKey = mainObject.getString("output");
                JSONObject mainKeyObject = new JSONObject(mainKey);
                String keyResult = mainKeyObject.getString("Result");
                JSONObject result = new JSONObject(keyResult);
                String resStatus = result.getString("status");
                // Any other status leaves the buffer empty, so the screen shows the empty view if
                // nothing was loaded before.
                if(resStatus.equalsIgnoreCase("success"))
                {
                    JSONArray bookDetArray = new JSONArray(result.getString("BookDet"));
                    for(int i =0;i<bookDetArray.length();i++)
                    {
                        JSONObject bookDet = bookDetArray.getJSONObject(i);
                        bean = new OthersFragmentBean();

                        // Every field is required; a missing one throws JSONException and ends the
                        // loop, but beans added for earlier entries stay in the buffer.
                        String sid = bookDet.getString("id");
                        String content_type = bookDet.getString("content_type");
                        String content_code = bookDet.getString("content_code");
                        String book_name = bookDet.getString("name");
                        String image_path = bookDet.getString("image_path");
                        String filetype = bookDet.getString("file_type");
                        String book_status = bookDet.getString("status");

                        bean.setId(sid);
                        bean.setContent_type(content_type);
                        bean.setContent_code(content_code);
                        bean.setName(book_name);
                        bean.setImage_path(image_path);
                        bean.setFiletype(filetype);
                        bean.setStatus(book_status);
                        loaded.add(bean);
                    }
                }
            } catch (JSONException e) {
                // The error is only logged; onPostExecute still runs with whatever was collected.
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The spinner stops whatever the outcome.
            swipeRefreshLayout.setRefreshing(false);
            // Appends rather than replaces, so pages accumulate; refresh clears the list before
            // loading.
            othersFragmentBeanArrayList.addAll(loaded);
            if(othersFragmentBeanArrayList.size()>0)
            {
                // A fresh adapter is built over the whole shared list each time a page arrives.
                othersLibraryAdapter = new OthersLibraryAdapter(othersFragmentBeanArrayList,R.layout.institution_library,getActivity());
                recyclerView.setAdapter(othersLibraryAdapter);
                othersLibraryAdapter.notifyDataSetChanged();
                no_book_view.setVisibility(View.GONE);
            }
            else
            {
                // Shown only when the shared list is empty overall; an empty later page keeps
                // earlier items visible.
                no_book_view.setVisibility(View.VISIBLE);
            }
        }
    }

}

/*
 * Shows the signed-in user's orders in a list, loading them in a background task when the screen
 * opens and again on pull-to-refresh. Each load parses the service response off the main thread
 * into a private list. It then merges that list into the static morderlist on the main thread and
 * binds the adapter, or shows the empty labels. The SyncBooks field holds the latest task, and the
 * refresh handler checks it to avoid overlapping loads. A 15-second timer hides the indicator if a
 * load is still running. Tapping a row opens the detail screen with that row's payment id.
 */
package com.valvora.Books;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valvora.Books.adapter.OrderSummaryListView;
import com.valvora.Books.bean.GroupBean;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderSummary extends AppCompatActivity implements AdapterView.OnItemClickListener,
            SwipeRefreshLayout.OnRefreshListener {
    TextView etback;
    /**
     * Static and recreated empty in each onCreate. The adapter is built over this same list
     * object, which is why onItemClick can index it by the tapped position.
     */
    public static ArrayList<GroupBean> morderlist;
    GroupBean bean;
    OrderSummaryListView mOrderListAdapterView;
    ListView listview;
    String TAG = getClass().getName();
    String mResponse;
    TextView no_order,no_order_found;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Handler book_sync_handler;
    /**
     * Latest load task. onRefresh checks its status to avoid starting a second load, and each
     * timeout runnable reads it when it fires.
     */
    private DownloadJSON SyncBooks = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_summary_listview);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ImageView ivback = (ImageView) findViewById(R.id.ivBack);
        ImageView ivSearch = (ImageView) findViewById(R.id.search);
        ivSearch.setVisibility(View.INVISIBLE);
        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);

        no_order = (TextView) findViewById(R.id.no_order);
        no_order_found = (TextView) findViewById(R.id.no_order_found);
        etback = (TextView) findViewById(R.id.etback);
        listview = (ListView) findViewById(R.id.order_list);

        morderlist = new ArrayList<GroupBean>();

        listview.setOnItemClickListener(this);
        ivSearch.setVisibility(View.INVISIBLE);
        tvTitle.setText("My Orders");
        ivback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.app_colour);
        swipeRefreshLayout.setOnRefreshListener(this);

        // Posting defers the first load and the refresh indicator until the view has been
        // attached.
        swipeRefreshLayout.post(new Runnable() {

            @Override
            public void run() {
                morderlist.clear();
                swipeRefreshLayout.setRefreshing(true);
                SyncBooks = new DownloadJSON();

                // Stop the refresh indicator if the load is still running after 15 seconds
                book_sync_handler = new Handler();
                book_sync_handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Calling onCancelled directly only runs its body, which hides the
                        // indicator. The task is not cancelled, so onPostExecute can still add its
                        // rows later.
                        if (SyncBooks.getStatus() == AsyncTask.Status.RUNNING)
                            SyncBooks.onCancelled();
                    }
                }, 15000);

                SyncBooks.execute();
            }
        });
    }

    private class DownloadJSON extends AsyncTask<Void, Void, Void> {

        private ProgressDialog mProgressDialog;
        /**
         * Filled on the background thread and handed to morderlist only in onPostExecute, so in
         * this class the adapter's list is changed only on the main thread.
         */
        private ArrayList<GroupBean> orders = new ArrayList<GroupBean>();

        @Override
        protected void onCancelled() {
            swipeRefreshLayout.setRefreshing(false);
            super.onCancelled();

        }

        @Override
        protected Void doInBackground(Void... params) {
            // The response nests JSON inside strings. The "output" value is parsed again, its
            // "Result" value is parsed a third time, and only that innermost object holds "status"
            // and the "order" array.
            mResponse = new LektzService(OrderSummary.this)
                    .userOrderSummary();
            Log.i(TAG, "GETORDER==>> " + mResponse);
            try {
                JSONObject object = new JSONObject(mResponse);

                String output = object.getString("output");

                JSONObject jsonob = new JSONObject(output);

                String Result = jsonob.getString("Result");

                JSONObject result = new JSONObject(Result);


                // Any status other than success (ignoring case) leaves orders empty, and
                // onPostExecute then shows the no-order labels.
                if (result.getString("status").equalsIgnoreCase("success")) {
                    JSONArray order = new JSONArray(result.getString("order"));

                    for (int i = 0; i < order.length(); i++) {
                        JSONObject book = order.getJSONObject(i);

                        bean = new GroupBean();
                        bean.setOrderPaymntId(book.getString("orderPaymntId"));
                        bean.setOrder_id(book.getString("order_id"));
                        bean.setType(book.getString("type"));
                        bean.setTxn_date(book.getString("txn_date"));
                        bean.setTxn_id(book.getString("txn_id"));
                        bean.setItemCount(book.getString("itemCount"));
                        orders.add(bean);

                    }

                }


            } catch (Exception e) {
                // Any failure, such as a null or malformed response or a missing key, is printed.
                // Rows parsed before the failure stay in orders and are still shown.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void args) {
            swipeRefreshLayout.setRefreshing(false);
            morderlist.addAll(orders);
            // An adapter is created only when at least one row exists. With zero rows, both
            // empty-state labels are made visible instead.
            if(morderlist.size()>0) {
                mOrderListAdapterView = new OrderSummaryListView(OrderSummary.this,
                        morderlist);
                // Binds the Adapter to the ListView
                listview.setAdapter(mOrderListAdapterView);
            }else{
                no_order.setVisibility(View.VISIBLE);
                no_order_found.setVisibility(View.VISIBLE);
            }
        }
    }



    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent in = new Intent(OrderSummary.this,OrderSummaryDetailActivity.class);
        // The payment id is the key the detail screen sends to the service to fetch this order's
        // items.
        in.putExtra("OrderPaymentID",morderlist.get(i).getOrderPaymntId());
        startActivity(in);
    }

    @Override
    public void onRefresh() {
        // Ignores the pull while a load is RUNNING, so two tasks started from here do not append
        // to the list together.
        if (SyncBooks != null && SyncBooks.getStatus() == AsyncTask.Status.RUNNING)
            return;
        // Clearing and notifying first removes the old rows from the screen before the new load
        // appends to the same list.
        morderlist.clear();
        if (mOrderListAdapterView != null)
            mOrderListAdapterView.notifyDataSetChanged();
        swipeRefreshLayout.setRefreshing(true);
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
}

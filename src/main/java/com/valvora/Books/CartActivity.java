/*
 * Shows the user's shopping cart. A swipe-to-refresh spinner starts a background DownloadJSON
 * task, which fetches the cart through LektzService and parses the nested JSON reply into
 * ContentBean rows. Back on the UI thread, it either binds those rows to the ListView with the
 * payable total or swaps in the empty-cart panel. The same load runs once after onCreate and again
 * on every pull-to-refresh, each time with a 15-second timer that hides the spinner if the task is
 * still running. Totals are also copied into Common fields, and the list and total TextView are
 * held in static fields.
 */
package com.valvora.Books;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valvora.Books.adapter.CartListViewAdapter;
import com.valvora.Books.bean.ContentBean;
import com.valvora.Books.bookshome.HomeActivity;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Static, so every instance of this activity shares it; each finished load replaces it with
     * that load's list rather than adding to it.
     */
    public static ArrayList<ContentBean> mRewardlist;
    public static ArrayList<Object> arrayLibraryBean;
    public static TextView total_price_value;
    ListView book_list;
    LinearLayout lisst_lv1;
    String userId;
    ContentBean libraryBean;
    private Handler book_sync_handler;
    /**
     * Holds the most recent load so that the 15-second timer checks that task's status and not an
     * older one.
     */
    private DownloadJSON SyncBooks = null;
    Button continue_shopping, bd_buynow;
    private CartListViewAdapter mrewardListAdapterView;
    RelativeLayout user_pay_success_details;
    public static TextView gotolibrary;
    private SwipeRefreshLayout swipeRefreshLayout;
    LinearLayout rlFooter;
    TextView etback;

    /**
     * Wires up the toolbar, views and buttons, then queues the first cart load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cart_listview);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ImageView ivBack = (ImageView) findViewById(R.id.ivBack);
        ImageView search = (ImageView) findViewById(R.id.search);
        search.setVisibility(View.INVISIBLE);
        TextView tvtitle;
        tvtitle = (TextView) findViewById(R.id.tvTitle);
        user_pay_success_details = (RelativeLayout) findViewById(R.id.user_pay_success_details);
        book_list = (ListView) findViewById(R.id.book_list);
        total_price_value = (TextView) findViewById(R.id.total_price_value);
        etback = (TextView) findViewById(R.id.etback);
        continue_shopping = (Button) findViewById(R.id.continue_shopping);
        bd_buynow = (Button) findViewById(R.id.bd_buynow);
        lisst_lv1 = (LinearLayout) findViewById(R.id.lisst_lv1);
        rlFooter = (LinearLayout) findViewById(R.id.rlFooter);
        gotolibrary = (TextView) findViewById(R.id.gotolibrary);
        // Opens the home screen but leaves this activity on the back stack, unlike
        // continue_shopping, which finishes it.
        gotolibrary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(CartActivity.this, HomeActivity.class);
                startActivity(mIntent);
            }
        });
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.app_colour);
        // Posting defers the first load until the view's message queue runs this runnable, which
        // is after onCreate has returned.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                SyncBooks = new DownloadJSON();
                book_sync_handler = new Handler();
                // After 15 seconds, if the task is still RUNNING, this calls its onCancelled
                // override on the main thread, and that override only clears the spinner.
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
        mRewardlist = new ArrayList<ContentBean>();
        continue_shopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(CartActivity.this, HomeActivity.class);
                startActivity(mIntent);
                // Finishing here means pressing back from the home screen does not return to the
                // cart.
                finish();
            }
        });
        bd_buynow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(CartActivity.this, CheckoutActivity.class);
                startActivity(mIntent);
            }
        });
        search.setVisibility(View.INVISIBLE);
        tvtitle.setText("My Cart");
        ivBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CartActivity.this.finish();
            }
        });
    }

    private void refreshBookList() {
        userId = String.valueOf(AELUtil.getPreference(getApplicationContext(), "UserId", 0));
        new DownloadJSON().execute();
    }

    /**
     * A fresh DownloadJSON is made each time because an AsyncTask instance can be executed only
     * once; the timer below works as it does in onCreate.
     */
    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);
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
        SyncBooks.execute();


    }

    /**
     * Back simply finishes the activity.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Fetches and parses the cart off the UI thread into its own fetched list, which onPostExecute
     * publishes as mRewardlist, so the static list is only swapped on the main thread.
     */
    private class DownloadJSON extends AsyncTask<Void, Void, Void> {
        private ProgressDialog mProgressDialog;
        /**
         * Final and owned by one task, so overlapping loads from repeated refreshes fill separate
         * lists.
         */
        private final ArrayList<ContentBean> fetched = new ArrayList<ContentBean>();

        /**
         * Runs when the timeout timer calls it as well as when the framework does; in both cases
         * it only stops the refresh spinner.
         */
        @Override
        protected void onCancelled() {
            swipeRefreshLayout.setRefreshing(false);
            super.onCancelled();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                LektzService bookService = new LektzService(CartActivity.this);
                // The reply is unwrapped three times: its "output" string is parsed as JSON, that
                // object's "Result" is parsed again, and the inner object holds the status, the
                // totals and the CartInfo array.
                mResponse = bookService.viewcart();
                JSONObject jsonobj = new JSONObject(mResponse);
                String output = jsonobj.getString("output");
                JSONObject json_data = new JSONObject(output);
                String result_data = json_data.getString("Result");
                Log.e("result_data==>> ", result_data);
                JSONObject jsonDataSub = new JSONObject(result_data);
                String result_text = jsonDataSub.getString("status");
                // Any status other than success, compared ignoring case, leaves fetched empty, so
                // onPostExecute shows the empty-cart panel.
                if (result_text.equalsIgnoreCase("success")) {
                    libraryBean = new ContentBean();
                    String total_prices = jsonDataSub.getString("total_price");
                    String total_payment = jsonDataSub.getString("total_payment");
                    libraryBean.setTotal_price(total_prices);
                    libraryBean.setTotal_payment(total_payment);
                    // Both totals are stored in Common; onPostExecute displays
                    // Common.total_payment, not total_price, in the footer.
                    Common.total_price = jsonDataSub.getString("total_price");
                    Common.total_payment = total_payment;
                    JSONArray CartInfo = new JSONArray(jsonDataSub.getString("CartInfo"));
                    // Each row is fully built before it is added, so if a key is missing in, say,
                    // the third entry, the JSONException keeps the first two rows in fetched and
                    // drops the rest.
                    for (int i = 0; i < CartInfo.length(); i++) {
                        JSONObject jsonData = CartInfo.getJSONObject(i);
                        libraryBean = new ContentBean();

                        libraryBean.setId(jsonData.getString("id"));
                        libraryBean.setImage_path(jsonData.getString("image"));
                        libraryBean.setContent_code(jsonData.getString("content_code"));
                        libraryBean.setDiscountAmt(jsonData.getString("discountAmt"));
                        libraryBean.setDiscount_price(jsonData.getString("discount_price"));
                        libraryBean.setDiscount_percent(jsonData.getString("discount_percent"));
                        libraryBean.setName(jsonData.getString("name"));
                        libraryBean.setPrice(jsonData.getString("price"));
                        libraryBean.setType(jsonData.getString("type"));
                        libraryBean.setPublisherName(jsonData.getString("publisherName"));
                        fetched.add(libraryBean);
                    }
                }
            } catch (JSONException e) {
                // A parse failure is only printed; onPostExecute still runs with whatever rows
                // were added before it.
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Runs on the UI thread after doInBackground returns, and always stops the spinner first.
         */
        @Override
        protected void onPostExecute(Void result) {
            swipeRefreshLayout.setRefreshing(false);
            mRewardlist = fetched;
            // A non-empty list gets a new adapter with the cart_new row layout on every load,
            // replacing the previous one.
            if (mRewardlist.size() > 0) {
                mrewardListAdapterView = new CartListViewAdapter(CartActivity.this,
                        R.layout.cart_new, mRewardlist);

                book_list
                        .setAdapter(mrewardListAdapterView);
                total_price_value.setText(Common.total_payment);
            } else {
                // With no rows, the list area is hidden, the empty-cart panel is shown, and the
                // footer is made INVISIBLE so that it keeps its layout space.
                lisst_lv1.setVisibility(View.GONE);
                user_pay_success_details.setVisibility(View.VISIBLE);
                rlFooter.setVisibility(View.INVISIBLE);
            }
        }


    }

    /**
     * Raw reply string from viewcart, written by doInBackground on the background thread and
     * parsed right away there.
     */
    String mResponse;
}

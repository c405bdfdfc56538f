/*
 * Shows one order's details. It reads the payment id from the intent, sends it to the service in a
 * background task, lists the returned items and fills the header labels with the order-level
 * transaction fields. onCreate installs the custom action bar and views, then starts the task. A
 * non-cancelable progress dialog stays up from onPreExecute until onPostExecute. Parsed items go
 * into the static morderlist, and the shared bean field carries the order-level values from
 * doInBackground to onPostExecute.
 */
package com.valvora.Books;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvora.Books.adapter.OrderSummaryDetailsListViewAdapter;
import com.valvora.Books.bean.GroupBean;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderSummaryDetailActivity extends Activity {
    TextView etback,transaction_id_value,order_id_value,order_date_value,total_amount_value,payment_method_value,pay_status_success
            ,pay_status_failed;
    /**
     * Static and recreated empty in each onCreate. doInBackground appends one bean per item, and
     * the adapter is built over this list.
     */
    public static ArrayList<GroupBean> morderlist;
    /**
     * After parsing, this points at the last item's bean, which also receives the order-level
     * fields. onPostExecute reads every header value from it.
     */
    GroupBean bean;
    OrderSummaryDetailsListViewAdapter mOrderListAdapterView;
    CustomFullLengthListView listview;
    String mResponse;
    String OrderPaymentID;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_details);
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The action bar layout is inflated without a parent and installed as the custom view,
        // with the default home icon and title hidden.
        View round = mInflater.inflate(R.layout.actionbar_main, null);
        getActionBar().setDisplayShowHomeEnabled(false);
        getActionBar().setDisplayShowTitleEnabled(false);


        getActionBar().setCustomView(round);
        getActionBar().setDisplayShowCustomEnabled(true);
        etback = (TextView) findViewById(R.id.etback);
        transaction_id_value = (TextView) findViewById(R.id.transaction_id_value);
        order_id_value = (TextView) findViewById(R.id.order_id_value);
        order_date_value = (TextView) findViewById(R.id.order_date_value);
        total_amount_value = (TextView) findViewById(R.id.total_amount_value);
        payment_method_value = (TextView) findViewById(R.id.payment_method_value);
        pay_status_success = (TextView) findViewById(R.id.pay_status_success);
        pay_status_failed = (TextView) findViewById(R.id.pay_status_failed);
        listview= (CustomFullLengthListView) findViewById(R.id.order_list);


        morderlist = new ArrayList<GroupBean>();

        ImageView ivback = (ImageView) findViewById(R.id.ivMenu);
        ImageView ivSearch = (ImageView) findViewById(R.id.ivSearch);
        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        ivSearch.setVisibility(View.INVISIBLE);
        tvTitle.setText("Order Details");
        ivback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });

        Intent in = getIntent();
        // Passed in by OrderSummary from the tapped row. It is the only input the request below
        // needs.
        OrderPaymentID = in.getStringExtra("OrderPaymentID");
        Log.d("OrderPaymentID", OrderPaymentID);
      new DownloadJSON().execute();
    }


    private class DownloadJSON extends AsyncTask<Void, Void, Void> {

        private ProgressDialog mProgressDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so back presses and outside touches do not dismiss it while the
            // request runs. onPostExecute closes it.
            mProgressDialog = new ProgressDialog(
                    OrderSummaryDetailActivity.this);
            mProgressDialog.setTitle("Please wait");
            mProgressDialog.setMessage("Loading...");
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            mResponse = new LektzService(OrderSummaryDetailActivity.this)
                    .userOrderdetail(OrderPaymentID);

            try {
                // As in the order list, "output" and "Result" are JSON strings that are each
                // parsed again before "status" and "order" are read.
                JSONObject object = new JSONObject(mResponse);

                String output = object.getString("output");

                JSONObject jsonob = new JSONObject(output);

                String Result = jsonob.getString("Result");

                JSONObject result = new JSONObject(Result);


                if (result.getString("status").equalsIgnoreCase("success")) {
                    JSONArray order = new JSONArray(result.getString("order"));

                    for (int i = 0; i < order.length(); i++) {
                        JSONObject book = order.getJSONObject(i);

                        bean = new GroupBean();
                        bean.setName(book.getString("name"));
                        bean.setContent_code(book.getString("content_code"));
                        bean.setPrice(book.getString("price"));
                        bean.setImage_path(book.getString("image_path"));

                        morderlist.add(bean);

                    }

                    // Order-level details are stored on the last item's bean
                    String order_id = result.getString("order_id");
                    String txn_date = result.getString("txn_date");
                    String txn_id = result.getString("txn_id");

                    String gst = result.getString("gst");
                    String tot_price = result.getString("tot_price");
                    String payment_method = result.getString("payment_method");
                    String txn_status = result.getString("txn_status");

                    // bean is still null when the order array is empty, and the order-level fields
                    // are then not read into any bean.
                    if (bean != null) {
                    bean.setOrder_id(order_id);
                    bean.setTxn_date(txn_date);
                    bean.setTxn_id(txn_id);
                    bean.setGst(gst);
                    bean.setTot_price(tot_price);
                    bean.setPayment_method(payment_method);
                    bean.setTxn_status(txn_status);
                    }




                }


            } catch (JSONException e) {
                // Only JSONException is caught. Items parsed before a failing key stay in
                // morderlist and are still displayed.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void args) {

            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }

            // Header labels are filled only when at least one item was parsed, since only then
            // does bean hold the order-level values.
            if(morderlist.size()>0) {
                mOrderListAdapterView = new OrderSummaryDetailsListViewAdapter(OrderSummaryDetailActivity.this,
                        morderlist);
                // Binds the Adapter to the ListView
                listview.setAdapter(mOrderListAdapterView);
                transaction_id_value.setText(bean.getTxn_id());
                order_id_value.setText(bean.getOrder_id());
                order_date_value.setText(bean.getTxn_date());
                total_amount_value.setText(bean.getTot_price());
                payment_method_value.setText(bean.getPayment_method());
                // A gst value of exactly "0" shows the total alone. Any other value appends the
                // note; for example, tot_price "250" with gst "18" shows "250(Inclusive of GST)".
                if(bean.getGst().equalsIgnoreCase("0")){
                    total_amount_value.setText(bean.getTot_price());

                }else{
                    total_amount_value.setText(bean.getTot_price() + "(Inclusive of GST)");
                }
                // Only a txn_status equal to Success, ignoring case, shows the success label.
                // Every other value shows the failed label and hides the success one.
                if(bean.getTxn_status().equalsIgnoreCase("Success")){
                    pay_status_success.setVisibility(View.VISIBLE);
                    pay_status_failed.setVisibility(View.GONE);
                }else{
                    pay_status_success.setVisibility(View.GONE);
                    pay_status_failed.setVisibility(View.VISIBLE);

                }

            }



        }
    }





}

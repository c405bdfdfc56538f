/*
 * Loads the reward balance and then the cart from LektzService on a background task, stores the
 * totals and the balance in Common, and then fills the list and the four totals on the main
 * thread. The Pay Now button stays invisible until at least one book has been read. Its click
 * compares the balance on screen with Common.wallet_bal to set Common.wallect_check_status, and
 * passes the payable text to PaymentAction.
 */
package com.valvora.Books;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.valvora.Books.adapter.CheckoutListViewAdapter;
import com.valvora.Books.bean.ContentBean;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The order before payment: the cart's books with their coupons (CheckoutListViewAdapter applies and removes them and
 * takes a book's price from the wallet), the total, GST, wallet balance and amount payable; Pay Now hands the
 * amount to PaymentAction.
 */
public class CheckoutActivity extends AppCompatActivity {

    /**
     * Public and static, so code outside the activity can write to these views; each onCreate
     * points them at the views of the newest instance.
     */
    public static TextView total_val, gst_value, total_payment_value, wallet_value;
    ArrayList<ContentBean> mCheckoutlist = new ArrayList<ContentBean>();
    ListView checkout_list;
    Button bd_paynow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.checkout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) findViewById(R.id.tvTitle)).setText("Checkout");
        ((ImageView) findViewById(R.id.ivBack)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        checkout_list = (ListView) findViewById(R.id.checkout_list);
        total_val = (TextView) findViewById(R.id.total_val);
        gst_value = (TextView) findViewById(R.id.gst_value);
        total_payment_value = (TextView) findViewById(R.id.total_payment_value);
        wallet_value = (TextView) findViewById(R.id.wallet_value);
        bd_paynow = (Button) findViewById(R.id.bd_paynow);
        // Kept hidden until onPostExecute knows the cart holds at least one book.
        bd_paynow.setVisibility(View.INVISIBLE);
        bd_paynow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the adapter lowers the shown balance when a book is paid from the wallet
                Common.wallect_check_status = wallet_value.getText().toString().equals(Common.wallet_bal) ? "no" : "yes";
                // The amount is the payable text as last shown, so any change the adapter wrote to
                // total_payment_value is what PaymentAction receives under "amt".
                Intent payment = new Intent(CheckoutActivity.this, PaymentAction.class);
                payment.putExtra("amt", total_payment_value.getText().toString());
                startActivity(payment);
            }
        });
        // Started after every view has been found, because onPostExecute writes to them.
        new DownloadJSON().execute();
    }

    private class DownloadJSON extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            LektzService service = new LektzService(CheckoutActivity.this);
            try {
                // The response carries its result as a JSON string under "output", which is parsed
                // a second time to reach "Result".
                JSONObject reward = new JSONObject(new JSONObject(service.userRewardDetails()).getString("output")).getJSONObject("Result");
                if (reward.getString("status").equals("success")) {
                    Common.wallet_bal = reward.getString("reward_cash");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                JSONObject result = new JSONObject(new JSONObject(service.viewcart()).getString("output")).getJSONObject("Result");
                Log.e("checkout==>> ", result.toString());
                if (result.getString("status").equalsIgnoreCase("success")) {
                    // onPostExecute shows the totals from these Common fields, not from the
                    // response.
                    Common.total_price = result.getString("total_price");
                    Common.total_payment = result.getString("total_payment");
                    // Fields read with optString fall back to a default when absent, while a
                    // missing getString field throws and ends the loop with the books read so far.
                    Common.total_gst = result.optString("total_gst", "0");
                    JSONArray cartInfo = result.getJSONArray("CartInfo");
                    for (int i = 0; i < cartInfo.length(); i++) {
                        JSONObject item = cartInfo.getJSONObject(i);
                        ContentBean bean = new ContentBean();
                        String discountAmt = item.getString("discountAmt");
                        // A book sells at discountAmt unless that is "0"; for example, price "200"
                        // with discountAmt "150" sells at 150, and with "0" at 200.
                        String sellingPrice = discountAmt.equals("0") ? item.getString("price") : discountAmt;
                        bean.setID(item.getString("id"));
                        bean.setImage_path(item.getString("image"));
                        bean.setName(item.getString("name"));
                        bean.setDiscountAmt(discountAmt);
                        bean.setDiscount_price(item.getString("discount_price"));
                        bean.setDiscount_percent(item.getString("discount_percent"));
                        bean.setOriginalPrice(item.getString("price"));
                        bean.setSellingPrice(sellingPrice);
                        bean.setGstAmt(item.optString("gstAmt", "0"));
                        bean.setFixedGst(item.optString("fixedGst", "0"));
                        // When the response has no net price, the net price is the selling price.
                        bean.setNetPrice(item.optString("netPrice", sellingPrice));
                        bean.setPublisher_id(item.optString("publisher_id"));
                        bean.setValvoraPublisherId(item.optString("valvoraPublisherId"));
                        bean.setCouponId(item.optString("couponId"));
                        bean.setCouponCode(item.optString("couponCode"));
                        // A book with no coupon status in the response is marked "Not Applied".
                        bean.setCouponStaus(item.optString("couponStatus", "Not Applied"));
                        mCheckoutlist.add(bean);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread after doInBackground, so the list filled in the background
            // is read only once it is complete.
            checkout_list.setAdapter(new CheckoutListViewAdapter(CheckoutActivity.this, R.layout.checkout_item, mCheckoutlist));
            total_val.setText(Common.total_price);
            gst_value.setText(Common.total_gst);
            total_payment_value.setText(Common.total_payment);
            wallet_value.setText(Common.wallet_bal);
            // Pay Now appears only when at least one book was parsed.
            bd_paynow.setVisibility(mCheckoutlist.isEmpty() ? View.INVISIBLE : View.VISIBLE);
        }
    }
}

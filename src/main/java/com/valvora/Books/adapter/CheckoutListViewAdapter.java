/*
 * Binds each checkout item to a row showing its cover, prices, GST, net amount, coupon controls
 * and a wallet checkbox. Ticking the wallet box recomputes that row's GST and net figures and
 * writes adjusted cart totals into the static views of CheckoutActivity, starting from the totals
 * held in Common. The coupon buttons start DownloadJson or deletecoupon; each task calls
 * LektzService on a background thread and parses the reply's output.Result object. When the task
 * finishes it shows the server message and restarts CheckoutActivity, which rebuilds the list. The
 * tasks read and write the public static fields of this class, so the click handlers must set
 * those fields before starting a task.
 */
package com.valvora.Books.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.valvora.Books.CheckoutActivity;
import com.valvora.Books.R;
import com.valvora.Books.bean.ContentBean;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;

import java.util.ArrayList;

import org.json.JSONObject;

public class CheckoutListViewAdapter extends ArrayAdapter<String> {
    public static String total_price;
    public static String total_price1;
    public static String promocodeAmt1;
    public static String wallet_amt1;
    public static String grandTotal1;
    public static String couponcode_value = "";
    public static String userId;
    /**
     * These are written by the background tasks and read in their onPostExecute, so they hold the
     * result of whichever task ran last.
     */
    public static String bookid, coupon_code_status, Error_Message;
    public static Boolean status_check = false;
    /**
     * Static, so every adapter instance shares the list assigned by the most recent constructor
     * call.
     */
    private static ArrayList<ContentBean> mRewardlist;
    Context mContext;
    LayoutInflater inflater;
    ContentBean libraryBean;
    private int layout;
    float sellingPriceFloat, fixedGstFloat;
    public static String str = "";

    Double sellingPriceAmount;
    Double totalPriceValue, sellingPriceValue, priceDifference, roundOff1;
    Double totalGstValue, gstAmountValue, gstDifference, roundOff2;
    Double totalPaymentValue, netPriceValue, paymentDifference, roundOff3;
    Double walletBalanceValue, walletDifference, roundOff4;
    public static String str1 = "";
    float num;
    Double netGstDifference;

    /**
     * The ArrayAdapter is built without the list, so its own storage stays empty; getCount and
     * getView use mRewardlist instead.
     */
    public CheckoutListViewAdapter(Context context, int layout, ArrayList<ContentBean> list) {
        super(context, layout);
        mRewardlist = list;
        this.mContext = context;
        this.layout = layout;
    }

    @Override
    public int getCount() {
        return mRewardlist.size();
    }

    /**
     * Every row reports id 0, so the list cannot tell rows apart by id.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        View v = convertView;
        // Views are inflated only when there is none to recycle; a recycled view brings its
        // ViewHolder through the tag, which avoids repeated findViewById lookups.
        if (v == null) {
            holder = new ViewHolder();
            LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(layout, null);
            holder.subject_name = (TextView) v.findViewById(R.id.subject_name);
            holder.close = (RelativeLayout)v.findViewById(R.id.close);
            holder.price = (TextView) v.findViewById(R.id.price_value);
            holder.old_price_value = (TextView) v.findViewById(R.id.old_price_value);
            holder.ivFileIcon = (ImageView) v.findViewById(R.id.ivFileIcon);
            holder.discount_value = (TextView) v.findViewById(R.id.discount_value);
            holder.gst_value_txt = (TextView) v.findViewById(R.id.gst_value_txt);
            holder.coupon_applied_text = (TextView)v.findViewById(R.id.coupon_applied_text);
            holder.coupon_delete = (ImageView) v.findViewById(R.id.coupon_delete);
            holder.coupon_code1 = (EditText) v.findViewById(R.id.coupon_code1);
            holder.coupon_apply1 = (Button) v.findViewById(R.id.coupon_apply1);
            holder.wallet_click = (CheckBox) v.findViewById(R.id.wallet_click);
            holder.ucash = (TextView) v.findViewById(R.id.ucash);
            holder.net_value_txt = (TextView)v.findViewById(R.id.net_value_txt);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        // libraryBean is a shared field that each bind overwrites, so the click handlers below
        // fetch the bean again by position instead of trusting it.
        libraryBean = mRewardlist.get(position);
        String image_path = libraryBean.getImage_path();
        Picasso.with(mContext).load(image_path).placeholder(R.drawable.book_loading)
                .error(R.drawable.book_loading).into(holder.ivFileIcon);
        holder.subject_name.setText(libraryBean.getName());
        holder.gst_value_txt.setText(libraryBean.getGstAmt());
        holder.net_value_txt.setText(libraryBean.getNetPrice());
        String publisher_id = libraryBean.getPublisher_id();
        String ucash_publisherId = libraryBean.getValvoraPublisherId();

        String discountAmt = libraryBean.getDiscountAmt();
        String discount_percent = libraryBean.getSellingPrice();
        String discount_percent1 = libraryBean.getDiscount_price();
        holder.price.setVisibility(View.VISIBLE);
        // With all three amounts equal to "0", no price is shown at all. With only discountAmt
        // equal to "0", the selling price is shown alone. Otherwise the original price is also
        // shown, struck through. The discount label stays hidden in every branch.
        if (discountAmt.equals("0") && discount_percent.equals("0") && discount_percent1.equals("0")){
            holder.price.setVisibility(View.GONE);
            holder.old_price_value.setVisibility(View.GONE);
            holder.discount_value.setVisibility(View.GONE);
        }else if (discountAmt.equalsIgnoreCase("0")){
            holder.price.setText("Rs " + libraryBean.getSellingPrice());
            holder.old_price_value.setVisibility(View.GONE);
            holder.discount_value.setVisibility(View.GONE);
        }else if (!discountAmt.equalsIgnoreCase("0")){
            holder.price.setText("Rs " + libraryBean.getSellingPrice());
            holder.old_price_value.setText("Rs " + libraryBean.getOriginalPrice());
            holder.discount_value.setText(libraryBean.getDiscount_percent()+"%  off");
            holder.old_price_value.setVisibility(View.VISIBLE);
            holder.discount_value.setVisibility(View.GONE);
        }
        // OR-ing the flag gives the same result on every bind, so recycled views do not pile up
        // flags.
        holder.old_price_value.setPaintFlags(holder.old_price_value.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.close.setVisibility(View.GONE);
        // The wallet option is offered only when the item's publisher id equals its wallet
        // publisher id. INVISIBLE keeps the space in the layout so rows stay aligned.
        if (publisher_id.equals(ucash_publisherId)){
            holder.wallet_click.setVisibility(View.VISIBLE);
            holder.ucash.setVisibility(View.VISIBLE);
        }else {
            holder.wallet_click.setVisibility(View.INVISIBLE);
            holder.ucash.setVisibility(View.INVISIBLE);
        }
        // Any status other than "Not Applied" (case ignored) is treated as an applied coupon, and
        // the code is shown with a delete icon in place of the entry field.
        if (libraryBean.getCouponStaus().equalsIgnoreCase("Not Applied")){
            holder.coupon_code1.setVisibility(View.VISIBLE);
            holder.coupon_apply1.setVisibility(View.VISIBLE);
            holder.coupon_applied_text.setVisibility(View.INVISIBLE);
            holder.coupon_delete.setVisibility(View.INVISIBLE);
        }else {
            holder.coupon_code1.setVisibility(View.INVISIBLE);
            holder.coupon_apply1.setVisibility(View.INVISIBLE);
            holder.coupon_applied_text.setVisibility(View.VISIBLE);
            holder.coupon_delete.setVisibility(View.VISIBLE);
            holder.coupon_applied_text.setText(libraryBean.getCouponCode());
        }
        // The user id is read from preferences with a default of 0 and stored statically, so
        // DownloadJson can send it later.
        userId = String.valueOf(AELUtil.getPreference(mContext, "UserId", 0));

        holder.wallet_click.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    boolean checked = ((CompoundButton) view).isChecked();
                    if (checked) {
                        libraryBean = mRewardlist.get(position);
                        // The regex drops the last dot and everything after it, keeping the
                        // whole-number part. For example, "199.50" becomes "199".
                        str = libraryBean.getSellingPrice().split("\\.[^\\.]*$")[0];
                        // If the balance contains a slash, it is reduced to the word characters
                        // after the last slash. Otherwise the string stays as it is.
                        str1 = Common.wallet_bal.replaceFirst(".*/(\\w+).*","$1");
                        // Adding 1 to both sides leaves the comparison unchanged. When the price
                        // is below the wallet balance, the wallet covers the book, so the row's
                        // GST and net amounts are shown as 0.
                        if ((Double.parseDouble(str)+1) < (Double.parseDouble(str1)+1)){
                            holder.gst_value_txt.setText("0");
                            holder.net_value_txt.setText("0");
                        }else {
                            try{
                                libraryBean = mRewardlist.get(position);
                                sellingPriceFloat = Float.parseFloat(libraryBean.getSellingPrice());
                                fixedGstFloat = Float.parseFloat(libraryBean.getFixedGst());
                                // Gives the fixed GST as a percentage of the selling price. For
                                // example, GST 18 on price 200 gives 9.0. A selling price of 0
                                // gives Infinity or NaN rather than an exception.
                                num = ((fixedGstFloat*100)/sellingPriceFloat);
                                holder.gst_value_txt.setText(String.valueOf(num));

                                // The row's net amount minus the whole wallet balance. This can be
                                // negative when the balance exceeds the net price.
                                netGstDifference = Double.parseDouble(libraryBean.getNetPrice())-Double.parseDouble(Common.wallet_bal);
                                holder.net_value_txt.setText(String.valueOf(netGstDifference));
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }

                        totalPriceValue = Double.parseDouble(Common.total_price);
                        sellingPriceValue = Double.parseDouble(libraryBean.getSellingPrice());
                        // The wallet can take off at most the selling price. For example, total
                        // 500, price 200 and wallet 150 give 500 - 150 = 350.
                        priceDifference = totalPriceValue - Math.min(sellingPriceValue, Double.parseDouble(Common.wallet_bal));
                        // Multiplying by 100, rounding and dividing by 100 rounds to two decimals.
                        // For example, 349.996 becomes 35000 and then 350.0.
                        roundOff1 = (double) Math.round(priceDifference * 100);
                        roundOff1 = roundOff1 / 100;


                        totalGstValue = Double.parseDouble(Common.total_gst);
                        gstAmountValue = Double.parseDouble(libraryBean.getGstAmt());
                        // The row's whole GST amount is taken off the cart GST, whatever the
                        // wallet balance is.
                        gstDifference = totalGstValue-gstAmountValue;
                        roundOff2 = (double) Math.round(gstDifference * 100);
                        roundOff2 = roundOff2 / 100;

                        totalPaymentValue = Double.parseDouble(Common.total_payment);
                        netPriceValue = Double.parseDouble(libraryBean.getNetPrice());
                        // Same capping as the price total, with the row's net price as the ceiling
                        // on the wallet deduction.
                        paymentDifference = totalPaymentValue - Math.min(netPriceValue, Double.parseDouble(Common.wallet_bal));
                        roundOff3 = (double) Math.round(paymentDifference * 100);
                        roundOff3 = roundOff3 / 100;

                        walletBalanceValue = Double.parseDouble(Common.wallet_bal);
                        sellingPriceAmount = Double.parseDouble(libraryBean.getSellingPrice());
                        // Whatever balance is left after paying for this book. For example, wallet
                        // 250 and price 200 leave 50.0, and wallet 150 and price 200 leave 0.0.
                        walletDifference = (walletBalanceValue - Math.min(walletBalanceValue, sellingPriceAmount));
                        roundOff4 = (double) Math.round(walletDifference * 100);
                        roundOff4 = roundOff4 / 100;

                        // These statics belong to CheckoutActivity, so the activity must already
                        // have set them before a click, or these calls throw and the outer catch
                        // swallows the error.
                        CheckoutActivity.total_val.setText(String.valueOf(roundOff1));
                        CheckoutActivity.gst_value.setText(String.valueOf(roundOff2));
                        CheckoutActivity.total_payment_value.setText(String.valueOf(roundOff3));
                        CheckoutActivity.wallet_value.setText(String.valueOf(roundOff4));
                    }else {
                        libraryBean = mRewardlist.get(position);
                        CheckoutActivity.total_val.setText(Common.total_price);
                        CheckoutActivity.gst_value.setText(Common.total_gst);
                        CheckoutActivity.total_payment_value.setText(Common.total_payment);
                        CheckoutActivity.wallet_value.setText(Common.wallet_bal);
                        holder.gst_value_txt.setText(libraryBean.getGstAmt());
                        holder.net_value_txt.setText(libraryBean.getNetPrice());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        holder.coupon_apply1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // A blank code only shows an alert. Whitespace alone passes this check and is
                // trimmed to empty before sending.
                if (holder.coupon_code1.getText().toString().equalsIgnoreCase("")) {
                    AELUtil.showAlert(mContext, "Please Enter Coupon Code");
                } else {
                    // bookid and couponcode_value are static fields that DownloadJson reads on its
                    // background thread, so they must be set before execute().
                    bookid = mRewardlist.get(position).getID();
                    couponcode_value = holder.coupon_code1.getText().toString();
                    new DownloadJson().execute();

                }

            }
        });
        holder.coupon_code1.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.equals(""))
                {
                }

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });

        holder.coupon_delete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                new android.app.AlertDialog.Builder(mContext)
                        .setTitle(mContext.getString(R.string.conform))
                        .setMessage(mContext.getString(R.string.are_you_sure))
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Looked up by position at confirm time, so the coupon belongs to
                                // the row that was tapped.
                                String couponId = mRewardlist.get(position).getCouponId();
                                new deletecoupon(couponId).execute();
                                // This redraws at once, while the removal is still running. The
                                // real refresh comes when deletecoupon restarts the activity.
                                notifyDataSetChanged();
                            }
                        }).setNegativeButton(mContext.getString(R.string.no), null).show();
            }
        });
        return v;
    }

    /**
     * Caches the row's child views. Its fields are assigned once, when the row is inflated.
     */
    public static class ViewHolder {
        TextView subject_name;
        RelativeLayout close;
        TextView price,old_price_value,gst_value_txt,discount_value,ucash;
        ImageView ivFileIcon, coupon_delete;
        TextView coupon_applied_text,net_value_txt;
        EditText coupon_code1;
        Button coupon_apply1;
        CheckBox wallet_click;
    }
    /**
     * Sends the entered coupon for the chosen book and, when the server does not report an error,
     * reloads the checkout screen.
     */
    public class DownloadJson extends AsyncTask<Void, Void, Void> {
        ProgressDialog mDialog;
        String mResponse;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mDialog = new ProgressDialog(mContext);
            // The dialog cannot be dismissed, which blocks repeated taps until the request ends.
            mDialog.setCancelable(false);
            mDialog.setMessage("Please wait..");
            mDialog.show();

        }

        @SuppressWarnings("rawtypes")
        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                LektzService service = new LektzService(mContext);
                // Uses the static userId, couponcode_value and bookid. A null in any of them
                // throws, and the catch below turns it into the "error" status.
                mResponse = service.checkout_couponCode(userId.trim(), couponcode_value.trim(), bookid.trim());

                JSONObject jsonObj1 = new JSONObject(mResponse);
                JSONObject jsonObj = jsonObj1.getJSONObject("output");

                // Expects the reply to have the form
                // {"output":{"Result":{"status":..,"ErrorMessage":..}}}. A missing key throws
                // JSONException.
                JSONObject object1 = jsonObj.getJSONObject("Result");
                coupon_code_status = object1.getString("status");
                Error_Message = object1.getString("ErrorMessage");


            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, whether network, parsing or a missing field, is reported as status
                // "error" with a generic retry message.
                coupon_code_status = "error";
                Error_Message = "Please try again";

            }
            return null;

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Checked before cancelling because the dialog may already have been dismissed.
            if (mDialog.isShowing())
                mDialog.cancel();


            // The server message is shown in both branches. Only a non-error status restarts the
            // activity.
            if (coupon_code_status.equalsIgnoreCase("error")) {
                AELUtil.showAlert(mContext, Error_Message);

            } else {
                AELUtil.showAlert(mContext, Error_Message);
                //refresh the cart list
                Intent shopping = new Intent(mContext, CheckoutActivity.class);
                // Restarting the activity and finishing this one rebuilds the list with the new
                // coupon state. The cast requires the adapter's context to be an Activity.
                mContext.startActivity(shopping);
                ((Activity) mContext).finish();

            }


        }
    }

    //Removes the applied coupon from the checkout page
    public class deletecoupon extends AsyncTask<Void, Void, Void> {
        /**
         * Holds the coupon id captured when the task is built, so the request does not depend on
         * shared state.
         */
        ProgressDialog mDialog;
        String mResponse = "", couponId = "";

        public deletecoupon(String couponId) {
            this.couponId = couponId;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mDialog = new ProgressDialog(mContext);
            mDialog.setCancelable(false);
            mDialog.setMessage("Please wait..");
            mDialog.show();

        }

        @SuppressWarnings("rawtypes")
        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                LektzService service = new LektzService(mContext);
                // The reply is parsed in the same output.Result form as in DownloadJson.
                mResponse = service.remove_coupon(couponId);

                JSONObject jsonObj1 = new JSONObject(mResponse);
                JSONObject jsonObj = jsonObj1.getJSONObject("output");

                JSONObject object1 = jsonObj.getJSONObject("Result");
                coupon_code_status = object1.getString("status");
                Error_Message = object1.getString("ErrorMessage");


            } catch (Exception e) {
                // On failure the status fields are not reset, so Error_Message still holds the
                // previous message.
                e.printStackTrace();

            }
            return null;

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (mDialog.isShowing())
                mDialog.cancel();

            //Refresh the coupon code status
            Toast.makeText(mContext, Error_Message, Toast.LENGTH_SHORT).show();
            // Whatever the result, the message is shown as a toast and CheckoutActivity is
            // restarted so the list reflects the server state.
            notifyDataSetChanged();

            Intent shopping = new Intent(mContext, CheckoutActivity.class);
            mContext.startActivity(shopping);
            ((Activity) mContext).finish();

        }
    }
}

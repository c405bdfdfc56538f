/*
 * Shows cart entries from a shared list of ContentBean as rows with a cover image, name, publisher
 * and a price block chosen from four price strings. Each row's close control asks for
 * confirmation. It then removes the entry from the list and starts a background request that
 * deletes that book from the server cart. A second task reloads the cart and writes its total into
 * CartActivity's total field. Both tasks show a non-cancelable progress dialog while they run, and
 * when the last entry is removed the screen relaunches CartActivity and finishes itself.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.valvora.Books.CartActivity;
import com.valvora.Books.R;
import com.valvora.Books.bean.ContentBean;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.Log;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CartListViewAdapter extends ArrayAdapter<String> {

	Context mContext;
	LayoutInflater inflater;

	private int layout;
	/**
	 * Static, so every instance of this adapter shares it; each constructor call replaces it with
	 * the caller's list reference, and getCount, getView and the removal handler all read it.
	 */
	private static ArrayList<ContentBean> mRewardlist;

	/**
	 * Holds the bean of the row bound most recently by getView and is overwritten on every call.
	 */
	ContentBean libraryBean;

	/**
	 * Dialog of the UpdateGrandTotal task, kept here so the confirmation handler can dismiss it
	 * when the cart becomes empty.
	 */
	private ProgressDialog mProgressDialog;

	public CartListViewAdapter(Context mContext, int layout,
			ArrayList<ContentBean> pRewardlist) {

		// The ArrayAdapter's own item store stays empty; rows come from mRewardlist through the
		// overridden getCount and getView.
		super(mContext, layout);

		mRewardlist = pRewardlist;
		this.mContext = mContext;
		this.layout = layout;
	}

	@Override
	public int getCount() {

		return mRewardlist.size();
	}

	@Override
	public long getItemId(int i) {

		return 0;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		ViewHolder holder = null;

		// Fresh rows are inflated and their child views looked up once; recycled rows reuse the
		// holder stored in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = ((LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(layout, null);
			holder.subject_name = (TextView) convertView
					.findViewById(R.id.subject_name);
			holder.close = (RelativeLayout) convertView
					.findViewById(R.id.close);

			holder.publised_by_value = (TextView) convertView
					.findViewById(R.id.publised_by_value);
			holder.price = (TextView) convertView.findViewById(R.id.price_value);
			holder.old_price_value = (TextView) convertView.findViewById(R.id.old_price_value);
			holder.ivFileIcon = (ImageView) convertView
					.findViewById(R.id.ivFileIcon);
			holder.discount_value = (TextView) convertView.findViewById(R.id.discount_value);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		libraryBean = mRewardlist.get(position);

		String image_path = libraryBean.getImage_path();

		Picasso.with(mContext).load(image_path).placeholder(R.drawable.book_loading).error(R.drawable.book_loading).into(holder.ivFileIcon);

		holder.subject_name.setText(libraryBean.getName());

		holder.publised_by_value.setText(libraryBean.getPublisherName());

		// The four price fields are compared as literal strings against "0", so they must be
		// non-null, and a value such as "0.00" counts as nonzero.
		String discountAmt = libraryBean.getDiscountAmt();
		String price = libraryBean.getPrice();
		String discount_price = libraryBean.getDiscount_price();
		String discount_percent = libraryBean.getDiscount_percent();

		if (discount_price.equals("0")) {
			holder.discount_value.setText(discount_price + "%"+" off");
		} else {
			holder.discount_value.setText("Rs. "+discount_price+ " off");
		}
		if (discountAmt.equals("0")) {
			holder.price.setText("Rs." + price);
		} else {
			holder.price.setText("Rs." + discountAmt);
		}
		// Visibility is reset first because a recycled row may still have these views hidden by
		// the item it showed before.
		holder.price.setVisibility(View.VISIBLE);
		holder.old_price_value.setVisibility(View.VISIBLE);
		holder.discount_value.setVisibility(View.VISIBLE);
		// Example: price "250" with the other three "0" takes the second branch, showing "Rs 250"
		// alone; discountAmt "200" with price "250" takes the third, showing "Rs 200" above a
		// struck-out "Rs 250" with the discount label hidden. With discountAmt "0" and
		// discount_price nonzero, no branch runs and the texts set above stand.
		if ((discountAmt.equals("0") && price.equals("0") && discount_price
				.equals("0"))) {
			holder.price.setVisibility(View.GONE);
			holder.old_price_value.setVisibility(View.GONE);
			holder.discount_value.setVisibility(View.GONE);
		} else if ((discountAmt.equals("0")) && (discount_price.equals("0")
				&& (discount_percent.equals("0"))&& (!price.equals("0")))) {
			holder.price.setText("Rs "+ libraryBean.getPrice());
			holder.old_price_value.setVisibility(View.GONE);
			holder.discount_value.setVisibility(View.GONE);
		}  else if ((!discountAmt.equalsIgnoreCase("0"))) {
			holder.price.setText("Rs "+ libraryBean.getDiscountAmt());
			holder.old_price_value.setText("Rs "+ libraryBean.getPrice());
			holder.discount_value.setText(libraryBean.getDiscount_percent()+"%"+"  off");
			holder.old_price_value.setVisibility(View.VISIBLE);
			holder.discount_value.setVisibility(View.GONE);
		}

		// OR-ing the flag leaves it set once, so repeated binds of a recycled row don't change it.
		holder.old_price_value.setPaintFlags(holder.old_price_value.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

		holder.close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder adb = new AlertDialog.Builder(mContext)
						.setTitle(mContext.getString(R.string.conform))
						.setMessage(mContext.getString(R.string.are_you_sure));
				adb.setPositiveButton((R.string.yes), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {


						// The id is read before removal, because afterwards this index refers to
						// the next entry.
						String book_id = mRewardlist.get(position).getId();

						mRewardlist.remove(position);

						deletecart deleteTask = new deletecart(book_id);
						// AsyncTask.execute queues tasks on one serial executor by default, so the
						// cart reload below runs after the delete request completes.
						deleteTask.execute();
						new UpdateGrandTotal().execute();
						// Both tasks' onPreExecute have already run inside execute, so both
						// dialogs exist here. The cast requires mContext to be an Activity.
						if(mRewardlist.size() <1){
							deleteTask.mProgressDialog.dismiss();
							mProgressDialog.dismiss();
							Intent listintent = new Intent(mContext, CartActivity.class);
							mContext.startActivity(listintent);

							((Activity) mContext).finish();
						}
					}
				});
				adb.setNegativeButton(mContext.getString(R.string.no), null);
				adb.show();
			}
		});

		return convertView;
	}

	public static class ViewHolder {

		TextView subject_name;

		TextView publised_by_value, price, old_price_value, discount_value;

		RelativeLayout close;

		ImageView ivFileIcon;
	}

	/**
	 * Sends a delete for one book id, reads output.Result.Message from the JSON reply, prints and
	 * ignores any failure, then dismisses its own dialog and refreshes the rows.
	 */
	private class deletecart extends AsyncTask<Void, Void, Void> {

		String response;
		String msg;
		String status = "";
		String error_msg = "";
		JSONObject mResult = null;
		private ProgressDialog mProgressDialog;
		String book_id;

		public deletecart(String book_id) {

			this.book_id = book_id;
		}

		protected void onPreExecute() {
			super.onPreExecute();

			mProgressDialog = new ProgressDialog(mContext);
			mProgressDialog.setTitle("Please wait");
			mProgressDialog.setMessage("Loading...");
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}

		protected Void doInBackground(Void... arg0) {

			response = new LektzService(mContext).deletecart(book_id);

			try {

				JSONObject object = new JSONObject(response);

				JSONObject output = object.getJSONObject("output");

				mResult = output.getJSONObject("Result");

				String st = mResult.getString("status");

				// msg receives the server's Message whatever the status is.
				if (st.equalsIgnoreCase("success")) {

					msg = mResult.getString("Message");

				} else {

					msg = mResult.getString("Message");

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;

		}

		protected void onPostExecute(Void result) {

			// dismiss the dialog

			if (mProgressDialog.isShowing()) {

				mProgressDialog.dismiss();
			}
			// Redraws the rows so the entry removed in the click handler disappears.
			notifyDataSetChanged();
		}
	}

	/**
	 * Fetches the whole cart again and, if Result.status is "success", writes total_payment into
	 * CartActivity's static total field.
	 */
	private class UpdateGrandTotal extends AsyncTask<Void, Void, Void> {

		String mResponse;

		protected void onPreExecute() {
			super.onPreExecute();

			// Assigns the adapter-level dialog, replacing any dialog an earlier run stored there.
			mProgressDialog = new ProgressDialog(mContext);
			mProgressDialog.setTitle("Please wait");
			mProgressDialog.setMessage("Loading...");
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}

		protected Void doInBackground(Void... arg0) {

			LektzService lektzService = new LektzService(mContext);

			mResponse = lektzService.viewcart();

			return null;
		}

		protected void onPostExecute(Void result) {

			// dismiss the dialog
			if (mProgressDialog.isShowing()) {

				mProgressDialog.dismiss();
			}

			try {

				JSONObject object = new JSONObject(mResponse);

				// output is read as a string and reparsed; JSONObject.getString returns a nested
				// object's JSON text, so this works whether output arrives as an object or as a
				// string.
				JSONObject output = new JSONObject(object.getString("output"));

				String result_data = output.getString("Result");

				Log.i("result_data==>> ", result_data);

				JSONObject resultObj = new JSONObject(result_data);

				if (resultObj.getString("status").equalsIgnoreCase("success")) {

					// The static TextView on CartActivity is null until that screen sets it; in
					// that case the total is not written and the rows are not refreshed here.
					if (CartActivity.total_price_value != null) {

						CartActivity.total_price_value.setText(resultObj.getString("total_payment"));

						notifyDataSetChanged();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}
}

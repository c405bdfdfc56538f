/*
 * Gathers bookmark and note data for the stored book from the local database, posts it to the
 * server in one call, then closes the hosting activity. A non-cancelable dialog covers the whole
 * run. The raw response is kept in a field so onPostExecute can parse it on the UI thread. The
 * context must be an Activity, because it is cast to one to finish.
 */
package com.valvora.Books.asyntask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.valvora.Books.R;
import com.valvora.Books.db.ReaderDB;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;

import org.json.JSONObject;

public class SyncDataWithServerAsyncTask extends AsyncTask<Void, Void, Void> {

	Context mContext;
	SharedPreferences preferences;
	ProgressDialog pdSync;
	String response;

	public SyncDataWithServerAsyncTask(Context mContext) {
		this.mContext = mContext;
		// Fetched once here. bookid and UserId are read from it in doInBackground, with "" and 0
		// when absent.
		preferences = AELUtil.getSharedPrefrenceInstance(mContext);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		pdSync = ProgressDialog.show(mContext, "", mContext.getResources().getString(R.string.sync));
		pdSync.setCanceledOnTouchOutside(false);
		pdSync.setCancelable(false);
	}

	@Override
	protected Void doInBackground(Void... params) {
		ReaderDB helper = new ReaderDB();
		JSONObject josnBookmark = helper.getBookmarkData(mContext, preferences.getString("bookid", ""),
				preferences.getInt("UserId", 0));
		// The notes query receives the bookmark JSON, and its result is the single object sent to
		// the server.
		JSONObject jsonObj = helper.getAddNotesData(mContext, preferences.getString("bookid", ""), josnBookmark);
		LektzService lektzService = new LektzService(mContext);
		response = lektzService.DataSyncWithServer(jsonObj.toString());
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		if (pdSync.isShowing()) {
			pdSync.dismiss();
		}
		// With a null response, nothing is parsed and the activity stays open.
		if (response != null) {
			try {
				JSONObject jobj = new JSONObject(response);
				String outputString = jobj.getString("output");
				JSONObject jobj1 = new JSONObject(outputString);
				String response1 = jobj1.getString("Result");
				JSONObject jobj2 = new JSONObject(response1);
				String status = jobj2.getString("status");
				// Both a success and any other status finish the activity. Only a parse exception
				// above leaves it open.
				if ("success".equalsIgnoreCase(status)) {
					((Activity) mContext).finish();
				} else {
					((Activity) mContext).finish();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}

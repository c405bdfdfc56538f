/*
 * Builds a highlight script for a search term off the UI thread and runs it in the given WebView.
 * A modal progress dialog stays up for the whole time, and a "search" flag is stored in shared
 * preferences once the script has been run.
 */
package com.valvora.Books.external;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.webkit.WebView;

import com.valvora.Books.search.searchString;
import com.valvora.Books.util.AELUtil;

public class Asyntask extends AsyncTask<Object, Void, String> {
	ProgressDialog dialog;
	String search, highJS;
	Context mContext;
	WebView webview;

	public Asyntask(Context context, String search, WebView webview) {
		this.mContext = context;
		this.search = search;
		this.webview = webview;
	}

	@Override
	protected String doInBackground(Object... params) {
		
		// The script is kept in a field because the return value is unused, and onPostExecute
		// reads highJS from the field instead.
		highJS=searchString.searchCallingFun(search);
		return "";
	}
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// Wrapping the script in an immediately invoked function keeps its variables out of the
		// page's global scope.
		webview.loadUrl("javascript:(function(){" + highJS + "})()");
		AELUtil.getSharedPrefrenceInstance(mContext).edit()
				.putBoolean("search", true).commit();
		if(dialog.isShowing()){
		dialog.dismiss();}
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// AsyncTask runs onPreExecute before doInBackground, so the dialog exists when
		// onPostExecute checks it.
		dialog = new ProgressDialog(mContext);
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
	}

	
}

/*
 * Builds highlight JavaScript for a search key off the main thread and then runs it in the
 * supplied WebView, with a progress dialog shown from start to finish.
 */
package com.valvora.Books.asyntask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.webkit.WebView;

import com.valvora.Books.external.SearchStringProcess;

public class SearchAsynTask extends AsyncTask<Void, Void, Void> {

	Context mContext;
	String search;
	String highJS;
	ProgressDialog dialog;
	WebView webview;

	public SearchAsynTask(Context context, String searchKey, WebView webView) {
		mContext = context;
		search = searchKey;
		webview = webView;
	}

	@Override
	protected Void doInBackground(Void... params) {

		// Only the string is built on the worker thread. The WebView is touched later in
		// onPostExecute, on the UI thread.
		highJS = SearchStringProcess.searchFunction(search);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		// The snippet is wrapped in an immediately invoked function, so it runs once in the page's
		// context.
		webview.loadUrl("javascript:(function(){" + highJS + "})()");
		if (dialog.isShowing()) {
			dialog.dismiss();
		}

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Created here, before the background work starts, because onPostExecute dismisses it
		// without a null check.
		dialog = new ProgressDialog(mContext);
		dialog.show();
	}
}

/*
 * Runs a full-text search over the chapters of a fixed-layout book and shows the hits in a dialog
 * with a text box, a result list, a progress bar and a stop button. FooTask reads the chapter
 * chosen by commCounter in the background, then loads it into the given WebView. Each finished
 * page gets an asset script injected, and that script reports matches back through the "interface"
 * bridge. GetSearchResults merges the per-chapter temp lists into shared lists, and the
 * chapterFinished callback moves commCounter on until the last entry of
 * FixedLayoutActivity.chapterURLs. Picking a hit stores page, text and highlight flag in static
 * Common fields and asks FixedLayoutActivity to show that chapter.
 */
package com.valvora.Books.search;

import com.valvora.Books.FixedLayoutActivity;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valvora.Books.FixedLayoutActivity;
import com.valvora.Books.R;
import com.valvora.Books.adapter.MyCustomBaseAdapter;
import com.valvora.Books.audiovideo.GetEpubAudioPathDetailsLogin;
import com.valvora.Books.audiovideo.GetEpubImagePathDetailsLogin;
import com.valvora.Books.audiovideo.GetEpubVideoPathDetailsLogin;
import com.valvora.Books.db.DBHelper;
import com.valvora.Books.external.DecryptionProcess;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.Log;
import com.valvora.Books.util.ReadFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Not itself an Activity: the Context it is given must be an Activity, because it is cast when
 * reading the display size and hiding the keyboard, and a FixedLayoutActivity when a result is
 * picked.
 */
public class TextHighlightFixedlayoutActivity {
	SharedPreferences prefs_Common;
	WebView webView;
	Context mContext;
	Iterator searchTextIterator, chapterIterator, pageNumIterator;
	String jsCode;
	EditText eTxt;
	boolean loaded = false;
	/**
	 * Reused and replaced on each pass of GetSearchResults; only the latest built entry is kept
	 * here.
	 */
	SearchResults currentResult = new SearchResults();
	ListView searchListView;
	/**
	 * Returned by GetSearchResults; each call appends to this same list object and returns it.
	 */
	ArrayList<SearchResults> results = new ArrayList<>();
	public String searchText = null;
	String pageVal;
	/**
	 * Static, so every instance shares it; setxy moves it and keeps it at 1 or more.
	 */
	public static int currentPageIndex = 1;
	public static String opsdummypath = "";
	/**
	 * Snippets wrapped as "... text ..." by setSearchTxt; the handler empties it after each
	 * chapter's results are merged.
	 */
	ArrayList<String> tempArraySearchTxt = new ArrayList<>();
	/**
	 * One 1-based chapter number per match, added by pageNumberFind; it is emptied together with
	 * tempArraySearchTxt.
	 */
	ArrayList<Integer> tempArrayYPos = new ArrayList<>();
	String result, alternate_word, alternate_word2;
	Button StopSreachBtn;
	ProgressBar pBar;
	/**
	 * Percentage of the WebView height left out of displayHeight; startSearch sets it from the
	 * screen size, and sizes under every threshold keep the previous value.
	 */
	int windiv = 10;
	int pgNum;
	TextView noSuchItem;
	private int displayWidth, displayHeight, htmltop;
	/**
	 * searchClicked guards the task.cancel calls, since task is null before the first search;
	 * pageBack is set by setSearchTxt and polled by PageBackTask.
	 */
	boolean finishTag = false, searchClicked = false, pageBack = false, searchClickEvent = false, pagedelay = false;
	/**
	 * 0-based chapter index per snippet, in the same order as tempArraySearchTxt; GetSearchResults
	 * pairs them.
	 */
	ArrayList<String> tempChapterArray = new ArrayList<>();
	/**
	 * Raw x and y positions of matches as reported by the script.
	 */
	ArrayList<Integer> XXArray = new ArrayList<>();
	ArrayList<Integer> YYArray = new ArrayList<>();
	GetEpubAudioPathDetailsLogin audioPathDetails;
	GetEpubVideoPathDetailsLogin videoPathDetails;
	GetEpubImagePathDetailsLogin imagePathDetails;
	FooTask task;
	int currentBookPage = 1;
	float scaleFactor;
	SharedPreferences.Editor edit_Common;
	String newbgColor, newtextColor;
	int unit_scroll_width = 0;
	int inValue = 0;
	int inValue1 = 0;
	int inValue2 = 0;
	int unit_scroll_height = 0;
	int mWebViewWidth = 0;
	int mWebViewHeight = 0;
	boolean fontsizeChanged = false;
	boolean brightnessClick = false;
	int html_unit_width = 0;
	int html_unit_height = 0;
	/**
	 * Instance lists that build up across chapters, while common.searchResults is a static list
	 * read by the result list and the click handler.
	 */
	common commonData = new common();
	/**
	 * Static index of the chapter being searched; startSearch resets it to 0 and each chapter
	 * hand-off adds 1.
	 */
	static int commCounter;

	/**
	 * Opens the search dialog at once with an empty, focused text box.
	 */
	public TextHighlightFixedlayoutActivity(Context context, WebView view) {
		webView = view;
		mContext = context;
		setStartSearch();
	}

	/**
	 * Opens the dialog with the text filled in and starts the search straight away.
	 */
	public TextHighlightFixedlayoutActivity(Context context, WebView view,
			String text) {
		webView = view;
		mContext = context;
		searchText = text;
		setStartSearch();
	}

	/**
	 * Builds and shows the dialog, wires the WebView for scripted search and installs the
	 * listeners. Storing -1 under "index" means that, until other code writes a chapter index
	 * there, a picked result is handled as lying in a different chapter.
	 */
	public void setStartSearch() {
		final Dialog dialog = new Dialog(mContext);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// A dim amount of 0 together with FLAG_DIM_BEHIND leaves the book page behind the dialog
		// undimmed.
		lp.dimAmount = 0.0f;
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialog.setTitle(R.string.search);
		dialog.setContentView(R.layout.search_disp);
		prefs_Common = mContext.getSharedPreferences("commonVariables",
				Context.MODE_PRIVATE);
		prefs_Common.edit().putInt("index", -1).commit();
		dialog.setCanceledOnTouchOutside(false);
		eTxt = (EditText) dialog.findViewById(R.id.findTxt);
		eTxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action starts a search; returning false lets the
				// editor's default handling run as well.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					keyBoardHide();
					searchText = eTxt.getText().toString();
					
					noSuchItem.setText("");
					if (searchText.length() != 0) {
						startSearch();
					} else
						AELUtil.showToast(mContext, "Please enter text");
				}
				return false;
			}
		});
		searchListView = (ListView) dialog.findViewById(R.id.searchList);
		pBar = (ProgressBar) dialog.findViewById(R.id.ProgressBar);
		StopSreachBtn = (Button) dialog.findViewById(R.id.stopBtn);
		pBar.setVisibility(View.INVISIBLE);
		StopSreachBtn.setVisibility(View.INVISIBLE);
		// JavaScript and the "interface" bridge must be set before any chapter loads, because the
		// injected script calls back through that bridge name.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new MyWebViewClient());
		webView.addJavascriptInterface(new JSInterface(), "interface");
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.setInitialScale(100);
		webView.getSettings().setLoadWithOverviewMode(false);
		webView.getSettings().setUseWideViewPort(false);
		noSuchItem = (TextView) dialog.findViewById(R.id.noItem);
		noSuchItem.setVisibility(View.INVISIBLE);
		result = "";
		StopSreachBtn.setOnClickListener(new stopSearchClass());
		dialog.show();

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message,JsResult result)
			{
				return super.onJsAlert(view, url, message, result);
			}
		});

		// Closing the dialog stops the chapter loader, but only once a search has set
		// searchClicked, so task is never touched while still null.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (searchClicked) {
					task.cancel(true);

				}
			}
		});
		searchListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int pos, long id) {
						dialog.dismiss();
						pgNum = 0;
						Common.SearchPageNumber = 0;
						Common.highFlag = true;
						Common.SearchTxtXPos = 0;
						Common.SearchTxtYPos = 0;
						prefs_Common = mContext.getSharedPreferences(
								"commonVariables", Context.MODE_PRIVATE);
						prefs_Common.edit();
						// The position indexes common.searchResults, the same list the adapter
						// shows, so both must stay in step.
						SearchResults data = common.searchResults.get(pos);
						Log.i("Content", data.getCityState());
						// cityState has the form "chapter-page": for example "3-4" gives
						// chapterIndex 3 and pageNumber 5.
						String[] Arrvalue = data.getCityState().split("-");
						int chapterIndex = Integer.parseInt(Arrvalue[0]);
						int pageNumber = Integer.parseInt(Arrvalue[1]) + 1;
						Log.i("chapterIndex: ", "pageNumber: " + chapterIndex
								+ "   " + pageNumber);
						Log.i("preferences.getInt",
								"" + prefs_Common.getInt("index", 0));
						((FixedLayoutActivity) mContext).showPage(chapterIndex);
						// Both branches set the same Common fields and cancel a running loader.
						// Only the same-chapter branch calls searchString.searchCallingFun
						// directly, to highlight the page that is already loaded.
						if (prefs_Common.getInt("index", 0) != chapterIndex) {
							Common.SearchPageNumber = pageNumber;
							Common.SearchText = searchText;
							Common.highFlag = true;
							if ((task != null)
									&& (task.getStatus() == AsyncTask.Status.RUNNING)) {
								task.cancel(true);
							}

						} else {
							Common.SearchPageNumber = pageNumber;
							Common.SearchText = searchText;
							Common.highFlag = true;
							if ((task != null)
									&& (task.getStatus() == AsyncTask.Status.RUNNING)) {
								task.cancel(true);
							}
							searchString.searchCallingFun(Common.SearchText);
						}
					}
				});
		eTxt.setFocusableInTouchMode(true);

		// Only a constructor-supplied text starts a search without the user pressing the search
		// key.
		if (searchText == null) {
			eTxt.requestFocus();
		} else {
			eTxt.setText(searchText);
			startSearch();
		}
	}

	/**
	 * Resets search state, chooses windiv from the screen size, works out displayHeight and
	 * displayWidth, and starts FooTask on chapter 0.
	 */
	private void startSearch() {
		searchClicked = true;
		commCounter = 0;
		pBar.setVisibility(View.VISIBLE);
		StopSreachBtn.setVisibility(View.VISIBLE);
		pageBack = false;
		result = "";
		common.searchResults.clear();
		commonData.searchTxtArryValue.clear();
		searchListView.invalidateViews();

		int displayHeightLocal = ((Activity) mContext).getWindowManager()
				.getDefaultDisplay().getHeight();
		int displayWidthLocal = ((Activity) mContext).getWindowManager()
				.getDefaultDisplay().getWidth();
		// Share of the page height left out of a search page, chosen by screen size
		if ((displayHeightLocal == 800 && displayWidthLocal == 1205)
				|| (displayHeightLocal == 1205 && displayWidthLocal == 800))
			windiv = 30;
		else if ((displayHeightLocal >= 800 && displayWidthLocal >= 1200)
				|| (displayHeightLocal >= 1200 && displayWidthLocal >= 800))
			windiv = 12;
		else if ((displayHeightLocal >= 800 && displayWidthLocal >= 480)
				|| (displayHeightLocal >= 480 && displayWidthLocal >= 800))
			windiv = 42;
		else if ((displayHeightLocal == 764 && displayWidthLocal == 480)
				|| (displayHeightLocal == 480 && displayWidthLocal == 764))
			windiv = 0;
		else if ((displayHeightLocal >= 480 && displayWidthLocal >= 320)
				|| (displayHeightLocal >= 320 && displayWidthLocal >= 480))
			windiv = 10;
		else if ((displayHeightLocal >= 320 && displayWidthLocal >= 240)
				|| (displayHeightLocal >= 240 && displayWidthLocal >= 320))
			windiv = 7;
		// Integer arithmetic: a 1000 px WebView with windiv 12 gives 1000 - 120 = 880. On a
		// 1280x800 screen the second test matches, so windiv is 12; on 854x480 the third matches,
		// giving 42.
		displayHeight = webView.getHeight() - (windiv * webView.getHeight())
				/ 100;
		displayWidth = webView.getWidth();
		// On a 764x480 screen both the chain (windiv 0) and these fixed sizes override the WebView
		// measurements.
		if ((displayHeightLocal == 764 && displayWidthLocal == 480)
				|| (displayHeightLocal == 480 && displayWidthLocal == 764)) {
			displayHeight = 780;
			displayWidth = 480;
		}

		task = new FooTask(webView, result);
		AELUtil.log("file://" + Common.strFixedLayoutContentsPath
				+ Common.arrFixedLayoutTOC.get(commCounter).getValue());
		// The URL argument is only logged and passed on; doInBackground builds its own path from
		// commCounter.
		task.execute("file://" + Common.strFixedLayoutContentsPath
				+ Common.arrFixedLayoutTOC.get(commCounter).getValue());

	}

	/**
	 * Stops the current chapter load and hides the progress UI; searchClicked goes false, so
	 * closing the dialog later does not cancel again.
	 */
	public class stopSearchClass implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			searchClicked = false;
			task.cancel(true);
			pBar.setVisibility(View.INVISIBLE);
			StopSreachBtn.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Created on the constructing thread, so bridge callbacks that post here run the chapter
	 * hand-off on that thread rather than on the bridge thread. Message 0 means a chapter is done.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == 0) {
				Log.i("handler", "handleMessage" + msg.what);
				// Not the last chapter: step commCounter, start the next load, merge the finished
				// chapter's hits, then clear the temp lists. The merge must come before the clear,
				// or those hits are lost.
				if (commCounter != FixedLayoutActivity.chapterURLs.length - 1) {
					Log.i("Hand_PBT", "inside if");
					common.searchResults.clear();
					commCounter += 1;
					task = new FooTask(webView, result);
					task.execute("file://" + FixedLayoutActivity.chapterURLs[commCounter].replace("\\", "/"));
					common.searchResults = GetSearchResults();
					Log.i("common.searchResults.size()----->>>","==" + common.searchResults.size());
					searchListView.setAdapter(new MyCustomBaseAdapter(mContext, common.searchResults));
					tempArraySearchTxt.clear();
					tempArrayYPos.clear();
				} else if (commCounter == FixedLayoutActivity.chapterURLs.length - 1) {
					Log.i("PBT", "inside else if");
					Log.i("commCounter----->>>",commCounter + "==" + FixedLayoutActivity.chapterURLs.length);
					common.searchResults.clear();
					common.searchResults = GetSearchResults();
					searchListView.setAdapter(new MyCustomBaseAdapter(mContext, common.searchResults));
					if (common.searchResults.size() == 0) {
						AELUtil.showToast(mContext, mContext.getResources().getString(R.string.noresult));
						noSuchItem.setVisibility(View.VISIBLE);
						noSuchItem.setText(mContext.getResources().getString(R.string.noresult));
					}
					pBar.setVisibility(View.INVISIBLE);
					StopSreachBtn.setVisibility(View.INVISIBLE);
				}
			}
			return true;
		}
	});
	/**
	 * Waits for setSearchTxt to set pageBack, then performs the same chapter hand-off as the
	 * handler on the UI thread.
	 */
	private class PageBackTask extends
			AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			try {
				// The do-while sleeps at least once, for 1.5 seconds, even if pageBack is already
				// true.
				do {
					Thread.sleep(1500);
				} while (pageBack == false);
			} catch (Exception e) {
				Log.i("Async", e.getMessage());
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			if (commCounter != FixedLayoutActivity.chapterURLs.length - 1) {

				Log.i("PBT", "inside if");
				common.searchResults.clear();
				commCounter += 1;
				task = new FooTask(webView, TextHighlightFixedlayoutActivity.this.result);
				task.execute("file://" + FixedLayoutActivity.chapterURLs[commCounter].replace("\\","/"));
				common.searchResults = GetSearchResults();
				Log.i("Search Result----->>>", common.searchResults + "");
				searchListView.setAdapter(new MyCustomBaseAdapter(mContext,common.searchResults));
				tempArraySearchTxt.clear();
				tempArrayYPos.clear();
			} else if (commCounter == FixedLayoutActivity.chapterURLs.length - 1) {
				Log.i("PBT", "inside else if");
				common.searchResults.clear();
				common.searchResults = GetSearchResults();
				searchListView.setAdapter(new MyCustomBaseAdapter(mContext,common.searchResults));
				if (common.searchResults.size() == 0) {
					AELUtil.showToast(mContext, mContext.getResources().getString(R.string.noresult));
					noSuchItem.setVisibility(View.VISIBLE);
					noSuchItem.setText(mContext.getResources().getString(R.string.noresult));
				}
				pBar.setVisibility(View.INVISIBLE);
				StopSreachBtn.setVisibility(View.INVISIBLE);
			}

		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private class FooTask extends AsyncTask<String, Void, String> {
		/**
		 * resultwebView starts as the text passed in and is replaced by the chapter HTML once the
		 * load finishes.
		 */
		private final WebView resultView;
		String resultwebView = "";

		public FooTask(WebView result, String resultText) {
			resultView = result;
			resultwebView = resultText;

		}

		@Override
		protected String doInBackground(String... args) {
			prefs_Common = mContext.getSharedPreferences("commonVariables",
					Context.MODE_PRIVATE);
			File ffdata = new File("file://" + Common.strFixedLayoutContentsPath
					+ Common.arrFixedLayoutTOC.get(commCounter).getValue());
			String content = "";
			if (prefs_Common.getString("aelid", "").length() > 0) {
				FileInputStream fis = null;
				// If the file is missing, fis stays null and is still handed to the decryption
				// call.
				try {
					fis = new FileInputStream(ffdata);
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
				}

				DecryptionProcess dec = new DecryptionProcess();
				content = dec.DecryptionProcessEpub(mContext, fis,
						prefs_Common.getString("aelid", "")+"AelCreaM");
			} else {
				ReadFile rf = new ReadFile();
				content = rf.getFileSideContent(
						Common.strFixedLayoutContentsPath
								+ Common.arrFixedLayoutTOC.get(commCounter).getValue())
						.replace("href=\"#",
								"href=\"" + ffdata.getName() + "#");
			}

			return content;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(resultwebView);
			resultwebView = result;

			prefs_Common = mContext.getSharedPreferences("commonVariables",
					Context.MODE_PRIVATE);
			File ffdata = new File(urldecodertext(Common.strFixedLayoutContentsPath
					+ Common.arrFixedLayoutTOC.get(commCounter).getValue()));
			resultView.loadDataWithBaseURL("file://" + ffdata.getParent() + "/",
					resultwebView, "text/html", "UTF-8", null);
			
		}
	}

	/**
	 * Decodes the path as UTF-8 URL encoding, turning %xx sequences and '+' into characters. It
	 * returns "" if the encoding is not supported.
	 */
	public String urldecodertext(String Url) {
		String decoderUrl;
		try {
			decoderUrl = URLDecoder.decode(Url, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			decoderUrl = "";
		}
		return decoderUrl;
	}

	public class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, final String url) {
			// Appends a script tag for the asset searchselectedtext.js to the head. Loading that
			// script is what starts the per-page search callbacks below.
			scriptInjection = "javascript:{"
					+ "var script = document.createElement('script');"
					+ "script.type = 'text/javascript';"
					+ "script.src = 'file:///android_asset/"
					+ "searchselectedtext.js';"
					+ "document.getElementsByTagName('head').item(0).appendChild(script); };";
			// Wrapped in an immediately called function so the statements run as one javascript:
			// URL.
			webView.loadUrl("javascript:(function(){" + scriptInjection + "})()");
			super.onPageFinished(view, url);

		}
	}

	/**
	 * Rebuilt on every finished page and kept only for the next injection.
	 */
	String scriptInjection;

	public class MyWebChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result)

		{
			return super.onJsAlert(view, url, message, result);
		}
	}

	/**
	 * Hides the soft keyboard using the window token of the Activity's currently focused view.
	 */
	public void keyBoardHide() {
		final InputMethodManager imm = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(((Activity) mContext).getCurrentFocus()
				.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

	}

	/**
	 * Bridge methods called by the injected script; WebView runs them on its own background
	 * thread, not the UI thread.
	 */
	@SuppressLint("NewApi")
	final class JSInterface {
		 @JavascriptInterface
		public String getSearchDone() {
			return searchText;
		}

		@SuppressLint("NewApi")
		@JavascriptInterface
		public void setxy(int setPageNumber) {
			int htmlY = htmltop;
			boolean nagativeScroll = false;
			if (htmltop < 0) {
				htmltop = htmltop * (-1);
				nagativeScroll = true;
			}
			int pageNum = 0;
			if ((webView.getHeight() - 30) < htmltop) {
				double pageCounter = (htmltop) / (double) (webView.getHeight() - 30);
				pageNum = (int) Math.ceil(pageCounter);
			}
			if ((htmltop % (webView.getHeight() - 30)) > 0 && nagativeScroll)
				pageNum -= 1;
			if (pageNum > 0)
				currentPageIndex -= pageNum;
			else if (pageNum == 0)
				currentPageIndex++;
			Log.i("SetXY 8", currentPageIndex + "");
			if (currentPageIndex <= 0)
				currentPageIndex = 1;
		}

		@SuppressLint("NewApi")
		@JavascriptInterface
		public void logRect(int left, int top, int right, int bottom) {
			Log.i("logRect", left + "*" + top + "*" + right + "*" + bottom);
			htmltop = top;
		}

		@SuppressLint("NewApi")
		@JavascriptInterface
		public void pageNumberFind(int xVal, int yVal) {
			int pgVal = yVal/(webView.getHeight() - 30);
			double pageNoValue = (float) yVal / (webView.getHeight() - 30);
			Log.i("webView.getHeight()+ pageValue - XPos - YPos -adjust",
					webView.getHeight() + " " + pgVal + "-" + xVal + "-" + yVal + "-" + pageNoValue);
			
			XXArray.add(xVal);
			YYArray.add(yVal);
			tempArrayYPos.add(commCounter + 1);
		}

		@JavascriptInterface
		public void chapterFinished() {

			Log.i("chapterFinished", commCounter + "");
			
			handler.sendEmptyMessage(0);
		}

		@JavascriptInterface
		public void setSearchTxt(String pageInfo) {

			if (pageInfo.equals("0"))
				pageBack = true;
			else {
				pageVal = "... " + pageInfo + " ...";
				Log.i("pageInfo::", pageInfo + "");
				tempArraySearchTxt.add(pageVal);
				tempChapterArray.add(String.valueOf(commCounter));
				commonData.chapterindexArryValue.add(commCounter);
				pageBack = true;
			}
		}

	}

	/**
	 * First pairs the new snippets with their chapter numbers, stopping at the shorter list, and
	 * appends them to the shared lists. It then walks those lists with tempChapterArray, building
	 * a SearchResults for every position all three share. Example: a hit while commCounter is 2
	 * gives cityState "2-3". Any exception is swallowed and results is returned as it stands.
	 */
	public synchronized ArrayList<SearchResults> GetSearchResults() {
		try {
			Iterator SearchTextIterator = tempArraySearchTxt.iterator();
			Iterator<Integer> pageIterator = tempArrayYPos.iterator();

			while (SearchTextIterator.hasNext() && pageIterator.hasNext()) {

				commonData.searchTxtArryValue.add(SearchTextIterator.next().toString());
				commonData.pageNumArrayValue.add(pageIterator.next());
			}
			Log.i("GetSearchResult", tempArraySearchTxt.size() + "  "+ tempArrayYPos.size());
			searchTextIterator = commonData.searchTxtArryValue.iterator();
			chapterIterator = tempChapterArray.iterator();
			pageNumIterator = commonData.pageNumArrayValue.iterator();

			while (searchTextIterator.hasNext()
					&& chapterIterator.hasNext()
					&& pageNumIterator.hasNext()) {

				currentResult = new SearchResults();
				String searchedName = searchTextIterator.next() .toString();
				currentResult.setName(searchedName);
				currentResult.setCityState(chapterIterator.next() + "-" + pageNumIterator.next());
				results.add(currentResult);
			}

		} catch (Exception e) {
		}
		return results;
	}

	public class JavaScriptInterface {

		Context mContext;

		/** Instantiate the interface and set the context */
		JavaScriptInterface(Context c) {
			mContext = c;
		}

		public void showToast(String toast) {

		}

		public void showToastImage(String toast) {

		}

		public void showToastAudio(String toast) {

		}
	}

	private int selectFileId() {

		// Opens the "epub" database at version 35 and reads the highest fileid in openedfiles. The
		// result is 0 when the cursor has no rows or any step throws; the cursor and database are
		// closed only on the success path.
		DBHelper dbHelper = new DBHelper(mContext, "epub", null, 35);
		SQLiteDatabase sampleDB = dbHelper.getReadableDatabase();
		Cursor cursor;
		int fileidpage = 0;
		try {
			cursor = sampleDB.rawQuery(
					"select max(fileid) from openedfiles", null);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				fileidpage = cursor.getInt(0);
			}
			cursor.close();
			sampleDB.close();
		} catch (Exception e) {
		}
		return fileidpage;
	}

	private void delete(String path1) {
	}

}

/*
 * Searches every chapter of the open EPUB for a phrase and lists the hits in a dialog. startSearch
 * loads each chapter from EpubReaderActivity.links, in turn, into the given WebView through
 * FooTask. MyWebViewClient then applies the column layout and adds a search script. Page scripts
 * call back through JSInterface, registered as "interface", to record snippets and page numbers.
 * chapterFinished posts message 0, and the handler h merges the collected hits into
 * common.searchResults and loads the next chapter by advancing the static commCounter. Tapping a
 * hit parses its "chapter-page" label, sets the shared Common fields and makes EpubReaderActivity
 * reload that chapter or jump to the page.
 */
package com.valvora.Books.search;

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

import com.valvora.Books.EpubReaderActivity;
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
import com.valvora.Books.util.Theme;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class TextHighlightActivity {

	/**
	 * Index into EpubReaderActivity.links of the chapter being searched; startSearch resets it to
	 * 0, the handler advances it, and each recorded snippet is tagged with it as its chapter
	 * index.
	 */
	static int commCounter;
	WebView webView;
	String pageVal;
	/**
	 * currentBookPage is the book-wide page that setxy derives from the in-chapter page and the
	 * chapter's "from" entry in ChapterPageCount.
	 */
	int pgNum, currentBookPage = 1, mWebViewWidth, mWebViewHeight;
	/**
	 * htmltop holds the left value last passed to logRect and is consumed by the next setxy call.
	 */
	private int displayWidth, displayHeight, htmltop;
	Iterator searchTextIterator;
	/**
	 * Page within the current chapter as computed by setxy, 1-based after clamping.
	 */
	public static int currentPageIndex = 1;
	Iterator chapterNameIterator;
	Context mContext;
	Iterator pageNumIterator;
	EditText eTxt;
	public static String opsdummypath = "";
	String result;
	SharedPreferences prefs_Common;
	SharedPreferences.Editor edit_Common;
	float fontScale;
	String pageStyleScript, searchScriptLoader;
	boolean loaded = false;
	ProgressBar pBar;
	Button StopSreachBtn;
	ListView searchList;
	String alternate_word, alternate_word2, newbgColor, newtextColor;
	GetEpubAudioPathDetailsLogin audioPathDetails;
	GetEpubVideoPathDetailsLogin videoPathDetails;
	GetEpubImagePathDetailsLogin imagePathDetails;
	TextView noSuchItem;
	boolean pageBack = false;
	/**
	 * Null means the dialog waits for typed input; a value passed to the constructor starts the
	 * search at once.
	 */
	public String searchText = null;
	// percentage of the view height left out of the display height
	int windiv = 10;
	boolean finishTag = false;
	boolean searchClicked = false;
	boolean searchClickEvent = false;
	boolean pagedelay = false;
	int unit_scroll_width = 0;
	int scanIndex = 0;
	int scanIndex1 = 0;
	int scanIndex2 = 0;
	/**
	 * Reused slot for the SearchResults object being built in GetSearchResults.
	 */
	SearchResults currentResult = new SearchResults();
	/**
	 * GetSearchResults appends to this same list and returns it, so entries persist across calls.
	 */
	ArrayList<SearchResults> results = new ArrayList<SearchResults>();
	private Handler handler;
	FooTask task;
	/**
	 * Snippet texts, page numbers and chapter indexes filled by the JavaScript callbacks;
	 * GetSearchResults pairs them by position.
	 */
	ArrayList<String> tempArraySearchTxt = new ArrayList<String>();
	ArrayList<Integer> tempArrayYPos = new ArrayList<Integer>();
	ArrayList<String> tempChapterArray = new ArrayList<String>();
	/**
	 * X and Y offsets reported to pageNumberFind; they are only appended.
	 */
	ArrayList<Integer> XXArray = new ArrayList<Integer>();
	ArrayList<Integer> YYArray = new ArrayList<Integer>();
	int unit_scroll_height = 0;
	boolean fontsizeChanged = false;
	boolean brightnessClick = false;
	int html_unit_width = 0, html_unit_height = 0;
	/**
	 * Holds the cumulative snippet, page and chapter lists that GetSearchResults reads.
	 */
	common searchData = new common();
	
	/**
	 * Shows the search dialog immediately and waits for the user to type a phrase.
	 */
	public TextHighlightActivity(Context mContext, WebView webView) {
		this.webView = webView;
		this.mContext = mContext;
		setStartSearch();
	}
	/**
	 * Same as the other constructor, but fills in searchText and starts searching without waiting
	 * for input.
	 */
	public TextHighlightActivity(Context mContext, WebView webView,String searchText) {
		this.webView = webView;
		this.mContext = mContext;
		this.searchText=searchText;
		setStartSearch();
	}

	/**
	 * Builds and shows the dialog, wires the search field, stop button, dismiss and result-click
	 * listeners, and configures the hidden WebView used for scanning chapters.
	 */
	public void setStartSearch() {
		final Dialog dialog = new Dialog(mContext);
		WindowManager.LayoutParams lpm = dialog.getWindow().getAttributes();
		// FLAG_DIM_BEHIND is set with a zero dim amount, so the reader stays visible and undimmed
		// behind the dialog.
		lpm.dimAmount = 0.0f;
		dialog.getWindow().setAttributes(lpm);
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		dialog.setTitle(R.string.search);
		dialog.setContentView(R.layout.search_disp);
		// The Handler binds to the looper of the thread running this method, so chapterFinished,
		// which JavaScript invokes off that thread, hands control back here.
		handler = new Handler(h);

		prefs_Common = mContext.getSharedPreferences("commonVariables", 0);
		// Writing -1 makes the comparison in the result click handler differ from every chapter
		// index of 0 or more unless another component stores the open chapter under this key.
		prefs_Common.edit().putInt("index", -1).commit();
		dialog.setCanceledOnTouchOutside(false);

		eTxt = (EditText) dialog.findViewById(R.id.findTxt);
		eTxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
				// Only the keyboard's search action starts a scan; returning false still lets the
				// default editor handling run.
				if (arg1 == EditorInfo.IME_ACTION_SEARCH) {

					AELUtil.log("SEARCH: 1 : "+searchText);
					
					keyBoardHide();

					// The typed text replaces any text given to the constructor.
					searchText = eTxt.getText().toString();
					noSuchItem.setText("");
					if (searchText.length() != 0) {
						
						startSearch();

					} else {
						AELUtil.showToast(mContext, "Please enter text");
					}
				}
				return false;
			}
		});
		searchList = (ListView) dialog.findViewById(R.id.searchList);
		pBar = (ProgressBar) dialog.findViewById(R.id.ProgressBar);
		StopSreachBtn = (Button) dialog.findViewById(R.id.stopBtn);
		pBar.setVisibility(TextView.INVISIBLE);
		StopSreachBtn.setVisibility(TextView.INVISIBLE);
		// JavaScript must be on for the injected layout and search scripts, and a scale of 100
		// without wide viewport keeps one CSS column equal to the view width used in setxy.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new MyWebViewClient());
		webView.addJavascriptInterface(new JSInterface(), "interface");
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.setInitialScale(100);
		webView.getSettings().setLoadWithOverviewMode(false);
		webView.getSettings().setUseWideViewPort(false);

		noSuchItem = (TextView) dialog.findViewById(R.id.noItem);
		noSuchItem.setVisibility(TextView.INVISIBLE);
		result = "";

		StopSreachBtn.setOnClickListener(new stopSearchClass());
		dialog.show();


		// Uses the reader's font size so columns break at the same places as in the reader.
		webView.getSettings().setDefaultFontSize(EpubReaderActivity.fontSize);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}
		});
		
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				
				// searchClicked guards the cancel: it is false before any search and after the
				// stop button has already cancelled.
				if(searchClicked)
				{
					task.cancel(true);
				}
			}
		});

		searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {

				dialog.dismiss();
				pgNum = 0;
				Common.SearchPageNumber = 0;
				Common.highFlag = true;
				Common.SearchTxtXPos = 0;
				Common.SearchTxtYPos = 0;
				prefs_Common = mContext.getSharedPreferences("commonVariables",
						0);
				prefs_Common.edit();

				// pos indexes common.searchResults, the list bound to the adapter in the handler.
				SearchResults sr = common.searchResults.get(pos);

				Log.i("Content", sr.getCityState());
				// the entry holds "chapterIndex-pageNumber"
				String chapterSearchIndex = sr.getCityState();
				// A label like "3-17" becomes "3*17" and splits into chapterIndex 3 and pageNumber
				// 17.
				String str = chapterSearchIndex.replace("-", "*");
				String[] aaray = str.split("\\*");
				int chapterIndex = Integer.parseInt(aaray[0]);
				int pageNumber = Integer.parseInt(aaray[1]);
				// Converts a book-wide page into one within the chapter when it lies in the
				// chapter's from..end range: with from 12 and end 20, page 17 becomes 5; pages
				// outside the range are left as they are.
				if(EpubReaderActivity.ChapterPageCount.size() != 0)
				{
					if((chapterIndex< EpubReaderActivity.ChapterPageCount.size())){
					HashMap<String, Integer>  page_count_hm = EpubReaderActivity.ChapterPageCount.get(chapterIndex);
					 int form_count =  page_count_hm.get("from");
					 int end_count = page_count_hm.get("end");
					 if(form_count <= pageNumber && end_count>=pageNumber){
						if( pageNumber >= form_count)
						pageNumber -= form_count;
						else
							pageNumber = form_count - pageNumber;
						 
					 }
				}
				}
				 
				 // Makes the page 1-based: page 17 in a chapter starting at 12 ends up as 6, and
				 // page 12 becomes 1.
				 pageNumber=pageNumber+1;
				Log.i("chapterIndex: ", "pageNumber: " + chapterIndex + "   "
						+ pageNumber);
				Log.i("preferences.getInt",
						"" + prefs_Common.getInt("index", 0));
				// Another chapter: the target page and text are put in Common before
				// reloadWebView, and the reader's page count is reset so it opens the chapter
				// fresh at that page.
				if (prefs_Common.getInt("index", 0) != chapterIndex) {
					Common.SearchPageNumber = pageNumber;
					Common.SearchText=searchText;
					Common.highFlag = true;
					if (task != null) {
						if (task.getStatus() == AsyncTask.Status.RUNNING) {
							task.cancel(true);
						}
					}
					((EpubReaderActivity) mContext).pageCount = 0;
					EpubReaderActivity.currentPageIndex = Common.SearchPageNumber;
					((EpubReaderActivity) mContext).index = chapterIndex;
					((EpubReaderActivity) mContext).reloadWebView();
				} else {
					Common.SearchPageNumber = pageNumber;
					Common.SearchText=searchText;
					Common.highFlag = true;

					EpubReaderActivity.currentPageIndex = pageNumber;
					if (task != null) {
						if (task.getStatus() == AsyncTask.Status.RUNNING) {
							task.cancel(true);
						}
					}
					// Same chapter: runs the search script in the reader's own view to highlight
					// the text, then jumps straight to the page without a reload.
					String script = searchString
							.searchCallingFun(Common.SearchText);
					((EpubReaderActivity) mContext).wvERRenderView
							.loadUrl("javascript:(function(){" + script + "})()");
					((EpubReaderActivity) mContext)	.goToPage(EpubReaderActivity.currentPageIndex);
				}
			}
		});
		eTxt.setFocusableInTouchMode(true);
		// With no preset text, the field takes focus for typing; otherwise it is prefilled and the
		// search starts at once.
		if(this.searchText == null)
		{
			eTxt.requestFocus();
		}
		else
		{
			eTxt.setText(this.searchText);
			startSearch();
		}
	}

	/**
	 * Resets all result state, sizes the scan area from the screen and starts loading chapter 0;
	 * the rest of the chapters follow through the handler.
	 */
	private void startSearch() {
		
		AELUtil.log("SEARCH: 2 : startSearch");
		searchClicked = true;
		commCounter = 0;

		pBar.setVisibility(TextView.VISIBLE);
		StopSreachBtn.setVisibility(TextView.VISIBLE);
		pageBack = false;
		result = "";
		common.searchResults.clear();
		searchData.searchTxtArryValue.clear();
		searchList.invalidateViews();

		int height = ((Activity) mContext).getWindowManager()
				.getDefaultDisplay().getHeight();
		int width = ((Activity) mContext).getWindowManager()
				.getDefaultDisplay().getWidth();

		// The first matching branch sets windiv: 1280x800 hits the second branch (12), 800x480 the
		// third (42) and 764x480 falls through to the fourth (0); 07 is an octal literal equal to
		// 7.
		if ((height == 800 && width == 1205)
				|| (height == 1205 && width == 800)) {
			windiv = 30;
		} else if ((height >= 800 && width >= 1200)
				|| (height >= 1200 && width >= 800)) {
			windiv = 12;
		} else if ((height >= 800 && width >= 480)
				|| (height >= 480 && width >= 800)) {
			windiv = 42;
		} else if ((height == 764 && width == 480)
				|| (height == 480 && width == 764)) {
			windiv = 0;
		} else if ((height >= 480 && width >= 320)
				|| (height >= 320 && width >= 480)) {
			windiv = 10;
		} else if ((height >= 320 && width >= 240)
				|| (height >= 240 && width >= 320)) {
			windiv = 07;

		}
		// Takes windiv percent off the view height with integer maths: a 1000 px view with windiv
		// 12 gives 1000 - 120 = 880.
		displayHeight = webView.getHeight() - ((windiv * webView.getHeight()) / 100);
		displayWidth = webView.getWidth();
		// 764x480 screens use a fixed size instead of the measured view.
		if ((height == 764 && width == 480)
				|| (height == 480 && width == 764)) {
			displayHeight = 780;
			displayWidth = 480;
		}

		Log.i("Search Font size", "" + EpubReaderActivity.fontSize);
		Log.i("Search Font size", "" + EpubReaderActivity.fontSize);
		Log.i("Search Font size Aftr if part", "" + EpubReaderActivity.fontSize);
		Log.i("<----------Search Tag---------->", "" + EpubReaderActivity.columnGap);
		Log.i("<----------Search Tag webView.getWidth()----------->", "" + webView.getWidth());
		Log.i("<----------Search Tag webView.getHeight()---------->", "" + webView.getHeight());
		// The URL given to execute is not read; doInBackground loads links[commCounter] itself.
		task = new FooTask(webView, result);
		task.execute("file://"+ EpubReaderActivity.links[commCounter].replace("\\","/"));
	}

	/**
	 * Copies the pending snippet and page pairs into searchData, stopping at the shorter list,
	 * then builds one SearchResults per snippet, labelled "chapter-page" such as "3-17". Each call
	 * walks the lists from their first element. Any exception is swallowed and the list built so
	 * far is returned. synchronized keeps it from running twice at once on this object.
	 */
	public synchronized ArrayList<SearchResults> GetSearchResults() {

		try {

			Iterator it = tempArraySearchTxt.iterator();
			Iterator it2 = tempArrayYPos.iterator();
			while (it.hasNext() && it2.hasNext()) {
				searchData.searchTxtArryValue.add(it.next().toString());
				searchData.pageNumArrayValue.add((Integer) it2.next());
			}

			Log.i("GetSearchResult", tempArraySearchTxt.size() + "  "
					+ tempArrayYPos.size());

			searchTextIterator = searchData.searchTxtArryValue.iterator();
			chapterNameIterator = tempChapterArray.iterator();
			pageNumIterator = searchData.pageNumArrayValue.iterator();
			while (searchTextIterator.hasNext()
					&& chapterNameIterator.hasNext()
					&& pageNumIterator.hasNext()) {
				currentResult = new SearchResults();
				currentResult.setName(searchTextIterator.next().toString());
				currentResult.setCityState(chapterNameIterator.next() + "-"
						+ pageNumIterator.next());

				results.add(currentResult);
			}

		} catch (Exception E) {

		}

		return results;
	}

	public void keyBoardHide() {
		// Hides the soft keyboard using the window token of the view that currently has focus in
		// the activity.
		InputMethodManager imm = (InputMethodManager) mContext
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(((Activity) mContext).getCurrentFocus()
				.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

	}

	/**
	 * Keeps link navigation inside the scanning view instead of handing it to another app.
	 */
	public class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {

			Log.i("web dummy org", "" + EpubReaderActivity.fontSize);
			((EpubReaderActivity) mContext).pageAlignment(prefs_Common
					.getString("alignment", "default"));

			final String script = AELUtil.getJavaScript(mContext);
			// THEMES values 1 and 2 each pick a colour pair; 0 or any other value leaves the page
			// unthemed. The same key is read from both preference sources.
			if (AELUtil.getPreference(mContext, "THEMES", 0) != 0) {
				if (AELUtil.getPreference(mContext, "THEMES", 0) == 1) {
					Theme.ThemeApply(webView, "#000000", "#eae6db");
				} else if (AELUtil.getPreference(mContext, "THEMES", 0) == 2) {
					Theme.ThemeApply(webView, "#FFFFFF", "#000000");
				}
			}
			if (prefs_Common.getInt("THEMES", 0) != 0) {
				if (prefs_Common.getInt("THEMES", 0) == 1) {
					new Theme().ThemeApplyForScorm(mContext, webView, "#000000",
							"#eae6db", script);
				}
			}
			if (prefs_Common.getInt("THEMES", 0) != 0) {
				if (prefs_Common.getInt("THEMES", 0) == 2) {
					new Theme().ThemeApplyForScorm(mContext, webView, "#FFFFFF",
							"#000000", script);
				}
			}
			// FONT_STYLE 1 to 3 choose Arial, Courier New or Times New Roman; other values leave
			// the font alone here.
			if (AELUtil.getPreference(mContext, "FONT_STYLE", 0) == 1) {
				
				new Theme().FontThemeApplyForScorm(mContext, webView, "Arial",
						script);

			} else if (AELUtil.getPreference(mContext, "FONT_STYLE", 0) == 2) {

				new Theme().FontThemeApplyForScorm(mContext, webView,
						"Courier New", script);
				
			} else if (AELUtil.getPreference(mContext, "FONT_STYLE", 0) == 3) {
				
				new Theme().FontThemeApplyForScorm(mContext, webView,
						"Times New Roman", script);

			}

			loaded = false;
			// lay the chapter out in columns, one column per page
			pageStyleScript = "var d = document.getElementsByTagName('body')[0];"
					+ "d.style['-webkit-column-gap'] = '"
					+ EpubReaderActivity.columnGap
					+ "px';"
					+ "d.style['-webkit-column-width'] = '"
					+ webView.getWidth()
					+ "px';"
					+ "d.style.height= '"
					+ (webView.getHeight() - 30)
					+ "px';"
					+ "d.style['padding']='0px';d.style['margin']='0px';"
					+ "var h1Tag = document.getElementsByTagName('h1');"
					+ "for(i=0; i<h1Tag.length; i++) {"
					+ "h1Tag.style['padding']='0px';"
					+ "h1Tag.style['margin']='0px';" + "}"
					+ "var h2Tag = document.getElementsByTagName('h2');"
					+ "for(i=0; i<h1Tag.length; i++) {"
					+ "h2Tag.style['padding']='0px';"
					+ "h2Tag.style['margin']='0px';" + "}";
			webView.loadUrl("javascript:(function(){" + pageStyleScript
					+ "})()");

			// Adds a script element that fetches searchselectedtext.js from the app assets, so the
			// script runs only after it has loaded.
			searchScriptLoader = "javascript:{"
					+ "var script = document.createElement('script');"
					+ "script.type = 'text/javascript';"
					+ "script.src = 'file:///android_asset/searchselectedtext.js';"
					+ "document.getElementsByTagName('head').item(0).appendChild(script); };";
			webView.loadUrl("javascript:(function(){" + searchScriptLoader
					+ "})()");

			super.onPageFinished(view, url);

		}
	}

	/**
	 * Passes alerts to the default WebChromeClient behaviour.
	 */
	public class MyWebChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			return super.onJsAlert(view, url, message, result);

		}
	}

	final class JSInterface {

		public JSInterface() {

		}

		@JavascriptInterface
		public String getSearchDone() {
			return searchText;
		}

		@JavascriptInterface
		public void logRect(int top, int left, int width, int height) {

			Log.i("logRect", top + "*" + left + "*" + width + "*"
					+ height);
			htmltop = left;

		}

		@JavascriptInterface
		public void setxy(int x) {
			boolean htmltop_negative = false;

			if (htmltop < 0) {

				htmltop = htmltop * -1;

				htmltop_negative = true;

			}

			int pagedivider;

			if (((webView.getHeight() - 30) < htmltop)) {
				pagedivider = (int) Math
						.ceil((double) htmltop
								/ (double) (webView.getHeight() - 30));
			} else {
				pagedivider = 0;

			}

			if ((htmltop % (webView.getHeight() - 30)) > 0 && htmltop_negative) {
				pagedivider--;
			}

			currentPageIndex = x / (webView.getWidth() + EpubReaderActivity.columnGap);
			if (pagedivider > 0) {

				currentPageIndex = currentPageIndex - pagedivider;

			} else if (pagedivider == 0) {

				currentPageIndex = currentPageIndex + 1;
			}
			Log.i("SetXY 8", "" + currentPageIndex);

			// Clamps zero or negative results to page 1.
			if (currentPageIndex > 0) {

			} else {
				currentPageIndex = 1;
			}

			// convert the page within the chapter to a page of the book
			if ((EpubReaderActivity.ChapterPageCount.size() != 0)) {

				// With from = 12, page 4 becomes book page 15, and page 12 stays 12. Nothing is
				// appended when commCounter is beyond the ChapterPageCount list.
				if ((commCounter < EpubReaderActivity.ChapterPageCount.size())) {
					HashMap<String, Integer> page_count_hm = EpubReaderActivity.ChapterPageCount
							.get(commCounter);
					int form_count = page_count_hm.get("from");
					if (form_count == currentPageIndex) {
						currentBookPage = form_count;
					} else {
						currentBookPage = form_count + ((currentPageIndex) - 1);
					}

					tempArrayYPos.add(currentBookPage);
					Log.i("tempArrayYPos", ""
							+ currentBookPage + "--" + currentPageIndex);
				}
			}

		}

		@JavascriptInterface
		public void setSearchTxt(String pageInfo) {
			if (pageInfo.equals("0")) {
				pageBack = true;
			} else {
				pageVal = "... " + pageInfo + " ...";
				Log.i("pageInfo::", "" + pageInfo);

				tempArraySearchTxt.add(pageVal);
				tempChapterArray.add(String.valueOf(commCounter));
				searchData.chapterindexArryValue.add(commCounter);
				pageBack = true;
			}

		}

		@JavascriptInterface
		public void pageNumberFind(int findXpos, int findYPos) {

			int pageos = findYPos / (webView.getHeight() - 30);

			double pageos2 = (float) findYPos / (webView.getHeight() - 30);

			Log.i("webView.getHeight()+ pageValue - XPos - YPos -adjust",
					webView.getHeight() + " " + pageos + "-" + findXpos + "-"
							+ findYPos + "-" + pageos2);
			XXArray.add(findXpos);
			YYArray.add(findYPos);
			tempArrayYPos.add(pageos + 1);

		}

		@JavascriptInterface
		public void chapterFinished() {
			Log.i("chapterFinished", "" + commCounter);
			handler.sendEmptyMessage(0);

		}
	}

	/**
	 * Reads a chapter's HTML off the UI thread, then loads it into the scanning view on the UI
	 * thread.
	 */
	private class FooTask extends AsyncTask<String, Void, String> {
		String resultwebView = "";
		private final WebView resultView;

		public FooTask(WebView fooView, String result) {
			resultView = fooView;
			resultwebView = result;
		}

		@Override
		protected String doInBackground(String... urls) {
			
			AELUtil.log("SEARCH: 3 : doInBackground : "+AELUtil.getPreference(mContext, "aelid", ""));
			
			prefs_Common = mContext.getSharedPreferences("commonVariables", 0);
			// links entries are URL-encoded and may use backslashes, so they are decoded and
			// normalised before opening.
			File file = new File( urldecodertext(EpubReaderActivity.links[commCounter]).replace("\\", "/"));
			
			String content = "";
			
			// A non-empty aelid preference means the chapter is encrypted and is decrypted with a
			// key built from that preference; otherwise the file is read as plain text.
			if (AELUtil.getPreference(mContext, "aelid", "").length() > 0) {
				
				FileInputStream fs = null;
				try {
					fs = new FileInputStream(file);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				String XmlData = new DecryptionProcess().DecryptionProcessEpub(mContext, fs, AELUtil.getPreference(mContext, "aelid", "") + "AelCreaM");
				
				AELUtil.log(XmlData);
				
				content = XmlData;
			}
			else
			{
				content = new ReadFile().getFileSideContent(EpubReaderActivity.links[commCounter].replace("\\", "/"));
				// Bare fragment links such as href="#n1" in ch3.xhtml become href="ch3.xhtml#n1",
				// because the base URL set in onPostExecute is the folder, not the file.
				content = content.replace("href=\"#", "href=\"" + file.getName()+ "#");
				
				AELUtil.log(content);
			}
			return content;
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(this.resultwebView);
			String changeStyle = "";
			
			// FONT_STYLE 4 and 5 add a bundled font from assets with forced line height and zero
			// margins; any other value only sets line height, margins and image limits. The style
			// block goes before the chapter markup.
			if(AELUtil.getPreference(mContext, "FONT_STYLE", 0) == 4)
			{
				changeStyle = "<style>* { -webkit-tap-highlight-color: rgba(0, 0, 0, 0); }img { max-width: 80%; max-height: 80%; }body,p,div,span,h1, h2, h3, h4, h5, h6,header,section,footer { \t\tline-height: 1.5em !important; margin: 0px !important; padding: 0px !important; }@font-face { font-family: MyFont; src: url(\"file:///android_asset/fonts/OpenDyslexic-Regular.ttf\") }body,p,div,ol,ul,span,table,tr,td,h1,h2,h3,h4,h5,h6,title,article,footer,header,section {       font-family: MyFont !important; } </style>";
			}
			else if(AELUtil.getPreference(mContext, "FONT_STYLE", 0) == 5)
			{
				changeStyle = "<style>* { -webkit-tap-highlight-color: rgba(0, 0, 0, 0); }img { max-width: 80%; max-height: 80%; }body,p,div,span,h1, h2, h3, h4, h5, h6,header,section,footer { \t\tline-height: 1.5em !important; margin: 0px !important; padding: 0px !important; }@font-face { font-family: MyFont; src: url(\"file:///android_asset/fonts/AUDPRI-N.ttf\") }body,p,div,ol,ul,span,table,tr,td,h1,h2,h3,h4,h5,h6,title,article,footer,header,section {       font-family: MyFont !important; } </style>";
			}
			else
			{
				changeStyle = "<style>"
						+ "* { -webkit-tap-highlight-color: rgba(0, 0, 0, 0); }"
						+ "img {" + "max-width: 80%;" + "max-height: 80%;" + "}"
						+ "body,p,div,span,h1, h2, h3, h4, h5, h6,"
						+ "header,section,footer { "
						+ "line-height: 1.5em !important; }"
						+ "body,p,div,span,h1, h2, h3, h4, h5, h6,"
						+ "header,section,footer {"
						+ "margin: 0px !important; padding: 0px !important;}"
						+ "</style>";
			}
			this.resultwebView = result ;

			prefs_Common = mContext.getSharedPreferences("commonVariables", 0);
			
			File file = new File( urldecodertext(EpubReaderActivity.links[commCounter]).replace("\\", "/"));
			
			// The base URL is the chapter's folder with a trailing slash, so relative images,
			// styles and links resolve next to the file.
			resultView.loadDataWithBaseURL("file://" + file.getParent() + "/",changeStyle+ this.resultwebView, "text/html","UTF-8", null);
		}
	}

	/**
	 * Decodes URL escapes such as "My%20Book/ch1.html" to "My Book/ch1.html"; URLDecoder also
	 * turns '+' into a space. It returns "" only if UTF-8 is reported as unsupported.
	 */
	public String urldecodertext(String path) {

		try {
			return URLDecoder.decode(path, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return "";
	}

	// moves on to the next chapter once the script reports the current one finished
	private Handler.Callback h = new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {

			// Only message 0, sent by chapterFinished, is handled; every message is reported as
			// consumed.
			if(msg.what==0){
	Log.i("handler", "handleMessage"+msg.what);
				// Not the last chapter: the next chapter's load starts asynchronously, and the
				// hits of the chapter just finished are merged and shown. The snippet and page
				// lists are then cleared so the next chapter's callbacks start from empty.
				if(commCounter != EpubReaderActivity.links.length-1){
					Log.i("Hand_PBT", "inside if");
					common.searchResults.clear();
					commCounter++;
					task = new FooTask(webView, result);
					
					task.execute("file://"+EpubReaderActivity.links[commCounter].replace("\\","/"));
					common.searchResults = GetSearchResults();
					Log.i("common.searchResults.size()----->>>",""+"=="+common.searchResults.size());
					searchList.setAdapter(new MyCustomBaseAdapter(mContext, common.searchResults));
					
					tempArraySearchTxt.clear();
					tempArrayYPos.clear();
					
				} else if(commCounter == EpubReaderActivity.links.length-1){
		Log.i("PBT", "inside else if");
		Log.i("commCounter----->>>",""+commCounter+"=="+EpubReaderActivity.links.length);
		common.searchResults.clear();
		common.searchResults = GetSearchResults();

		searchList.setAdapter(new MyCustomBaseAdapter(mContext, common.searchResults));
		if (common.searchResults.size() == 0) {
			AELUtil.showToast(mContext, mContext.getResources().getString(R.string.noresult));
			noSuchItem.setVisibility(TextView.VISIBLE);
			noSuchItem.setText(mContext.getResources().getString(R.string.noresult));
		}
		pBar.setVisibility(TextView.INVISIBLE);
		StopSreachBtn.setVisibility(TextView.INVISIBLE);
			}
			}
			return true;
		}
	};
	
	/**
	 * Polls pageBack every 1.5 seconds, at least once, then advances to the next chapter or
	 * finishes just as the handler does.
	 */
	private class PageBackTask extends AsyncTask<Void, Void, Void> {
		
		@Override
		protected Void doInBackground(Void... params) {
			try{
				
				do
				{
					Thread.sleep(1500);
				}while(!pageBack);
			}catch(Exception e)
			{
				Log.i("Async", e.getMessage());
			}
			
			return null;
			
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if(commCounter != EpubReaderActivity.links.length-1){
				Log.i("PBT", "inside if");
				common.searchResults.clear();
				commCounter++;
				task = new FooTask(webView, TextHighlightActivity.this.result);
				task.execute("file://"+EpubReaderActivity.links[commCounter].replace("\\","/"));
				common.searchResults = GetSearchResults();
				Log.i("Search Result----->>>",""+common.searchResults);
				searchList.setAdapter(new MyCustomBaseAdapter(mContext, common.searchResults));
				
				tempArraySearchTxt.clear();
				tempArrayYPos.clear();
				
			} else if(commCounter == EpubReaderActivity.links.length-1){
				Log.i("PBT", "inside else if");
				common.searchResults.clear();
				common.searchResults = GetSearchResults();

				searchList.setAdapter(new MyCustomBaseAdapter(mContext, common.searchResults));
				if (common.searchResults.size() == 0) {
					AELUtil.showToast(mContext, mContext.getResources().getString(R.string.noresult));
					noSuchItem.setVisibility(TextView.VISIBLE);
					noSuchItem.setText(mContext.getResources().getString(R.string.noresult));
				}
				pBar.setVisibility(TextView.INVISIBLE);
				StopSreachBtn.setVisibility(TextView.INVISIBLE);
			}
		}
	}
	
	/**
	 * Cancels the running chapter load and hides the progress controls; clearing searchClicked
	 * keeps dismiss from cancelling again.
	 */
	public class stopSearchClass implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			searchClicked = false;
			task.cancel(true);
			pBar.setVisibility(TextView.INVISIBLE);
			StopSreachBtn.setVisibility(TextView.INVISIBLE);

		}

	}

	private void delete(String filePath) {
	}
	
	/**
	 * Reads the highest fileid from the openedfiles table. It returns 0 when the query gives no
	 * row, when the table is empty (SQLite returns a NULL that getInt reads as 0) or when any
	 * exception is thrown.
	 */
	private int selectFileId() {
		SQLiteDatabase dbOpenedFiles = new DBHelper(mContext, "epub", null, 35)
				.getReadableDatabase();
		Cursor cursor = null;
		int iFileID = 0;
		try {
			cursor = dbOpenedFiles.rawQuery(
					"select max(fileid) from openedfiles", null);

			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				iFileID = cursor.getInt(0);
			}
			cursor.close();
			dbOpenedFiles.close();

		} catch (Exception e) {

		}

		return iFileID;
	}
	
}

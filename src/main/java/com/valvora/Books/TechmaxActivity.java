/*
 * Shows a fixed-layout book as swipeable pages, one SinglePage fragment per entry of
 * Common.arrFixedLayoutTOC, with a slide-out menu for contents, bookmarks, notes and full-text
 * search. Bookmarks and the last-read page are SQLite rows keyed by the "book_id" preference
 * joined to "UserId", and the page number stored is the pager position. Search runs one chapter at
 * a time: SearchAsync loads a chapter's HTML, with search scripts added, into a hidden WebView.
 * The page calls back through JSInterface to add results and to report that the chapter is done,
 * and the Handler then starts the next chapter until the list ends or searchCanceled is set. Every
 * page change updates the bookmark icon, the seek bar and the saved "chapter_index", and asks the
 * selected fragment to reapply its highlights.
 */
package com.valvora.Books;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.agimind.widget.SlideHolder;
import com.valvora.Books.adapter.BookmarkAdapterEpub;
import com.valvora.Books.adapter.HighLightTocAdapter;
import com.valvora.Books.adapter.ItemsAdapter;
import com.valvora.Books.bean.BookmarkBean;
import com.valvora.Books.bean.HighLightBean;
import com.valvora.Books.bean.TocBean;
import com.valvora.Books.customviews.CustomViewPager;
import com.valvora.Books.db.DBHelper;
import com.valvora.Books.db.LektzDB;
import com.valvora.Books.db.ReaderDB;
import com.valvora.Books.external.AddBookmark;
import com.valvora.Books.external.DecryptionProcess;
import com.valvora.Books.extractor.RandomNameGenerator;
import com.valvora.Books.fragment.ImportQuesFragment;
import com.valvora.Books.fragment.SinglePage;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.Log;
import com.valvora.Books.util.Unzip;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extends FragmentActivity so the pager adapter and the fragment lookups can use the support
 * fragment manager.
 */
public class TechmaxActivity extends FragmentActivity {

	/**
	 * Extra keys put on the dictionary lookup intent built in isIntentAvailable; only QUERY,
	 * FULLSCREEN, HEIGHT and GRAVITY are set there.
	 */
	public static final String EXTRA_QUERY = "EXTRA_QUERY";
	public static final String EXTRA_FULLSCREEN = "EXTRA_FULLSCREEN";
	public static final String EXTRA_HEIGHT = "EXTRA_HEIGHT";
	public static final String EXTRA_WIDTH = "EXTRA_WIDTH";
	public static final String EXTRA_GRAVITY = "EXTRA_GRAVITY";
	public static final String EXTRA_MARGIN_LEFT = "EXTRA_MARGIN_LEFT";
	public static final String EXTRA_MARGIN_TOP = "EXTRA_MARGIN_TOP";
	public static final String EXTRA_MARGIN_BOTTOM = "EXTRA_MARGIN_BOTTOM";
	public static final String EXTRA_MARGIN_RIGHT = "EXTRA_MARGIN_RIGHT";

	public int totalBookPageCount = 0;
	public int backgroundIndex = 0;
	int timeDelay = 1000;

	public static float initialScaleInLandscape;
	public static float initialScaleInPortrait;
	public String chapterpath;
	long total = 0;
	ProgressBar totalBookProgress;
	private File extractedFileName;
	public static String[] links;

	/**
	 * Action of the implicit intent that isIntentAvailable resolves against installed apps.
	 */
	public static final String SEARCH_ACTION = "colordict.intent.action.SEARCH";

	public static ArrayList<HashMap<String, Integer>> ChapterPageCount = new ArrayList<HashMap<String, Integer>>();

	private ImageView ivMenu;
	private ImageView ivBack;
	private EditText etSearch;
	private ImageView ivImpQues;
	private ImageView bookmark_indicator;
	private SlideHolder slideHolder;
	private ListView lvSearchList;
	private ProgressBar pbSearching;
	private ImageView ivStopSearch;

	private WebView webViewSearch;
	private GestureDetector gestureDetector;

	private CustomViewPager customViewPager;
	private PageAdapter pageAdapter;

	private TextView tvPageCount;
	private TextView tvContents;
	private TextView tvBookmarks;
	private TextView tvNotes;
	private TextView tvSearch;
	private TextView tvBookTitle;
	TextView tvImportantQuest;

	private SharedPreferences preferences;

	public int pageCount;

    public static int nowatpagewidth = 0;
    public static int btWidth = 0;
    public static int btHeight = 0;
    public static int nowat = 0;
    public static String IMAGE_RESIZE = "";
    public static boolean noPageMove = false;

	private RelativeLayout rvControlsContainer;
	private RelativeLayout rvBookContainer;
	private RelativeLayout rvSearchContainer;
	private RelativeLayout rvPageNavigationContainer;
    private SinglePage mySinglePage;
    public static int currentBookPage = 1;
	/**
	 * Results of the running search, appended on the UI thread by JSInterface.addToSearchList and
	 * read by SearchAdapter through this field. A new search replaces the list instead of clearing
	 * it, and the adapter picks up the replacement because it always reads the field.
	 */
	private List<SearchResultBean> searchList = new ArrayList<TechmaxActivity.SearchResultBean>();
	private SearchAdapter searchAdapter;
	private SeekBar sbBookNavigation;


    /**
     * Index into Common.arrFixedLayoutTOC of the next chapter SearchAsync will load. onPostExecute
     * increments it right after queuing the page load, so results reported by that page carry a
     * value one higher than the chapter actually searched. The result click handler subtracts 1 to
     * undo this.
     */
    public int currentChapter;
	boolean completed = false;
	/**
	 * Read by the Handler before it starts the next chapter. It is set by the back key, the stop
	 * button and a click on a result, and cleared when a new search starts.
	 */
	public boolean searchCanceled;

	public boolean chapterSearchCompleted;
	public boolean pageLoaded;

	/**
	 * Chapter titles (TOC keys) in Common.tocContents order, so a row position in the contents
	 * dialog is also a tocContents index for toc_click. initOperations fills it once, from
	 * onCreate.
	 */
	private ArrayList<String> chapterNames = new ArrayList<String>();

	/**
	 * Replaced with a fresh database result each time the contents or notes dialog opens. The
	 * dialogs' click listeners read this field, so they always see the list that is currently on
	 * screen.
	 */
	ArrayList<HighLightBean> itemListHL = new ArrayList<HighLightBean>();
	/**
	 * Chapter id of the highlight or note last tapped in a notes list.
	 */
	public int index = 0;
	HighLightTocAdapter hladapter;

    /**
     * Written by two paths: PageAdapter.getItem stores each newly created fragment here, and
     * onPageSelected stores the fragment at the selected position. Its value therefore depends on
     * which of them ran last.
     */
    protected SinglePage singlePage;
    /**
     * The "book_id" preference read in onCreate, passed to the external-links service calls and
     * ReaderDB.
     */
    public static String bookid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// FLAG_SECURE keeps the window's content out of screenshots and out of the recent-apps
		// thumbnail.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
		setContentView(R.layout.activity_techmax);

        bookid = AELUtil.getPreference(getThis(), "book_id", "");

		preferences = AELUtil.getSharedPrefrenceInstance(this);

		// Order matters here. initUI finds the views and creates pageAdapter, and both
		// initOperations and actionUI use those views. The adapter is attached only after the page
		// listener is in place, so the restored page goes through it.
		initUI();
		initOperations();
		actionUI();

		customViewPager.setAdapter(pageAdapter);
		try {
			// -1 means no row is saved for this book and user, and the pager stays on page 0.
			int pageNo = getLastReadBookPage();
			if (pageNo != -1)
			{
				customViewPager.setCurrentItem(pageNo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Turns swiping back on after rotation, whatever setViewPagerPageNavigationEnable had set
		// before.
		customViewPager.setPagingEnabled(true);
	}

    String TAG = getClass().getName();

	private ArrayList<Integer> bookmarkList;
    SeekBar bookSeekBar;

	/**
	 * Runs before the adapter is set and before the saved page is restored, so getCurrentItem here
	 * is still 0. The bookmark icon therefore reflects page 0 until the first page change. The
	 * seek bar range is the TOC size, while its progress is set from pager positions.
	 */
	private void initOperations() {
		bookmarkList = new ArrayList<Integer>();
		sbBookNavigation.setMax(Common.tocContents.size());
		refreshBookmarks();
		if (bookmarkList.contains(customViewPager.getCurrentItem())) {
			setBookmarkded(true);
		} else {
			setBookmarkded(false);
		}
		// Appends without clearing first, so a second call would add every chapter title again.
		for(int i=0;i<Common.tocContents.size();i++) {
			TocBean bean = Common.tocContents.get(i);
			chapterNames.add(bean.getKey());
		}
	}

	private void initUI() {
		currentChapter = 0;
		etSearch = (EditText) findViewById(R.id.etSearch);
		lvSearchList = (ListView) findViewById(R.id.lvSearchList);
		ivStopSearch = (ImageView) findViewById(R.id.ivStopSearch);
		ivImpQues = (ImageView) findViewById(R.id.ivImpQues);
		pbSearching = (ProgressBar) findViewById(R.id.pbSearching);
		webViewSearch = (WebView) findViewById(R.id.webViewSearch);
		tvImportantQuest = (TextView) findViewById(R.id.tvImportantQuest);
		webViewSearch.getSettings().setUseWideViewPort(true);
		webViewSearch.getSettings().setLoadWithOverviewMode(true);
		// JavaScript and the "interface" bridge let the injected search scripts call
		// addToSearchList, getSearchText and chapterSearchCompleted. The client records when a
		// page has finished loading.
		webViewSearch.setWebViewClient(new SearchWebViewClient());
		webViewSearch.setWebChromeClient(new WebChromeClient());
		webViewSearch.getSettings().setJavaScriptEnabled(true);

		bookmark_indicator = (ImageView) findViewById(R.id.iv_bookmark_indicator);
		webViewSearch.addJavascriptInterface(new JSInterface(), "interface");
	     webViewSearch.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		searchAdapter = new SearchAdapter();
		lvSearchList.setAdapter(searchAdapter);

		ivMenu = (ImageView) findViewById(R.id.ivMenu);
		ivBack = (ImageView) findViewById(R.id.ivBack);
		sbBookNavigation = (SeekBar) findViewById(R.id.sbBookNavigation);
		slideHolder = (SlideHolder) findViewById(R.id.slideHolder);
		slideHolder.setDirection(-1);
		tvBookTitle = (TextView) findViewById(R.id.tvBookTitle);

		tvBookTitle.setText(AELUtil.getPreference(getThis(),"bookname","").trim());

		tvPageCount = (TextView) findViewById(R.id.tvPageCount);
		tvContents = (TextView) findViewById(R.id.tvContents);
		tvBookmarks = (TextView) findViewById(R.id.tvBookmarks);
		tvNotes = (TextView) findViewById(R.id.tvNotes);
		tvSearch = (TextView) findViewById(R.id.tvSearch);
		rvPageNavigationContainer = (RelativeLayout) findViewById(R.id.rvPageNavigationContainer);
		rvControlsContainer = (RelativeLayout) findViewById(R.id.rvControlsContainer);
		rvBookContainer = (RelativeLayout) findViewById(R.id.rvBookContainer);
		rvSearchContainer = (RelativeLayout) findViewById(R.id.rvSearchContainer);
		customViewPager = (CustomViewPager) findViewById(R.id.customeViewPager);
		// Keeps one page on each side of the current one alive, so swiping to a neighbour finds
		// its fragment already built.
		customViewPager.setOffscreenPageLimit(1);
		pageAdapter = new PageAdapter(getSupportFragmentManager());
		// Fed from dispatchTouchEvent; only single taps act, in
		// TechmaxTouchDetector.onSingleTapUp.
		gestureDetector = new GestureDetector(getThis(),
				new TechmaxTouchDetector());
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Sees every touch before the pager and the page WebViews get it. Its return value is
		// ignored, so normal dispatch always continues.
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Saves the pager position whenever the activity leaves the screen, not only on the back
		// button.
		setLastReadBookPage();
	}

	@Override
	public void onBackPressed() {
		// With the search panel open, back only closes it and stops the chain of chapter searches.
		// Otherwise it finishes the activity and resets the static scales and the media flags
		// shared through Common.
		if (rvSearchContainer.getVisibility() == View.VISIBLE) {
			rvSearchContainer.setVisibility(View.INVISIBLE);
			rvBookContainer.setVisibility(View.VISIBLE);
			searchCanceled = true;
		} else {
			finish();
			initialScaleInPortrait = 0;
			initialScaleInLandscape = 0;
			Common.containAudio = false;
			Common.containVideo = false;
		}
	}

	@Override
	public void onActionModeStarted(ActionMode mode) {
		super.onActionModeStarted(mode);
		// Ends every action mode as soon as it starts, so the system text-selection toolbar never
		// stays open over a page.
		mode.finish();
	}

	/**
	 * Lets page fragments switch pager swiping on or off, for example while they handle their own
	 * gestures.
	 */
	public void setViewPagerPageNavigationEnable(boolean canBeEnable) {
		customViewPager.setPagingEnabled(canBeEnable);
	}

	private void setBookmarkded(boolean value) {
		if (value) {
			bookmark_indicator.setImageResource(R.drawable.book_bookmark);
		} else {
			bookmark_indicator
					.setImageResource(R.drawable.book_unbookmark);
		}
	}

	/**
	 * Wires all listeners. It must run after initUI, because every view it uses is found there.
	 */
	private void actionUI() {
		ivMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				slideHolder.toggle();
			}
		});

		tvContents.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				refreshBookmarks();
				slideHolder.toggle();
				showTOCDialog();
			}
		});

		tvBookmarks.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				refreshBookmarks();
				slideHolder.toggle();
				showBookmarkDialog();
			}
		});

		tvNotes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				refreshBookmarks();
				slideHolder.toggle();
				showNotesDialog();
			}
		});

		ivImpQues.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent in=new Intent(TechmaxActivity.this, ImportQuesFragment.class);
				startActivity(in);
			}
		});

		tvSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
                try {
                    slideHolder.toggle();
                    // Only resets the search state and opens an empty panel with the keyboard. The
                    // search itself starts from the keyboard's search action in the etSearch
                    // listener.
                    Common.SearchText="";
                    currentChapter = 0;
                    if (searchList.size() > 0) {
                        searchList.clear();
                    }
                    lvSearchList.setAdapter(searchAdapter);
                    etSearch.setText("");
                    rvSearchContainer.setVisibility(View.VISIBLE);
                    rvBookContainer.setVisibility(View.INVISIBLE);
                    InputMethodManager imm = (InputMethodManager) getThis().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(etSearch, 0);
                } catch(Exception e){
                    e.printStackTrace();
                }

			}
		});

		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Saves the page before finishing. onStop saves it again later with the same
				// value.
				setLastReadBookPage();
				finish();
				Common.containAudio = false;
				Common.containVideo = false;
			}
		});

		bookmark_indicator.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// The pager position is the page number stored and compared in the bookmark table.
				int currentPageno= customViewPager.getCurrentItem();

				// Toggles the bookmark: it inserts when the page has none and deletes when it has
				// one.
				if (!bookmarkList.contains(currentPageno)) {
					// The two branches differ only in where the page id starts. With exactly 10
					// TOC entries the substring keeps the underscore; otherwise it starts after
					// it. The non-digit filter removes the underscore either way. For a value
					// ending "/chap_0012.xhtml#p", this branch gets "_0012", which keeps its zeros
					// and filters to "0012". The other branch gets "0012", which is stripped to
					// "12". Both parse to 12.
					if(Common.tocContents.size() == 10)
					{
						DateFormat df = DateFormat.getDateTimeInstance();
						String dateAndTime = df.format(new Date());

						Log.i("curr","currrr"+currentPageno);

						String fileId=AELUtil.getPreference(getThis(), "book_id", "")+AELUtil.getPreference(getThis(), "UserId", 0);

						// ends as the matching chapter title, or the last TOC value when no page number matches
						String chapterWithPage = "";
						for (int idx = 0; idx < Common.tocContents.size(); idx++) {
							chapterWithPage = Common.tocContents.get(idx).getValue();
							// Each TOC value needs a "/" followed later by "#", and the file name
							// needs "_" before "." with digits between. Otherwise substring or
							// parseInt throws, and nothing in this handler catches it.
							String pageFile = chapterWithPage.substring(chapterWithPage.lastIndexOf("/"), chapterWithPage.lastIndexOf("#"));
							String strPageid_new = pageFile.substring(pageFile.lastIndexOf("_"), pageFile.lastIndexOf(".")).replaceFirst("^0+(?!$)", "");
							strPageid_new = strPageid_new.replaceAll("[^\\d.]", "");
							if ((Integer.parseInt(String.valueOf(Integer.parseInt(strPageid_new)).trim())) == currentPageno) {
								chapterWithPage = Common.tocContents.get(idx).getKey();
								break;
							}
							// A value that is a path under device storage is replaced by the first
							// TOC title. So when no page matches and the last value is such a
							// path, the stored title is that first key rather than a raw path.
							if (chapterWithPage.contains("storage/emulated")) {
								chapterWithPage = Common.tocContents.get(0).getKey();
							}
						}

						// The TOC size is stored as the total page count, which getBookmarkDetails
						// later divides by to show the percentage.
						new AddBookmark(getThis()).insertEpub(currentPageno, 0,AELUtil.getPreference(getThis(), "bookname", ""),chapterWithPage,Common.tocContents.size(),dateAndTime,fileId);
						Toast.makeText(getThis(), "Bookmarked.", Toast.LENGTH_SHORT).show();
					}
					else {
						DateFormat df = DateFormat.getDateTimeInstance();
						String dateAndTime = df.format(new Date());

						Log.i("curr", "currrr" + currentPageno);

						String fileId = AELUtil.getPreference(getThis(), "book_id", "") + AELUtil.getPreference(getThis(), "UserId", 0);

						String chapterWithPage = "";
						for (int idx = 0; idx < Common.tocContents.size(); idx++) {
							chapterWithPage = Common.tocContents.get(idx).getValue();
							String pageFile = chapterWithPage.substring(chapterWithPage.lastIndexOf("/"), chapterWithPage.lastIndexOf("#"));
							String strPageid_new = pageFile.substring(pageFile.lastIndexOf("_") + 1, pageFile.lastIndexOf(".")).replaceFirst("^0+(?!$)", "");
							strPageid_new = strPageid_new.replaceAll("[^\\d.]", "");
							if ((Integer.parseInt(String.valueOf(Integer.parseInt(strPageid_new)).trim())) == currentPageno) {
								chapterWithPage = Common.tocContents.get(idx).getKey();
								break;
							}
							if (chapterWithPage.contains("storage/emulated")) {
								chapterWithPage = Common.tocContents.get(0).getKey();
							}
						}

						new AddBookmark(getThis()).insertEpub(currentPageno, 0, AELUtil.getPreference(getThis(), "bookname", ""), chapterWithPage, Common.tocContents.size(), dateAndTime, fileId);
						Toast.makeText(getThis(), "Bookmarked.", Toast.LENGTH_SHORT).show();
					}

					} else {
						String fileId = AELUtil.getPreference(getThis(), "book_id", "") + AELUtil.getPreference(getThis(), "UserId", 0);
						// Deletes by the same book-and-user key and pager position that were used
						// to insert.
						new AddBookmark(getThis()).deleteTechmaxBookmark(fileId, currentPageno);
						Toast.makeText(getThis(), "Bookmark removed...", Toast.LENGTH_SHORT).show();
					}

				// Re-reads the table so the icon shows what is actually stored, not what was just
				// attempted. Both branches leave the controls and icon visible.
				refreshBookmarks();

				if(bookmarkList.contains(customViewPager.getCurrentItem())) {
					rvControlsContainer.setVisibility(View.VISIBLE);
					bookmark_indicator.setVisibility(View.VISIBLE);
					setBookmarkded(true);
				} else {

					rvControlsContainer.setVisibility(View.VISIBLE);
					bookmark_indicator.setVisibility(View.VISIBLE);
					setBookmarkded(false);
				}

			}

		});

		customViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageSelected(int position) {

				AELUtil.log("Page Nav : "+position);

				// bookmarkList holds pager positions, so it is checked directly against the newly
				// selected position.
				if (bookmarkList.contains(position)) {
					setBookmarkded(true);
				} else {
					setBookmarkded(false);
				}

				// Stores the pager position under "chapter_index" on every page change.
				AELUtil.setPreference(getThis(),"chapter_index",position);
                Log.i("Single Page","Value"+mySinglePage);

				sbBookNavigation.setProgress(position);


				// Returns null while the fragment for this position has not been added yet; the
				// highlight step is then skipped.
				singlePage = (SinglePage) pageAdapter.getActiveFragment(customViewPager, position);
				if(singlePage != null)
				{
					// One-shot flags set by a search-result click or a notes-list click just
					// before the pager moves. They are cleared here, so later swipes only reapply
					// earlier highlights. If the target is already the current page, no page
					// change fires and the flags stay set until the next one.
					if(Common.forSearchHighlight || Common.forTOCHighlight)
					{
						singlePage.doSearchAndHighlight();
						Common.forTOCHighlight = false;
						Common.forSearchHighlight = false;
					}
					else {
						singlePage.doPreviousHighlightOnSwipe();
					}
				}
			}
		});

		sbBookNavigation.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			// True only between a user drag that changed the progress and the end of that touch.
			// This keeps the pager from jumping when the user touches the bar without moving it.
			private boolean byUser;

			@Override
			public void onStopTrackingTouch(SeekBar bar) {
				if (!byUser)
					return;
				tvPageCount.setVisibility(View.INVISIBLE);
				customViewPager.setCurrentItem(bar.getProgress());
				byUser = false;
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				tvPageCount.setVisibility(View.VISIBLE);
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				if (!fromUser)
					return;
				// Progress is 0-based and the label 1-based: progress 4 with 20 TOC entries shows
				// "5 / 20".
				tvPageCount.setText((progress + 1) + " / "
						+ Common.tocContents.size());
				byUser = true;
			}
		});

		etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				if (actionId == EditorInfo.IME_ACTION_SEARCH) {

					// Searches need at least 4 characters; searchDialog applies the same limit but
					// ignores shorter text without a message.
					if(etSearch.getText().toString().length() >= 4) {
					Common.SearchText=etSearch.getText().toString();
					currentChapter = 0;

					searchCanceled = false;
					// Clears results by swapping in an empty list, then starts the chain at
					// chapter 0; the Handler continues it chapter by chapter.
					searchList = new ArrayList<TechmaxActivity.SearchResultBean>();
					searchAdapter.notifyDataSetChanged();
					rvSearchContainer.setVisibility(View.VISIBLE);
					rvBookContainer.setVisibility(View.INVISIBLE);
					ivStopSearch.setVisibility(View.VISIBLE);
					pbSearching.setVisibility(View.VISIBLE);
					new SearchAsync().execute();
				}
				else {
							Toast.makeText(getThis(), "Minumun 4 letters needed to search", Toast.LENGTH_LONG).show();
						}

				}
				// Returning false leaves the editor action to the default handling as well.
				return false;
			}
		});

		ivStopSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ivStopSearch.setVisibility(View.GONE);
				pbSearching.setVisibility(View.GONE);
				Toast.makeText(getThis(), "Search canceled.", Toast.LENGTH_SHORT)
						.show();
				// Cancelling only stops the next chapter from starting. A chapter that is already
				// loading can still add results to the list.
				searchCanceled = true;
			}
		});

		lvSearchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				// Sets forSearchHighlight so onPageSelected runs doSearchAndHighlight on the page
				// it lands on.
				searchCanceled = true;
				Common.forSearchHighlight = true;
				rvSearchContainer.setVisibility(View.INVISIBLE);
				rvBookContainer.setVisibility(View.VISIBLE);
				int index = 0;
				try {
					// Undoes the one-ahead chapter value: a hit found while chapter 2 was loaded
					// is stored as 3 and opens pager position 2. A stored 0, or any failure,
					// leaves position 0.
					index = searchList.get(arg2).getCurrentChapter();


					if (index > 0) {
						index -= 1;
					}

				} catch (Exception e) {
				}
				customViewPager.setCurrentItem(index);
				ivStopSearch.setVisibility(View.GONE);
				pbSearching.setVisibility(View.GONE);
			}
		});

	}

    /**
     * May return null while the current page's fragment is not attached yet.
     */
    public SinglePage getCurrentSinglePage() {
		return (SinglePage) pageAdapter.getActiveFragment(customViewPager, customViewPager.getCurrentItem());
	}
    /**
     * Makes two service calls. The first returns the book's external links, whose ids are each
     * inserted into ReaderDB and joined with commas (ids 7 and 9 give "7,9"). The second sends
     * those ids and gets link, version, title and source for each, which update the same rows;
     * finally the links are read back from ReaderDB. Failures in either parse are logged and the
     * next step still runs.
     */
    protected void showExternalLinksDialog() {
        try {
            String updated_Important_Questions_Web = new LektzService(TechmaxActivity.this).getUpdated_Important_Questions_WebServiceCall(bookid);

            // comma separated ids of the book's external links
            String id_YN = "";

            try {
                JSONObject jobj = new JSONObject(updated_Important_Questions_Web);
                String outt_jobj1 = jobj.getString("output");
                JSONObject jobj1 = new JSONObject(outt_jobj1);
                String outt_jobj = jobj1.getString("external_link");

                JSONArray jar = new JSONArray(outt_jobj);
                ReaderDB db = new ReaderDB();

                for (int iii = 0; iii < jar.length(); iii++) {
                    JSONObject firstObj = jar.getJSONObject(iii);

                    if (jar.length() - 1 == iii) {
                        id_YN = id_YN + (firstObj.getString("id"));

                    } else {
                        id_YN = id_YN + (firstObj.getString("id") + ",");
                    }


                    db.insertExternalLinks(TechmaxActivity.this, bookid, firstObj.getString("id"));

                }

                id_YN.replaceAll(",$", "");


            } catch (Exception e) {
                e.printStackTrace();
            }

            Log.i("IMP", "Links: " + id_YN);
            String Important_Questions_Web = new LektzService(TechmaxActivity.this).Important_Questions_WebServiceCall("", id_YN);

            try {
                JSONObject jobj = new JSONObject(Important_Questions_Web);
                String outt_jobj = jobj.getString("output");
                JSONObject jobj1 = new JSONObject(outt_jobj);
                String outt_jobj1 = jobj1.getString("external_link");

                JSONArray jar = new JSONArray(outt_jobj1);
                // Sized to the number of links returned by the second call.
                Common.ExtLinks = new String[jar.length()];
                ReaderDB db = new ReaderDB();


                for (int iii = 0; iii < jar.length(); iii++) {
                    JSONObject firstObj = jar.getJSONObject(iii);

                    db.updateExternalLinks(TechmaxActivity.this, bookid,firstObj.getString("id"), firstObj.getString("link"), firstObj.getString("version"), firstObj.getString("title"), firstObj.getString("source"));

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            new ReaderDB().getExternalLinks(TechmaxActivity.this, bookid);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

	/**
	 * Joins lines with no separator, so line breaks are dropped. The reader is closed even if
	 * reading throws.
	 */
	private String readFile(String path) throws IOException {
		BufferedReader reader = new BufferedReader(new FileReader(path));
		try {
			StringBuilder sb = new StringBuilder();
			String line = reader.readLine();

			while (line != null) {
				sb.append(line);
				line = reader.readLine();
			}
			return sb.toString();
		} finally {
			reader.close();
		}
	}

	/**
	 * Rebuilds bookmarkList from the bookmark rows for this book and user. The HashSet pass drops
	 * duplicate page numbers, and the list then follows the set's order rather than row order. On
	 * any error the list stays cleared or partly filled and the error is only logged.
	 */
	private void refreshBookmarks() {
		bookmarkList.clear();
		try {
			DBHelper dbHelper = new DBHelper(getThis(), "AELULektz", null,
					LektzDB.DB_VERSION);
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			// Key is the book id string followed by the user id, so book "45" and user 12 give
			// "4512"; it is shared by the bookmark and last-read tables.
			String fileId=AELUtil.getPreference(getThis(), "book_id", "")+AELUtil.getPreference(getThis(), "UserId", 0);
			String query = "SELECT * FROM bookmark WHERE book_id=?";
			Cursor dbCursor = db.rawQuery(query, new String[] { fileId });
			if (dbCursor.getCount() > 0) {
				dbCursor.moveToFirst();
				do {
					int pageno = dbCursor.getInt(dbCursor
							.getColumnIndex("page_number"));
					bookmarkList.add(pageno);
				} while (dbCursor.moveToNext());
			}
			HashSet<Integer> hs = new HashSet<Integer>();
			hs.addAll(bookmarkList);
			bookmarkList.clear();
			bookmarkList.addAll(hs);
			dbCursor.close();
			db.close();
			dbHelper.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setLastReadBookPage() {
		DBHelper dbHelper = new DBHelper(getThis(), "AELULektz", null, LektzDB.DB_VERSION);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			String fileId=AELUtil.getPreference(getThis(), "book_id", "")+AELUtil.getPreference(getThis(), "UserId", 0);
			ContentValues cv = new ContentValues();
			cv.put("file_id", fileId);
			cv.put("page_no", customViewPager.getCurrentItem());
			// Deleting before inserting keeps at most one last-read row per book and user.
			db.execSQL("DELETE FROM lastredbookDetails WHERE file_id=?", new Object[] { fileId });
			db.insert("lastredbookDetails", null, cv);
			db.close();
			dbHelper.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the saved pager position for this book and user, or -1 when there is no row or the
	 * read fails.
	 */
	private int getLastReadBookPage() {
		int pageNo = -1;
		try {
			DBHelper dbHelper = new DBHelper(getThis(), "AELULektz", null,
					LektzDB.DB_VERSION);
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			String fileId=AELUtil.getPreference(getThis(), "book_id", "")+AELUtil.getPreference(getThis(), "UserId", 0);
			String query = "SELECT * FROM lastredbookDetails WHERE file_id =?";

			Cursor dbCursor = db.rawQuery(query, new String[] { fileId });
			if (dbCursor.getCount() > 0) {
				dbCursor.moveToFirst();
				pageNo = dbCursor.getInt(dbCursor.getColumnIndex("page_no"));
			}
			db.close();
			dbHelper.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pageNo;
	}

	/**
	 * Starts a search from outside the search field. It also writes the text into etSearch, since
	 * the page scripts read the query back through getSearchText.
	 */
	public void searchDialog(String searchText) {
		if(searchText.length() >= 4) {
			Common.SearchText = searchText;
			AELUtil.log("The Search Text Value"+searchText);
			currentChapter = 0;
			searchCanceled = false;
			searchList = new ArrayList<TechmaxActivity.SearchResultBean>();
			searchAdapter.notifyDataSetChanged();
			etSearch.setText(searchText);
			rvSearchContainer.setVisibility(View.VISIBLE);
			rvBookContainer.setVisibility(View.INVISIBLE);
			ivStopSearch.setVisibility(View.VISIBLE);
			pbSearching.setVisibility(View.VISIBLE);
			new SearchAsync().execute();
		}
	}

	/**
	 * Loads one chapter per run. The Handler starts the next run when the page reports completion,
	 * so only one chapter page is in the search WebView at a time.
	 */
	private class SearchAsync extends AsyncTask<Void, Void, Void> {
		private String html;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Clears the previous chapter's page and cache so nothing from it lingers while the
			// next one loads.
			webViewSearch.clearHistory();
			webViewSearch.clearFormData();
			webViewSearch.clearView();
			webViewSearch.clearCache(true);
		}

		@Override
		protected Void doInBackground(Void... voids) {
            String string= Common.strFixedLayoutContentsPath;
            String chapterpath = string +Common.arrFixedLayoutTOC.get(currentChapter).getValue();
            InputStream inputStream_html = null;

            try {
                // A non-empty "aelid" preference marks the chapter files as encrypted. They are
                // decrypted with "aelid" plus a fixed suffix as the password; otherwise the file
                // is read as plain text.
                if (AELUtil.getPreference(getThis(),"aelid","").length() > 0) {
                    inputStream_html = new FileInputStream(chapterpath);
                    DecryptionProcess decryptionProcessObject = new DecryptionProcess();
                    String bookPass = AELUtil.getPreference(getThis(), "aelid", "");
                    bookPass += "BOOK_KEY_SUFFIX";
                    html = decryptionProcessObject.DecryptionProcessEpub(getThis(),inputStream_html, bookPass);
                } else {
                    html = getHTMLContent(chapterpath);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            // Adds the two search scripts after every literal "<head>". A head tag with attributes
            // does not match and gets no scripts.
            html = html.replaceAll("<head>","<head> <script src=\"file:///android_asset/FixedlayoutSearch.js\"></script> <script src=\"file:///android_asset/ael.js\"></script>");

            // Replaces the text just inserted with the same scripts preceded by a style block.
            // That block draws marker icons on the highlight-lk, -yk, -tk and -ck classes; the net
            // effect is style plus scripts after "<head>".
            html = html.replace("<head> <script src=\"file:///android_asset/FixedlayoutSearch.js\"></script> <script src=\"file:///android_asset/ael.js\"></script>","<head> <style type='text/css'>.highlight-lk{position: relative;}.highlight-lk:after { content: ''; position: absolute; display: block; background: url(file:///android_asset/audio_icon.png) ; top: -15px;left: 0px;z-index: 9999; width: 21px; height: 20px; }.highlight-lk{position: relative;}.highlight-lk:after { content: ''; position: absolute; display: block; background: url(file:///android_asset/audio_icon.png) ; top: -15px;left: 0px;z-index: 9999; width: 21px; height: 20px; }.highlight-yk{position: relative;}.highlight-yk:after { content: ''; position: absolute; display: block; background: url(file:///android_asset/video_icon.png) ; top: -15px;left: 0px;z-index: 9999; width: 21px; height: 20px; }.highlight-tk{position: relative;}.highlight-tk:after { content: ''; position: absolute; display: block; background: url(file:///android_asset/notes_icon.png) ; top: -15px;left: 0px;z-index: 9999; width: 21px; height: 20px; }.highlight-ck{position: relative;}.highlight-ck:after { content: ''; position: absolute; display: block; top: -15px;left: 0px;z-index: 9999; width: 21px; height: 20px; }</style> <script src=\"file:///android_asset/FixedlayoutSearch.js\"></script> <script src=\"file:///android_asset/ael.js\"></script>");
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			// The contents directory is the base URL so the chapter's relative resources resolve.
			// The increment runs right after the load is queued, before the page can report any
			// result.
			webViewSearch.loadDataWithBaseURL("file://"+ Common.strFixedLayoutContentsPath, html,"text/html", "UTF-8", null);
			currentChapter++;
		}

		/**
		 * Reads the chapter as text, joining lines with no separator. Any error is logged and
		 * returns what was read so far, possibly an empty string.
		 */
		private String getHTMLContent(String chapterpath) {
            String output = new String();
            StringBuilder buf = new StringBuilder();
            try {
                String nextLine;
                BufferedReader inBfr = new BufferedReader(new InputStreamReader(
                        new FileInputStream(chapterpath)));
                while ((nextLine = inBfr.readLine()) != null) {
                    buf.append(nextLine);
                }

                inBfr.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return buf.toString();
        }
	}

	/**
	 * Moves the pager and the seek bar together; the seek bar listener ignores this change because
	 * it is not from the user.
	 */
	public void setCurrentViewingPage(int paramInt) {
		customViewPager.setCurrentItem(paramInt);
		sbBookNavigation.setProgress(paramInt);
	}

	public int getCurrentViewingPage() {
		Log.e(TAG, " get current page==>> " + customViewPager.getCurrentItem());
		return customViewPager.getCurrentItem();
	}

    /**
     * Bridge methods called by the page scripts in the search WebView. Such calls arrive off the
     * UI thread, so list changes are posted to the UI thread and completion goes through the
     * Handler. currentChapter is read when a result arrives, giving the one-ahead value.
     */
    private class JSInterface {
        @JavascriptInterface
        public void addToSearchList(String result) {
            final SearchResultBean searchResultBean = new SearchResultBean();
            searchResultBean.setSearchResult(result);
            searchResultBean.setCurrentChapter(currentChapter);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    searchList.add(searchResultBean);
                }
            });
        }

        @JavascriptInterface
        public String getSearchText() {
            // Returns the field text, which matches Common.SearchText both for keyboard searches
            // and for searchDialog.
            return etSearch.getText().toString();
        }

        @JavascriptInterface
        public void chapterSearchCompleted() {
            // Message 0 makes the Handler refresh the list and either search the next chapter or
            // finish.
            handler.sendEmptyMessage(0);
        }
    }

	private class SearchWebViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Records that the search page finished loading.
			pageLoaded = true;
		}
	}

	/**
	 * Created with the activity on the main thread, so its callback runs on the UI thread. It acts
	 * only on what 0: it refreshes the results, then starts the next chapter while chapters remain
	 * and the search is not cancelled. After the last chapter it hides the progress views and
	 * shows a toast that adds "No results found." when the list is empty. A cancelled search stops
	 * without that toast.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message message) {
			if (message.what == 0) {
				searchAdapter.notifyDataSetChanged();
				if (currentChapter < Common.arrFixedLayoutTOC.size()) {
					if (!searchCanceled) {
						new SearchAsync().execute();
					}
				} else {
					ivStopSearch.setVisibility(View.GONE);
					pbSearching.setVisibility(View.GONE);
					String resultText = "Search finished.";
					if (searchList.size() == 0) {
						resultText += " No results found.";
					}
					Toast.makeText(getThis(), resultText, Toast.LENGTH_SHORT).show();
				}
			}
			return false;
		}
	});

	/**
	 * Only single taps do anything; every callback returns false.
	 */
	private class TechmaxTouchDetector implements GestureDetector.OnGestureListener {
		@Override
		public boolean onDown(MotionEvent arg0) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent arg0) {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent event) {

			// Taps in the top 90dp, taps while the slide menu is open and taps while the pager is
			// hidden are ignored. Other taps toggle the controls and the bookmark icon. The
			// page-navigation container is set invisible in both branches, so a tap never shows
			// it.
			if (event.getY() > AELUtil.dpToPx(getThis(), 90)&& !slideHolder.isOpened()
					&& customViewPager.getVisibility() == View.VISIBLE) {
				if (rvControlsContainer.getVisibility() == View.VISIBLE) {
					rvControlsContainer.setVisibility(View.INVISIBLE);
					rvPageNavigationContainer.setVisibility(View.INVISIBLE);
					bookmark_indicator.setVisibility(View.INVISIBLE);
				} else {
					rvControlsContainer.setVisibility(View.VISIBLE);
					rvPageNavigationContainer.setVisibility(View.INVISIBLE);
					bookmark_indicator.setVisibility(View.VISIBLE);
				}
			}
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent paramMotionEvent1,
				MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent arg0) {
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			return false;
		}

	}

	/**
	 * Builds the contents dialog from the shared dialog_toc layout and adds the contents tab to
	 * its TabHost. Tapping a chapter maps it to a pager position through toc_click, then closes
	 * the dialog.
	 */
	protected void showTOCDialog(){
		try {
			LayoutInflater layoutInflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final View contentView = layoutInflater.inflate(R.layout.dialog_toc, null);
			final AlertDialog alert = new AELUtil.AELCustomDialog(getThis(),contentView);
			TabHost tabHost = (TabHost)contentView.findViewById(R.id.tabhost);
			ItemsAdapter adapter;
			tabHost.setup();
			TabSpec tab1 = tabHost.newTabSpec(getResources().getString(R.string.titleofcontent));

			tab1.setIndicator(getResources().getString(R.string.titleofcontent));
			tab1.setContent(R.id.relativeLayout2);
			tabHost.addTab(tab1);

			final ListView lv=(ListView)tabHost.findViewById(R.id.lvTOCChapters);
			adapter = new ItemsAdapter(getThis(), R.layout.view_toc_list_item, chapterNames,new ArrayList<String>());
			TextView emptyText = (TextView) tabHost.findViewById(R.id.empty2);
			emptyText.setText(getResources().getString(R.string.no_toc_found));
			lv.setEmptyView(emptyText);
			lv.setAdapter(adapter);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
					// Both branches store the same value. The jump is posted to the main looper so
					// the pager moves after the dismiss has been handled, and Common.toc_click
					// goes back to -1 so -1 means no jump is pending. A chapter that toc_click
					// cannot map leaves the pager where it is.
					final int index = toc_click(position);
					if( index == -1 )
						Common.toc_click = index;
					else
						Common.toc_click = index;

					alert.dismiss();
					Handler handler = new Handler(Looper.getMainLooper());
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (Common.toc_click != -1) {
								customViewPager.setCurrentItem(Common.toc_click);
								Common.toc_click = -1;
							}
						}
					});
				}
			});



			TabSpec tab2 = tabHost.newTabSpec(getResources().getString(R.string.bookmark));
			tab2.setIndicator(getResources().getString(R.string.bookmark));
			tab2.setContent(R.id.relativeLayout1);
			final BookmarkAdapterEpub bookmarkAdapter;
			View tab2view = tabHost.findViewById(R.id.lvTOCBookmark);
			ListView listview = (ListView) tab2view;

			TextView emptyText1 = (TextView) tabHost.findViewById(R.id.empty1);
			emptyText1.setText(getResources().getString(R.string.no_bookmark_found));
			listview.setEmptyView(emptyText1);

			ArrayList<Object> items = new ArrayList<Object>();
			items.clear();
			// getBookmarkDetails fills items with BookmarkBean objects; without rows no adapter is
			// set and the empty text shows.
			boolean found = getBookmarkDetails(items);
			if (found && items.size() > 0) {
				bookmarkAdapter = new BookmarkAdapterEpub(getThis(), items);
				listview.setAdapter(bookmarkAdapter);

				listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> arg0, View clickedView,
											int position, long id) {
						BookmarkBean selectedBookmark = (BookmarkBean) bookmarkAdapter
								.getItem(position);
						customViewPager.setCurrentItem(selectedBookmark.getPagenumber());
						alert.dismiss();
					}
				});
			}

			TabSpec tabhl = tabHost.newTabSpec(getResources().getString(R.string.notes));
			tabhl.setIndicator(getResources().getString(R.string.notes));
			tabhl.setContent(R.id.relativeLayouthl);
			View tab3view = tabHost.findViewById(R.id.lvTOCHighlight);
			ListView tochl = (ListView) tab3view;
			TextView emptyText2 = (TextView) tabHost.findViewById(R.id.emptyHigh);
			emptyText2.setText(getResources().getString(R.string.no_notes_found));
			tochl.setEmptyView(emptyText2);
			ReaderDB db=new ReaderDB();

			itemListHL.clear();
			// Highlights are keyed by the "bookid" preference read through preferences, joined to
			// the user id.
			String key = preferences.getString("bookid", "") + AELUtil.getPreference(this, "UserId", 0);
			itemListHL = db.getHighlightForToc(getThis(),key);
			hladapter = null;
			if (itemListHL.size() > 0) {
				hladapter = new HighLightTocAdapter(this, itemListHL);
				tochl.setAdapter(hladapter);
			}
			tochl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> paramAdapterView,
										View paramView, int paramInt, long paramLong) {
					// Makes onPageSelected run doSearchAndHighlight on the page the pager moves
					// to.
					Common.forTOCHighlight = true;
					SharedPreferences.Editor editor = preferences.edit();
					// Clears both note preferences first, so only NOTE entries leave note data
					// behind. These copy the selection, note text, highlight id, start and end
					// offsets and colour into preferences before moving the pager and opening the
					// note dialog of the fragment at the new current item.
					editor.putString("addnotedetails", "").commit();
					editor.putString("selectedaddnotedetails", "").commit();
					HighLightBean hlbean = itemListHL.get(paramInt);
					index =  hlbean.getChapter_id();
					if (hlbean.getType() == HighLightBean.HighLightType.HIGHLIGHT) {
						HighLightBean xn = itemListHL.get(paramInt);
						customViewPager.setCurrentItem(xn.getChapter_id());
					} else if (hlbean.getType() == HighLightBean.HighLightType.NOTE) {
						editor.putString("selectedaddnotedetails", hlbean.getSelectedtext());
						editor.putString("addnotedetails", hlbean.getNotetext());
						editor.putInt("high_id", hlbean.getHigh_id());
						editor.putInt("addnotestartpos", hlbean.getStartpos());
						editor.putInt("addnoteendpos", hlbean.getEndpos());
						editor.putString("colornote", hlbean.getColor());
						editor.commit();
						HighLightBean xn = itemListHL.get(paramInt);
						customViewPager.setCurrentItem(xn.getChapter_id());
						getThis().getCurrentSinglePage()
								.showNoteDialog();
					} else if (hlbean.getType() == HighLightBean.HighLightType.AUDIO) {
						HighLightBean xn = itemListHL.get(paramInt);
						customViewPager.setCurrentItem(xn.getChapter_id());
					} else if (hlbean.getType() == HighLightBean.HighLightType.VIDEO) {
						HighLightBean xn = itemListHL.get(paramInt);
						customViewPager.setCurrentItem(xn.getChapter_id());
					}
					alert.dismiss();
				}
			});

			View relativeLayout1 = contentView.findViewById(R.id.relativeLayout1);
			View relativeLayout2 = contentView.findViewById(R.id.relativeLayout2);
			View relativeLayoutHl = contentView.findViewById(R.id.relativeLayouthl);
			// Each tab container gets the screen height minus 200 px, for example 1920 gives 1720.
			// The params are changed before show, so the first layout uses them.
			int actualHeight= getResources().getDisplayMetrics().heightPixels;
			int finalHeight=actualHeight-200;
			ViewGroup.LayoutParams params1 = relativeLayout1.getLayoutParams();
			params1.height = finalHeight;
			ViewGroup.LayoutParams params2 = relativeLayout2.getLayoutParams();
			params2.height = finalHeight;
			ViewGroup.LayoutParams paramshl = relativeLayoutHl.getLayoutParams();
			paramshl.height = finalHeight;
			alert.show();
		}
		catch (Exception e){
			e.printStackTrace();
		}

	}

	/**
	 * Maps a contents row to a pager position. It takes the file name between the last "/" and the
	 * last "#" of the TOC value and returns the first arrFixedLayoutTOC index whose value equals
	 * it; "/Text/p_3.xhtml#a" gives "p_3.xhtml". It returns -1 when no entry matches or the value
	 * lacks those characters.
	 */
	public Integer toc_click(int i) {
		try {
			String string= Common.tocContents.get(i).getValue();
			String k=string.substring(string.lastIndexOf("/")+1,string.lastIndexOf("#"));
				for (int j = 0; j < Common.arrFixedLayoutTOC.size(); j++) {
					if(k.equals(Common.arrFixedLayoutTOC.get(j).getValue()))
						return j;
				}
		}
		catch (Exception e){
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Same dialog layout with only the notes tab added. Its list and click handling work exactly
	 * as in the contents dialog's notes part.
	 */
	protected void showNotesDialog(){
		try {
			LayoutInflater layoutInflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final View contentView = layoutInflater.inflate(R.layout.dialog_toc, null);
			final AlertDialog alert = new AELUtil.AELCustomDialog(getThis(),contentView);
			TabHost tabHost = (TabHost)contentView.findViewById(R.id.tabhost);

			tabHost.setup();


			TabSpec tabhl = tabHost.newTabSpec(getResources().getString(R.string.notes));
			tabhl.setIndicator(getResources().getString(R.string.notes));
			tabhl.setContent(R.id.relativeLayouthl);
			tabHost.addTab(tabhl);


			View tab3view = tabHost.findViewById(R.id.lvTOCHighlight);
			ListView tochl = (ListView) tab3view;
			TextView emptyText2 = (TextView) tabHost.findViewById(R.id.emptyHigh);
			emptyText2.setText(getResources().getString(R.string.no_notes_found));
			tochl.setEmptyView(emptyText2);
			ReaderDB db=new ReaderDB();

			itemListHL.clear();
			String key = preferences.getString("bookid", "") + AELUtil.getPreference(this, "UserId", 0);
			itemListHL = db.getHighlightForToc(getThis(),key);
			hladapter = null;
			if (itemListHL.size() > 0) {
				hladapter = new HighLightTocAdapter(this, itemListHL);
				tochl.setAdapter(hladapter);
			}
			tochl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> paramAdapterView,
										View paramView, int paramInt, long paramLong) {
					Common.forTOCHighlight = true;
					SharedPreferences.Editor editor = preferences.edit();
					editor.putString("addnotedetails", "").commit();
					editor.putString("selectedaddnotedetails", "").commit();
					HighLightBean hlbean = itemListHL.get(paramInt);
					index =  hlbean.getChapter_id();
					if (hlbean.getType() == HighLightBean.HighLightType.HIGHLIGHT) {
						HighLightBean xn = itemListHL.get(paramInt);
						customViewPager.setCurrentItem(xn.getChapter_id());
					} else if (hlbean.getType() == HighLightBean.HighLightType.NOTE) {
						editor.putString("selectedaddnotedetails", hlbean.getSelectedtext());
						editor.putString("addnotedetails", hlbean.getNotetext());
						editor.putInt("high_id", hlbean.getHigh_id());
						editor.putInt("addnotestartpos", hlbean.getStartpos());
						editor.putInt("addnoteendpos", hlbean.getEndpos());
						editor.putString("colornote", hlbean.getColor());
						editor.commit();
						HighLightBean xn = itemListHL.get(paramInt);
						customViewPager.setCurrentItem(xn.getChapter_id());
						getThis().getCurrentSinglePage()
								.showNoteDialog();
					} else if (hlbean.getType() == HighLightBean.HighLightType.AUDIO) {
						HighLightBean xn = itemListHL.get(paramInt);
						customViewPager.setCurrentItem(xn.getChapter_id());
					} else if (hlbean.getType() == HighLightBean.HighLightType.VIDEO) {
						HighLightBean xn = itemListHL.get(paramInt);
						customViewPager.setCurrentItem(xn.getChapter_id());
					}
					alert.dismiss();
				}
			});


			View relativeLayout1 = contentView.findViewById(R.id.relativeLayout1);
			View relativeLayout2 = contentView.findViewById(R.id.relativeLayout2);
			View relativeLayoutHl = contentView.findViewById(R.id.relativeLayouthl);
			int actualHeight= getResources().getDisplayMetrics().heightPixels;
			int finalHeight=actualHeight-200;
			ViewGroup.LayoutParams params1 = relativeLayout1.getLayoutParams();
			params1.height = finalHeight;
			ViewGroup.LayoutParams params2 = relativeLayout2.getLayoutParams();
			params2.height = finalHeight;
			ViewGroup.LayoutParams paramshl = relativeLayoutHl.getLayoutParams();
			paramshl.height = finalHeight;
			alert.show();

		}
		catch (Exception e){
			e.printStackTrace();
		}

	}

	/**
	 * Same dialog layout with only the bookmark tab added. Tapping a bookmark moves the pager to
	 * its stored page number and closes the dialog.
	 */
	protected void showBookmarkDialog(){
		try {
			LayoutInflater layoutInflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final View contentView = layoutInflater.inflate(R.layout.dialog_toc, null);
			final AlertDialog alert = new AELUtil.AELCustomDialog(getThis(),contentView);
			TabHost tabHost = (TabHost)contentView.findViewById(R.id.tabhost);
			tabHost.setup();

			TabSpec tab2 = tabHost.newTabSpec(getResources().getString(R.string.bookmark));
			tab2.setIndicator(getResources().getString(R.string.bookmark));
			tab2.setContent(R.id.relativeLayout1);
			tabHost.addTab(tab2);

			final BookmarkAdapterEpub bookmarkAdapter;
			View tab2view = tabHost.findViewById(R.id.lvTOCBookmark);
			ListView listview = (ListView) tab2view;

			TextView emptyText1 = (TextView) tabHost.findViewById(R.id.empty1);
			emptyText1.setText(getResources().getString(R.string.no_bookmark_found));
			listview.setEmptyView(emptyText1);

			ArrayList<Object> items = new ArrayList<Object>();
			items.clear();
			boolean found = getBookmarkDetails(items);
			if (found && items.size() > 0) {
				bookmarkAdapter = new BookmarkAdapterEpub(getThis(), items);
				listview.setAdapter(bookmarkAdapter);

				listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> arg0, View clickedView,
											int position, long id) {

						BookmarkBean selectedBookmark = (BookmarkBean) bookmarkAdapter.getItem(position);
						customViewPager.setCurrentItem(selectedBookmark.getPagenumber());
						alert.dismiss();
					}
				});
			}

			View relativeLayout1 = contentView.findViewById(R.id.relativeLayout1);
			View relativeLayout2 = contentView.findViewById(R.id.relativeLayout2);
			View relativeLayoutHl = contentView.findViewById(R.id.relativeLayouthl);
			int actualHeight= getResources().getDisplayMetrics().heightPixels;
			int finalHeight=actualHeight-200;
			ViewGroup.LayoutParams params1 = relativeLayout1.getLayoutParams();
			params1.height = finalHeight;
			ViewGroup.LayoutParams params2 = relativeLayout2.getLayoutParams();
			params2.height = finalHeight;
			ViewGroup.LayoutParams paramshl = relativeLayoutHl.getLayoutParams();
			paramshl.height = finalHeight;
			alert.show();

		}
		catch (Exception e){
			e.printStackTrace();
		}

	}

	/**
	 * Reads every bookmark row for this book and user into items. It returns true only when at
	 * least one row exists, and false on no rows or any error.
	 */
	private boolean getBookmarkDetails(ArrayList<Object> items) {
		boolean isFound = false;
		try {
			DBHelper dbHelper = new DBHelper(getThis(), "AELULektz", null, LektzDB.DB_VERSION);
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			String fileId=AELUtil.getPreference(getThis(), "book_id", "")+AELUtil.getPreference(getThis(), "UserId", 0);
			String query = "select * from bookmark where book_id=?";

			Cursor dbCursor = db.rawQuery(query, new String[] { fileId });
			if (dbCursor.getCount() > 0) {
				dbCursor.moveToFirst();
				do {
					int pageno = dbCursor.getInt(dbCursor
							.getColumnIndex("page_number"));
					int totalpage = dbCursor.getInt(dbCursor
							.getColumnIndex("total_page"));
					// The division is done in float, so page 3 of 40 gives 7.5 and "7.5% ";
					// "##.##" keeps at most two decimals. A total of 0 gives a non-finite value
					// instead of an exception.
					float percent=((float)pageno/totalpage)*100;
					String percentage = new DecimalFormat("##.##").format(percent)+"% ";

					Log.i("Books","cttr"+dbCursor.getString(6)+percentage);

					// Columns are read by position, so this depends on the bookmark table's column
					// order. Column 2 is the page, 5 the total, 1 the chapter id, 6 the title and
					// 4 the date.
					addObjectToList(items,
							dbCursor.getInt(2),
							dbCursor.getInt(5),
							dbCursor.getInt(1),
							dbCursor.getString(6),
							percentage,
							dbCursor.getString(4));

				} while (dbCursor.moveToNext());
				isFound = true;
			}
			dbCursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isFound;
	}

	/**
	 * The formatted percentage is stored through setTitlename, so the adapter shows it in the
	 * title slot.
	 */
	private void addObjectToList(ArrayList<Object> items, int pno, int tpno,int chapterid,String titileName,String Percentage,String date) {
		try {
			BookmarkBean bbean = new BookmarkBean();
			bbean.setPagenumber(pno);
			bbean.setTotalpage(tpno);
			bbean.setChapterid(chapterid);
			bbean.setChapter_title(titileName);
			bbean.setTitlename(Percentage);
			bbean.setDattime(date);
			items.add(bbean);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Despite the name, it launches the lookup when any activity can handle the intent. Otherwise
	 * it asks the user whether to open the app store listing of a dictionary app.
	 */
	public void isIntentAvailable(String txtValues) {
		final PackageManager packageManager = getPackageManager();
		final String searchString = txtValues;
		Intent intent = new Intent(SEARCH_ACTION);
		intent.putExtra(EXTRA_QUERY, searchString);
		intent.putExtra(EXTRA_FULLSCREEN, false);
		// Height and gravity are only passed as extras; how they are used is up to the receiving
		// app.
		intent.putExtra(EXTRA_HEIGHT, 700);
		intent.putExtra(EXTRA_GRAVITY, Gravity.BOTTOM);
		List<ResolveInfo> list = packageManager
				.queryIntentActivities(
						intent,
						PackageManager.MATCH_DEFAULT_ONLY);

		if (list != null && list.size() > 0) {
			startActivity(intent);
		} else {
			Log.d("demo", "Intent is not available!");

			// offer to install the dictionary app from the store
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(
					getThis());

			// Setting Dialog Title
			alertDialog.setTitle("Alert");
			// Setting Dialog Message
			alertDialog.setMessage("Do you want to install dictionary ?");
			// Setting OK Button
			alertDialog.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(Intent.ACTION_VIEW)
									.setData(Uri
											.parse("market://details?id=com.socialnmobile.colordict&hl=en"));
							startActivity(intent);
						}
					});

			alertDialog.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

			// Showing Alert Message
			AlertDialog alert = alertDialog.create();

			alert.show();
		}
	}

	/**
	 * Downloads dURL into the app's standardNodrmPath folder and unzips it into a folder named by
	 * RandomNameGenerator. An existing file is not downloaded again, and an existing target folder
	 * is not unzipped again.
	 */
	private class FileDownload extends AsyncTask<Void, Void, Void> {
		String dURL;
		int count;

		public FileDownload(String downloadURL) {
			this.dURL = downloadURL;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Log.i("DOWN", "Start...");
		}

		@Override
		protected Void doInBackground(Void... voids) {
			try {
				URL url = new URL(dURL);
				URLConnection conection = url.openConnection();
				conection.connect();
				conection.setConnectTimeout(5 * 1000);
				InputStream input = new BufferedInputStream(url.openStream());

				File standardnodrm = new File(AELUtil.getStoragePathWithinApp(getApplicationContext())
						+ Common.standardNodrmPath);
				if (!standardnodrm.exists()) {
					standardnodrm.mkdirs();
				}
				// The local file name is the text after the last "/", so a URL ending in
				// "/book12.zip" is saved as "book12.zip".
				String fileName = dURL.substring(dURL.lastIndexOf("/") + 1,
						dURL.length());
				String storagePath = AELUtil.getStoragePathWithinApp(getApplicationContext())
						+ Common.standardNodrmPath + fileName;

				if (!new File(storagePath).exists()) {
					OutputStream output = new FileOutputStream(storagePath);

					byte data[] = new byte[1024];
					while ((count = input.read(data)) != -1) {
						// total is an activity field, so the byte count adds up across downloads.
						total += count;
						output.write(data, 0, count);
					}

					output.flush();
					output.close();
					input.close();
				}
				RandomNameGenerator randomNameGenerator = new RandomNameGenerator(getApplicationContext(), new File(storagePath).getName());
				extractedFileName = new File(
						randomNameGenerator.randomfilebytime());
				try {
					InputStream inputStream = new FileInputStream(new File(
							storagePath));
					if (!extractedFileName.exists()) {
						new Unzip(inputStream,
								extractedFileName.toString());
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			} catch (SocketException e1) {
				e1.printStackTrace();
				// Sends what 1 to the same Handler, whose callback only acts on what 0.
				handler.sendEmptyMessage(1);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			Log.i("DOWN", "End...");
		}
	}

	/**
	 * Gives the activity to code inside anonymous listeners, where this refers to the listener.
	 */
	private TechmaxActivity getThis() {
		return this;
	}

	/**
	 * One SinglePage per entry of Common.arrFixedLayoutTOC, so pager positions are indexes into
	 * that list.
	 */
	public class PageAdapter extends FragmentPagerAdapter {

        private FragmentManager fManager;

        public PageAdapter(FragmentManager fm) {
            super(fm);
            this.fManager = fm;
        }

        @Override
        public int getCount() {
            return Common.arrFixedLayoutTOC.size();
        }

        @Override
        public Fragment getItem(final int position) {
            // Called only when the fragment manager has no fragment for this position. It also
            // overwrites the activity's singlePage field.
            singlePage = new SinglePage();
            singlePage.setViewPage(position);
            return singlePage;
        }

        /**
         * Finds the fragment FragmentPagerAdapter added for this position by its tag; returns null
         * if that position has not been created yet.
         */
        public Fragment getActiveFragment(ViewPager container, int position) {
            String name = makeFragmentName(container.getId(), position);
            return fManager.findFragmentByTag(name);
        }

        // tag FragmentPagerAdapter gives the fragments it adds
        private String makeFragmentName(int viewId, int index) {
            return "android:switcher:" + viewId + ":" + index;
        }


    }

	/**
	 * getItem and getItemId are never needed, because the result click handler reads searchList by
	 * position.
	 */
	private class SearchAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return searchList.size();
		}

		@Override
		public Object getItem(int paramInt) {
			return null;
		}

		@Override
		public long getItemId(int paramInt) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup paramViewGroup) {
			ViewHolder holder;
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) TechmaxActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.view_fixedlayout_search_item, null);

				holder = new ViewHolder();
				holder.tvSeachText = (TextView) convertView.findViewById(R.id.tvSeachText);
				holder.tvChapterAndPage = (TextView) convertView.findViewById(R.id.tvChapterAndPage);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Results come from the page script as HTML, so markup in them is rendered rather than
			// shown as text.
			holder.tvSeachText.setText(Html.fromHtml(searchList.get(position).getSearchResult()));
			// The stored chapter value is used directly as a tocContents index for the label.
			holder.tvChapterAndPage.setText(Common.tocContents.get(searchList.get(position).getCurrentChapter()).getKey());
			return convertView;
		}

		/**
		 * Caches the two text views on the recycled row so getView finds them again without
		 * another lookup.
		 */
		class ViewHolder {
			TextView tvSeachText, tvChapterAndPage;
		}
	}

	/**
	 * One search hit: the HTML snippet from the page script and the chapter value current when it
	 * arrived.
	 */
	private class SearchResultBean {
		private int currentChapter;
		private String searchResult;

		public int getCurrentChapter() {
			return currentChapter;
		}

		public void setCurrentChapter(int currentChapter) {
			this.currentChapter = currentChapter;
		}

		public String getSearchResult() {
			return searchResult;
		}

		public void setSearchResult(String searchResult) {
			this.searchResult = searchResult;
		}

	}
}

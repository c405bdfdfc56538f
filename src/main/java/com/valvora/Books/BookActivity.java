/*
 * Hosts one book's screen as two swipeable tabs: the first shows the book's content and the second
 * its assessments, and each tab fragment gets the col_id and book_name extras from the launching
 * intent. On creation, when the device is online and a book sync is pending, it starts two
 * background tasks. One refetches chart data into local tables. The other pulls the library,
 * personal books, collections and assessments from the service, clears and rewrites the local
 * tables, and then recreates the activity so the tabs reload. A static list of library entries is
 * shared by the search, sort, side-load and update-check code; each of these refills or filters it
 * and then rebuilds the list adapter.
 */
package com.valvora.Books;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.NetworkOnMainThreadException;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valvora.Books.adapter.BookLibraryListAdapter;
import com.valvora.Books.adapter.MyBookExpandListAdapter;
import com.valvora.Books.asyntask.DownloadAsyncTask;
import com.valvora.Books.bean.AssessmentBean;
import com.valvora.Books.bean.BookBean;
import com.valvora.Books.bean.CollectionBean;
import com.valvora.Books.bean.LibraryBean;
import com.valvora.Books.db.DBHelper;
import com.valvora.Books.db.LektzDB;
import com.valvora.Books.db.ReaderDB;
import com.valvora.Books.fragment.AssessmentFragment;
import com.valvora.Books.fragment.BookFragment;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.AddToList;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.Log;
import com.valvora.Books.util.StoreDownloadInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the action bar's tab listener so that choosing a tab moves the pager. A page-change
 * listener set in onCreate does the reverse, and the two together keep tab and page in step.
 */
public class BookActivity extends FragmentActivity implements
		ActionBar.TabListener {
	private ActionBar actionBar;
	private ViewPager viewPager;

	/**
	 * The call order matters: setContentView must come before initUI so the views can be found,
	 * and initUI must come before getMenuOptionType because that method uses the sync views initUI
	 * looks up.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
		   // Density times 160 gives dots per inch; for example, a density of 2.0 logs 320. Any
		   // failure here is only printed and does not stop creation.
		   DisplayMetrics m = getResources().getDisplayMetrics();
		      float dens = (m.density*160);
		      AELUtil.log("DPI : "+m.density+" : "+dens);
		}catch(Exception e){
		e.printStackTrace();
		}
		
		Intent intent = getIntent();
		Bundle b = intent.getExtras();
		// The language is applied before the layout is inflated, so the string resources load in
		// the chosen locale.
		Common.setLanguage(getThis());

		setContentView(R.layout.book_activity);
		initUI();
		getMenuOptionType();

		
		// These three shared flags are reset each time this screen is created.
		Common.is_book_store = false;
		Common.is_book_expab = false;
		Common.is_book_sub = false;
		
		 // need_book_sync is cleared right after both tasks start. SyncAsyncTask ends by calling
		 // recreate(), and this onCreate runs again then; with the flag already false, that second
		 // pass starts no new sync.
		 if ((Common.isOnline(getApplicationContext())) && Common.need_book_sync) {
			 new getGraphDataAsync().execute();
			   new SyncAsyncTask().execute();
			   Common.need_book_sync=false;
			   Common.setSyncDateTime(getThis());
			  }
		// The launching intent must carry extras, because getExtras() is used without a null
		// check; book_name sets both the title view and the static book_name field.
		Bundle bun = getIntent().getExtras();
		tvTitle.setText(bun.getString("book_name"));
		book_name = bun.getString("book_name");
		// Initialization
		viewPager = (ViewPager) findViewById(R.id.pager);
		actionBar = getActionBar();
		// The pager adapter builds the two tab fragments on demand; its page count matches the two
		// names in tabs.
		mAdapter = new TabsPagerAdapter(getSupportFragmentManager());

		viewPager.setAdapter(mAdapter);
		actionBar.setHomeButtonEnabled(false);
		// Tab navigation mode must be set before tabs are added for the tabs to show in the action
		// bar.
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		// Adding Tabs

		for (String tab_name : tabs) {
			// Tabs are added in the order of the tabs array, so tab position 0 matches pager page
			// 0 (the book fragment) and position 1 matches page 1 (the assessments fragment).
			actionBar.addTab(actionBar.newTab().setText(tab_name)
					.setTabListener(this));

		}

		/**
		 * on swiping the viewpager make respective tab selected
		 * */
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// on changing the page
				// make respected tab selected
				actionBar.setSelectedNavigationItem(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

	}

	/**
	 * Moves the pager to the page whose index equals the tab's position.
	 */
	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		// on tab selected
		// show respected fragment view
		viewPager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	private TabsPagerAdapter mAdapter;
	private TextView tvTitle;
	private TextView tvSyncInfo;
	private TextView no_books;
	private ImageView ivSync;
	private ImageView ivBack;
	private ImageView ivBack2;
	private RelativeLayout rlSearch;
	private RelativeLayout rlMain;
	private RelativeLayout rlFooter;
	private EditText etSearch;
	private ImageView ivSearch;
	private ImageView book_store;
	private ListView mBookList;
	private TextView mShowingBooksCount;
	private TextView mDownloadCount;
	private TextView mDownloadPercent;
	private ProgressBar mDownloadProgress;
	/**
	 * The two tab labels; TabsPagerAdapter.getCount returns 2, so these two arrays must stay the
	 * same length.
	 */
	private String[] tabs = { "Books", "Assessments"};
	private BookLibraryListAdapter libraryListAdapter;
	private ProgressDialog progressDialog;
	/**
	 * Holds the latest download task. It is replaced on each startDownloadProcess call, and the
	 * back button and onBackPressed check whether it is running.
	 */
	public DownloadAsyncTask downloadAsyncTask;
	/**
	 * Static, so every instance of this activity sees the same list. initUI replaces it with a new
	 * empty list on each creation, and several methods below swap the reference for a new list
	 * instead of changing it in place.
	 */
	public static ArrayList<Object> arrayLibraryBean;
	
	public static String book_name="";
	/**
	 * Both are filled by SyncAsyncTask from stored preferences just before the book-details
	 * request and stay static afterwards.
	 */
	public  static String inst_id="";
	public  static String role_user="";
	 public boolean deleteOnLogOut;
	 /**
	  * Set to true by CancelDownloadProcess when it cancels a running download.
	  */
	 public boolean flag;
	 String collection_main_id;
	 
	 

	public TextView getShwoingBooksCount() {
		return mShowingBooksCount;
	}

	/**
	 * Clears the shared list, then takes whatever ReaderDB.getCollections_sub returns for
	 * collection_main_id and the stored UserId as the new shared list. The search and sort methods
	 * call this first so they always work on fresh database rows.
	 */
	private void refreshBookList() {
		arrayLibraryBean.clear();
		if(AELUtil.getPreference(getThis(), "Main_Group_2", 0)!=0)
		{
			AELUtil.getPreference(getThis(), "Main_Group_2", 0);
		}
		arrayLibraryBean =  ReaderDB.getCollections_sub(getThis(), arrayLibraryBean,collection_main_id,AELUtil.getPreference(getThis(), "UserId", 0));
	}

	public ImageView getInfo() {
		return ivSync;
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * Checks the server for newer content files for a bundle. Each id whose remote file_path
	 * differs from the path stored locally is recorded in Common.book_update_check, as an
	 * id-to-new-path entry.
	 */
	public class GetUpdataBookAsync extends AsyncTask<Void, Void, Void> {
		String mBundleId;
		Context mContext;

		public GetUpdataBookAsync(Context mContext, String mBundleId) {
			this.mBundleId = mBundleId;
			this.mContext = mContext;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(Void... params) {
			try {

				String str = new LektzService(getApplicationContext())
						.getupdateContentData(mBundleId);
				JSONObject jsonObj = new JSONObject(str);
				JSONObject output = new JSONObject(jsonObj.getString("output"));
				JSONObject result = new JSONObject(output.getString("Result"));
				// The map is replaced at the start of each run, so ids from an earlier check are
				// dropped. If the request fails or the status is not success, the map stays empty.
				Common.book_update_check = new HashMap<>();
				if (result.getString("status").equals("success")) {
					JSONArray ja = output.getJSONArray("BookInfo");
					for (int i = 0; i < ja.length(); i++) {
						JSONObject jo = ja.getJSONObject(i);

						// Response entry i is compared only with library entry i, so the check
						// relies on both lists having the same order. A match is recorded only
						// when the ids are equal and the stored path differs; for example, a
						// stored path ending in a.epub and a server path ending in b.epub records
						// the id with the server path.
						if (((LibraryBean) arrayLibraryBean.get(i)).getBookid().equals(
								jo.getString("id"))
								&& (!ReaderDB.getpathfromdb(mContext,
										jo.getString("id")).equals(jo
										.getString("file_path")))) {
							Common.book_update_check.put(jo.getString("id"), jo.getString("file_path"));
						}
					}

				}

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (NetworkOnMainThreadException e) {
				e.printStackTrace();
			} catch (java.lang.RuntimeException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			libraryListAdapter.notifyDataSetChanged();
			setNoBookViewVisibility(arrayLibraryBean.size());

		}
	}
	
	/**
	 * Starts a download of the first queued book in Common.arrayListDownloadedBooks, so the queue
	 * must hold at least one entry. The adapter passed in is the one the task updates.
	 */
	public void startDownloadProcess(Context context,BookLibraryListAdapter libraryListAdapter2) {
		downloadAsyncTask = null;
		
	
		downloadAsyncTask = new DownloadAsyncTask(context,libraryListAdapter2);
		downloadAsyncTask.execute(Common.arrayListDownloadedBooks.get(0));
	}
	
	/**
	 * Same as the overload above, but the task reports to an expandable collection adapter instead
	 * of the library list adapter.
	 */
	public void startDownloadProcess(Context context, MyBookExpandListAdapter collectionsAdapter) {
		
		downloadAsyncTask = null;
		downloadAsyncTask = new DownloadAsyncTask(context,collectionsAdapter);
		downloadAsyncTask.execute(Common.arrayListDownloadedBooks.get(0));
	}

	

	public TextView getSyncInfo() {
		return tvSyncInfo;
	}

	public TextView getDownloadPercent() {
		return mDownloadPercent;
	}

	/**
	 * Cancels only a task that is in RUNNING state; a pending or finished task, or no task, is
	 * left alone and flag is not changed.
	 */
	public void CancelDownloadProcess() {

		if (downloadAsyncTask != null  && downloadAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
			downloadAsyncTask.cancel(true);
			flag=true;
		}

	}

	public ProgressBar getPbDownload() {
		return mDownloadProgress;
	}

	public TextView getDownloadCount() {
		return mDownloadCount;
	}

	/**
	 * Adds locally side-loaded books from the downloadedbook table to the shared list and reports
	 * whether any side-loaded row was found. The Main_Group_4 preference picks the filter: 0 adds
	 * every side-loaded row, 1 adds only pdf, 2 adds only epub, and any other value adds none.
	 */
	public boolean sideLoadBooks() {
		boolean saving_status = false;
		DBHelper mDbHelper = new DBHelper(BookActivity.this, "AELULektz",
				null, LektzDB.DB_VERSION);
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		try {
			String selectQuery = "SELECT * FROM downloadedbook";
			Cursor c = db.rawQuery(selectQuery, null);
			saving_status = false;

			if (c.getCount() > 0) {
				c.moveToFirst();
				do {
					String book_type = c.getString(c
							.getColumnIndex("book_type"));
					String book_id = c.getString(c
							.getColumnIndex("book_id"));
					// A row counts as side-loaded when its book_id contains the text sideload. The
					// return value becomes true here even if the type filter below then skips the
					// row, so a library holding only epub side-loads still returns true when only
					// pdf is selected.
					if (book_id.contains("sideload")) {
						saving_status = true;
						// Add All
						if (AELUtil.getSharedPrefrenceValue(getThis(),
								"Main_Group_4", 0) == 0) {
							// Category and Description are set to empty strings because the
							// downloadedbook table has no such columns; the other keys are copied
							// from the row.
							HashMap<String, Object> tmp_map = new HashMap<String, Object>();
							tmp_map.put("Book_id", c.getString(c
									.getColumnIndex("book_id")));
							tmp_map.put("Author", c.getString(c
									.getColumnIndex("book_author")));
							tmp_map.put("Category", "");
							tmp_map.put(
									"title",
									c.getString(c
											.getColumnIndex("book_name")));
							tmp_map.put("Description", "");
							tmp_map.put(
									"ThumbnailUrl",
									c.getString(c
											.getColumnIndex("book_thumbnail_path")));
							tmp_map.put(
									"FilePath",
									c.getString(c
											.getColumnIndex("book_path")));
							tmp_map.put("FileType", c.getString(c
									.getColumnIndex("book_type")));
							saving_status = true;
							AddToList.addToLibraryList(tmp_map,
									arrayLibraryBean);
						}
						// Add Only PDF's
						else if (AELUtil.getSharedPrefrenceValue(getThis(),
								"Main_Group_4", 0) == 1) {
							// The type match ignores case, so PDF and pdf both pass.
							if (book_type.equalsIgnoreCase("pdf")) {
								HashMap<String, Object> tmp_map = new HashMap<String, Object>();
								tmp_map.put(
										"Book_id",
										c.getString(c
												.getColumnIndex("book_id")));
								tmp_map.put("Author", c.getString(c
										.getColumnIndex("book_author")));
								tmp_map.put("Category", "");
								tmp_map.put(
										"title",
										c.getString(c
												.getColumnIndex("book_name")));
								tmp_map.put("Description", "");
								tmp_map.put(
										"ThumbnailUrl",
										c.getString(c
												.getColumnIndex("book_thumbnail_path")));
								tmp_map.put(
										"FilePath",
										c.getString(c
												.getColumnIndex("book_path")));
								tmp_map.put(
										"FileType",
										c.getString(c
												.getColumnIndex("book_type")));
								saving_status = true;
								AddToList.addToLibraryList(tmp_map,
										arrayLibraryBean);
							}
						}
						// Add Only ePub's
						else if (AELUtil.getSharedPrefrenceValue(getThis(),
								"Main_Group_4", 0) == 2) {
							if (book_type.equalsIgnoreCase("epub")) {
								HashMap<String, Object> tmp_map = new HashMap<String, Object>();
								tmp_map.put(
										"Book_id",
										c.getString(c
												.getColumnIndex("book_id")));
								tmp_map.put("Author", c.getString(c
										.getColumnIndex("book_author")));
								tmp_map.put("Category", "");
								tmp_map.put(
										"title",
										c.getString(c
												.getColumnIndex("book_name")));
								tmp_map.put("Description", "");
								tmp_map.put(
										"ThumbnailUrl",
										c.getString(c
												.getColumnIndex("book_thumbnail_path")));
								tmp_map.put(
										"FilePath",
										c.getString(c
												.getColumnIndex("book_path")));
								tmp_map.put(
										"FileType",
										c.getString(c
												.getColumnIndex("book_type")));
								saving_status = true;
								AddToList.addToLibraryList(tmp_map,
										arrayLibraryBean);
							}
						}
					}
				} while (c.moveToNext());
			}
			// The cursor and the database are closed only on the normal path; an exception inside
			// the loop jumps to the catch, and the method then returns whatever saving_status held
			// at that moment.
			c.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return saving_status;
	}
	
	/**
	 * Builds a new adapter over the current shared list on each call, so a list reference swapped
	 * in by search or sort is picked up. With 3 entries the count label reads 3 followed by the
	 * localized books string; with 0 it is cleared.
	 */
	public void updateLibraryList() {
		libraryListAdapter = new BookLibraryListAdapter(this, arrayLibraryBean);
		mBookList.setAdapter(libraryListAdapter);

		if (arrayLibraryBean.size() > 0)
			mShowingBooksCount.setText(arrayLibraryBean.size() + " "
					+ getResources().getString(R.string.books));
		else
			mShowingBooksCount.setText("");
	}

	private void initUI() {

		// Starts each creation of this screen with a new empty shared list, dropping entries left
		// by an earlier instance.
		arrayLibraryBean = new ArrayList<Object>();
		getActionBar().setDisplayShowHomeEnabled(false);
		getActionBar().setDisplayShowTitleEnabled(false);
		// The action bar shows a custom inflated view. Back, menu, search, the search box, rlMain,
		// rlSearch and the store icon come from that view; the other widgets are looked up in the
		// activity layout.
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mCustomView = mInflater
				.inflate(R.layout.actionbar_book, null);
		getActionBar().setCustomView(mCustomView);
		getActionBar().setDisplayShowCustomEnabled(true);
		ivSync = (ImageView) findViewById(R.id.ivInfo);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		ivBack = (ImageView) mCustomView.findViewById(R.id.ivBack);
		ivBack2 = (ImageView) mCustomView.findViewById(R.id.ivMenu);
		rlMain = (RelativeLayout) mCustomView.findViewById(R.id.rlMain);
		rlSearch = (RelativeLayout) mCustomView.findViewById(R.id.rlSearch);
		tvSyncInfo = (TextView) findViewById(R.id.tvSyncInfo);
		no_books = (TextView) findViewById(R.id.no_books);
		rlFooter = (RelativeLayout) findViewById(R.id.rlFooter);
		book_store = (ImageView) mCustomView.findViewById(R.id.book_store);
		mDownloadCount = (TextView) findViewById(R.id.tvDownloadCount);
		mDownloadPercent = (TextView) findViewById(R.id.tvDownloadPercent);
		mDownloadProgress = (ProgressBar) findViewById(R.id.pbDownloadProgress);

		ivSearch = (ImageView) mCustomView.findViewById(R.id.ivSearch);
		etSearch = (EditText) mCustomView.findViewById(R.id.etSearch);
		// The search icon starts invisible; both branches below still give it a click listener.
		ivSearch.setVisibility(View.INVISIBLE);

		mBookList = (ListView) findViewById(R.id.book_list);
		mShowingBooksCount = (TextView) findViewById(R.id.tvShowingBooksCount);
		// Closes the search bar: it swaps rlSearch back to rlMain, clears the query and hides the
		// keyboard.
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				rlSearch.setVisibility(View.INVISIBLE);
				rlMain.setVisibility(View.VISIBLE);
				etSearch.setText("");
				AELUtil.hideSoftKeyboard(getThis());

			}
		});
		// Opens the category store only when online; otherwise the user sees the unable-to-connect
		// alert.
		book_store.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Common.isOnline(getApplicationContext())) {
					Intent i1 = new Intent(getThis(), CategoryActivity.class);
					startActivity(i1);

				} else {
					AELUtil.showAlert(getThis(),getResources().getString(R.string.unabletoconnect));

				}

			}
		});
		// While a download task is running, this only shows a blocking alert and the screen stays
		// open; otherwise it finishes the activity. onBackPressed applies the same rule to the
		// system back key.
		ivBack2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				if(downloadAsyncTask != null  && downloadAsyncTask.getStatus() == AsyncTask.Status.RUNNING){
				AlertDialog.Builder alertDialog=new AlertDialog.Builder(BookActivity.this);
				alertDialog.setTitle("Alert");
				alertDialog.setMessage("Please Wait..Untill download completes");
				alertDialog.setCancelable(false);
				alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which){
						dialog.cancel();
					}
				});
				AlertDialog alert=alertDialog.create();
				alert.show();
				}else{
					finish();
				}
			}
		});
		// Live search is wired up only when the stored personal preference is not personal and
		// Common.personal_login is false. In the other branch the search bar can open, but typing
		// has no effect on the list.
		if (!AELUtil.getPreference(getApplicationContext(), "personal", "")
				.equals("personal") && !Common.personal_login) {

			tvSyncInfo = (TextView) findViewById(R.id.tvSyncInfo);
			ivSearch.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					rlSearch.setVisibility(View.VISIBLE);
					rlMain.setVisibility(View.INVISIBLE);
					etSearch.requestFocus();

				}
			});

			etSearch.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence cs, int arg1,
						int arg2, int arg3) {
					searchBook();
					if ((arrayLibraryBean.size() == 0)
							&& etSearch.getText().toString().length() > 0) {

						AELUtil.showToast(
								getThis(),
								getResources().getString(
										R.string.no_books_found));
					}

				}

				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1,
						int arg2, int arg3) {

				}

				@Override
				public void afterTextChanged(Editable arg0) {

				}
			});
		} else {
			tvSyncInfo = (TextView) findViewById(R.id.tvSyncInfo);
			ivSearch.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					rlSearch.setVisibility(View.VISIBLE);
					rlMain.setVisibility(View.INVISIBLE);
					etSearch.requestFocus();

				}
			});

		}

	}

	@Override
	public void onBackPressed() {
		if(downloadAsyncTask != null  && downloadAsyncTask.getStatus() == AsyncTask.Status.RUNNING){
			AlertDialog.Builder alertDialog=new AlertDialog.Builder(this);
			alertDialog.setTitle("Alert");
			alertDialog.setMessage("Please Wait..Until download completes");
			alertDialog.setCancelable(false);
			alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			AlertDialog alert=alertDialog.create();
			alert.show();
		}else{
		finish();
		}
			
		
	}

	/**
	 * Reloads the shared list from the database, then keeps the entries whose book name contains
	 * the query, ignoring case. An empty query keeps every entry, because every string contains
	 * the empty string. The kept entries become the new shared list and the adapter is rebuilt.
	 */
	private void searchBook() {

		ArrayList<Object> arrayBeans = new ArrayList<Object>();

		refreshBookList();

		try {

			String searchKey = etSearch.getText().toString();

			// A failure while filtering, such as an element that is not a LibraryBean, stops the
			// loop; the entries matched so far are still used.
			for (Object bean : arrayLibraryBean) {
				LibraryBean libraryBean = (LibraryBean) bean;

				if ((libraryBean.getBook_name().toLowerCase())
						.contains(searchKey.toLowerCase()))
					arrayBeans.add(bean);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Clearing the old list does not affect arrayBeans, which holds its own references to the
		// kept entries.
		arrayLibraryBean.clear();
		arrayLibraryBean = arrayBeans;

		updateLibraryList();

	}

	/**
	 * A stored UserId above 0 counts as logged in and shows the last sync time. Otherwise the sync
	 * text and the sync icon are hidden.
	 */
	private void getMenuOptionType() {
		try {

			if (AELUtil.getPreference(getThis(), "UserId", 0) > 0) {
				tvSyncInfo.setVisibility(View.VISIBLE);

				tvSyncInfo.setText(Common.getSyncDateTime(getThis()));
			} else {

				tvSyncInfo.setVisibility(View.INVISIBLE);
				ivSync.setVisibility(View.INVISIBLE);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A count of 0 shows the no-books text and hides the list; any other count shows the list.
	 */
	public void setNoBookViewVisibility(int arrayCount) {
		if (arrayCount == 0) {
			no_books.setVisibility(View.VISIBLE);
			mBookList.setVisibility(View.INVISIBLE);

		} else {
			mBookList.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration conf) {
		super.onConfigurationChanged(conf);
		Common.setLanguage(getThis());
	}

	@Override
	protected void onStart() {
		super.onStart();
		getSystemBrightness();
	}

	/**
	 * Saves the current system brightness (0 to 255) under Originalbrightness at every start. If
	 * the setting cannot be read, the exception is printed and the earlier saved value stays.
	 */
	private void getSystemBrightness() {
		try {

			int currentBrightness = Settings.System.getInt(
					getContentResolver(),
					android.provider.Settings.System.SCREEN_BRIGHTNESS);
			AELUtil.setPreference(getThis(), "Originalbrightness",
					currentBrightness);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs the full content sync behind a non-cancelable progress dialog. It downloads books,
	 * collections and assessments, clears the local user_books, collections_books and
	 * assessment_info tables together with the stored download info, writes the new rows, and then
	 * recreates the activity.
	 */
	class SyncAsyncTask extends AsyncTask<Void, Void, Void> {

		public SyncAsyncTask() {

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is stored in the shared progressDialog field; onPostExecute and
			// dismissProcessDialog both rely on it having been created here.
			progressDialog = ProgressDialog.show(BookActivity.this, "", getResources().getString(R.string.sync));
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(false);

		}

		@Override
		protected Void doInBackground(Void... arg0) {

			try {
				String user_id = String.valueOf( AELUtil.getPreference(getApplicationContext(), "UserId", 0));
				
				 inst_id = AELUtil.getPreference(getApplicationContext(),"InstId" ,"");
				 
				 role_user = AELUtil.getPreference(getApplicationContext(),"role_user" ,"");
				
				 JSONObject service_books= new JSONObject(new LektzService(BookActivity.this).bookDetailsServicesApiCall(inst_id,role_user));
				    JSONObject book_output= new JSONObject(service_books.getString("output"));
				    JSONObject book_result= new JSONObject(book_output.getString("Result"));
				    
				 // A book response whose status is not success, in any letter case, ends the task
				 // before anything is deleted, so the local tables keep their old contents.
				 if(!book_result.getString("status").equalsIgnoreCase("Success")){
					 return null;
				 }
			    	 
				 // Parsed rows are first gathered in these lists and written to the database only
				 // after every request has been parsed, so a parse failure on the way leaves the
				 // stored data as it was.
				 ArrayList<BookBean> books = new ArrayList<BookBean>();
				 ArrayList<CollectionBean> collections = new ArrayList<CollectionBean>();
				 ArrayList<AssessmentBean> assessments = new ArrayList<AssessmentBean>();
				 
				 JSONObject book_library= new JSONObject(book_output.getString("Library"));
				    String book_info=book_library.getString("BookInfo");
					JSONArray assessmentinfo=new JSONArray(book_info);
						for(int i=0;i<assessmentinfo.length(); i++){
					JSONObject jo= assessmentinfo.getJSONObject(i);
					BookBean booksBean = new BookBean();
					booksBean.setUserId(user_id);
					booksBean.setBookId(jo.getString("id"));
					// Every synced book is marked as cloud type; the library type field tells
					// library books apart from personal books.
					booksBean.setBookType("cloud");
					booksBean.setBookTitle(jo.getString("name"));
					booksBean.setBookThumbnailUrl(jo
							.getString("image_path"));

					booksBean
							.setBookAuthor(jo.getString("inst_name"));
					booksBean.setBookDescription(jo
							.getString("content_desc"));
					booksBean.setBookLibraryType("Library");
					booksBean.setClass_name(jo
							.getString("class_name"));
					booksBean.setImportQuest(jo
							.getString("important_question"));
					books.add(booksBean);
					// An error in one library book's collection array is caught here, so only the
					// remaining collections of that book are lost and the loop moves on to the
					// next book.
					try {
						
							
							HashMap<String, Object> mapLibrary = new HashMap<String, Object>();
							mapLibrary.put("Collection_id", jo
									.getString("id"));
							mapLibrary.put("Book_id", jo.getString("id"));
							mapLibrary.put("Author", jo
									.getString("inst_name"));
							mapLibrary.put("title", jo.getString("name"));
							mapLibrary.put("Description", jo
									.getString("content_desc"));
							mapLibrary.put("ThumbnailUrl", jo
									.getString("image_path"));
								// The book is also added to the shared list as a library entry,
								// keyed by its id as both collection id and book id.
								AddToList.addToLibraryList(mapLibrary, arrayLibraryBean);
						
						JSONArray collection = new JSONArray(jo
								.getString("collection"));
						for (int j = 0; j < collection.length(); j++) {

							JSONObject colltectionjo = collection
									.getJSONObject(j);

							CollectionBean collectionbean = new CollectionBean();

							collectionbean.setUserId(user_id);
							// Each collection item gets its parent book's id as collection id,
							// which links the collections_books rows to their user_books row.
							collectionbean
									.setCollectionId(jo.getString("id"));
							collectionbean.setBookID(colltectionjo
									.getString("id"));
							collectionbean.setFileType(colltectionjo
									.getString("file_type"));
							collectionbean.setBookName(colltectionjo
									.getString("name"));
							collectionbean.setBookThumbnailUrl(colltectionjo
									.getString("file_path"));
							collectionbean.setBookDescription(colltectionjo
									.getString("file_desc"));
							collectionbean.setImageThumbnailUrl(colltectionjo
									.getString("image_path"));
							Log.i("tester", "test3");
							collections.add(collectionbean);
						
							HashMap<String, Object> mapcollection = new HashMap<String, Object>();
							mapcollection.put("User_id",		user_id);
							mapcollection.put("Collection_id", jo
									.getString("id"));
							mapcollection.put("Book_id", colltectionjo
									.getString("id"));
							mapcollection.put("Book_name", colltectionjo
									.getString("name"));
							mapcollection.put("Book_type", colltectionjo
									.getString("file_type"));
							mapcollection.put("File_Desc", colltectionjo
									.getString("file_desc"));
							mapcollection.put("File_path", colltectionjo
									.getString("file_path"));
							mapcollection.put("Image_path", colltectionjo
									.getString("image_path"));
							
								Log.i("tester", "test4");
								 // The collection entry goes into the shared list through
								 // AddToList.collectionList, not addToLibraryList, with the user
								 // id included.
								 AddToList.collectionList(mapcollection,
											arrayLibraryBean);
							} 

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
						
						 //Personal Book and Collection download
						    String personal_content=book_output.getString("Personal");
						    JSONObject jo1=new JSONObject(personal_content);
						    String personal_book=jo1.getString("BookInfo");
						    Log.i("ding", personal_book);
						    JSONArray content=new JSONArray(personal_book);
						    // Personal books, unlike library books, take the author from
						    // author_name and also store content_code and expiry_status. There is
						    // no per-book catch here, so one malformed personal book ends the
						    // whole sync before the local tables are cleared.
						    for(int i=0;i<content.length(); i++){
								JSONObject jp=content.getJSONObject(i);
								BookBean booksBeanpersonal = new BookBean();
								
								booksBeanpersonal.setUserId(user_id);
								booksBeanpersonal.setBookId(jp.getString("id"));
								booksBeanpersonal.setBookType("cloud");
								booksBeanpersonal.setBookTitle(jp.getString("name"));
								booksBeanpersonal.setBookThumbnailUrl(jp
										.getString("image_path"));

								booksBeanpersonal.setBookAuthor(jp.getString("author_name"));
								booksBeanpersonal.setBookDescription(jp
										.getString("content_desc"));
								booksBeanpersonal.setBookLibraryType("Personal");
								booksBeanpersonal.setSubjectCode(jp.getString("content_code"));
								booksBeanpersonal.setExpiryStatus(jp.getString("expiry_status"));				
								booksBeanpersonal.setImportQuest(jp
										.getString("important_question"));
								books.add(booksBeanpersonal);
								
								HashMap<String, Object> mapLibrarypersonal = new HashMap<String, Object>();
								mapLibrarypersonal.put("Collection_id", jp
										.getString("id"));
								mapLibrarypersonal.put("Book_id", jp.getString("id"));
								mapLibrarypersonal.put("Author", jp.getString("author_name"));
								mapLibrarypersonal.put("title", jp.getString("name"));
								mapLibrarypersonal.put("Description", jp
										.getString("content_desc"));
								mapLibrarypersonal.put("ThumbnailUrl", jp
										.getString("image_path"));
								
								// Personal entries are added with an empty file path and type and
								// SideLoad set to false, which keeps them apart from rows added by
								// sideLoadBooks.
								mapLibrarypersonal.put("FilePath","");
						        mapLibrarypersonal.put("FileType","");
						    	mapLibrarypersonal.put("SideLoad",false);
						    	
						        Log.i("tester", "test6");	
					            AddToList.addToLibraryList(mapLibrarypersonal,
											arrayLibraryBean);
								
							
								
								JSONArray collection = new JSONArray(jp.getString("collection"));
								for (int j = 0; j < collection.length(); j++) {

									JSONObject colltectionjo = collection.getJSONObject(j);

									CollectionBean collectionbean = new CollectionBean();

									collectionbean.setUserId(user_id);
									collectionbean.setCollectionId(jp.getString("id"));
									collectionbean.setBookID(colltectionjo.getString("id"));
									collectionbean.setFileType(colltectionjo.getString("file_type"));
									collectionbean.setBookName(colltectionjo.getString("name"));
									collectionbean.setBookThumbnailUrl(colltectionjo.getString("file_path"));
									// Each personal collection item takes its image from the
									// parent book, not from the item itself.
									collectionbean.setImageThumbnailUrl(jp.getString("image_path"));
									collectionbean.setBookDescription(colltectionjo.getString("file_desc"));
									
									Log.i("tester", "test7");	
									collections.add(collectionbean);
																		
									HashMap<String, Object> mapcollectionAll = new HashMap<String, Object>();
								    mapcollectionAll.put("User_id",		user_id);
									mapcollectionAll.put("Collection_id", jp.getString("id"));
									mapcollectionAll.put("Book_id", colltectionjo.getString("id"));
									mapcollectionAll.put("Book_name", colltectionjo.getString("name"));
									mapcollectionAll.put("Book_type", colltectionjo.getString("file_type"));
									mapcollectionAll.put("File_Desc", colltectionjo.getString("file_desc"));
									mapcollectionAll.put("File_path", colltectionjo.getString("file_path"));
									mapcollectionAll.put("image_path", jp.getString("image_path"));
									Log.i("tester", "test8");	
									 AddToList.collectionList(mapcollectionAll,
												arrayLibraryBean);
									
									
								} 

						} 
					
					// The assessment list is fetched only after both book sections parse, in a
					// second request keyed by the stored UserId; its Result holds separate
					// Institution and Personal sections.
					JSONObject jsonObject = new JSONObject(new LektzService(BookActivity.this).userAssesmentApiCall(
								AELUtil.getPreference(getThis(), "UserId", 0)));

					JSONObject Assessment_output = new JSONObject(
								jsonObject.getString("output"));
						JSONObject Assessment_result = new JSONObject(
								Assessment_output.getString("Result"));
						JSONObject institution = new JSONObject(
								Assessment_result.getString("Institution"));
						JSONObject personal = new JSONObject(
								Assessment_result.getString("Personal"));

						if (institution.getString("status").equalsIgnoreCase(
								"success")) {

							JSONArray assmntCourse_info = institution
									.getJSONArray("Assessments");

							// Each institution course entry carries two arrays: assmntInfo items
							// are stored with assign type self, and assmntFlipped items with
							// assign type flip. Both get the course's subId as course id.
							for (int i = 0; i < assmntCourse_info.length(); i++) {
								JSONObject Assessments_inst = assmntCourse_info
										.getJSONObject(i);

								for (int k = 0; k < Assessments_inst
										.getJSONArray("assmntInfo").length(); k++) {
									JSONObject Assessments_course = Assessments_inst
											.getJSONArray("assmntInfo")
											.getJSONObject(k);

									AssessmentBean assessmentbean = new AssessmentBean();
									assessmentbean
											.set_Assessment_id(Assessments_course
													.getString("Assessement_id"));
									assessmentbean
											.set_Assessment_duration(Assessments_course
													.getString("duration"));
									assessmentbean
											.set_Assessment_start_date(Assessments_course
													.getString("start_date"));
									assessmentbean
											.set_Assessment_end_date(Assessments_course
													.getString("end_date"));
									assessmentbean
											.set_Assessment_no_of_question(Assessments_course
													.getString("no_of_questions"));

									// the downloaded zip name carries the assessment id
									String file_name = Assessments_course
											.getString("path")
											.substring(
													Assessments_course
															.getString("path")
															.lastIndexOf("/") + 1,
													Assessments_course
															.getString("path")
															.lastIndexOf("."));
									assessmentbean.set_Assessment_path(Assessments_course
											.getString("path")
											.replace(file_name + ".zip",
													file_name
															+ Assessments_course
																	.getString("Assessement_id")
															+ ".zip"));

									assessmentbean
											.set_Assessment_name(Assessments_course
													.getString("title"));
									assessmentbean.set_assess_assign_type("self");
									assessmentbean
											.set_Course_id((Assessments_inst
													.getString("subId")));
									assessmentbean.set_assess_type("institution");
									assessmentbean
											.set_AttendedCount(Assessments_course
													.getString("AttendedCount"));
									assessmentbean
											.set_NotAttendedCount(Assessments_course
													.getString("NotAttendedCount"));
									assessmentbean
											.set_OverallMarksPercentage(Assessments_course
													.getString("overAllPercentage"));

									final JSONObject setting_output = Assessments_course
											.getJSONObject("setting_json")
											.getJSONObject("output")
											.getJSONObject("Result");

									// The settings status must equal Success with exactly that
									// case; any other value leaves total marks and the TOC list
									// unset for this assessment.
									if (setting_output.getString("status")
											.equals("Success")) {
										JSONObject AssessmentSettings = setting_output
												.getJSONObject("AssessmentSettings");

										assessmentbean
												.set_Total_marks(AssessmentSettings
														.getString("totalMarks"));

										JSONArray tocList = AssessmentSettings
												.getJSONArray("tocList");

										// Builds a newline-ended list of TOC names with duplicates
										// removed, keeping first-seen order. Wrapping both sides
										// in newlines makes the check match whole lines only. For
										// A, B, A the result is A newline B newline; a name such
										// as Al is not taken for a duplicate of A.
										String st = "";
										for (int l = 0; l < tocList.length(); l++) {
											if (!("\n" + st).contains("\n" + tocList
													.getString(l) + "\n"))
												st = st
														+ tocList.getString(l)
														+ "\n";
										}

										assessmentbean.set_Toc_list(st);
									}

									// A missing report sets the status to error. A report whose
									// status is not success stores that status and no score
									// fields; a success report also fills correct, wrong, time and
									// marks.
									if (Assessments_course.has("report")) {
										final JSONObject report = Assessments_course
												.getJSONObject("report");

										if (report.getString("status")
												.equalsIgnoreCase("Success")) {
											assessmentbean.set_Test_status(report
													.getString("status"));
											assessmentbean
													.set_Total_correct(report
															.getString("Total_correct"));
											assessmentbean
													.set_Total_wrong(report
															.getString("Total_wrong"));
											assessmentbean
													.set_Total_spend(report
															.getString("Time_spend"));
											assessmentbean.set_Total_time(report
													.getString("Total_time"));
											assessmentbean
													.set_Marks_obtain(report
															.getString("Marks_obtained"));
											assessmentbean
													.set_Total_question(report
															.getString("Total_question"));
											assessmentbean
													.set_Total_answered(report
															.getString("Total_answered"));
										} else
											assessmentbean.set_Test_status(report
													.getString("status"));
									} else {
										assessmentbean.set_Test_status("error");
									}

									Log.i("tester", "test9");
									assessments.add(assessmentbean);

								}
								
								// Flipped assessments are parsed the same way as the self ones
								// above; only the assign type differs.
								for (int k = 0; k < Assessments_inst
										.getJSONArray("assmntFlipped").length(); k++) {
									
									JSONObject Assessments_Flipped = Assessments_inst
											.getJSONArray("assmntFlipped")
											.getJSONObject(k);
									AssessmentBean  assessmentbean = new AssessmentBean();
									assessmentbean
											.set_Assessment_id(Assessments_Flipped
													.getString("Assessement_id"));
									assessmentbean
											.set_Assessment_duration(Assessments_Flipped
													.getString("duration"));
									assessmentbean
											.set_Assessment_start_date(Assessments_Flipped
													.getString("start_date"));
									assessmentbean
											.set_Assessment_end_date(Assessments_Flipped
													.getString("end_date"));
									assessmentbean
											.set_Assessment_no_of_question(Assessments_Flipped
													.getString("no_of_questions"));
								
									String file_name = Assessments_Flipped
											.getString("path")
											.substring(
													Assessments_Flipped
															.getString("path")
															.lastIndexOf("/") + 1,
													Assessments_Flipped
															.getString("path")
															.lastIndexOf("."));
									assessmentbean.set_Assessment_path(Assessments_Flipped
											.getString("path")
											.replace(file_name + ".zip",
													file_name
															+ Assessments_Flipped
																	.getString("Assessement_id")
															+ ".zip"));
									
									assessmentbean
											.set_Assessment_name(Assessments_Flipped
													.getString("title"));
							
									
									assessmentbean
									.set_Course_id((Assessments_inst
											.getString("subId")));
									
									assessmentbean.set_assess_assign_type("flip");
									
									assessmentbean.set_assess_type("institution");
									
									
									assessmentbean
											.set_AttendedCount(Assessments_Flipped
													.getString("AttendedCount"));
									
									assessmentbean
											.set_NotAttendedCount(Assessments_Flipped
													.getString("NotAttendedCount"));
									
									
									assessmentbean
											.set_OverallMarksPercentage(Assessments_Flipped
													.getString("overAllPercentage"));

									final JSONObject setting_output = Assessments_Flipped
											.getJSONObject("setting_json")
											.getJSONObject("output")
											.getJSONObject("Result");

									if (setting_output.getString("status")
											.equals("Success")) {
										JSONObject AssessmentSettings = setting_output
												.getJSONObject("AssessmentSettings");

										assessmentbean
												.set_Total_marks(AssessmentSettings
														.getString("totalMarks"));

										JSONArray tocList = AssessmentSettings
												.getJSONArray("tocList");

										String st = "";
										for (int l = 0; l < tocList.length(); l++) {
											if (!("\n" + st).contains("\n" + tocList
													.getString(l) + "\n"))
												st = st
														+ tocList.getString(l)
														+ "\n";
										}
							
										assessmentbean.set_Toc_list(st);
									
									}

									if (Assessments_Flipped.has("report")) {
										final JSONObject report = Assessments_Flipped
												.getJSONObject("report");

										if (report.getString("status")
												.equalsIgnoreCase("Success")) {
											assessmentbean.set_Test_status(report
													.getString("status"));
									
											assessmentbean
													.set_Total_correct(report
															.getString("Total_correct"));
											assessmentbean
													.set_Total_wrong(report
															.getString("Total_wrong"));
											assessmentbean
													.set_Total_spend(report
															.getString("Time_spend"));
											assessmentbean.set_Total_time(report
													.getString("Total_time"));
												assessmentbean
													.set_Marks_obtain(report
															.getString("Marks_obtained"));
											
									
											assessmentbean
													.set_Total_question(report
															.getString("Total_question"));
											assessmentbean
													.set_Total_answered(report
															.getString("Total_answered"));
										
										} else
											assessmentbean.set_Test_status(report
													.getString("status"));
									} else {
										assessmentbean.set_Test_status("error");
									}
									
									Log.i("tester", "test10");
									assessments.add(assessmentbean);
								}

							}
						}

						// Personal assessments have no start or end date, use cntId as course id,
						// and take their total marks from numOfQuestion instead of totalMarks.
						if (personal.getString("status").equalsIgnoreCase(
								"success")) {

							JSONArray assmntCourse_info = personal
									.getJSONArray("Assessments");

							for (int i = 0; i < assmntCourse_info.length(); i++) {
								AssessmentBean assessmentbean = new AssessmentBean();
								JSONObject Assessments_inst = assmntCourse_info
										.getJSONObject(i);
								
								assessmentbean
										.set_Assessment_id(Assessments_inst
												.getString("Assessement_id"));
								assessmentbean
										.set_Assessment_duration(Assessments_inst
												.getString("duration"));
								assessmentbean
										.set_Assessment_start_date("");
								assessmentbean
										.set_Assessment_end_date("");
								assessmentbean
										.set_Assessment_no_of_question(Assessments_inst
												.getString("no_of_questions"));
								String file_name = Assessments_inst
										.getString("path")
										.substring(
												Assessments_inst
														.getString("path")
														.lastIndexOf("/") + 1,
												Assessments_inst
														.getString("path")
														.lastIndexOf("."));
								assessmentbean.set_Assessment_path(Assessments_inst
										.getString("path")
										.replace(file_name + ".zip",
												file_name
														+ Assessments_inst
																.getString("Assessement_id")
														+ ".zip"));
								assessmentbean
										.set_Assessment_name(Assessments_inst
												.getString("title"));
								
								assessmentbean
										.set_Course_id((Assessments_inst
												.getString("cntId")));
								assessmentbean.set_assess_type("personal");

								final JSONObject setting_output = Assessments_inst
										.getJSONObject("setting_json")
										.getJSONObject("output")
										.getJSONObject("Result");

								if (setting_output.getString("status").equals(
										"Success")) {
									JSONObject AssessmentSettings = setting_output
											.getJSONObject("AssessmentSettings");

									assessmentbean
											.set_Total_marks(AssessmentSettings
													.getString("numOfQuestion"));

									JSONArray tocList = AssessmentSettings
											.getJSONArray("tocList");

									String st = "";
									// Same duplicate-free, newline-ended TOC list as built for
									// institution assessments.
									for (int k = 0; k < tocList.length(); k++) {
										if (!("\n" + st).contains("\n" + tocList.getString(k) + "\n"))
											st = st + tocList.getString(k)
													+ "\n";
									}

									assessmentbean.set_Toc_list(st);
								}

								if (Assessments_inst.has("report")) {
									final JSONObject report = Assessments_inst
											.getJSONObject("report");

									if (report.getString("status")
											.equalsIgnoreCase("success")) {
										assessmentbean.set_Test_status(report
												.getString("status"));
										assessmentbean
												.set_Total_correct(report
														.getString("Total_correct"));
										assessmentbean
												.set_Total_wrong(report
														.getString("Total_wrong"));
										assessmentbean
												.set_Total_spend(report
														.getString("Time_spend"));
										assessmentbean
												.set_Total_time(report
														.getString("Total_time"));
										assessmentbean
												.set_Marks_obtain(report
														.getString("Marks_obtained"));
										assessmentbean
												.set_Total_question(report
														.getString("Total_question"));
										assessmentbean
												.set_Total_answered(report
														.getString("Total_answered"));
									} else
										assessmentbean.set_Test_status(report
												.getString("status"));
								} else {
									assessmentbean.set_Test_status("error");
								}
								Log.i("tester", "test11");
								assessments.add(assessmentbean);
							}
						}
						// The deletes are caught on their own, so a failed delete still lets the
						// inserts below run. The inserts happen only after every list was parsed
						// without error.
						try {
							ReaderDB db = new ReaderDB();
							StoreDownloadInfo.deleteAllInfo(getThis());
							db.deleteTable(BookActivity.this, "user_books");
							db.deleteTable(BookActivity.this, "collections_books");
							db.deleteTable(BookActivity.this, "assessment_info");
						} catch (Exception e) {
							e.printStackTrace();
						}
						for (BookBean bean : books)
							ReaderDB.addBookToLibrary(getApplicationContext(), bean);
						for (CollectionBean bean : collections)
							ReaderDB.addCollections(getApplicationContext(), bean);
						for (AssessmentBean bean : assessments)
							ReaderDB.add_assessment(getThis(), bean);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			if (progressDialog.isShowing())
				progressDialog.dismiss();
			
			Common.books_sync = false;
			Common.welcome_kit_sync = false;
			
			tvSyncInfo.setText(Common.getSyncDateTime(getThis()));
			recreate();


		}
	}
	
	/**
	 * Orders entries by book name, ignoring case by lowercasing both names first; it assumes every
	 * element is a LibraryBean with a non-null name.
	 */
	class LibraryByTitleComparator implements Comparator<Object> {

		public int compare(Object obj1, Object obj2) {
			LibraryBean fstobj = (LibraryBean) obj1;
			LibraryBean secobj = (LibraryBean) obj2;

			return fstobj.getBook_name().toLowerCase()
					.compareTo(secobj.getBook_name().toLowerCase());
		}

	}

	/**
	 * Compares the same lowercased book names as LibraryByTitleComparator.
	 */
	class LibraryByAuthorComparator implements Comparator<Object> {

		public int compare(Object obj1, Object obj2) {
			LibraryBean fstobj = (LibraryBean) obj1;
			LibraryBean secobj = (LibraryBean) obj2;

			return fstobj.getBook_name().toLowerCase()
					.compareTo(secobj.getBook_name().toLowerCase());
		}

	}
	/**
	 * Reloads the shared list from the database, then orders it by the Main_Group_3 preference: 0
	 * and 1 sort with the two comparators, and 2 keeps only recently read books. Any other value
	 * leaves the database order, and the adapter is rebuilt in every case.
	 */
	public void sortLibraryList() {
		arrayLibraryBean.clear();
		refreshBookList();
		if (AELUtil.getSharedPrefrenceValue(getThis(), "Main_Group_3", 0) == 0) {
			Collections.sort(arrayLibraryBean, new LibraryByTitleComparator());
		} else if (AELUtil.getSharedPrefrenceValue(getThis(), "Main_Group_3", 0) == 1) {
			
			Collections.sort(arrayLibraryBean, new LibraryByAuthorComparator());
		} else if (AELUtil.getSharedPrefrenceValue(getThis(), "Main_Group_3", 0) == 2) {
			try {
				// The result follows the order of the recent list, matching on exact book name.
				// Books not in that list are dropped; for example, recent names C then A over a
				// library of A, B and C gives C, A. A name that appears twice in the recent list
				// yields the entry twice.
				ArrayList<String> filteredArray = Common.getRecentlyReadBook(this);
				ArrayList<Object> tmp_array_list = new ArrayList<Object>();
				for (String mBundleId : filteredArray) {
					for (Object library_bean : arrayLibraryBean) {
						LibraryBean library = (LibraryBean) library_bean;
						if (library.getBook_name().equals(mBundleId)) {
							tmp_array_list.add(library_bean);
						}
					}
				}
				arrayLibraryBean.clear();
				arrayLibraryBean = tmp_array_list;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		updateLibraryList();
	}
	private BookActivity getThis() {
		return this;
	}
	/**
	 * Expects progressDialog to exist already, so a sync must have started first. The screen is
	 * restarted by launching the same intent and finishing this instance, after emptying the
	 * shared list.
	 */
	public void dismissProcessDialog() {
		if (progressDialog.isShowing())
			progressDialog.dismiss();
		arrayLibraryBean.clear();		
		startActivity(getIntent());
		finish();
	}
	


	public class TabsPagerAdapter extends FragmentPagerAdapter {

		@Override
		public int getCount() {
			// get item count - equal to number of tabs
			return 2;
		}

		public TabsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int index) {

			// Both tabs get the same two arguments, col_id and book_name, copied from the
			// launching intent's extras, which must be present. The final null is returned only
			// for indexes outside the two pages that getCount reports.
			switch (index) {
			case 0:
				Bundle bundle = new Bundle();
				Intent intent = getIntent();
				Bundle b = intent.getExtras();

				bundle.putString("col_id", b.getString("col_id"));
				bundle.putString("book_name", b.getString("book_name"));
				BookFragment fragment = new BookFragment();
				fragment.setArguments(bundle);
				return fragment;
			case 1:
				bundle = new Bundle();
				  intent = getIntent();
				  b = intent.getExtras();
				
				       bundle.putString("col_id", b.getString("col_id"));
				       bundle.putString("book_name", b.getString("book_name"));
				AssessmentFragment fragment1 = new AssessmentFragment();
				fragment1.setArguments(bundle);
				return fragment1;

			}
			return null;
		}
	}

       /**
        * Refreshes the local chart tables: it deletes the user's graph rows, then refetches
        * institution self and flip reports and the personal chart report by the stored UserId.
        * Each report row becomes two rows through add_graph_1 and add_graph_2.
        */
       public   class getGraphDataAsync extends AsyncTask<Void, Void, Void> {
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			if (Common.isOnline(BookActivity.this)) {
				
				// The old graph rows are deleted before the request, so a failed request leaves
				// the chart tables empty until the next successful run.
				ReaderDB.Delete_User_GraphData(BookActivity.this);
				try {
					String response= new LektzService(BookActivity.this).getinst_user_graph_data(AELUtil.getPreference(BookActivity.this.getApplicationContext(), "UserId", 0));
					if(!response.equals("")||response.length()>3)
					{
						JSONObject service_output=new JSONObject(response);
						JSONObject content_output=new JSONObject(service_output.getString("output"));
						JSONObject result1=new JSONObject(content_output.getString("Result"));
						
						JSONObject self_result =result1.getJSONObject("Self"); 
						
						JSONObject refrence_result =result1.getJSONObject("Flip");
						
						
						// Flip reports are stored only when the Self section's status is success,
						// because their loop sits inside this check.
						if(self_result.getString("status").equalsIgnoreCase("success"))
						{
							JSONArray self_report = new JSONArray(self_result.getString("report"));
							
							for(int i=0;i<self_report.length();i++)
							{
								JSONObject obj1 = self_report.getJSONObject(i);
								
								// Self rows use codeName and clsName with institution and self
								// tags and an empty assessment type. The first row stores
								// assmntCount and the second stores percentage.
								ReaderDB.add_graph_1(BookActivity.this,obj1.getString("codeName"), "#438AAA", obj1.getString("assmntCount"),"institution", "self","",obj1.getString("clsName"));
								ReaderDB.add_graph_2(BookActivity.this,obj1.getString("codeName"), "#FF0000", obj1.getString("percentage"),"institution", "self","",obj1.getString("clsName"));
							
							} 
							
							JSONArray refrence_report = new JSONArray(refrence_result.getString("report"));
							
							for(int j=0;j<refrence_report.length();j++)
							{
								JSONObject obj2 = refrence_report.getJSONObject(j);
								
								
								// Flip rows store coverage and pectInst instead, and fill in the
								// assmntType field.
								ReaderDB.add_graph_1(getApplicationContext(),obj2.getString("codeName"), "#438AAA", obj2.getString("coverage"),"institution", "flip",obj2.getString("assmntType"),obj2.getString("clsName"));
								ReaderDB.add_graph_2(getApplicationContext(),obj2.getString("codeName"), "#FF0000", obj2.getString("pectInst"),"institution", "flip",obj2.getString("assmntType"),obj2.getString("clsName"));
								
							}
						}
						}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// The personal chart request runs even if the institution part failed, since that
				// part's exceptions are caught above. Its rows are tagged personal with empty type
				// and class fields, and the key precentage is read as spelled.
				final String response1= new LektzService(BookActivity.this).getpersonalchartdata(AELUtil.getPreference(BookActivity.this.getApplicationContext(), "UserId", 0));
				
				if (!response1.equals("")||response1.length()>3) {
					try {
						JSONObject service_output=new JSONObject(response1);
						JSONObject content_output=new JSONObject(service_output.getString("output"));
						JSONObject result1=new JSONObject(content_output.getString("Result"));
						if(result1.getString("status").equalsIgnoreCase("success")){
							
						JSONArray report_array=new JSONArray(result1.getString("report"));
						for(int i=0; i<report_array.length(); i++){
							JSONObject object= report_array.getJSONObject(i);
							ReaderDB.add_graph_1(BookActivity.this,object.getString("codeName"), "#438AAA", object.getString("assmntCount"),"personal", "","",""); 
							ReaderDB.add_graph_2(BookActivity.this,object.getString("codeName"), "#FF0000", object.getString("precentage"),"personal", "","","");
						}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
	
		}

			return null;
		}
	}

}

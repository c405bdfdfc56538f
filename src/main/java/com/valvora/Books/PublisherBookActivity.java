/*
 * Shows the books of one collection or publisher, read from the local SQLite tables through
 * ReaderDB, in a ListView. onCreate binds the views, reads the collection id from the intent
 * extras, and calls FetchData to fill the static arrayLibraryBean list and attach a new
 * BookLibraryListAdapter. If Commons.myclassfacultybooksclicked is set, SyncAsyncTask also
 * downloads the book details, deletes and rewrites the user_books and collections_books tables,
 * and reloads the list when it finishes. Download progress views are exposed through getters, and
 * leaving the screen is blocked while a DownloadAsyncTask is running.
 */
package com.valvora.Books;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.NetworkOnMainThreadException;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.valvora.Books.adapter.BookLibraryListAdapter;
import com.valvora.Books.asyntask.DownloadAsyncTask;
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
import com.valvora.Books.util.Commons;
import com.valvora.Books.util.Log;
import com.valvora.Books.util.StoreDownloadInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The screen's state is spread over static fields (arrayLibraryBean, collection_main_id,
 * book_name) and instance fields. Several methods replace or clear the shared list, so code that
 * holds the list itself can end up with an old copy.
 */
public class PublisherBookActivity extends AppCompatActivity {
	private ListView mBookList;
	/**
	 * Static list of library entries shown by the current adapter. initUI, onCreate and
	 * updateLibraryList assign a new list to it, and the sync, the refresh paths and
	 * dismissProcessDialog clear it.
	 */
	public static ArrayList<Object> arrayLibraryBean = null;
	private TextView mDownloadCount;
	private TextView mShowingBooksCount;
	private ImageView ivBack;
	private ImageView ivSync;
	private RelativeLayout rlFooter;
	private TextView no_books;
	private ProgressDialog progressDialog;
	private TextView tvSyncInfo;
	private TextView tvTitle;
	/**
	 * Tab titles. Only their count is used, as TabsPagerAdapter.getCount, which gives two pages.
	 */
	private String[] tabs = {"Books", "Assessments" };

	/**
	 * Static id of the collection being shown. It is set in onCreate from the "book_id" extra, or
	 * from "col_id" when that is absent, and is passed to every ReaderDB lookup.
	 */
	public static String collection_main_id;
	public static String book_name = "";
	private TextView mDownloadPercent;
	private ProgressBar mDownloadProgress;
	public DownloadAsyncTask downloadAsyncTask;
	private BookLibraryListAdapter libraryListAdapter;
	/**
	 * Set to true by CancelDownloadProcess when it cancels a running download. It is public so
	 * code outside this class can read it.
	 */
	public boolean flag;
	private Handler book_sync_handler;
	/**
	 * Created only on the faculty path in onCreate, so it stays null otherwise.
	 */
	private SyncAsyncTask SyncBooks = null;
	/**
	 * Set to true when the 15-second timer finds the sync still running. SyncAsyncTask.onCancelled
	 * sets it back to false.
	 */
	private boolean cancel_status = true;

	String inst_id = "";
	String role_user = "";
	/**
	 * Category argument passed to ReaderDB.getCollections by FetchData, refreshBookList and
	 * updateLibraryList.
	 */
	String book_type = "collection";
	public PublisherBookActivity() {

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Common.AppStartup.onCreate();
		try {
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			// metrics.density is the scale against a 160 dpi baseline, so a density of 2.0 logs
			// "2.0 : 320.0". A failure here is only printed and does not stop onCreate.
			AELUtil.log("DPI : " + metrics.density + " : " + (metrics.density *160));
		} catch (Exception e) {
			e.printStackTrace();
		}
		Bundle bundle = getIntent().getExtras();
		setContentView(R.layout.publisher_book_activity);
		// Installs a VM policy built with no detections enabled. This replaces any VM-level
		// StrictMode policy set earlier in the process.
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());
		// initUI must run before FetchData and getMenuOptionType because both use the views it
		// binds. initUI also starts the list as a new empty ArrayList.
		initUI();
		getMenuOptionType();
		Common.is_book_store = true;
		Common.is_book_sub = false;
		Common.is_book_expab = false;

		// The list is created again here, so entries left over from an earlier instance of this
		// screen are dropped before the first fetch.
		arrayLibraryBean = new ArrayList<Object>();
		// The intent must carry extras. Without them, bundle is null and this line throws.
		collection_main_id = bundle.getString("book_id");
		if(collection_main_id == null) {
			collection_main_id = bundle.getString("col_id");
		}

		FetchData();
		// Faculty path: start a network sync and reload the list from the database. Other paths
		// show only what is already stored.
		if(Commons.myclassfacultybooksclicked == true){
			final Handler handler = new Handler();
			// After 15 seconds, the runnable below marks cancel_status if the task is still
			// running. It then calls onCancelled directly, which re-enables the list that
			// onPreExecute disabled.
			SyncBooks = new SyncAsyncTask();
			// Give the sync 15 seconds before re-enabling the list
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					book_sync_handler  = new Handler();
					if (SyncBooks.getStatus() == AsyncTask.Status.RUNNING) {
						cancel_status = true;
					}
					SyncBooks.onCancelled();
				}
			}, 15000);
			// execute returns at once. The background work and onPostExecute, which calls
			// FetchData again, run later.
			SyncBooks.execute();

			// Clearing first stops FetchData from appending the same rows a second time. The
			// database here still holds the rows from before the sync, because the sync has only
			// just started.
			if(arrayLibraryBean.isEmpty() == false)
				arrayLibraryBean.clear();
			FetchData();
		}

		Bundle bundle1 = getIntent().getExtras();
		// The title is taken from the "book_name" extra and also kept in the static book_name
		// field.
		tvTitle.setText(bundle1.getString("book_name"));
		book_name = bundle1.getString("book_name");

	}

	/**
	 * Appends database rows to arrayLibraryBean and never clears it, so each caller clears the
	 * list first when a reload is wanted. It builds a new adapter every time and updates the
	 * empty-view state from the final size.
	 */
	private void FetchData() {
		ArrayList<Object> arrayList = null;
		// Faculty users get rows from getPublisher1. Everyone else gets rows from getCollections
		// filtered by book_type, both keyed by collection_main_id and the stored UserId.
		if(Commons.myclassfacultybooksclicked == true){
			arrayList = ReaderDB.getPublisher1(getThis(),
					arrayLibraryBean, collection_main_id, AELUtil
							.getPreference(getThis(), "UserId", 0));
			// Copies each returned item onto the end of arrayLibraryBean. For example, two rows
			// already present plus three returned gives five.
			for (int add = 0; add < arrayList.size(); add++) {
				arrayLibraryBean.add(arrayList.get(add));
			}
		}else {
			arrayList = ReaderDB.getCollections(getThis(),
					arrayLibraryBean, collection_main_id, AELUtil
							.getPreference(getThis(), "UserId", 0),book_type);
			for (int add = 0; add < arrayList.size(); add++) {
				arrayLibraryBean.add(arrayList.get(add));
			}
		}

		// A new adapter is created on each fetch so it wraps the list as it stands now.
		libraryListAdapter = new BookLibraryListAdapter(
				PublisherBookActivity.this, arrayLibraryBean);
		mBookList.setAdapter(libraryListAdapter);
		setNoBookViewVisibility(arrayLibraryBean.size());

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so the saved brightness is taken again each time the screen comes
		// back to the foreground.
		getSystemBrightness();
	}

	public TextView getShwoingBooksCount() {
		return mShowingBooksCount;
	}

	/**
	 * Clears the list, then makes arrayLibraryBean refer to the list getCollections returns. It
	 * does not touch the adapter, so callers such as sortLibraryList have to rebuild it.
	 */
	private void refreshBookList() {
		arrayLibraryBean.clear();
		// The Main_Group_2 value is read, but the result is not used.
		if (AELUtil.getPreference(PublisherBookActivity.this, "Main_Group_2", 0) != 0) {

			AELUtil.getPreference(getThis(), "Main_Group_2", 0);
		}
		arrayLibraryBean = ReaderDB.getCollections(getThis(),
				arrayLibraryBean, collection_main_id, AELUtil
						.getPreference(getThis(), "UserId", 0), book_type);

	}

	public ImageView getInfo() {
		return ivSync;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Runs the download for the first entry of Common.arrayListDownloadedBooks. That list must be
	 * non-empty, or get(0) throws IndexOutOfBoundsException.
	 */
	public void startDownloadProcess(Context context,
			BookLibraryListAdapter libraryListAdapter) {
		downloadAsyncTask = new DownloadAsyncTask(context, libraryListAdapter);
		// downloadAsyncTask is kept so the back button, onBackPressed and CancelDownloadProcess
		// can check whether it is still running.
		downloadAsyncTask.execute(Common.arrayListDownloadedBooks.get(0));
	}

	public TextView getSyncInfo() {
		return tvSyncInfo;
	}

	public TextView getDownloadPercent() {
		return mDownloadPercent;
	}

	/**
	 * Does nothing unless a download exists and is running. cancel(true) also interrupts the
	 * worker thread, and flag records that a cancel took place.
	 */
	public void CancelDownloadProcess() {
		if (downloadAsyncTask != null
				&& downloadAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
			downloadAsyncTask.cancel(true);
			flag = true;
		}
	}

	public ProgressBar getPbDownload() {
		return mDownloadProgress;
	}

	public TextView getDownloadCount() {
		return mDownloadCount;
	}

	/*
	 * Adds the sideloaded books of the downloaded-books table to the library
	 * list, filtered by the Main_Group_4 preference (0 all, 1 pdf, 2 epub).
	 * Returns whether any sideloaded book was found.
	 */
	public boolean sideLoadBooks() {
		DBHelper dbHelper = new DBHelper(PublisherBookActivity.this, "AELULektz",
				null, LektzDB.DB_VERSION);
		// The database is opened read-only through DBHelper with the LektzDB schema version. It is
		// closed at the end only when no exception occurs first.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		boolean status = false;
		try {
			String query = "SELECT * FROM downloadedbook";
			Cursor cursor = db.rawQuery(query, null);
			// An empty table skips the loop and returns false. moveToFirst is needed before the
			// do-while reads the first row.
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					String type = cursor.getString(cursor
							.getColumnIndex("book_type"));

					String id = cursor.getString(cursor
							.getColumnIndex("book_id"));
					// Only ids containing "sideload" count. status becomes true for any such row,
					// even if the type filter below leaves it out of the list.
					if (id.contains("sideload")) {
						status = true;
						// Worked case: Main_Group_4 = 1 with sideload rows of type "pdf" and
						// "epub". Only the pdf row is added and the method returns true. Types are
						// compared ignoring case, and any other preference value adds nothing.
						if (AELUtil.getSharedPrefrenceValue(getThis(),
								"Main_Group_4", 0) == 0) {
							HashMap<String, Object> map = new HashMap<>();
							map.put("Book_id", cursor.getString(cursor
									.getColumnIndex("book_id")));
							map.put("Author", cursor.getString(cursor
									.getColumnIndex("book_author")));
							map.put("Category", "");
							map.put("title", cursor.getString(cursor
									.getColumnIndex("book_name")));
							map.put("Description", "");
							map.put("ThumbnailUrl", cursor
									.getString(cursor
											.getColumnIndex("book_thumbnail_path")));
							map.put("FilePath", cursor
									.getString(cursor
											.getColumnIndex("book_path")));
							map.put("FileType", cursor
									.getString(cursor
											.getColumnIndex("book_type")));
							AddToList.addToLibraryList(map, arrayLibraryBean);

						} else if (AELUtil.getSharedPrefrenceValue(
								getThis(), "Main_Group_4", 0) == 1) {
							if (type.equalsIgnoreCase("pdf")) {
								HashMap<String, Object> map = new HashMap<>();
								map.put("Book_id",
										cursor.getString(cursor
												.getColumnIndex("book_id")));
								map.put("Author",
										cursor.getString(cursor
												.getColumnIndex("book_author")));
								map.put("Category", "");
								map.put("title", cursor
										.getString(cursor
												.getColumnIndex("book_name")));
								map.put("Description", "");
								map.put("ThumbnailUrl", cursor
										.getString(cursor
												.getColumnIndex("book_thumbnail_path")));
								map.put("FilePath", cursor
										.getString(cursor
												.getColumnIndex("book_path")));
								map.put("FileType", cursor
										.getString(cursor
												.getColumnIndex("book_type")));
								AddToList.addToLibraryList(map,
										arrayLibraryBean);
							}
						} else if (AELUtil.getSharedPrefrenceValue(
								getThis(), "Main_Group_4", 0) == 2) {
							if (type.equalsIgnoreCase("epub")) {

								HashMap<String, Object> map = new HashMap<>();
								map.put("Book_id",
										cursor.getString(cursor
												.getColumnIndex("book_id")));
								map.put("Author",
										cursor.getString(cursor
												.getColumnIndex("book_author")));
								map.put("Category", "");
								map.put("title", cursor
										.getString(cursor
												.getColumnIndex("book_name")));
								map.put("Description", "");
								map.put("ThumbnailUrl", cursor
										.getString(cursor
												.getColumnIndex("book_thumbnail_path")));
								map.put("FilePath", cursor
										.getString(cursor
												.getColumnIndex("book_path")));
								map.put("FileType", cursor
										.getString(cursor
												.getColumnIndex("book_type")));
								AddToList.addToLibraryList(map,
										arrayLibraryBean);
							}
						}
					}

				}
				while (cursor.moveToNext());
			}
			// A null book_id or a missing column makes the code above throw. The catch below then
			// skips these closes, and the method returns whatever status was reached.
			cursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;
	}

	/**
	 * Rebuilds the list from getCollections into a new ArrayList, attaches a new adapter, and
	 * writes the count label. For example, 12 entries gives "12 " followed by the books string
	 * resource, and 0 entries gives an empty label.
	 */
	public void updateLibraryList() {
		arrayLibraryBean = new ArrayList<Object>();
		ArrayList<Object> list = ReaderDB.getCollections(getThis(),
				arrayLibraryBean, collection_main_id, AELUtil
						.getPreference(getThis(), "UserId", 0), book_type);
		for (int add = 0; add < list.size(); add++) {
			arrayLibraryBean.add(list.get(add));
		}

		libraryListAdapter = new BookLibraryListAdapter(
				PublisherBookActivity.this, arrayLibraryBean);
		mBookList.setAdapter(libraryListAdapter);
		if (arrayLibraryBean.size() > 0) {
			mShowingBooksCount.setText(arrayLibraryBean.size() + " "
					+ getResources().getString(R.string.books));
		} else {
			mShowingBooksCount.setText("");
		}
		libraryListAdapter.notifyDataSetChanged();
	}

	/**
	 * Binds every view that the rest of the activity uses through its fields, and wires up the
	 * back arrow.
	 */
	private void initUI() {
		// Gives the shared list a fresh instance before any fetch. onCreate does the same again
		// right after this.
		arrayLibraryBean = new ArrayList<Object>();

		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		ivSync = (ImageView) findViewById(R.id.ivInfo);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvSyncInfo = (TextView) findViewById(R.id.tvSyncInfo);
		no_books = (TextView) findViewById(R.id.no_books);

		rlFooter = (RelativeLayout) findViewById(R.id.rlFooter);
		mDownloadCount = (TextView) findViewById(R.id.tvDownloadCount);
		mDownloadPercent = (TextView) findViewById(R.id.tvDownloadPercent);
		mDownloadProgress = (ProgressBar) findViewById(R.id.pbDownloadProgress);
		mBookList = (ListView) findViewById(R.id.book_list);
		mShowingBooksCount = (TextView) findViewById(R.id.tvShowingBooksCount);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		ivBack = (ImageView) findViewById(R.id.ivBack);
		// The toolbar back arrow uses the same guard as onBackPressed: while a download runs it
		// shows a dialog that only dismisses itself, and otherwise it finishes the activity.
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The guard needs both checks. downloadAsyncTask is null until
				// startDownloadProcess runs, and a finished or cancelled task lets the screen
				// close.
				if (downloadAsyncTask != null
						&& downloadAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							PublisherBookActivity.this);
					builder.setTitle("Alert");
					builder.setMessage("Please Wait..Untill download completes");
					builder.setCancelable(false);
					builder.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
													int which) {
									dialog.cancel();
								}
							});
					AlertDialog alert = builder.create();
					alert.show();
				} else {
					finish();
				}
			}
		});


		// The "personal" preference defaults to "", so a missing value counts as not personal.
		// Both branches bind the same view.
		String personal_value = AELUtil.getPreference(
				getApplicationContext(), "personal", "");
		if (personal_value.equals("personal")|| Common.personal_login == true) {
				tvSyncInfo = (TextView) findViewById(R.id.tvSyncInfo);
		} else {
			tvSyncInfo = (TextView) findViewById(R.id.tvSyncInfo);
		}
	}

	@Override
	public void onBackPressed() {
		// While a download is running, back presses do not close the screen. setCancelable(false)
		// means only the Ok button dismisses the dialog.
		if (downloadAsyncTask != null
				&& downloadAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Alert");
			builder.setMessage("Please Wait..Until download completes");
			builder.setCancelable(false);
			builder.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
			AlertDialog alert = builder.create();
			alert.show();
		} else {
			finish();
		}
	}

	/**
	 * Shows the last sync time only for a signed-in user, which the code takes to be a stored
	 * UserId above 0. With the default of 0, the sync label and the sync icon are both hidden.
	 */
	private void getMenuOptionType() {
		try {
			int user_id = AELUtil.getPreference(getThis(),
					"UserId", 0);
			if (user_id > 0) {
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
	 * A count of 0 shows the no-books message and hides the list. Any other count makes the list
	 * visible, and that branch does not hide the message.
	 */
	public void setNoBookViewVisibility(int count) {
		if (count == 0) {
			no_books.setVisibility(View.VISIBLE);
			mBookList.setVisibility(View.INVISIBLE);
		} else {
			mBookList.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Common.setLanguage is applied again after the configuration change, so the language set
		// by the app takes effect again.
		Common.setLanguage(PublisherBookActivity.this);


	}

	/**
	 * Stores the current system brightness under "Originalbrightness".
	 * Settings.SettingNotFoundException, or any other failure, is only printed, and the stored
	 * value is left as it was.
	 */
	private void getSystemBrightness() {
		try {
			int currentBrightness = Settings.System.getInt(getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS);
			AELUtil.setPreference(getThis(), "Originalbrightness", currentBrightness);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The clear here and the one in refreshBookList come before updateLibraryList, which then
	 * replaces the list again with a new one and attaches a fresh adapter.
	 */
	public void sortLibraryList() {
		arrayLibraryBean.clear();
		refreshBookList();
		updateLibraryList();
	}

	/**
	 * Closes the progress dialog if it is showing, then restarts this screen with its own intent.
	 * The new instance reads the same extras, and finish removes the current one.
	 */
	public void dismissProcessDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		arrayLibraryBean.clear();
		// startActivity comes before finish, so the same "book_id", "col_id" and "book_name"
		// extras reach the new instance.
		startActivity(getIntent());
		finish();
	}

	private PublisherBookActivity getThis() {
		return this;
	}

	/* Collects the books whose file path on the server differs from the stored one */
	public class GetUpdataBookAsync extends AsyncTask<Void, Void, Void> {

		String mBundleId;
		Context mContext;

		/**
		 * mContext is used for the stored-path lookup, while the service call uses the application
		 * context.
		 */
		public GetUpdataBookAsync(Context context, String bundleID) {
			mBundleId = bundleID;
			mContext = context;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}



		@Override
		protected Void doInBackground(Void... unused) {


			try {
				// The response must hold an "output" object containing "Result", with a "status"
				// string and a "BookInfo" array. A missing key throws JSONException, which is
				// caught below.
				String bundler = new LektzService(getApplicationContext())
						.getupdateContentData(mBundleId);
				JSONObject jobLibBooks = new JSONObject(bundler);
				JSONObject outPut = new JSONObject(jobLibBooks
						.getString("output"));
				JSONObject resObjs = new JSONObject(
						outPut.getString("Result"));
				// The shared map is replaced before the status check. A non-success status
				// therefore leaves it empty, and so does a failure after this point, since no
				// entries are added.
				Common.book_update_check = new HashMap<String, String>();
				// The comparison is exact and case-sensitive, so only "success" fills the map.
				if (resObjs.getString("status").equals("success")) {
					JSONArray booksArray = outPut.getJSONArray("BookInfo");
					for (int obj = 0; obj < booksArray.length(); obj++) {
						JSONObject jobLib = booksArray.getJSONObject(obj);
						// Server entries are paired with list entries by position. With a list [A,
						// B] and server data [A, C], only A is compared, and a mismatched id at a
						// position is skipped. An index past the list's end or a non-LibraryBean
						// item throws a RuntimeException, which stops the loop.
						if (((LibraryBean) arrayLibraryBean.get(obj))
								.getBookid().equals(jobLib.getString("id"))) {
							// A book is recorded, as id mapped to server file_path, only when the
							// path stored locally differs from the server's path.
							if (!ReaderDB.getpathfromdb(mContext,
									jobLib.getString("id")).equals(
									jobLib.getString("file_path"))) {
								Common.book_update_check.put(
										jobLib.getString("id"),
										jobLib.getString("file_path"));
							}

						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (NetworkOnMainThreadException ne) {
				ne.printStackTrace();
			} catch (RuntimeException re) {
				// The RuntimeException catch covers list index and cast failures from the loop
				// above. Whatever was added to the map before the failure stays.
				re.printStackTrace();
			} catch (Exception ey) {
				ey.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			super.onPostExecute(unused);
			// Runs on the UI thread after the check, redrawing rows and the empty view. The
			// adapter must already exist, which is true once FetchData has run.
			libraryListAdapter.notifyDataSetChanged();
			setNoBookViewVisibility(arrayLibraryBean.size());
		}

	}

	/**
	 * Refreshes the stored graph data. It deletes the user's graph rows, then rewrites them from
	 * an institution report (Self and Flip sections) and a personal report. Each row goes in
	 * twice: add_graph_1 gets a count or coverage and add_graph_2 gets a percentage.
	 */
	public class getGraphDataAsync extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPostExecute(Void unused) {
			super.onPostExecute(unused);

		}

		@Override
		protected Void doInBackground(Void... params) {

			// When offline nothing is deleted or fetched, so the old graph rows stay.
			if (Common.isOnline(PublisherBookActivity.this)) {
				// for all graph
				ReaderDB.Delete_User_GraphData(PublisherBookActivity.this);
				try {
					String gophjsonres = new LektzService(PublisherBookActivity.this)
							.getinst_user_graph_data(AELUtil
									.getPreference(getApplicationContext(),
											"UserId", 0));
					// Because of the "||", this test passes for any non-empty string, whatever its
					// length.
					if (!gophjsonres.equals("") || gophjsonres.length() > 3) {
						JSONObject job1 = new JSONObject(gophjsonres);
						JSONObject job2 = new JSONObject(job1.getString("output"));
						JSONObject mainjarry = new JSONObject(
								job2.getString("Result"));
						JSONObject self = mainjarry.getJSONObject("Self");
						JSONObject flip = mainjarry.getJSONObject("Flip");
						// The Flip section is handled only when Self reports success, and Flip's
						// own status is not checked.
						if (self.getString("status").equalsIgnoreCase("success")) {
							JSONArray selfjarry = new JSONArray(
									self.getString("report"));
							for (int i = 0; i < selfjarry.length(); i++) {

								JSONObject selectedJson = selfjarry
										.getJSONObject(i);
								ReaderDB.add_graph_1(PublisherBookActivity.this,
										selectedJson.getString("codeName"),
										"#438AAA",
										selectedJson.getString("assmntCount"),
										"institution", "self", "",
										selectedJson.getString("clsName"));
								ReaderDB.add_graph_2(PublisherBookActivity.this,
										selectedJson.getString("codeName"),
										"#FF0000",
										selectedJson.getString("percentage"),
										"institution", "self", "",
										selectedJson.getString("clsName"));
							}

							// Flip rows store "coverage" and "pectInst" along with the assessment
							// type. Self rows store "assmntCount" and "percentage" with an empty
							// type.
							JSONArray flipjarry = new JSONArray(
									flip.getString("report"));
							for (int i = 0; i < flipjarry.length(); i++) {

								JSONObject selectedJson = flipjarry
										.getJSONObject(i);
								ReaderDB.add_graph_1(getApplicationContext(),
										selectedJson.getString("codeName"),
										"#438AAA",
										selectedJson.getString("coverage"),
										"institution", "flip", selectedJson
												.getString("assmntType"),
										selectedJson.getString("clsName"));
								ReaderDB.add_graph_2(getApplicationContext(),
										selectedJson.getString("codeName"),
										"#FF0000",
										selectedJson.getString("pectInst"),
										"institution", "flip", selectedJson
												.getString("assmntType"),
										selectedJson.getString("clsName"));
							}
						}

					}
				} catch (Exception e) {

					e.printStackTrace();

				}
				// for personal graph
				String per = new LektzService(PublisherBookActivity.this)
						.getpersonalchartdata(AELUtil.getPreference(
								getApplicationContext(), "UserId", 0));
				// The personal report is parsed in its own try block, so an institution-report
				// failure does not stop it.
				if (!per.equals("") || per.length() > 3) {

					try {
						JSONObject persstatus = new JSONObject(per);
						JSONObject persstats = new JSONObject(persstatus
								.getString("output"));
						JSONObject stastust = new JSONObject(
								persstats.getString("Result"));

						if (stastust.getString("status")
								.equalsIgnoreCase("success")) {
							JSONArray preportarrsy = new JSONArray(
									stastust.getString("report"));
							for (int i = 0; i < preportarrsy.length(); i++) {
								JSONObject srcarry = preportarrsy
										.getJSONObject(i);
								// Personal rows are tagged "personal", with empty type and class
								// fields. The percentage key read here is "precentage".
								ReaderDB.add_graph_1(PublisherBookActivity.this,
										srcarry.getString("codeName"),
										"#438AAA",
										srcarry.getString("assmntCount"),
										"personal", "", "", "");
								ReaderDB.add_graph_2(PublisherBookActivity.this,
										srcarry.getString("codeName"),
										"#FF0000",
										srcarry.getString("precentage"),
										"personal", "", "", "");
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

	/**
	 * Page adapter that makes one fragment per tab, each given the "col_id" and "book_name" extras
	 * from this activity's intent.
	 */
	public class TabsPagerAdapter extends FragmentPagerAdapter {

		public TabsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int i) {

			Fragment fragment = null;


			// Positions 0 and 1 build the two tabs. Any other position falls through and returns
			// null, which getCount's value of 2 keeps from being asked for.
			switch (i) {
				case 0:
					Bundle bundleOne = new Bundle();
					Intent intentOne = getIntent();
					Bundle bundleOfIntentOne = intentOne.getExtras();
					// Only "col_id" is forwarded. A screen opened with just "book_id" gives the
					// fragments a null id.
					bundleOne.putString("col_id", bundleOfIntentOne.getString("col_id"));
					bundleOne.putString("book_name", bundleOfIntentOne.getString("book_name"));
					fragment = new BookFragment();
					fragment.setArguments(bundleOne);
					return fragment;
				case 1:
					Bundle bundleTwo = new Bundle();
					Intent intentTwo = getIntent();
					Bundle bundleOfIntentTwo = intentTwo.getExtras();
					bundleTwo.putString("col_id", bundleOfIntentTwo.getString("col_id"));
					bundleTwo.putString("book_name", bundleOfIntentTwo.getString("book_name"));
					fragment = new AssessmentFragment();
					fragment.setArguments(bundleTwo);
					return fragment;

				default:
					break;

			}

			return null;
		}

		@Override
		public int getCount() {
			// tabs has two entries, so the pager shows two pages.
			return tabs.length;
		}

	}


	/**
	 * Background sync of the user's library. It disables the list, downloads the book details,
	 * clears and rewrites the local book and collection tables, then re-enables the list and
	 * reloads it from the rewritten tables.
	 */
	class SyncAsyncTask extends AsyncTask<JSONObject, JSONObject, JSONObject> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The list is disabled so no row can be tapped while its tables are being rewritten.
			// onCancelled or onPostExecute enables it again.
			mBookList.setEnabled(false);
		}

		@Override
		protected void onCancelled() {
			// Only resets cancel_status. mBookList is re-enabled whether or not the flag was set.
			if (cancel_status == true) {
				cancel_status = false;
			}
			mBookList.setEnabled(true);
			super.onCancelled();
		}

		@Override
		protected JSONObject doInBackground(JSONObject... bookJsonArry) {
			// This preference is stored as the string "True" before any network work, so it is set
			// even if the sync then fails.
			AELUtil.setPreference(getApplicationContext(), "openedforfirsttimeBooks", "True");
			JSONObject json = null;

			try {
				// The institution id and role are stored in the activity's fields as well as sent
				// with the request.
				inst_id = AELUtil.getPreference(getApplicationContext(), "InstId",
						"");

				role_user = AELUtil.getPreference(getApplicationContext(),
						"role_user", "");

				// A failed call or invalid JSON leaves json null. The json.getString call below
				// then throws NullPointerException, which the outer catch handles, and null is
				// returned.
				json = new JSONObject(new LektzService(getApplicationContext())
						.bookDetailsServicesApiCall(inst_id, role_user));
				// Checked only once, after the download. A cancel requested later does not stop
				// the database writes.
				if (isCancelled()) {
					return null;
				}
			} catch (JSONException ex) {
				ex.printStackTrace();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// json1 is the value returned. It is the raw response, or null if the request failed.
			JSONObject json1 = null;
			try {
				json1 = json;
				String userid = String.valueOf(AELUtil.getPreference(
						getApplicationContext(), "UserId", 0));
				// The path read is "output" → "Result" → "status", and "Success" is compared
				// ignoring case. Any other status leaves the local tables as they were.
				JSONObject jr = new JSONObject(json.getString("output"));
				JSONObject result = new JSONObject(jr.getString("Result"));
				// On success, stored download info and both book tables are deleted before
				// anything is inserted. If parsing fails part way, the tables keep only the rows
				// inserted up to that point.
				if (result.getString("status").equalsIgnoreCase("Success")) {
					try {
						// A failure while deleting is printed and does not stop the insert step,
						// so new rows can end up beside old ones.
						ReaderDB rd = new ReaderDB();
						StoreDownloadInfo
								.deleteAllInfo(PublisherBookActivity.this);
						rd.deleteTable(PublisherBookActivity.this,
								"user_books");
						rd.deleteTable(PublisherBookActivity.this,
								"collections_books");
					} catch (Exception ed) {
						json1 = json;
						ed.printStackTrace();
					}
					// The Library section's "BookInfo" is a JSON array held as a string, so it is
					// parsed a second time.
					JSONObject lib = new JSONObject(jr.getString("Library"));
					String libraryJsonArrayString = lib.getString("BookInfo");
					JSONArray libraryJsonArray = new JSONArray(
							libraryJsonArrayString);

					// Insert data to sqllite
					for (int j = 0; j < libraryJsonArray.length(); j++) {
						// Each library entry becomes a "cloud" BookBean tagged "Library", keyed by
						// "cntId". Any required key that is missing throws out to the outer catch,
						// which ends the whole sync loop.
						JSONObject objjson = libraryJsonArray
								.getJSONObject(j);
						BookBean bookbean = new BookBean();
						bookbean.setUserId(userid);
						bookbean.setBookId(objjson.getString("cntId"));
						bookbean.setBookType("cloud");
						bookbean.setBookTitle(objjson.getString("name"));
						bookbean.setBookThumbnailUrl(objjson
								.getString("image_path"));
						bookbean.setBookAuthor(objjson
								.getString("inst_name"));
						bookbean.setBookDescription(objjson
								.getString("content_name"));
						bookbean.setBookLibraryType("Library");
						bookbean.setSubjectCode(objjson
								.getString("content_code"));
						bookbean.setClass_name(objjson
								.getString("class_name"));
						bookbean.setImportQuest(objjson
								.getString("important_question"));
						if (objjson.has("book_differ")) {
							bookbean.setBook_differ(objjson
									.getString("book_differ"));
						}
						// book_cat_count encodes which extra arrays a book has. Both teachCnt and
						// content non-empty gives 3, both empty gives 1, and one of each gives 2.
						// If either key is missing the value is 0. Example: teachCnt [x] with
						// content [] gives 2.
						if (objjson.has("teachCnt")
								&& objjson.has("content")) {
							if (objjson.getJSONArray("teachCnt")
									.length() > 0
									&& objjson.getJSONArray("content")
									.length() > 0) {
								bookbean.setBook_cat_count(3);
							} else if (objjson.getJSONArray("teachCnt")
									.length() <= 0
									&& objjson.getJSONArray("content")
									.length() <= 0) {
								bookbean.setBook_cat_count(1);
							} else {
								bookbean.setBook_cat_count(2);
							}
						} else {
							bookbean.setBook_cat_count(0);
						}
						// The book row is stored before its collections are parsed. A failure in
						// the try block below leaves the book without collection rows, and the
						// loop moves on to the next book.
						ReaderDB.addBookToLibrary(
								getApplicationContext(), bookbean);
						try {
							// All three arrays are parsed before any row is inserted. A book
							// missing "teachCnt" or "content" throws here and gets no collection
							// rows at all, not even from "collection".
							JSONArray collection = new JSONArray(
									objjson.getString("collection"));
							JSONArray collection1 = new JSONArray(
									objjson.getString("teachCnt"));
							JSONArray collection2 = new JSONArray(
									objjson.getString("content"));
							for (int k = 0; k < collection.length(); k++) {
								CollectionBean collectionbean;
								JSONObject objCollection = collection
										.getJSONObject(k);
								collectionbean = new CollectionBean();
								// Every collection row is keyed to the parent book by its "cntId"
								// as the collection id.
								collectionbean.setUserId(userid);
								collectionbean.setCollectionId(objjson
										.getString("cntId"));
								collectionbean.setBookID(objCollection
										.getString("id"));
								collectionbean
										.setFileType(objCollection
												.getString("file_type"));
								collectionbean.setBookName(objCollection
										.getString("name"));
								collectionbean.setSubCode(objjson
										.getString("content_code"));
								collectionbean
										.setBookThumbnailUrl(objCollection
												.getString("file_path"));
								collectionbean
										.setBookDescription(objCollection
												.getString("file_desc"));
								collectionbean
										.setImageThumbnailUrl(objCollection
												.getString("image_path"));
								collectionbean
										.setBookCatTypeName("collection");
								if (objjson.has("cntId")) {
									collectionbean
											.setContentId(objjson
													.getString("cntId"));}
								ReaderDB.addCollections(
										getApplicationContext(),
										collectionbean);
							}
							// Teacher content rows are tagged "teachcount" and also store
							// teacher_id. The entry's "subjectCode" is stored as Tech_CntID.
							for (int t = 0; t < collection1.length(); t++) {
								JSONObject objCollection = collection1
										.getJSONObject(t);
								CollectionBean collectionbean = new CollectionBean();
								collectionbean.setUserId(userid);
								collectionbean.setCollectionId(objjson
										.getString("cntId"));
								collectionbean.setBookID(objCollection
										.getString("id"));
								collectionbean.setTeacher_id(objCollection
										.getString("teacher_id"));
								collectionbean
										.setFileType(objCollection
												.getString("file_type"));
								collectionbean.setBookName(objCollection
										.getString("name"));
								collectionbean
										.setBookThumbnailUrl(objCollection
												.getString("file_path"));
								collectionbean.setSubCode(objjson.getString("content_code"));
								collectionbean
										.setBookDescription(objCollection
												.getString("file_desc"));
								collectionbean
										.setImageThumbnailUrl(objCollection
												.getString("image_path"));
								collectionbean
										.setBookCatTypeName("teachcount");
								collectionbean.setTech_CntID(objCollection
										.getString("subjectCode"));
								if (objjson.has("cntId")) {
									collectionbean
											.setContentId(objjson
													.getString("cntId"));}
								ReaderDB.addCollections(
										getApplicationContext(),
										collectionbean);
							}
							for (int p = 0; p < collection2.length(); p++) {
								JSONObject objCollection = collection2
										.getJSONObject(p);
								// Each content entry holds its own nested "collection" array.
								// Those rows are stored flat under the parent book.
								JSONArray collection3 = new JSONArray(
										objCollection
												.getString("collection"));
								for (int k = 0; k < collection3.length(); k++) {
									CollectionBean collectionbean;
									JSONObject objCollection1 = collection3
											.getJSONObject(k);
									collectionbean = new CollectionBean();
									collectionbean.setUserId(userid);
									collectionbean.setCollectionId(objjson
											.getString("cntId"));
									collectionbean.setBookID(objCollection1
											.getString("id"));
									collectionbean
											.setFileType(objCollection1
													.getString("file_type"));
									collectionbean.setBookName(objCollection1
											.getString("name"));
									collectionbean.setSubCode(objjson.getString("content_code"));
									collectionbean
											.setBookThumbnailUrl(objCollection1
													.getString("file_path"));
									collectionbean
											.setBookDescription(objCollection1
													.getString("file_desc"));
									collectionbean
											.setImageThumbnailUrl(objCollection1
													.getString("image_path"));
									// The type name carries the content entry's index. For
									// example, rows from the third content entry (p = 2) get
									// "contentcount2", which keeps each group apart in the table.
									collectionbean
											.setBookCatTypeName("contentcount"
													+ p);
									if (objjson.has("cntId")) {
										collectionbean
												.setContentId(objjson
														.getString("cntId"));}
									ReaderDB.addCollections(
											getApplicationContext(),
											collectionbean);
								}
							}
						} catch (Exception e) {
							// Only this book's remaining collection rows are lost. The outer loop
							// goes on with the next library entry.
							json1 = json;
							e.printStackTrace();
						}
					}

					// get personal collection data
					JSONObject perJsobject = new JSONObject(
							jr.getString("Personal"));
					// Personal books are read after all library books. A missing "Personal" key
					// throws out to the outer catch, so library rows are kept and no personal rows
					// are added.
					String perJsonArrayString = perJsobject
							.getString("BookInfo");
					Log.i("ding", perJsonArrayString);
					JSONArray perJsonArray = new JSONArray(perJsonArrayString);
					// Insert data to sqllite
					for (int j = 0; j < perJsonArray.length(); j++) {
						// Personal books are keyed by "id" rather than "cntId", tagged "Personal",
						// and also store "expiry_status".
						JSONObject objjson = perJsonArray.getJSONObject(j);

						BookBean bookbean = new BookBean();
						bookbean.setUserId(userid);
						bookbean.setBookId(objjson.getString("id"));
						bookbean.setBookType("cloud");
						bookbean.setBookTitle(objjson.getString("name"));
						bookbean.setBookThumbnailUrl(objjson
								.getString("image_path"));
						// An empty image_path falls back to the image of the first collection
						// entry, when that entry exists. Otherwise the empty value set just above
						// stays.
						if (!objjson.getString("image_path")
								.equalsIgnoreCase("")) {
							bookbean.setBookThumbnailUrl(objjson
									.getString("image_path"));
						}else {
							if(objjson.has("collection")){
								JSONArray col_arry  = new JSONArray(objjson
										.getString("collection"));
								if(col_arry.length()>0){
									JSONObject col_obj  = col_arry.getJSONObject(0);
									bookbean.setBookThumbnailUrl(col_obj
											.getString("image_path"));
								}

							}
						}
						bookbean.setBookAuthor(objjson
								.getString("author_name"));
						bookbean.setBookDescription(objjson
								.getString("content_desc"));
						bookbean.setBookLibraryType("Personal");
						bookbean.setSubjectCode(objjson
								.getString("content_code"));
						bookbean.setExpiryStatus(objjson
								.getString("expiry_status"));
						bookbean.setImportQuest(objjson.getString("important_question"));
						// "book_differ" is read without a has() check here, unlike the library
						// loop. A personal entry without it throws and ends the personal import at
						// that entry.
						bookbean.setBook_differ(objjson.getString("book_differ"));
						ReaderDB.addBookToLibrary(getApplicationContext(),
								bookbean);
						if (objjson.has("collection")) {
							JSONArray collection = new JSONArray(
									objjson.getString("collection"));

							// Personal collection rows use the parent's "id" as the collection id.
							// Unlike the library loop, they set no BookCatTypeName.
							for (int k = 0; k < collection.length(); k++) {
								JSONObject objCollection = collection
										.getJSONObject(k);
								CollectionBean collectionbean
										= new CollectionBean();
								collectionbean.setUserId(userid);
								collectionbean.setCollectionId(objjson
										.getString("id"));
								collectionbean.setBookID(objCollection
										.getString("id"));
								collectionbean
										.setFileType(objCollection
												.getString("file_type"));
								collectionbean.setBookName(objCollection
										.getString("name"));
								collectionbean.setBookThumbnailUrl(objCollection
										.getString("file_path"));
								// A collection entry with an empty image_path takes the parent
								// book's image_path.
								if (!objCollection.getString("image_path")
										.equalsIgnoreCase("")) {
									collectionbean.setImageThumbnailUrl(objCollection
											.getString("image_path"));
								}else {
									collectionbean.setImageThumbnailUrl(objjson
											.getString("image_path"));
								}
								collectionbean.setSubCode(objjson
										.getString("content_code"));
								collectionbean
										.setBookDescription(objCollection
												.getString("file_desc"));
								// Personal entries get a content id only when the parent also
								// carries "cntId".
								if (objjson.has("cntId")) {
									collectionbean.setContentId(objjson
											.getString("cntId"));}
								Log.i("tester", "test7");
								ReaderDB.addCollections(
										getApplicationContext(),
										collectionbean);
							}
						}

					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The response is handed to onPostExecute, which ignores it and reloads from the
			// database.
			return json1;
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			// Runs on the UI thread even when the sync failed, since failures are caught inside
			// doInBackground.
			super.onPostExecute(null);
			// Stops before touching the views if there is no application context.
			if (getApplicationContext() == null) {
				return;
			}

			mBookList.setEnabled(true);
			// Resets the shared sync flags and the book count once the sync has ended.
			Common.books_sync = false;
			Common.welcome_kit_sync = false;
			Commons.book_count = "";
			// The list is cleared because FetchData appends. Clearing first keeps rows from being
			// duplicated when the list is reloaded from the rewritten tables.
			arrayLibraryBean.clear();
			FetchData();
		}

	}
}

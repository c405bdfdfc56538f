/*
 * Shows the sideloaded books recorded in the local SQLite table downloadedbook as a list, with an
 * empty-state layout when nothing matches. onCreate builds a custom action bar, fills the static
 * arrayLibraryBean through sideLoadBooks and binds it to a profileLocalBookAdapter. Android runs
 * onResume after onCreate and on every return to the screen, so onResume clears and refills that
 * same list and notifies the adapter. Books added through the file manager therefore appear when
 * the user comes back. The list, list view and count label are static, so they are shared by every
 * instance and outlive it.
 */
package com.valvora.Books;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvora.Books.adapter.profileLocalBookAdapter;
import com.valvora.Books.db.DBHelper;
import com.valvora.Books.db.LektzDB;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.AddToList;

import java.util.ArrayList;
import java.util.HashMap;

public class PersonalLibrary extends Activity {
	/**
	 * Assigned only in onCreate; onResume and sideLoadBooks change its contents in place, so the
	 * adapter set up in onCreate keeps pointing at it.
	 */
	public static ArrayList<Object> arrayLibraryBean ;
	static Activity activity;
	static ListView list;
	private String prefName = "Report";
	private RelativeLayout NoBooksLayout;
	private Cursor cursor;
	private ImageView ivSync;
	Uri uri;

	private static profileLocalBookAdapter libraryListAdapter;
	static Context fin = null;
	public static TextView mShowingBooksCount;
	/**
	 * Written only by the scroll listener below, which stores the latest AbsListView scroll state.
	 */
	public static int mScrollState = 0;
	public static Boolean status_check = false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myprofilefragment_new);

		// Stores "local" under ShowLibraryBooks each time the screen is created.
		AELUtil.setPreference(getApplicationContext(),"ShowLibraryBooks","local");

		// A fresh list for each created instance replaces whatever an earlier instance left in the
		// static field.
		arrayLibraryBean = new ArrayList<Object>();

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		LayoutInflater li = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mCustomView = li.inflate(R.layout.actionbar_main, null);
		actionBar.setCustomView(mCustomView);
		actionBar.setDisplayShowCustomEnabled(true);

		NoBooksLayout=(RelativeLayout)findViewById(R.id.NoBooksLayout);

		ImageView ivMenu = (ImageView) findViewById(R.id.ivMenu);
		ImageView ivSearch = (ImageView) findViewById(R.id.ivSearch);
		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		ivSearch.setVisibility(View.INVISIBLE);

		tvTitle.setText("Personal Library");

		ivMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The menu icon in the custom action bar closes this screen instead of opening a
				// menu.
				finish();

			}
		});
		mShowingBooksCount = (TextView) findViewById(R.id.tvShowingBooksCount);
		ImageButton mayral_btn = (ImageButton) findViewById(R.id.btnAddBooks);
		mayral_btn.setVisibility(View.VISIBLE);
		list=(ListView)findViewById(R.id.lvCloudBookList);
		ivSync=(ImageView)findViewById(R.id.ivInfo);
		ivSync.setVisibility(View.INVISIBLE);
		mayral_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Books added there are not pushed back here; they show up because onResume
				// reloads the table when this activity returns to the front.
				AELUtil.startIntent(PersonalLibrary.this, FileManagerActivity.class);
			}
		});
		list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				mScrollState = scrollState;

			}
			@Override
			public void onScroll(AbsListView view,
					int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {


			}

		});
		// sideLoadBooks sets the text of mShowingBooksCount, so that view must already be looked
		// up. If it were null, the exception would be caught inside sideLoadBooks and no books
		// would load.
		sideLoadBooks();
		libraryListAdapter = new profileLocalBookAdapter(PersonalLibrary.this, arrayLibraryBean);
		list.setAdapter(libraryListAdapter);

		if (arrayLibraryBean.size() > 0) {
			NoBooksLayout.setVisibility(View.INVISIBLE);
		} else {
			NoBooksLayout.setVisibility(View.VISIBLE);
		}
	}



	/**
	 * Reads every row of downloadedbook and keeps rows whose book_id contains "sideload".
	 * Main_Group_5 selects the filter: 0 keeps all, 1 keeps pdf, 2 keeps epub (both
	 * case-insensitive), and any other value adds nothing. Each kept row becomes a map keyed
	 * Book_id, Author, Category, title, Description, ThumbnailUrl, FilePath and FileType. The
	 * method returns true once any sideloaded row is seen, even if the type filter then skips it.
	 * Exceptions are printed and not rethrown.
	 */
	public boolean sideLoadBooks() {
		DBHelper mDBHelper = new DBHelper(getApplicationContext(),
				"AELULektz", null,
				LektzDB.DB_VERSION);
		SQLiteDatabase db = mDBHelper.getReadableDatabase();
		boolean ff = false;
		try {

			cursor = db.rawQuery("SELECT * FROM downloadedbook", null);
			// The count is the table's total row count, not the number listed. With 5 rows, 3
			// sideloaded and only 1 of them a pdf under filter 1, the label reads "5 Books" while
			// the list shows one entry.
			mShowingBooksCount.setText(cursor.getCount() + " Books");
			if (cursor.getCount() > 0) {
				ff = false;
				// The do-while reads the current row before advancing, so the cursor must first be
				// placed on row one. The count check above keeps this from running on an empty
				// table.
				cursor.moveToFirst();

				do {

					String book_type = cursor.getString(cursor.getColumnIndex("book_type"));
					String book_id = cursor.getString(cursor.getColumnIndex("book_id"));
					// Only sideloaded books, filtered by the selected file type (0 = all, 1 = pdf, 2 = epub)
					if (book_id.contains("sideload")){
						ff = true;


						// The preference is read again for each branch of each row. When it is
						// unset, the default 0 means all sideloaded books are listed.
						if(AELUtil.getSharedPrefrenceValue(getApplicationContext(),"Main_Group_5",0)==0){
							HashMap<String, Object> hashmap = new HashMap<String, Object>();
							hashmap.put("Book_id",

									cursor.getString(cursor.getColumnIndex("book_id")));
							hashmap.put("Author",
									cursor.getString(cursor.getColumnIndex("book_author")));
							// Category and Description are not read from the table and are always
							// empty.
							hashmap.put("Category", "");
							hashmap.put("title",
									cursor.getString(cursor.getColumnIndex("book_name")));
							hashmap.put("Description", "");
							hashmap.put(
									"ThumbnailUrl",
									cursor.getString(cursor
											.getColumnIndex("book_thumbnail_path")));
							hashmap.put(
									"FilePath",
									cursor.getString(cursor
											.getColumnIndex("book_path")));
							hashmap.put(
									"FileType",
									cursor.getString(cursor
											.getColumnIndex("book_type")));
							AddToList.addToLibraryList(hashmap,
									arrayLibraryBean);

						}else if(AELUtil.getSharedPrefrenceValue(getApplicationContext(),"Main_Group_5",0)==1){
							if(book_type.equalsIgnoreCase("pdf")){
								HashMap<String, Object> hashmap = new HashMap<String, Object>();
								hashmap.put("Book_id",

										cursor.getString(cursor.getColumnIndex("book_id")));
								hashmap.put("Author",
										cursor.getString(cursor.getColumnIndex("book_author")));
								hashmap.put("Category", "");
								hashmap.put("title",
										cursor.getString(cursor.getColumnIndex("book_name")));
								hashmap.put("Description", "");
								hashmap.put(
										"ThumbnailUrl",
										cursor.getString(cursor
												.getColumnIndex("book_thumbnail_path")));
								hashmap.put(
										"FilePath",
										cursor.getString(cursor
												.getColumnIndex("book_path")));
								hashmap.put(
										"FileType",
										cursor.getString(cursor
												.getColumnIndex("book_type")));
								AddToList.addToLibraryList(hashmap,
										arrayLibraryBean);
							}

						}else if(AELUtil.getSharedPrefrenceValue(getApplicationContext(),"Main_Group_5",0)==2){
							if(book_type.equalsIgnoreCase("epub")){
								HashMap<String, Object> hashmap = new HashMap<String, Object>();
								hashmap.put("Book_id",

										cursor.getString(cursor.getColumnIndex("book_id")));
								hashmap.put("Author",
										cursor.getString(cursor.getColumnIndex("book_author")));
								hashmap.put("Category", "");
								hashmap.put("title",
										cursor.getString(cursor.getColumnIndex("book_name")));
								hashmap.put("Description", "");
								hashmap.put(
										"ThumbnailUrl",
										cursor.getString(cursor
												.getColumnIndex("book_thumbnail_path")));
								hashmap.put(
										"FilePath",
										cursor.getString(cursor
												.getColumnIndex("book_path")));
								hashmap.put(
										"FileType",
										cursor.getString(cursor
												.getColumnIndex("book_type")));
								AddToList.addToLibraryList(hashmap,
										arrayLibraryBean);
							}
						}

					}



				} while (cursor.moveToNext());
			}
			// Closing happens only when the loop finishes without an exception.
			cursor.close();
			db.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return ff;
	}

	@Override
	public void onResume() {
		super.onResume();
		// sideLoadBooks only adds entries, so without this clear each resume would append a second
		// copy of every book already listed.
		arrayLibraryBean.clear();
		sideLoadBooks();
		if (arrayLibraryBean.size() > 0) {
			NoBooksLayout.setVisibility(View.INVISIBLE);
		} else {
			NoBooksLayout.setVisibility(View.VISIBLE);
		}
		// The list object is unchanged, so the adapter only needs to be told its contents changed.
		libraryListAdapter.notifyDataSetChanged();
	}


	/**
	 * Returns the static count label shared by all instances.
	 */
	public TextView getShwoingBooksCount(){
		return mShowingBooksCount;
	}








}

/*
 * Reads the collection's books from ReaderDB into the static arrayLibraryBean and builds a fresh
 * adapter on every refresh. The adapter and DownloadAsyncTask work through the public methods here
 * to refresh the list, start a download and reach the footer views. State is shared through
 * statics: collection_main_id and arrayLibraryBean here, and Common's screen flags and download
 * queue. Leaving the screen is held back while a download is running.
 */
package com.valvora.Books;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valvora.Books.adapter.BookSubLibAdapter;
import com.valvora.Books.asyntask.DownloadAsyncTask;
import com.valvora.Books.db.ReaderDB;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;

import java.util.ArrayList;

/**
 * The books of one collection (a sub library) of the user's library: opened from the
 * library lists with the collection's "col_id", "book_name", "cat_count", "is_personal"
 * and "subjcode". Each book is downloaded, read, updated or deleted through BookSubLibAdapter;
 * the footer shows the download progress that DownloadAsyncTask reports.
 */
public class SubMainActivity extends Activity {
	/**
	 * Static and public, so code outside this activity can read which collection is open; it is
	 * set from "col_id" in onCreate and used by every refresh.
	 */
	public static String collection_main_id;
	/**
	 * Replaced by a new list on each refresh, so anything still holding the previous list sees the
	 * old rows.
	 */
	public static ArrayList<Object> arrayLibraryBean = null;
	private ListView mBookList;
	private BookSubLibAdapter libraryListAdapter;
	private TextView tvTitle;
	private TextView no_books;
	private TextView tvSyncInfo;
	private ImageView ivSync;
	private ImageView ivBack;
	private TextView mShowingBooksCount;
	private TextView mDownloadCount;
	private TextView mDownloadPercent;
	private ProgressBar mDownloadProgress;
	/**
	 * onBackPressed checks this task's status to keep the screen open while a download runs.
	 */
	public DownloadAsyncTask downloadAsyncTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sub_main);
		Bundle bundle = getIntent().getExtras();
		// Must be set before updateLibraryList runs, because the query is made by this id.
		collection_main_id = bundle.getString("col_id");
		initUI();
		tvTitle.setText(bundle.getString("book_name"));
		getMenuOptionType();
		setFlags();
		updateLibraryList();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set again each time the screen returns to the front, because another library screen may
		// have changed the shared flags while this one was hidden.
		setFlags();
	}

	/* the download and delete code asks these flags which library screen is in front */
	private void setFlags() {
		Common.is_book_sub = true;
		Common.is_book_store = false;
		Common.is_book_expab = false;
	}

	private void initUI() {
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivSync = (ImageView) findViewById(R.id.ivInfo);
		tvSyncInfo = (TextView) findViewById(R.id.tvSyncInfo);
		no_books = (TextView) findViewById(R.id.no_books);
		mBookList = (ListView) findViewById(R.id.book_list);
		mShowingBooksCount = (TextView) findViewById(R.id.tvShowingBooksCount);
		mDownloadCount = (TextView) findViewById(R.id.tvDownloadCount);
		mDownloadPercent = (TextView) findViewById(R.id.tvDownloadPercent);
		mDownloadProgress = (ProgressBar) findViewById(R.id.pbDownloadProgress);
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	private void getMenuOptionType() {
		// A UserId above 0 means the user is signed in; the default of 0, when none is stored,
		// hides both sync views.
		if (AELUtil.getPreference(this, "UserId", 0) > 0) {
			tvSyncInfo.setVisibility(View.VISIBLE);
			tvSyncInfo.setText(Common.getSyncDateTime(this));
		} else {
			tvSyncInfo.setVisibility(View.INVISIBLE);
			ivSync.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onBackPressed() {
		// Only a RUNNING task keeps the screen open; a finished task, a cancelled one or no task
		// at all lets it close.
		if (downloadAsyncTask != null
				&& downloadAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
			new AlertDialog.Builder(this).setTitle("Alert")
					.setMessage("Please Wait..Until download completes")
					.setCancelable(false)
					.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					}).show();
		} else {
			finish();
		}
	}

	/**
	 * reads the collection's books from the db again and shows them
	 */
	public void updateLibraryList() {
		arrayLibraryBean = new ArrayList<Object>();
		// The query takes the user id, which is 0 when none is stored.
		arrayLibraryBean.addAll(ReaderDB.getCollections_sub(this, arrayLibraryBean,
				collection_main_id, AELUtil.getPreference(this, "UserId", 0)));
		libraryListAdapter = new BookSubLibAdapter(this, arrayLibraryBean);
		mBookList.setAdapter(libraryListAdapter);
		if (arrayLibraryBean.size() > 0) {
			// Three books, for example, show as "3 " followed by the books string.
			mShowingBooksCount.setText(arrayLibraryBean.size() + " "
					+ getResources().getString(R.string.books));
		} else {
			mShowingBooksCount.setText("");
		}
		setNoBookViewVisibility(arrayLibraryBean.size());
	}

	/**
	 * Sorting is just a reload, in whatever order the db query returns the books.
	 */
	public void sortLibraryList() {
		updateLibraryList();
	}

	public void setNoBookViewVisibility(int count) {
		if (count == 0) {
			no_books.setVisibility(View.VISIBLE);
			mBookList.setVisibility(View.INVISIBLE);
		} else {
			no_books.setVisibility(View.GONE);
			mBookList.setVisibility(View.VISIBLE);
		}
	}

	public void startDownloadProcess(Context context, BookSubLibAdapter adapter) {
		downloadAsyncTask = new DownloadAsyncTask(context, adapter);
		// Downloads the first book queued in Common.arrayListDownloadedBooks; the queue must not
		// be empty, since get(0) throws on an empty list.
		downloadAsyncTask.execute(Common.arrayListDownloadedBooks.get(0));
	}

	/* a cancelled download: the list shows what is left on the device */
	public void dismissProcessDialog() {
		updateLibraryList();
	}

	/**
	 * The adapter and the download task update the footer's count, progress bar and percentage
	 * through these getters.
	 */
	public TextView getShwoingBooksCount() {
		return mShowingBooksCount;
	}

	public ImageView getInfo() {
		return ivSync;
	}

	public TextView getSyncInfo() {
		return tvSyncInfo;
	}

	public ProgressBar getPbDownload() {
		return mDownloadProgress;
	}

	public TextView getDownloadCount() {
		return mDownloadCount;
	}

	public TextView getDownloadPercent() {
		return mDownloadPercent;
	}
}

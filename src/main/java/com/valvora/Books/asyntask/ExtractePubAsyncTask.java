/*
 * Prepares a library book's content in the background and then opens the reader screen that fits
 * it. The constructor resets Common.bookType to NORMAL_BOOK. doInBackground then does one of two
 * things: for epub or pdf it runs ContentCreator and ContentAnalyser, and for any other type it
 * clears the shared Common collections and runs ScormContentCreation. onPostExecute reads the book
 * type and Common.bookType as it stands after that work, stores reader preferences and starts the
 * matching activity. A modal loading dialog covers the whole run, from onPreExecute until
 * onPostExecute dismisses it.
 */
package com.valvora.Books.asyntask;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.valvora.Books.EpubReaderActivity;
import com.valvora.Books.FixedLayoutActivity;
import com.valvora.Books.R;
import com.valvora.Books.SplashActivity;
import com.valvora.Books.TechmaxActivity;
import com.valvora.Books.bean.LibraryBean;
import com.valvora.Books.db.ReaderDB;
import com.valvora.Books.external.ContentAnalyser;
import com.valvora.Books.extractor.ContentCreator;
import com.valvora.Books.extractor.ScormContentCreation;
import com.valvora.Books.pdf.PDFReaderActivity;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;

public class ExtractePubAsyncTask extends AsyncTask<Void, Void, Void> {
	private Context mContext;
	private LibraryBean libraryBean;
	private ProgressDialog pDialog;

	public ExtractePubAsyncTask(Context context, LibraryBean libraryBean) {
		mContext = context;
		this.libraryBean = libraryBean;
		// Reset at construction so a type left by an earlier book does not steer the activity
		// choice in onPostExecute; any non-normal value seen there was set after this point.
		Common.bookType = Common.BookType.NORMAL_BOOK;

	}

	@Override
	protected void onPreExecute() {
		pDialog = ProgressDialog.show(mContext, "", mContext.getResources().getString(R.string.loading));
		pDialog.show();
		// Neither outside taps nor the back key can close the dialog, so only onPostExecute
		// removes it.
		pDialog.setCanceledOnTouchOutside(false);
		pDialog.setCancelable(false);
		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(Void... params) {

		// A failure here is only printed; onPostExecute still runs and opens the reader with
		// whatever content was prepared.
		try {
			if ("epub".equalsIgnoreCase(libraryBean.getBook_type())
					|| "pdf".equalsIgnoreCase(libraryBean.getBook_type())) {
				// The instances are not kept; they are created only for the work their
				// constructors do.
				new ContentCreator(mContext, libraryBean);
				new ContentAnalyser(mContext);

			} else {
				// The shared rendering order, map and item list are emptied first so entries from
				// a previously opened package are not mixed into this one.
				Common.arrayListRenderingOrder.clear();
				Common.hsmap.clear();
				Common.arrayListItems.clear();
				new ScormContentCreation(mContext, libraryBean.getBook_name(), libraryBean.getFilepath());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		if (pDialog != null && pDialog.isShowing()) {
			pDialog.dismiss();
		}
		// Book types other than epub and pdf get no screen started here.
		if (libraryBean.getBook_type().equalsIgnoreCase("epub")) {
			// Book ids containing "sideload" take the second branch, which stores sideoladsync as
			// true, falls back to the book id instead of the collection id for cntId, tells
			// EpubReaderActivity whether it came from SplashActivity and finishes the splash
			// screen.
			if (!libraryBean.getBookid().contains("sideload")) {
				new ReaderDB();

				AELUtil.setPreference(mContext, "path", libraryBean.getFilepath());
				AELUtil.setPreference(mContext, "titlename", libraryBean.getBook_name());
				AELUtil.setPreference(mContext, "bookid", libraryBean.getBookid());
				AELUtil.setPreference(mContext, "sideoladsync", false);
				Intent intent;
				// Any type other than NORMAL_BOOK opens a fixed-layout screen; the stored
				// publisher name picks TechmaxActivity for one exact value and FixedLayoutActivity
				// otherwise.
				if (Common.bookType != Common.BookType.NORMAL_BOOK) {
					if (AELUtil.getPreference(mContext, "publishername", "").equals("AELDataLLP_EduLektz")) {
						Common.cntId = libraryBean.getCntId();
						// An empty content id falls back to the collection id: cntId "" and
						// collection id "C1" give Common.cntId "C1".
						if (libraryBean.getCntId().equals("")) {
							Common.cntId = libraryBean.getCollection_id();
						}
						intent = new Intent(mContext, TechmaxActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					} else {
						intent = new Intent(mContext, FixedLayoutActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					}

				} else {
					intent = new Intent(mContext, EpubReaderActivity.class);
				}
				mContext.startActivity(intent);
			} else {
				AELUtil.setPreference(mContext, "path", libraryBean.getFilepath());
				AELUtil.setPreference(mContext, "titlename", libraryBean.getBook_name());
				AELUtil.setPreference(mContext, "bookid", libraryBean.getBookid());
				AELUtil.setPreference(mContext, "sideoladsync", true);
				Intent intent;
				if (Common.bookType != Common.BookType.NORMAL_BOOK) {
					if (AELUtil.getPreference(mContext, "publishername", "").equals("AELDataLLP_EduLektz")) {
						Common.cntId = libraryBean.getCntId();
						if (libraryBean.getCntId().equals("")) {
							Common.cntId = libraryBean.getBookid();
						}
						intent = new Intent(mContext, TechmaxActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					} else {
						intent = new Intent(mContext, FixedLayoutActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					}

				} else {
					intent = new Intent(mContext, EpubReaderActivity.class);
					intent.putExtra("FromSplash", mContext instanceof SplashActivity);
				}
				mContext.startActivity(intent);
				// Finishing the splash activity keeps it out of the back stack once the reader is
				// open.
				if (mContext instanceof SplashActivity)
					((SplashActivity) mContext).finish();
			}
		} else if (libraryBean.getBook_type().equalsIgnoreCase("pdf")) {
			// Keeps the text after the last slash: "/a/b/book.pdf" gives "book.pdf"; with no
			// slash, lastIndexOf returns -1 and the whole path is kept.
			String filename = libraryBean.getFilepath().substring(libraryBean.getFilepath().lastIndexOf("/") + 1,
					libraryBean.getFilepath().length());
			AELUtil.setPreference(mContext, "bookname", filename);
			AELUtil.setPreference(mContext, "titlename", libraryBean.getBook_name());
			AELUtil.setPreference(mContext, "bookid", libraryBean.getBookid());
			Intent intent = new Intent(mContext, PDFReaderActivity.class);
			intent.setAction(android.content.Intent.ACTION_VIEW);
			// The viewer is pointed at a fixed "file.pdf" in app storage, not at filepath; the
			// real file name is kept only in the "bookname" preference.
			intent.setData(Uri.parse("file://" + AELUtil.getStoragePathWithinApp(mContext) + "file.pdf"));

			mContext.startActivity(intent);
		}
	}
}

/*
 * Binds an expandable list of book groups and their child entries, shows each child's download or
 * read state, and sends taps either to a download sync or to a reader. getChildView finds the
 * LibraryBean at the child's position in the parallel list arrayLibraryBean and asks ReaderDB for
 * a downloaded path that exists on disk. A tap with no such file starts SyncAsynTask; otherwise it
 * calls read_books for epub or pdf paths, or fires an external viewer intent for other types.
 * SyncAsynTask uses the adapter's progress dialog and updates static download state in Common and
 * the host activity's download widgets.
 */
package com.valvora.Books.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.squareup.picasso.Picasso;
import com.valvora.Books.BookActivity;
import com.valvora.Books.PublisherBookActivity;
import com.valvora.Books.R;
import com.valvora.Books.asyntask.ExtractePubAsyncTask;
import com.valvora.Books.bean.LibraryBean;
import com.valvora.Books.bean.MyBookChildBean;
import com.valvora.Books.bean.MyBookGroupBean;
import com.valvora.Books.db.ReaderDB;
import com.valvora.Books.pdf.LocalPDFReader;
import com.valvora.Books.pdf.PDFReaderActivity;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;

import java.io.File;
import java.util.ArrayList;

/**
 * The context must be a BookActivity or a PublisherBookActivity, because SyncAsynTask casts it to
 * one of them depending on Common.is_book_store.
 */
public class MyBookExpandListAdapter extends BaseExpandableListAdapter {
	private Context context;
	private ArrayList<MyBookGroupBean> groups;
	/**
	 * Overwritten on every child bind and every tap, so read_books always works on whichever bean
	 * was assigned last; onClick reassigns it right before calling read_books.
	 */
	LibraryBean libraryBean;
	/**
	 * Parallel to the child rows but indexed by child position alone, so the same index is used
	 * whatever the group.
	 */
	ArrayList<Object> arrayLibraryBean = new ArrayList<Object>();
	/**
	 * Holds the path ReaderDB has recorded for a book; the empty string is treated as no download
	 * record.
	 */
	String down_filecheck = "";
	ProgressDialog syncProgressDialog;

	public MyBookExpandListAdapter(Context context,
			ArrayList<MyBookGroupBean> groups, ArrayList<Object> arrayLibraryBeans) {
		this.context = context;
		this.groups = groups;
		this.arrayLibraryBean=arrayLibraryBeans;
		// A single dialog shared by every sync task this adapter starts; onPreExecute shows it
		// only when it is not already showing.
		this.syncProgressDialog = new ProgressDialog(context);
	}

	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).getItems().get(childPosition);

	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Rows are recycled, so every view state below is set on each bind rather than only when the
	 * layout is first inflated.
	 */
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		MyBookChildBean child = (MyBookChildBean) getChild(groupPosition,
				childPosition);
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.mybook_child_item, null);
		}
		RelativeLayout r2 = (RelativeLayout) convertView.findViewById(R.id.rel);
		final TextView tv = (TextView) convertView
				.findViewById(R.id.country_name);
		ImageView img = (ImageView) convertView.findViewById(R.id.flag);
		final Button bDownload = (Button) convertView
				.findViewById(R.id.download);
		tv.setText(child.getName().toString());
		// The bean is looked up by childPosition in arrayLibraryBean, not through the group's
		// items.
		libraryBean = (LibraryBean) arrayLibraryBean.get(childPosition);

		down_filecheck = new ReaderDB().getDownloadedDetails(context,
				libraryBean.getBookid());
		// The button is first hidden when a recorded path exists on disk or when the book id
		// contains "sideload", and shown otherwise.
		if (!(down_filecheck.equals("")) && new File(down_filecheck).exists()) {
			bDownload.setVisibility(View.INVISIBLE);
		} else {
			if ((libraryBean.getBookid()).contains("sideload")) {
				bDownload.setVisibility(View.INVISIBLE);
			} else {
				bDownload.setVisibility(View.VISIBLE);
			}
		}
		// Books whose ids are in Common.DownloadIdList already have a sync queued, so they get the
		// downloading background.
		if (Common.DownloadIdList.contains(libraryBean.getBookid())) {
			bDownload.setBackgroundResource(R.drawable.downloading_orange);
		}
		// A button hidden above is made visible again with the read icon, so downloaded or
		// sideloaded rows show a read action while the others keep the download or downloading
		// look.
		if (bDownload.getVisibility() == View.INVISIBLE) {
			bDownload.setVisibility(View.VISIBLE);
			bDownload.setBackgroundResource(R.drawable.read_icon_n);
		}
		r2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Read the bean again at tap time, because binding other rows may have replaced
				// the shared field since this row was bound.
				libraryBean = (LibraryBean) arrayLibraryBean.get(childPosition);
				String file_type = MyBookExpandListAdapter.this.libraryBean
						.getFilepath();
				File file = new File(file_type);
				down_filecheck = new ReaderDB().getDownloadedDetails(context,
						libraryBean.getBookid());
				// Same downloaded test as during binding: no recorded path, or a path whose file
				// is gone, leads to the download branch.
				if (down_filecheck.equals("")
						|| !new File(down_filecheck).exists()) {

					if (Common.isOnline(context)) {
						// DownloadIdList guards against repeated taps: the id is added before the
						// task starts, so a second tap on the same book starts no second task.
						if (!Common.DownloadIdList.contains(libraryBean
								.getBookid())) {
							Common.DownloadIdList.add(libraryBean.getBookid());
							new SyncAsynTask(context, libraryBean,
									bDownload)
									.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						}
					} else {
						new AlertDialog.Builder(context)
								.setMessage(R.string.unabletoconnect)
								.setNeutralButton("ok", null)
								.show();
					}

				} else {

					// The choice rests on a substring of the stored filepath: "x/book.epub" goes
					// to read_books, while "x/notes.docx" goes to the viewer intent below.
					if (file_type.contains(".epub")
							|| file_type.contains(".pdf")) {
						read_books(file, file_type);
					} else {
						ReaderDB reader_db = new ReaderDB();
						down_filecheck = reader_db.getDownloadedDetails(
								context, libraryBean.getBookid());

						MimeTypeMap mime = MimeTypeMap.getSingleton();
						Intent newIntent = new Intent(Intent.ACTION_VIEW);
						String ext = file_type;
						String mimeType;

						// The MIME type comes from fileExt on the stored filepath; for
						// "x/notes.DOCX" the lookup key is "docx".
						mimeType = mime.getMimeTypeFromExtension(fileExt(ext)
								.substring(0));

						// The URI is built for the downloaded path, not the stored filepath, with
						// the authority package name plus ".fileprovider", which must match the
						// provider declared in the manifest; the read grant lets the receiving app
						// open it and NEW_TASK allows starting from any context.
						Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(down_filecheck));
						newIntent.setDataAndType(uri, mimeType);
						newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
						try {
							context.startActivity(newIntent);
						} catch (ActivityNotFoundException e) {

							// When no installed app handles the type, the user is offered a Play
							// Store search instead.
							new AlertDialog.Builder(context)
									.setTitle("No supported Application Found")
									.setPositiveButton(
											context.getResources().getString(
													R.string.ok_download),
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													Intent intent = new Intent(
															Intent.ACTION_VIEW,
															Uri.parse("https://play.google.com/store/search?q=office&c=apps&hl=en"));
													context.startActivity(intent);
												}
											})
									.setNegativeButton(
											context.getResources().getString(
													R.string.cancel), null)
									.show();
						}
					}

				}
			}
		});

		return convertView;
	}

	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).getItems().size();
	}

	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	public int getGroupCount() {
		return groups.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Group rows show the name, subject code and a cover, with the class text cleared on each bind
	 * because views are recycled.
	 */
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		MyBookGroupBean group = (MyBookGroupBean) getGroup(groupPosition);
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.mybook_group_item, null);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.group_name);
		ImageView iv = (ImageView) convertView.findViewById(R.id.ivFileIcon);
		TextView subjectCodeView = (TextView) convertView
				.findViewById(R.id.tv_subject_code);
		TextView classTextView = (TextView) convertView
				.findViewById(R.id.tv_subject_class);
		tv.setText(group.getName());
		subjectCodeView.setText(group.getSub_code());
		classTextView.setText("");
		// An empty image string loads the bundled thumbnail; any other value is handed to Picasso
		// as a URL, with the loading image as placeholder and the thumbnail on error.
		if (group.getSub_image().equalsIgnoreCase("")) {
			Picasso.with(context).load(R.drawable.book_thumbnail)
					.placeholder(R.drawable.book_loading)
					.error(R.drawable.book_thumbnail).into(iv);
		} else {
			Picasso.with(context).load(group.getSub_image())
					.placeholder(R.drawable.book_loading)
					.error(R.drawable.book_thumbnail).into(iv);
		}

		return convertView;
	}

	public boolean hasStableIds() {
		return true;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Returns the lowercased text after the last dot, after dropping any query and cutting at the
	 * first "%" or "/" after that dot; "a/b/Book.PDF?x=1" gives "pdf", "a/b.doc%20v2" gives "doc",
	 * and a string with no dot gives null.
	 */
	private String fileExt(String url) {
		if (url.indexOf("?") > -1) {

			url = url.substring(0, url.indexOf("?"));
		}
		if (url.lastIndexOf(".") == -1) {
			return null;
		} else {

			String ext = url.substring(url.lastIndexOf(".") + 1);
			if (ext.indexOf("%") > -1) {
				ext = ext.substring(0, ext.indexOf("%"));
			}
			if (ext.indexOf("/") > -1) {
				ext = ext.substring(0, ext.indexOf("/"));
			}
			return ext.toLowerCase();
		}
	}

	/**
	 * Records the book as recently read and stores its title preference, then opens it by origin
	 * and type, using the libraryBean field set by the caller; file and down_file are only used on
	 * the sideloaded pdf path.
	 */
	public void read_books(File file, String down_file) {

		Common.storeRecentlyReadBook(context, libraryBean.getBook_name(),
				libraryBean.getBook_type());
		AELUtil.setPreference(context, "booktitle", libraryBean.getBook_name());
		// The "bookType" preference is set to "sideload" or "cloud" before any reader starts.
		if (libraryBean.getBookid().contains("sideload")) {
			AELUtil.setPreference(context, "bookType", "sideload");
			if (((libraryBean.getBook_type()).equalsIgnoreCase("pdf"))) {
				// Sideloaded pdfs open in LocalPDFReader with the given path as data, or show a
				// file-not-found alert if the file is missing.
				if (file.exists()) {
					Uri uri = Uri.parse(down_file);
					Intent myIntent = new Intent(context, LocalPDFReader.class);
					myIntent.setAction(android.content.Intent.ACTION_VIEW);
					myIntent.putExtra("bookid", libraryBean.getBookid());
					myIntent.putExtra("bookname", libraryBean.getBook_name());
					myIntent.setData(uri);
					context.startActivity(myIntent);
				} else {
					new AlertDialog.Builder(context)
							.setMessage(
									context.getResources().getString(
											R.string.filenotfound))
							.setPositiveButton(
									context.getResources().getString(R.string.ok),
									null).show();
				}
			} else if ((libraryBean.getBook_type()).equals("epub")) {
				// Sideloaded epubs go to ExtractePubAsyncTask; a sideloaded book of any other type
				// gets only the preferences written above.
				new ExtractePubAsyncTask(context, libraryBean)
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		} else {
			AELUtil.setPreference(context, "bookType", "cloud");
			// The text after the last dot of the filepath: "books/x.pdf" gives "pdf", and a path
			// with no dot yields the whole path.
			String typeCheck = libraryBean.getFilepath().substring(
					libraryBean.getFilepath().lastIndexOf(".") + 1,
					libraryBean.getFilepath().length());
			// A cloud book opens as a pdf only when both its type and its file extension say pdf;
			// it then uses the extracted path from ReaderDB, and a null or missing path shows file
			// not found.
			if ((libraryBean.getBook_type()).equalsIgnoreCase("pdf")
					&& typeCheck.equalsIgnoreCase("pdf")) {
				ReaderDB reader_db = new ReaderDB();
				String extraced_path = reader_db.getExtractedPath(context,
						libraryBean.getBookid());
				if (extraced_path != null) {
					if (new File(extraced_path).exists()) {
						Uri uri = Uri.parse(extraced_path);
						Intent myIntent = new Intent(context,
								PDFReaderActivity.class);
						myIntent.setAction(android.content.Intent.ACTION_VIEW);
						myIntent.putExtra("bookid", libraryBean.getBookid());
						myIntent.putExtra("bookname", libraryBean.getBook_name());
						myIntent.setData(uri);
						context.startActivity(myIntent);
					} else {
						new AlertDialog.Builder(context)
								.setMessage(
										context.getResources().getString(
												R.string.filenotfound))
								.setPositiveButton(
										context.getResources().getString(R.string.ok),
										null).show();
					}
				} else {
					new AlertDialog.Builder(context)
							.setMessage(
									context.getResources().getString(
											R.string.filenotfound))
							.setPositiveButton(
									context.getResources().getString(R.string.ok),
									null).show();
				}
			} else {
				// Every other cloud book, including a pdf-typed book whose path does not end in
				// pdf, goes to ExtractePubAsyncTask.
				new ExtractePubAsyncTask(context, libraryBean)
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		}

	}

	/**
	 * Runs on the thread pool; its UI work happens in onPostExecute on the main thread, where it
	 * registers the book for download, switches the host activity to its downloading display and
	 * may start the download process.
	 */
	class SyncAsynTask extends AsyncTask<Void, Void, Void> {
		String strJsonResponse;
		Context mContext;
		TextView downloadingStatusView;
		LibraryBean libraryBean;
		Button downloadButtonView;

		public SyncAsynTask(Context context,
				LibraryBean libraryBeanListitem, Button downloadFileButton) {
			this.libraryBean = libraryBeanListitem;

			this.mContext = context;
			this.downloadButtonView = downloadFileButton;
		}

		@Override
		protected void onPreExecute() {
			// The shared dialog is made non-cancelable so the user cannot dismiss it while a sync
			// is pending.
			if (!(syncProgressDialog.isShowing())) {
				syncProgressDialog.show();
				syncProgressDialog.setCanceledOnTouchOutside(false);
				syncProgressDialog.setCancelable(false);
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			AELUtil.getMacAddress(mContext);
			String manufacturer = android.os.Build.MANUFACTURER;
			String model = android.os.Build.MODEL;
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				// The bean is added to the shared download list only once, but downloadCount
				// increases on every run.
				if (!Common.arrayListDownloadedBooks.contains(libraryBean)) {
					Common.arrayListDownloadedBooks.add(libraryBean);
				}
				Common.downloadCount++;
				if (downloadingStatusView != null) {
					downloadingStatusView
							.setText(mContext.getResources().getString(
									R.string.downloading));
				}

				downloadButtonView.setBackgroundResource(R.drawable.downloading_orange);

				// The cast target follows Common.is_book_store; the count line joins the
				// downloading string, DownloadComplete, the "of" string, the list size and the
				// books string with spaces, so 1 complete of 3 listed books gives "<downloading> 1
				// <of> 3 <books>".
				if (Common.is_book_store) {
					((PublisherBookActivity) mContext)
							.getShwoingBooksCount()
							.setVisibility(View.INVISIBLE);
					((PublisherBookActivity) mContext).getInfo()
							.setVisibility(View.INVISIBLE);
					((PublisherBookActivity) mContext)
							.getSyncInfo()
							.setVisibility(View.INVISIBLE);
					((PublisherBookActivity) mContext)
							.getPbDownload()
							.setVisibility(View.VISIBLE);
					((PublisherBookActivity) mContext).getDownloadCount()
							.setVisibility(View.VISIBLE);
					((PublisherBookActivity) mContext).getDownloadPercent()
							.setVisibility(View.VISIBLE);
					((PublisherBookActivity) mContext).getDownloadCount()
							.setText(
									mContext.getResources().getString(
											R.string.downloading)
											+ " "
											+ Common.DownloadComplete
											+ " "
											+ mContext.getResources()
													.getString(R.string.of)
											+ " "
											+ Common.arrayListDownloadedBooks
													.size()
											+ " "
											+ mContext.getResources()
													.getString(R.string.books));

				} else {
					((BookActivity) mContext)
							.getShwoingBooksCount()
							.setVisibility(View.INVISIBLE);
					((BookActivity) mContext)
							.getInfo()
							.setVisibility(View.INVISIBLE);
					((BookActivity) mContext)
							.getSyncInfo()
							.setVisibility(View.INVISIBLE);
					((BookActivity) mContext).getPbDownload().setVisibility(
							View.VISIBLE);
					((BookActivity) mContext).getDownloadCount().setVisibility(
							View.VISIBLE);
					((BookActivity) mContext).getDownloadPercent()
							.setVisibility(View.VISIBLE);
					((BookActivity) mContext).getDownloadCount().setText(
							mContext.getResources().getString(
									R.string.downloading)
									+ " "
									+ Common.DownloadComplete
									+ " "
									+ mContext.getResources().getString(
											R.string.of)
									+ " "
									+ Common.arrayListDownloadedBooks.size()
									+ " "
									+ mContext.getResources().getString(
											R.string.books));
				}
				// Only the first sync that finds downloading false sets it, and, if progressing is
				// also false, counts one completion, sets progressing and, outside the book store,
				// asks BookActivity to start downloading through this adapter.
				if (!Common.downloading) {
					Common.downloading = !Common.downloading;
					if (!Common.progressing) {
						Common.DownloadComplete++;
						Common.progressing = !Common.progressing;
						if (!Common.is_book_store) {
							((BookActivity) mContext).startDownloadProcess(
									mContext,
									MyBookExpandListAdapter.this);
						}
					}
				}
				// If the dialog is still showing it is dismissed; otherwise the id is taken out of
				// DownloadIdList so the book can be tapped again, and the limit-exceeded alert is
				// shown.
				if (syncProgressDialog.isShowing()) {
					syncProgressDialog.dismiss();
				} else {
					if (syncProgressDialog.isShowing()) {
						syncProgressDialog.dismiss();
					}
					Common.DownloadIdList.remove(libraryBean.getBookid());
					AELUtil.showAlert(mContext, mContext.getResources()
							.getString(R.string.limit_exceed));
				}
			} catch (Exception e) {
				// Any failure, including a context of the wrong activity type, is printed and the
				// shared dialog is dismissed so the screen is not left blocked.
				e.printStackTrace();
				if (syncProgressDialog.isShowing()) {
					syncProgressDialog.dismiss();
				}
			}
		}
	}

}

/*
 * Backs a library list screen: for each LibraryBean in the list it inflates a row, picks
 * thumbnail, labels and remove/expiry controls from the bean's expiry status, kind and id, and
 * wires click, long-click and remove actions. Fields such as libraryBean, expirystatus and the row
 * views are shared and overwritten by every getView call, so listeners re-read the bean from
 * arrayLibraryBean by their captured position. Removal and expiry go through the AsyncTask inner
 * classes, which call LektzService off the UI thread and then reload the list from ReaderDB and
 * call notifyDataSetChanged. filter rebuilds the shown list from the snapshot taken in the
 * constructor.
 */
package com.valvora.Books.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.valvora.Books.MainActivity;
import com.valvora.Books.PublisherBookActivity;
import com.valvora.Books.R;
import com.valvora.Books.SubMainActivity;
import com.valvora.Books.asyntask.CollectionExtractePubAsyncTask;
import com.valvora.Books.bean.LibraryBean;
import com.valvora.Books.db.DBHelper;
import com.valvora.Books.db.LektzDB;
import com.valvora.Books.db.ReaderDB;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.pdf.PDFReaderActivity;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.Log;
import com.valvora.Books.util.StoreDownloadInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

public class LibraryListAdapter extends BaseAdapter {
	Button bDownload;
	RelativeLayout rvBookItem, close;
	TextView tvDownloadStatus, tvClassName, expiry_status;
	LibraryBean libraryBean;
	Context context;
	/**
	 * The list actually shown; it is the same list object the caller passed in, so clear and add
	 * here also change the caller's list until a reload assigns a new one.
	 */
	ArrayList<Object> arrayLibraryBean = new ArrayList<Object>();
	DBHelper dbHelper;
	private ReaderDB readerDB;
	/**
	 * Snapshot of the constructor input, used by filter as the source to rebuild the shown list
	 * from.
	 */
	private ArrayList<Object> arraylist;
	private String sharedpref_book = "";
	private String sharedpref_msg = "";
	private String value = "";
	private String expirystatus = "";
	private String book_differ = "";
	private String cntId = "";
	String TAG = "";
	protected static final int LENGTH = 0;
	
	/**
	 * Keeps the caller's list as the live data and copies it into arraylist; the DBHelper opens
	 * the "AELULektz" database at the LektzDB version.
	 */
	public LibraryListAdapter(
			Context context,
			ArrayList<Object> bookDetails) {
		this.arrayLibraryBean = bookDetails;
		this.context = context;
		this.arraylist = new ArrayList<Object>();
		this.arraylist.addAll(bookDetails);
		this.dbHelper = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
	}

	@Override
	public int getCount() {
		return arrayLibraryBean.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayLibraryBean.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0; rows are addressed by position only.
		return 0;
	}

	/**
	 * A new row is inflated on every call and convertView is not reused. The view fields are
	 * reassigned here for each row, so listeners created below must not rely on them pointing at
	 * their own row.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.view_collection_list_item, parent,
				false);

		libraryBean = (LibraryBean) arrayLibraryBean.get(position);

		rvBookItem = (RelativeLayout) view.findViewById(R.id.rel);
		close = (RelativeLayout) view.findViewById(R.id.close);
		RelativeLayout relativeLayout1 = (RelativeLayout) view
				.findViewById(R.id.relativeLayout1);
		TextView tvFileName = (TextView) view.findViewById(R.id.tvFileName);
		ImageView ivFileIcon = (ImageView) view
				.findViewById(R.id.ivFileIcon);
		TextView txtViewAuthor = (TextView) view
				.findViewById(R.id.txtViewAuthor);
		TextView txtViewBookType = (TextView) view
				.findViewById(R.id.txtViewBookType);
		TextView expiry_status = (TextView) view
				.findViewById(R.id.expiry_status);
		TextView tvSubjectCode = (TextView) view
				.findViewById(R.id.tv_subject_code);

		bDownload = (Button) view.findViewById(R.id.download);
		tvDownloadStatus = (TextView) view.findViewById(R.id.statustext);
		// Final copy of this row's status label; the tvDownloadStatus field is overwritten when
		// the next row is bound, so the click listeners test this instead.
		final TextView rowStatusView = tvDownloadStatus;
		tvClassName = (TextView) view.findViewById(R.id.tv_class_name);
		TextView txtViewExpiry_Status = (TextView) view
				.findViewById(R.id.expiry_status);
		ivFileIcon
				.setImageResource(R.drawable.folder);
		readerDB = new ReaderDB();

		libraryBean = (LibraryBean) arrayLibraryBean
				.get(position);
		expirystatus = libraryBean.getexpiry_status().toString();

		Log.i(TAG,
				"GET expirystatus==>> "
						+ libraryBean.getexpiry_status().toString());
		System.out.println("GET expirystatus==>> "
				+ libraryBean.getexpiry_status().toString());
		book_differ = libraryBean.getBook_differ();
		System.out.println(" GET book_differ==>> " + book_differ);
		cntId = libraryBean.getBookid();
		System.out.println(" GET cntId==>> " + cntId);
		System.out.println(" GET BookName==>> "
				+ libraryBean.getBookName());
		System.out.println(" GET contentType==>> "
				+ libraryBean.getContentType());

		// An expiry status of "true" shows both the expiry label and the remove control; the
		// checks below can override the remove control.
		if (expirystatus.equalsIgnoreCase("true")) {
			txtViewExpiry_Status.setVisibility(View.VISIBLE);
			close.setVisibility(View.VISIBLE);
		} else {
			txtViewExpiry_Status.setVisibility(View.GONE);
			close.setVisibility(View.GONE);
		}

		// Remove control by kind and expiry, first match wins: Personal+"true" shown,
		// Personal+"false" gone, Publisher or Institution shown, other Personal with a non-"0" id
		// shown, anything else gone. Example: kind "Teacher" falls through to gone.
		if ((book_differ.equalsIgnoreCase("Personal"))
				&& (expirystatus.equalsIgnoreCase("true")))

		{
			close.setVisibility(View.VISIBLE);
		}

		else if ((book_differ.equalsIgnoreCase("Personal"))
				&& (expirystatus.equalsIgnoreCase("false"))) {
			close.setVisibility(View.GONE);
		} else if ((book_differ.equalsIgnoreCase("Publisher"))
				|| (book_differ.equalsIgnoreCase("Institution")))

		{
			close.setVisibility(View.VISIBLE);
		}

		else if ((book_differ.equalsIgnoreCase("Personal"))
				&& (!cntId.equalsIgnoreCase("0")))

		{
			if (expirystatus.equalsIgnoreCase("true")) {
				close.setVisibility(View.VISIBLE);
			} else {
				close.setVisibility(View.VISIBLE);
			}
		} else {
			close.setVisibility(View.GONE);
		}

		// Institution and Teacher rows hide the clickable area, so the click and long-click
		// listeners set on it below cannot be reached for them.
		if ((book_differ.equalsIgnoreCase("Institution"))
				|| (book_differ.equalsIgnoreCase("Teacher")))

		{
			rvBookItem.setVisibility(View.GONE);
		}

		// Id "0" fades the row: faded folder icon and text colour with alpha 0x75 over black.
		if (cntId.equalsIgnoreCase("0"))

		{
			ivFileIcon
					.setImageResource(R.drawable.folder_fade);

			tvClassName.setTextColor(Color.parseColor("#75000000"));
			tvFileName.setTextColor(Color.parseColor("#75000000"));
			tvSubjectCode.setTextColor(Color.parseColor("#75000000"));

		}

		// Remove flow: confirms, then deletes on the server when online and always deletes
		// locally.
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				new AlertDialog.Builder(context)
						.setTitle(context.getString(R.string.conform))
						.setMessage(context.getString(R.string.are_you_sure))
						.setPositiveButton(context.getString(R.string.yes),
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int whichButton) {

										// Re-reads the bean for this row's position because the
										// shared fields hold whichever row was bound last.
										libraryBean = (LibraryBean) arrayLibraryBean
												.get(position);
										String book_id = libraryBean
												.getBookid();
										String book_diff = libraryBean
												.getBook_differ();

										libraryBean = (LibraryBean) arrayLibraryBean
												.get(position);
										expirystatus = libraryBean
												.getexpiry_status();

										book_differ = libraryBean
												.getBook_differ();
										cntId = libraryBean.getBookid();

										// Online: an expired Personal book is also removed through
										// DeleteExpireBook, then deletecart asks the server to
										// drop the entry and its onPostExecute reloads the list
										// again after the local reload here.
										if (Common.isOnline(context)) {
											if ((book_differ
													.equalsIgnoreCase("Personal") && (expirystatus
													.equalsIgnoreCase("true")))) {

												new DeleteExpireBook(
														book_id)
														.execute();

											}

											new deletecart(book_id,
													book_diff).execute();
											readerDB.deleteSingleBook(
													context, book_id);
											arrayLibraryBean.clear();
											arrayLibraryBean = ReaderDB
													.getLibraryBooks(
															context,
															arrayLibraryBean);

											notifyDataSetChanged();

										} else {
											// Offline the alert is shown but the local copy is
											// still deleted and the list reloaded.
											AELUtil.showAlert(context,
													"No internet connection");

											readerDB.deleteSingleBook(
													context, book_id);
											arrayLibraryBean.clear();
											arrayLibraryBean = ReaderDB
													.getLibraryBooks(
															context,
															arrayLibraryBean);

											notifyDataSetChanged();
										}

									}
								})
						.setNegativeButton(context.getString(R.string.no),
								null).show();

			}
		});

		// Personal mode comes from either the stored "personal" preference or the
		// Common.personal_login flag; both checks gate the subject code here and the unit counts
		// further down.
		String personallogin = AELUtil.getPreference(context, "personal",
				"");
		if (personallogin.equals("personal") || Common.personal_login) {
			tvSubjectCode.setVisibility(View.VISIBLE);
			tvSubjectCode.setText(libraryBean.getsubjectCode());
		}
		// For Personal items the thumbnail comes from the first sub-collection entry for this id
		// and user; if none exists or its URL is null or empty, the folder icon set earlier stays.
		if (libraryBean.getBook_type().equalsIgnoreCase("Personal")) {
			ArrayList<Object> arByCategory = new ArrayList<Object>();

			arByCategory = ReaderDB.getCollections_sub(context,
					arrayLibraryBean, libraryBean.getBookid(),
					AELUtil.getPreference(context, "UserId", 0));
			if (!arByCategory.isEmpty()) {
				LibraryBean libraryBook = (LibraryBean) arByCategory.get(0);

				if (libraryBook.getImageThumbnailUrl() != null && !libraryBook.getImageThumbnailUrl().equals("")) {

					Picasso.with(context).load(libraryBook.getImageThumbnailUrl())
							.placeholder(R.drawable.book_thumbnail)
							.error(R.drawable.book_thumbnail).into(ivFileIcon);

				} 

			} 

		}

		// book names may carry "title||author" parts
		String SEPARATOR = "\\|\\|";

		// creates array of terms
		String[] parts = libraryBean.getBookName().split(SEPARATOR);

		tvClassName.setText(libraryBean.getClass_name());

		// Title and author are split out only with three or more parts; "A||B||C" shows A and B,
		// while "A||B" has two parts and shows the whole name.
		if (parts.length > 2) {
			tvFileName.setText(parts[0]);
			txtViewAuthor.setText(parts[1]);
		} else {
			tvFileName.setText(libraryBean.getBookName());

		}

		txtViewBookType.setText(libraryBean.getCategory());

		// The "Read Book" label set here is what both click listeners test to decide whether the
		// row opens a book or a collection screen.
		StoreDownloadInfo bdInfo = new StoreDownloadInfo();
		boolean isDownloaded = bdInfo.checkBookDownloaded(context,
				"" + libraryBean.getBookid());

		if (isDownloaded) {
			tvDownloadStatus.setText("Read Book");
			bDownload.setVisibility(View.INVISIBLE);
		}
		else {

			tvDownloadStatus.setText(context.getResources().getString(
					R.string.download));

			// Both branches hide the button and label, so a row not downloaded shows neither.
			if (libraryBean.getBookid().contains("sideload")) {
				bDownload.setVisibility(View.INVISIBLE);
				tvDownloadStatus.setVisibility(View.INVISIBLE);
			} else {
				bDownload.setVisibility(View.INVISIBLE);
				tvDownloadStatus.setVisibility(View.INVISIBLE);
			}

		}

		// A book id still in Common.DownloadIdList relabels the row as downloading, which also
		// means it no longer reads "Read Book" and a tap takes the collection path.
		boolean containsItem = Common.DownloadIdList.contains(libraryBean
				.getBookid());

		if (containsItem) {
			tvDownloadStatus.setText(context.getResources().getString(
					R.string.downloading));
			bDownload.setBackgroundResource(R.drawable.downloading_icon);
		}

		rvBookItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				libraryBean = (LibraryBean) arrayLibraryBean.get(position);

				expirystatus = libraryBean.getexpiry_status();

				// Rows whose expiry status is "true" ignore taps.
				if (expirystatus.equalsIgnoreCase("true")) {
				}

				else {

					if ((libraryBean.getexpiry_status())
							.equalsIgnoreCase("true")) {
						Common.is_trial = true;
					} else {
						Common.is_trial = false;
					}

					// Downloaded rows open the content: sideloaded pdfs go straight to
					// PDFReaderActivity with the file path as data, sideloaded epubs and all cloud
					// books go through CollectionExtractePubAsyncTask on the thread pool executor.
					// The "bookType" preference records which kind was opened.
					if (rowStatusView.getText().toString().trim()
							.equals("Read Book")) {

						libraryBean = (LibraryBean) arrayLibraryBean
								.get(position);
						String filepath = libraryBean.getFilepath();
						File fil = new File(filepath);

						if (libraryBean.getBookid().contains("sideload")) {
							// it is side load book
							AELUtil.setPreference(context, "bookType",
									"sideload");

							if (libraryBean.getFileType().equals("pdf")) {
								// do directly in page navigation view

								if (fil.exists()) {
									Uri uri = Uri.parse(filepath);

									Intent intent = new Intent(context,
											PDFReaderActivity.class);
									intent.setAction(Intent.ACTION_VIEW);

									intent.putExtra("bookid",
											libraryBean.getBookid());
									intent.putExtra("bookname",
											libraryBean.getBookName());
									intent.setData(uri);
									context.startActivity(intent);
								} else {
									// A sideloaded pdf whose file is gone only shows a
									// file-not-found dialog.
									new AlertDialog.Builder(context)
											.setMessage(
													context.getResources()
															.getString(
																	R.string.filenotfound))
											.setPositiveButton(
													context.getResources()
															.getString(
																	R.string.ok),
													null).show();
								}
							} else if (libraryBean.getFileType().equals(
									"epub")) {
								// do in epub view
								new CollectionExtractePubAsyncTask(context,
										libraryBean)
										.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							}
						} else {
							// it is cloud book
							AELUtil.setPreference(context, "bookType",
									"cloud");
							new CollectionExtractePubAsyncTask(context,
									libraryBean)
									.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						}
					} else {
						// Otherwise the row opens a collection: PublisherBookActivity for a
						// Personal item with at most one category, SubMainActivity for everything
						// else. The ids, name and subject code go both as extras and into Common
						// and preferences for the next screens.
						libraryBean = (LibraryBean) arrayLibraryBean
								.get(position);
						Common.courseid = libraryBean.getBookid();
						Intent intent = null;
						if (libraryBean.getBook_cat_count() <= 1
								&& libraryBean.getBook_type()
										.equalsIgnoreCase("Personal")) {
							intent = new Intent(context,
									PublisherBookActivity.class);
						} else {
							intent = new Intent(context,
									SubMainActivity.class);
						}
						Common.store_bookid = libraryBean.getBookid();
						intent.putExtra("is_personal",
								libraryBean.getBook_type());
						intent.putExtra("col_id",
								"" + libraryBean.getBookid());
						intent.putExtra("cat_count",
								libraryBean.getBook_cat_count());
						intent.putExtra("book_name",
								"" + libraryBean.getBookName());
						intent.putExtra("subjcode",libraryBean.getsubjectCode());
						// for que bank
						AELUtil.setPreference(context, "subjcode", libraryBean.getsubjectCode());
						AELUtil.setPreference(context, "ImpQuesURL", libraryBean.getImportQuest());
						AELUtil.setPreference(context, "collId", libraryBean.getBookid());
						AELUtil.setPreference(context, "Collection_id", libraryBean.getClass_name());
					
						context.startActivity(intent);
					}

				}
			}
		});

		// Long-press deletion is only registered when Common.assess_intent is false.
		if (!Common.assess_intent) {
			rvBookItem.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					// Only rows labelled "Read Book" and either recorded as downloaded or
					// sideloaded can be deleted; the item is fetched by the captured position.
					if (rowStatusView.getText().toString().trim()
							.equals("Read Book")) {

						InputMethodManager inputManager = (InputMethodManager) context
								.getSystemService(Context.INPUT_METHOD_SERVICE);

						inputManager.hideSoftInputFromWindow(
								v.getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);

						StoreDownloadInfo sdInfo = new StoreDownloadInfo();
						final LibraryBean bk = (LibraryBean) arrayLibraryBean
								.get(position);

						boolean isDownloaded = sdInfo.checkBookDownloaded(
								context, bk.getBookid());
						if (isDownloaded
								|| bk.getBookid().contains("sideload")) {

							try {
								String book_name1 = ((LibraryBean) arrayLibraryBean
										.get(position)).getBookName();
								new AlertDialog.Builder(context)
										.setTitle(
												context.getResources()
														.getString(
																R.string.deleteBook))
										.setMessage(
												context.getResources()
														.getString(
																R.string.doDelete)
														+ " '"
														+ book_name1
														+ "'?")
										.setPositiveButton(
												context.getResources()
														.getString(
																R.string.yes),
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int whichButton) {

														try {

															// Clears the preference stored under the book id
															// before removing files and database rows.
															AELUtil.setPreference(
																	context,
																	bk.getBookid(),
																	"");

															if (bk.getBookid()
																	.contains(
																			"sideload")) {
																ReaderDB rdb = new ReaderDB();
																String extractedPath = rdb
																		.getExtractedPath(
																				context,
																				bk.getBookid());
																File fil = new File(
																		extractedPath);
																// For sideloaded books a path containing ".pdf" is
																// left on disk; other extracted paths are deleted
																// recursively through AELUtil.deleteAll.
																if (extractedPath
																		.contains(".pdf")) {

																} else {
																	AELUtil.deleteAll(fil);
																}
																rdb.DeleteTotalPageCount(
																		context,
																		bk.getBookid());
																rdb.DeleteDB(
																		context,
																		bk.getBookid());
																rdb.DeleteBook(
																		context,
																		bk.getBookid(),
																		bk.getBookName());
																// Only the sideload branch removes the item from the
																// shown list directly; it casts the context to
																// MainActivity, so this adapter must be hosted
																// there.
																arrayLibraryBean
																		.remove(position);

																((MainActivity) context)
																		.setNoBookViewVisibility(arrayLibraryBean
																				.size());

																notifyDataSetChanged();

															} else {

																ReaderDB rdb = new ReaderDB();
																String extractedPath = rdb
																		.getExtractedPath(
																				context,
																				bk.getBookid());

																File fil = new File(
																		extractedPath);
																AELUtil.deleteAll(fil);
																StoreDownloadInfo
																		.deleteDownloadInfo(
																				bk.getBookid()
																						+ "",
																				context);
																rdb.DeleteTotalPageCount(
																		context,
																		bk.getBookid());
																rdb.DeleteDB(
																		context,
																		bk.getBookid());
																rdb.DeleteBook(
																		context,
																		bk.getBookid(),
																		bk.getBookName());
															}

														} catch (Exception e) {
															e.printStackTrace();
														}
														// Runs even when the deletion above threw, since the
														// catch only prints the trace.
														Toast.makeText(
																context,
																context.getResources()
																		.getString(
																				R.string.bookDelete),
																Toast.LENGTH_SHORT)
																.show();
														LibraryListAdapter.this
																.notifyDataSetChanged();
														((MainActivity) context)
																.updateLibrary();

														// Also removes the book's row from
														// lastredbookDetails, matched on file_id.
														DBHelper dbHelper = new DBHelper(
																context,
																"AELULektz",
																null, LektzDB.DB_VERSION);
														SQLiteDatabase database = dbHelper
																.getWritableDatabase();
														database.delete(
																"lastredbookDetails",
																"file_id=?",
																new String[] { bk
																		.getBookid() });
													}
												})
										.setNegativeButton(
												context.getResources()
														.getString(
																R.string.no),
												null).show();
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}
					// Returning false leaves the long press unconsumed.
					return false;
				}
			});
		}
		// In personal mode the download label and button are hidden and the class-name line shows
		// a count instead.
		if (personallogin.equals("personal") || Common.personal_login) {
			tvDownloadStatus.setVisibility(View.GONE);
			if (Common.assess_intent) {

				ArrayList<?> teachArr = new ArrayList<Object>();
				// Assessment mode counts the assessments for this id with no further filter
				// arguments.
				teachArr = ReaderDB.get_assess_list(context,
						libraryBean.getBookid(), "", "", "");
				tvClassName.setText("Total Assessments: " + teachArr.size());

			} else {
				ArrayList<Object> allBookList = new ArrayList<Object>();
					allBookList = ReaderDB.getPublisher(context,
						allBookList, libraryBean.getsubjectCode());
				
				// Publisher books for the subject that already have a sub-collection entry for
				// this user are dropped; i-- keeps the loop on the element that shifts into the
				// removed slot.
				for(int i=0;i<allBookList.size();i++)
				{
					LibraryBean libbk=(LibraryBean) allBookList.get(i);
					
					ArrayList<Object> arByCategory = new ArrayList<Object>();

					arByCategory = ReaderDB.getCollections_sub(context,
							allBookList, libbk.getBookid(),
							AELUtil.getPreference(context, "UserId", 0));
					if (arByCategory.size()>0) {
						
						allBookList.remove(i);
						i--;
					}
					
					
				}

				// Teacher-uploaded items for the subject are appended, so the count is remaining
				// publisher books plus teacher items; e.g. 5 publisher books, 2 dropped, plus 3
				// uploads gives "Total Units: 6".
				ArrayList<Object> teachArr = new ArrayList<Object>();
				teachArr = ReaderDB.getCollections_techuploaded(context,
						allBookList, libraryBean.getsubjectCode(),
						AELUtil.getPreference(context, "UserId", 0), "teachcount");

				for (int i = 0; i < teachArr.size(); i++) {
					allBookList.add(teachArr.get(i));
				}

				tvClassName.setText("Total Units: " + allBookList.size());
				// These subject codes show no unit count.
				if (libraryBean.getsubjectCode().equals("MECH")
						|| libraryBean.getsubjectCode().equals("CSE")
						|| libraryBean.getsubjectCode().equals("IT")
						|| libraryBean.getsubjectCode().equals("CIVIL")
						|| libraryBean.getsubjectCode().equals("ECE")
						|| libraryBean.getsubjectCode().equals("EEE")) {
					tvClassName.setText("");
				}
			}
			bDownload.setVisibility(View.GONE);
		}

		return view;
	}

	// Filter Class
	public void filter(String charText) {
		charText = charText.toLowerCase(Locale.getDefault());
		arrayLibraryBean.clear();
		if (charText.length() == 0) {
			arrayLibraryBean.addAll(arraylist);
		} else {
			for (int i = 0; i < arraylist.size(); i++) {
				libraryBean = (LibraryBean) arraylist.get(i);
				if (libraryBean.getBookName().toLowerCase(Locale.getDefault())
						.contains(charText)) {
					arrayLibraryBean.add(libraryBean);
				}
			}
		}
		notifyDataSetChanged();

	}

	/**
	 * Removes an expired book on the server and then locally (with a null name) while a
	 * non-cancelable progress dialog blocks the screen.
	 */
	public class DeleteExpireBook extends AsyncTask<Void, Void, Void> {

		ProgressDialog pd;
		String bookid;

		public DeleteExpireBook(String bookid) {
			super();
			this.bookid = bookid;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(context);
			pd.setCancelable(false);
			pd.setMessage("Loading....");
			pd.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			new LektzService(context).DeleteExpireBook(bookid);
			new ReaderDB().DeleteBook(context, bookid, null);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			super.onPostExecute(result);
			// Runs on the UI thread after the background work, so the adapter refresh is done
			// there.
			notifyDataSetChanged();
			if (pd.isShowing()) {
				pd.dismiss();
			}
		}
	}

	/**
	 * Requests server removal of a book entry with its kind as the request type, then reloads the
	 * shown list from ReaderDB.
	 */
	private class deletecart extends AsyncTask<Void, Void, Void> {

		private ProgressDialog mProgressDialog;

		String book_id, reqType;
		String msg, response;
		String status = "";
		String error_msg = "";

		public deletecart(String book_id, String reqType) {

			this.book_id = book_id;
			this.reqType = reqType;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = new ProgressDialog(context);
			mProgressDialog.setTitle("Please wait");
			mProgressDialog.setMessage("Loading...");
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... voids) {

			try {

				response = new LektzService(context).deleteMyBook(book_id,
						reqType);

				// The reply is read as output.Result; its Message is kept whatever the status, and
				// any parsing or network error is only printed, so onPostExecute still runs the
				// reload.
				JSONObject responseObject = new JSONObject(response);

				JSONObject mResult = responseObject.getJSONObject("output")
						.getJSONObject("Result");

				if (mResult.getString("status").equalsIgnoreCase("success")) {

					msg = mResult.getString("Message");

				} else {

					msg = mResult.getString("Message");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			// Replaces the shown list with a fresh ReaderDB read; arraylist keeps its constructor
			// snapshot.
			arrayLibraryBean.clear();
			arrayLibraryBean = ReaderDB.getLibraryBooks(context,
					arrayLibraryBean);
			notifyDataSetChanged();

		}

	}

	/**
	 * Sends the book-expire call for one id behind a non-cancelable progress dialog and only
	 * dismisses the dialog afterwards, leaving the list untouched.
	 */
	public class BookExpireAsyncTask extends AsyncTask<Void, Void, Void> {

		ProgressDialog pd;
		String bookid;

		public BookExpireAsyncTask(String bookid) {
			super();
			this.bookid = bookid;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(context);
			pd.setCancelable(false);
			pd.setMessage("Loading....");
			pd.show();

		}

		@Override
		protected Void doInBackground(Void... params) {

			new LektzService(context).BookExpireCall(bookid);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			super.onPostExecute(result);

			if (pd.isShowing()) {
				pd.dismiss();
			}
		}
	}
}

/*
 * Displays a library of books and collections in a RecyclerView, one row per LibraryBean, and
 * handles what a tap, a long press or the close button on a row does. The list passed in is held
 * by reference as the displayed list, while a separate copy keeps every entry so that filter can
 * restore it. Binding sets each row's visibility, thumbnail and text from the bean, global Common
 * flags and stored preferences. The close button confirms, deletes the book locally and, when
 * online, starts background server requests that reload the list from ReaderDB once they finish.
 * The fields bean, expirystatus, book_differ and cntId are shared and overwritten by every bind,
 * click and filter, so handlers re-read their bean by position.
 */
package com.valvora.Books.adapter;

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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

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

/**
 * Rows are indexed by adapter position into arrayLibraryBean, and each entry is cast to
 * LibraryBean, so every element must be a LibraryBean.
 */
public class MyBooksAdapter extends RecyclerView.Adapter<MyBooksAdapter.ViewHolder> {
	/**
	 * The displayed list. Because it is the caller's own list object, filter's clear and add
	 * change the caller's list until a reload replaces the reference.
	 */
	ArrayList<Object> arrayLibraryBean = new ArrayList<Object>();
	Context context;

	/**
	 * Shared scratch bean. Each bind, click handler and filter pass overwrites it, so code that
	 * runs later takes its bean from arrayLibraryBean by position.
	 */
	LibraryBean bean;
	protected static final int LENGTH = 0;
	DBHelper dbHelper;
	private String sharedpref_book = "";
	private String sharedpref_msg = "";
	private String value = "";
	private String expirystatus = "";
	private String book_differ = "";
	private String cntId = "";
	private ReaderDB readerDB;

	/**
	 * Unfiltered snapshot of the rows. filter rebuilds the displayed list from it, and each reload
	 * and delete keeps it in step.
	 */
	private ArrayList<Object> arraylist;

	String TAG = "";

	/**
	 * Copies the given entries into the snapshot so that later filtering of the shared list can
	 * restore them.
	 */
	public MyBooksAdapter(Context context, ArrayList<Object> arrayLibraryBean) {
		this.arrayLibraryBean = arrayLibraryBean;
		this.context = context;
		Log.i("", "GET arrayLibraryBean==>> " + this.arrayLibraryBean.size());
		this.arraylist = new ArrayList<Object>();
		this.arraylist.addAll(arrayLibraryBean);
		dbHelper = new DBHelper(context, "AELULektz", null,
				LektzDB.DB_VERSION);

	}

	/**
	 * Builds the same list, snapshot and DBHelper state as the two-argument constructor.
	 */
	public MyBooksAdapter(Context context,
			ArrayList<Object> arrayLibraryBean, String mcrtLicence ) {
		this.arrayLibraryBean = arrayLibraryBean;
		this.context = context;
		Log.i("", "GET arrayLibraryBean==>> " + this.arrayLibraryBean.size());
		this.arraylist = new ArrayList<Object>();
		this.arraylist.addAll(this.arrayLibraryBean);
		dbHelper = new DBHelper(context, "AELULektz", null,
				LektzDB.DB_VERSION);

	}
	


	@Override
	public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.view_collection_list_item, parent, false);

		return new ViewHolder(v);
	}

	@Override
	public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

		// The row's bean is stored in the shared field. The ReaderDB created here is the one the
		// close handler later uses to delete the book.
		bean = (LibraryBean) arrayLibraryBean.get(position);
		readerDB = new ReaderDB();

		viewHolder.ivBookThumbnail.setImageResource(R.drawable.book_thumbnail);

		expirystatus = bean.getexpiry_status().toString();
		book_differ = bean.getBook_differ();
		cntId = bean.getBookid();
		
		System.out.println(" GET BookName==>> "+bean.getBookName());
		

		System.out.println(" GET book_differ==>> "+book_differ);
		// The expiry label and the close button are shown together only when the status equals
		// "true", ignoring case. The chain below may then override the close button alone.
		if (expirystatus.equalsIgnoreCase("true")) {
			viewHolder.expiry_status.setVisibility(View.VISIBLE);
			viewHolder.close.setVisibility(View.VISIBLE);
		} else {
			viewHolder.expiry_status.setVisibility(View.GONE);
			viewHolder.close.setVisibility(View.GONE);
		}
		
		// Close-button rules by category. Personal with "true" shows it, Personal with "false"
		// hides it, and Publisher or Institution always show it. Personal with any other status
		// shows it only when the id is not "0". Example: Personal, status "", id "12" shows the
		// button, while Personal, status "", id "0" and Teacher with "false" both hide it.
		if(book_differ.equalsIgnoreCase("Personal") && expirystatus.equalsIgnoreCase("true")) {
			viewHolder.close.setVisibility(View.VISIBLE);
		} else if(book_differ.equalsIgnoreCase("Personal") && expirystatus.equalsIgnoreCase("false")) {
			viewHolder.close.setVisibility(View.GONE);
		} else if(book_differ.equalsIgnoreCase("Publisher") || book_differ.equalsIgnoreCase("Institution")) {
			viewHolder.close.setVisibility(View.VISIBLE);
		} else if(book_differ.equalsIgnoreCase("Personal") && !cntId.equalsIgnoreCase("0")){
			if(expirystatus.equalsIgnoreCase("true")){
			viewHolder.close.setVisibility(View.VISIBLE);
			} else {
				viewHolder.close.setVisibility(View.VISIBLE);
			}
		}else{
			viewHolder.close.setVisibility(View.GONE);
		}
		// The row is set visible only for these two categories. No branch here hides it.
		if(book_differ.equalsIgnoreCase("Institution")||book_differ.equalsIgnoreCase("Teacher")){
			viewHolder.rvBookItem.setVisibility(View.VISIBLE);
		}
		// An id of "0" marks a folder-like row, drawn with the faded folder icon and
		// semi-transparent black text.
		if(cntId.equalsIgnoreCase("0")){
			viewHolder.ivBookThumbnail.setImageResource(R.drawable.folder_fade);
			viewHolder.tvClassName.setTextColor(Color.parseColor("#75000000"));
			viewHolder.tvFileName.setTextColor(Color.parseColor("#75000000"));
			viewHolder.subject_code.setTextColor(Color.parseColor("#75000000"));
		}
		viewHolder.close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(context)
				.setTitle(context.getString(R.string.conform))
				.setMessage(context.getString(R.string.are_you_sure))
				.setPositiveButton(context.getString(R.string.yes),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								
								// Re-read by position, because by click time the shared fields may
								// hold whichever row was bound last.
								bean = (LibraryBean) arrayLibraryBean.get(position);
								final String bookid = bean.getBookid();	
								final String book_category=bean.getBook_differ();
								bean = (LibraryBean) arrayLibraryBean.get(position);
								expirystatus = bean.getexpiry_status();
								book_differ = bean.getBook_differ();
								cntId = bean.getBookid();
								// When online, an expired Personal book is also sent to
								// DeleteExpireBook. Every book gets a deletecart request with its
								// category. The local delete and reload run at once without
								// waiting for either task, and deletecart reloads again when it
								// finishes.
								if (Common.isOnline(context)) {
									if(book_differ.equalsIgnoreCase("Personal") && expirystatus.equalsIgnoreCase("true")) {
										new DeleteExpireBook(bookid).execute();

									}
									new deletecart(bookid,book_category).execute();
									readerDB.deleteSingleBook(context, bookid);
									arrayLibraryBean.clear();
									// The snapshot is refilled from the reloaded list so that a
									// later filter works on the current books.
									arrayLibraryBean = ReaderDB.getLibraryBooks(context,arrayLibraryBean);
									arraylist.clear();
									arraylist.addAll(arrayLibraryBean);
									notifyDataSetChanged();
								} else {
									// When offline, only the local copy is removed and no server
									// request is made.
									AELUtil.showAlert(context, 
											"No internet connection");
									readerDB.deleteSingleBook(context, bookid);
									arrayLibraryBean.clear();
									arrayLibraryBean = ReaderDB.getLibraryBooks(context,arrayLibraryBean);
									arraylist.clear();
									arraylist.addAll(arrayLibraryBean);
									notifyDataSetChanged();
								}
								
							}
						}).setNegativeButton(context.getString(R.string.no), null)
				.show();

				
			}
		});
		// In personal mode, set either by the stored preference or by the login flag, the subject
		// code is shown.
		if (AELUtil.getPreference(context, "personal", "").equals("personal") || Common.personal_login==true) {
			viewHolder.subject_code.setVisibility(View.VISIBLE);
			viewHolder.subject_code.setText(bean.getsubjectCode());
		} else if(Common.assess_intent){
			
		}
		  
		// For Personal books, the thumbnail comes from the first sub-collection found for this
		// book and the stored user id. Picasso falls back to the default thumbnail while loading
		// and on error.
		if(bean.getBook_type().equalsIgnoreCase("Personal")){
			ArrayList<Object> array_publist =  ReaderDB.getCollections_sub(context, arrayLibraryBean, bean.getBookid(), AELUtil.getPreference(context, "UserId", 0));
			if(!array_publist.isEmpty()){
				LibraryBean beansubj = (LibraryBean) array_publist.get(0);
				if(!beansubj.getImageThumbnailUrl().equals("") && !beansubj.getImageThumbnailUrl().equals(null)){
				Picasso.with(context).load(beansubj.getImageThumbnailUrl()).placeholder(R.drawable.book_thumbnail)
				.error(R.drawable.book_thumbnail).into(viewHolder.ivBookThumbnail);
				}
			} 
		}
		// The regex matches two literal pipes. "Title||Author||X" gives three parts, so the name
		// is "Title" and the author is "Author". "Title||Author" gives only two parts, so the
		// whole string is shown as the name and the author view is not set.
		String [] parts = bean.getBookName().split("\\|{2}");
		viewHolder.tvClassName.setText(bean.getClass_name());
		if(parts.length>2){
		viewHolder.tvFileName.setText(parts[0]);
		viewHolder.tvBookAuthor.setText(parts[1]);
		}else{
			viewHolder.tvFileName.setText(bean.getBookName());
		}
		viewHolder.tvBookType.setText(bean.getCategory());
		
		// A downloaded book clears the status text and hides the download button. A book that is
		// not downloaded gets the download text, but both branches then hide the button and the
		// text, whether or not the id contains "sideload".
		StoreDownloadInfo info = new StoreDownloadInfo();
		boolean checkBookDownloaded = info.checkBookDownloaded(context,
				"" + bean.getBookid());
		if (checkBookDownloaded == true) {
			viewHolder.tvDownloadStatus.setText("");
			viewHolder.downloadBtn.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.tvDownloadStatus.setText(context.getResources()
					.getString(R.string.download));
			if (bean.getBookid().contains("sideload")) {
				viewHolder.downloadBtn.setVisibility(View.INVISIBLE);
				viewHolder.tvDownloadStatus.setVisibility(View.INVISIBLE);
			} else {
				viewHolder.downloadBtn.setVisibility(View.INVISIBLE);
				viewHolder.tvDownloadStatus.setVisibility(View.INVISIBLE);
			}
		}
		// Ids in the global in-progress download list override the status text with the
		// downloading string and the downloading icon.
		boolean contains = Common.DownloadIdList.contains(bean.getBookid());
		if (contains == true) {
			viewHolder.tvDownloadStatus.setText(context.getResources()
					.getString(R.string.downloading));
			viewHolder.downloadBtn.setBackgroundResource(R.drawable.downloading_icon);
		}
		// Tapping an expired row does nothing.
		viewHolder.rvBookItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				bean = (LibraryBean) arrayLibraryBean.get(position);
				 expirystatus = bean.getexpiry_status();
				 if (!expirystatus.equalsIgnoreCase("true")){
					// The outer test already excluded "true", so this check always sets
					// Common.is_trial to false.
					if (bean.getexpiry_status().equalsIgnoreCase("true")) {
						Common.is_trial = true;
					} else {
						Common.is_trial = false;
					}
					
					// The status text shown on the row, not the bean, decides whether the tap
					// opens the book or opens the collection screen.
					if (viewHolder.tvDownloadStatus.getText().toString().trim()
							.equals("Read Book")) {
						bean = (LibraryBean) arrayLibraryBean.get(position);
						String bookLocalPath = bean.getFilepath();

						File file = new File(bookLocalPath);
						// Sideloaded PDFs open in PDFReaderActivity, using the file path as the
						// intent data, only if the file exists. Sideloaded EPUBs go to the
						// extraction task. Any other file type is ignored.
						if (bean.getBookid().contains("sideload")) {
							AELUtil.setPreference(context, "bookType", "sideload");
							if (bean.getFileType().equals("pdf")) {
								if (file.exists()) {
									Uri uri = Uri.parse(bookLocalPath);
									Intent intent = new Intent(
											context,
											PDFReaderActivity.class);
									intent.setAction(Intent.ACTION_VIEW);
									intent.putExtra("bookid", bean.getBookid());
									intent.putExtra("bookname", bean.getBookName());
									intent.setData(uri);
									context.startActivity(intent);
								} else {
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
							} else if (bean.getFileType().equals("epub")) {
								CollectionExtractePubAsyncTask cllEpubTask = new CollectionExtractePubAsyncTask(
										context, bean);
								cllEpubTask
										.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							}
						} else {
							// Cloud books always go through the extraction task, whatever their
							// file type.
							AELUtil.setPreference(context, "bookType", "cloud");
							
							CollectionExtractePubAsyncTask cllEpubTask = new CollectionExtractePubAsyncTask(
									context, bean);
							cllEpubTask
									.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						}
					} else {
						bean = (LibraryBean) arrayLibraryBean.get(position);
						Common.courseid=bean.getBookid();
						Intent intent;
						// Example: a Personal book with a category count of 1 opens
						// PublisherBookActivity. A count of 2, or any non-Personal type, opens
						// SubMainActivity.
						if(bean.getBook_cat_count()<=1 && bean.getBook_type().equalsIgnoreCase("Personal")) {
							 intent = new Intent(
								context, PublisherBookActivity.class);
						}else {
							 intent = new Intent(
							context, SubMainActivity.class);
						}
						Common.store_bookid = bean.getBookid();
						intent.putExtra("is_personal", bean.getBook_type());
						intent.putExtra("col_id", ""+bean.getBookid());
						intent.putExtra("cat_count", bean.getBook_cat_count());
						intent.putExtra("book_name", ""+bean.getBookName());

						intent.putExtra("subjcode", bean.getsubjectCode());
						// These preferences carry the subject, question URL and ids to the next
						// screen. Collection_id is stored from the class name, not from the book
						// id.
						AELUtil.setPreference(context,"subjcode" , bean.getsubjectCode());
						AELUtil.setPreference(context, "ImpQuesURL", bean.getImportQuest());
						AELUtil.setPreference(context,"collId" , bean.getBookid());
						AELUtil.setPreference(context,"Collection_id" , bean.getClass_name());

						context.startActivity(intent);
					}
				
				}
			}
		});

		// The long-press delete is registered only when not in assessment mode.
		if (!Common.assess_intent) {
			viewHolder.rvBookItem.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					// Long press only acts on "Read Book" rows that are downloaded or sideloaded.
					// Otherwise it returns false, so the press is not consumed.
					if (viewHolder.tvDownloadStatus.getText().toString().trim()
							.equals("Read Book")) {
						InputMethodManager imm = (InputMethodManager) context
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
						StoreDownloadInfo info = new StoreDownloadInfo();
						final LibraryBean bean = (LibraryBean) arrayLibraryBean
								.get(position);
						boolean checkBookDownloaded = info
								.checkBookDownloaded(context, bean.getBookid());
						if ((checkBookDownloaded == true)
								|| (bean.getBookid().contains("sideload"))) {
							try {
								final String bookName = ((LibraryBean) arrayLibraryBean.get(position))
										.getBookName();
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
														+ bookName
														+ "'?")
										.setPositiveButton(
												context.getResources()
														.getString(R.string.yes),
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														try {
															// Clears the preference stored under this book's id.
															AELUtil.setPreference(
																	context,
																	bean.getBookid(),
																	"");
															// For sideloaded books, the extracted files are
															// deleted unless the stored path contains ".pdf".
															// The page count, DB and book records are then
															// removed, and the row is dropped from both lists.
															if (bean.getBookid()
																	.contains(
																			"sideload")) {
																ReaderDB db = new ReaderDB();
																String extractedPath = db
																		.getExtractedPath(
																				context,
																				bean.getBookid());
																File file = new File(
																		extractedPath);
																boolean contains = extractedPath
																		.contains(".pdf");
																if (contains != true) {
																	AELUtil
																			.deleteAll(file);

																}
																db.DeleteTotalPageCount(context, bean.getBookid());
																db.DeleteDB(
																		context,
																		bean.getBookid());
																db.DeleteBook(
																		context,
																		bean.getBookid(), bean.getBookName());
																arrayLibraryBean.remove(position);
																// The displayed list is trimmed by position and the
																// snapshot by object equality, because the two lists
																// can differ after filtering.
																arraylist.remove(bean);
																((MainActivity) context)
																		.setNoBookViewVisibility(arrayLibraryBean
																				.size());
																notifyDataSetChanged();

															} else {
																// For cloud books, the extracted files and the
																// download record are deleted along with the DB
																// records. The list itself is refreshed through
																// updateLibrary below.
																ReaderDB db = new ReaderDB();
																String extractedPath = db
																		.getExtractedPath(
																				context,
																				bean.getBookid());
																File file = new File(
																		extractedPath);
																AELUtil
																		.deleteAll(file);
																StoreDownloadInfo.deleteDownloadInfo(
																		"" + bean.getBookid(),
																		context);
																db.DeleteTotalPageCount(context, bean.getBookid());
																db.DeleteDB(
																		context,
																		bean.getBookid());
																db.DeleteBook(
																		context,
																		bean.getBookid(), bean.getBookName());
															}
														} catch (Exception e) {
															e.printStackTrace();
														}
														Toast.makeText(
																context,
																context.getResources()
																		.getString(
																				R.string.bookDelete),
																Toast.LENGTH_SHORT)
																.show();

														notifyDataSetChanged();
														((MainActivity) context)
																.updateLibrary();
														
														// Removes the last-read entry for this file id,
														// using a fresh helper on the same database name and
														// version.
														DBHelper dbHelper = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
														SQLiteDatabase database = dbHelper.getWritableDatabase();
														database.delete("lastredbookDetails", "file_id=?", new String[] { bean.getBookid()});
													}
												})
										.setNegativeButton(
												context.getResources()
														.getString(R.string.no),
												null).show();
							} catch (Exception e) {
								e.printStackTrace();
							}
							return true;
						}
					}
					return false;
				}
			});
		}

		// In personal mode the status text is hidden, and the class-name view shows either an
		// assessment count or a unit count instead.
		if (AELUtil.getPreference(context, "personal", "").equals("personal") || Common.personal_login==true) {
			viewHolder.tvDownloadStatus.setVisibility(View.GONE);
			
			 if (Common.assess_intent==true) {
				ArrayList<?> array_assess =  ReaderDB.get_assess_list(context,bean.getBookid(),"","","");
				viewHolder.tvClassName.setText("Total Assessments: "+array_assess.size());
				
			}
			 else{	
					// Publisher entries that have sub-collections for the user are removed, and
					// i-- re-checks the element that shifted into the freed index.
					// Teacher-uploaded collections are then appended. Example: 5 entries, 2 with
					// sub-collections and 3 uploads gives "Total Units: 6".
					ArrayList<Object> arratotalCol = new ArrayList<Object>();
					arratotalCol = ReaderDB.getPublisher(context,arratotalCol, bean.getsubjectCode());
				
					for (int i = 0; i<arratotalCol.size(); i++) {
					// This local bean shadows the field only inside the loop. The next statement
					// reads the field again, which holds the row being bound.
					LibraryBean bean = (LibraryBean) arratotalCol.get(i);
					ArrayList<Object> array_publist =  ReaderDB.getCollections_sub(context, arratotalCol, bean.getBookid(), AELUtil.getPreference(context, "UserId", 0));
					if(array_publist.size()>0) {
						arratotalCol.remove(i);
						i--;
						}
				
					}
					ArrayList<Object> array_publist =  ReaderDB.getCollections_techuploaded(context, arratotalCol, bean.getsubjectCode(), AELUtil.getPreference(context, "UserId", 0), "teachcount");
					for (int i = 0; i<array_publist.size(); i++) {
						arratotalCol.add(array_publist.get(i));
	
					}
				viewHolder.tvClassName.setText("Total Units: "+arratotalCol.size());
				
				// No unit count for these subject codes
				if(bean.getsubjectCode().equals("MECH") || bean.getsubjectCode().equals("CSE")
						|| bean.getsubjectCode().equals("IT")|| bean.getsubjectCode().equals("CIVIL") 
						|| bean.getsubjectCode().equals("ECE")|| bean.getsubjectCode().equals("EEE")) {
					viewHolder.tvClassName.setText("");
				}
			}
			viewHolder.downloadBtn.setVisibility(View.GONE);
		}
	}

	@Override
	public int getItemCount() {
		// Counts the displayed, possibly filtered, list rather than the snapshot.
		return arrayLibraryBean.size();
	}

	/**
	 * Looks up the row's views once so that a recycled row can be rebound without repeated
	 * findViewById calls.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {
		RelativeLayout rvBookItem,close,relativeLayout1;
		TextView tvFileName;
		ImageView ivBookThumbnail;
		TextView tvBookAuthor;
		TextView tvBookType;
		TextView expiry_status,subject_code;
		Button downloadBtn;
		TextView tvDownloadStatus,tvClassName;
		
		public ViewHolder(View itemLayoutView) {
			super(itemLayoutView);
			rvBookItem = (RelativeLayout) itemLayoutView.findViewById(R.id.rel);
			close = (RelativeLayout) itemLayoutView.findViewById(R.id.close);
			relativeLayout1=(RelativeLayout) itemLayoutView.findViewById(R.id.relativeLayout1);
			tvFileName = (TextView) itemLayoutView.findViewById(R.id.tvFileName);
			ivBookThumbnail = (ImageView) itemLayoutView.findViewById(R.id.ivFileIcon);
			tvBookAuthor = (TextView) itemLayoutView.findViewById(R.id.txtViewAuthor);
			tvBookType = (TextView) itemLayoutView.findViewById(R.id.txtViewBookType);
			expiry_status = (TextView) itemLayoutView.findViewById(R.id.expiry_status);
			subject_code = (TextView) itemLayoutView.findViewById(R.id.tv_subject_code);
			downloadBtn = (Button) itemLayoutView.findViewById(R.id.download);
			tvDownloadStatus = (TextView) itemLayoutView.findViewById(R.id.statustext);
			tvClassName = (TextView) itemLayoutView.findViewById(R.id.tv_class_name);
		}

	}

	/**
	 * Matching is a case-insensitive substring test on the full book name, including any "||"
	 * parts, using the default locale. For example, "ph" matches "Physics||Author||X". An empty
	 * query restores every row from the snapshot.
	 */
	public void filter(String charText) {
		charText = charText.toLowerCase(Locale.getDefault());
		arrayLibraryBean.clear();
		if (charText.length() == 0) {
			arrayLibraryBean.addAll(arraylist);
		} else {
			for (int i = 0; i < arraylist.size(); i++) {
				bean = (LibraryBean) arraylist.get(i);
				if (bean.getBookName().toLowerCase(Locale.getDefault())
						.contains(charText)) {
					arrayLibraryBean.add(bean);
				}
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Shows a non-cancelable progress dialog while the expiry call runs in the background, then
	 * dismisses it.
	 */
	public class BookExpireAsyncTask extends AsyncTask<Void, Void, Void> {
		String bookid;
		ProgressDialog pd;

		public BookExpireAsyncTask(String bookid) {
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
	public class DeleteExpireBook extends AsyncTask<Void, Void, Void> {
		String bookid;
		ProgressDialog pd;

		public DeleteExpireBook(String bookid) {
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
			
			// The server delete runs first, then the local record is removed with a null book
			// name. Both run off the main thread.
			new LektzService(context).DeleteExpireBook(bookid);
			new ReaderDB().DeleteBook(context, bookid, null);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Only redraws the rows. The list itself is not reloaded here.
			notifyDataSetChanged();
			if (pd.isShowing() ) {
				pd.dismiss();
			}
		}

	}
	
	
/**
 * Sends the delete request for one book, passing the book's category as the request type, then
 * reloads the list from the local database.
 */
private class deletecart extends AsyncTask<Void, Void, Void> {
		
		private ProgressDialog mProgressDialog;
		JSONObject mResult = null;
		String status = "";
		String error_msg = "";
		String response;
		String book_id,msg,reqType;
		
		public deletecart(String bookid,String reqType) {
			this.book_id = bookid;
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
		protected Void doInBackground(Void... params) {

			try {
				// Expects JSON shaped as output.Result carrying status and Message. Any network or
				// parse exception is printed, and the reload still runs afterwards.
				response = new LektzService(context).deleteMyBook(book_id,reqType);
				JSONObject json = new JSONObject(response);
				json = json.getJSONObject("output");
				mResult = json.getJSONObject("Result");
				// Message is read whatever the status is.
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
		protected void onPostExecute(Void result) {
			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			
			
			// The reload runs whether or not the request succeeded, and the snapshot is refilled
			// so that filtering sees the same rows.
			arrayLibraryBean.clear();
			arrayLibraryBean = ReaderDB.getLibraryBooks(context,arrayLibraryBean);
			arraylist.clear();
			arraylist.addAll(arrayLibraryBean);
			
			notifyDataSetChanged();
			
		}
	}
}

/*
 * Renders one row per book bean for a library or sub-library screen, and turns row taps into
 * opening, downloading, updating or deleting that book. getView inflates a fresh row each time and
 * derives the row's state from three sources: the ReaderDB download record, the shared
 * Common.DownloadIdList and Common.book_update_check. It then attaches listeners that look up the
 * bean by the captured position. The fields libraryBean, bDownload and tvDownloadStatus are shared
 * scratch state that each getView and click overwrites, and read_books, delete_download and
 * SyncAsynTask act on whatever was assigned last. The host context must be a SubMainActivity when
 * Common.is_book_sub is set, and a BookActivity otherwise.
 */
package com.valvora.Books.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.squareup.picasso.Picasso;
import com.valvora.Books.BookActivity;
import com.valvora.Books.PublisherBookActivity;
import com.valvora.Books.R;
import com.valvora.Books.SubMainActivity;
import com.valvora.Books.asyntask.DownloadAsyncTask;
import com.valvora.Books.asyntask.ExtractePubAsyncTask;
import com.valvora.Books.bean.LibraryBean;
import com.valvora.Books.db.DBHelper;
import com.valvora.Books.db.LektzDB;
import com.valvora.Books.db.ReaderDB;
import com.valvora.Books.external.NetworkStatus;
import com.valvora.Books.pdf.LocalPDFReader;
import com.valvora.Books.pdf.PDFReaderActivity;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.StoreDownloadInfo;

import java.io.File;
import java.util.ArrayList;

public class BookSubLibAdapter extends BaseAdapter implements ICallback{
	Context context;
	/**
	 * The constructor stores the caller's list reference, so refresh's clear and add and the
	 * sideload delete's remove change the caller's list in place. Every element is cast to
	 * LibraryBean.
	 */
	ArrayList<Object> arrayLibraryBean = new ArrayList<Object>();
	/**
	 * Last bean assigned by getView or a click handler. read_books reads it instead of taking a
	 * parameter.
	 */
	LibraryBean libraryBean;
	protected static final int LENGTH = 0;
	/**
	 * Scratch values recomputed for every row in getView. After any getView call they describe the
	 * last row drawn, not the tapped one.
	 */
	String down_filecheck= "",book_cat_name="",filetype="",ImagePath="";
	DownloadAsyncTask down_back;
	DBHelper dbHelper;
	/**
	 * Views of the most recently drawn or clicked row. delete_download passes these to
	 * SyncAsynTask, so callers must point them at the right row first.
	 */
	Button bDownload;
	TextView tvDownloadStatus;
	/**
	 * A single non-cancelable dialog shared by every SyncAsynTask. onPreExecute shows it only when
	 * it is not already showing.
	 */
	ProgressDialog  syncProgressDialog ;
	RelativeLayout close;
	TextView open_book;
	/**
	 * Opens a DBHelper on the "AELULektz" database and prepares the shared progress dialog. It
	 * also creates a DownloadAsyncTask that is given this adapter as its callback target.
	 */
	public BookSubLibAdapter(Context context,
			ArrayList<Object> arrayLibraryBean) {
		this.arrayLibraryBean = arrayLibraryBean;
		this.context = context;
		dbHelper = new DBHelper(context, "AELULektz", null,
				LektzDB.DB_VERSION);
		syncProgressDialog = new ProgressDialog(context);
		syncProgressDialog
				.setMessage(context.getResources().getString(R.string.loading));
		syncProgressDialog.setCancelable(false);
		down_back = new DownloadAsyncTask(context,this);
	}

	/**
	 * Invoked through ICallback by tasks that were handed this adapter. It reloads the whole list
	 * from the database.
	 */
	@Override
	public void callback() {
		refresh();
	}
	@Override
	public int getCount() {
		return arrayLibraryBean.size();
	}

	/**
	 * Every row reports id 0, so ids cannot be used to tell rows apart.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return arrayLibraryBean.get(position);
	}



	/**
	 * Inflates a new row on every call and never reuses convertView, so each row gets fresh views
	 * and fresh listeners. The order is: thumbnail, title, download state, then the click
	 * handlers. Later state steps deliberately override earlier ones.
	 */
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.view_library_list_item, parent,
				false);
		// Overwrites the shared field. Click handlers therefore re-read the bean by position
		// rather than trusting this value.
		libraryBean = (LibraryBean) arrayLibraryBean.get(position);
		RelativeLayout rel = (RelativeLayout) view.findViewById(R.id.rel);
		TextView tvFileName = (TextView) view.findViewById(R.id.tvFileName);
		ImageView ivFileIcon = (ImageView) view.findViewById(R.id.ivFileIcon);
		TextView txtViewAuthor = (TextView) view.findViewById(R.id.txtViewAuthor);
		TextView txtViewDownloaded = (TextView) view.findViewById(R.id.txtViewBookType);
		bDownload = (Button) view.findViewById(R.id.download);
		tvDownloadStatus = (TextView) view.findViewById(R.id.statustext);
		close=(RelativeLayout)view.findViewById(R.id.close);
		open_book=(TextView)view.findViewById(R.id.open_book);
		// The button only indicates state. Actions are driven by the row and close listeners,
		// which read the status text set below.
		bDownload.setClickable(false);


		ImagePath=libraryBean.getImageThumbnailUrl();
		filetype=libraryBean.getFileType();
		book_cat_name=libraryBean.getBook_type();
		// For sideload ids, a thumbnail is loaded only when a path is present. With an empty path,
		// the layout's default image stays.
		if(libraryBean.getBookid().contains("sideload")){
		    BitmapFactory.Options options = new BitmapFactory.Options();
		    options.inSampleSize = 2;
		    
			if(ImagePath.equals(""))
			{
				
			}
			else
			{
				if(ImagePath.equals(null))
				{
					
				}
				else
				{
				Picasso.with(context).load(ImagePath).placeholder(R.drawable.book_thumbnail)
				.error(R.drawable.book_thumbnail).into(ivFileIcon);
				}
			}
		}else{
			// For store books, an empty thumbnail URL loads the bundled book_thumbnail drawable,
			// with book_loading shown meanwhile.
			if (libraryBean.getImageThumbnailUrl()
					.equalsIgnoreCase("")) {
			Picasso.with(context).load(R.drawable.book_thumbnail).placeholder(R.drawable.book_loading).error(R.drawable.book_thumbnail).into(ivFileIcon);
		   }else{
			   if(ImagePath.equals(""))
				{
					
				}
				else
				{
					if(ImagePath.equals(null))
					{
						
					}
					else{
				Picasso.with(context).load(ImagePath).placeholder(R.drawable.book_thumbnail)
				.error(R.drawable.book_thumbnail).into(ivFileIcon);
					}
				}
			
		}}

		// Library entries prefer the description as the title and fall back to getBookName when it
		// is empty. Other entries use getBook_name.
		if(book_cat_name.equalsIgnoreCase("Library")){
			
			if(!libraryBean.getDescription().equalsIgnoreCase("")){
				tvFileName.setText(libraryBean.getDescription());

			}else{

				tvFileName.setText(libraryBean.getBookName());

			}
		}else{
			tvFileName.setText(libraryBean.getBook_name());
		}
		txtViewAuthor.setText(libraryBean.getFile_Desc());

		ReaderDB rd = new ReaderDB();
		// Returns the stored download path for the id. The checks below treat "" as "never
		// downloaded".
		down_filecheck = rd.getDownloadedDetails(context, libraryBean.getBookid());
		
		// There are three cases. With no record the row shows Download. With a record whose file
		// exists, the status is blanked and the button hidden. With a record whose file is
		// missing, the row shows Download again. Sideload ids hide both views in the two Download
		// cases.
		if(down_filecheck.equals(""))
		{
			tvDownloadStatus.setText(context.getResources().getString(R.string.download));
			
			if(libraryBean.getBookid().contains("sideload")){
			bDownload.setVisibility(View.INVISIBLE);
			tvDownloadStatus.setVisibility(View.INVISIBLE);
			}else{
				bDownload.setVisibility(View.VISIBLE);	
				tvDownloadStatus.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			
			File fileExists = new File(down_filecheck);
			if (fileExists.exists())
			{
				tvDownloadStatus.setText("");
				bDownload.setVisibility(View.INVISIBLE);
				
			}
			else
			{
				tvDownloadStatus.setText(context.getResources().getString(R.string.download));
				if(libraryBean.getBookid().contains("sideload")){
					bDownload.setVisibility(View.INVISIBLE);
					tvDownloadStatus.setVisibility(View.INVISIBLE);
					}else{
						bDownload.setVisibility(View.VISIBLE);	
						tvDownloadStatus.setVisibility(View.VISIBLE);
					}
				
			}

		}
		// A queued or running download overrides the previous state, showing the downloading text
		// and orange icon even if the file exists.
		boolean b=Common.DownloadIdList.contains(libraryBean.getBookid());
		if(b)
		{
			tvDownloadStatus.setText(context.getResources().getString(R.string.downloading));
			bDownload
			.setBackgroundResource(R.drawable.downloading_orange);
			bDownload.setVisibility(View.VISIBLE);
		}
		
		

		
		// A still-hidden button means the book is available locally, so the row switches to the
		// Read state and reveals the close (delete) control. Example: file exists → button
		// INVISIBLE → status "Read" with read_icon_n. A sideload id with no record also lands
		// here.
		if(bDownload.getVisibility()==View.INVISIBLE || (bDownload.getVisibility())==View.GONE)
		{
			
			close.setVisibility(View.VISIBLE);
			tvDownloadStatus.setVisibility(View.VISIBLE);
			tvDownloadStatus.setText("Read");
			bDownload.setVisibility(View.VISIBLE);
			bDownload.setBackgroundResource(R.drawable.read_icon_n);
			
			
		}
		// A pending update entry turns a Read row into an Update row. Later, the map value serves
		// as the path for opening the existing copy. Any exception from the lookup is ignored.
		try{
			if(Common.book_update_check.get(libraryBean.getBookid())!=null && tvDownloadStatus.getText().toString().equals("Read"))
			{
				tvDownloadStatus.setText("Update");
				tvDownloadStatus.setVisibility(View.VISIBLE);
				bDownload.setBackgroundResource(R.drawable.update_icon);
				bDownload.setVisibility(View.VISIBLE);
				
			}
		}
		catch(Exception e){ }
		
		
		// Library rows show only open_book, whatever state was computed above. All other rows
		// force the status text and button visible.
		if((book_cat_name.equalsIgnoreCase("Library")))
		{
			open_book.setVisibility(View.VISIBLE);
			tvDownloadStatus.setVisibility(View.GONE);
			bDownload.setVisibility(View.GONE);
			
		}
		else
		{
			open_book.setVisibility(View.GONE);
			tvDownloadStatus.setVisibility(View.VISIBLE);
			bDownload.setVisibility(View.VISIBLE);
			
		}
		
		// Hides the keyboard, asks for confirmation, then removes the book's local files and
		// database rows.
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager keyboard = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				keyboard.hideSoftInputFromWindow(v.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				new StoreDownloadInfo();
				// A final local copy, so the dialog callback uses this row's bean even after
				// getView or other clicks have changed the field.
				final LibraryBean libraryBean = (LibraryBean) arrayLibraryBean
						.get(position);
				try {
					 String book_name =((LibraryBean)arrayLibraryBean.get(position)).getBook_name();
					new AlertDialog.Builder(context)
							.setTitle(
									context.getResources().getString(
											R.string.deleteBook))
							.setMessage(
									context.getResources().getString(
											R.string.doDelete)
											+ " '"
											+ book_name
											+ "'?")
							.setPositiveButton(
									context.getResources()
											.getString(R.string.yes),
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int which) {
											try {
												// Clears the per-book preference stored under the
												// book id.
												AELUtil.setPreference(
														context, libraryBean
																.getBookid(),
														"");
												// Sideload books are removed from the list entirely.
												// Their extracted files are deleted unless the path
												// contains ".pdf", and the host's empty-view state
												// is updated with the new size. Store books keep
												// their list entry and only lose local files,
												// download info and records.
												if (libraryBean.getBookid()
														.contains("sideload")) {
													ReaderDB db = new ReaderDB();
													String extractedPath = db.getExtractedPath(context, libraryBean.getBookid());
													File file = new File(extractedPath);
													if(!extractedPath.contains(".pdf"))AELUtil.deleteAll(file);

													db.DeleteTotalPageCount(context,libraryBean.getBookid());
													db.DeleteDB(context,libraryBean.getBookid());
													db.DeleteBook(context,libraryBean.getBookid(), libraryBean.getBook_name());

													// Uses the position captured when this row was drawn
													// as the index into the current list.
													arrayLibraryBean.remove(position);
													if (Common.is_book_sub) {
														((SubMainActivity) context)
																.setNoBookViewVisibility(
																		arrayLibraryBean
																				.size());
													} else {
														((BookActivity) context)
																.setNoBookViewVisibility(
																		arrayLibraryBean
																				.size());
													}
													notifyDataSetChanged();
												} else {
													ReaderDB rd = new ReaderDB();
													String extractedPath = null;
													extractedPath = rd.getExtractedPath(context,libraryBean.getBookid());
													File dir = new File(extractedPath);
													AELUtil.deleteAll(dir);
													StoreDownloadInfo.deleteDownloadInfo(""
															+ libraryBean.getBookid(),context);

													rd.DeleteTotalPageCount(context,libraryBean.getBookid());
													rd.DeleteDB(context,libraryBean.getBookid());
													rd.DeleteBook(context,libraryBean.getBookid(), libraryBean.getBook_name());
												}
											} 
											catch (Exception e) {
												e.printStackTrace();
											}
											// Shown even when deletion threw, because the
											// exception is caught and only printed above.
											Toast.makeText(
													context,
													context.getResources()
															.getString(
																	R.string.bookDelete),
													Toast.LENGTH_SHORT).show();
											
											// Asks the host activity to rebuild its list. Failures
											// here are ignored so the last-read cleanup below
											// still runs.
											try
											{
												
												notifyDataSetChanged();
												if (Common.is_book_sub) {
													((SubMainActivity) context).updateLibraryList();
												} else {
													((BookActivity) context).updateLibraryList();
												}
											}catch(Exception e){}
											// Removes the book's last-read entry from
											// lastredbookDetails in the same database the
											// constructor opens.
											DBHelper objDBHelper = new DBHelper(context, "AELULektz", null,
													LektzDB.DB_VERSION);
								        	SQLiteDatabase db = objDBHelper.getWritableDatabase();
								        	db.delete("lastredbookDetails", "file_id=?",new String[]{libraryBean.getBookid()});
										
										}
									})
							.setNegativeButton(
									context.getResources().getString(
											R.string.no), null).show();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// Tapping the row either opens a Library collection or acts on the status text: Read
		// opens, Update asks, anything else downloads.
		rel.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {
				libraryBean = (LibraryBean) arrayLibraryBean.get(position);
				book_cat_name=libraryBean.getBook_type();
				// Same launch as the open_book listener: PublisherBookActivity with collection and
				// book extras, plus subject code, question URL and collection preferences.
				if(book_cat_name.equalsIgnoreCase("Library")){
		    		
					libraryBean = (LibraryBean) arrayLibraryBean
							.get(position);
		    		
		    		Intent intent=new Intent(context,
		    				PublisherBookActivity.class);
		    		intent.putExtra("col_id",
		    				"" + libraryBean.getCollection_id());
		    		intent.putExtra("book_id",
		    				"" + libraryBean.getBookid());
		    		
		    		intent.putExtra("cat_count",libraryBean.getBook_cat_count());
		    		Common.store_bookid=libraryBean.getBookid();
		    		
		    		intent.putExtra("book_name",
		    				"" + libraryBean.getBookName());
		    		
		    		intent.putExtra("is_personal",
		    				"");
		    		AELUtil.setPreference(context, "subjcode",
		    				libraryBean.getsubjectCode());
		    		AELUtil.setPreference(context, "ImpQuesURL",
		    				libraryBean.getImportQuest());
		    		AELUtil.setPreference(context, "collId",
		    				libraryBean.getBookid());
		    		context.startActivity(intent);
		    	}
		    	else{
					libraryBean = (LibraryBean) arrayLibraryBean
							.get(position);
					final String filepath = libraryBean.getFilepath();
					// v is the tapped row, so these lookups find that row's own button and status
					// view rather than the last drawn row's.
					bDownload = (Button) v.findViewById(R.id.download);
					tvDownloadStatus = (TextView) v.findViewById(R.id.statustext);
					final File fileExists= new File(filepath);
					// Final captures, so the Update dialog's later callbacks act on this row's
					// bean and views.
					final LibraryBean clickedBean = libraryBean;
					final TextView clickedStatus = tvDownloadStatus;
					final Button clickedButton = bDownload;
					if (tvDownloadStatus.getText().toString().equalsIgnoreCase("Read"))
					{
					
					// EPUB and PDF paths go to the in-app readers through read_books. Any other
					// type is handed to an external app.
					if(filepath.contains(".epub")||filepath.contains(".pdf")){
						read_books(fileExists,filepath);
						
					}else{
						
						ReaderDB rd = new ReaderDB();
						down_filecheck = rd.getDownloadedDetails(context,libraryBean.getBookid());
						
						
						MimeTypeMap myMime = MimeTypeMap.getSingleton();
						Intent newIntent = new Intent(Intent.ACTION_VIEW);
						// The MIME type comes from the lowercase extension of the bean's file
						// path. The URI, however, is built from the stored download path through
						// this package's FileProvider, with read permission granted.
						String mimeType = myMime.getMimeTypeFromExtension(fileExt(
								filepath).substring(0));
						newIntent.setDataAndType(
								FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(down_filecheck)), mimeType);
						newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
						try {
							
							context.startActivity(newIntent);
							
						} catch (ActivityNotFoundException e) {
							new AlertDialog.Builder(
									context)
									.setTitle("No supported Application Found")
									.setPositiveButton(
											context.getResources().getString(
													R.string.ok_download),
											new DialogInterface.OnClickListener() {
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
					}} else if(tvDownloadStatus.getText().toString().equals("Update")) {
						new AlertDialog.Builder(context)
						.setTitle(
								context.getResources().getString(
										R.string.app_name)) 
								.setMessage(R.string.update_book)
								.setPositiveButton(R.string.yes,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												// delete_download reads the shared fields, so they
												// are re-pointed at the tapped row before the call.
												tvDownloadStatus = clickedStatus;
												bDownload = clickedButton;
												delete_download(clickedBean,position);
												
											}
										})
								.setNegativeButton(R.string.no,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												libraryBean = clickedBean;
												read_books(fileExists,Common.book_update_check.get(clickedBean.getBookid()));
											}
										}).show();
					}
					else {
						// Downloads only when online. Each id is queued once, so repeat taps while
						// it is listed do nothing.
						if (Common.isOnline(context)) {
							if(!Common.DownloadIdList.contains(libraryBean.getBookid()))
							{
								// The id is added before the task runs, so redraws show the
								// downloading state and further taps cannot queue it again.
								Common.DownloadIdList.add(libraryBean.getBookid());
								new SyncAsynTask(context,libraryBean,tvDownloadStatus,bDownload)
								.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							}
							
			} else {
				new AlertDialog.Builder(context)
						.setMessage(
								R.string.unabletoconnect)
						.setNeutralButton("ok", null).show();
			}
					}
				}

			}
    			
					
				
		});
		
		// Opens the collection screen for Library rows, with the same extras and preferences as
		// the row tap's Library branch.
		open_book.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {

				libraryBean = (LibraryBean) arrayLibraryBean
						.get(position);
	    		
	    		Intent intent=new Intent(context,
	    				PublisherBookActivity.class);
	    		intent.putExtra("col_id",
	    				"" + libraryBean.getCollection_id());
	    		intent.putExtra("book_id",
	    				"" + libraryBean.getBookid());
	    		intent.putExtra("cat_count",libraryBean.getBook_cat_count());
	    		Common.store_bookid=libraryBean.getBookid();
	    		
	    		intent.putExtra("book_name",
	    				"" + libraryBean.getBookName());
	    		
	    		intent.putExtra("is_personal",
	    				"");
	    		AELUtil.setPreference(context, "subjcode",
	    				libraryBean.getsubjectCode());
	    		AELUtil.setPreference(context, "ImpQuesURL",
	    				libraryBean.getImportQuest());
	    		AELUtil.setPreference(context, "collId",
	    				libraryBean.getBookid());
	    		context.startActivity(intent);
			
			}
		});
			

		return view;

	}
	
	/**
	 * Returns the lowercase extension after the last dot, cutting off a query and anything after
	 * "%" or "/". Returns null when there is no dot. Example: "files/Book.DOCX?v=2" →
	 * "files/Book.DOCX" → "DOCX" → "docx". Another: "a.pdf%20x" → "pdf".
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
	 * Fetches the sub-collection for SubMainActivity.collection_main_id and the stored UserId,
	 * then copies the result into the same list object before redrawing. The fetch comes first, so
	 * the list passed in still holds its old contents.
	 */
	public void refresh() {
		ArrayList<Object> array = ReaderDB.getCollections_sub(context,
				arrayLibraryBean, SubMainActivity.collection_main_id, AELUtil.getPreference(context, "UserId", 0));
		arrayLibraryBean.clear();
		for (int i = 0;i<array.size(); i++) {
			LibraryBean libraryBean = (LibraryBean) array.get(i);
			arrayLibraryBean.add(array.get(i));
		}
		notifyDataSetChanged();

	}
	/**
	 * Update path. Clears the per-book preference, deletes extracted files and the page count (but
	 * not the book record, unlike the close handler), refreshes the host, drops the last-read
	 * entry, and queues a new download. The new download reports into the shared tvDownloadStatus
	 * and bDownload fields.
	 */
	public void delete_download(LibraryBean libraryBean,int position){
		try {
			AELUtil.setPreference(
					context, libraryBean
							.getBookid(),
					"");
				ReaderDB rd = new ReaderDB();
				String extractedPath =rd.getExtractedPath(context, libraryBean.getBookid());
				File dir = new File(extractedPath);
				AELUtil.deleteAll(dir);
				 rd.DeleteTotalPageCount(context, libraryBean.getBookid());
		} catch (Exception e) {
			e.printStackTrace();
		}
		notifyDataSetChanged();
		if (Common.is_book_sub) {
			((SubMainActivity) context).updateLibraryList();
		} else {
			((BookActivity) context).updateLibraryList();
		}
		DBHelper objDBHelper = new DBHelper(context, "AELULektz", null,
				LektzDB.DB_VERSION);
		SQLiteDatabase db = objDBHelper.getWritableDatabase();
		db.delete("lastredbookDetails", "file_id=?",new String[]{libraryBean.getBookid()});
		 NetworkStatus networkStatus = new NetworkStatus(context);
			boolean status1 = networkStatus.getstatus();
			// Same once-per-id rule as a row tap: the download runs only when online and the id is
			// not already queued.
			if (status1) {
				
				// The re-download is queued for the book passed in
				if(!Common.DownloadIdList.contains(libraryBean.getBookid()))
				{
					Common.DownloadIdList.add(libraryBean.getBookid());
					new SyncAsynTask(context,libraryBean,tvDownloadStatus,bDownload)
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			
					}
				else {
			new AlertDialog.Builder(context)
					.setMessage(
							R.string.unabletoconnect)
					.setNeutralButton("ok", null).show();
				}

	}
	/**
	 * Acts on the shared libraryBean field, not on a parameter, so callers must set it first. The
	 * method records the book as recently read and stores its title, then picks a reader by source
	 * and type.
	 */
	public void read_books(File file,String filePath){
		Common.storeRecentlyReadBook(context,
				libraryBean.getBook_name(),libraryBean.getBook_type());
		AELUtil.setPreference(context, "booktitle", libraryBean.getBook_name());
				// Sideload books: a "pdf" type (any case) opens LocalPDFReader on filePath if the
				// file exists, and otherwise shows a not-found dialog. Exactly "epub" runs
				// extraction. Any other type opens nothing.
				if(libraryBean.getBookid().contains("sideload") )
				{AELUtil.setPreference(
						context, "bookType",
						"sideload");
				if(libraryBean.getBook_type().equalsIgnoreCase("pdf")){
					if (file.exists()) {
						Uri uri = Uri.parse(filePath);
						Intent intent=new Intent(
								context,
								LocalPDFReader.class);
						intent.setAction(Intent.ACTION_VIEW);
						intent.putExtra("bookid",
								libraryBean.getBookid());
						intent.putExtra("bookname",
								libraryBean.getBook_name());
						intent.setData(uri);
						
						context.startActivity(intent);
						
					} else {
						new AlertDialog.Builder(
								context)
								.setMessage(
										context.getResources().getString(
												R.string.filenotfound))
								.setPositiveButton(
										context.getResources().getString(
												R.string.ok),
										null).show();
					}
				
				}
				else if (libraryBean.getBook_type().equals("epub")){
					new ExtractePubAsyncTask(context,libraryBean)
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					
				}
				}
				else
				{
				// Cloud books ignore both parameters. Only when the type is "pdf" and the path's
				// extension is "pdf" (any case) is the extracted path from ReaderDB opened in
				// PDFReaderActivity. Example: type "PDF", path "x/book.pdf" → PDF reader. Type
				// "pdf", path "x/book.epub" → the extraction task.
				AELUtil.setPreference(context, "bookType",
						"cloud");
				String bookPath = libraryBean.getFilepath();
				if(libraryBean.getBook_type().equalsIgnoreCase(
						"pdf")&&bookPath.substring(bookPath.lastIndexOf(".")+1,bookPath.length()).equalsIgnoreCase("pdf"))
				{
					ReaderDB rd=new ReaderDB();
				String extractedPath1=rd.getExtractedPath(context, libraryBean.getBookid());
					// A missing record and a missing file both show the same not-found dialog.
					if(extractedPath1!=null){
						File file1 = new File(extractedPath1);				
	if(file1.exists()){
	Uri uri = Uri.parse(extractedPath1);
   AELUtil.setPreference(context, "bookname",
								libraryBean.getBook_name());
	AELUtil.setPreference(context, "titlename",
			libraryBean.getBook_name());
	AELUtil.setPreference(context, "bookid",
			libraryBean.getBookid());
	Intent intent=new Intent(context,PDFReaderActivity.class);
	intent.setAction(Intent.ACTION_VIEW);
	intent.putExtra("bookid",
			libraryBean.getBookid());
	intent.putExtra("bookname",
			libraryBean.getBook_name());
	intent.setData(uri);    
	intent.putExtra("localBook", true);
	intent.putExtra(
			"localPath", extractedPath1);
	context.startActivity(intent);
	}else {
		new AlertDialog.Builder(
				context)
				.setMessage(
						context.getResources().getString(
								R.string.filenotfound))
				.setPositiveButton(
						context.getResources().getString(
								R.string.ok),
						null).show();
	}
	}else {
		new AlertDialog.Builder(
				context)
				.setMessage(
						context.getResources().getString(
								R.string.filenotfound))
				.setPositiveButton(
						context.getResources().getString(
								R.string.ok),
						null).show();
	}
				}else 
				{
					new ExtractePubAsyncTask(context,libraryBean)
			
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                 }
				}
}

	/**
	 * Puts a row into the downloading state, registers the bean in the shared download list and
	 * updates the host's download header. It starts the host's download process only when none is
	 * running.
	 */
	class SyncAsynTask extends AsyncTask<Void, Void, Void> {
		String strJsonResponse;
		Context mContext;
		LibraryBean libraryBean;
		TextView downloadingStatusView;
		Button downloadButtonView;
		public SyncAsynTask(Context mContext,LibraryBean libraryBean ,TextView downloadingStatusView,Button downloadButtonView) {
			this.libraryBean = libraryBean;
			this.mContext = mContext;
			this.downloadingStatusView = downloadingStatusView;
			this.downloadButtonView = downloadButtonView;
			
		}

		/**
		 * Because the dialog is shared, overlapping tasks show it only once.
		 */
		@Override
		protected void onPreExecute() {
			if (!syncProgressDialog.isShowing()) {
				syncProgressDialog.show();
				syncProgressDialog.setCanceledOnTouchOutside(false);
				syncProgressDialog.setCancelable(false);
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
		
		       String   CNK_ID =AELUtil.getMacAddress(mContext);
                String mer=Build.MANUFACTURER;
                String mod = Build.MODEL;
			return null;
        }
       
	

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
						
					// The bean is added to the shared list only once. downloadCount grows on every
					// run.
					if(!Common.arrayListDownloadedBooks.contains(libraryBean))Common.arrayListDownloadedBooks.add(libraryBean);
					Common.downloadCount++;
					
					downloadingStatusView.setText(mContext.getResources()
							.getString(
									R.string.downloading));
					downloadButtonView.setVisibility(View.VISIBLE);
					downloadButtonView
							.setBackgroundResource(R.drawable.downloading_orange);
					
						// Hides the host's info views and shows its progress. Example:
						// DownloadComplete 1 with 3 beans queued → "<downloading> 1 <of> 3
						// <books>".
						if (Common.is_book_sub) {
							((SubMainActivity) mContext).getShwoingBooksCount().setVisibility(View.INVISIBLE);
							((SubMainActivity) mContext).getInfo().setVisibility(View.INVISIBLE);
							((SubMainActivity) mContext).getSyncInfo().setVisibility(View.INVISIBLE);
							((SubMainActivity) mContext).getPbDownload().setVisibility(View.VISIBLE);
							((SubMainActivity) mContext).getDownloadCount().setVisibility(View.VISIBLE);
							((SubMainActivity) mContext).getDownloadPercent().setVisibility(View.VISIBLE);
							((SubMainActivity) mContext)
									.getDownloadCount()
									.setText(
											mContext.getResources()
													.getString(
															R.string.downloading)
													+ " "
													+ Common.DownloadComplete
													+ " "
													+ mContext.getResources()
															.getString(
																	R.string.of)
													+ " "
													+ Common.arrayListDownloadedBooks
															.size()
													+ " "
													+ mContext
															.getResources()
															.getString(
																	R.string.books));
						} else {
							((BookActivity) mContext).getShwoingBooksCount().setVisibility(View.INVISIBLE);
							((BookActivity) mContext).getInfo().setVisibility(View.INVISIBLE);
							((BookActivity) mContext).getSyncInfo().setVisibility(View.INVISIBLE);
							((BookActivity) mContext).getPbDownload().setVisibility(View.VISIBLE);
							((BookActivity) mContext).getDownloadCount().setVisibility(View.VISIBLE);
							((BookActivity) mContext).getDownloadPercent().setVisibility(View.VISIBLE);
							((BookActivity) mContext)
									.getDownloadCount()
									.setText(
											mContext.getResources()
													.getString(
															R.string.downloading)
													+ " "
													+ Common.DownloadComplete
													+ " "
													+ mContext.getResources()
															.getString(
																	R.string.of)
													+ " "
													+ Common.arrayListDownloadedBooks
															.size()
													+ " "
													+ mContext
															.getResources()
															.getString(
																	R.string.books));
						}
					
					// Only the first task, when neither flag is set, sets both flags, counts one
					// completion and asks the host to start downloading with this adapter as
					// callback. Later tasks just join the shared list. A BookActivity host is not
					// started here.
					if (!Common.downloading) {
						Common.downloading = !Common.downloading;
						if (!Common.progressing) {
							Common.DownloadComplete++;
							Common.progressing = !Common.progressing;
							if (Common.is_book_sub) {
								((SubMainActivity) mContext).startDownloadProcess(
										mContext, BookSubLibAdapter.this);
							} 
						}
					}
				
				// If the dialog is already gone, the id is taken off the queue and a limit message
				// is shown.
				if (syncProgressDialog.isShowing())
					syncProgressDialog.dismiss();
				else
				{
					if (syncProgressDialog.isShowing())
						syncProgressDialog.dismiss();
					Common.DownloadIdList.remove(libraryBean.getBookid());
					AELUtil.showAlert(mContext, mContext.getResources().getString(R.string.limit_exceed));
				}
			} catch (Exception e) {
				// On failure the id stays in DownloadIdList, so the row keeps showing as
				// downloading and further taps will not queue it.
				e.printStackTrace();
				if (syncProgressDialog.isShowing())
					syncProgressDialog.dismiss();
			}
		}
	}
}

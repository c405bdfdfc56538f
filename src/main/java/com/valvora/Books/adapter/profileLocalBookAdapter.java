/*
 * Shows the user's library books as list rows and handles opening, downloading and deleting them.
 * getView binds each LibraryBean to a recycled row: a type icon, a thumbnail (a local file for ids
 * containing "sideload", an encoded URL otherwise) and a download control set from
 * StoreDownloadInfo. Tapping a row or its button either opens the book or, if it is not yet
 * downloaded, checks the network and starts a SyncAsynTask. The static Common.DownloadIdList
 * guards against starting the same download twice. Long-pressing a downloaded or sideloaded book
 * offers to delete its files, database rows and preferences.
 */
package com.valvora.Books.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.valvora.Books.PersonalLibrary;
import com.valvora.Books.R;
import com.valvora.Books.asyntask.CollectionExtractePubAsyncTask;
import com.valvora.Books.asyntask.ExtractePubAsyncTask;
import com.valvora.Books.bean.LibraryBean;
import com.valvora.Books.db.DBHelper;
import com.valvora.Books.db.LektzDB;
import com.valvora.Books.db.ReaderDB;
import com.valvora.Books.external.NetworkStatus;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.pdf.PDFReaderActivity;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.Log;
import com.valvora.Books.util.StoreDownloadInfo;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Every element of the list is cast to LibraryBean in getView and in the listeners, so any other
 * object in the list throws ClassCastException when its row is bound or clicked.
 */
public class profileLocalBookAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Shared by getView and the click listeners, and each of them reassigns it before use. It
	 * therefore holds whichever row was bound or clicked last, so code that runs later must not
	 * rely on it.
	 */
	private LibraryBean libraryBean;
	/**
	 * The constructor replaces this with the caller's list reference. Removals during deletion
	 * therefore change the caller's list too.
	 */
	private ArrayList<Object> arrayLibraryBean = new ArrayList<>();
	/**
	 * One dialog is shared by every SyncAsynTask. onPreExecute shows it only if it is hidden, and
	 * the first task to finish dismisses it, even while others are still running.
	 */
	private ProgressDialog syncProgressDialog;

	public profileLocalBookAdapter(Context context,
			ArrayList<Object> arrayLibraryBean) {
		this.arrayLibraryBean = arrayLibraryBean;
		this.context = context;

		syncProgressDialog = new ProgressDialog(context);
		syncProgressDialog.setMessage(context.getResources().getString(
				R.string.loading));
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

		// Every row reports id 0, so item ids cannot tell rows apart.
		return 0;
	}


	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder; // view lookup cache stored in tag
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Inflating with a null parent means the layout's root layout params are ignored;
				// this is the reason for the InflateParams suppression.
				convertView = inflater.inflate(R.layout.view_library_list_item_new,
				null, false);
			viewHolder = new ViewHolder();
			viewHolder.rlBookItem = (RelativeLayout) convertView
					.findViewById(R.id.rlBookItem);
			viewHolder.tvFileName = (TextView) convertView
					.findViewById(R.id.tvFileName);
			viewHolder.ivBookThumbnail = (ImageView) convertView
					.findViewById(R.id.ivFileIcon);
			viewHolder.tvBookAuthor = (TextView) convertView
					.findViewById(R.id.txtViewAuthor);
			viewHolder.ivBookType = (ImageView) convertView
					.findViewById(R.id.imgBookType);
			viewHolder.tvBookType = (TextView) convertView
					.findViewById(R.id.txtViewBookType);
			viewHolder.bDownload = (Button) convertView
					.findViewById(R.id.download);
			viewHolder.tvDownloadStatus=(TextView)convertView.findViewById(R.id.statustext);
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		libraryBean = (LibraryBean) arrayLibraryBean.get(position);

		viewHolder.tvFileName.setText(libraryBean.getBookName());

		viewHolder.tvBookAuthor.setText(libraryBean.getAuthor());
		// Only "epub" and "pdf" load an icon; for any other type, ivBookType keeps whatever the
		// recycled view last showed.
		if (libraryBean.getFileType().equals("epub")) {
			Picasso.with(context).load(R.drawable.booktype_epub)
					.into(viewHolder.ivBookType);
		} else if (libraryBean.getFileType().equals("pdf")) {
			Picasso.with(context).load(R.drawable.booktype_pdf)
					.into(viewHolder.ivBookType);
		}

		// A failure while building the image request, such as an IllegalArgumentException, falls
		// back to the no_book image instead of breaking the row.
		try {
			if (libraryBean.getBookid().contains("sideload")) {
				Picasso.with(context).load(new File(libraryBean.getThumbnailUrl()))
				.error(R.drawable.no_book)
				.into(viewHolder.ivBookThumbnail);
			} else {
				Picasso.with(context).load(AELUtil.encodeURL(libraryBean.getThumbnailUrl()))
				.error(R.drawable.no_book).into(viewHolder.ivBookThumbnail);
			}
		} catch (IllegalArgumentException e) {
			Picasso.with(context).load(R.drawable.no_book)
					.into(viewHolder.ivBookThumbnail);
		}


		// These visibility and text settings double as the row's "downloaded" flag. The click
		// handlers later treat empty status text or an invisible button as "ready to open".
		if(new StoreDownloadInfo().checkBookDownloaded(context, ""+libraryBean.getBookid()))
					{
			   
			        viewHolder.tvDownloadStatus.setText("");
					viewHolder.bDownload.setVisibility(View.INVISIBLE);
				} else {
					viewHolder.tvDownloadStatus.setText(context.getResources().getString(R.string.download));
					if (libraryBean.getBookid().contains("sideload")) {
						viewHolder.bDownload.setVisibility(View.INVISIBLE);
						viewHolder.tvDownloadStatus.setVisibility(View.INVISIBLE);
					}
					else
					{
						viewHolder.bDownload.setVisibility(View.VISIBLE);
						viewHolder.tvDownloadStatus.setVisibility(View.VISIBLE);
					}


				}
		
		
		String bookid = libraryBean.getBookid();
		boolean bookDownloadingStatus = Common.DownloadIdList.contains(bookid);
		
		// Any row with a hidden button also gets its status text cleared. For example, a
		// sideloaded book that StoreDownloadInfo does not know about first gets the "download"
		// text, which is then emptied here, so taps open it.
		if (viewHolder.bDownload.getVisibility() == View.INVISIBLE) {
			 viewHolder.tvDownloadStatus.setText(null);
			 viewHolder.tvDownloadStatus.setVisibility(View.INVISIBLE);
		 }
	
		
		viewHolder.rlBookItem.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View view) {

				// The value 2 is InputMethodManager.HIDE_NOT_ALWAYS; any open keyboard is hidden
				// before the dialog appears.
				InputMethodManager imm = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view
						.getWindowToken(), 2);
			

					StoreDownloadInfo obj=new StoreDownloadInfo();
					final LibraryBean bean = (LibraryBean) arrayLibraryBean
							.get(position);
					// Only downloaded or sideloaded books get the delete dialog. Otherwise the
					// long press is still consumed, but nothing happens.
					if(obj.checkBookDownloaded(context, bean.getBookid())||bean.getBookid().contains("sideload"))
					{
				try {


					final String fileName = ((LibraryBean) arrayLibraryBean
							.get(position)).getBookName();
					new AlertDialog.Builder(context)
							.setTitle(
									context.getResources().getString(
											R.string.deleteBook))
							.setMessage(
									context.getResources().getString(
											R.string.doDelete)
											+ " '" + fileName + "'?")
							.setPositiveButton(
									context.getResources().getString(
											R.string.yes),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											
											

											
												
												// Clearing the book's stored preference comes first,
												// so it is reset even if the later file or database
												// steps throw.
												try {
													// clear the stored preference of this book
													
													AELUtil.setPreference(
															context,
															bean.getBookid(), "");

												
													// For a sideloaded book, the extracted folder is
													// deleted unless its path contains ".pdf", so a
													// PDF's own file is left on disk. Its database rows
													// are then dropped, and its row is removed at the
													// position captured when the view was bound.
													if(bean.getBookid().contains("sideload"))
													{
														ReaderDB reader =new ReaderDB();
														String extractedpath = reader.getExtractedPath(context,
																bean.getBookid());
														File file = new File(extractedpath);
														
														if(extractedpath.contains(".pdf"))
														{
														
														
														}
														else
														{
															AELUtil.deleteAll(file);
														}
														
														
														reader.DeleteTotalPageCount(context, bean.getBookid());
														reader.DeleteDB(context, bean.getBookid());
														reader.DeleteBook(context, bean.getBookid(), bean.getBookName());
														arrayLibraryBean.remove(position);
														notifyDataSetChanged();
														
													}
													else
													{
														// For a downloaded book, the files and download info
														// are removed but the row stays. After
														// notifyDataSetChanged it rebinds as not downloaded
														// and shows the download button again.
														ReaderDB reader =new ReaderDB();
														String extractedpath = reader.getExtractedPath(context,
																bean.getBookid());
														File file = new File(extractedpath);
														AELUtil.deleteAll(file);
														StoreDownloadInfo.deleteDownloadInfo(bean.getBookid()+"", context);
														
														reader.DeleteTotalPageCount(context, bean.getBookid());
														reader.DeleteDB(context, bean.getBookid());
														reader.DeleteBook(context, bean.getBookid(), bean.getBookName());

														
													}
																								
												} catch (Exception e) {													
													e.printStackTrace();
												}

											// The count shown comes from PersonalLibrary's static
											// list, not from this adapter's list.
											PersonalLibrary.mShowingBooksCount.setText( PersonalLibrary.arrayLibraryBean.size()+" Books");	
											String msg = ""+PersonalLibrary.arrayLibraryBean.size();
											
											Log.i("tag1", "msg" +msg);
												AELUtil.showToast(
														context,
														context.getResources()
																.getString(
																		R.string.bookDelete));

												
												notifyDataSetChanged();
												
												
												
												// This runs outside the inner try, so a database
												// error here is not caught by it. It removes the
												// book's last-read record, keyed by file_id.
												DBHelper dbhelbook=new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
												SQLiteDatabase dbbook=dbhelbook.getWritableDatabase();
												dbbook.delete("lastredbookDetails", "file_id=?", new String[]{bean.getBookid()});
												
												

												
											}

									}).setNegativeButton(
									context.getResources().getString(R.string.no),
									null)
									.show();
				} catch (Exception e) {
				  e.printStackTrace();
				}
					}

				// Returning true consumes the long press, so the row's click listener does not
				// also fire.
				return true;
			}
		});
		

		// A final copy, so the anonymous listeners can read this row's views.
		final ViewHolder viewHolder2 = viewHolder;
        
		viewHolder.bDownload.setOnClickListener(new View.OnClickListener()
        {
        
			@Override
			public void onClick(View v) 
			{			
			    libraryBean = (LibraryBean) arrayLibraryBean.get(position);
								
				String filepath =libraryBean.getFilepath();
							
				File file = new File(filepath);
				// Same "ready to open" test as the row click: empty status text or a hidden
				// button. Anything else goes to the download path.
				if(viewHolder2.tvDownloadStatus.getText().toString().equals("") || viewHolder2.bDownload.getVisibility()==View.INVISIBLE)
				{				
				Common.storeRecentlyReadBook(context, libraryBean.getBookName(), libraryBean.getFileType());
                              
				AELUtil.setPreference(context,"booktitle", libraryBean.getBookName());
				
					// A sideloaded PDF opens in PDFReaderActivity with the file path as its data
					// URI and the id and name as extras; a missing file shows an alert. A
					// sideloaded EPUB is extracted instead. Sideloaded files of any other type do
					// nothing.
					if(libraryBean.getBookid().contains("sideload"))
					{
						
						AELUtil.setPreference(context,"bookType", "sideload");
						if (libraryBean.getFileType().equals("pdf"))
						{
							
							
							boolean fileExist = file.exists();							
							if (fileExist)
							{		
								Uri booksUri = Uri.parse(filepath);							
								
								
								Intent bookIntent = new Intent(context,
								PDFReaderActivity.class);
						        bookIntent.setAction(Intent.ACTION_VIEW);
								bookIntent.putExtra("bookid", libraryBean.getBookid());
								bookIntent.putExtra("bookname", libraryBean.getBookName());
								bookIntent.setData(booksUri);
								context.startActivity(bookIntent);								
							}
							else
							{
								new AlertDialog.Builder(context)
								.setMessage(context.getResources().getString(R.string.filenotfound))
										.setPositiveButton(
												context.getResources().getString(
														R.string.ok), null).show();	
							}
							
						}
						else if(libraryBean.getFileType().equals("epub"))
						{								
													      
							new ExtractePubAsyncTask(context, libraryBean).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						}
						
					}
					else
					{
						// Every non-sideloaded book goes to ExtractePubAsyncTask, whatever its
						// file type.
						AELUtil.setPreference(context,"bookType", "cloud");							
						new ExtractePubAsyncTask(context, libraryBean).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						
					}
							
			}
			else 
			{		    		
				new NetworkStatus(context);
				if(NetworkStatus.getstatus())
				{					
					// The id is added before the task starts, so repeated taps while the request
					// runs are ignored. It is removed only when the task fails or the server
					// refuses; after success it stays in the list.
					if (!Common.DownloadIdList.contains(libraryBean.getBookid()))
					{
						Common.DownloadIdList.add(libraryBean.getBookid());
						new SyncAsynTask(context,libraryBean,viewHolder2.tvDownloadStatus,viewHolder2.bDownload).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}					
				}
				else
				{
					new AlertDialog.Builder(context)
					.setMessage(R.string.unabletoconnect)
					.setNeutralButton("ok",null).show();
				}									
			}}
        });
			

		// Unlike the download button, a row tap also stores the "bookid" preference and uses
		// CollectionExtractePubAsyncTask for EPUBs and cloud books.
		viewHolder.rlBookItem.setOnClickListener(new View.OnClickListener()
        {
        
        @Override
		public void onClick(View v) 
		{		
			libraryBean = (LibraryBean) arrayLibraryBean.get(position);
			String str="bookid";
			AELUtil.setPreference(context,str,libraryBean.getBookid());
			
			String filepath =libraryBean.getFilepath();
						
			File file = new File(filepath);
			
			if (viewHolder2.tvDownloadStatus.getText().toString().equals("") || viewHolder2.bDownload.getVisibility()==View.INVISIBLE)
			{			
				Common.storeRecentlyReadBook(context, libraryBean.getBookName(), libraryBean.getFileType());
                               
				AELUtil.setPreference(context,"booktitle", libraryBean.getBookName());
				if(libraryBean.getBookid().contains("sideload"))
				{
					
					AELUtil.setPreference(context,"bookType", "sideload");
					
					if (libraryBean.getFileType().equals("pdf"))
					{						
						boolean fileExist = file.exists();
							
						if (fileExist)
						{
						
							Uri booksUri = Uri.parse(filepath);
							
							Intent bookIntent = new Intent(context,PDFReaderActivity.class);
							bookIntent.setAction(Intent.ACTION_VIEW);
							bookIntent.putExtra("bookid", libraryBean.getBookid());
							bookIntent.putExtra("bookname", libraryBean.getBookName());
							bookIntent.setData(booksUri);
							context.startActivity(bookIntent);								
						}
						else
						{							
							new AlertDialog.Builder(context)
							.setMessage(context.getResources().getString(R.string.filenotfound))
							.setPositiveButton(context.getResources().getString(R.string.ok), null).show();						
						}						
					}
					else if(libraryBean.getFileType().equals("epub"))
					{												      
						new CollectionExtractePubAsyncTask(context, libraryBean).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
					
				}
				else
				{
					AELUtil.setPreference(context,"bookType", "cloud");							
					new CollectionExtractePubAsyncTask(context, libraryBean).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}						
			}
			else
			{							
				new NetworkStatus(context);
				if(NetworkStatus.getstatus())
				{					
					if (!Common.DownloadIdList.contains(libraryBean.getBookid()))
					{
						Common.DownloadIdList.add(libraryBean.getBookid());
						new SyncAsynTask(context,libraryBean,viewHolder2.tvDownloadStatus,viewHolder2.bDownload).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}				
				}
				else
				{
					new AlertDialog.Builder(context)
					.setMessage(R.string.unabletoconnect)
					.setNeutralButton("ok",null).show();
				}
									
			}
		}
        });
							
		return convertView;
	}


	private class ViewHolder 
	{
		private TextView tvFileName;
		private TextView tvBookType;
		private TextView tvBookAuthor;
		private ImageView ivBookThumbnail;
		private ImageView ivBookType;
		private Button bDownload;
		private RelativeLayout rlBookItem;
	private TextView tvDownloadStatus;

	}

 /**
  * Registers the download of one book with the server for this user and device, then updates the
  * row from the response on the UI thread.
  */
 class SyncAsynTask extends AsyncTask<Void,Void,Void>
 {
	 LibraryBean libraryBean;
	 Context mContext;
	 TextView downloadingStatusView;
	 Button downloadButtonView;
	 String strJsonResponse;
	 public SyncAsynTask(Context mContext,LibraryBean libraryBean,TextView downloadingStatusView,Button downloadButtonView)
	 {
		 this.libraryBean =libraryBean;
		 this.mContext = mContext;
		 this.downloadingStatusView = downloadingStatusView;
		 this.downloadButtonView = downloadButtonView;
		 
		 
	 }
	@Override
	protected void onPreExecute() 
	{			
		if (!syncProgressDialog.isShowing())
		{
			syncProgressDialog.show();	
		}
	}
			
	@Override
	protected Void doInBackground(Void... params) 
	{
	
		// The device name is manufacturer and model joined with no separator; for example, "Acme"
		// and "X1" give "AcmeX1".
		String macid = AELUtil.getMacAddress(mContext);
		String Manucturer = Build.MANUFACTURER;
		String ModelName = Build.MODEL;
		String deviceName = Manucturer+ModelName;
		LektzService lektzServiceobj = new LektzService(mContext);
 		// The user id preference defaults to 0 when it is not stored.
 		strJsonResponse = lektzServiceobj.DownloadSyncProces(libraryBean.getBookid(),AELUtil.getPreference(mContext, "UserId", 0),macid,deviceName);
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		try
		{
			// The response is JSON nested in strings: the "Output" string is parsed again, its
			// "Result" string is parsed again, and "Status" is read from that. For example,
			// {"Output":"{\"Result\":\"{\\\"Status\\\":\\\"1\\\"}\"}"} counts as success.
			JSONObject jsonObject = new JSONObject(strJsonResponse);
			String Output = jsonObject.getString("Output");
			 jsonObject = new JSONObject(Output);
			 String Result = jsonObject.getString("Result");
			 jsonObject = new JSONObject(Result);
			 String status = jsonObject.getString("Status");
			 if(status.equalsIgnoreCase("1"))
			 {
				 // The book is added to the shared downloaded list only once, but downloadCount
				 // goes up on every successful response. The status text switches to
				 // "downloading", which keeps the row on the download path until it is rebound.
				 if(!Common.arrayListDownloadedBooks.contains(libraryBean))
					{
					 Common.arrayListDownloadedBooks.add(libraryBean);
					}
				 Common.downloadCount++;				 
				 AELUtil.log("Path : "+ libraryBean.getFilepath());
				 downloadingStatusView.setText(mContext.getResources().getString(R.string.downloading));                
				
				if(syncProgressDialog.isShowing())
				{
					syncProgressDialog.dismiss();		
				}	
			 }
			 else
			 {
				// Any status other than "1", compared ignoring case, frees the id so the user can
				// retry, and shows the limit-exceeded alert.
				if(syncProgressDialog.isShowing())
				{
					syncProgressDialog.dismiss();		
				}	
				Common.DownloadIdList.remove(libraryBean.getBookid());
				AELUtil.showAlert(mContext, mContext.getResources().getString(R.string.limit_exceed));
			}
		 
		}
		catch(Exception e)
		{
			// Any failure here, such as a response that is not the expected nested JSON, dismisses
			// the dialog and frees the id, with no message to the user.
			e.printStackTrace();
			if(syncProgressDialog.isShowing())
			{
				syncProgressDialog.dismiss();
			}
			Common.DownloadIdList.remove(libraryBean.getBookid());
		}
	
	}
 }

}

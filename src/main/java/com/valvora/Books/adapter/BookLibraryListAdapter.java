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
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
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
import com.valvora.Books.util.Log;
import com.valvora.Books.util.StoreDownloadInfo;

import java.io.File;
import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class BookLibraryListAdapter extends BaseAdapter implements ICallback {
    /**
     * Returns 0 for every position; rows are identified only by their index in arrayLibraryBean.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Backing rows, each cast to LibraryBean wherever it is read. The constructor stores the
     * caller's list reference, so remove(position) here and the clear/add in refresh change that
     * same list object.
     */
    ArrayList<Object> arrayLibraryBean = new ArrayList<Object>();
    /**
     * A single non-cancelable loading dialog shared by all SyncAsynTask runs; a task shows it only
     * if it is not already showing.
     */
    ProgressDialog syncProgressDialog;
    /**
     * The bean of the row bound or clicked most recently; read_books reads it, so callers must set
     * it to the right book first.
     */
    LibraryBean libraryBean;
    Context context;
    /**
     * The stored path of a book's downloaded file from ReaderDB; an empty string means no download
     * record.
     */
    String down_filecheck = "";
    /**
     * The download button and status text of the row inflated most recently; the click handler
     * points them at the clicked row before using them.
     */
    Button bDownload;
    TextView tvDownloadStatus;
    RelativeLayout close;
    DBHelper dbHelper;
    String TAG = getClass().getName();
    protected static final int LENGTH = 0;
    /**
     * Built with this adapter as its ICallback.
     */
    DownloadAsyncTask down_back;

    /**
     * ICallback hook that reloads the rows from the database through refresh.
     */
    @Override
    public void callback() {
        refresh();
    }
    public BookLibraryListAdapter(Context mContext,
                                  ArrayList<Object> arrayLibraryBean) {
        this.arrayLibraryBean = arrayLibraryBean;
        this.context = mContext;
        // Opens the "AELULektz" database helper at LektzDB.DB_VERSION; the delete paths create
        // their own helper on the same database.
        dbHelper = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
        syncProgressDialog = new ProgressDialog(mContext);
        syncProgressDialog.setMessage(mContext.getResources().getString(
                R.string.loading));
        // Not cancelable, so the user cannot dismiss it while a download is being queued.
        syncProgressDialog.setCancelable(false);
        down_back = new DownloadAsyncTask(mContext, this);
    }

    @Override
    public int getCount() {
        return arrayLibraryBean.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayLibraryBean.get(position);
    }

    /**
     * Inflates a fresh row for each call and works out its status in a fixed order. First comes
     * the on-disk download check, then the queued-download override, then a hidden button becomes
     * Read, and last an update entry can replace Read. It then attaches the delete, long-press and
     * click listeners, each of which re-reads the bean by the captured position.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.view_library_list_item,
                parent, false);
        // Overwrites the shared field; the listeners below look the bean up again by position
        // rather than trusting this field later.
        libraryBean = (LibraryBean) arrayLibraryBean.get(position);

        RelativeLayout layout = (RelativeLayout) rowView
                .findViewById(R.id.rel);
        TextView tvFileName = (TextView) rowView
                .findViewById(R.id.tvFileName);
        ImageView ivFileIcon = (ImageView) rowView
                .findViewById(R.id.ivFileIcon);
        TextView txtViewAuthor = (TextView) rowView
                .findViewById(R.id.txtViewAuthor);
        TextView txtViewBookType = (TextView) rowView
                .findViewById(R.id.txtViewBookType);

        bDownload = (Button) rowView.findViewById(R.id.download);
        tvDownloadStatus = (TextView) rowView.findViewById(R.id.statustext);
        close = (RelativeLayout) rowView.findViewById(R.id.close);

        // The button takes no taps itself; all actions go through the row layout's and the close
        // view's listeners.
        bDownload.setClickable(false);
        tvFileName.setText(libraryBean.getBook_name());

        String imageFile = libraryBean.getImageThumbnailUrl();
        libraryBean.getFileType();
        // Both branches load the thumbnail the same way through Picasso, using book_thumbnail as
        // placeholder and error image; an empty URL leaves the layout's own image in place.
        if (libraryBean.getBookid().contains("sideload")) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;
            if (!imageFile.equals("") && !imageFile.equals(null)) {
                Picasso.with(context)
                        .load(imageFile)
                        .placeholder(R.drawable.book_thumbnail)
                        .error(R.drawable.book_thumbnail)
                        .into(ivFileIcon);
            }
        } else {
            if (!imageFile.equals("") && !imageFile.equals(null)) {
                Picasso.with(context)
                        .load(imageFile)
                        .placeholder(R.drawable.book_thumbnail)
                        .error(R.drawable.book_thumbnail)
                        .into(ivFileIcon);
            }
        }
        txtViewAuthor.setText(libraryBean.getFile_Desc());
        // A book counts as downloaded only if ReaderDB has a non-empty path and that file still
        // exists, so a file removed from disk puts the row back to Download.
        down_filecheck = new ReaderDB().getDownloadedDetails(context,libraryBean.getBookid());
        Log.i(TAG, "down_filecheck==>> " + down_filecheck);
        if (!down_filecheck.isEmpty() && new File(down_filecheck).exists()) {
            tvDownloadStatus.setText("");
            bDownload.setVisibility(View.INVISIBLE);
        } else {
            tvDownloadStatus.setText(context.getResources().getString(R.string.download));
            // Sideloaded books never offer Download; their hidden button becomes the Read button
            // in the block below.
            if (libraryBean.getBookid().contains("sideload")) {
                bDownload.setVisibility(View.INVISIBLE);
                tvDownloadStatus.setVisibility(View.INVISIBLE);
            } else {
                bDownload.setVisibility(View.VISIBLE);
                tvDownloadStatus.setVisibility(View.VISIBLE);
            }

        }
        // Ids in Common.DownloadIdList are queued downloads. For example, a queued book with no
        // file yet keeps its visible button, so its label changes from Download to Downloading
        // with the orange icon, and the Read block below does not apply.
        boolean contains = Common.DownloadIdList.contains(libraryBean.getBookid());
        if (contains == true) {
            tvDownloadStatus.setText(context.getResources().getString(
                    R.string.downloading));

            bDownload.setBackgroundResource(R.drawable.downloading_orange);
        }

        // A hidden download button means the book is already on the device
        if (bDownload.getVisibility() == View.INVISIBLE) {
            tvDownloadStatus.setVisibility(View.VISIBLE);
            tvDownloadStatus.setText("Read");
            bDownload.setVisibility(View.VISIBLE);
            bDownload.setBackgroundResource(R.drawable.read_icon_n);
            close.setVisibility(View.VISIBLE);
        }

        // A non-null Common.book_update_check entry for this id turns a Read row into Update; the
        // click handler's No branch later opens that entry's value as the file path. Any exception
        // here is ignored so the row still renders.
        try {
            if (Common.book_update_check.get(libraryBean.getBookid()) != null && tvDownloadStatus.getText().toString().equals("Read")) {
                tvDownloadStatus.setText("Update");
                tvDownloadStatus.setVisibility(View.VISIBLE);
                bDownload.setBackgroundResource(R.drawable.update_icon);
                bDownload.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }

        // Asks for confirmation and then deletes the book's files and records; the Yes path
        // depends on whether the book was sideloaded.
        close.setOnClickListener(new OnClickListener() {

            public void onClick(final View v) {

                // Hides the soft keyboard before the dialog appears.
                InputMethodManager inputManager = (InputMethodManager) context
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(v.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);

                final StoreDownloadInfo storeDownloadInfo = new StoreDownloadInfo();
                // Looked up by the position captured at bind time, not from the shared libraryBean
                // field, which may belong to another row by the time of the click.
                final LibraryBean bean = (LibraryBean) arrayLibraryBean
                        .get(position);
                try {
                    final String bookName = ((LibraryBean) arrayLibraryBean
                            .get(position)).getBook_name();
                    AlertDialog alertDialog = new AlertDialog.Builder(
                            context)
                            .setTitle(
                                    context.getResources().getString(
                                            R.string.deleteBook))
                            .setMessage(
                                    context.getResources().getString(
                                            R.string.doDelete)
                                            + " '" + bookName + "'?")
                            .setPositiveButton(
                                    context.getResources().getString(
                                            R.string.yes),
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            try {
                                                // Clears the per-book preference stored under the
                                                // book id.
                                                AELUtil.setPreference(context, bean.getBookid(), "");
                                                // Sideloaded books are removed from the list at once
                                                // and the empty-library view is updated. Store books
                                                // keep their row and lose only their download info
                                                // and records, so after updateLibraryList they show
                                                // Download again.
                                                if (bean.getBookid().contains("sideload")) {

                                                    ReaderDB readerDB = new ReaderDB();

                                                    String getExtractedPath = readerDB.getExtractedPath(
                                                            context, bean.getBookid());

                                                    File file = new File(
                                                            getExtractedPath);

                                                    // A sideloaded PDF's extracted path is left on disk;
                                                    // other sideloaded content at that path is deleted
                                                    // recursively.
                                                    if (getExtractedPath
                                                            .contains(".pdf")) {

                                                    } else {

                                                        AELUtil.deleteAll(file);
                                                    }
                                                    readerDB.DeleteTotalPageCount(context,
                                                            bean.getBookid());

                                                    readerDB.DeleteDB(context,
                                                            bean.getBookid());
                                                    readerDB.DeleteBook(
                                                            context,
                                                            bean.getBookid(),
                                                            bean.getBook_name());
                                                    // Removes by the bound position, then tells the host
                                                    // the new count so it can show its empty-library
                                                    // view when the count reaches zero.
                                                    arrayLibraryBean
                                                            .remove(position);
                                                    // The host activity type follows
                                                    // Common.is_book_store; the wrong host type would
                                                    // throw ClassCastException, which the surrounding
                                                    // catch logs.
                                                    if (Common.is_book_store) {
                                                        ((PublisherBookActivity) context)
                                                                .setNoBookViewVisibility(arrayLibraryBean
                                                                .size());
                                                    } else {
                                                        ((BookActivity) context)
                                                                .setNoBookViewVisibility(arrayLibraryBean
                                                                .size());
                                                    }
                                                    BookLibraryListAdapter.this.notifyDataSetChanged();

                                                } else {
                                                    ReaderDB readerDB = new ReaderDB();

                                                    String getExtractedPath = readerDB
                                                            .getExtractedPath(
                                                                    context,
                                                                    bean.getBookid());

                                                    File file = new File(
                                                            getExtractedPath);
                                                    // For a store book, deletes the extracted content
                                                    // and then the StoreDownloadInfo entry for the id,
                                                    // followed by the page-count, reader-data and book
                                                    // records.
                                                    AELUtil.deleteAll(file);

                                                    storeDownloadInfo
                                                            .deleteDownloadInfo(
                                                                    bean
                                                                            .getBookid()
                                                                            + "",
                                                                    context);
                                                    readerDB.DeleteTotalPageCount(context,
                                                            bean.getBookid());

                                                    readerDB.DeleteDB(context,
                                                            bean.getBookid());
                                                    readerDB.DeleteBook(
                                                            context,
                                                            bean.getBookid(),
                                                            bean.getBook_name());
                                                }
                                            } catch (Exception e) {
                                                // If any deletion step throws, the remaining steps
                                                // in that block are skipped, but the toast, host
                                                // refresh and last-read cleanup below still run.
                                                e.printStackTrace();
                                            }
                                            Toast.makeText(context, context
                                                    .getResources().getString(
                                                            R.string.bookDelete), Toast.LENGTH_SHORT).show();
                                            // Asks the host to rebuild its library list;
                                            // exceptions from the cast or the reload are ignored.
                                            try {
                                                BookLibraryListAdapter.this
                                                        .notifyDataSetChanged();
                                                if (Common.is_book_store) {
                                                    ((PublisherBookActivity) context)
                                                            .updateLibraryList();
                                                } else {
                                                    ((BookActivity) context)
                                                            .updateLibraryList();
                                                }
                                            } catch (Exception e) {
                                            }

                                            // Removes the book's row from lastredbookDetails by
                                            // file_id. This sits outside any try in the listener,
                                            // so a database error here propagates from the click.
                                            DBHelper db = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
                                            SQLiteDatabase sql = db.getWritableDatabase();

                                            sql.delete("lastredbookDetails", "file_id=?", new String[]{bean.getBookid()});

                                        }
                                    })
                            .setNegativeButton(
                                    context.getResources().getString(R.string.no),
                                    null).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Offers the same delete flow as the close button, but only when StoreDownloadInfo reports
        // the book downloaded or the book is sideloaded. Otherwise no dialog appears.
        layout.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                InputMethodManager inputManager = (InputMethodManager) context
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(v.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);

                final StoreDownloadInfo storeDownloadInfo = new StoreDownloadInfo();
                final LibraryBean bean = (LibraryBean) arrayLibraryBean
                        .get(position);
                // True when a store download record exists for this book id.
                boolean downloadInfo = storeDownloadInfo.checkBookDownloaded(
                        context, bean.getBookid());
                if (downloadInfo || bean.getBookid().contains("sideload")) {
                    try {
                        final String bookName = ((LibraryBean) arrayLibraryBean
                                .get(position)).getBook_name();
                        AlertDialog alertDialog = new AlertDialog.Builder(
                                context)
                                .setTitle(
                                        context.getResources().getString(
                                                R.string.deleteBook))
                                .setMessage(
                                        context.getResources().getString(
                                                R.string.doDelete)
                                                + " '" + bookName + "'?")
                                .setPositiveButton(
                                        context.getResources().getString(
                                                R.string.yes),
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                try {
                                                    AELUtil.setPreference(context, bean.getBookid(), "");
                                                    // Same sideload and store branches as the close
                                                    // handler's delete.
                                                    if (bean.getBookid().contains("sideload")) {

                                                        ReaderDB readerDB = new ReaderDB();

                                                        String getExtractedPath = readerDB.getExtractedPath(
                                                                context, bean.getBookid());

                                                        File file = new File(
                                                                getExtractedPath);

                                                        if (getExtractedPath
                                                                .contains(".pdf")) {

                                                        } else {

                                                            AELUtil.deleteAll(file);
                                                        }
                                                        readerDB.DeleteTotalPageCount(context,
                                                                bean.getBookid());

                                                        readerDB.DeleteDB(context,
                                                                bean.getBookid());
                                                        readerDB.DeleteBook(
                                                                context,
                                                                bean.getBookid(),
                                                                bean.getBook_name());
                                                        arrayLibraryBean
                                                                .remove(position);
                                                        if (Common.is_book_store) {
                                                            ((PublisherBookActivity) context)
                                                                    .setNoBookViewVisibility(arrayLibraryBean
                                                                    .size());
                                                        } else {
                                                            ((BookActivity) context)
                                                                    .setNoBookViewVisibility(arrayLibraryBean
                                                                    .size());
                                                        }
                                                        BookLibraryListAdapter.this.notifyDataSetChanged();

                                                    } else {
                                                        ReaderDB readerDB = new ReaderDB();

                                                        String getExtractedPath = readerDB
                                                                .getExtractedPath(
                                                                        context,
                                                                        bean.getBookid());

                                                        File file = new File(
                                                                getExtractedPath);
                                                        AELUtil.deleteAll(file);

                                                        storeDownloadInfo
                                                                .deleteDownloadInfo(
                                                                        bean
                                                                                .getBookid()
                                                                                + "",
                                                                        context);
                                                        readerDB.DeleteTotalPageCount(context,
                                                                bean.getBookid());

                                                        readerDB.DeleteDB(context,
                                                                bean.getBookid());
                                                        readerDB.DeleteBook(
                                                                context,
                                                                bean.getBookid(),
                                                                bean.getBook_name());
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                Toast.makeText(context, context
                                                        .getResources().getString(
                                                                R.string.bookDelete), Toast.LENGTH_SHORT).show();
                                                try {
                                                    BookLibraryListAdapter.this
                                                            .notifyDataSetChanged();
                                                    if (Common.is_book_store) {
                                                        ((PublisherBookActivity) context)
                                                                .updateLibraryList();
                                                    } else {
                                                        ((BookActivity) context)
                                                                .updateLibraryList();
                                                    }
                                                } catch (Exception e) {
                                                }

                                                DBHelper db = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
                                                SQLiteDatabase sql = db.getWritableDatabase();

                                                sql.delete("lastredbookDetails", "file_id=?", new String[]{bean.getBookid()});

                                            }
                                        })
                                .setNegativeButton(
                                        context.getResources().getString(R.string.no),
                                        null).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                // Returning false when no delete dialog was offered leaves the long press
                // unconsumed.
                return downloadInfo || bean.getBookid().contains("sideload");
            }
        });

        // Dispatches on the clicked row's current status. A "read" label (any case) or a hidden
        // button opens the book, "Update" asks whether to re-download, and any other label starts
        // a download.
        layout.setOnClickListener(new OnClickListener() {

            public void onClick(final View v) {
                // Re-points the shared fields at the clicked row; v is the row layout, so its
                // download button and status text are found inside it.
                libraryBean = (LibraryBean) arrayLibraryBean.get(position);
                String filepath = libraryBean.getFilepath();
                File read_file = new File(filepath);
                bDownload = (Button) v.findViewById(R.id.download);
                tvDownloadStatus = (TextView) v.findViewById(R.id.statustext);
                // Final copies let the dialog callbacks restore the shared fields to this row even
                // if getView rebinds other rows while the dialog is open.
                final LibraryBean clickedBean = libraryBean;
                final Button clickedButton = bDownload;
                final TextView clickedStatus = tvDownloadStatus;

                if (tvDownloadStatus.getText().toString()
                        .equalsIgnoreCase("read") || bDownload.getVisibility() == View.INVISIBLE) {

                    // The branch is chosen from the bean's filepath, but the file opened is the
                    // ReaderDB downloaded path. It is shared through the FileProvider authority
                    // packageName + ".fileprovider" with a read grant, and a new task flag because
                    // the start comes from an adapter context.
                    if (!filepath.contains(".epub") && !filepath.contains(".pdf")) {
                        // Other file types are handed to an external viewer
                        ReaderDB db1 = new ReaderDB();
                        down_filecheck = db1.getDownloadedDetails(context, libraryBean.getBookid());
                        MimeTypeMap map = MimeTypeMap.getSingleton();
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // fileExt drops any query and returns the lower-cased text after the last
                        // dot, for example "notes.DOCX?v=2" gives "docx". MimeTypeMap turns that
                        // into the MIME type, which is null for an unknown extension.
                        String ext = fileExt(filepath).substring(0);
                        String type = map.getMimeTypeFromExtension(ext);
                        intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(down_filecheck)), type);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        try {
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // When no installed app handles the type, offers to open a store
                            // search so the user can install a viewer.
                            new AlertDialog.Builder(context)
                                    .setTitle("No supported Application Found")
                                    .setPositiveButton(context.getResources().getString(R.string.ok_download),
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    Intent goToMarket = null;
                                                    goToMarket = new Intent(
                                                            Intent.ACTION_VIEW,
                                                            Uri.parse("https://play.google.com/store/search?q=office&c=apps&hl=en"));
                                                    context.startActivity(goToMarket);
                                                }
                                            })
                                    .setNegativeButton(context.getResources().getString(R.string.cancel), null).show();
                        }
                    } else {
                        // EPUB and PDF files open in the app's own readers through read_books,
                        // using the bean's filepath.
                        read_books(read_file, filepath);
                    }

                } else if (tvDownloadStatus.getText().toString()
                        .equals("Update")) {
                    // Yes restores the shared fields and calls delete_download to drop the local
                    // copy and queue a fresh download. No opens the current copy, using the
                    // Common.book_update_check value as the path.
                    new AlertDialog.Builder(context)
                            .setTitle(context.getResources().getString(R.string.app_name))
                            .setMessage(R.string.update_book)
                            .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    libraryBean = clickedBean;
                                    bDownload = clickedButton;
                                    tvDownloadStatus = clickedStatus;
                                    delete_download(clickedBean, position);
                                }
                            })
                            .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    libraryBean = clickedBean;
                                    read_books(read_file, Common.book_update_check.get(clickedBean.getBookid()));
                                }
                            }).show();

                } else {
                    // Queues a download only when online. Adding the id to Common.DownloadIdList
                    // before starting the task stops repeated taps from starting a second
                    // SyncAsynTask, and makes getView show Downloading for this row.
                    if (Common.isOnline(context)) {
                        if (!Common.DownloadIdList.contains(libraryBean
                                .getBookid())) {
                            Common.DownloadIdList.add(libraryBean.getBookid());

                            new SyncAsynTask(context, libraryBean,
                                    tvDownloadStatus, bDownload)
                                    .executeOnExecutor(
                                            AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    } else {
                        new AlertDialog.Builder(context)
                                .setMessage(R.string.unabletoconnect)
                                .setNeutralButton("ok", null).show();
                    }
                }
            }
        });
        return rowView;
    }


    /**
     * Returns the lower-cased extension or null when there is no dot. For example,
     * "books/Book.PDF?x=1" loses "?x=1", takes "PDF" after the last dot and returns "pdf".
     * "file.pdf%20a" is cut at "%" to "pdf", and "dir.v2/file" is cut at "/" to "v2".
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
     * Reloads rows through ReaderDB.getCollections_sub for
     * PublisherBookActivity.collection_main_id and the "UserId" preference (default 0). The
     * current list is passed in, so the result is fetched before the list is cleared, then copied
     * into the same list object so the caller's reference stays current.
     */
    public void refresh() {
        ArrayList<Object> collections_sub = ReaderDB.getCollections_sub(context,
                this.arrayLibraryBean,
                PublisherBookActivity.collection_main_id,
                AELUtil.getPreference(context, "UserId", 0));
        arrayLibraryBean.clear();
        for (int i = 0; i < collections_sub.size(); i++) {
            LibraryBean bean = (LibraryBean) collections_sub.get(i);
            arrayLibraryBean.add(collections_sub.get(i));
        }
        notifyDataSetChanged();
    }

    /**
     * Update path: deletes the book's extracted content and page count but keeps its book record
     * and download info. It refreshes the host, removes the last-read row, and then queues a fresh
     * download as a row click would. The views are captured first because the shared fields can be
     * reassigned before the task is created.
     */
    public void delete_download(final LibraryBean bean, final int position) {
        final TextView statusView = tvDownloadStatus;
        final Button buttonView = bDownload;
        try {
            // Clears the per-book preference stored under the book id, as the delete flows do.
            AELUtil.setPreference(context, bean.getBookid(), "");
            ReaderDB readerDB = new ReaderDB();
            String getExtractedPath = readerDB.getExtractedPath(
                    context, bean.getBookid());
            File file = new File(getExtractedPath);
            AELUtil.deleteAll(file);
            readerDB
                    .DeleteTotalPageCount(context, bean.getBookid());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A failed delete step above is only logged, so the host refresh and re-download still go
        // ahead.
        notifyDataSetChanged();

        if (Common.is_book_store) {
            ((PublisherBookActivity) context).updateLibraryList();
        } else {
            ((BookActivity) context).updateLibraryList();
        }

        DBHelper db = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
        SQLiteDatabase sql = db.getWritableDatabase();

        sql.delete("lastredbookDetails", "file_id=?", new String[]{bean.getBookid()});

        // A NetworkStatus is created before its static getstatus is read to decide whether to
        // queue.
        new NetworkStatus(context);
        if (NetworkStatus.getstatus()) {
            // Same duplicate guard as a row click: an id already in Common.DownloadIdList is not
            // queued twice.
            if (!Common.DownloadIdList.contains(bean
                    .getBookid())) {
                Common.DownloadIdList.add(bean.getBookid());

                new SyncAsynTask(context, bean, statusView,
                        buttonView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

        } else {
            new AlertDialog.Builder(context).setMessage(R.string.unabletoconnect).setNeutralButton("ok", null).show();
        }
    }

    /**
     * Opens the book in the shared libraryBean field, so callers set that field first. It records
     * the book as recently read and stores its title and a bookType preference of "sideload" or
     * "cloud". The pdf check ignores case, but the sideload "epub" check is case-sensitive, so a
     * sideloaded book matching neither opens nothing.
     */
    public void read_books(File read_file, String filepath) {
        Common.storeRecentlyReadBook(context, libraryBean.getBook_name(), libraryBean.getBook_type());
        AELUtil.setPreference(context, "booktitle", libraryBean.getBook_name());
        if (libraryBean.getBookid().contains("sideload")) {
            AELUtil.setPreference(context, "bookType", "sideload");
            if (libraryBean.getBook_type().equalsIgnoreCase("pdf")) {
                // A sideloaded PDF opens from the given filepath in LocalPDFReader, with its id
                // and name as extras; a missing file shows the file-not-found alert instead.
                if (read_file.exists()) {
                    Uri uri = Uri.parse(filepath);
                    Intent intent = new Intent(context, LocalPDFReader.class);
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.putExtra("bookid", libraryBean.getBookid());
                    intent.putExtra("bookname", libraryBean.getBook_name());
                    intent.setData(uri);
                    context.startActivity(intent);
                } else {
                    new AlertDialog.Builder(context)
                            .setMessage(
                                    context.getResources().getString(
                                            R.string.filenotfound))
                            .setPositiveButton(
                                    context.getResources().getString(
                                            R.string.ok), null).show();
                }
            } else if (libraryBean.getBook_type().equals("epub")) {
                ExtractePubAsyncTask extractePubAsyncTask = new ExtractePubAsyncTask(context, libraryBean);
                extractePubAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } else {
            AELUtil.setPreference(context, "bookType", "cloud");
            // The PDF reader is used only when both the book type and the filepath's extension are
            // pdf, ignoring case. For example, "x/Book.PDF" gives "PDF", which matches. A
            // pdf-typed book with any other extension goes to EPUB extraction.
            if (libraryBean.getBook_type().equalsIgnoreCase("pdf")
                    && libraryBean
                    .getFilepath()
                    .substring(
                            libraryBean.getFilepath().lastIndexOf(".") + 1,
                            libraryBean.getFilepath().length())
                    .equalsIgnoreCase("pdf")) {

                ReaderDB readerDB = new ReaderDB();
                // A cloud PDF opens from the ReaderDB extracted path rather than the bean's
                // filepath, and read_file is replaced with that path.
                String file_path = readerDB.getExtractedPath(
                        context, libraryBean.getBookid());
                if (file_path != null) {
                    read_file = new File(file_path);
                    if (read_file.exists()) {
                        Uri uri = Uri.parse(file_path);
                        Intent intent = new Intent(context,
                                PDFReaderActivity.class);
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.putExtra("bookid", libraryBean.getBookid());
                        intent.putExtra("bookname", libraryBean.getBook_name());
                        intent.setData(uri);
                        context.startActivity(intent);
                    } else {
                        new AlertDialog.Builder(context)
                                .setMessage(
                                        context.getResources().getString(
                                                R.string.filenotfound))
                                .setPositiveButton(
                                        context.getResources().getString(
                                                R.string.ok), null).show();
                    }
                } else {
                    new AlertDialog.Builder(context)
                            .setMessage(
                                    context.getResources().getString(
                                            R.string.filenotfound))
                            .setPositiveButton(
                                    context.getResources().getString(
                                            R.string.ok), null).show();
                }

            } else {

                ExtractePubAsyncTask extractePubAsyncTask = new ExtractePubAsyncTask(context, libraryBean);
                extractePubAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

        }
    }

    /**
     * Queues one download. The bean and row views are captured at construction, so the status
     * update reaches the tapped row even if the shared fields have since moved to another row.
     */
    class SyncAsynTask extends AsyncTask<Void, Void, Void> {
        Context mContext;
        LibraryBean libraryBean;
        Button downloadButtonView;
        TextView downloadingStatusView;
        String strJsonResponse;

        public SyncAsynTask(Context mContext, LibraryBean libraryBean,
                            TextView downloadingStatusView, Button downloadButtonView) {
            this.libraryBean = libraryBean;
            this.mContext = mContext;
            this.downloadingStatusView = downloadingStatusView;
            this.downloadButtonView = downloadButtonView;
        }

        /**
         * Several tasks can overlap; only the first shows the shared dialog, and the first to
         * finish dismisses it.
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
            AELUtil.getMacAddress(mContext);
            String manf = Build.MANUFACTURER;
            String model = Build.MODEL;
            return null;
        }

        /**
         * Adds the bean to Common.arrayListDownloadedBooks once, increments Common.downloadCount,
         * and marks the row as Downloading. It also switches the host header from book info to
         * download progress. If no download is running, it flags one as running and starts the
         * host's download process.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                if (!Common.arrayListDownloadedBooks.contains(libraryBean)) {
                    Common.arrayListDownloadedBooks.add(libraryBean);
                }
                Common.downloadCount++;
                // The label comes from the download string, so it matches what getView shows for
                // queued ids.
                downloadingStatusView.setText(mContext.getResources().getString(R.string.downloading));
                downloadButtonView.setBackgroundResource(R.drawable.downloading_orange);
                // The progress label is built before DownloadComplete is incremented below. For
                // example, with an empty queue and nothing running, it reads downloading 0 of 1
                // books, and then DownloadComplete becomes 1.
                if (Common.is_book_store) {
                    ((PublisherBookActivity) mContext).getShwoingBooksCount().setVisibility(View.INVISIBLE);
                    ((PublisherBookActivity) mContext).getInfo().setVisibility(View.INVISIBLE);
                    ((PublisherBookActivity) mContext).getSyncInfo().setVisibility(View.INVISIBLE);
                    ((PublisherBookActivity) mContext).getPbDownload().setVisibility(View.VISIBLE);
                    ((PublisherBookActivity) mContext).getDownloadCount().setVisibility(
                            View.VISIBLE);
                    ((PublisherBookActivity) mContext).getDownloadPercent().setVisibility(
                            View.VISIBLE);

                    ((PublisherBookActivity) mContext)
                            .getDownloadCount()
                            .setText(
                                    mContext.getResources().getString(R.string.downloading) + " "
                                            + Common.DownloadComplete + " "
                                            + mContext.getResources().getString(R.string.of) + " "
                                            + Common.arrayListDownloadedBooks.size() + " "
                                            + mContext.getResources().getString(R.string.books));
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
                                    mContext.getResources().getString(
                                            R.string.downloading)
                                            + " " + Common.DownloadComplete
                                            + " " + mContext.getResources().getString(R.string.of)
                                            + " "
                                            + Common.arrayListDownloadedBooks.size()
                                            + " " + mContext.getResources().getString(R.string.books));
                }

                // Start the download process only when none is already running
                if (!Common.downloading) {
                    // Both Common flags go from false to true here, so a second task finishing
                    // while a download is running only adds its book to the queue.
                    // startDownloadProcess receives this adapter as its ICallback.
                    Common.downloading = !Common.downloading;
                    if (!Common.progressing) {
                        Common.DownloadComplete++;
                        Common.progressing = !Common.progressing;
                        if (Common.is_book_store) {
                            ((PublisherBookActivity) mContext).startDownloadProcess(
                                    mContext, BookLibraryListAdapter.this);
                        } else {
                            ((BookActivity) mContext).startDownloadProcess(
                                    mContext, BookLibraryListAdapter.this);
                        }
                    }
                }

                // When the dialog is no longer showing, the id is taken back out of
                // Common.DownloadIdList so the book can be queued again, and a limit alert is
                // shown.
                if (syncProgressDialog.isShowing()) {
                    syncProgressDialog.dismiss();
                } else {
                    if (syncProgressDialog.isShowing()) {
                        syncProgressDialog.dismiss();
                    }
                    Common.DownloadIdList.remove(libraryBean.getBookid());
                    AELUtil.showAlert(mContext, mContext.getResources().getString(R.string.limit_exceed));
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (syncProgressDialog.isShowing()) {
                    syncProgressDialog.dismiss();
                }
            }
        }
    }
}

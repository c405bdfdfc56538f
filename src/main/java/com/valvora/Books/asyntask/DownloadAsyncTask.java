/*
 * Downloads the books queued in the shared Common.arrayListDownloadedBooks one at a time on a
 * worker thread, saves each one to app storage, records it in the reader database, and unpacks pdf
 * or epub packages into a folder whose path is stored against the book. The constructors bind the
 * task to one of four host activities chosen by the Common flags, and every callback and handler
 * branch picks its activity by those same flags. The worker reports progress through
 * publishProgress and posts handler messages after each book or on a socket failure. onPostExecute
 * resets the shared queue state, and onCancelled removes a partial download.
 */
package com.valvora.Books.asyntask;

import android.app.AlertDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.valvora.Books.BookActivity;
import com.valvora.Books.BookExpandableActivity;
import com.valvora.Books.PublisherBookActivity;
import com.valvora.Books.R;
import com.valvora.Books.SubMainActivity;
import com.valvora.Books.adapter.BookExpandableAdapter;
import com.valvora.Books.adapter.BookLibraryListAdapter;
import com.valvora.Books.adapter.BookSubLibAdapter;
import com.valvora.Books.adapter.ICallback;
import com.valvora.Books.adapter.MyBookExpandListAdapter;
import com.valvora.Books.adapter.SubLibraryListAdapter;
import com.valvora.Books.bean.LibraryBean;
import com.valvora.Books.db.DBHelper;
import com.valvora.Books.db.LektzDB;
import com.valvora.Books.db.ReaderDB;
import com.valvora.Books.extractor.RandomNameGenerator;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.Log;
import com.valvora.Books.util.StoreDownloadInfo;
import com.valvora.Books.util.Unzip;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Runs the whole queue in a single task; progress values are whole percentages passed as strings,
 * and doInBackground returns null.
 */
public class DownloadAsyncTask extends AsyncTask<Object, String, String> {

    /**
     * Each constructor also casts this to one of the typed activity fields below, so it must be an
     * instance of the activity the Common flags select, or the cast throws ClassCastException.
     */
    private Context context;
    /**
     * Error text for the book being processed. A non-empty value skips the database and extraction
     * steps, and the handler shows it as a toast.
     */
    private String errorMessage;
    /**
     * Activities
     */
    private PublisherBookActivity store_act;
    /**
     * Only one of the four activity fields is set per task and the others stay null, so the Common
     * flags must keep their construction-time values while the callbacks and handler run.
     */
    private BookActivity activity;
    private SubMainActivity store_sub;
    private BookExpandableActivity store_expand;

    /**
     * Local file path for the current book, built from the storage path, Common.standardNodrmPath
     * and the file name. It is kept after each pass and used by extraction and by onCancelled.
     */
    private String currentDownloadBook;
    /**
     * Id of the book whose file is being written; onCancelled deletes its downloadedbook row.
     */
    private String currentDownloadBookID;
    /**
     * Queue head for the current pass. It is set inside the download try block and read by the
     * later database and extraction steps.
     */
    LibraryBean lBean = null;
    /**
     * Remote address chosen for the current book: its pending update address or its own file path.
     * Its last segment becomes the local file name, and for updates it is passed to
     * ReaderDB.update_books.
     */
    String path = "";

    /**
     * Constructor called from BookLibraryListAdapter.
     */
    public DownloadAsyncTask(Context context, BookLibraryListAdapter adapter) {
        // Chooses the typed activity from Common.is_book_store alone; any other context is treated
        // as a BookActivity.
        this.context = context;
        if (Common.is_book_store) {
            store_act = (PublisherBookActivity) context;
        } else {
            activity = (BookActivity) context;
        }

    }

    /***
     * for sub cat
     ***/

    public DownloadAsyncTask(Context context, BookSubLibAdapter adapter) {
        // is_book_sub is checked before is_book_expab, so a sub-category host wins when both flags
        // are set, and BookActivity is used when neither is.
        this.context = context;
        if (Common.is_book_sub) {
            store_sub = (SubMainActivity) context;
        } else if (Common.is_book_expab) {
            store_expand = (BookExpandableActivity) context;
        } else {
            activity = (BookActivity) context;
        }

    }


    public DownloadAsyncTask(Context context, BookExpandableAdapter adapter) {
        // Binds to BookExpandableActivity without consulting the Common flags, so only
        // store_expand is set.
        this.context = context;
        store_expand = (BookExpandableActivity) context;


    }


    /**
     * Constructor called from SubLibraryListAdapter.
     */
    public DownloadAsyncTask(Context context, SubLibraryListAdapter adapter) {
        // Same choice as the first constructor: PublisherBookActivity when is_book_store is set,
        // otherwise BookActivity.
        this.context = context;
        if (Common.is_book_store) {
            store_act = (PublisherBookActivity) context;
        } else {
            activity = (BookActivity) context;
        }
    }

    /**
     * Constructor called from MyBookExpandListAdapter.
     */
    public DownloadAsyncTask(Context context,
                             MyBookExpandListAdapter mBookExpandListAdapter) {
        // Same store-or-BookActivity choice, driven only by is_book_store.
        this.context = context;
        if (Common.is_book_store) {
            store_act = (PublisherBookActivity) context;
        } else {
            activity = (BookActivity) context;
        }
    }

    /**
     * Constructor called from BookLibraryListAdapter with a callback.
     */
    public DownloadAsyncTask(Context context, BookLibraryListAdapter adapter,
                             ICallback ic) {
        this.context = context;
        if (Common.is_book_store) {
            store_act = (PublisherBookActivity) context;
        } else {
            activity = (BookActivity) context;
        }
    }

    /**
     * The handler is created when the task is constructed, so it is bound to the Looper of the
     * constructing thread and its callback runs there. doInBackground posts to it so that list and
     * view changes happen on that thread rather than on the worker. Message 0 follows each
     * finished book and message 1 follows a SocketException.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // After each book, the counter shows the remaining queue size over
            // Common.downloadCount, read when the message is handled. For example, with
            // downloadCount 3 and one book dequeued, it reads 2/3.
            if (msg.what == 0) {
                if (Common.is_book_store) {
                    store_act
                            .getDownloadCount()
                            .setText(
                                    Common.arrayListDownloadedBooks.size()
                                            + "/" + Common.downloadCount);
                } else if (Common.is_book_sub) {
                    store_sub
                            .getDownloadCount()
                            .setText(
                                    Common.arrayListDownloadedBooks.size()
                                            + "/" + Common.downloadCount);
                } else if (Common.is_book_expab) {
                    store_expand.getDownloadCount().setText(
                            Common.arrayListDownloadedBooks.size() + "/" + Common.downloadCount);
                } else {
                    activity.getDownloadCount().setText(
                            Common.arrayListDownloadedBooks.size() + "/"
                                    + Common.downloadCount);
                }
                // obj carries the pass's errorMessage, which is null on success, so only failed
                // passes raise a toast.
                String error = (String) msg.obj;
                if (!TextUtils.isEmpty(error)) {
                    Toast.makeText(context, error, Toast.LENGTH_LONG)
                            .show();
                }
                /**
                 * call function to sort the library list after downloading
                 */
                String myPref = AELUtil.getPreference(context, "personal", "");
                // With the personal preference, only call_back refreshes the list. Otherwise the
                // host sorts and refreshes first, and call_back refreshes the store, sub and
                // expandable hosts again, while a plain BookActivity gets no second refresh.
                if (myPref.equals("personal")) {
                    call_back();

                } else {
                    if(Common.is_book_store) {
                        store_act.sortLibraryList();
                        store_act.updateLibraryList();
                    }
                    else  if(Common.is_book_sub){
                        store_sub.sortLibraryList();
                        store_sub.updateLibraryList();
                    }
                    else if (Common.is_book_expab){
                        store_expand.sortLibraryList();
                        store_expand.updateLibraryList();
                    }else {
                        activity.sortLibraryList();
                        activity.updateLibraryList();
                    }
                    call_back();
                }

            } else if (msg.what == 1) {
                // Connection failure path: restores the idle views (progress bar, count and
                // percent hidden; info, sync and book count shown), then resets the shared
                // download state.
                if (Common.is_book_store) {
                    store_act.getPbDownload().setVisibility(View.INVISIBLE);
                    store_act.getDownloadCount().setVisibility(View.INVISIBLE);
                    store_act.getDownloadPercent().setVisibility(View.GONE);
                    store_act.getInfo().setVisibility(View.VISIBLE);
                    store_act.getSyncInfo().setVisibility(View.VISIBLE);
                    store_act.getShwoingBooksCount().setVisibility(
                            View.VISIBLE);
                } else if (Common.is_book_expab) {
                    store_expand.getPbDownload().setVisibility(View.INVISIBLE);
                    store_expand.getDownloadCount().setVisibility(View.INVISIBLE);
                    store_expand.getDownloadPercent().setVisibility(View.GONE);
                    store_expand.getInfo().setVisibility(View.VISIBLE);
                    store_expand.getSyncInfo().setVisibility(View.VISIBLE);
                    store_expand.getShwoingBooksCount().setVisibility(
                            View.VISIBLE);
                } else if (Common.is_book_sub) {
                    store_sub.getPbDownload().setVisibility(View.INVISIBLE);
                    store_sub.getDownloadCount().setVisibility(View.INVISIBLE);
                    store_sub.getDownloadPercent().setVisibility(View.GONE);
                    store_sub.getInfo().setVisibility(View.VISIBLE);
                    store_sub.getSyncInfo().setVisibility(View.VISIBLE);
                    store_sub.getShwoingBooksCount().setVisibility(
                            View.VISIBLE);
                } else {
                    activity.getPbDownload().setVisibility(View.INVISIBLE);
                    activity.getDownloadCount().setVisibility(View.INVISIBLE);
                    activity.getDownloadPercent().setVisibility(View.GONE);
                    activity.getInfo().setVisibility(View.VISIBLE);
                    activity.getSyncInfo().setVisibility(View.VISIBLE);
                    activity.getShwoingBooksCount().setVisibility(
                            View.VISIBLE);
                }
                // doInBackground's loop tests this list's size, so once this runs, the emptied
                // queue ends the worker after its current pass.
                Common.arrayListDownloadedBooks.clear();
                Common.DownloadComplete = 0;
                Common.downloadCount = 0;
                Common.downloading = false;
                Common.DownloadIdList.clear();
                String myPref = AELUtil.getPreference(context, "personal", "");
                if (myPref.equals("personal")) {
                    call_back();

                } else {

                    /**
                     * call function to sort the library list after
                     * downloading
                     */

                    if (Common.is_book_store) {

                                 store_act.sortLibraryList();
                                store_act.updateLibraryList();

                    }
                    else if(Common.is_book_sub){

                        store_sub.sortLibraryList();
                        store_sub.updateLibraryList();
                    }
                    else if (Common.is_book_expab){
                        store_expand.sortLibraryList();
                        store_expand.updateLibraryList();
                    }else {
                        activity.sortLibraryList();
                        activity.updateLibraryList();
                    }
                    call_back();

                }
                // Shown after the refresh. With a null listener, the OK button only dismisses the
                // dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle("Info")
                        .setMessage("Net connection unavailable").setPositiveButton(context.getResources().getString(R.string.ok), null);
                builder.show();

            }
            // Returning false lets the Handler also run its own handleMessage, which does nothing
            // for a plain Handler.
            return false;
        }
    });

    /**
     * Always takes index 0 of the shared queue: download it, record and extract it on success,
     * then dequeue it and notify the handler. The loop ends only when the queue is empty, emptied
     * either by these removals or by the handler clearing it.
     */
    @Override
    protected String doInBackground(Object... params) {

        /**
         * Downloading books one by one
         */

        while (Common.arrayListDownloadedBooks.size() > 0) {

            Log.i("ASDFG9", "" + Common.arrayListDownloadedBooks.size());
            // Reset each pass so an earlier book's error does not skip this book's database and
            // extraction steps.
            errorMessage = null;
            try {

                // Puts the bar back to 0 percent before the new book's bytes arrive.
                publishProgress(String.valueOf(0));
                lBean = Common.arrayListDownloadedBooks.get(0);
                boolean check = false;
                /* Downloading as File */
                try {
                    // This local path shadows the field. It only decides whether this book has a
                    // non-empty pending update address.
                    String path = Common.book_update_check.get(lBean.getBookid());
                    Log.i("ASDFG-1", "" + path);
                    if (path != null && !path.isEmpty()) {
                        check = true;
                    }
                } catch (Exception e) {
                    Log.i("ASDFG-2", e.toString());
                    e.printStackTrace();
                }
                /* Downloading as File */
                String urlPath = "";
                // An update address replaces the book's own file path. With no updates pending, or
                // none for this book, getFilepath is used.
                if (Common.book_update_check.size() > 0) {

                    if (check) {
                        urlPath = Common.book_update_check.get(lBean.getBookid());
                        path = urlPath;
                        Log.i("ASDFG-3", "" + urlPath);
                    } else {
                        urlPath = lBean.getFilepath();
                        path = urlPath;
                        Log.i("ASDFG-4", "" + urlPath);
                    }

                } else {
                    urlPath = lBean.getFilepath();
                    path = urlPath;
                    Log.i("ASDFG-4", "" + urlPath);
                }
                // The URL is opened twice: this connection supplies the content length, and
                // openStream below supplies the bytes.
                URL url = new URL(urlPath);
                URLConnection conection = url.openConnection();
                conection.connect();
                conection.setConnectTimeout(5000);
                // getting file length
                int lengthOfFile = conection.getContentLength();
                String standard_path = Common.standardNodrmPath;
                // input stream to read file - with 8k buffer
                InputStream input = new BufferedInputStream(url.openStream());

                // Output stream to write file
                File f = new File(AELUtil.getStoragePathWithinApp(context)
                        + standard_path);
                if (!f.exists()) {
                    f.mkdirs();
                }

                // The local name is the text after the last slash, so a/b/abc.epub gives abc.epub.
                // With no slash, lastIndexOf returns -1 and the whole path is used.
                String fileName = path.substring(path.lastIndexOf("/") + 1, path.length());

                File f2 = new File(
                        AELUtil.getStoragePathWithinApp(context)
                                + standard_path);
                if (!f2.exists()) {
                    f2.mkdirs();
                }
                OutputStream output = new FileOutputStream(
                        AELUtil.getStoragePathWithinApp(context)
                                + standard_path + fileName);

                // Set before the copy so onCancelled can find the row and file of a book cut off
                // mid-download.
                currentDownloadBookID = lBean.getBookid();
                currentDownloadBook = AELUtil.getStoragePathWithinApp(context)
                        + standard_path + fileName;

                // Copies in 1 KB chunks. The percentage is bytes so far times 100 over the content
                // length, computed as a long, so 512000 of 1024000 bytes gives 50. A content
                // length of 0 throws ArithmeticException, which the last catch reports as Server
                // Error, and a length of -1 gives negative values.
                byte data[] = new byte[1024];
                long total = 0;
                int count = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    publishProgress(String.valueOf((int) (total * 100 / lengthOfFile)));
                    output.write(data, 0, count);
                }
                output.flush();
                // closing streams
                output.close();
                input.close();
                Log.i("ASDFG-5", "Successfully");
            } catch (SocketException e) {
                errorMessage = "Server Error";
                Log.i("ASDFG2", e.toString());
                e.printStackTrace();
                handler.sendEmptyMessage(1);

            } catch (FileNotFoundException e) {
                Log.i("ASDFG3", e.toString());
                errorMessage = "File Not Found";

                e.printStackTrace();

            } catch (IOException e) {
                Log.i("ASDFG4", e.toString());
                errorMessage = "Server Error";

                e.printStackTrace();
            } catch (Exception e) {
                Log.i("ASDFG5", e.toString());
                errorMessage = "Server Error";

                e.printStackTrace();
            }

            /**
             * extraction for downloaded books and inserting librarybean object
             * to db(Read books table in dbregarding reader)
             */

            if (TextUtils.isEmpty(errorMessage)) {

                // Only a local path containing neither .pdf nor .epub switches the bean's path to
                // the local copy. Pdf and epub beans keep the remote path, whose extension the pdf
                // test below reads.
                if (!(currentDownloadBook.contains(".pdf") || currentDownloadBook
                        .contains(".epub"))) {
                    lBean.setFilepath(currentDownloadBook);
                }

                /* openning db connection */
                ReaderDB db = new ReaderDB();

                // The row is inserted before extraction, so a later extraction error leaves it in
                // place and only affects the toast.
                db.insertDownloadedBook(context, lBean, AELUtil.getMacAddress(context));

                // A finished update drops its pending entry, so later passes use the normal file
                // path, and ReaderDB.update_books stores the update address against the book.
                if (Common.book_update_check.get(lBean.getBookid()) != null) {
                    Common.book_update_check.remove(lBean.getBookid());
                    ReaderDB.update_books(context, lBean.getBookid(), path);
                }

                /**
                 * Store downloaded time and Interval time to Shared preference
                 */

                new StoreDownloadInfo().StoreInfo(context,
                        String.valueOf(lBean.getBookid()));

            // A pdf-typed book whose path ends in pdf is recorded as is, with the downloaded file
            // as its extracted path. Every other book goes through the unpacking branch.
            if (lBean.getBook_type().equalsIgnoreCase("pdf")
                    && lBean.getFilepath()
                    .substring(
                            lBean.getFilepath().lastIndexOf(".") + 1,
                            lBean.getFilepath().length())
                    .equalsIgnoreCase("pdf")) {

                new ReaderDB().updateExtractedPath(context, currentDownloadBook,
                        lBean.getBookid());
            } else {
                // RandomNameGenerator derives the unpack folder from the file name. If its
                // constructor throws, r stays null and the fallback below builds a folder from the
                // current time.
                RandomNameGenerator r = null;

                try {
                    if (currentDownloadBook.contains(".pdf")
                            || currentDownloadBook.contains(".epub")) {
                        r = new RandomNameGenerator(context, new File(
                                currentDownloadBook).getName());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("ASDFG6", e.toString());
                }

                try {
                    if (r != null) {
                        // Unpacks only when the folder does not exist yet and then records it as
                        // the extracted path; an existing folder leaves the stored path unchanged.
                        String timeStamp = r.randomfilebytime();
                        File finalDir = new File(timeStamp);
                        FileInputStream fInput = new FileInputStream(
                                currentDownloadBook);
                        if (!finalDir.exists()) {
                            new Unzip(fInput, finalDir.toString());

                            new ReaderDB().updateExtractedPath(context, finalDir.getPath(),
                                    lBean.getBookid());
                        }

                    } else {
                        if (currentDownloadBook.contains(".pdf")
                                || currentDownloadBook.contains(".epub")) {

                            // Fallback folder: the storage path plus Common.standardPath plus the
                            // current millisecond count.
                            File finalDir = new File(
                                    AELUtil.getStoragePathWithinApp(context)
                                            + Common.standardPath
                                            + String.valueOf(System
                                            .currentTimeMillis()));
                            FileInputStream fInput = new FileInputStream(
                                    currentDownloadBook);

                            if (!finalDir.exists()) {
                                new Unzip(fInput, finalDir.toString());
                                new ReaderDB().updateExtractedPath(context, finalDir.getPath(),
                                        lBean.getBookid());
                            }
                        } else {
                            // Files without a pdf or epub name are recorded by their download path
                            // and are not unpacked.
                            File f3 = new File(currentDownloadBook);
                            new ReaderDB().updateExtractedPath(context, currentDownloadBook,
                                    lBean.getBookid());
                        }
                    }

                } catch (FileNotFoundException e) {
                    errorMessage = "Server Error";
                    Log.i("ASDFG7", e.toString());
                    e.printStackTrace();
                }
            }
            }

            // Removes index 0 from both the queue and DownloadIdList to keep the two lists
            // aligned. The size guard matters because the handler may already have cleared the
            // queue after a socket failure.
            if (Common.arrayListDownloadedBooks.size() > 0) {
                Common.arrayListDownloadedBooks.remove(0);
                Common.DownloadIdList.remove(0);
                if (Common.DownloadIdList.size() == 0) {
                    Common.DownloadIdList.clear();
                }
            }

            // Posted after dequeuing, so the handler's counter reflects the removal; errorMessage
            // rides along as obj.
            handler.sendMessage(handler.obtainMessage(0, errorMessage));
        }
        return null;
    }

    /**
     * Runs on the UI thread for each publishProgress call. The counter text reads downloading,
     * Common.DownloadComplete, of, the remaining queue size (including the current book), then
     * books.
     */
    @Override
    protected void onProgressUpdate(String... progress) {
        // setting progress percentage
        if (Common.is_book_store) {
            store_act.getPbDownload().setProgress(
                    Integer.parseInt(progress[0]));
            store_act.getDownloadPercent().setText(progress[0] + "%");
            store_act.getDownloadCount().setText(
                    context.getResources().getString(R.string.downloading)
                            + " "
                            + Common.DownloadComplete
                            + " "
                            + context.getResources().getString(R.string.of)
                            + " " + Common.arrayListDownloadedBooks.size()
                            + " "
                            + context.getResources().getString(R.string.books));
        } else if (Common.is_book_expab) {
            store_expand.getPbDownload().setProgress(
                    Integer.parseInt(progress[0]));
            store_expand.getDownloadPercent().setText(progress[0] + "%");
            store_expand.getDownloadCount().setText(
                    context.getResources().getString(R.string.downloading)
                            + " "
                            + Common.DownloadComplete
                            + " "
                            + context.getResources().getString(R.string.of)
                            + " " + Common.arrayListDownloadedBooks.size()
                            + " "
                            + context.getResources().getString(R.string.books));
        } else if (Common.is_book_sub) {
            store_sub.getPbDownload().setProgress(
                    Integer.parseInt(progress[0]));
            store_sub.getDownloadPercent().setText(progress[0] + "%");
            store_sub.getDownloadCount().setText(
                    context.getResources().getString(R.string.downloading)
                            + " "
                            + Common.DownloadComplete
                            + " "
                            + context.getResources().getString(R.string.of)
                            + " " + Common.arrayListDownloadedBooks.size()
                            + " "
                            + context.getResources().getString(R.string.books));
        } else {
            activity.getPbDownload().setProgress(
                    Integer.parseInt(progress[0]));
            activity.getDownloadPercent().setText(progress[0] + "%");
            activity.getDownloadCount().setText(
                    context.getResources().getString(R.string.downloading)
                            + " "
                            + Common.DownloadComplete
                            + " "
                            + context.getResources().getString(R.string.of)
                            + " " + Common.arrayListDownloadedBooks.size()
                            + " "
                            + context.getResources().getString(R.string.books));
        }
    }

    /**
     * Runs after the loop ends; the views and counters are reset only if the queue is empty at
     * that point.
     */
    @Override
    protected void onPostExecute(String result) {
        if (Common.arrayListDownloadedBooks.size() == 0) {

            if (Common.is_book_store) {
                store_act.getPbDownload().setVisibility(View.INVISIBLE);
                store_act.getDownloadCount().setVisibility(View.INVISIBLE);
                store_act.getDownloadPercent().setVisibility(View.GONE);
                store_act.getInfo().setVisibility(View.VISIBLE);
                store_act.getSyncInfo().setVisibility(View.VISIBLE);
                store_act.getShwoingBooksCount().setVisibility(View.VISIBLE);
            } else if (Common.is_book_expab) {
                store_expand.getPbDownload().setVisibility(View.INVISIBLE);
                store_expand.getDownloadCount().setVisibility(View.INVISIBLE);
                store_expand.getDownloadPercent().setVisibility(View.GONE);
                store_expand.getInfo().setVisibility(View.VISIBLE);
                store_expand.getSyncInfo().setVisibility(View.VISIBLE);
                store_expand.getShwoingBooksCount().setVisibility(
                        View.VISIBLE);
            } else if (Common.is_book_sub) {
                store_sub.getPbDownload().setVisibility(View.INVISIBLE);
                store_sub.getDownloadCount().setVisibility(View.INVISIBLE);
                store_sub.getDownloadPercent().setVisibility(View.GONE);
                store_sub.getInfo().setVisibility(View.VISIBLE);
                store_sub.getSyncInfo().setVisibility(View.VISIBLE);
                store_sub.getShwoingBooksCount().setVisibility(
                        View.VISIBLE);
            } else {
                activity.getPbDownload().setVisibility(View.INVISIBLE);
                activity.getDownloadCount().setVisibility(View.INVISIBLE);
                activity.getDownloadPercent().setVisibility(View.GONE);
                activity.getInfo().setVisibility(View.VISIBLE);
                activity.getSyncInfo().setVisibility(View.VISIBLE);
                activity.getShwoingBooksCount().setVisibility(
                        View.VISIBLE);
            }

            // Unlike message 1, this reset does not clear DownloadIdList; in this file it is
            // otherwise emptied by the per-book removals.
            Common.arrayListDownloadedBooks.clear();
            Common.DownloadComplete = 0;
            Common.downloadCount = 0;
            Common.downloading = false;


        }

        // Flips the shared flag on every completion, whether or not the queue was empty.
        Common.progressing = !Common.progressing;
    }

    /**
     * AsyncTask calls this instead of onPostExecute when the task was cancelled, after
     * doInBackground returns.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();

        try {

            // Deletes the downloadedbook row for the current book, then the stored download info,
            // then the local file. Any exception skips the remaining steps, but the dialog below
            // is still dismissed.
            String mDownloadBookPath = currentDownloadBook;
            SQLiteDatabase dbwrite = new DBHelper(context, "AELULektz", null,
                    LektzDB.DB_VERSION).getWritableDatabase();
            dbwrite.delete("downloadedbook", "book_id=?",
                    new String[]{String.valueOf(currentDownloadBookID)});
            dbwrite.close();

            // .....To delete the partially downloaded book on file system
            File file = new File(mDownloadBookPath);

            // .....To delete the shared preference.....
            StoreDownloadInfo mStoreDownloadInfo = new StoreDownloadInfo();
            StoreDownloadInfo.deleteAllInfo(context);

            // The file exists only if the cancelled pass got as far as opening the output stream.
            if (file.exists()) {
                file.delete();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Chooses the host by the same flag order as onProgressUpdate and onPostExecute.
        if (Common.is_book_store) {
            store_act.dismissProcessDialog();
        } else if (Common.is_book_expab) {
            store_expand.dismissProcessDialog();
        } else if (Common.is_book_sub) {
            store_sub.dismissProcessDialog();
        } else {
            activity.dismissProcessDialog();
        }

    }

    /**
     * Casts context directly instead of using the typed fields. The checks are independent ifs, so
     * every true flag triggers a refresh, and a BookActivity host with no flag set is not
     * refreshed here.
     */
    public void call_back() {

        if (Common.is_book_store) {
            ((PublisherBookActivity) context).updateLibraryList();
        }

        if (Common.is_book_sub) {
            ((SubMainActivity) context).updateLibraryList();
        }

        if (Common.is_book_expab) {
            ((BookExpandableActivity) context).updateLibraryList();
        }


    }
}

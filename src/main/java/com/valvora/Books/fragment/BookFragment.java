/*
 * Shows the books of one collection, selected by the "col_id" extra on the host activity's intent,
 * and keeps that list in sync with sorting, filtering, downloads and server-side updates. The
 * onCreateView method reads the collection from ReaderDB into the static arrayLibraryBean and
 * binds it to a BookLibraryListAdapter. When the device is online it starts GetUpdataBookAsync,
 * which records in Common.book_update_check the books whose server file path differs from the
 * stored path. Sorting and sideload filtering rebuild the same shared list, and updateLibraryList
 * then rebinds it to a new adapter.
 */
package com.valvora.Books.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.NetworkOnMainThreadException;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valvora.Books.R;
import com.valvora.Books.adapter.BookLibraryListAdapter;
import com.valvora.Books.asyntask.DownloadAsyncTask;
import com.valvora.Books.bean.LibraryBean;
import com.valvora.Books.db.DBHelper;
import com.valvora.Books.db.LektzDB;
import com.valvora.Books.db.ReaderDB;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.AddToList;
import com.valvora.Books.util.Common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookFragment extends Fragment {

    private ListView mBookList;
    private TextView mShowingBooksCount, no_books;
    /**
     * Static, so every instance of this fragment and any outside caller share one list. initUI
     * replaces it with a fresh list on each onCreateView, and sortLibraryList may swap it for a
     * new list object.
     */
    public static ArrayList<Object> arrayLibraryBean;
    public DownloadAsyncTask downloadAsyncTask;
    /**
     * flag becomes true only when CancelDownloadProcess actually cancels a running download.
     */
    public boolean deleteOnLogOut, flag;

    private BookLibraryListAdapter libraryListAdapter;
    private TextView mDownloadCount;
    private TextView mDownloadPercent;
    private ProgressBar mDownloadProgress;
    private RelativeLayout rlFooter;
    private TextView tvSyncInfo;
    private ImageView ivSync;
    public static String book_name = "";
    private ProgressDialog progressDialog;

    /**
     * Id of the collection being shown, taken from the "col_id" intent extra. It is reused by
     * refreshBookList and the update check.
     */
    String collection_main_id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        try {

            // The value is only logged. For example, a density of 2.0 gives 2.0 * 160 = 320 DPI.
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            float density = metrics.density;
            float DPI = density * 160;
            AELUtil.log("DPI : " + density + " : " + DPI);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The host activity's intent must carry extras, because both "col_id" and "book_name" are
        // read from them below.
        Bundle bundle = getActivity().getIntent().getExtras();
        Common.setLanguage(getActivity());
        View array = inflater.inflate(R.layout.book_activity, container, false);
        // initUI must run before getMenuOptionType and the adapter setup, since it creates the
        // list and finds every view those steps use.
        initUI(array);
        getMenuOptionType(); // setting sync info visibility for logged-in users
        collection_main_id = bundle.getString("col_id");
        // The freshly created list is passed in, and the returned list replaces it. The current
        // UserId preference, defaulting to 0, goes along with the collection id.
        arrayLibraryBean = ReaderDB.getCollections_sub(getActivity(), arrayLibraryBean,
                collection_main_id, AELUtil.getPreference(getActivity(), "UserId", 0));
        libraryListAdapter = new BookLibraryListAdapter(getActivity(), arrayLibraryBean);
        mBookList.setAdapter(libraryListAdapter);
        setNoBookViewVisibility(arrayLibraryBean.size());
        // The update check only runs when online. Without it, Common.book_update_check is not
        // refreshed by this screen.
        if (Common.isOnline(getActivity())) {
            new GetUpdataBookAsync(getActivity(), collection_main_id).execute();
        }

         book_name = getActivity().getIntent().getExtras().getString("book_name");

        return array;
    }

    @Override
    public void onStart() {
        // Each time the fragment becomes visible, the current system brightness is saved as the
        // value to restore later.
        super.onStart();
        getSystemBrightness();
    }

    public TextView getShwoingBooksCount() {
        return mShowingBooksCount;
    }

    /**
     * Empties the shared list and reloads the collection from ReaderDB for the stored collection
     * id and current user. It does not rebind the adapter; callers such as sortLibraryList do that
     * afterwards.
     */
    private void refreshBookList() {
        arrayLibraryBean.clear();
        if(AELUtil.getPreference(getActivity(), "Main_Group_2", 0)!=0){
            AELUtil.getPreference(getActivity(), "Main_Group_2", 0);
        }
        arrayLibraryBean = ReaderDB.getCollections_sub(getActivity(), arrayLibraryBean,
                collection_main_id
                        , AELUtil.getPreference(getActivity(), "UserId", 0));

    }


    public ImageView getInfo() {
        return ivSync;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Starts a download of the first entry in Common.arrayListDownloadedBooks, so that list must
     * be non-empty. The passed adapter is handed to the task.
     */
    public void startDownloadProcess(Context context, BookLibraryListAdapter libraryListAdapter) {
        downloadAsyncTask = new DownloadAsyncTask(context, libraryListAdapter);
        downloadAsyncTask.execute(Common.arrayListDownloadedBooks.get(0));
    }

    public TextView getSyncInfo() {
        return tvSyncInfo;
    }

    public TextView getDownloadPercent() {
        return mDownloadPercent;
    }

    public void CancelDownloadProcess() {
        // Cancels only a task that is still running. A pending or finished task is left alone, and
        // flag is not set in that case.
        if ((this.downloadAsyncTask != null) && (this.downloadAsyncTask.getStatus() == AsyncTask.Status.RUNNING)) {
            this.downloadAsyncTask.cancel(true);
            flag = true;
        }
    }

    public ProgressBar getPbDownload() {
        return mDownloadProgress;
    }

    public TextView getDownloadCount() {
        return mDownloadCount;
    }

    /**
     * Scans the downloadedbook table for rows whose book_id contains "sideload" and appends them
     * to arrayLibraryBean using the "Main_Group_4" filter. A value of 0 adds every such book, 1
     * adds only pdf books, and 2 adds only epub books; any other value adds nothing. The return
     * value is true whenever a sideloaded row exists, even if the filter added none of them.
     */
    public boolean sideLoadBooks() {
        boolean localBookExist = false;

        DBHelper dbHelper = new DBHelper(getActivity(), "AELULektz", null, LektzDB.DB_VERSION);

        SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
        Cursor localCursor;

        try {
            localCursor = sqLiteDatabase.rawQuery("SELECT * FROM downloadedbook", null);

            // moveToFirst is only called when there are rows, so the do-while loop never reads
            // from an empty cursor.
            if (localCursor.getCount() > 0) {
                localCursor.moveToFirst();

                do {

                    String bookType = localCursor.getString(localCursor.getColumnIndex("book_type"));
                    String bookId = localCursor.getString(localCursor.getColumnIndex("book_id"));

                    if (bookId.contains("sideload")) {
                        localBookExist = true;
                        if (AELUtil.getSharedPrefrenceValue(getActivity(), "Main_Group_4", 0) == 0) {

                            // Each map uses the keys AddToList.addToLibraryList reads. Category
                            // and Description are left empty because the table has no such
                            // columns.
                            HashMap<String, Object> localHashMap = new HashMap();
                            localHashMap.put("Book_id", localCursor.getString(localCursor.getColumnIndex("book_id")));
                            localHashMap.put("Author", localCursor.getString(localCursor.getColumnIndex("book_author")));
                            localHashMap.put("Category", "");
                            localHashMap.put("title", localCursor.getString(localCursor.getColumnIndex("book_name")));
                            localHashMap.put("Description", "");
                            localHashMap.put("ThumbnailUrl", localCursor.getString(localCursor.getColumnIndex("book_thumbnail_path")));
                            localHashMap.put("FilePath", localCursor.getString(localCursor.getColumnIndex("book_path")));
                            localHashMap.put("FileType", localCursor.getString(localCursor.getColumnIndex("book_type")));
                            AddToList.addToLibraryList(localHashMap, arrayLibraryBean);

                        } else if (AELUtil.getSharedPrefrenceValue(getActivity(), "Main_Group_4", 0) == 1) {

                            if (bookType.equalsIgnoreCase("pdf")) {
                                HashMap<String, Object> localHashMap = new HashMap();
                                localHashMap.put("Book_id", localCursor.getString(localCursor.getColumnIndex("book_id")));
                                localHashMap.put("Author", localCursor.getString(localCursor.getColumnIndex("book_author")));
                                localHashMap.put("Category", "");
                                localHashMap.put("title", localCursor.getString(localCursor.getColumnIndex("book_name")));
                                localHashMap.put("Description", "");
                                localHashMap.put("ThumbnailUrl", localCursor.getString(localCursor.getColumnIndex("book_thumbnail_path")));
                                localHashMap.put("FilePath", localCursor.getString(localCursor.getColumnIndex("book_path")));
                                localHashMap.put("FileType", localCursor.getString(localCursor.getColumnIndex("book_type")));
                                AddToList.addToLibraryList(localHashMap, arrayLibraryBean);
                            }

                        } else if (AELUtil.getSharedPrefrenceValue(getActivity(), "Main_Group_4", 0) == 2) {

                            if (bookType.equalsIgnoreCase("epub")) {
                                HashMap<String, Object> localHashMap = new HashMap();
                                localHashMap.put("Book_id", localCursor.getString(localCursor.getColumnIndex("book_id")));
                                localHashMap.put("Author", localCursor.getString(localCursor.getColumnIndex("book_author")));
                                localHashMap.put("Category", "");
                                localHashMap.put("title", localCursor.getString(localCursor.getColumnIndex("book_name")));
                                localHashMap.put("Description", "");
                                localHashMap.put("ThumbnailUrl", localCursor.getString(localCursor.getColumnIndex("book_thumbnail_path")));
                                localHashMap.put("FilePath", localCursor.getString(localCursor.getColumnIndex("book_path")));
                                localHashMap.put("FileType", localCursor.getString(localCursor.getColumnIndex("book_type")));
                                AddToList.addToLibraryList(localHashMap, arrayLibraryBean);
                            }
                        }
                    }

                } while (localCursor.moveToNext());
            }
            // The cursor and database are closed only on success. An exception jumps to the catch
            // and leaves them open.
            localCursor.close();
            sqLiteDatabase.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (localBookExist) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Creates a new adapter instead of notifying the old one, because sortLibraryList may have
     * replaced arrayLibraryBean with a different list object. For example, 5 books show "5 "
     * followed by the books string, and an empty list shows blank text.
     */
    public void updateLibraryList() {
        libraryListAdapter = new BookLibraryListAdapter(getActivity(), arrayLibraryBean);
        mBookList.setAdapter(libraryListAdapter);
        if (arrayLibraryBean.size() > 0) {
            mShowingBooksCount.setText(arrayLibraryBean.size() + " " + getResources().getString(R.string.books));
        } else {
            mShowingBooksCount.setText("");
        }

    }

    private void initUI(View v) {
        // Starts each created view with an empty shared list, dropping whatever a previous
        // instance left in it.
        arrayLibraryBean = new ArrayList<Object>();
        ivSync = (ImageView) v.findViewById(R.id.ivInfo);
        tvSyncInfo = (TextView) v.findViewById(R.id.tvSyncInfo);
        no_books = (TextView) v.findViewById(R.id.no_books);
        rlFooter = (RelativeLayout) v.findViewById(R.id.rlFooter);
        mDownloadCount = (TextView) v.findViewById(R.id.tvDownloadCount);
        mDownloadPercent = (TextView) v.findViewById(R.id.tvDownloadPercent);
        mDownloadProgress = (ProgressBar) v.findViewById(R.id.pbDownloadProgress);
        mBookList = (ListView) v.findViewById(R.id.book_list);
        mShowingBooksCount = (TextView) v.findViewById(R.id.tvShowingBooksCount);

        if (!AELUtil.getPreference(getActivity(), "personal", "").equals("personal")
                && !Common.personal_login) {

            tvSyncInfo = (TextView) v.findViewById(R.id.tvSyncInfo);

        } else {
            tvSyncInfo = (TextView) v.findViewById(R.id.tvSyncInfo);

        }
    }

    /**
     * A UserId above 0 counts as logged in and shows the last sync time. Otherwise both the sync
     * text and the sync icon are hidden.
     */
    private void getMenuOptionType() {
        try {

            if (AELUtil.getPreference(getActivity(), "UserId", 0) > 0) {

                tvSyncInfo.setVisibility(View.VISIBLE);

                tvSyncInfo.setText(Common.getSyncDateTime(getActivity()));

            } else {
                tvSyncInfo.setVisibility(View.INVISIBLE);

                ivSync.setVisibility(View.INVISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A count of 0 shows the empty-library message and hides the list. Any other count makes the
     * list visible.
     */
    public void setNoBookViewVisibility(int count) {
        if (count == 0) {

            no_books.setVisibility(View.VISIBLE);
            mBookList.setVisibility(View.INVISIBLE);

        } else {
            mBookList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Common.setLanguage(getActivity());
    }


    /**
     * Reads the system SCREEN_BRIGHTNESS setting and stores it under "Originalbrightness". If the
     * setting cannot be read, the exception is printed and nothing is stored.
     */
    private void getSystemBrightness() {
        try {
            int systemBrightness = 0;
            systemBrightness = Settings.System.getInt(getActivity()
                    .getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);

            AELUtil.setPreference(getActivity(), "Originalbrightness", systemBrightness);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Checks the collection for newer book files on a background thread, then refreshes the list
     * on the UI thread.
     */
    public class GetUpdataBookAsync extends AsyncTask<Void, Void, Void> {

        Context mContext;
        String mBundleId;

        public GetUpdataBookAsync(Context mContext, String mBundleId) {
            super();
            this.mBundleId = mBundleId;
            this.mContext = mContext;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            LektzService contentService;
            try {
                contentService = new LektzService(getActivity());
                String updateTracker = null;

                // The response is nested JSON: an "output" string holding an object, whose
                // "Result" string holds another object with "status". The "BookInfo" array sits
                // beside "Result" in the output object.
                updateTracker = contentService.getupdateContentData(mBundleId);

                JSONObject jsonObject = new JSONObject(updateTracker);
                String outputStr = jsonObject.getString("output");
                JSONObject outputObject = new JSONObject(outputStr);
                String resultStr = outputObject.getString("Result");
                JSONObject resultObject = new JSONObject(resultStr);
                // Replaced with an empty map on every run that gets this far, so a non-success
                // status leaves no recorded updates.
                Common.book_update_check = new HashMap<String, String>();
                if (resultObject.getString("status").equals("success")) {
                    JSONArray bookinfo = outputObject.getJSONArray("BookInfo");
                    for (int i = 0; i < bookinfo.length(); i++) {

                        JSONObject updatedbook = bookinfo.getJSONObject(i);

                        // The i-th server entry is compared only with the i-th library entry, and
                        // only a matching id at that same position is checked. Any exception, such
                        // as a missing key or an index past the list's end, stops the loop and is
                        // printed.
                        if (((LibraryBean) arrayLibraryBean.get(i)).getBookid().equals(updatedbook.getString("id"))) {


                            String db_path = ReaderDB.getpathfromdb(mContext, updatedbook.getString("id"));

                            // remember books whose server file path differs from the stored one
                            if (!db_path.equals(updatedbook.getString("file_path"))) {

                                // Maps the book id to the new server file path. For example, a
                                // stored path that differs from the server's "file_path" adds an
                                // entry, while equal paths add nothing.
                                Common.book_update_check.put(updatedbook.getString("id"), updatedbook.getString("file_path"));
                            }
                        }


                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NetworkOnMainThreadException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the UI thread after the check, whether it succeeded or not.
            libraryListAdapter.notifyDataSetChanged();
            setNoBookViewVisibility(arrayLibraryBean.size());
        }
    }

    /**
     * Sorts case-insensitively by book name, so "apple" comes before "Banana". A null name would
     * throw.
     */
    class LibraryByTitleComparator implements Comparator<Object> {
        @Override
        public int compare(Object leftObj, Object rightObj) {

            LibraryBean left = (LibraryBean) leftObj;
            LibraryBean right = (LibraryBean) rightObj;
            return left.getBook_name().toLowerCase().compareTo(right.getBook_name().toLowerCase());
        }
    }

    /**
     * Reloads the collection, then orders it by the "Main_Group_3" preference. A value of 0 sorts
     * by title and 1 uses LibraryByAuthorComparator. A value of 2 keeps only recently read books,
     * in the order Common.getRecentlyReadBook returns them; books never read are dropped, and
     * every library book matching a recent name is added. Other values keep database order.
     */
    public void sortLibraryList() {

        arrayLibraryBean.clear();
        refreshBookList();
        if (AELUtil.getSharedPrefrenceValue(getActivity(),"Main_Group_3", 0) == 0) {

            Collections.sort(arrayLibraryBean, new LibraryByTitleComparator());
        } else if (AELUtil.getSharedPrefrenceValue(getActivity(),"Main_Group_3", 0) == 1) {

            Collections.sort(arrayLibraryBean, new LibraryByAuthorComparator());
        } else if (AELUtil.getSharedPrefrenceValue(getActivity(),"Main_Group_3", 0) == 2) {

                try {
                    ArrayList<String> result = Common.getRecentlyReadBook(getActivity());
                    ArrayList<Object> recentList = new ArrayList<Object>();

                    for (String bookname : result) {
                        for (Object bookObject : arrayLibraryBean) {
                            if (((LibraryBean) bookObject).getBook_name().equals(bookname)) {

                                recentList.add(bookObject);

                            }

                        }

                    }
                    arrayLibraryBean.clear();

                    // Rebinds the static field to the new list. updateLibraryList therefore builds
                    // a new adapter, since the old adapter still points at the cleared list.
                    arrayLibraryBean = recentList;

                } catch (Exception e) {
                    e.printStackTrace();
                }

        }
        updateLibraryList();
    }

    class LibraryByAuthorComparator implements Comparator<Object> {
        @Override
        public int compare(Object leftObj, Object rightObj) {
            LibraryBean left = (LibraryBean) leftObj;
            LibraryBean right = (LibraryBean) rightObj;
            return left.getBook_name().toLowerCase().compareTo(right.getBook_name().toLowerCase());
        }
    }

    /**
     * Clears the shared list, asks AELUtil.startIntent to launch again, and finishes the host
     * activity.
     */
    public void dismissProcessDialog() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
        arrayLibraryBean.clear();

        AELUtil.startIntent(getActivity(), BookFragment.class );
        getActivity().finish();


    }
}

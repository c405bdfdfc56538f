/*
 * Shows the signed-in user's books from the local ReaderDB in a vertical RecyclerView, ten rows at
 * a time, with more pages appended each time the list is scrolled to its end. SyncAsyncTask
 * fetches the library and personal book lists from the server, replaces the user_books and
 * collections_books tables and the stored download info, and then calls updateLibrary to rebuild
 * the list. After that, FollowingNotificationsRetrieve posts the stored book count and resets it
 * to "0". Search text filters the current adapter, the filter icon opens MyBooksFilterActivity
 * with the saved filter items, and the join/class button picks its screen from the stored
 * institution id and role.
 */
package com.valvora.Books;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valvora.Books.activities.MyBooksFilterActivity;
import com.valvora.Books.adapter.LibraryListAdapter;
import com.valvora.Books.adapter.MyBooksAdapter;
import com.valvora.Books.bean.BookBean;
import com.valvora.Books.bean.CollectionBean;
import com.valvora.Books.bean.MenuBean;
import com.valvora.Books.bookshome.HomeActivity;
import com.valvora.Books.bookshome.fragment.EBookHomeFragment;
import com.valvora.Books.db.ReaderDB;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common.AppStartup;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.Commons;
import com.valvora.Books.util.Log;
import com.valvora.Books.util.StoreDownloadInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for swipe-to-refresh, the toolbar SearchView queries and the
 * clicks on the toolbar icons and the bookstore button.
 */
public class MainActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, SearchView.OnQueryTextListener, View.OnClickListener {

    private Toolbar toolbar;
    RecyclerView myBookRView;
    /**
     * This adapter is static and is read by the menu SearchView handlers, but nothing in this
     * class assigns it.
     */
    public static LibraryListAdapter libraryListAdapter;
    /**
     * Backing list for the RecyclerView. updateLibrary and onScrolledToBottom pass it into the
     * ReaderDB queries and store whatever those queries return.
     */
    private ArrayList<Object> arrayLibraryBean;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RelativeLayout mNoBooksInfo;
    private Button join_change_inst, btbookstore;
    private String instid, role_id, text;
    private boolean flag;
    /**
     * A new task is created on every basicLoad, because an AsyncTask instance can be executed only
     * once.
     */
    private SyncAsyncTask SyncBooks = null;
    private Handler book_sync_handler;
    private String sharedpref_book, sharedpref_msg, value;
    private String msg_response;
    File dir;
    private static boolean reachedtotheend;
    private ArrayList<Object> searchList;

    ImageView backImg, filterImg, closeImg, searchImg;
    boolean internetfound;
    TextView titleTxt;
    EditText searchEdTxt;
    private RelativeLayout bottom_layout;
    public static boolean sync_refresh;
    /**
     * Set to true by the delayed check in basicLoad while the sync is still running, and set back
     * to false by onCancelled.
     */
    private boolean cancel_status = true;
    /**
     * Read again from preferences inside doInBackground, so each sync uses the institution and
     * role stored at that moment.
     */
    private String inst_id = "", role_user = "";

    /**
     * Rebuilt by updateLibrary on every reload. The search box filters it and onScrolledToBottom
     * notifies it.
     */
    public MyBooksAdapter myBooksAdapter;
    private String mResponse = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // reachedtotheend is static, so it is reset here for every new instance.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AppStartup.onCreate();
        reachedtotheend = false;
        try {
            // Logs the screen density and the dpi derived from it. For example, a density of 2.0
            // gives 2.0 × 160 = 320 dpi.
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            AELUtil.log("DPI : " + metrics.density + " : " + (metrics.density * 160.0f));
        } catch (Exception e) {
            e.printStackTrace();
        }
        initUI();
        actionUI();
        // book_count is kept as a string preference. FollowingNotificationsRetrieve sets it back
        // to "0" after each sync.
        sharedpref_book = AELUtil.getPreference(getApplicationContext(), "book_count", "0");
        value = AELUtil.getPreference(getApplicationContext(), "openedforfirsttimeBooks", "False");
        try {
            // Syncs on the first run, while doInBackground has not yet stored "True". After that
            // it syncs only when book_count parses above zero. A non-numeric count throws, is
            // caught here, and no sync starts.
            if (value.equals("False")) {
                basicLoad();
            } else {
                if (Integer.parseInt(sharedpref_book) > 0) {
                    basicLoad();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Starts a server sync with the swipe spinner shown. Called from onCreate and from every
     * pull-to-refresh.
     */
    public void basicLoad() {
        // Posting to the layout runs the block on the UI thread after the view is attached, so
        // setRefreshing takes effect.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                SyncBooks = new SyncAsyncTask();
                book_sync_handler = new Handler();
                // Shortly after starting, the task's onCancelled() is invoked directly to reset the refresh state
                book_sync_handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Calling onCancelled directly does not stop the task. doInBackground
                        // keeps running, and only the spinner and the list's enabled state are
                        // reset.
                        if (SyncBooks.getStatus() == AsyncTask.Status.RUNNING) {
                            cancel_status = true;
                        }
                        SyncBooks.onCancelled();

                    }
                }, 100);
                // execute is called with no parameters; doInBackground ignores its arguments.
                SyncBooks.execute();

            }
        });
    }


    /**
     * Clears the swipe and login-sync flags in Common before leaving. Where the screen goes
     * depends on Common.zero_pay and Common.bottombar_check.
     */
    @Override
    public void onBackPressed() {
        Common.check_swipe_status = "";
        Common.is_login_sync_needed = true;
        if (Common.zero_pay.equalsIgnoreCase("")) {
            // Same test onCreate uses to decide whether to start a sync. SyncBooks.onCancelled is
            // only reached when that test passes, and it resets the spinner state.
            if (value.equals("False")) {

                SyncBooks.onCancelled();
            } else {

                if (Integer.parseInt(sharedpref_book) > 0) {

                    SyncBooks.onCancelled();
                }
            }
            // When bottombar_check is set, HomeActivity is started on top instead of this activity
            // finishing.
            if (Common.bottombar_check) {
                Intent i = new Intent(getApplicationContext(), HomeActivity.class);
                startActivity(i);
            } else {
                finish();
            }
        } else {
            // A non-empty zero_pay is consumed here, so the next back press takes the normal path.
            Common.zero_pay = "";
            startActivity(new Intent(MainActivity.this, HomeActivity.class));
        }
    }

    String TAG = getClass().getName();

    /**
     * Clears EBookHomeFragment.checkMybook and reloads the first page from the database each time
     * the activity becomes visible, so rows stored by a finished sync appear on return.
     */
    @Override
    protected void onStart() {
        super.onStart();
        EBookHomeFragment.checkMybook = false;
        updateLibrary();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A new CustomScrollListener is added on every resume.
        myBookRView.addOnScrollListener(new CustomScrollListener());
    }

    /**
     * Rebuilds the list from the database, starting again at the first page. With no saved filter
     * items every library book is a candidate; otherwise only the filtered books are queried.
     */
    public void updateLibrary() {

        if(!arrayLibraryBean.isEmpty()){
            arrayLibraryBean.clear();
        }

        // Resets the paging window to offset 0 and page size 10. onScrolledToBottom then moves the
        // offset by 10 for each further page.
        pageStart =0;
        pageEnd = 10;
        if(sItems.isEmpty()){
            arrayLibraryBean = ReaderDB.getLibraryData(getApplicationContext(), arrayLibraryBean, pageStart, pageEnd);
            Log.i(TAG, "arrayLibraryBean SIZE==>>"+arrayLibraryBean.size());
        } else {
            arrayLibraryBean = ReaderDB.getFilterBooks(getApplicationContext(),arrayLibraryBean,sItems, pageStart, pageEnd);
        }

        // A new adapter is created on each reload, so the list returns to its first row. An empty
        // result shows the no-books view instead.
        if (!arrayLibraryBean.isEmpty()){
            Log.i(TAG, "ARRAYSIZE==>> " + arrayLibraryBean.size());
            mNoBooksInfo.setVisibility(View.GONE);
            myBooksAdapter = new MyBooksAdapter(MainActivity.this, arrayLibraryBean);
            myBookRView.setAdapter(myBooksAdapter);
            myBookRView.setVisibility(View.VISIBLE);

        } else {
            mNoBooksInfo.setVisibility(View.VISIBLE);
            myBookRView.setVisibility(View.GONE);
        }

    }

    /**
     * Binds the views, sets up the vertical list and loads the institution id, role and saved
     * filter items from preferences. It must run before actionUI, which reads instid and the bound
     * views.
     */
    private void initUI() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        filterImg = (ImageView) findViewById(R.id.filter_img);
        titleTxt = (TextView) findViewById(R.id.tool_title);
        backImg = (ImageView) findViewById(R.id.back_img);
        titleTxt.setText("My Books");
        arrayLibraryBean = new ArrayList<>();
        text = "Join Institution";
        join_change_inst = (Button) findViewById(R.id.join_change_inst);
        mNoBooksInfo = (RelativeLayout) findViewById(R.id.no_book_view);
        bottom_layout = (RelativeLayout) findViewById(R.id.main_rl_layout);
        btbookstore = (Button) findViewById(R.id.btbookstore);
        searchEdTxt = (EditText) findViewById(R.id.search_edtxt);
        closeImg = (ImageView) findViewById(R.id.close_img);
        searchImg = (ImageView) findViewById(R.id.search_img);
        myBookRView = (RecyclerView) findViewById(R.id.mybook_rview);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MainActivity.this, RecyclerView.VERTICAL, false);
        myBookRView.setLayoutManager(linearLayoutManager);
        myBookRView.setHasFixedSize(true);

        closeImg.setOnClickListener(this);
        searchImg.setOnClickListener(this);

        if (getIntent() != null) {
            getIntent().hasExtra("SLIST");
        }
        Log.i(TAG, "GET SiTEM==>> " + sItems.size());
        myBookRView.setVisibility(View.GONE);
        instid = AELUtil.getPreference(getApplicationContext(), "InstId", "");
        role_id = AELUtil.getPreference(getApplicationContext(), "role_user", "");
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.app_colour);
        mNoBooksInfo.setVisibility(View.VISIBLE);

        // sItems is loaded only here, during onCreate.
        sItems = AELUtil.getFItems(this);
        if(sItems != null){
            Log.i(TAG, "GET SiTEM==>> " + sItems.size());
        }
    }

    /**
     * Switches between the empty-state view and the list. A count of 0 enables the bookstore
     * button and hides the filter icon; any other count shows the list and the filter icon.
     * Swipe-to-refresh stays enabled in both cases.
     */
    public void setNoBookViewVisibility(int bookCount) {
        if (bookCount == 0) {
            swipeRefreshLayout.setEnabled(true);
            btbookstore.setFocusable(true);
            btbookstore.setClickable(true);
            btbookstore.setEnabled(true);
            myBookRView.setVisibility(View.GONE);
            mNoBooksInfo.setVisibility(View.VISIBLE);
            mNoBooksInfo.setEnabled(true);
            filterImg.setVisibility(View.GONE);
        } else {
            swipeRefreshLayout.setEnabled(true);
            mNoBooksInfo.setVisibility(View.GONE);
            myBookRView.setVisibility(View.VISIBLE);
            filterImg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Wires the click, refresh and search listeners. The join/class button's label and action are
     * fixed by the instid value loaded in initUI.
     */
    private void actionUI() {
        filterImg.setOnClickListener(this);
        backImg.setOnClickListener(this);
        btbookstore.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        searchEdTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit re-filters the adapter with the untrimmed text. Edits made before an
                // adapter exists are ignored.
                if (myBooksAdapter != null) {
                    myBooksAdapter.filter(editable.toString());
                }
            }
        });
        searchEdTxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The keyboard search action filters with the text trimmed of surrounding
                    // spaces, unlike the text watcher.
                    String searchStr = v.getText().toString().trim();
                    Log.i(TAG, "searchStr==>>" + searchStr);
                    myBooksAdapter.filter(searchStr);
                    return true;
                }
                return false;
            }
        });

        // With no stored institution id the button reads "Join Institution". When online it goes
        // to login for a user id below 1, or to institution selection otherwise.
        if (instid.equalsIgnoreCase("")) {
            join_change_inst.setText(text);
            join_change_inst.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Common.isOnline(MainActivity.this)) {
                        // A UserId preference below 1 is treated as not signed in.
                        if (AELUtil.getPreference(getApplicationContext(), "UserId", 0) < 1) {
                            Common.store_select = "Profile";
                            Intent profile = new Intent(getApplicationContext(), LoginActivity.class);
                            startActivity(profile);
                        } else {
                            Intent profile = new Intent(getApplicationContext(), JoinInstSelectCategory.class);
                            Common.roldID = "";
                            startActivity(profile);
                        }
                    } else {
                        AELUtil.showAlert(MainActivity.this, "No Internet connection");
                    }
                }
            });
        } else {

            // Role "3" gets a view-only label; every other role is offered adding a class as well.
            if (role_id.equals("3")) {
                join_change_inst.setText("View Class");
            } else {
                join_change_inst.setText("View / Add Class");
            }
            join_change_inst.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Common.isOnline(MainActivity.this)) {
                        if (AELUtil.getPreference(MainActivity.this, "UserId", 0) < 1) {
                            Common.store_select = "Profile";
                            Intent profile = new Intent(MainActivity.this, LoginActivity.class);
                            startActivity(profile);
                        } else {
                            // The click re-reads the role and institution id from preferences, so
                            // it follows changes made after the label was set. Roles other than
                            // "3" and "4" do nothing here.
                            if (AELUtil.getPreference(MainActivity.this, "role_user", "").equals("3")) {

                                if (!Common.fac_classcount.equals(null) || Common.fac_classcount != null) {
                                    if (AELUtil.getPreference(MainActivity.this, "InstId", "").equals("")) {
                                        Intent profile = new Intent(MainActivity.this, JoinInstSelectCategory.class);
                                        Common.roldID = "";
                                        startActivity(profile);
                                    } else if (Common.fac_classcount.size() > 0) {
                                        Intent myclass_fac = new Intent(MainActivity.this, MyClassFaculty.class);
                                        Commons.facultylogin = true;
                                        startActivity(myclass_fac);
                                    } else {
                                        Intent profile = new Intent(MainActivity.this, AddClassFaculty.class);
                                        profile.putExtra("check_val", "");
                                        startActivity(profile);
                                    }

                                }
                            } else if (AELUtil.getPreference(MainActivity.this, "role_user", "").equals("4")) {

                                if (!Common.stud_classcount.equals(null) || Common.stud_classcount != null) {
                                    if (AELUtil.getPreference(MainActivity.this, "InstId", "").equals("")) {
                                        Intent profile = new Intent(MainActivity.this, JoinInstSelectCategory.class);
                                        Common.roldID = "";
                                        startActivity(profile);
                                    } else if (Common.stud_classcount.size() > 0) {
                                        Intent myclass_stud = new Intent(MainActivity.this, MyClassStudents.class);
                                        Commons.facultylogin = false;
                                        startActivity(myclass_stud);

                                    } else {
                                        Intent profile = new Intent(MainActivity.this, AddClassStudent.class);
                                        profile.putExtra("check_val", "");
                                        startActivity(profile);
                                    }
                                }
                            }
                        }
                    } else {
                        AELUtil.showAlert(MainActivity.this, "No Internet connection");
                    }
                }

            });
        }
    }

    /**
     * Pull-to-refresh always syncs, whatever the first-run or book_count state. book_count is
     * re-read so onBackPressed tests the current value.
     */
    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        sharedpref_book = AELUtil.getPreference(getApplicationContext(), "book_count", "0");
        basicLoad();
    }

    /**
     * Inflates the search menu and styles its SearchView. Both the query listener and the editor
     * action filter through the static libraryListAdapter.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.search_mybooks, menu);
        // MenuItemCompat.getActionView returns the SearchView attached to the action_search item.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager
                .getSearchableInfo(getComponentName()));
        AutoCompleteTextView searchTextView = (AutoCompleteTextView) searchView.findViewById(R.id.search_src_text);
        // Swap the search field's cursor drawable through reflection
        try {
            // Writes the private mCursorDrawableRes field of TextView. Any failure is swallowed,
            // and the field keeps its default cursor.
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(searchTextView, R.drawable.cursor);
        } catch (Exception e) {
        }
        // This is the same view as searchTextView, looked up again as a plain TextView so its
        // colours and hint can be set.
        TextView searchText = (TextView) searchView.findViewById(R.id.search_src_text);
        searchText.setTextColor(Color.parseColor("#FFFFFF"));
        searchText.setHintTextColor(Color.parseColor("#FFFFFF"));
        searchText.setHint("Search Books");
        searchView.setOnQueryTextListener(this);
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String searchStr = v.getText().toString();
                    libraryListAdapter.filter(searchStr);
                    return true;
                }
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 101 is handled. It reads the some_key extra and logs the return.
        if (resultCode == 101)
        {
            String myData = data.getStringExtra("some_key");
            Log.i(TAG, "i'm back==>>");
        }
    }

    /**
     * Dispatches clicks by view id for the bookstore button, the back icon, the search and close
     * icons and the filter icon.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btbookstore:
                Intent bookstore = new Intent(getApplicationContext(), BookStore.class);
                bookstore.putExtra("types","");
                startActivity(bookstore);
                // This activity finishes after opening the bookstore, so back from the store does
                // not return here.
                finish();
                break;

            // Follows the same zero_pay and bottombar_check rules as onBackPressed, but does not
            // touch the sync task.
            case R.id.back_img:
                Commons.calledfrom_oncreate = false;
                if (Common.zero_pay.equalsIgnoreCase("")) {
                    if (Common.bottombar_check) {
                        Intent i = new Intent(getApplicationContext(), HomeActivity.class);
                        startActivity(i);
                    } else {
                        finish();
                    }
                } else {
                    Common.zero_pay = "";
                    startActivity(new Intent(MainActivity.this, HomeActivity.class));
                }
                break;

            // Replaces the title with the search field and focuses it. close_img reverses the swap
            // but leaves the typed text, so its filter stays applied.
            case R.id.search_img:
                searchEdTxt.setVisibility(View.VISIBLE);
                closeImg.setVisibility(View.VISIBLE);
                titleTxt.setVisibility(View.GONE);
                searchImg.setVisibility(View.GONE);
                searchEdTxt.requestFocus();
                break;

            case R.id.close_img:
                searchEdTxt.setVisibility(View.GONE);
                closeImg.setVisibility(View.GONE);
                titleTxt.setVisibility(View.VISIBLE);
                searchImg.setVisibility(View.VISIBLE);
                break;
            case R.id.filter_img:
                Intent i=new Intent(this, MyBooksFilterActivity.class);
                // The saved filter items are passed only when there are any, together with
                // PASS_TYPE "100".
                if (!sItems.isEmpty()) {
                    i.putExtra("SITEM", sItems);
                }
                i.putExtra("PASS_TYPE", "100");
                startActivity(i);

                break;
            default:
                break;
        }
    }

    /**
     * Hides the soft keyboard for any activity. When nothing has focus, a new View is created so
     * there is still a view to read a window token from.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Re-filters the static libraryListAdapter on every keystroke. Returning false leaves the
     * SearchView's default handling in place.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        libraryListAdapter.filter(newText);
        return false;
    }

    /**
     * Returning false lets the SearchView handle submission itself.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }


    /**
     * Downloads the user's book lists and rewrites the local library tables on a background
     * thread. The UI is updated in onPreExecute, onCancelled and onPostExecute.
     */
    class SyncAsyncTask extends AsyncTask<JSONObject, JSONObject, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            myBookRView.setEnabled(false);
        }

        @Override
        protected void onCancelled() {

            if (cancel_status) {
                cancel_status = false;
            }
            myBookRView.setEnabled(true);
            swipeRefreshLayout.setRefreshing(false);
            super.onCancelled();
        }

        @Override
        protected JSONObject doInBackground(JSONObject... jsonObjects) {
            // Marks the first sync as done before any network call, so onCreate will afterwards
            // sync only when book_count is above zero.
            AELUtil.setPreference(getApplicationContext(),"openedforfirsttimeBooks","True");
            JSONObject jsonObject = null;
            try {
                inst_id = AELUtil.getPreference(getApplicationContext(), "InstId", "");
                role_user = AELUtil.getPreference(getApplicationContext(), "role_user", "");
                // The service call sends the stored institution and role. If it throws, jsonObject
                // stays null, the parse below fails with an exception caught at its end, and no
                // table is changed.
                jsonObject = new JSONObject(new LektzService(MainActivity.this).bookDetailsServicesApiCall(inst_id, role_user));

                // Returns before touching the database when the task has been cancelled.
                if (isCancelled())
                    return null;
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                String userId = String.valueOf(AELUtil.getPreference(getApplicationContext(), "UserId", 0));
                // The output value is parsed again as a JSON object, and its Result value
                // likewise.
                JSONObject outputObj = new JSONObject(jsonObject.getString("output"));
                JSONObject result = new JSONObject(outputObj.getString("Result"));

                // Local data is replaced only on a Success status. The delete runs before the
                // inserts, so if parsing fails later the tables are left holding only the rows
                // inserted so far.
                if (result.getString("status").equalsIgnoreCase("Success")) {
                    try {
                        ReaderDB mDb = new ReaderDB();
                        StoreDownloadInfo.deleteAllInfo(MainActivity.this);
                        mDb.deleteTable(MainActivity.this, "user_books");
                        mDb.deleteTable(MainActivity.this, "collections_books");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Library books come from output.Library.BookInfo. Each one is stored with its
                    // cntId as the book id, the institution name as the author, and the library
                    // type "Library".
                    JSONObject booksObj = new JSONObject(outputObj.getString("Library"));
                    JSONArray booksArray = new JSONArray(booksObj.getString("BookInfo"));


                    for (int i = 0; i < booksArray.length(); i++) {
                        JSONObject bookObj = booksArray.getJSONObject(i);
                        BookBean bookBean = new BookBean();
                        bookBean.setUserId(userId);
                        bookBean.setBookId(bookObj.getString("cntId"));
                        bookBean.setBookType("cloud");
                        bookBean.setBookTitle(bookObj.getString("name"));
                        bookBean.setBookThumbnailUrl(bookObj.getString("image_path"));
                        bookBean.setBookAuthor(bookObj.getString("inst_name"));
                        bookBean.setBookDescription(bookObj.getString("content_name"));
                        bookBean.setBookLibraryType("Library");
                        bookBean.setSubjectCode(bookObj.getString("content_code"));
                        bookBean.setClass_name(bookObj.getString("class_name"));
                        bookBean.setImportQuest(bookObj.getString("important_question"));
                        String bookdiff = "";
                        if (bookObj.has("book_differ")) {
                            bookdiff = bookObj.getString("book_differ");
                            bookBean.setBook_differ(bookObj.getString("book_differ"));
                        }
                        // Category count for a book: 3 when both teachCnt and content are
                        // non-empty, 1 when both are empty, 2 when exactly one has entries, and 0
                        // when either key is missing. For example, 2 teacher items and 0 content
                        // items give 2.
                        if (bookObj.has("teachCnt") && bookObj.has("content")) {
                            if(bookObj.getJSONArray("teachCnt").length()>0 && bookObj.getJSONArray("content").length()>0){
                                bookBean.setBook_cat_count(3);
                            }else if(bookObj.getJSONArray("teachCnt").length()<=0 && bookObj.getJSONArray("content").length()<=0){
                                bookBean.setBook_cat_count(1);
                            }else {
                                bookBean.setBook_cat_count(2);
                            }

                        }else{
                            bookBean.setBook_cat_count(0);
                        }

                        if (!"Institution".equals(bookdiff) || !"Teacher".equals(bookdiff)) {
                            ReaderDB.addBookToLibrary(getApplicationContext(), bookBean);
                        }
                        // Each book's collections are parsed in their own try, so a malformed book
                        // skips only its remaining collection rows. The book row above is already
                        // stored, and the later books are still processed.
                        try {
                            // A missing collection, teachCnt or content key throws here, before
                            // any collection row is added for that book.
                            JSONArray collArray = new JSONArray(bookObj.getString("collection"));
                            JSONArray teachsArray = new JSONArray(bookObj.getString("teachCnt"));
                            JSONArray contentArray = new JSONArray(bookObj.getString("content"));

                            // Direct collection items are stored under the book's cntId with type
                            // name "collection".
                            for (int j = 0; j < collArray.length(); j++) {
                                JSONObject collObj = collArray.getJSONObject(j);

                                CollectionBean collectionBean = new CollectionBean();
                                collectionBean.setUserId(userId);
                                collectionBean.setCollectionId(bookObj.getString("cntId"));
                                collectionBean.setBookID(collObj.getString("id"));
                                collectionBean.setFileType(collObj.getString("file_type"));
                                collectionBean.setBookName(collObj.getString("name"));
                               collectionBean.setSubCode(bookObj.getString("content_code"));
                                collectionBean.setBookThumbnailUrl(collObj.getString("file_path"));
                                collectionBean.setBookDescription(collObj.getString("file_desc"));
                                collectionBean.setImageThumbnailUrl(collObj.getString("image_path"));
                                collectionBean.setBookCatTypeName("collection");

                                if (bookObj.has("cntId")) {
                                    collectionBean.setContentId(bookObj.getString("cntId"));
                                }
                                ReaderDB.addCollections(getApplicationContext(), collectionBean);
                            }

                            // Teacher items use the same fields but are tagged "teachcount".
                            for (int j = 0; j < teachsArray.length(); j++) {
                                JSONObject collObj = teachsArray.getJSONObject(j);

                                CollectionBean collectionBean = new CollectionBean();
                                collectionBean.setUserId(userId);
                                collectionBean.setCollectionId(bookObj.getString("cntId"));
                                collectionBean.setBookID(collObj.getString("id"));
                                collectionBean.setFileType(collObj.getString("file_type"));
                                collectionBean.setBookName(collObj.getString("name"));
                                collectionBean.setBookThumbnailUrl(collObj.getString("file_path"));
                                collectionBean.setSubCode(bookObj.getString("content_code"));
                                collectionBean.setBookDescription(collObj.getString("file_desc"));
                                collectionBean.setImageThumbnailUrl(collObj.getString("image_path"));
                                collectionBean.setBookCatTypeName("teachcount");

                                if (bookObj.has("cntId")) {
                                    collectionBean.setContentId(bookObj.getString("cntId"));
                                }
                                ReaderDB.addCollections(getApplicationContext(), collectionBean);
                            }

                            // Each content entry holds its own collection array. Those items are
                            // flattened into rows tagged "collection" under the parent book's
                            // cntId.
                            for (int j = 0; j < contentArray.length(); j++) {
                                JSONObject collObj = contentArray.getJSONObject(j);
                                JSONArray cArray = new JSONArray(collObj.getString("collection"));

                                for (int k = 0; k < cArray.length(); k++) {
                                    JSONObject contentObj = cArray.getJSONObject(k);

                                    CollectionBean collectionBean = new CollectionBean();
                                    collectionBean.setUserId(userId);
                                    collectionBean.setCollectionId(bookObj.getString("cntId"));
                                    collectionBean.setBookID(contentObj.getString("id"));
                                    collectionBean.setFileType(contentObj.getString("file_type"));
                                    collectionBean.setBookName(contentObj.getString("name"));
                                    collectionBean.setSubCode(bookObj.getString("content_code"));
                                    collectionBean.setBookThumbnailUrl(contentObj.getString("file_path"));
                                    collectionBean.setBookDescription(contentObj.getString("file_desc"));
                                    collectionBean.setImageThumbnailUrl(contentObj.getString("image_path"));
                                    collectionBean.setBookCatTypeName("collection");

                                    if (bookObj.has("cntId")) {
                                        collectionBean.setContentId(bookObj.getString("cntId"));
                                    }
                                    ReaderDB.addCollections(getApplicationContext(), collectionBean);
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Personal books are read from output.Personal.BookInfo only after every
                    // library book is processed. A failure in the library part skips this part
                    // entirely.
                    JSONObject personalObj = new JSONObject(outputObj.getString("Personal"));
                    String personalObjArray = personalObj.getString("BookInfo");
                Log.i("ding", personalObjArray);
                    JSONArray personalArray = new JSONArray(personalObjArray);

                    for (int i = 0; i < personalArray.length(); i++) {
                        JSONObject bookObj = personalArray.getJSONObject(i);
                        BookBean bookBean = new BookBean();
                        bookBean.setUserId(userId);
                        // Personal books are keyed by their id field rather than cntId and get the
                        // library type "Personal".
                        bookBean.setBookId(bookObj.getString("id"));
                        bookBean.setBookType("cloud");
                        bookBean.setBookTitle(bookObj.getString("name"));
                        bookBean.setBookThumbnailUrl(bookObj.getString("image_path"));

                        // An empty image_path is replaced by the image_path of the first
                        // collection item, when there is one.
                        if (!bookObj.getString("image_path").equalsIgnoreCase("")) {
                            bookBean.setBookThumbnailUrl(bookObj.getString("image_path"));
                        } else if (bookObj.has("collection")) {
                            JSONArray collArray = new JSONArray(bookObj.getString("collection"));
                            if (collArray.length() > 0) {
                                JSONObject jsonObj = collArray.getJSONObject(0);
                                bookBean.setBookThumbnailUrl(jsonObj.getString("image_path"));
                            }
                        }

                        bookBean.setBookAuthor(bookObj.getString("author_name"));
                        bookBean.setBookDescription(bookObj.getString("content_desc"));
                        bookBean.setBookLibraryType("Personal");
                        // The subject code joins content_code and id with no separator, so code
                        // "MAT" and id "42" give "MAT42".
                        bookBean.setSubjectCode(bookObj.getString("content_code") + bookObj.getString("id"));
                        bookBean.setExpiryStatus(bookObj.getString("expiry_status"));
                        bookBean.setImportQuest(bookObj.getString("important_question"));
                        String bookdiffer = "";
                        if (bookObj.has("book_differ")) {
                            bookdiffer = bookObj.getString("book_differ");
                            bookBean.setBook_differ(bookObj.getString("book_differ"));
                        }
                        bookBean.setContentType(bookObj.getString("contentType"));
                        // A personal book is stored only when book_differ is neither "Institution"
                        // nor "Teacher". A book with no book_differ key keeps "" and is stored.
                        if (!"Institution".equals(bookdiffer) && !"Teacher".equals(bookdiffer)) {
                            ReaderDB.addBookToLibrary(getApplicationContext(), bookBean);
                        }

                        // Collection rows are stored even when the book row itself was skipped by
                        // the test above. They use the book's id as the collection id.
                        if(bookObj.has("collection")){
                            JSONArray collArray = new JSONArray(bookObj.getString("collection"));
                            for (int j = 0; j < collArray.length(); j++) {
                                JSONObject collObj = collArray.getJSONObject(j);
                                CollectionBean collectionBean = new CollectionBean();

                                collectionBean.setUserId(userId);
                                collectionBean.setCollectionId(bookObj.getString("id"));
                                collectionBean.setBookID(collObj.getString("id"));
                                collectionBean.setFileType(collObj.getString("file_type"));
                                collectionBean.setBookName(collObj.getString("name"));
                                collectionBean.setBookThumbnailUrl(collObj.getString("file_path"));
                                // A collection item with an empty image_path takes the book's own
                                // image_path instead.
                                if (!collObj.getString("image_path").equalsIgnoreCase(""))
                                    collectionBean.setImageThumbnailUrl(collObj.getString("image_path"));
                                else
                                    collectionBean.setImageThumbnailUrl(bookObj.getString("image_path"));
                                collectionBean.setBookCatTypeName("collection");
                                collectionBean.setSubCode(bookObj.getString("content_code"));
                                collectionBean.setBookDescription(collObj.getString("file_desc"));

                                if (bookObj.has("cntId")) {
                                    collectionBean.setContentId(bookObj.getString("cntId"));
                                }
                                Log.i("tester", "test7");
                                ReaderDB.addCollections(getApplicationContext(), collectionBean);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returns the raw response, or null when the call failed. onPostExecute does not read
            // it.
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(null);
            if (MainActivity.this == null) {
                return;
            }
            myBookRView.setEnabled(true);
            swipeRefreshLayout.setRefreshing(false);

            // Reloads page one from the rewritten tables, then clears the sync flags in Common and
            // Commons.book_count.
            updateLibrary();
            Common.books_sync = false;
            Common.welcome_kit_sync = false;
            Commons.book_count = "";
            // The notification update is chained here, so it runs only after a sync has finished.
            new FollowingNotificationsRetrieve().execute();
        }
    }

    /**
     * Posts the read counters to the server after a sync. Afterwards it resets the stored book
     * count, so the next launch does not sync again unless the count is raised.
     */
    public class FollowingNotificationsRetrieve extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            try {
                sharedpref_book = AELUtil.getPreference(getApplicationContext(), "book_count", "0");
                sharedpref_msg = AELUtil.getPreference(getApplicationContext(), "msg_count", "0");
                JSONObject gameobj = new JSONObject();
                // Sends the stored book count, an empty message count, and "0" for the event and
                // e-test counts. msg_count is read but not sent.
                gameobj.put("bookCount", sharedpref_book);
                gameobj.put("msgCount", "");
                gameobj.put("eventCount", "0");
                gameobj.put("etestCount", "0");
                LektzService lektzService = new LektzService(getApplicationContext());
                msg_response = lektzService.Notification_Update_TheRead(gameobj);
                Log.d("themsessabger", msg_response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Runs whether or not the request succeeded, since doInBackground catches every
            // exception.
            AELUtil.setPreference(getApplicationContext(), "book_count", "0");
        }
    }

    public void no_internet_redirect() {
        startActivity(new Intent(MainActivity.this, NoInternetFragment.class));
    }

    /**
     * Fetches e-test data for the stored institution: role "4" uses the student call, role "3" the
     * faculty call. For any other role mResponse keeps its previous value.
     */
    public void functions() {
        inst_id = AELUtil.getPreference(getApplicationContext(), "InstId", "");

        if (AELUtil.getPreference(getApplicationContext(), "role_user", "").equals("4")) {
            LektzService lektzService = new LektzService(MainActivity.this);
            mResponse = lektzService.eTest(inst_id);
        } else if (AELUtil.getPreference(getApplicationContext(), "role_user", "").equals("3")) {
            LektzService lektzService = new LektzService(getApplicationContext());
            mResponse = lektzService.eTestFaculty(inst_id);
        }
    }

    /**
     * Loads books from the database off the UI thread and toggles the empty view from the count it
     * finds.
     */
    public class GetLibraryBooks extends AsyncTask<Void, Void, Integer> {
        Context context;
        ProgressDialog dialog = new ProgressDialog(MainActivity.this);

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Integer doInBackground(Void... voids) {

            // Without filter items every library book goes into searchList. With filters only the
            // current page window is fetched.
            if (sItems == null || sItems.isEmpty()) {
                searchList = ReaderDB.getLibraryBooks(getApplicationContext(), arrayLibraryBean);
            } else {
                searchList = ReaderDB.getFilterBooks(getApplicationContext(), arrayLibraryBean, sItems, pageStart, pageEnd);
            }
            // The count returned is the size of arrayLibraryBean, which is passed into both
            // queries, not the size of searchList.
            int array_size = arrayLibraryBean.size();
            Log.i(TAG, "arraysize==>> "+array_size);
            return array_size;
        }

        @Override
        protected void onPostExecute(Integer arraysizeResult) {
            Log.i(TAG, "arraysizeResult==>> " + arraysizeResult);
            // A non-zero count hides the empty view and builds an adapter over searchList.
            // setNoBookViewVisibility then applies the same visibility rules again and also sets
            // the filter icon.
            if (arraysizeResult != 0) {
                mNoBooksInfo.setVisibility(View.GONE);
                myBooksAdapter = new MyBooksAdapter(MainActivity.this, searchList, "ccc");
                myBookRView.setVisibility(View.VISIBLE);

            } else {
                mNoBooksInfo.setVisibility(View.VISIBLE);
                myBookRView.setVisibility(View.GONE);
            }
            setNoBookViewVisibility(arrayLibraryBean.size());
        }
    }
    /**
     * Saved filter choices; empty means no filter. initUI replaces this list with the preference
     * value.
     */
    ArrayList<MenuBean> sItems = new ArrayList<>();
    /**
     * Paging window shared by updateLibrary, GetLibraryBooks and the scroll listener. pageStart is
     * the offset and pageEnd the page size.
     */
    int pageStart = 0;
    int pageEnd = 8;

    /**
     * Turns scroll callbacks into top, bottom, up and down events. Only reaching the bottom does
     * any work.
     */
    class CustomScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // The top test runs first, so a list too short to scroll either way is reported as
            // being at the top and never loads another page.
            if (!recyclerView.canScrollVertically(-1)) {
                onScrolledToTop();
            } else if (!recyclerView.canScrollVertically(1)) {
                onScrolledToBottom();
            } else if (dy < 0) {
                onScrolledUp();
            } else if (dy > 0) {
                onScrolledDown();
            }
        }

        public void onScrolledUp() {
            Log.d("onScrolledUp", "onScrolledUp");
        }

        public void onScrolledDown() {
        }

        public void onScrolledToTop() {

        }

        // Loads the next page of books when the list reaches its end
        public void onScrolledToBottom() {
                // Each call moves the offset by one page: from 0 to 10, then 20, with the size of
                // 10 set by updateLibrary. Every onScrolled callback that arrives while the list
                // is at its end advances the window again.
                pageStart = pageStart + pageEnd;
            // Uses the same filtered or unfiltered query as updateLibrary, so the extra pages
            // match the first one.
            if(sItems.isEmpty()){
                arrayLibraryBean = ReaderDB.getLibraryData(getApplicationContext(), arrayLibraryBean, pageStart, pageEnd);
               Log.i(TAG, "arrayLibraryBean SIZE==>>" + arrayLibraryBean.size());
            }else{
                arrayLibraryBean = ReaderDB.getFilterBooks(getApplicationContext(), arrayLibraryBean, sItems, pageStart, pageEnd);
            }
            // The adapter is only notified, not replaced, so rows already shown keep their scroll
            // position.
            myBooksAdapter.notifyDataSetChanged();
            Log.i(TAG, "arrayLibraryBean_SIZE==>>" + arrayLibraryBean.size());

        }
    }

}

/*
 * Shows a list of store books fetched from a web service, either as a dashboard search (id "dash")
 * or for one category, with a category spinner built from Common.store_cat_list and a toolbar
 * search box that filters the list by text. onCreate reads the shared Common flags to pick the
 * mode, then starts publisherContent, which parses the JSON reply into mBookList and the static
 * mColletionList and hands both to a new StoreListAdapter. spinner_load rebuilds the spinner and
 * starts a new fetch only for selections the user makes, using userIsInteracting as the guard.
 * AddtoLibraryAsync sends an add-to-library request and, on success, saves the book, its matching
 * collection entries and any assessments into ReaderDB, reading mColletionList as filled by an
 * earlier fetch.
 */
package com.valvora.Books;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;

import com.valvora.Books.adapter.StoreListAdapter;
import com.valvora.Books.bean.AssessmentBean;
import com.valvora.Books.bean.BookBean;
import com.valvora.Books.bean.CollectionBean;
import com.valvora.Books.bean.LibraryBean;
import com.valvora.Books.db.ReaderDB;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryActivity extends AppCompatActivity {
    Toolbar toolbar;
    private ListView mList;
    private TextView category_name, message_status;
    Filter filter;
    private Spinner mCategory;
    /**
     * Set to true by onUserInteraction and reset to false by spinner_load just before it sets an
     * adapter, so a selection callback the spinner fires without a user touch does not start a
     * fetch.
     */
    private boolean userIsInteracting;
    /**
     * Stays null until a fetch sets it. A non-success status replaces it with an empty list; a
     * null reply leaves the previous value in place.
     */
    private ArrayList<BookBean> mBookList;
    /**
     * Static and replaced only when a fetch returns a success status; AddtoLibraryAsync iterates
     * it, so it must hold the current list before a book is added.
     */
    public static ArrayList<CollectionBean> mColletionList;
    public static BookBean bookBeant;
    StoreListAdapter Adapter;
    ImageView ivMenu;
    TextView tool_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.announcement_main);
        initUI();
        // onCreate runs before onCreateOptionsMenu, so the search flag is still set here;
        // onCreateOptionsMenu clears it afterwards. With no category selected (-1), the dashboard
        // is queried with the main category name and the spinner is hidden. Otherwise the
        // dashboard is queried with "0" and the spinner is filled with no preselection.
        if (Common.is_search_enabled) {
            if (Common.isOnline(getApplicationContext())) {
                if (Common.store_cat_select_id == -1) {
                    mCategory.setVisibility(View.GONE);
                    new publisherContent("dash", Common.store_main_sel_cat_name).execute();
                } else {
                    mCategory.setVisibility(View.VISIBLE);
                    category_name.setVisibility(View.VISIBLE);
                    new publisherContent("dash", "0").execute();
                    spinner_load(Common.store_cat_list, 0);
                }
            } else {
                AELUtil.showAlert(getApplicationContext(), "No internet available");
            }
        } else {
            if (Common.isOnline(getApplicationContext())) {
                if (Common.is_store_cat_select) {
                    // store_cat_select_id is used directly as an index into store_cat_list, so it
                    // must be in range whenever is_store_cat_select is true. Passing 1 to
                    // spinner_load preselects that same entry.
                    new publisherContent(Common.store_cat_list.get(Common.store_cat_select_id).getmCatId(), "").execute();
                    spinner_load(Common.store_cat_list, 1);
                } else {
                    // With no category chosen, only the spinner is filled and nothing is fetched;
                    // a list appears only after the user picks a category.
                    spinner_load(Common.store_cat_list, 0);
                }
            } else {
                AELUtil.showAlert(getApplicationContext(), "No internet available");
            }
        }

    }

    private void initUI() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        tool_title = findViewById(R.id.toolbar_title);
        tool_title.setText("Book Store");
        mList = (ListView) findViewById(R.id.listView1);
        ivMenu = findViewById(R.id.ivMenu);
        message_status = findViewById(R.id.message_status);
        category_name = findViewById(R.id.category_name);
        category_name.setVisibility(View.VISIBLE);
        mCategory = findViewById(R.id.mSpinnerCat);
        mCategory.setVisibility(View.VISIBLE);
        // Lets the setFilterText calls in the search listener reach the adapter's filter, which
        // ListView applies when its adapter is Filterable.
        mList.setTextFilterEnabled(true);
        ivMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar menu icon closes this screen instead of opening a menu.
                finish();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.searchview_in_menu, menu);

        MenuItemCompat.OnActionExpandListener onActionExpandListener = new MenuItemCompat.OnActionExpandListener() {

            // Collapsing the search rebuilds the spinner, which also resets userIsInteracting, and
            // restores the toolbar's normal color, undoing the white set on expand.
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                spinner_load(Common.store_cat_list, 0);
                toolbar.setBackgroundColor(Color.parseColor("#007ee2"));
                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                toolbar.setBackgroundColor(Color.parseColor("#ffffff"));
                return true;
            }
        };

        MenuItem searchItem = menu.findItem(R.id.menu_search);
        MenuItemCompat.setOnActionExpandListener(searchItem, onActionExpandListener);
        // When the screen was opened for searching, the search view starts expanded and the
        // category controls are hidden. The flag is cleared so it only takes effect once.
        if (Common.is_search_enabled) {
            searchItem.expandActionView();
            category_name.setVisibility(View.GONE);
            mCategory.setVisibility(View.GONE);
            Common.is_search_enabled = false;
        }
        final SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        EditText searchEditText = (EditText) searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        searchEditText.setTextColor(Color.parseColor("#808080"));
        searchView.setQueryHint(Html.fromHtml("<font color = #B8B8B8 >" + "Search by title, course code or university" + "</font>"));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            public boolean onQueryTextChange(final String newText) {
                // The filter change is posted to the main thread's queue, so it runs after this
                // listener has returned.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing the query removes the text filter and rebuilds the spinner. Any
                        // non-empty text filters the current adapter instead of calling the
                        // service.
                        if (TextUtils.isEmpty(newText)) {
                            mList.clearTextFilter();
                            spinner_load(Common.store_cat_list, 0);
                        } else {
                            mList.setFilterText(newText);
                        }

                    }
                });

                return true;
            }

            // Returning false leaves submit to SearchView's default handling; filtering already
            // happens as the text changes.
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu selection is reported as handled and nothing else is done.
        return true;
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        userIsInteracting = true;
    }

    /**
     * Fetches one page of books on a background thread. Its id "dash" selects the dashboard
     * endpoint with dash_cate_type and a fixed "1000" argument; any other id is sent as a category
     * id to the content endpoint.
     */
    public class publisherContent extends AsyncTask<Void, Void, Void> {
        String mId, dash_cate_type;
        ProgressDialog mDialog;

        public publisherContent(String id, String dash_cat_type) {
            this.mId = id;
            this.dash_cate_type = dash_cat_type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
            // dismisses it.
            mDialog = new ProgressDialog(CategoryActivity.this);
            mDialog.setCancelable(false);
            mDialog.setMessage("Please wait..");
            mDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                String msg;
                if (mId.equals("dash"))
                    msg = new LektzService(getApplicationContext()).publisherdashboard(dash_cate_type, "1000");

                else
                    msg = new LektzService(getApplicationContext()).publisherContentData(mId);
                if (msg != null) {
                    // The reply is expected as
                    // {"output":{"Result":{"status":...},"BookInfo":[...]}}. The status check
                    // ignores case, so "Success" also counts.
                    JSONObject mJsonObject = new JSONObject(msg).getJSONObject("output");
                    if (mJsonObject.getJSONObject("Result").getString("status").equalsIgnoreCase("success")) {
                        mBookList = new ArrayList<>();
                        mColletionList = new ArrayList<>();

                        JSONArray jsonArr = mJsonObject.getJSONArray("BookInfo");
                        for (int a = 0; a < jsonArr.length(); a++) {
                            JSONObject object = jsonArr.getJSONObject(a);
                            BookBean bookBean = new BookBean();
                            // The user id comes from preferences and falls back to 0 when it is
                            // not stored.
                            bookBean.setUserId(String.valueOf(AELUtil.getPreference(getApplicationContext(), "UserId", 0)));
                            bookBean.setBookId(object.getString("cntId"));
                            bookBean.setBookType("cloud");
                            bookBean.setBookTitle(object.getString("cntName"));
                            bookBean.setBookThumbnailUrl(object.getString("ThumbImage"));
                            bookBean.setBookAuthor(object.getString("cntAuthorName"));
                            bookBean.setBookDescription(object.getString("cntDesc"));
                            bookBean.setCntPrice(object.getString("cntPrice"));
                            bookBean.setBookLibraryType("Personal");
                            bookBean.setBookCategory(object.getString("cntCatName"));
                            // Of the optional keys, univName, publisherId, publisherName and
                            // purchaseType default to "". Expiry_status, the discount fields,
                            // BookType and DeviceId are left unset when absent. A missing required
                            // key such as cntCode throws JSONException and stops the loop, keeping
                            // the books already added.
                            if (object.has("univName")) {
                                bookBean.setUniversityName(object.getString("univName"));
                            } else {
                                bookBean.setUniversityName("");
                            }
                            bookBean.setSubjectCode(object.getString("cntCode"));
                            if (object.has("Expiry_status"))
                                bookBean.setExpiryStatus(object.getString("Expiry_status"));
                            if (object.has("discountInPercentage"))
                                bookBean.setdiscountPerc(object.getString("discountInPercentage"));
                            if (object.has("discountInPrice"))
                                bookBean.setdiscountPrice(object.getString("discountInPrice"));
                            if (object.has("DiscountTotal"))
                                bookBean.setdiscountTotal(object.getString("DiscountTotal"));
                            if (object.has("publisherId"))
                                bookBean.setpublisherId(object.getString("publisherId"));
                            else
                                bookBean.setpublisherId("");

                            if (object.has("publisherName")) {
                                bookBean.setpublisherName(object.getString("publisherName"));
                            } else {
                                bookBean.setpublisherName("");
                            }
                            if (object.has("purchaseType"))
                                bookBean.setpurchaseType(object.getString("purchaseType"));
                            else
                                bookBean.setpurchaseType("");

                            if (object.has("BookType"))
                                bookBean.setbookReadType(object.getString("BookType"));
                            if (object.has("DeviceId"))
                                bookBean.setDeviceId(object.getString("DeviceId"));
                            mBookList.add(bookBean);
                            // getString turns whatever is stored under "collection" into text
                            // before it is parsed, so a nested array and an array encoded as a
                            // string are both accepted.
                            JSONArray cjsonArr = new JSONArray(object.getString("collection"));
                            for (int b = 0; b < cjsonArr.length(); b++) {
                                JSONObject cobject = cjsonArr.getJSONObject(b);
                                CollectionBean collectionBean = new CollectionBean();
                                collectionBean.setUserId(String.valueOf(AELUtil.getPreference(getApplicationContext(), "UserId", 0)));
                                // Each collection entry stores its parent book's cntId as its
                                // collection id; AddtoLibraryAsync uses that id to find the
                                // entries for the book being added.
                                collectionBean.setCollectionId(object.getString("cntId"));
                                collectionBean.setBookID(cobject.getString("id"));
                                collectionBean.setFileType(cobject.getString("file_type"));
                                collectionBean.setBookName(cobject.getString("name"));
                                collectionBean.setBookThumbnailUrl(cobject.getString("file_path"));
                                collectionBean.setBookDescription(cobject.getString("file_desc"));
                                // Every entry in a collection reuses the parent book's thumbnail
                                // image.
                                collectionBean.setImageThumbnailUrl(object.getString("ThumbImage"));
                                mColletionList.add(collectionBean);
                            }
                        }

                    } else {
                        mBookList = new ArrayList<>();
                    }
                }
            } catch (Exception s) {
                // Network and parse failures are only logged. onPostExecute then shows whatever
                // mBookList holds at that point.
                s.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The dialog is dismissed before the result is checked, so it also closes on an empty
            // or failed fetch.
            if (mDialog.isShowing())
                mDialog.dismiss();

            if (mBookList != null && !mBookList.isEmpty()) {
                mList.setVisibility(View.VISIBLE);
                message_status.setVisibility(View.INVISIBLE);
                // A new adapter is built for each fetch, so any text filter applied to the
                // previous adapter does not carry over.
                Adapter = new StoreListAdapter(CategoryActivity.this, mBookList, mColletionList);
                mList.setAdapter(Adapter);
                filter = Adapter.getFilter();

            } else {
                message_status.setText("No Books Available");
                message_status.setVisibility(View.VISIBLE);
                mList.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Spinner positions match indexes in mFinal because the names are added in list order; the
     * selection listener relies on this when it calls mFinal.get(position). A refresh_public_value
     * of 1 preselects Common.store_cat_select_id, while 0 leaves position 0.
     */
    public void spinner_load(final ArrayList<LibraryBean> mFinal, final int refresh_public_value) {
        ArrayList<String> cat_list = new ArrayList<>();

        for (LibraryBean item : mFinal) {
            cat_list.add(item.getmCatName());
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(CategoryActivity.this, android.R.layout.simple_spinner_item, cat_list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Cleared before setAdapter so the selection event caused by the new adapter, and by
        // setSelection below, does not fetch again.
        userIsInteracting = false;
        mCategory.setAdapter(dataAdapter);


        mCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // only react to selections made by the user, not the initial one
                if (userIsInteracting) {

                    ((TextView) view).setText(null);

                    // The chosen name is shown in category_name, after the spinner's own text view
                    // has been blanked, and that category's books are then fetched.
                    LibraryBean items = mFinal.get(position);
                    String catId = items.getmCatId();
                    category_name.setText(items.getmCatName());

                    new publisherContent(catId, "").execute();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Preselecting also sets category_name from the global list rather than from mFinal; both
        // are the same list at every call site shown.
        if (refresh_public_value == 1) {
            mCategory.setSelection(Common.store_cat_select_id);
            category_name.setVisibility(View.VISIBLE);
            category_name.setText(Common.store_cat_list.get(Common.store_cat_select_id).getmCatName());
        }

    }

    /**
     * Adds one book to the user's library and copies it into the local database. The result is
     * reported through status: "success", "" on any exception, or the server's other status text.
     */
    public class AddtoLibraryAsync extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        String mCntId = "", status = "";
        BookBean bean = null;
        JSONObject mResult = null;
        View view = null;

        /**
         * bean must not be null and must carry an expiry status. If Expiry_status was absent from
         * the store data, getExpiryStatus fails, the outer catch clears status, and nothing is
         * saved.
         */
        public AddtoLibraryAsync(Context mContext, String mCntId, BookBean mBeanList, View mView) {
            this.mCntId = mCntId;
            this.bean = mBeanList;
            this.view = mView;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(CategoryActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("Adding book..Please wait");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The second argument is always sent as an empty string.
                String msg = new LektzService(CategoryActivity.this).userAddLibrary(mCntId, "");
                JSONObject mJsonObject = new JSONObject(msg).getJSONObject("output");
                mResult = mJsonObject.getJSONObject("Result");
                status = mResult.getString("status");
                // The order id is read but not kept. A reply without orderId throws, and the add
                // is then reported as failed even when its status is success.
                mResult.getString("orderId");
                if (status.equals("success")) {
                    // The expiry text is rewritten in place on the shared bean before saving:
                    // "Expired" in any case becomes "true", and any other value becomes "false".
                    if (bean.getExpiryStatus().equalsIgnoreCase("Expired")) bean.setExpiryStatus("true");
                    else bean.setExpiryStatus("false");
                    ReaderDB.addstorebooks(getApplicationContext(), bean);

                    // Only entries whose collection id equals this book's id are saved. If no
                    // fetch has filled mColletionList, this loop throws and the add is reported as
                    // failed.
                    for (int j = 0; j < mColletionList.size(); j++) {
                        CollectionBean cBean = mColletionList.get(j);
                        if (TextUtils.equals(cBean.getCollectionId(), bean.getBookId())) {
                            ReaderDB.addstorecollections(getApplicationContext(), cBean);
                        }
                    }

                    // Assessment parse errors are caught here without touching status, so the book
                    // is still reported as added. Exceptions other than JSONException reach the
                    // outer catch.
                    try {
                        JSONArray jsonArr = mResult.getJSONArray("Personal");
                        for (int i = 0; i < jsonArr.length(); i++) {
                            AssessmentBean assessmentBean = new AssessmentBean();
                            JSONObject json = jsonArr.getJSONObject(i).getJSONObject("Assessment");
                            // Builds a new JSONObject from the assessment's text form and reads
                            // every field from that copy.
                            JSONObject object = new JSONObject(String.valueOf(json));
                            assessmentBean.set_Assessment_id(object.getString("assId"));
                            assessmentBean.set_Assessment_duration(object.getString("duration"));
                            assessmentBean.set_Assessment_no_of_question(object.getString("totalQuestions"));
                            assessmentBean.set_Total_marks(object.getString("totalmark"));
                            String path = object.getString("filePath");
                            // file_Path is the base name between the last "/" and the last ".".
                            // For example, "a/b/quiz.zip" with assId "42" gives "quiz", and the
                            // stored path becomes "a/b/quiz42.zip". A path with no "." throws,
                            // which the inner catch logs.
                            String file_Path = (object.getString("filePath").substring(object.getString("filePath").lastIndexOf("/") + 1, object.getString("filePath").lastIndexOf(".")));
                            assessmentBean.set_Assessment_path(path.replace(file_Path + ".zip", file_Path + object.getString("assId") + ".zip"));
                            assessmentBean.set_Assessment_name(object.getString("title"));
                            assessmentBean.set_Course_id(object.getString("cntId"));
                            assessmentBean.set_Test_status("error");
                            JSONArray jsonArray = object.getJSONArray("tocList");
                            String tocList = "";
                            // The TOC entries are joined with a newline after each one, so
                            // ["Ch1","Ch2"] becomes "Ch1\nCh2\n".
                            for (int j = 0; j < jsonArray.length(); j++) {
                                tocList = tocList + jsonArray.getString(j) + "\n";
                            }
                            assessmentBean.set_Toc_list(tocList);
                            ReaderDB.add_assessment(getApplicationContext(), assessmentBean);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();

                    }

                }
            } catch (Exception s) {
                // Clearing status makes onPostExecute show the failure message, even if the server
                // had already reported success.
                status = "";
                s.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The check here is case-sensitive, unlike publisherContent's. Any non-empty status
            // other than "success" is shown as the book already being in the library.
            if (status.equals("success")) {
                Toast.makeText(getApplicationContext(), "Successfully added to Library", Toast.LENGTH_SHORT).show();
            } else if (status.isEmpty()) {
                Toast.makeText(getApplicationContext(), "Unable to add book to Library", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "Already in Library", Toast.LENGTH_SHORT).show();
            }
        }
    }
}

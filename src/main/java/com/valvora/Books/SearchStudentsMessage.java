/*
 * Searches students in a Solr collection and shows them in a RecyclerView that loads more as the
 * user scrolls. onCreate starts a first FetchResults, and the search field's keyboard search
 * action resets paging and starts another. Reaching the bottom of the list advances the start
 * offset by the page size and fetches the next batch. Each FetchResults builds the query URL from
 * shared preferences and the escaped term on a worker thread, then parses docs into beans in its
 * own list. Within this class the list behind the adapter is changed only in onPostExecute, on the
 * UI thread. Paging state lives in activity fields that the scroll listener, search handler and
 * task all share, and the class also reads and writes static Commons fields.
 */
package com.valvora.Books;

import android.app.SearchManager;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvora.Books.adapter.SearchStudentsMessageAdapter;
import com.valvora.Books.bean.SearchStudentsMessageBean;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.Commons;
import com.valvora.Books.util.HttpHandler;
import com.valvora.Books.util.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class is for the purpose of displaying the searched students
 */

public class SearchStudentsMessage extends AppCompatActivity {
    /**
     * Current search term: it goes into the Solr query and becomes the toolbar title when a fetch
     * starts. It is empty on the first fetch from onCreate, which gives the query term (**).
     */
    private String value = "";
    private ProgressBar progressBar;
    /**
     * Static, so its value is shared by every instance of this activity. It is set true when a
     * fetch returns no docs, and bottom scrolls then stop requesting pages until a new search or
     * an upward scroll clears it.
     */
    private static boolean reachedtotheend;
    /**
     * True only for a fetch started by a new search, which makes that task clear the displayed
     * list before adding its batch. Bottom scrolls set it back to false so later pages append.
     */
    private boolean searchtextchanged;
    private String half_url;
    private String final_url;
    private String reponse_output;
    private FetchResults fetchResults;
    private String jsonString;
    private String NoofResultsFound;
    private String path;
    private String summary;
    private String color_code = "";
    private Bundle bundle;
    private RecyclerView recyclerView;
    private SearchStudentsMessageAdapter searchStudentsMessageAdapter;
    private ArrayList<SearchStudentsMessageBean> searchStudentsMessageBeanArrayList = new ArrayList<>();
    private String classId;
    /**
     * page is the Solr start offset and page_size the rows per request, so successive bottom loads
     * request start=0, 10, 20 and so on.
     */
    private int page_size=10;
    private int page=0;
    private Handler handler;
    /**
     * Set true by the first bottom-scroll load and not reset in this class. Once it is true,
     * fetches no longer copy Commons.searchStudentsMessageBeanArrayList into their batch.
     */
    private boolean pagenationactivated;
    /**
     * Refreshed from Common.isOnline on each bottom scroll; a page is requested only while it is
     * true.
     */
    private boolean internetfound;
    private boolean cancel_status=true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // classId stays null when the intent has no extras. It is used only in the query built
        // while Commons.myclassfacultyclicked is set.
        bundle = getIntent().getExtras();
        if (bundle != null) {
                classId = bundle.getString("classId");
        }
        setContentView(R.layout.searchstudentsmessage);
        // Reset here because the flag is static and may still be true from an earlier instance.
        reachedtotheend=false;
        pagenationactivated=false;
        initView();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Needs initView to have run first, since that is where the adapter is created.
        recyclerView.setAdapter(searchStudentsMessageAdapter);
        recyclerView.addOnScrollListener(new CustomScrollListener());
        // Initial fetch with an empty term and searchtextchanged false, so its results are added
        // without clearing the list.
        new FetchResults().execute();
    }

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Search Students");
        }
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // The adapter gets the same ArrayList instance that FetchResults fills, so onPostExecute
        // only has to call notifyDataSetChanged.
        searchStudentsMessageAdapter = new SearchStudentsMessageAdapter(searchStudentsMessageBeanArrayList, SearchStudentsMessage.this);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // Sets the static flag before finishing. break then falls through to the super call,
            // which supplies the return value.
            case R.id.tick_symbol:
                Commons.searchstudentsclicked=true;
                finish();
                break;
            case android.R.id.home:
                finish();
                return true;

        }

        return super.onOptionsItemSelected(item);
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {


        getMenuInflater().inflate(R.menu.menu_checkboxmsg, menu);
        final MenuItem searchitem = menu.findItem(R.id.action_search);
        final MenuItem tickItem=menu.findItem(R.id.tick_symbol);
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchitem);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        AutoCompleteTextView edittext = (AutoCompleteTextView) searchView.findViewById(R.id.search_src_text);
        // Uses reflection on a private TextView field to swap the cursor drawable. Any failure is
        // ignored and the default cursor stays.
        try {
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(edittext, R.drawable.cursor); //Sets the custom cursor drawable on the search field
        } catch (Exception e) {
        }
        TextView searchtext = searchView.findViewById(R.id.search_src_text);
        searchtext.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        searchtext.setTextColor(Color.parseColor("#FFFFFF"));
        searchtext.setHintTextColor(Color.parseColor("#FFFFFF"));
        searchtext.requestFocus();
        searchtext.setCursorVisible(true);
        searchtext.setPadding(0, 0, 0, 0);

        searchtext.setHint("Search for Students");

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                return false;
            }
        });

        // Restores a shared search text into the field. post defers setQuery until the view is
        // ready, and false fills the field without submitting it.
        if (!Commons.SearchText.equals("")) {
            Log.d("searchtextis", "" + Commons.SearchText);
            searchView.post(new Runnable() {
                @Override
                public void run() {
                    searchView.setQuery(Commons.SearchText, false);
                }
            });

        }

        searchtext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the keyboard search action is handled here; returning false for other
                // actions leaves them to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Log.d("list_idis", v.getText().toString());
                    if (v.getText().toString().isEmpty() || v.getText().toString().equals("")) {
                        Toast.makeText(SearchStudentsMessage.this, "Enter the text to be searched.!!", Toast.LENGTH_SHORT).show();

                    } else {

                        // A new search resets the offset to 0 and sets searchtextchanged so the
                        // task replaces the list. It also clears the end flag so paging works
                        // again, collapses the search view and shows the tick item.
                        value = v.getText().toString();
                        recyclerView.setVisibility(View.VISIBLE);
                        page_size=10;
                        page=0;
                        searchtextchanged = true;
                        reachedtotheend=false;
                        searchitem.collapseActionView();
                        searchView.setIconified(true);
                        tickItem.setVisible(true);
                        new FetchResults().execute();
                        return true;
                    }
                }
                return false;
            }
        });


        return super.onCreateOptionsMenu(menu);

    }

    /**
     * Custom Scroll Listener
     */
    class CustomScrollListener extends RecyclerView.OnScrollListener {
        public CustomScrollListener() {
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            // The checks run in this order, so a list too short to scroll counts as being at the
            // top and never triggers a bottom load. For example, five results that fit on screen
            // load no further page.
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
            // Clearing the end flag means the next bottom reach sends a request again, even after
            // an empty page.
            reachedtotheend=false;
        }

        public void onScrolledDown() {
        }


        public void onScrolledToTop() {
        }

        public void onScrolledToBottom() {
            if(Common.isOnline(getApplicationContext())) {
                internetfound=true;
            }else {
                internetfound=false;
            }
            Log.d("onScrolledToBottom", "onScrolledToBottom");
            // For example, after the first page (start=0) the first bottom reach makes this 10,
            // and the next makes it 20.
            page=page+page_size;
            searchtextchanged=false;
            // The progress indicator and pagination flag are set only when a request is actually
            // sent.
            if(!reachedtotheend&&internetfound) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setIndeterminate(true);
                pagenationactivated=true;
                new FetchResults().execute();
            }

        }
    }

    /**
     * Collects its batch in its own fetched list on the worker thread. clearList carries the
     * replace decision over to onPostExecute.
     */
    public class FetchResults extends AsyncTask<Void, Void, Void> {
        private final ArrayList<SearchStudentsMessageBean> fetched = new ArrayList<>();
        private boolean clearList;


        @Override
        protected void onCancelled() {

            if (cancel_status) {
                cancel_status = false;
            }
            progressBar.setVisibility(View.GONE);
            progressBar.setIndeterminate(false);
            super.onCancelled();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            getSupportActionBar().setTitle(value);
            // Rebuilds the menu, so onCreateOptionsMenu runs again and reapplies
            // Commons.SearchText if it is set.
            invalidateOptionsMenu();
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setIndeterminate(true);        }

        @Override
        protected Void doInBackground(Void... arg0) {

            // Builds one of two query shapes: the institution filter alone, or that filter plus a
            // categoriesId filter on classId. For example, the term Ann with institution id 7 at
            // page 0 gives SolrPath +
            // solr/collection5/select?q=(*Ann*)+AND+(InstId%3A7)&start=0&rows=10&wt=json&indent=true,
            // where %3A is an encoded colon.
            if(!Commons.myclassfacultyclicked) {
                String SolrPath = AELUtil.getPreference(getApplicationContext(), "SolrPath", "");
                half_url = SolrPath+"solr/collection5/select?q=(*";
                final_url = half_url.concat(toSolrTerm(value))
                        .concat("*)+AND+(InstId%3A" + AELUtil.getPreference(getApplicationContext(), "InstId", "") + ")")
                        .concat("&start=" + page + "&rows=" + page_size + "&wt=json&indent=true");
            }else {

                String SolrPath = AELUtil.getPreference(getApplicationContext(), "SolrPath", "");
                half_url =SolrPath+ "solr/collection5/select?q=(*";

                final_url = half_url.concat(toSolrTerm(value)).concat("*)+AND+(InstId%3A" + AELUtil.getPreference(getApplicationContext(), "InstId", "") + ")").
                        concat("+AND+(categoriesId%3A" + classId).concat(")&start=" + page + "&rows=" + page_size + "&wt=json&indent=true");

            }


            Log.d("thefinalurlis",final_url);


            if (value != null)


            {
                try {
                    // Reads response.numFound and response.docs from the Solr JSON. Any exception
                    // ends parsing, and beans already added to fetched are still shown by
                    // onPostExecute.
                    String jsonStr = new HttpHandler().makeServiceCall(final_url);
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    reponse_output = jsonObj.getString("response");
                    JSONObject jsonObject = new JSONObject(reponse_output);
                    NoofResultsFound = jsonObject.getString("numFound");
                    JSONArray docs = new JSONArray(jsonObject.getString("docs"));

                    // Set only after the response has parsed, so a failed request leaves the
                    // existing list uncleared.
                    if(searchtextchanged) {
                        clearList = true;
                    }

                    // Until the first pagination, each batch begins with the beans held in the
                    // Commons list, so they appear ahead of the search results.
                    if(!Commons.searchStudentsMessageBeanArrayList.isEmpty()&&!pagenationactivated)
                    {
                        for(int i=0;i<Commons.searchStudentsMessageBeanArrayList.size();i++)
                        {
                            fetched.add(Commons.searchStudentsMessageBeanArrayList.get(i));
                        }

                    }

                    // An empty docs array marks the end of the results and stops further
                    // bottom-scroll fetches.
                    if(docs.length()>0) {

                        // With numFound 25, an offset of 20 is parsed but an offset of 30 is
                        // skipped.
                        if(page<=Integer.parseInt(NoofResultsFound)) {

                            for (int i = 0; i < docs.length(); i++) {
                                JSONObject c = null;
                                c = docs.getJSONObject(i);
                                String regNo = null;
                                // Multi-valued fields arrive as JSON arrays, and each of these
                                // loops keeps the last element. So regNo ["A1","A2"] yields A2,
                                // and an empty array leaves null.
                                JSONArray regNoarray = new JSONArray(c.getString("regNo"));

                                for (int j = 0; j < regNoarray.length(); j++) {

                                    regNo = regNoarray.getString(j);
                                    Log.d("regNo", regNo);
                                }


                                String category = null;

                                summary = c.getString("summary_s");

                                color_code = c.getString("color_code_s").toString();



                                // Role values are only logged and do not go into the bean.
                                JSONArray Role = new JSONArray(c.getString("Role"));

                                for (int j = 0; j < Role.length(); j++) {



                                    Log.d("Role", Role.getString(j));
                                }
                                String img = null;
                                // img is optional. The other fields are read with getString, which
                                // throws if a field is missing, jumping to the catch and dropping
                                // the rest of the batch.
                                if (c.has("img")) {
                                    JSONArray image = new JSONArray(c.getString("img"));
                                    for (int j = 0; j < image.length(); j++) {
                                        img = image.getString(j);
                                        Log.d("Role", img);
                                    }
                                }

                                String name = c.getString("name");
                                String attendencesummary = "";
                                String mobile = null;
                                JSONArray mobilearray = new JSONArray(c.getString("mobile"));

                                for (int j2 = 0; j2 < mobilearray.length(); j2++) {

                                    mobile = mobilearray.getString(j2);
                                    Log.d("mobile", mobile);
                                }
                                String msgId = "";
                                String id = c.getString("id");
                                String created_date = null;
                                JSONArray created_datearray = new JSONArray(c.getString("created_date"));

                                for (int j2 = 0; j2 < created_datearray.length(); j2++) {

                                    created_date = created_datearray.getString(j2);
                                    Log.d("created_date", created_date);
                                }
                                String isDeleted = "";
                                String email = null;
                                JSONArray emailarray = new JSONArray(c.getString("email"));

                                for (int j2 = 0; j2 < emailarray.length(); j2++) {

                                    email = emailarray.getString(j2);
                                    Log.d("email", email);
                                }
                                boolean btn_check = false;
                                SearchStudentsMessageBean searchStudentsMessageBean = new SearchStudentsMessageBean(category, regNo, img, msgId, mobile, name, isDeleted, id, created_date, attendencesummary, email, btn_check, summary, "", color_code);


                                // Students whose id is already in Commons.studentsIdCheckboxlist
                                // are left out of the batch.
                                if (!Commons.studentsIdCheckboxlist.contains(id)) {
                                    fetched.add(searchStudentsMessageBean);
                                }


                            }
                        }
                    }
                    else
                    {
                        Log.d("endofthepagereached","endofthepagereached");
                        reachedtotheend=true;
                    }
                } catch (Exception e) {
                }

            }


            return null;

        }

        /**
         * Escapes each Solr query special character with a backslash, then percent-encodes the
         * result. For example, a-b becomes a\-b and then a%5C-b, since Uri.encode keeps the hyphen
         * but encodes the backslash. A null text returns an empty string.
         */
        private String toSolrTerm(String text) {
            if (text == null) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (char ch : text.toCharArray()) {
                if ("\\+-!():^[]\"{}~*?|&;/".indexOf(ch) >= 0) {
                    sb.append('\\');
                }
                sb.append(ch);
            }
            return Uri.encode(sb.toString());
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Clearing and adding both happen here on the UI thread, so the adapter never sees a
            // half-built list.
            if (clearList) {
                searchStudentsMessageBeanArrayList.clear();
            }
            searchStudentsMessageBeanArrayList.addAll(fetched);

            if (reachedtotheend) {

                progressBar.setVisibility(View.GONE);
                progressBar.setIndeterminate(false);

            } else {

                progressBar.setVisibility(View.GONE);
                progressBar.setIndeterminate(false);

            }
            searchStudentsMessageAdapter.notifyDataSetChanged();

        }

    }

}

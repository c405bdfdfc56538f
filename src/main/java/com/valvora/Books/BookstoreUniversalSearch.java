/*
 * Serves as a single search entry screen whose look and target depend on a mode string passed in
 * the starting intent. onCreate stores that mode in the static `value` and wires up the views, and
 * onResume lays out the screen for the mode. For "Books" it puts a SearchContentFragment in the
 * container under the toolbar; the other known modes show a custom search bar with a mode-specific
 * hint. A search submitted from the keyboard or the search icon goes to callActivities, which
 * checks connectivity and starts the matching result screen. recall maps the same mode to a
 * landing screen and sets shared Commons flags first.
 */
package com.valvora.Books;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.valvora.Books.adapter.BookstoreUniversalSearchAdapter;
import com.valvora.Books.bean.BookstoreUniversalSearchDO;
import com.valvora.Books.bean.TypeClickCheckBoxDO;
import com.valvora.Books.bookshome.HomeActivity;
import com.valvora.Books.fragment.SearchContentFragment;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.Commons;
import com.valvora.Books.util.Log;
import com.valvora.Books.util.SoapClass;

import java.util.ArrayList;
import java.util.List;

public class BookstoreUniversalSearch extends AppCompatActivity implements View.OnClickListener {

    String Universal_Url;
    String solrPath;
    RecyclerView recyclerView;
    public Toolbar toolbar;
    public FrameLayout searchContainer;
    public String universityid;
    ArrayList<BookstoreUniversalSearchDO> bookstore_universalSearch_doArrayList;
    BookstoreUniversalSearchAdapter myRecAdapter;
    LinearLayout searchLinear;
    ImageView backImg;
    ImageView clearImg;
    ImageView searchImg;
    EditText searchEdTxt;
    TextView titleTxt;
    String catName, catId, univName, univId;
    String TAG = getClass().getName();
    String data = "";
    String name, image_path, content_code, total_amt, purchase_type, publisherName, authorName, price, price_c, version, publisher_id, discount_percent, discount_price;
    private SoapClass soapClass;
    private String mResponse = "";

    List<TypeClickCheckBoxDO> TypeClickCheckBoxDOList = new ArrayList<>();

    /**
     * Static, so the text outlives this activity instance; nothing in this class writes to it.
     */
    private static String univsearchString = "";
    String searchStr = "";
    /**
     * Static mode string that every branch in onResume, callActivities and recall tests. Each
     * onCreate overwrites it, so the most recently created instance decides the mode for all of
     * them.
     */
    private static String value = "";
    /**
     * Stays "" unless the intent carries a "CHOICE" extra, and is read only when the mode is
     * "Books".
     */
    String choice = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.universal_search);
        // Base address read from stored preferences; with no stored "SolrPath" it is "", and the
        // query below becomes a relative path.
        solrPath = AELUtil.getPreference(getApplicationContext(), "SolrPath", "");
        Universal_Url = solrPath + "solr/ulektzbooks/select?q=(name:civil%20engineering)+OR+(authorName:civil%20engineering)+OR+(univName:civil%20engineering)+OR+(publisherName:civil%20engineering)+OR+(catName:civil%20engineering)+OR+(content_code:civil%20engineering)&wt=json&indent=true";
        // Global flag set on every creation of this screen, for code elsewhere that reads Commons.
        Commons.backpressed = true;
        //Getting intent new Strings
        Intent intent = getIntent();
        // Precondition: the intent must carry a "value" extra, because onResume calls
        // equalsIgnoreCase on it without a null check.
        value = intent.getStringExtra("value");
        if (intent.hasExtra("CHOICE")) {
            choice = intent.getStringExtra("CHOICE");
        }
        Log.i(TAG, "VALUE==>> " + value);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Turns on the toolbar's up arrow, which onOptionsItemSelected handles as
        // android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);//for back Arrow
        getSupportActionBar().setTitle("");

        searchContainer = (FrameLayout) findViewById(R.id.search_container);
        searchLinear = (LinearLayout) findViewById(R.id.search_linear);
        backImg = (ImageView) findViewById(R.id.back_img);
        clearImg = (ImageView) findViewById(R.id.clear_img);
        searchImg = (ImageView) findViewById(R.id.search_img);
        searchEdTxt = (EditText) findViewById(R.id.search_edtxt);
        titleTxt = (TextView) findViewById(R.id.title_txt);

        backImg.setOnClickListener(this);
        clearImg.setOnClickListener(this);
        searchImg.setOnClickListener(this);

        // Size and colour are set in code, so they apply to the typed text and the hint whatever
        // the layout declares.
        searchEdTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        searchEdTxt.setTextColor(Color.parseColor("#007ee2"));
        searchEdTxt.setHintTextColor(Color.parseColor("#007ee2"));

        // Focuses the field at creation; together with the always-visible soft input mode set in
        // onResume, the keyboard opens ready for typing.
        searchEdTxt.requestFocus();

    }

    @Override
    public void onResume() {
        super.onResume();
        // The chain compares ignoring case, so "books" or "BOOKS" also match. A mode that matches
        // no branch leaves the layout as inflated, but callActivities still routes it to its
        // default branch.
        if (value.equalsIgnoreCase("Books")) {
            // replace rather than add, so returning to the screen swaps the fragment instead of
            // stacking a second one in the container.
            getSupportFragmentManager().beginTransaction().replace(R.id.search_container, SearchContentFragment.Instance(value, choice)).commit();
            searchLinear.setVisibility(View.GONE);
            toolbar.setVisibility(View.VISIBLE);
            titleTxt.setText("Search");
        } else if (value.equalsIgnoreCase("skills")) {
            // Every non-Books branch passes false, so hidefun hides the toolbar and container and
            // shows the search bar with the given hint.
            Boolean show = false;
            hidefun(show, "Search by skills");
        } else if (value.equalsIgnoreCase("videos")) {
            Boolean show = false;
            hidefun(show, "Search curated videos");
        } else if (value.equalsIgnoreCase("Ebooks")) {
            Boolean show = false;
            hidefun(show, "Search Books");
        } else if (value.equalsIgnoreCase("E_Videos_Search")) {
            Boolean show = false;
            hidefun(show, "Search Videos");
        } else if (value.equalsIgnoreCase("E_Others_Search")) {
            Boolean show = false;
            hidefun(show, "Search Other Books");
        } else if (value.equalsIgnoreCase("Dashboard")) {
            Boolean show = false;
            hidefun(show, "Search for Students..");
        } else if (value.equalsIgnoreCase("Recommended")) {
            Boolean show = false;
            hidefun(show, "Search recommended people");
        } else if (value.equalsIgnoreCase("Members")) {
            Boolean show = false;
            hidefun(show, "Search Members");
        }

        // TxtChanged event
        searchEdTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable arg0) {
                // Holds the raw, untrimmed text; the search icon click in onClick sends this value
                // as it is.
                searchStr = arg0.toString();
                Log.i(TAG, "GET SEARCHTXT==>> " + searchStr);

                // More than one character is needed to show the clear icon. For example, "a"
                // (length 1) keeps the search icon and "ab" (length 2) swaps in the clear icon.
                // Clearing the field brings the search icon back.
                if (searchStr.length() > 1) {
                    clearImg.setVisibility(View.VISIBLE);
                    searchImg.setVisibility(View.GONE);
                } else {
                    clearImg.setVisibility(View.GONE);
                    searchImg.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // Searchbar event...
        searchEdTxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles only the keyboard's search action. For any other action it returns
                // false, so the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Only a truly empty field gets the toast. A field of spaces is not empty, so
                    // it reaches the else branch, is trimmed to "" and is passed on as an empty
                    // query.
                    if (v.getText().toString().isEmpty() && v.getText().toString().equals("")) {
                        Toast.makeText(BookstoreUniversalSearch.this, "Enter the text to be searched.!!", Toast.LENGTH_SHORT).show();
                        // Returns true even when nothing is searched, so the keyboard action
                        // counts as handled.
                        return true;
                    } else {
                        searchStr = v.getText().toString().trim();
                        callActivities(searchStr);
                        return true;
                    }
                }
                return false;
            }
        });
        // Runs on every resume, so the keyboard is requested again each time the user comes back
        // to this screen.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                // Runs the back handling and then finish, so this screen closes even if back
                // handling left it open.
                onBackPressed();
                finish();
                break;
            case R.id.clear_img:
                // Setting "" fires afterTextChanged, which resets searchStr and shows the search
                // icon again.
                searchEdTxt.setText("");
                break;
            case R.id.search_img:
                // Uses the last text the watcher saw. Unlike the keyboard path there is no trim
                // and no empty check here.
                callActivities(searchStr);
                break;
        }
    }

    /**
     * Chooses the result screen by mode, comparing without case. Every branch first checks
     * Common.isOnline and shows the same toast when offline, so nothing starts without a
     * connection. Modes with no branch of their own, "Books" among them, fall through to the
     * default branch.
     */
    private void callActivities(String str) {
        if (value.equalsIgnoreCase("skills")) {
            if (Common.isOnline(getApplicationContext())) {
                Intent i = new Intent(BookstoreUniversalSearch.this, SkillSearchActivity.class);
                i.putExtra("skillsearchvalue", str);
                // Blank category extras, so the skill search runs on the text alone.
                i.putExtra("category_value", "");
                startActivity(i);
            } else {
                Toast.makeText(getApplicationContext(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
            }
        } else if (value.equalsIgnoreCase("videos")) {
            if (Common.isOnline(getApplicationContext())) {
                Intent i = new Intent(BookstoreUniversalSearch.this, OERSearchActivity.class);
                i.putExtra("oersearchvalue", str);
                i.putExtra("category_value", "");
                i.putExtra("category_name", "");
                startActivity(i);
            } else {
                Toast.makeText(getApplicationContext(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
            }
        } else if (value.equalsIgnoreCase("Ebooks")) {
            if (Common.isOnline(getApplicationContext())) {
                Intent i = new Intent(BookstoreUniversalSearch.this, EbooksFragmentSearch.class);
                i.putExtra("ebooksSearchValue", str);
                startActivity(i);
            } else {
                Toast.makeText(getApplicationContext(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
            }
        } else if (value.equalsIgnoreCase("E_Videos_Search")) {
            if (Common.isOnline(getApplicationContext())) {
                Intent i = new Intent(BookstoreUniversalSearch.this, VideosFragmentSearch.class);
                i.putExtra("videosSearchValue", str);
                startActivity(i);
            } else {
                Toast.makeText(getApplicationContext(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
            }
        } else if (value.equalsIgnoreCase("E_Others_Search")) {
            if (Common.isOnline(getApplicationContext())) {
                Intent i = new Intent(BookstoreUniversalSearch.this, OthersFragmentSearch.class);
                i.putExtra("othersSearchValue", str);
                startActivity(i);
            } else {
                Toast.makeText(getApplicationContext(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
            }
        } else if (value.equalsIgnoreCase("Dashboard")) {
            if (Common.isOnline(getApplicationContext())) {
                Intent i = new Intent(BookstoreUniversalSearch.this, StudentsFragmentSearch.class);
                i.putExtra("DashboardSearchValue", str);
                // Dashboard and Members open the same screen with the same extra key; only
                // Dashboard sets this global flag, so the target can tell the two modes apart.
                Commons.searchClicked = true;
                startActivity(i);
            } else {
                Toast.makeText(getApplicationContext(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
            }
        } else if (value.equalsIgnoreCase("Members")) {
            if (Common.isOnline(getApplicationContext())) {
                Intent i = new Intent(BookstoreUniversalSearch.this, StudentsFragmentSearch.class);
                i.putExtra("DashboardSearchValue", str);
                startActivity(i);
            } else {
                Toast.makeText(getApplicationContext(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
            }
        } else if (value.equalsIgnoreCase("Recommended")) {
            if (Common.isOnline(getApplicationContext())) {
                // The query and search type also go into Commons statics, so code that reads them
                // there sees the values along with the intent extras.
                Commons.Recommend_search_val = str;
                Commons.Search_type = "Recommend";
                Intent i = new Intent(BookstoreUniversalSearch.this, Search_recommend.class);
                i.putExtra("type", str);
                i.putExtra("VALUE", "Recommended");
                startActivity(i);
                // Only this mode finishes after starting its target, so back from the
                // recommendation results skips this screen. The other modes leave it on the back
                // stack.
                finish();
            } else {
                Toast.makeText(getApplicationContext(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
            }
        } else {
            if (Common.isOnline(getApplicationContext())) {
                // Default route for "Books" and any mode without its own branch. The text goes
                // both in the "univ_name" extra and in Commons.SearchText.
                Intent i = new Intent(BookstoreUniversalSearch.this, BookstoreUniversalSearchClick.class);
                i.putExtra("dummy", "dummy");
                i.putExtra("univ_name", str);
                Commons.SearchText = str;
                startActivity(i);
            } else {
                Toast.makeText(getApplicationContext(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * true shows the toolbar and fragment container and hides the custom bar; false does the
     * reverse and sets the hint. Only false is passed from the code shown, and the hint text
     * changes only in the false case.
     */
    private void hidefun(Boolean show, String searchstr) {
        if (show) {
            toolbar.setVisibility(View.VISIBLE);
            searchContainer.setVisibility(View.VISIBLE);
            searchLinear.setVisibility(View.GONE);
        } else {
            toolbar.setVisibility(View.GONE);
            searchContainer.setVisibility(View.GONE);
            searchLinear.setVisibility(View.VISIBLE);
            searchEdTxt.setHint(searchstr);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow is consumed here; other items go to the superclass.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Public, so other code can send the user back to a landing screen chosen by mode. It sets the
     * two Commons flags before any navigation, so even the default branch, which only finishes,
     * leaves them set.
     */
    public void recall() {
        Commons.bookstorebackpressed = true;
        Commons.calledfromoncreate = false;
        // Compares against "skill", so the "skills" mode used elsewhere in this class does not
        // take this branch and reaches the final finish instead.
        if (value.equalsIgnoreCase("skill")) {
            startActivity(new Intent(BookstoreUniversalSearch.this, Skills_MainActivity.class));
            finish();
        } else if (value.equalsIgnoreCase("videos")) {
            startActivity(new Intent(BookstoreUniversalSearch.this, OERMainActivity.class));
            finish();
        } else if (value.equalsIgnoreCase("Books")) {
            Intent intent = new Intent(BookstoreUniversalSearch.this, BookStore.class);
            intent.putExtra("types", "");
            startActivity(intent);
            finish();
        } else if (value.equalsIgnoreCase("Dashboard")) {
            startActivity(new Intent(BookstoreUniversalSearch.this, HomeActivity.class));
            finish();
        } else if (value.equalsIgnoreCase("Members")) {
            Intent intent = new Intent(BookstoreUniversalSearch.this, Members.class);
            // The flag is set before the start, and this branch does not call finish, so this
            // screen stays under Members on the back stack.
            Commons.membersClicked = true;
            startActivity(intent);
        } else if (value.equalsIgnoreCase("Recommended")) {
            Intent intent = new Intent(BookstoreUniversalSearch.this, FullConnectionsList.class);
            intent.putExtra("type", "Recommended");
            startActivity(intent);
            finish();
        } else {
            // A mode with no landing screen here just closes the activity.
            finish();
        }
    }

}

/*
 * Shows a paged list of job or internship listings, chosen by the "value" intent extra, with a
 * left expandable account menu and a right app menu on the same screen. Listings come from an XML
 * search endpoint: each DownloadJSON task reads one page of <result> elements off the main thread,
 * and its onPostExecute merges them into menuItems, which a SimpleAdapter displays. The first page
 * replaces the list and later pages append to it. URL, start_value and end_value are shared by
 * onCreate, the scroll listener and onRefresh, and each of them rewrites the query before starting
 * a new task. Picks in either drawer go through redirect or a label switch to other screens, and
 * most of these require a stored UserId above zero.
 */
package com.valvora.Books;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.squareup.picasso.Picasso;
import com.valvora.Books.bookshome.HomeActivity;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.Common_Preference;
import com.valvora.Books.util.Commons;
import com.valvora.Books.util.RoundedImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Implements OnClickListener only for the left-menu button, ivBack, and OnRefreshListener for
 * pull-to-refresh; onCreate registers both on their views.
 */
public class JobMainActivity extends AppCompatActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener{
/**
 * Search request for the next page to load. It is built from the page mode, the stored user_city
 * and the start/limit pair, and each DownloadJSON reads it when its worker runs.
 */
String URL ;
	String URL1 ;
	/**
	 * Holds the stored InstId preference, read once in onCreate.
	 */
	String h1 = "" ;
	/**
	 * Tag names looked up in the search response. Each <results> element wraps <result> elements,
	 * and the child tags jobtitle, company, city, snippet and url become the map keys and the
	 * SimpleAdapter columns.
	 */
	static final String KEY_TITLE = "results";
	static final String KEY_TITLE1 = "result";
	static final String KEY_JOBTITLE = "jobtitle";
	static final String KEY_COMPANY = "company";
	static final String KEY_CITY = "city";
	/**
	 * Maps to the snippet tag. DownloadJSON prefixes its text with "Skills:" and the adapter shows
	 * it in R.id.skills.
	 */
	static final String KEY_STATE = "snippet";
	/**
	 * The listing link, bound to R.id.url in each row; the item click listener reads it back as
	 * text to open the listing.
	 */
	static final String KEY_URL = "url";
	private ProgressDialog mProgressDialog;
	CustomFullLengthListView lv;
	private ListView rightDrawerListView;
	ImageView back,jobs_banner,job_no_log_ban;
	EditText search;
	TextView title;
	TextView tool_title,no_job,job_list;
	TextView job_no_title,job_no_desc;
	Button job_n_login,job_n_reg,job_n_inter;
	private ImageView menuRight;
	private DrawerLayout drawer;
	String url = "";
	String result;
	File dir;
	String xml ;
	/**
	 * Listings shown by the SimpleAdapter. They change only in DownloadJSON.onPostExecute on the
	 * main thread, which clears them for a first page and appends to them for later pages.
	 */
	ArrayList<HashMap<String, String>> menuItems;
	/**
	 * Created once, when the first load completes, and only notified afterwards; while it is null,
	 * isfirst stays true.
	 */
	BaseAdapter adapter;
	NestedScrollView nest;
	/**
	 * Page mode from the intent extra. "jobs", in any case, selects the job query, texts and
	 * banners; any other value selects the internship ones. It is dereferenced at once in
	 * onCreate, so the extra must be present.
	 */
	String value = "";
	/**
	 * The stored user_city, placed as is into the l= parameter of every query.
	 */
	String loc_val = "";
	private TextView menu_profile_name,menu_profile_hlines;
	private RoundedImageView menu_profile_image;
	private RelativeLayout profile_layout,dash_menu_wallet,dash_menu_order;

	private Apps_apdater aps_adap;
	/**
	 * Right-drawer labels in display order. Row 0 is an empty label, which Apps_apdater draws as
	 * the header row.
	 */
	private ArrayList<String> aps_list = new ArrayList<String>();
	/**
	 * Left-menu group labels and the child labels under each one. menuListData replaces both
	 * objects, and MenuAdapter reads these fields rather than its constructor arguments, so a
	 * rebuild shows after notifyDataSetChanged.
	 */
	private List<String> listDataHeader = new ArrayList<String>();
	private HashMap<String, List<String>> listDataChild = new HashMap<String, List<String>>();
	/**
	 * Set when the right menu button toggles the drawer and cleared by the first row tap after
	 * that, so a right-drawer row acts at most once per button press.
	 */
	private boolean category_click = false;
	/**
	 * Set before each programmatic expandGroup so the expand listener leaves the other groups
	 * open. The listener clears it on the expand it lets through.
	 */
	private boolean menu_click = false;
	/**
	 * Drawable ids keyed by menu label, shared by both drawers' adapters. A label without an entry
	 * gets no icon load in the menu adapter.
	 */
	private HashMap<String, Integer> menu_icons;
	/**
	 * Subtitle for each right-drawer label, shown under the name by Apps_apdater.
	 */
	private HashMap<String, String> menu_description;
	private ExpandableListView lvMenu;
	private MenuAdapter menu_adapter;
	/**
	 * Posts the 15-second timeout for the current load.
	 */
	private Handler book_sync_handler;
	private SwipeRefreshLayout swipeRefreshLayout;
	RelativeLayout ivback_rel,job_no_login;
	private boolean logoutclicked;
	/**
	 * Last e-test response from functions(), written to general.json before ETestActivity opens.
	 * It stays at its previous value, empty at first, when role_user is neither "4" nor "3".
	 */
	String mResponse = "";
	String share_msg = "";


	static final String type = "type";
	/**
	 * Most recent listing task. The scroll listener checks its status so scrolling starts at most
	 * one page load at a time, and the timeout checks it too.
	 */
	DownloadJSON SyncBooks = null;
	/**
	 * True until the first load completes; it tells onPostExecute to build and attach the adapter
	 * instead of notifying it.
	 */
	Boolean isfirst = false;
	int preLast = 0;
	/**
	 * Current page window, sent as start= and limit=. It begins at 1 and 50, and the scroll
	 * listener raises both for each new page.
	 */
	int start_value = 1;
	int end_value = 50;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set No Title Bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Keeps the keyboard hidden on entry even though the screen has an EditText. The search
		// box here only opens JobSearchActivity and is not typed into.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.job_listview);
		// Directory for cached e-test data; the My Tests menu item creates it and writes
		// general.json into it.
		dir = new File(AELUtil.getStoragePathEtest(this));
		value = getIntent().getStringExtra("value");
		loc_val = AELUtil.getPreference(getApplicationContext(), "user_city","");
		if(value.equalsIgnoreCase("jobs")) {
			// The jobs query searches "fresher" near the stored city, starting at row start_value
			// with limit end_value; the internship branch differs only in q. The scroll listener
			// rebuilds the same string for later pages, so a change to the query has to be made in
			// all four places.
			URL = LektzService.BASE_URL + "ads/apisearch?publisher=YOUR_PUBLISHER_ID&q=fresher&l=" + loc_val + "&sort=&radius=&st=&jt=&start=" + start_value + "&limit=" + end_value + "&fromage=&filter=&latlong=1&co=india&chnl=&v=2&userip=203.0.113.4&useragent=Mozilla//4.0(Firefox)";
		}
		else{
			URL = LektzService.BASE_URL + "ads/apisearch?publisher=YOUR_PUBLISHER_ID&q=internship&l=" + loc_val + "&sort=&radius=&st=&jt=&start=" + start_value + "&limit=" + end_value + "&fromage=&filter=&latlong=1&co=india&chnl=&v=2&userip=203.0.113.4&useragent=Mozilla//4.0(Firefox)";
		}
		// Marks that no adapter exists yet; the first onPostExecute creates it.
		isfirst = true;

		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);

		// Set the color scheme of the SwipeRefreshLayout
		swipeRefreshLayout.setColorSchemeResources(R.color.app_colour);

		// Set the onRefresh listener for the SwipeRefreshLayout
		swipeRefreshLayout.setOnRefreshListener(this);

		// The first load is posted, so it runs after onCreate has returned and lv, nest and the
		// other views below are assigned. onPostExecute needs lv, and the scroll listener reads
		// SyncBooks.
		swipeRefreshLayout.post(new Runnable() {
			@Override
			public void run() {
				swipeRefreshLayout.setRefreshing(true);
				SyncBooks = new DownloadJSON();
				book_sync_handler = new Handler();
				// Timeout: after 15000 ms, if the task is still running, its onCancelled is called
				// directly, which only stops the spinner. The task itself is not cancelled, so a
				// late response still reaches onPostExecute and fills the list.
				book_sync_handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						if (SyncBooks.getStatus() == AsyncTask.Status.RUNNING) {
							SyncBooks.onCancelled();
						}
					}
				}, 15000);
				// Executed after the timeout is posted, so the timer counts from the start of the
				// load.
				SyncBooks.execute();
			}
		});
		lvMenu = (ExpandableListView) findViewById(R.id.lvMenu);

		ivback_rel = (RelativeLayout) findViewById(R.id.ivback_rel);
		tool_title = (TextView) findViewById(R.id.tool_title);
		search = (EditText) findViewById(R.id.skillsearch);
		jobs_banner = (ImageView) findViewById(R.id.jobs_banner);
		job_no_log_ban = (ImageView) findViewById(R.id.job_no_log_ban);
		back = (ImageView) findViewById(R.id.ivBack);
		title = (TextView) findViewById(R.id.tvTitle);
		no_job = (TextView) findViewById(R.id.no_job);
		job_list = (TextView) findViewById(R.id.job_list);

		job_no_title = (TextView) findViewById(R.id.job_no_title);
		job_no_desc = (TextView) findViewById(R.id.job_no_desc);
		job_n_login = (Button) findViewById(R.id.job_n_login);
		job_n_reg  = (Button) findViewById(R.id.job_n_reg);
		job_n_inter  = (Button) findViewById(R.id.job_n_inter);
		job_no_login = (RelativeLayout) findViewById(R.id.job_no_login);
		// The plain title is hidden; onResume shows the underlined tool_title instead.
		title.setVisibility(View.GONE);
		if(value.equalsIgnoreCase("jobs")){
			jobs_banner.setBackgroundResource(R.drawable.jobs_banner);
			search.setHint("Search Jobs");
			job_list.setText("List of Jobs");
		}
		else{
			jobs_banner.setBackgroundResource(R.drawable.internship_banner);
			search.setHint("Search Internships");
			job_list.setText("List of Internships");
			// Only the internship banner responds to taps; it opens an external form in a browser
			// through ACTION_VIEW.
			jobs_banner.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					url = "https://docs.google.com/forms/d/YOUR_FORM_ID/viewform?edit_requested=true";
					Uri uriUrl = Uri.parse(url);
					Intent btn_redirect = new Intent(Intent.ACTION_VIEW, uriUrl);
					startActivity(btn_redirect);
				}
			});
		}
		back.setOnClickListener(this);
		h1 = AELUtil.getPreference(getApplicationContext(), "InstId", "");
		// Order matters. menuListData fills the lists and menu_icons, initUI finds drawer,
		// menuRight and the right list, and uiActions then builds both adapters and their
		// listeners on those. Calling uiActions before initUI would reach null views.
		menuListData();
		initUI();
		uiActions();
		// The search box acts as a button: a tap opens JobSearchActivity with the same page mode
		// instead of filtering this list.
		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(JobMainActivity.this,
						JobSearchActivity.class);
				it.putExtra("value", value);
				startActivity(it);
			}
		});
		menuItems = new ArrayList<HashMap<String, String>>();
		// A full-length list inside NestedScrollView. Scrolling belongs to nest, so paging depends
		// on nest's scroll position, not the list's.
		lv = (CustomFullLengthListView) findViewById(R.id.listview);
		nest = (NestedScrollView) findViewById(R.id.main_scroll_view);


		// Load the next page of results when scrolled to the bottom
		nest.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
			// The bottom is reached when scrollY equals the content height minus the viewport
			// height. While SyncBooks is still running, further bottom hits are ignored.
			@Override
			public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
				// the next page only once the last load (the first, a refresh or a page) has finished
				if(scrollY == ( v.getChildAt( 0 ).getMeasuredHeight() - v.getMeasuredHeight() ) && SyncBooks.getStatus() != AsyncTask.Status.RUNNING) {
					// Advances the window: from start 1 and limit 50 the next request is start 51
					// and limit 100, then 101 and 150. Each new DownloadJSON captures start_value
					// when it is constructed, so its onPostExecute appends instead of clearing.
					start_value = end_value + 1;
					end_value = end_value + 50;
					if(value.equalsIgnoreCase("jobs")) {
						URL = LektzService.BASE_URL + "ads/apisearch?publisher=YOUR_PUBLISHER_ID&q=fresher&l=" +loc_val + "&sort=&radius=&st=&jt=&start=" + start_value + "&limit=" + end_value + "&fromage=&filter=&latlong=1&co=india&chnl=&v=2&userip=203.0.113.4&useragent=Mozilla//4.0(Firefox)";
					}
					else
					{
						URL = LektzService.BASE_URL + "ads/apisearch?publisher=YOUR_PUBLISHER_ID&q=internship&l=" + loc_val + "&sort=&radius=&st=&jt=&start=" + start_value + "&limit=" + end_value + "&fromage=&filter=&latlong=1&co=india&chnl=&v=2&userip=203.0.113.4&useragent=Mozilla//4.0(Firefox)";
					}
					SyncBooks = new DownloadJSON();
					SyncBooks.execute();
				}
			}
		});
		// Capture ListView item click
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
			                        int position, long id) {
				// The link is read back from the row's url TextView, which the SimpleAdapter fills
				// from KEY_URL, and is passed to SkillJobsWebview.
				TextView url_string = (TextView) view.findViewById(R.id.url);
				url = url_string.getText().toString();

				Intent in = new Intent(getApplicationContext(),
						SkillJobsWebview.class);
				in.putExtra("url", url);
				in.putExtra("type", "");
				startActivity(in);

			}
		});

	}



	/**
	 * Handles only the left-menu button; any other id falls to default and does nothing.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {

			case R.id.ivBack:
				// Toggles the left drawer. Opening it first refreshes the menu data and the
				// profile header, then expands all four groups.
				if (drawer.isDrawerOpen(Gravity.START)) {
					drawer.closeDrawer(Gravity.START);
				} else {
					menu_refresh();
					drawer.openDrawer(Gravity.START);
					// menu_click is set before every expandGroup because the expand listener
					// clears it each time. Without it, the listener would collapse the previously
					// expanded group and only group 3 would stay open.
					menu_click = true;
					lvMenu.expandGroup(0);
					menu_click = true;
					lvMenu.expandGroup(1);
					menu_click = true;
					lvMenu.expandGroup(2);
					menu_click = true;
					lvMenu.expandGroup(3);
					// Redraws groups and children so the lists rebuilt by menu_refresh show.
					menu_adapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
		}
	}
	/**
	 * Maps a menu label to a screen. Labels in the if-chain are matched ignoring case, and most
	 * send a logged-out user (UserId below 1) to LoginActivity with Common.store_select set to
	 * "Profile". A label not matched there reaches the trailing checks in order: login, the
	 * pending-approval dialog, and a missing institution_name. Only after all three does the
	 * exact-case switch run.
	 */
	public void redirect(String side_menu_selected_item) {

		if (side_menu_selected_item.equalsIgnoreCase("Help")) {

			Intent it_redirect = new Intent(JobMainActivity.this,
					HelpActivity.class);
			startActivity(it_redirect);

		} else if (side_menu_selected_item.equalsIgnoreCase("About")) {
			Intent it_redirect = new Intent(JobMainActivity.this,
					AboutUs.class);
			startActivity(it_redirect);
		}
		else if (side_menu_selected_item.equalsIgnoreCase("My Calendar")) {
			if(AELUtil.getPreference(JobMainActivity.this, "UserId", 0) < 1){
				Common.store_select="Profile";
				Intent it_redirect = new Intent(JobMainActivity.this,
						LoginActivity.class);
				startActivity(it_redirect);
			}
			else{
			Intent it_redirect = new Intent(JobMainActivity.this,
					calendarfacultyall.class);
			startActivity(it_redirect);
			}
		}
		else if(side_menu_selected_item.equalsIgnoreCase("My Videos")){
			if(AELUtil.getPreference(JobMainActivity.this, "UserId", 0) < 1){
				Common.store_select="Profile";
				Intent it_redirect = new Intent(JobMainActivity.this,
						LoginActivity.class);
				startActivity(it_redirect);
			}
			else{
				Intent it_redirect = new Intent(JobMainActivity.this,
						VideoCampus.class);
				startActivity(it_redirect);
			}

		}
		else if(side_menu_selected_item.equalsIgnoreCase("Notifications")){
			if(AELUtil.getPreference(JobMainActivity.this,"UserId", 0) < 1){
				Common.store_select="Profile";
				Intent it_redirect = new Intent(JobMainActivity.this,
						LoginActivity.class);
				startActivity(it_redirect);
			}
			else{
				// Clears the shared personal_login flag and sets mess_sync before
				// MessageFragmentMain opens.
				Common.personal_login = false;
				Common.mess_sync = true;
				Intent it_redirect = new Intent(JobMainActivity.this,MessageFragmentMain.class);
			  	startActivity(it_redirect);
			}
		}
		else if(side_menu_selected_item.equalsIgnoreCase("My Profile")){
			if(AELUtil.getPreference(JobMainActivity.this, "UserId",0) < 1){
				Common.store_select="Profile";
				Intent it_redirect = new Intent(JobMainActivity.this,
						LoginActivity.class);
				startActivity(it_redirect);
			}
			else{
				Intent it_redirect = new Intent(JobMainActivity.this,
						ProfileActivity.class);
				startActivity(it_redirect);
			}
		}
		else if(side_menu_selected_item.equalsIgnoreCase("Aptitude Score")){
			if(AELUtil.getPreference(JobMainActivity.this, "UserId",0) < 1){
				Common.store_select="Profile";
				Intent it_redirect = new Intent(JobMainActivity.this,
						LoginActivity.class);
				startActivity(it_redirect);
			} else{
				// Score screens need a connection; offline, a toast is shown and nothing opens.
				if(Common.isOnline(this)){
					Intent it_redirect = new Intent(JobMainActivity.this,
							AptitudeActivity.class);
					it_redirect.putExtra("type","Apt");
					startActivity(it_redirect);
				} else{
					Toast.makeText(getApplicationContext(),
							"No Internet found. Check your connection or try again",
							Toast.LENGTH_SHORT).show();
				}
			}
		} else if(side_menu_selected_item.equalsIgnoreCase("Verbal Ability Score")){
			if(AELUtil.getPreference(JobMainActivity.this, "UserId",0) < 1){
				Common.store_select="Profile";
				Intent it_redirect = new Intent(JobMainActivity.this,
						LoginActivity.class);
				startActivity(it_redirect);
			} else{
				if(Common.isOnline(this)){
					Intent it_redirect = new Intent(JobMainActivity.this,
							AptitudeActivity.class);
					it_redirect.putExtra("type","Lang");
					startActivity(it_redirect);
				} else{
					Toast.makeText(getApplicationContext(),
							"No Internet found. Check your connection or try again",
							Toast.LENGTH_SHORT).show();
				}
			}
		} else if(side_menu_selected_item.equalsIgnoreCase("Skills Courses")){
			if(AELUtil.getPreference(JobMainActivity.this, "UserId", 0) < 1){
				Common.store_select="Profile";
				Intent it_redirect = new Intent(JobMainActivity.this,
						LoginActivity.class);
				startActivity(it_redirect);
			} else{
				// Passes empty_value "skill" and sets Common.assess_intent before
				// Skills_MainActivity opens.
				String test_mode = "skill";
				Intent li = new Intent(JobMainActivity.this,
						Skills_MainActivity.class);
				Common.assess_intent = true;
				li.putExtra("empty_value", test_mode);
				startActivity(li);
			}
		} else if(side_menu_selected_item.equalsIgnoreCase("Job Offers")){
			if(AELUtil.getPreference(JobMainActivity.this, "UserId", 0) < 1){
				Common.store_select="Profile";
				Intent it_redirect = new Intent(JobMainActivity.this,
						LoginActivity.class);
				startActivity(it_redirect);
			} else{
				// Opens a new JobMainActivity in jobs mode, even from a jobs page.
				String test_mode = "jobs";
				Intent li = new Intent(JobMainActivity.this,
						JobMainActivity.class);
				Common.assess_intent = true;
				li.putExtra("value", test_mode);
				startActivity(li);
			}
		} else if(side_menu_selected_item.equalsIgnoreCase("My Books")){
			if(AELUtil.getPreference(JobMainActivity.this, "UserId", 0) < 1){
				Common.store_select="Profile";
				Intent it_redirect = new Intent(JobMainActivity.this, LoginActivity.class);
				startActivity(it_redirect);
			} else{
				// Clears both shared flags before the books screen opens with an empty type.
				Common.personal_login = false;
				Common.assess_intent = false;
				Intent li = new Intent(JobMainActivity.this, MainActivity.class);
				li.putExtra("type","");
				startActivity(li);
			}
		} else if(side_menu_selected_item.equalsIgnoreCase("My Videos")){
			if(AELUtil.getPreference(JobMainActivity.this, "UserId", 0) < 1){
				Common.store_select="Profile";
				Intent it_redirect = new Intent(JobMainActivity.this,
						LoginActivity.class);
				startActivity(it_redirect);
			} else{
				Intent li = new Intent(JobMainActivity.this,
						OERMainActivity.class);
				Common.assess_intent = true;
				startActivity(li);
			}
		} else if (side_menu_selected_item.equalsIgnoreCase("My Books")) {
			if(AELUtil.getPreference(JobMainActivity.this, "UserId", 0) < 1){
				Common.store_select="Profile";
				Intent it_redirect = new Intent(JobMainActivity.this,
						LoginActivity.class);
				startActivity(it_redirect);
			}
			else {
				Intent li = new Intent(JobMainActivity.this,
						MainActivity.class);
				li.putExtra("type", "");
				startActivity(li);
			}
		}
		else if (side_menu_selected_item.equalsIgnoreCase("Institution_Library")) {
			if(AELUtil.getPreference(JobMainActivity.this, "UserId", 0) < 1){
				Common.store_select="Profile";
				Intent it_redirect = new Intent(JobMainActivity.this,
						LoginActivity.class);
				startActivity(it_redirect);
			}
			else if(AELUtil.getPreference(JobMainActivity.this, "InstId", "").equals(""))
			{
				Intent it_redirect = new Intent(JobMainActivity.this,
						JoinInstSelectCategory.class);
				Common.roldID = "";
				startActivity(it_redirect);
			}
			else {
				Intent li = new Intent(JobMainActivity.this,
						InstitutionLibrary.class);
				li.putExtra("values", "dashboard");
				startActivity(li);
			}
		}
		else if (side_menu_selected_item.equalsIgnoreCase("Account Settings")) {
			if(AELUtil.getPreference(JobMainActivity.this, "UserId", 0) < 1){
				Common.store_select="Profile";
				Intent it_redirect = new Intent(JobMainActivity.this,
						LoginActivity.class);
				startActivity(it_redirect);
			}
			else {
				Intent it_redirect = new Intent(JobMainActivity.this,
						AccountSettings.class);
				startActivity(it_redirect);
			}
		}
		else if (side_menu_selected_item.equalsIgnoreCase("My Shopping Cart")) {
			// Here the connection check comes before the login check, so an offline user gets the
			// toast even when logged out.
			if(Common.isOnline(this)){
				if(AELUtil.getPreference(JobMainActivity.this, "UserId", 0) < 1){
					Common.store_select="Profile";
					Intent it_redirect = new Intent(JobMainActivity.this,
							LoginActivity.class);
					startActivity(it_redirect);
				}
				else {
					Intent it_redirect = new Intent(JobMainActivity.this,
							CartActivity.class);
					startActivity(it_redirect);
				}
			} else{
				Toast.makeText(getApplicationContext(),
						"No Internet found. Check your connection or try again",
						Toast.LENGTH_SHORT).show();
			}
		}
		else if (side_menu_selected_item.equalsIgnoreCase("My Tests")) {
			if(AELUtil.getPreference(JobMainActivity.this, "UserId", 0) < 1){
				Common.store_select="Profile";
				Intent it_redirect = new Intent(JobMainActivity.this,
						LoginActivity.class);
				startActivity(it_redirect);
			}
			else {
				// Online: the e-test list is fetched on a worker thread, since functions() makes
				// blocking service calls, then cached, and ETestActivity is opened from the UI
				// thread. Offline: ETestActivity opens at once without a fetch.
				if(Common.isOnline(this)){
					try {
						// mkdirs returns false when the directory already exists, so the second
						// message also prints on every later visit.
						if (dir.mkdirs()) {
							System.out.println("Directory created");
						} else {
							System.out.println("Directory is not created");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					new Thread(new Runnable() {
						@Override
						public void run() {
							functions();
							// Cache the e-test response for the test screen
							try {
								// Deletes the old cache and writes mResponse in the platform
								// default charset. On an IOException the trace is printed and
								// ETestActivity still opens.
								new File(dir + "//general.json").delete();
								FileOutputStream stream = new FileOutputStream(dir + "//general.json");
								stream.write(mResponse.getBytes());
								stream.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Intent it_redirect = new Intent(JobMainActivity.this,
											ETestActivity.class);
									startActivity(it_redirect);
								}
							});
						}
					}).start();
				} else {
					Intent it_redirect = new Intent(JobMainActivity.this,
							ETestActivity.class);
					startActivity(it_redirect);
				}
			}
		}
		else if (side_menu_selected_item.equalsIgnoreCase("My Orders")) {
			if(Common.isOnline(this)){
				if(AELUtil.getPreference(JobMainActivity.this, "UserId", 0) < 1){
					Common.store_select="Profile";
					Intent it_redirect = new Intent(JobMainActivity.this,
							LoginActivity.class);
					startActivity(it_redirect);
				}
				else {
					Intent it_redirect = new Intent(JobMainActivity.this,
							OrderSummary.class);
					startActivity(it_redirect);
				}
			} else{
				Toast.makeText(getApplicationContext(),
						"No Internet found. Check your connection or try again",
						Toast.LENGTH_SHORT).show();
			}
		}
		else if (side_menu_selected_item.equalsIgnoreCase("My Connections")) {
			if(AELUtil.getPreference(JobMainActivity.this, "UserId", 0) < 1){
				Common.store_select="Profile";
				Intent it_redirect = new Intent(JobMainActivity.this,
						LoginActivity.class);
				startActivity(it_redirect);
			}
			else {
				Intent it_redirect = new Intent(getApplicationContext(),
						ConnectFullView.class);
				it_redirect.putExtra("type", "connections");
				startActivity(it_redirect);
			}
		}
		else if(AELUtil.getPreference(JobMainActivity.this, "UserId", 0) < 1){
			Common.store_select="Profile";
			Intent it_redirect = new Intent(JobMainActivity.this,
					LoginActivity.class);
			startActivity(it_redirect);
		}
		else if(Common_Preference.getis_user_waiting_for_approval(this)){
			final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
			alertDialogBuilder.setTitle("Alert");
			alertDialogBuilder
					.setMessage("Your College Admin need to approve your join. Please contact Lumora support")
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog,
										int id) {
									new join_inst_check().execute();
								}
							});
			alertDialogBuilder.show();
		}
		else if(AELUtil.getPreference(JobMainActivity.this, "institution_name", "").equals(""))
		{
			Intent it_redirect = new Intent(JobMainActivity.this,
					JoinInstSelectCategory.class);
			Common.roldID = "";
			startActivity(it_redirect);
		}
		else{
			// A case-sensitive match, unlike the chain above; an unknown label does nothing.
			switch (side_menu_selected_item) {
				case "Join": {
					Intent it_redirect = new Intent(JobMainActivity.this,
							JoinInstSelectCategory.class);
					Common.roldID = "";
					startActivity(it_redirect);
					break;
				}
				case "Institution Library": {
					if(AELUtil.getPreference(JobMainActivity.this, "UserId", 0) < 1){
						Common.store_select="Profile";
						Intent it_redirect = new Intent(JobMainActivity.this,
								LoginActivity.class);
						startActivity(it_redirect);
					}
					else if(AELUtil.getPreference(JobMainActivity.this, "institution_name", "").equals(""))
					{
						Intent it_redirect = new Intent(JobMainActivity.this,
								JoinInstSelectCategory.class);
						Common.roldID = "";
						startActivity(it_redirect);
					}
					else {
						Intent li = new Intent(JobMainActivity.this,
								InstitutionLibrary.class);
						li.putExtra("values", "dashboard");
						startActivity(li);
					}
					break;
				}
				case "My Books": {
					Common.personal_login = false;
					Common.assess_intent = false;
					Intent li = new Intent(JobMainActivity.this, MainActivity.class);
					li.putExtra("type", "");
					startActivity(li);
					break;
				}
				case "Settings":
					Intent it_redirect3 = new Intent(JobMainActivity.this,
							AccountSettings.class);
					startActivity(it_redirect3);
					break;
				case "Contact": {
					Intent it_redirect4 = new Intent(JobMainActivity.this,
							WeblinkActivity.class);
					// The link comes from the contact_us preference; an empty preference passes an
					// empty link.
					it_redirect4.putExtra("link", AELUtil.getPreference(JobMainActivity.this, "contact_us",""));
					startActivity(it_redirect4);
					break;
				}
				case "Books": {

					Common.personal_login = false;
					Common.assess_intent = false;
					Intent li = new Intent(JobMainActivity.this, MainActivity.class);
					li.putExtra("type", "");
					startActivity(li);
					break;
				}
				case "Videos": {
					// Videos, Skills and Jobs here set personal_login true, while Books and My
					// Books set it false.
					Common.personal_login = true;
					Intent li = new Intent(JobMainActivity.this, OERMainActivity.class);
					Common.assess_intent = true;
					startActivity(li);
					break;
				}

				case "Skills": {
					Common.personal_login = true;
					Intent li = new Intent(JobMainActivity.this,
							Skills_MainActivity.class);
					Common.assess_intent = true;
					startActivity(li);
					break;
				}
				case "Jobs": {
					Common.personal_login = true;
					Intent li = new Intent(JobMainActivity.this, JobMainActivity.class);
					li.putExtra("value", "jobs");
					Common.assess_intent = true;
					startActivity(li);
					break;
				}
				default:
					break;
			}
		}
	}


	/**
	 * Rebuilds the menu data and fills the left drawer's profile header. menu_profile_name and the
	 * other header views are assigned in MenuAdapter.getGroupView, so they point at the group row
	 * drawn last. If no row has been drawn yet they are null, and the outer catch ends the call
	 * before notifyDataSetChanged.
	 */
	public void menu_refresh() {
		try {

			menuListData();
			if (AELUtil.getPreference(JobMainActivity.this,
					"UserId", 0) > 0) {
				menu_profile_name.setText(AELUtil.getPreference(
						JobMainActivity.this, "user_name", ""));

				try {
					String headline = AELUtil.getPreference(
							getApplicationContext(), "profile_headline", "");
					// An empty headline falls back to a role label: register_role_id "4" or empty
					// gives Student, and any other value gives Educator.
					if (headline.equalsIgnoreCase("")) {
						if (AELUtil.getPreference(getApplicationContext(), "register_role_id", "").equals("4") || AELUtil.getPreference(getApplicationContext(), "register_role_id", "").equals("")) {
							menu_profile_hlines.setText("Student");
						} else {
							menu_profile_hlines.setText("Educator");
						}
					} else {
						menu_profile_hlines.setText(headline);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Loads the cached profile picture from app storage. If the file is missing or
				// unreadable, Picasso shows store_profile_icon.
				String imagepath = AELUtil.getStoragePathWithinApp(this) + "profile_image.jpg";
				final File mediaFile = new File(imagepath);
				Picasso.with(this).load(mediaFile).error(R.drawable.store_profile_icon).into(menu_profile_image);
			} else {
				menu_profile_name.setText("Welcome Lumora");
				menu_profile_hlines.setText("Login/Signup");
				Picasso.with(this).load(R.drawable.store_profile_icon)
						.error(R.drawable.store_profile_icon)
						.into(menu_profile_image);
			}
			menu_adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Builds fresh header, child, icon and description maps on each call and replaces the field
	 * objects. The headers are paired with child lists by position at the end, so header 0 holds
	 * My Profile and My Connections, header 1 the books items, header 2 the cart items, and header
	 * 3 Account Settings and Help. Child clicks route by the child's label, not its header.
	 */
	private void menuListData() {
		listDataHeader = new ArrayList<String>();
		listDataChild = new HashMap<String, List<String>>();
		menu_icons = new HashMap<String, Integer>();
		menu_description = new HashMap<String, String>();
		listDataHeader.add("My Connections");
		listDataHeader.add("My Profile");
		listDataHeader.add("My Books");
		listDataHeader.add("Settings");
		List<String> connect = new ArrayList<String>();
		connect.add("My Profile");
		connect.add("My Connections");
		List<String> books = new ArrayList<String>();
		books.add("My Books");
		books.add("My Videos");
		books.add("My Tests");
		books.add("My Calendar");
		books.add("Notifications");
		List<String> cart = new ArrayList<String>();
		cart.add("My Shopping Cart");
		cart.add("My Orders");
		List<String> settings = new ArrayList<String>();
		settings.add("Account Settings");
		settings.add("Help");

		// Subtitles for the right drawer; the "" entry covers its blank header row.
		menu_description.put("","");
		menu_description.put("Home","");
		menu_description.put("Connect","Connect with your peers and expert faculties worldwide");
		menu_description.put("Videos","Easy to understand curated quality videos from OERs");
		menu_description.put("Skills","Industry-required latest skill courses with certifications");
		menu_description.put("Preps","Prepare, self-assess and practice for various exams");
		menu_description.put("Interns","Find and apply for internships to gain industry experience");
		menu_description.put("Jobs","Find & apply for jobs specific to your academics & interests");
		menu_description.put("News","Latest Educational News and Articles");

		// Several labels are put twice, and HashMap keeps the later value. "Videos" ends on
		// drawer_videos, and every other repeated label gets the same id both times.
		menu_icons.put("Aptitude Score",R.drawable.dash_menu_aptitude);
		menu_icons.put("Verbal Ability Score",R.drawable.dash_menu_verbal);
		menu_icons.put("About",R.drawable.dash_menu_about);
		menu_icons.put("Contact",R.drawable.dash_menu_contact);
		menu_icons.put("Videos",R.drawable.dash_evideos);
		menu_icons.put("Skill Courses",R.drawable.dash_menu_skills);
		menu_icons.put("Job Offers",R.drawable.dash_menu_jobs);
		menu_icons.put("My College",R.drawable.dash_menu_campus);
		menu_icons.put("Books ",R.drawable.dash_books);
		menu_icons.put("Calendar",R.drawable.dash_menu_calendar);
		menu_icons.put("Messages",R.drawable.dash_menu_messages);
		menu_icons.put("Logout",R.drawable.menu_logout);
		menu_icons.put("Resume",R.drawable.dash_menu_resume);
		menu_icons.put("Aptitude Score",R.drawable.dash_menu_aptitude);
		menu_icons.put("Verbal Ability Score",R.drawable.dash_menu_verbal);
		menu_icons.put("About",R.drawable.dash_menu_about);
		menu_icons.put("Contact",R.drawable.dash_menu_contact);
		menu_icons.put("Profile",R.drawable.dash_menu_profile);
		menu_icons.put("Videos",R.drawable.drawer_videos);
		menu_icons.put("Skills Courses",R.drawable.dash_menu_skills);
		menu_icons.put("Skills",R.drawable.drawer_skills);
		menu_icons.put("Job Offers",R.drawable.dash_menu_jobs);
		menu_icons.put("Jobs",R.drawable.drawer_jobs);
		menu_icons.put("My College",R.drawable.dash_menu_campus);
		menu_icons.put("Bookstore",R.drawable.bookstore);
		menu_icons.put("My Books",R.drawable.dash_books);
		menu_icons.put("Account Settings",R.drawable.settings2_side_menu);
		menu_icons.put("Profile",R.drawable.dash_menu_profile);
		menu_icons.put("Help",R.drawable.menu_help);
		menu_icons.put("Logout",R.drawable.menu_logout);
		menu_icons.put("Campus",R.drawable.drawer_campus);
		menu_icons.put("Test Preps",R.drawable.testprep);
		menu_icons.put("Internships",R.drawable.internships);
		menu_icons.put("Interns",R.drawable.drawer_intern);
		menu_icons.put("Scholarships",R.drawable.scholarship);
		menu_icons.put("Connect",R.drawable.drawer_connect);
		menu_icons.put("Preps",R.drawable.drawer_preps);
		menu_icons.put("My Connections",R.drawable.my_connections);
		menu_icons.put("My Profile",R.drawable.dash_menu_profile);
		menu_icons.put("My Videos",R.drawable.dash_evideos);
		menu_icons.put("My Tests",R.drawable.e_test);
		menu_icons.put("My Calendar",R.drawable.dash_mleft_mycalander);
		menu_icons.put("Notifications",R.drawable.notification_color);
		menu_icons.put("My Shopping Cart",R.drawable.my_shopping_cart);
		menu_icons.put("My Orders",R.drawable.my_orders);
		menu_icons.put("Account Settings",R.drawable.settings2_side_menu);
		menu_icons.put("Help",R.drawable.menu_help);
		menu_icons.put("Home",R.drawable.home_right);
		menu_icons.put("News",R.drawable.home_news);

		// Children are keyed by header text, so header labels must stay unique; a repeated header
		// would share one child list.
		listDataChild.put(listDataHeader.get(0), connect);
		listDataChild.put(listDataHeader.get(1), books);
		listDataChild.put(listDataHeader.get(2), cart);
		listDataChild.put(listDataHeader.get(3), settings);
	}

	/**
	 * Appends the right-menu labels each time it runs. It is called once from onCreate, so the
	 * list holds nine rows.
	 */
	public void initUI(){
		aps_list.add("");
		aps_list.add("Home");
		aps_list.add("Connect");
		aps_list.add("Videos");
		aps_list.add("Skills");
		aps_list.add("Preps");
		aps_list.add("Interns");
		aps_list.add("Jobs");
		aps_list.add("News");
		drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		// Locked closed blocks edge swipes, while the openDrawer and closeDrawer calls in this
		// class still work.
		drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		menuRight = (ImageView) findViewById(R.id.ivMenu);
		rightDrawerListView = (ListView) findViewById(
				R.id.right_drawer_listview);
	}
	/**
	 * Wires both drawers. It needs initUI's views and menuListData's lists, and the MenuAdapter it
	 * creates keeps reading the activity's list fields.
	 */
	private void uiActions() {
		// Right side menu actions
		aps_adap = new Apps_apdater(getApplicationContext(), aps_list);
		rightDrawerListView.setAdapter(aps_adap);
		menuRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				category_click = true;
				TextView text_val = (TextView) findViewById(R.id.right_menu_supporttv);
				text_val.setText(Html.fromHtml("For any help or assistance, please contact <a href=\"https://www.books.example/\">support@books.example</a> "));
				// LinkMovementMethod makes the anchor in the HTML text respond to taps.
				text_val.setMovementMethod(LinkMovementMethod.getInstance());
				if (drawer.isDrawerOpen(Gravity.END)) {
					drawer.closeDrawer(Gravity.END);
				} else {
					drawer.openDrawer(Gravity.END);
				}
			}
		});
		rightDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
			                        int position, long id) {
				// Acts only on the first row tap after the menu button; later taps are ignored
				// until the button is pressed again.
				if (category_click) {
					category_click = false;
					String text_val = aps_list.get(position);

					switch (text_val) {
						case "Home":
							if(Common.isOnline(getApplicationContext())) {
								Common.ishomechecked = true;
								Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
								startActivity(intent);
							} else{
								Toast.makeText(getApplicationContext(),
										"No Internet found. Check your connection or try again",
										Toast.LENGTH_SHORT).show();
							}
							drawer.closeDrawer(Gravity.END);
							break;
						case "Videos":
							Common.personal_login = true;
							if(Common.isOnline(JobMainActivity.this)){
								Intent li = new Intent(JobMainActivity.this,
										OERMainActivity.class);
								startActivity(li);
							} else{
								Toast.makeText(getApplicationContext(),
										"No Internet found. Check your connection or try again",
										Toast.LENGTH_SHORT).show();
							}

							drawer.closeDrawer(Gravity.END);
							break;
						case "Skills":
							Common.personal_login = true;
							if(Common.isOnline(JobMainActivity.this)){
								Intent li = new Intent(JobMainActivity.this,
										Skills_MainActivity.class);
								startActivity(li);
							} else{
								Toast.makeText(getApplicationContext(),
										"No Internet found. Check your connection or try again",
										Toast.LENGTH_SHORT).show();
							}

							drawer.closeDrawer(Gravity.END);
							break;
						case "Preps":
							Common.personal_login = true;
							if(Common.isOnline(JobMainActivity.this)){
								Intent li = new Intent(JobMainActivity.this,
										PrepTest.class);
								startActivity(li);
							} else{
								Toast.makeText(getApplicationContext(),
										"No Internet found. Check your connection or try again",
										Toast.LENGTH_SHORT).show();
							}

							drawer.closeDrawer(Gravity.END);
							break;

						case "News":
							Common.personal_login = true;
							if(Common.isOnline(getApplicationContext())){
								Intent li = new Intent(getApplicationContext(),
										NewsActivity.class);
								startActivity(li);
							} else{
								Toast.makeText(getApplicationContext(),
										"No Internet found. Check your connection or try again",
										Toast.LENGTH_SHORT).show();
							}
							drawer.closeDrawer(Gravity.END);
							break;

						// On a jobs page, Interns opens a separate JobMainActivity in internship
						// mode; on an internship page it only closes the drawer.
						case "Interns":
							if(value.equalsIgnoreCase("jobs")) {
								if(Common.isOnline(JobMainActivity.this)){
									Common.personal_login = true;
									Intent li = new Intent(JobMainActivity.this,
											JobMainActivity.class);
									li.putExtra("value", "internship");
									Common.assess_intent = true;
									startActivity(li);
								} else{
									Toast.makeText(getApplicationContext(),
											"No Internet found. Check your connection or try again",
											Toast.LENGTH_SHORT).show();
								}
								drawer.closeDrawer(Gravity.END);
							}else
							{
								drawer.closeDrawer(Gravity.END);
							}
							break;

						// Opens HomeActivity with Common.is_login_redirect set to 2, without a
						// connection check.
						case "Connect":
							Common.is_login_redirect = 2;
							Intent intent0 = new Intent(getApplicationContext(), HomeActivity.class);
							startActivity(intent0);
							drawer.closeDrawer(Gravity.END);
							break;
						case "Jobs":
							Common.personal_login = true;
							// Already on the jobs page: only close the drawer. Otherwise a
							// jobs-mode instance opens.
							if(value.equalsIgnoreCase("jobs"))
							{
								drawer.closeDrawer(Gravity.END);
								break;
							}
							if(Common.isOnline(JobMainActivity.this)){
								Intent li = new Intent(JobMainActivity.this,
										JobMainActivity.class);
								li.putExtra("value","jobs");
								Common.assess_intent = true;
								startActivity(li);
							} else{
								Toast.makeText(getApplicationContext(),
										"No Internet found. Check your connection or try again",
										Toast.LENGTH_SHORT).show();
							}
							drawer.closeDrawer(Gravity.END);
							break;
						case "Campus":
							Common.join_tab = "yes";
							Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
							startActivity(intent);
							drawer.closeDrawer(Gravity.END);
							break;
						case "Books ":
							Common.join_tab = "yes";
							Intent intent2 = new Intent(getApplicationContext(), HomeActivity.class);
							startActivity(intent2);
							drawer.closeDrawer(Gravity.END);
							break;
						default:
							drawer.closeDrawer(Gravity.END);
							break;

					}

				}

			}
		});
		menu_adapter = new MenuAdapter(this, listDataHeader, listDataChild);
		// setting list adapter
		lvMenu.setAdapter(menu_adapter);
		lvMenu.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			// Index of the last expanded group, kept across expands; -1 before the first expand.
			int previousGroup = -1;

			@Override
			public void onGroupExpand(int groupPosition) {

				// Accordion rule: expanding a different group collapses the previous one, unless
				// menu_click was set for a programmatic expand, in which case the flag is consumed
				// here.
				if (groupPosition != previousGroup && !menu_click) {
					lvMenu.collapseGroup(previousGroup);
				} else {
					menu_click = false;
				}
				previousGroup = groupPosition;
			}

		});
		lvMenu.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
			                            int groupPosition, int childPosition, long id) {
				drawer.closeDrawer(Gravity.START);
				// Routes by child label, so moving a child to another group in menuListData keeps
				// its target.
				redirect(listDataChild.get(listDataHeader.get(groupPosition))
						.get(childPosition));
				return false;
			}
		});
		lvMenu.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
			                            int groupPosition, long id) {
				// While approval is pending, any group tap closes the drawer and shows the
				// approval dialog.
				if(Common_Preference.getis_user_waiting_for_approval(JobMainActivity.this)){
					drawer.closeDrawer(Gravity.START);
					final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(JobMainActivity.this);
					alertDialogBuilder.setTitle("Alert");
					alertDialogBuilder
							.setMessage("Your College Admin need to approve your join. Please contact Lumora support")
							.setPositiveButton(R.string.ok,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int id) {
											new join_inst_check().execute();
										}
									});
					alertDialogBuilder.show();
				}
				else if (listDataChild.get(
						listDataHeader.get(groupPosition)).size() < 1) {
					// Only a header without children acts as a link. Every header built by
					// menuListData has children, so header taps only expand or collapse.
					redirect(listDataHeader.get(groupPosition));
					drawer.closeDrawer(Gravity.START);
				}
				// Returning false lets ExpandableListView handle the expand or collapse itself.
				return false;
			}
		});
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh reloads the first page with the same 15-second spinner timeout as
		// onCreate.
		swipeRefreshLayout.setRefreshing(true);
		// a refresh reads the first page again
		URL = URL.replace("&start=" + start_value + "&limit=" + end_value, "&start=1&limit=50");
		// Reset after the replace, which needs the old values to find them in URL. After two extra
		// pages URL holds &start=101&limit=150, and the replace turns it into &start=1&limit=50.
		// The new task captures start 1 and so replaces the list.
		start_value = 1;
		end_value = 50;
		SyncBooks = new DownloadJSON();
		book_sync_handler = new Handler();
		book_sync_handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (SyncBooks.getStatus() == AsyncTask.Status.RUNNING) {
					SyncBooks.onCancelled();
				}
			}
		}, 15000);
		SyncBooks.execute();
	}

	// Downloads and parses the job listings XML

	private class DownloadJSON extends AsyncTask<Void, Void, Void> {
		// the first row this load asks for, and the listings it reads, handed to the list on the main thread
		private final int start = start_value;
		/**
		 * found is filled on the worker thread and added to menuItems only in onPostExecute, so
		 * the list behind the adapter changes on the main thread alone. read becomes true only if
		 * the fetch and the parse finish without an exception.
		 */
		private final ArrayList<HashMap<String, String>> found = new ArrayList<HashMap<String, String>>();
		private boolean read = false;

		/**
		 * Also called directly by the 15-second timeout, where it only stops the spinner.
		 */
		@Override
		protected void onCancelled() {
			swipeRefreshLayout.setRefreshing(false);
			super.onCancelled();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				XMLParser parser = new XMLParser();
				 // Uses the shared URL as it is when the worker runs; the raw response is kept in
				 // the activity's xml field.
				 xml = parser.getXmlFromUrl(URL); // getting XML
				Document doc = parser.getDomElement(xml); // getting DOM element
				NodeList nl = doc.getElementsByTagName(KEY_TITLE);
				// looping through all <results> nodes
				for (int i = 0; i < nl.getLength(); i++) {
					// Every <result> under every <results> adds one row, in document order.
					NodeList nl1 = ((Element) nl.item(i)).getElementsByTagName(KEY_TITLE1);
					for (int j = 0; j < nl1.getLength(); j++) {
						HashMap<String, String> map = new HashMap<String, String>();
						Element e = (Element) nl1.item(j);
						// adding each child node to HashMap key => value
						map.put(KEY_JOBTITLE, parser.getValue(e, KEY_JOBTITLE));
						map.put(KEY_COMPANY, parser.getValue(e, KEY_COMPANY));
						map.put(KEY_CITY, parser.getValue(e, KEY_CITY));
						map.put(KEY_STATE, "Skills:" + parser.getValue(e, KEY_STATE));
						map.put(KEY_URL, parser.getValue(e, KEY_URL));
						found.add(map);
					}
				}
				// Reached only when no exception was thrown. A failure partway leaves read false
				// but keeps any rows already added to found.
				read = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void args) {
			swipeRefreshLayout.setRefreshing(false);
			// the first page (the first load or a refresh) replaces the listings; a later page adds to them
			if (start == 1 && read)
				menuItems.clear();
			// A failed first-page load keeps the old rows, since clear needs read, and any partial
			// rows are still appended. For example, a refresh that parses 30 rows replaces the
			// list with those 30, and a following page of 50 makes it 80.
			menuItems.addAll(found);
			// The adapter is built once around menuItems itself, so later loads only need
			// notifyDataSetChanged.
			if(isfirst) {
				adapter = new SimpleAdapter(
						JobMainActivity.this, menuItems,
						R.layout.jobviewdetails, new String[]{KEY_JOBTITLE,
						KEY_COMPANY, KEY_CITY, KEY_STATE, KEY_URL}, new int[]{
						R.id.job_title, R.id.company_name,
						R.id.location, R.id.skills, R.id.url});
				lv.setAdapter(adapter);
				isfirst = false;
			}
			else
			{
				adapter.notifyDataSetChanged();
				// Scrolls the list toward row start_value, the first row number of the latest page
				// request.
				lv.smoothScrollToPosition(start_value);
			}

		}
	}


	public void no_internet_redirect() {

		// Opens NoInternetFragment as an activity.
		Intent no_net = new Intent(JobMainActivity.this,
				NoInternetFragment.class);
		startActivity(no_net);
	}

	@Override
	protected void onResume() {
		// Logged out: the list is hidden and a login prompt is shown. Its login button finishes
		// this screen, and the register button opens RegistrationActivity with the page mode. The
		// listing load started in onCreate still runs.
		if(AELUtil.getPreference(getApplicationContext(), "UserId", 0) < 1)
		{
			back.setVisibility(View.VISIBLE);
			job_n_login.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			job_n_reg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent it_redirect = new Intent(JobMainActivity.this,
							RegistrationActivity.class);
					it_redirect.putExtra("value",value);
					startActivity(it_redirect);
				}
			});
			swipeRefreshLayout.setVisibility(View.GONE);
			job_no_login.setVisibility(View.VISIBLE);
			title.setVisibility(View.GONE);
		}
		// Underlined toolbar title, "Jobs" or "Internship" by page mode; the initial text is
		// always replaced by one of the branches.
		SpannableString content = new SpannableString("Lumora");
		if(value.equalsIgnoreCase("jobs")){
			content = new SpannableString("Jobs");
			job_no_log_ban.setImageResource(R.drawable.jobs_banner);
			job_no_title.setText("Exclusively for fresh Graduates and Undergraduates");
			job_no_desc.setText("Get exciting job opportunities specific to your academics, interests and location");
		}
		else{
			content = new SpannableString("Internship");
			job_no_log_ban.setImageResource(R.drawable.internships_banner);
			// The extra button shows only on internship pages.
			job_n_inter.setVisibility(View.VISIBLE);
		}
		content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
		tool_title.setVisibility(View.VISIBLE);
		tool_title.setText(content);
		super.onResume();
	}


	@Override
	public void onBackPressed() {
		// Back always finishes this screen, even when a drawer is open.
		finish();
	}

	/**
	 * Adapter for the left expandable menu. It reads listDataHeader, listDataChild and menu_icons
	 * from the activity on every call, so rebuilding them in menuListData and then calling
	 * notifyDataSetChanged changes the menu.
	 */
	class MenuAdapter extends BaseExpandableListAdapter {

		private class ViewHolder {
			private RelativeLayout default_layout;
			private TextView tvMenuTitle;
			private ImageView ivMenuIcon,ivExpandIcon;
		}

		private Context _context;

		public MenuAdapter(Context context, List<String> listDataHeader,
		                   HashMap<String, List<String>> listChildData) {
			// Only the context is kept; the list arguments are not stored.
			this._context = context;
		}

		@Override
		public Object getChild(int groupPosition, int childPosititon) {
			return listDataChild.get(listDataHeader.get(groupPosition))
					.get(childPosititon);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public View getChildView(int groupPosition, final int childPosition,
		                         boolean isLastChild, View convertView, ViewGroup parent) {

			final String childText = (String) getChild(groupPosition,
					childPosition);

			// A row is inflated only when none is recycled; a recycled row keeps its earlier icon
			// and visibility unless a branch below resets them.
			if (convertView == null) {
				LayoutInflater infalInflater = (LayoutInflater) this._context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = infalInflater.inflate(
						R.layout.view_side_menu_item, null);
			}
			TextView title = (TextView) convertView.findViewById(R.id.chile_title);
			TextView count = (TextView) convertView.findViewById(R.id.tvnotifications);
			ImageView child_image = (ImageView) convertView.findViewById(R.id.child_icon);
			RelativeLayout child_layout = (RelativeLayout) convertView.findViewById(R.id.child_layout);
			RelativeLayout normal_layout = (RelativeLayout) convertView.findViewById(R.id.normal_layout);
			// Child rows show the child part of the shared layout and hide the group part.
			child_layout.setVisibility(View.VISIBLE);
			normal_layout.setVisibility(View.GONE);

			if(menu_icons.containsKey(getGroup(groupPosition))){
				Picasso.with(JobMainActivity.this).load(menu_icons.get(getChild(groupPosition,childPosition))).into(child_image);
			}
			// Icon by child label. A child without an entry keeps whatever image the reused row
			// had.
			if(menu_icons.containsKey(getChild(groupPosition,childPosition))){
				Picasso.with(JobMainActivity.this).load(menu_icons.get(getChild(groupPosition,childPosition))).into(child_image);
				child_image.setVisibility(View.VISIBLE);
			}
			title.setText(childText);
			count.setVisibility(View.GONE);
			// Badge counts from Commons apply to child positions 2, 4 and 6 of group 0; for any
			// other child the count stays hidden.
			if(groupPosition == 0) {
				if (childPosition == 2) {
					if (Commons.new_books_available) {
						count.setVisibility(View.VISIBLE);
						count.setText(Commons.book_count);
					} else{
						count.setVisibility(View.INVISIBLE);
					}
				}
				if (childPosition == 4) {
					if (Commons.new_etest_available) {
						count.setVisibility(View.VISIBLE);
						count.setText(Commons.etest_count);
					} else{
						count.setVisibility(View.INVISIBLE);
					}
				}
				if (childPosition == 6) {
					if (Commons.new_msgs_available) {
						count.setVisibility(View.VISIBLE);
						count.setText(Commons.msg_count);
					} else{
						count.setVisibility(View.INVISIBLE);
					}
				}

			}


			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return listDataChild.get(listDataHeader.get(groupPosition))
					.size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return listDataHeader.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return listDataHeader.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
		                         View convertView, ViewGroup parent) {
			ViewHolder holder;

			if (convertView == null) {
				// Group rows use the same layout as child rows. A ViewHolder keeps the looked-up
				// views in the row's tag so recycled rows skip findViewById.
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.view_side_menu_item,
						null);
				holder = new ViewHolder();
				holder.tvMenuTitle = (TextView) convertView
						.findViewById(R.id.tvMenuTitle);
				holder.default_layout = (RelativeLayout) convertView
						.findViewById(R.id.normal_layout);
				holder.ivMenuIcon = (ImageView) convertView
						.findViewById(R.id.ivMenuIcon);
				holder.ivExpandIcon = (ImageView) convertView
						.findViewById(R.id.expand_icon);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// These activity fields are reassigned on every group draw, so menu_refresh writes
			// into the header of the group row drawn most recently.
			profile_layout = (RelativeLayout) convertView.findViewById(R.id.profile_layout);
			menu_profile_image = (RoundedImageView) convertView.findViewById(R.id.ivprofileimage);
			menu_profile_name = (TextView) convertView.findViewById(R.id.ivprofilename);
			menu_profile_hlines = (TextView) convertView.findViewById(R.id.ivprofileheadline);
			dash_menu_wallet = (RelativeLayout) convertView.findViewById(R.id.dash_menu_wallet);
			dash_menu_order = (RelativeLayout) convertView.findViewById(R.id.dash_menu_order);

			dash_menu_wallet.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(AELUtil.getPreference(getApplicationContext(), "UserId", 0) < 1){
						Common.store_select = "Profile";
						Intent i = new Intent(getApplicationContext(), LoginActivity.class);
						startActivity(i);
					}
					else {
						Intent intent6 = new Intent(getApplicationContext(), MyWallet.class);
						startActivity(intent6);
					}
				}
			});

			dash_menu_order.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					drawer.closeDrawer(Gravity.START);
					// Shares an app invite through the chooser, with text built from
					// Commons.app_name and Commons.play_store_link.
					share_msg = "Hi, I am using "+ Commons.app_name +" App. It is interesting and useful. Download and check it out from "+Commons.play_store_link+"";
					Intent shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.setType("text/plain");
					shareIntent.putExtra(Intent.EXTRA_TITLE, "FREE MOBILE RECHARGE COUPONS");
					shareIntent.putExtra(Intent.EXTRA_TEXT, share_msg);
					startActivity(Intent.createChooser(shareIntent, ""));
				}
			});

			profile_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(AELUtil.getPreference(JobMainActivity.this, "UserId", 0) < 1){
						Common.store_select="Profile";
						Intent it_redirect = new Intent(JobMainActivity.this,
								LoginActivity.class);
						startActivity(it_redirect);
					}
					else {
						Intent it_redirect = new Intent(JobMainActivity.this,
								ProfileActivity.class);
						startActivity(it_redirect);
					}
				}
			});
			// Only group 0 shows the profile block. A logged-in user sees name, headline and
			// image; otherwise a welcome line with the short app name and Login/Signup appear.
			if (groupPosition == 0) {
				profile_layout.setVisibility(View.VISIBLE);
				if (AELUtil.getPreference(JobMainActivity.this,
						"UserId", 0) > 0) {
					menu_profile_name.setText(AELUtil.getPreference(
							JobMainActivity.this, "user_name", ""));

					menu_profile_hlines.setText(AELUtil.getPreference(
							JobMainActivity.this, "profile_headline", ""));


					String imagepath = AELUtil.getStoragePathWithinApp(JobMainActivity.this) + "profile_image.jpg";
					final File mediaFile = new File(imagepath);
					Picasso.with(JobMainActivity.this).load(mediaFile).error(R.drawable.store_profile_icon).into(menu_profile_image);

				}
				else {
					menu_profile_name.setText("Welcome " + getResources().getString(R.string.app_short_name));
					menu_profile_hlines.setText("Login/Signup");
					Picasso.with(JobMainActivity.this).load(R.drawable.store_profile_icon)
							.error(R.drawable.store_profile_icon)
							.into(menu_profile_image);
				}

			} else {
				profile_layout.setVisibility(View.GONE);
			}
			holder.tvMenuTitle.setText((String) getGroup(groupPosition));
			if(menu_icons.containsKey((String) getGroup(groupPosition))){
				Picasso.with(JobMainActivity.this)
						.load(menu_icons.get((String) getGroup(groupPosition)))
						.into(holder.ivMenuIcon);
			}
			// Groups with children get the expand arrow and a grey background; others show their
			// icon.
			if(listDataChild.get((String) getGroup(groupPosition)).size() > 0){
				holder.ivExpandIcon.setVisibility(View.VISIBLE);
				holder.default_layout.setBackgroundColor(Color.parseColor("#ECECEC"));
				holder.ivMenuIcon.setVisibility(View.GONE);
			} else{
				holder.ivMenuIcon.setVisibility(View.VISIBLE);
				holder.ivExpandIcon.setVisibility(View.GONE);
			}
			// These lines run last and hide the title and both icons, whatever the branches above
			// set. Each group row therefore shows only default_layout's other content and, for
			// group 0, the profile block.
			holder.default_layout.setVisibility(View.VISIBLE);
			holder.tvMenuTitle.setVisibility(View.GONE);
			holder.ivMenuIcon.setVisibility(View.GONE);
			holder.ivExpandIcon.setVisibility(View.GONE);
			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {

			return true;
		}
	}


	/**
	 * Asks the service whether the user's join request is settled. The response is parsed as
	 * output, then Result, then status, each level a JSON string parsed again; any parse failure
	 * leaves status empty.
	 */
	public class join_inst_check extends AsyncTask<Void, Void, Void> {
		String status = "";
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			String response= new LektzService(JobMainActivity.this).join_inst_check();
			try {
				JSONObject json = new JSONObject(response);
				JSONObject json1 = new JSONObject(json.getString("output"));
				JSONObject json2 = new JSONObject(json1.getString("Result"));
				status = json2.getString("status");
			} catch (Exception e) {

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// Registered clears the waiting flag and join status, requests a login sync and resets
			// first_menu. Not registered, Waiting for approval and an empty status change nothing.
			if (status.equalsIgnoreCase("Registered")) {
				Common_Preference.setjoin_status(JobMainActivity.this, false);
				Common_Preference.setlogin_sync(JobMainActivity.this, true);
				Common_Preference.setis_user_waiting_for_approval(JobMainActivity.this, false);
				Common.is_login_sync_needed = true;
				Common_Preference.setfirst_menu(JobMainActivity.this, false);
			} else if (status.equalsIgnoreCase("Not registered")) {
			} else if (status.equalsIgnoreCase("Waiting for approval")) {

			}


		}

	}

	/**
	 * Blocking service call that fills mResponse with the e-test list for the stored InstId:
	 * role_user "4" uses eTest and "3" uses eTestFaculty. It must run off the main thread, as it
	 * does in redirect.
	 */
	public void functions() {
		String insid = AELUtil.getPreference(getApplicationContext(),
				"InstId", "");

		if(AELUtil.getPreference(getApplicationContext(), "role_user", "").equals("4"))
		{
			mResponse = new LektzService(this).eTest(insid);

		}
		else if(AELUtil.getPreference(getApplicationContext(), "role_user", "").equals("3"))
		{
			mResponse = new LektzService(getApplicationContext()).eTestFaculty(insid);
		}
	}


	/**
	 * Adapter for the right-drawer rows, built from cat_list.
	 */
	public class Apps_apdater extends BaseAdapter {
		Context context;
		ArrayList<String> cat_list;
		LayoutInflater inflter;

		public Apps_apdater(Context applicationContext,
		                    ArrayList<String> cat_list) {
			this.context = applicationContext;
			this.cat_list = cat_list;
			inflter = (LayoutInflater.from(applicationContext));
		}

		@Override
		public int getCount() {
			return cat_list.size();
		}

		@Override
		public Object getItem(int i) {
			// Returns the position rather than a label; the click listener reads aps_list
			// directly.
			return i;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(final int i, View view, ViewGroup viewgroup) {
			// A new row is inflated for every position and convertView is not reused, so no state
			// carries over between rows.
			view = inflter.inflate(R.layout.store_cat_spin_text1, null);
			TextView names = (TextView) view.findViewById(R.id.ivDropText);
			ImageView icon = (ImageView) view.findViewById(R.id.imageView3);
			TextView description = (TextView) view.findViewById(R.id.ivDropText1);

			View line = view.findViewById(R.id.view_1);
			TextView hv = (TextView) view.findViewById(R.id.right_menu_header);
			TextView supp_tv = (TextView) view.findViewById(R.id.right_menu_supporttv);

			// Row 0 shows the drawer header and hides its divider, and only the last row shows the
			// support text.
			if(i == 0) {
				hv.setVisibility(View.VISIBLE);
				line.setVisibility(View.GONE);
			}
			else{
				hv.setVisibility(View.GONE);
			}

			if(i == cat_list.size()-1){
				supp_tv.setVisibility(View.VISIBLE);
			}
			else{
				supp_tv.setVisibility(View.GONE);
			}

			// Blank labels, here only row 0, hide name, icon and description and leave just the
			// header. Other rows load their icon and subtitle by label.
			if (!aps_list.get(i).equalsIgnoreCase("")) {
				Picasso.with(context).load(menu_icons.get(aps_list.get(i))).into(icon);
				names.setText(aps_list.get(i));
				description.setText(menu_description.get(aps_list.get(i)));
			} else {
				names.setVisibility(View.GONE);
				icon.setVisibility(View.GONE);
				description.setVisibility(View.GONE);
			}
			return view;
		}
	}
}

/*
 * Shows a pull-to-refresh list of open educational videos fetched as JSON from a search endpoint,
 * framed by a left expandable account menu, a right app-switcher drawer and a bottom navigation
 * bar. onCreate builds the query URL once and starts a DownloadJSON task on the refresh layout's
 * first post; each refresh or category pick starts another DownloadJSON, whose onPostExecute
 * attaches a fresh OER_ListViewAdapter. Menu taps go through redirect, which maps a label to a
 * target activity after checking the UserId preference, connectivity and institution join state.
 * Both drawer adapters read the activity's menu fields directly, so menuListData must run before
 * either drawer draws. Static fields in Common and Commons carry flags to the screens it opens.
 */
package com.valvora.Books;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.squareup.picasso.Picasso;
import com.valvora.Books.adapter.OER_ListViewAdapter;
import com.valvora.Books.bean.BannerBean;
import com.valvora.Books.bean.OerBean;
import com.valvora.Books.bookshome.HomeActivity;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.Common_Preference;
import com.valvora.Books.util.Commons;
import com.valvora.Books.util.HttpHandler;
import com.valvora.Books.util.RoundedImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Owns both drawers, the video list and every listener; it is its own click listener for the
 * left-menu button and its own refresh listener for the swipe layout.
 */
public class OERMainActivity extends AppCompatActivity implements View.OnClickListener,
		SwipeRefreshLayout.OnRefreshListener {
	ImageView back;
	CustomFullLengthListView listview;
	ImageView store_cate_drop_down;
	EditText oersearch;
	TextView title;

	Spinner spin;
	/**
	 * Static, so every instance of this activity shares these lists; onCreate replaces categories
	 * with a new empty list, and the spinner listener clears both when a real category is picked.
	 */
	public static ArrayList<BannerBean> categories;
	public static ArrayList<BannerBean> mRewardlist;
	/**
	 * Query state: cat_id is set from the chosen spinner category, and search_txt holds the value
	 * placed into full_data_url when onCreate builds it.
	 */
	String id, imageUrl, description, oerCatName, oerId, oerCatId, oerTitle,
			oerAuthor, urlLink, cat_id = "", search_txt = "**",
			size_value = "", page = "", page_value = "";
	OER_ListViewAdapter mrewardListAdapterView;
	OerBean bean;
	int total;
	String total_value, category_val, catagory_value, curr_page, tot_page;
	BannerBean bean1;
	private ProgressDialog mProgressDialog;
	private Handler book_sync_handler;
	/**
	 * Built once in onCreate; every DownloadJSON reads this same string, so a later change to
	 * search_txt or cat_id reaches the request only if this URL is rebuilt.
	 */
	String full_data_url;
	String h1 = "";
	String share_msg = "";
	/**
	 * The latest list load, kept so the 15-second timer and onRefresh can refer to it; a category
	 * pick starts a separate task that is not stored here.
	 */
	DownloadJSON SyncBooks = null;
	/**
	 * Set only by the drop-down arrow tap, so that selecting the placeholder entry reloads the
	 * list only after that tap; the listener clears it again after the reload.
	 */
	Boolean ischeck = false;
	private ListView rightDrawerListView;
	private DrawerLayout drawer;
	private ImageView ivMenu;
	/**
	 * Right-drawer labels in display order; index 0 is an empty string that Apps_apdater draws as
	 * the header row, and initUI appends to this list rather than replacing it.
	 */
	private ArrayList<String> aps_list = new ArrayList<String>();
	/**
	 * The list the video adapter shows; created once in onCreate and refilled in place by
	 * DownloadJSON.onPostExecute on the main thread.
	 */
	private ArrayList<OerBean> oer_doList;
	private SwipeRefreshLayout swipeRefreshLayout;
	private ImageView menuRight;
	private Apps_apdater aps_adap;
	private ExpandableListView lvMenu;
	/**
	 * Group titles and their child labels for the left menu; menuListData replaces both objects,
	 * and MenuAdapter reads these fields rather than keeping its own copies, so the adapter sees
	 * the new lists on the next notifyDataSetChanged.
	 */
	private List<String> listDataHeader = new ArrayList<String>();
	private HashMap<String, List<String>> listDataChild = new HashMap<String, List<String>>();
	private MenuAdapter menu_adapter;
	/**
	 * Label-to-drawable map used by both drawers; a label with no entry gets no icon in the left
	 * menu.
	 */
	private HashMap<String, Integer> menu_icons;
	private HashMap<String, String> menu_description;
	/**
	 * Armed by the right-menu button and consumed by the first right-drawer item click; while
	 * false, item clicks do nothing.
	 */
	private boolean category_click = false;
	/**
	 * Tells the group-expand listener that the next expansion is programmatic, so it must not
	 * collapse the group expanded before it.
	 */
	private boolean menu_click = false;
	private TextView tool_title;
	File dir;
	private RelativeLayout ivback_rel;
	/**
	 * Views from the profile header inside the left-menu row layout; MenuAdapter.getGroupView
	 * reassigns them each time any group row is bound, and they stay null until the first bind.
	 */
	private RelativeLayout profile_layout, dash_menu_wallet, dash_menu_order;
	private RoundedImageView menu_profile_image;
	private TextView menu_profile_hlines;
	private TextView menu_profile_name;
	/**
	 * E-test payload set by functions() on the worker thread that redirect starts, then written to
	 * general.json on that same thread.
	 */
	String mResponse = "";
	private BottomNavigationView bottomNavigationView;
	NestedScrollView nest;
	private LinearLayout dash_share_earn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since a window feature cannot be requested once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.oer_listview);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		// The toolbar is installed and the up arrow enabled only when getSupportActionBar is
		// already non-null at this point; otherwise these calls are skipped.
		if (getSupportActionBar() != null) {
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
		}
		ivback_rel = (RelativeLayout) findViewById(R.id.ivback_rel);
		tool_title = findViewById(R.id.tool_title);
		bottomNavigationView = (BottomNavigationView) findViewById(R.id.bottom_view);

		oer_doList = new ArrayList<OerBean>();
		categories = new ArrayList<BannerBean>();
		spin = (Spinner) findViewById(R.id.search_spin);
		lvMenu = (ExpandableListView) findViewById(R.id.lvMenu);
		oersearch = (EditText) findViewById(R.id.skillsearch);
		store_cate_drop_down = (ImageView) findViewById(R.id.store_cate_drop_down);

		store_cate_drop_down.setVisibility(View.INVISIBLE);

		store_cate_drop_down.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Marks the coming selection as user-driven before opening the spinner, so the
				// listener below reloads even when the placeholder entry is chosen.
				ischeck = true;
				spin.performClick();

			}
		});
		h1 = AELUtil.getPreference(getApplicationContext(), "InstId", "");


		// The query asks for start=0 and rows=100, so one load returns at most the first 100
		// matching documents; the host prefix comes from the SolrPath preference and the query
		// term from search_txt as it stands now.
		full_data_url = AELUtil.getPreference(getApplicationContext(), "SolrPath", "") + "solr/ulektzvideos/select?q=" + search_txt + "&start=0&rows=100&wt=json&indent=true";

		// Folder for the e-test file; redirect creates it with mkdirs before writing general.json
		// into it.
		dir = new File(AELUtil.getStoragePathEtest(getApplicationContext()));

		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
		swipeRefreshLayout.setColorSchemeResources(R.color.app_colour);
		swipeRefreshLayout.setOnRefreshListener(this);
		// Posting defers the first load until the layout is attached, so setRefreshing can show
		// the spinner; the task is created and the 15-second timer armed before execute is called.
		swipeRefreshLayout.post(new Runnable() {
			@Override
			public void run() {
				swipeRefreshLayout.setRefreshing(true);
				SyncBooks = new DownloadJSON();
				book_sync_handler = new Handler();
				book_sync_handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// After 15 seconds, if that first task is still running, its onCancelled
						// handler is invoked directly, which clears the refresh spinner; a task
						// that has already finished is left alone.
						if (SyncBooks.getStatus() == AsyncTask.Status.RUNNING) {
							SyncBooks.onCancelled();
						}
					}
				}, 15000);
				SyncBooks.execute();
			}
		});
		// menuListData must run before the MenuAdapter below and before the right drawer draws,
		// because both adapters read menu_icons, menu_description and the list fields it creates.
		menuListData();
		initUI();
		uiActions();


		// These lookups follow the post above, but the posted runnable and any onPostExecute both
		// run later on the main thread, so listview is assigned before a load can finish.
		listview = (CustomFullLengthListView) findViewById(R.id.listview);
		back = (ImageView) findViewById(R.id.ivBack);
		title = (TextView) findViewById(R.id.tvTitle);


		title.setText("");
		back.setOnClickListener(this);
		menu_adapter = new MenuAdapter(OERMainActivity.this, listDataHeader, listDataChild);
		lvMenu.setAdapter(menu_adapter);
		oersearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Common.isOnline(getApplicationContext())) {
					Commons.SearchText_OER_SKILLS = "";
					Intent i = new Intent(OERMainActivity.this, BookstoreUniversalSearch.class);
					i.putExtra("value", "videos");
					startActivity(i);
				} else
					Toast.makeText(getApplicationContext(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
			}
		});

		spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {


				// position indexes the static categories list directly, so the spinner's items
				// must stay in step with that list.
				bean1 = categories.get(position);

				category_val = bean1.getCategory_name();
				cat_id = bean1.getCategory_Id();

				// The placeholder "Select Category" reloads only when ischeck was set by the arrow
				// tap; any other entry resets the search text, clears both static lists and always
				// starts a load.
				if (category_val.equals("Select Category")) {
					if (ischeck) {


						cat_id = bean1.getCategory_Id();

						new DownloadJSON().execute();
						ischeck = false;
					}


				} else {
					cat_id = bean1.getCategory_Id();

					search_txt = "";
					oersearch.setText("");
					mRewardlist.clear();
					categories.clear();

					new DownloadJSON().execute();
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		// Each of the three items sends signed-out users (UserId below 1) to LoginActivity with
		// store_select set to "Profile"; only the connections item also finishes this activity.
		// Returning true marks the item handled, and unknown ids return false.
		bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
			@Override
			public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
				switch (menuItem.getItemId()) {
					case R.id.books:

						if (AELUtil.getPreference(getApplicationContext(), "UserId", 0) < 1) {

							Common.store_select = "Profile";
							Intent i = new Intent(getApplicationContext(), LoginActivity.class);
							startActivity(i);


						} else {
							// bottombar_check set here is what onBackPressed later reads to decide
							// between opening HomeActivity and finishing.
							Common.bottombar_check = true;
							Common.personal_login = false;
							Common.assess_intent = false;
							Intent i = new Intent(getApplicationContext(), MainActivity.class);
							i.putExtra("type", "");
							startActivity(i);

						}

						return true;
					case R.id.connection:

						if (AELUtil.getPreference(OERMainActivity.this, "UserId", 0) < 1) {

							Common.store_select = "Profile";
							Intent i = new Intent(OERMainActivity.this, LoginActivity.class);
							startActivity(i);


						} else {
							Common.bottombar_check = true;
							Intent i = new Intent(OERMainActivity.this, ConnectFullView.class);
							i.putExtra("type", "connections");
							startActivity(i);
							finish();
						}

						return true;
					case R.id.messages:
						if (AELUtil.getPreference(getApplicationContext(), "UserId", 0) < 1) {

							Common.store_select = "Profile";
							Intent i = new Intent(getApplicationContext(), LoginActivity.class);
							startActivity(i);


						} else {
							Common.bottombar_check = true;
							Common.personal_login = false;
							Common.mess_sync = true;
							Intent i = new Intent(getApplicationContext(), MessageFragmentMain.class);
							startActivity(i);


						}

						return true;

				}
				return false;
			}
		});
		lvMenu.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

			// Remembers the last expanded group, starting at -1. Example: the left-menu button
			// sets menu_click before each of expandGroup(0..3), so every call resets the flag and
			// skips the collapse, leaving all four open; a later user tap on group 1 with
			// previousGroup 3 and the flag false collapses group 3.
			int previousGroup = -1;

			@Override
			public void onGroupExpand(int groupPosition) {

				if (groupPosition != previousGroup && !menu_click)
					lvMenu.collapseGroup(previousGroup);
				else
					menu_click = false;
				previousGroup = groupPosition;

			}
		});
		//menu tap listener

		lvMenu.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
										int groupPosition, int childPosition, long id) {

				// Closes the left drawer first, then looks the label up by group and child index
				// and routes it through redirect; returning false leaves the list's default
				// handling in place.
				drawer.closeDrawer(Gravity.START);

				String selected_child = listDataChild.get(
						listDataHeader.get(groupPosition)).get(
						childPosition);

				redirect(selected_child);

				return false;
			}
		});
		//Group listener
		lvMenu.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {


				// A pending approval overrides everything: the drawer closes and OK re-runs
				// join_inst_check. Otherwise only a group with no children redirects on tap;
				// groups with children just expand, since false lets the list handle the tap.
				if (Common_Preference.getis_user_waiting_for_approval(OERMainActivity.this)) {
					drawer.closeDrawer(Gravity.START);
					new AlertDialog.Builder(OERMainActivity.this)
							.setTitle("Alert")
							.setMessage("Your College Admin need to approve your join. Please contact EduPortal support")
							.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {

									new join_inst_check().execute();
								}
							})

							.show();

				} else if (listDataChild.get(
						listDataHeader.get(i)).size() < 1) {

					redirect(listDataHeader.get(i));
					drawer.closeDrawer(Gravity.START);
				}


				return false;
			}
		});


	}

	/**
	 * ivBack toggles the left drawer; opening it first rebuilds the menu data and profile header,
	 * then expands all four groups with menu_click set before each so none collapses another.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ivBack:
				if (drawer.isDrawerOpen(Gravity.START)) {
					drawer.closeDrawer(Gravity.START);
				} else {
					menu_refresh();
					drawer.openDrawer(Gravity.START);
					menu_click = true;
					lvMenu.expandGroup(0);
					menu_click = true;
					lvMenu.expandGroup(1);
					menu_click = true;
					lvMenu.expandGroup(2);
					menu_click = true;
					lvMenu.expandGroup(3);
					menu_adapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
		}

	}

	/**
	 * Returns true only when the user is not on a first-time login and the stored join status is
	 * false. When online with first_menu set it starts join_inst_check and returns false at once;
	 * that task updates preferences later and cannot change this return value.
	 */
	public boolean institution_join_check() {


		if (Common.isOnline(this)) {
			if (Common_Preference.getfirst_menu(this)) {

				new join_inst_check().execute();
				return false;
			}
		}
		if (Common_Preference.getfirst_time_login(this)) {
			return false;
		} else if (!Common_Preference.getjoin_status(this)) {


			return true;
		} else {
			return false;
		}


	}

	/**
	 * Maps a menu label to an activity. The if-chain compares with equalsIgnoreCase top-down, so
	 * the first matching branch wins; unmatched labels fall to the last branch, which adds login,
	 * approval and institution checks before a case-sensitive switch. Most branches send users
	 * whose UserId preference is below 1 to LoginActivity with store_select set to "Profile".
	 */
	public void redirect(String redirect_data) {

		if (redirect_data.equalsIgnoreCase("Help")) {

			Intent i = new Intent(this, HelpActivity.class);
			startActivity(i);


		} else if (redirect_data.equalsIgnoreCase("About")) {

			Intent i = new Intent(this, AboutUs.class);
			startActivity(i);

		} else if (redirect_data.equalsIgnoreCase("My Calendar")) {

			if (AELUtil.getPreference(this, "UserId", 0) < 1) {

				Common.store_select = "Profile";
				Intent i = new Intent(this, LoginActivity.class);
				startActivity(i);


			} else {
				Intent i = new Intent(this, calendarfacultyall.class);
				startActivity(i);

			}


		} else if (redirect_data.equalsIgnoreCase("My Videos")) {

			if (AELUtil.getPreference(this, "UserId", 0) < 1) {

				Common.store_select = "Profile";
				Intent i = new Intent(this, LoginActivity.class);
				startActivity(i);


			} else {


				Intent i = new Intent(this, VideoCampus.class);
				startActivity(i);
			}


		} else if (redirect_data.equalsIgnoreCase("Notifications")) {

			if (AELUtil.getPreference(this, "UserId", 0) < 1) {

				Common.store_select = "Profile";
				Intent i = new Intent(this, LoginActivity.class);
				startActivity(i);


			} else {
				Common.personal_login = false;
				Common.mess_sync = true;
				Intent i = new Intent(this, MessageFragmentMain.class);
				startActivity(i);
			}


		} else if (redirect_data.equalsIgnoreCase("My Profile")) {

			if (AELUtil.getPreference(this, "UserId", 0) < 1) {

				Common.store_select = "Profile";
				Intent i = new Intent(this, LoginActivity.class);
				startActivity(i);


			} else {

				Intent i = new Intent(this, ProfileActivity.class);
				startActivity(i);
			}


		} else if (redirect_data.equalsIgnoreCase("Aptitude Score")) {

			if (AELUtil.getPreference(this, "UserId", 0) < 1) {

				Common.store_select = "Profile";
				Intent i = new Intent(this, LoginActivity.class);
				startActivity(i);


			} else {


				// Aptitude and verbal scores share AptitudeActivity; the type extra "Apt" or
				// "Lang" chooses which, and both need a connection, otherwise only a toast is
				// shown.
				if (Common.isOnline(this)) {
					Intent i = new Intent(this, AptitudeActivity.class);
					i.putExtra("type", "Apt");
					startActivity(i);
				} else
					Toast.makeText(getApplicationContext(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
			}


		} else if (redirect_data.equalsIgnoreCase("Verbal Ability Score")) {

			if (AELUtil.getPreference(this, "UserId", 0) < 1) {

				Common.store_select = "Profile";
				Intent i = new Intent(this, LoginActivity.class);
				startActivity(i);


			} else {


				if (Common.isOnline(this)) {
					Intent i = new Intent(this, AptitudeActivity.class);
					i.putExtra("type", "Lang");
					startActivity(i);
				} else
					Toast.makeText(getApplicationContext(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
			}

		} else if (redirect_data.equalsIgnoreCase("Skills Courses")) {

			if (AELUtil.getPreference(OERMainActivity.this, "UserId", 0) < 1) {

				Common.store_select = "Profile";
				Intent i = new Intent(OERMainActivity.this, LoginActivity.class);
				startActivity(i);


			} else {

				Intent i = new Intent(OERMainActivity.this, Skills_MainActivity.class);
				Common.assess_intent = true;
				i.putExtra("empty_value", "skill");
				startActivity(i);
			}

		} else if (redirect_data.equalsIgnoreCase("Job Offers")) {

			if (AELUtil.getPreference(this, "UserId", 0) < 1) {

				Common.store_select = "Profile";
				Intent i = new Intent(this, LoginActivity.class);
				startActivity(i);


			} else {


				Intent i = new Intent(this, JobMainActivity.class);
				Common.assess_intent = true;
				i.putExtra("value", "jobs");
				startActivity(i);
			}


		} else if (redirect_data.equalsIgnoreCase("My Books")) {

			if (AELUtil.getPreference(this, "UserId", 0) < 1) {

				Common.store_select = "Profile";
				Intent i = new Intent(this, LoginActivity.class);
				startActivity(i);


			} else {
				Common.personal_login = false;
				Common.assess_intent = false;

				Intent i = new Intent(this, MainActivity.class);
				i.putExtra("type", "");
				startActivity(i);
			}


		} else if (redirect_data.equalsIgnoreCase("My Videos")) {

			if (AELUtil.getPreference(this, "UserId", 0) < 1) {

				Common.store_select = "Profile";
				Intent i = new Intent(this, LoginActivity.class);
				startActivity(i);


			} else {

				Intent i = new Intent(this, OERMainActivity.class);
				Common.assess_intent = true;
				startActivity(i);
			}


		} else if (redirect_data.equalsIgnoreCase("My Books")) {

			if (AELUtil.getPreference(this, "UserId", 0) < 1) {

				Common.store_select = "Profile";
				Intent i = new Intent(this, LoginActivity.class);
				startActivity(i);


			} else {

				Intent i = new Intent(this, MainActivity.class);
				i.putExtra("type", "");
				startActivity(i);
			}


		} else if (redirect_data.equalsIgnoreCase("Institution_Library")) {
			// An empty InstId preference sends a signed-in user to the join flow with roldID
			// cleared instead of the library; a non-empty one opens InstitutionLibrary with values
			// "dashboard".
			if (AELUtil.getPreference(this, "UserId", 0) < 1) {

				Common.store_select = "Profile";
				Intent i = new Intent(this, LoginActivity.class);
				startActivity(i);


			} else if (AELUtil.getPreference(this, "InstId", "").equals("")) {


				Intent i = new Intent(this, JoinInstSelectCategory.class);
				Common.roldID = "";

				startActivity(i);


			} else {

				Intent i = new Intent(this, InstitutionLibrary.class);
				i.putExtra("values", "dashboard");
				startActivity(i);

			}

		} else if (redirect_data.equalsIgnoreCase("Account Settings")) {

			if (AELUtil.getPreference(this, "UserId", 0) < 1) {

				Common.store_select = "Profile";
				Intent i = new Intent(this, LoginActivity.class);
				startActivity(i);


			} else {


				Intent i = new Intent(this, AccountSettings.class);
				startActivity(i);
			}

		} else if (redirect_data.equalsIgnoreCase("My Shopping Cart")) {
			// Cart and orders check connectivity before login, so an offline signed-out user sees
			// the toast rather than the login screen.
			if (Common.isOnline(this)) {


				if (AELUtil.getPreference(this, "UserId", 0) < 1) {

					Common.store_select = "Profile";
					Intent i = new Intent(this, LoginActivity.class);
					startActivity(i);


				} else {

					Intent i = new Intent(this, CartActivity.class);
					startActivity(i);
				}
			} else
				Toast.makeText(getApplicationContext(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();

		} else if (redirect_data.equalsIgnoreCase("My Tests")) {
			if (AELUtil.getPreference(this, "UserId", 0) < 1) {

				Common.store_select = "Profile";
				Intent i = new Intent(this, LoginActivity.class);
				startActivity(i);


			} else {

				// Online: the folder is made (mkdirs returns false when it already exists, which
				// is only logged), then a worker thread fetches tests, overwrites general.json and
				// only afterwards opens ETestActivity on the UI thread. Offline: ETestActivity
				// opens at once without a new fetch.
				if (Common.isOnline(this)) {
					try {
						if (dir.mkdirs())
							System.out.println("Directory created");
						else
							System.out.println("Directory is not created");

					} catch (Exception e)
					{
						e.printStackTrace();
					}


					new Thread(new Runnable() {
						@Override
						public void run() {
							// Runs the network call synchronously on this worker thread; mResponse
							// keeps its earlier value when role_user is neither "3" nor "4".
							functions();

							try {
								// The old file is deleted and rewritten in full from mResponse; if
								// the write fails the error is only printed and ETestActivity
								// still opens.
								File f = new File(dir + "//general.json");
								f.delete();
								FileOutputStream out = new FileOutputStream(dir + "//general.json");
								byte[] contents = mResponse.getBytes();
								out.write(contents);
								out.close();
							} catch (IOException e) {

								e.printStackTrace();
							}
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Intent i = new Intent(OERMainActivity.this, ETestActivity.class);
									startActivity(i);
								}
							});
						}
					}).start();
				} else {

					Intent i = new Intent(this, ETestActivity.class);
					startActivity(i);
				}
			}

		} else if (redirect_data.equalsIgnoreCase("My Orders")) {
			if (Common.isOnline(this)) {
				if (AELUtil.getPreference(this, "UserId", 0) < 1) {

					Common.store_select = "Profile";
					Intent i = new Intent(this, LoginActivity.class);
					startActivity(i);


				} else {

					Intent i = new Intent(this, OrderSummary.class);
					startActivity(i);
				}
			} else
				Toast.makeText(getApplicationContext(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();

		} else if (redirect_data.equalsIgnoreCase("My Connections")) {

			if (AELUtil.getPreference(this, "UserId", 0) < 1) {
				Common.store_select = "Profile";
				Intent i = new Intent(this, LoginActivity.class);
				startActivity(i);
			} else {

				Intent intent2 = new Intent(getApplicationContext(), ConnectFullView.class);
				intent2.putExtra("type", "connections");

				startActivity(intent2);
			}

		} else {

			// Fallback for every other label: signed-out users go to login, a pending approval
			// shows the dialog, and an empty institution_name sends the user to the join flow;
			// only past those checks does the switch run.
			if (AELUtil.getPreference(this, "UserId", 0) < 1) {
				Common.store_select = "Profile";
				Intent i = new Intent(this, LoginActivity.class);
				startActivity(i);


			} else {

				if (Common_Preference.getis_user_waiting_for_approval(this)) {
					new AlertDialog.Builder(this)
							.setTitle("Alert")
							.setMessage("Your College Admin need to approve your join. Please contact EduPortal support")
							.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {

									new join_inst_check().execute();
								}
							})

							.show();

				} else {


					if (AELUtil.getPreference(this, "institution_name", "").equals("")) {


						Intent i = new Intent(this, JoinInstSelectCategory.class);
						Common.roldID = "";

						startActivity(i);


					} else
						switch (redirect_data) {

							// Unlike the chain above, these cases match case-sensitively, and a
							// label matching no case does nothing.
							case "Books":
								Common.personal_login = false;
								Common.assess_intent = false;

								Intent intent5 = new Intent(this, MainActivity.class);
								intent5.putExtra("type", "");
								startActivity(intent5);
								break;
							case "My Books":
								Common.personal_login = false;
								Common.assess_intent = false;

								Intent intent3 = new Intent(this, MainActivity.class);
								intent3.putExtra("type", "");
								startActivity(intent3);
								break;
							case "Videos":
								Common.personal_login = true;
								Intent i1 = new Intent(OERMainActivity.this, OERMainActivity.class);
								Common.assess_intent = true;
								startActivity(i1);
								break;
							case "Skills":
								Common.personal_login = true;

								Intent i2 = new Intent(OERMainActivity.this, Skills_MainActivity.class);
								Common.assess_intent = true;
								startActivity(i2);
								break;
							case "Jobs":
								Common.personal_login = true;
								Intent i3 = new Intent(OERMainActivity.this, JobMainActivity.class);
								i3.putExtra("value", "jobs");
								Common.assess_intent = true;
								startActivity(i3);
								break;
							case "Settings":
								Intent toBookDescription3 = new Intent(this, AccountSettings.class);
								startActivity(toBookDescription3);

								break;
							case "Join":
								Intent inst_intent = new Intent(this, JoinInstSelectCategory.class);
								Common.roldID = "";

								startActivity(inst_intent);

								break;
							case "Institution Library":
								if (AELUtil.getPreference(this, "UserId", 0) < 1) {
									Common.store_select = "Profile";
									Intent i = new Intent(this, LoginActivity.class);
									startActivity(i);
								} else {


									if (AELUtil.getPreference(this, "institution_name", "").equals("")) {
										Intent inst_intent1 = new Intent(this, JoinInstSelectCategory.class);
										Common.roldID = "";
										startActivity(inst_intent1);

									} else {
										Intent intent_inst_page = new Intent(this, InstitutionLibrary.class);
										intent_inst_page.putExtra("values", "dashboard");
										startActivity(intent_inst_page);

									}
								}
								break;
							case "Contact":
								Intent intent4 = new Intent(this, WeblinkActivity.class);
								intent4.putExtra("link", AELUtil.getPreference(this, "contact_us", ""));

								startActivity(intent4);
								break;

						}


				}
			}


		}

	}

	/**
	 * Rebuilds the menu lists and refreshes the profile header from preferences. The header views
	 * come from the last bound group row, so before the drawer has bound one they are null; the
	 * outer catch then prints the exception and notifyDataSetChanged is skipped.
	 */
	public void menu_refresh() {

		try {
			menuListData();
			if (AELUtil.getPreference(this, "UserId", 0) > 0) {
				menu_profile_name.setText(AELUtil.getPreference(this, "user_name", ""));

				try {
					String dhl = AELUtil.getPreference(getApplicationContext(), "profile_headline", "");
					if (dhl.equalsIgnoreCase("")) {
						// With no stored headline, role id "4" or an empty role id shows "Student"
						// and any other role shows "Educator"; for example role "3" gives
						// "Educator".
						if (AELUtil.getPreference(getApplicationContext(), "register_role_id", "").equals("4") || AELUtil.getPreference(getApplicationContext(), "register_role_id", "").equals("")) {
							menu_profile_hlines.setText("Student");
						} else {
							menu_profile_hlines.setText("Educator");
						}

					} else
						menu_profile_hlines.setText(dhl);
				} catch (Exception e) {
					e.printStackTrace();

				}

				// Picasso shows the placeholder icon when the saved profile image file is missing
				// or cannot be loaded.
				String any_images = AELUtil.getStoragePathWithinApp(this) + "profile_image.jpg";
				File imagess = new File(any_images);
				Picasso.with(this).load(imagess).error(R.drawable.store_profile_icon).into(menu_profile_image);
			} else {
				menu_profile_name.setText("Welcome EduPortal");
				menu_profile_hlines.setText("Login/Signup");

				Picasso.with(OERMainActivity.this).load(R.drawable.store_profile_icon).error(R.drawable.store_profile_icon).into(menu_profile_image);
			}

			menu_adapter.notifyDataSetChanged();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Hides the soft keyboard using the window token of the given field.
	 */
	private void hideKeyboard(EditText skillsearch) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(skillsearch.getWindowToken(), 0);
	}

	/**
	 * Creates new collections on every call instead of clearing the old ones. The four headers map
	 * by index to the four child lists built below, so header "My Books" holds the cart and order
	 * entries.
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
		List<String> profile = new ArrayList<String>();
		profile.add("My Profile");
		profile.add("My Connections");
		List<String> activity = new ArrayList<String>();
		activity.add("My Books");
		activity.add("My Videos");
		activity.add("My Tests");
		activity.add("My Calendar");
		activity.add("Notifications");
		List<String> e_commerce = new ArrayList<String>();
		e_commerce.add("My Shopping Cart");
		e_commerce.add("My Orders");
		List<String> general = new ArrayList<String>();
		general.add("Account Settings");
		general.add("Help");
		// Right-drawer descriptions, keyed by the same labels that initUI puts into aps_list.
		menu_description.put("", "");
		menu_description.put("Home", "");
		menu_description.put("Connect", "Connect with your peers and expert faculties worldwide");
		menu_description.put("Videos", "Easy to understand curated quality videos from OERs");
		menu_description.put("Skills", "Industry-required latest skill courses with certifications");
		menu_description.put("Preps", "Prepare, self-assess and practice for various exams");
		menu_description.put("Interns", "Find and apply for internships to gain industry experience");
		menu_description.put("Jobs", "Find & apply for jobs specific to your academics & interests");
		menu_description.put("News", "Latest Educational News and Articles");


		menu_icons.put("Aptitude Score", R.drawable.dash_menu_aptitude);
		menu_icons.put("Verbal Ability Score", R.drawable.dash_menu_verbal);
		menu_icons.put("About", R.drawable.dash_menu_about);
		menu_icons.put("Contact", R.drawable.dash_menu_contact);
		menu_icons.put("Videos", R.drawable.dash_evideos);
		menu_icons.put("Skill Courses", R.drawable.dash_menu_skills);
		menu_icons.put("Job Offers", R.drawable.dash_menu_jobs);
		menu_icons.put("My College", R.drawable.dash_menu_campus);
		menu_icons.put("Books ", R.drawable.dash_books);
		menu_icons.put("Calendar", R.drawable.dash_menu_calendar);
		menu_icons.put("Messages", R.drawable.dash_menu_messages);
		menu_icons.put("Logout", R.drawable.menu_logout);
		menu_icons.put("Resume", R.drawable.dash_menu_resume);

		// HashMap.put replaces an existing key, so where a label is put twice the later drawable
		// wins: "Videos" ends up as drawer_videos, not dash_evideos.
		menu_icons.put("Aptitude Score", R.drawable.dash_menu_aptitude);
		menu_icons.put("Verbal Ability Score", R.drawable.dash_menu_verbal);
		menu_icons.put("About", R.drawable.dash_menu_about);
		menu_icons.put("Contact", R.drawable.dash_menu_contact);
		menu_icons.put("Profile", R.drawable.dash_menu_profile);
		menu_icons.put("Videos", R.drawable.drawer_videos);
		menu_icons.put("Skills Courses", R.drawable.dash_menu_skills);
		menu_icons.put("Skills", R.drawable.drawer_skills);
		menu_icons.put("Job Offers", R.drawable.dash_menu_jobs);
		menu_icons.put("Jobs", R.drawable.drawer_jobs);
		menu_icons.put("My College", R.drawable.dash_menu_campus);
		menu_icons.put("Bookstore", R.drawable.bookstore);
		menu_icons.put("My Books", R.drawable.dash_books);
		menu_icons.put("Account Settings", R.drawable.settings2_side_menu);
		menu_icons.put("Profile", R.drawable.dash_menu_profile);
		menu_icons.put("Help", R.drawable.menu_help);
		menu_icons.put("Logout", R.drawable.menu_logout);
		menu_icons.put("Campus", R.drawable.drawer_campus);

		menu_icons.put("Test Preps", R.drawable.testprep);
		menu_icons.put("Internships", R.drawable.internships);
		menu_icons.put("Interns", R.drawable.drawer_intern);
		menu_icons.put("Scholarships", R.drawable.scholarship);
		menu_icons.put("Connect", R.drawable.drawer_connect);
		menu_icons.put("Preps", R.drawable.drawer_preps);
		menu_icons.put("My Connections", R.drawable.my_connections);
		menu_icons.put("My Profile", R.drawable.dash_menu_profile);
		menu_icons.put("My Videos", R.drawable.dash_evideos);
		menu_icons.put("My Tests", R.drawable.e_test);
		menu_icons.put("My Calendar", R.drawable.dash_mleft_mycalander);
		menu_icons.put("Notifications", R.drawable.notification_color);
		menu_icons.put("My Shopping Cart", R.drawable.my_shopping_cart);
		menu_icons.put("My Orders", R.drawable.my_orders);
		menu_icons.put("Account Settings", R.drawable.settings2_side_menu);
		menu_icons.put("Help", R.drawable.menu_help);

		menu_icons.put("Home", R.drawable.home_right);
		menu_icons.put("News", R.drawable.home_news);
		// Adding child data
		listDataChild.put(listDataHeader.get(0), profile); // Header, Child data
		listDataChild.put(listDataHeader.get(1), activity);
		listDataChild.put(listDataHeader.get(2), e_commerce);
		listDataChild.put(listDataHeader.get(3), general);

	}

	/**
	 * Appends the right-drawer labels and looks up the drawer views; calling it again would append
	 * the labels a second time.
	 */
	public void initUI() {

		aps_list.add("");
		aps_list.add("Home");
		aps_list.add("Connect");
		aps_list.add("Videos");
		aps_list.add("Skills");
		aps_list.add("Preps");
		aps_list.add("Interns");
		aps_list.add("Jobs");
		aps_list.add("News");

		//intialize all the views
		drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		// Locked closed means swipes cannot open either drawer; they open only through the
		// openDrawer calls from the menu buttons.
		drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		menuRight = (ImageView) findViewById(R.id.ivMenu);
		// ivMenu and, later in onCreate, back both refer to the ivBack view; its click listener is
		// attached through back.
		ivMenu = (ImageView) findViewById(R.id.ivBack);
		rightDrawerListView = (ListView) findViewById(R.id.right_drawer_listview);

	}

	/**
	 * Must run after initUI, since it uses rightDrawerListView, menuRight and aps_list set there.
	 */
	private void uiActions() {
		aps_adap = new Apps_apdater(getApplicationContext(), aps_list);
		rightDrawerListView.setAdapter(aps_adap);
		menuRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Arms category_click for the next item click; the support text is set from HTML
				// with LinkMovementMethod so its link can be tapped.
				category_click = true;
				TextView ll = (TextView) findViewById(R.id.right_menu_supporttv);

				ll.setText(Html.fromHtml("For any help or assistance, please contact <a href=\"https://www.eduportal.example/\">support@eduportal.example</a> "));
				ll.setMovementMethod(LinkMovementMethod.getInstance());

				if (drawer.isDrawerOpen(Gravity.END))
					drawer.closeDrawer(Gravity.END);
				else
					drawer.openDrawer(Gravity.END);

			}
		});

		rightDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Only the first click after the menu button is acted on; clearing the flag first
				// means later clicks are ignored until the button is tapped again, even while the
				// drawer stays open. Each online-only case shows a toast when offline, and every
				// case closes the end drawer.
				if (category_click) {
					category_click = false;


					switch (aps_list.get(position)) {
						case "Home":


							if (Common.isOnline(getApplicationContext())) {
								Common.ishomechecked = true;
								Intent intent1 = new Intent(getApplicationContext(), HomeActivity.class);
								startActivity(intent1);

							} else
								Toast.makeText(getApplicationContext(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();

							drawer.closeDrawer(Gravity.END);

							break;
						case "Connect":
							Common.isconnectionchecked = true;

							Intent intent2 = new Intent(getApplicationContext(), HomeActivity.class);

							startActivity(intent2);
							drawer.closeDrawer(Gravity.END);
							break;
						case "Videos":
							drawer.closeDrawer(Gravity.END);

							break;
						case "Skills":
							Common.personal_login = true;


							if (Common.isOnline(getApplicationContext())) {
								Intent i2 = new Intent(getApplicationContext(), Skills_MainActivity.class);
								startActivity(i2);

							} else
								Toast.makeText(getApplicationContext(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();


							drawer.closeDrawer(Gravity.END);
							break;
						case "Jobs":
							Common.personal_login = true;

							if (Common.isOnline(getApplicationContext())) {
								Intent i3 = new Intent(getApplicationContext(), JobMainActivity.class);
								i3.putExtra("value", "jobs");
								Common.assess_intent = true;
								startActivity(i3);

							} else
								Toast.makeText(getApplicationContext(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();

							drawer.closeDrawer(Gravity.END);
							break;
						case "Interns":
							Common.personal_login = true;

							if (Common.isOnline(getApplicationContext())) {
								Intent i3 = new Intent(getApplicationContext(), JobMainActivity.class);
								i3.putExtra("value", "internship");
								Common.assess_intent = true;
								startActivity(i3);

							} else
								Toast.makeText(getApplicationContext(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();

							drawer.closeDrawer(Gravity.END);
							break;
						case "Preps":
							Common.personal_login = true;

							if (Common.isOnline(getApplicationContext())) {
								Intent i3 = new Intent(getApplicationContext(), PrepTest.class);

								startActivity(i3);

							} else
								Toast.makeText(getApplicationContext(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();

							drawer.closeDrawer(Gravity.END);
							break;
						case "News":
							Common.personal_login = true;

							if (Common.isOnline(getApplicationContext())) {
								Intent i3 = new Intent(getApplicationContext(), NewsActivity.class);

								startActivity(i3);

							} else
								Toast.makeText(getApplicationContext(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();

							drawer.closeDrawer(Gravity.END);
							break;
						case "Campus":
							Common.join_tab = "yes";

							Intent intent7 = new Intent(getApplicationContext(), HomeActivity.class);
							startActivity(intent7);
							drawer.closeDrawer(Gravity.END);
							break;

						// The label includes a trailing space and matches only an entry spelled
						// the same way; a label without it falls to default.
						case "Books ":
							Common.join_tab = "yes";

							Intent intent11 = new Intent(getApplicationContext(), HomeActivity.class);
							startActivity(intent11);
							drawer.closeDrawer(Gravity.END);
							break;
						default:
							drawer.closeDrawer(Gravity.END);
					}
				}
			}
		});
	}

	/**
	 * Opens the no-connection screen on top of this one.
	 */
	public void no_internet_redirect() {
		Intent i = new Intent(this, NoInternetFragment.class);
		startActivity(i);
	}

	/**
	 * Each pull starts a new DownloadJSON and overwrites the SyncBooks reference; the 15-second
	 * timer is not armed for these loads.
	 */
	@Override
	public void onRefresh() {
		SyncBooks = new DownloadJSON();
		SyncBooks.execute();
	}

	/**
	 * Signed-out users get the back button shown and the title hidden; the toolbar title is set to
	 * an underlined "Videos" on every resume.
	 */
	@Override
	protected void onResume() {

		if (AELUtil.getPreference(getApplicationContext(), "UserId", 0) < 1) {
			back.setVisibility(View.VISIBLE);
			title.setVisibility(View.GONE);
		}
		SpannableString content = new SpannableString("Videos");
		content.setSpan(new UnderlineSpan(), 0, content.length(), 0);

		tool_title.setVisibility(View.VISIBLE);
		tool_title.setText(content);
		super.onResume();
	}

	/**
	 * When bottombar_check is set, Back opens HomeActivity and leaves this activity on the stack;
	 * otherwise it finishes. The default back behaviour is not called.
	 */
	@Override
	public void onBackPressed() {

		if (Common.bottombar_check)

			startActivity(new Intent(getApplicationContext(), HomeActivity.class));
		else
			finish();
	}

	/**
	 * Loads the full result list off the main thread and publishes it in onPostExecute.
	 * doInBackground only fills the task's own found list and read flag, so oer_doList is touched
	 * only on the main thread.
	 */
	public class DownloadJSON extends AsyncTask<Void, Void, Void> {
		// the videos read in the background, handed to the list on the main thread
		private final ArrayList<OerBean> found = new ArrayList<OerBean>();
		private boolean read = false;

		/**
		 * Stops the spinner; reached from the 15-second timer in onCreate and from the framework
		 * when the task is cancelled.
		 */
		@Override
		protected void onCancelled() {
			swipeRefreshLayout.setRefreshing(false);
			super.onCancelled();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				HttpHandler sh = new HttpHandler();
				String jsonStr = sh.makeServiceCall(full_data_url);

				// A null body from makeServiceCall skips parsing and leaves read false, so the
				// shown list is not cleared.
				if (jsonStr != null) {
					JSONObject jsonObj = new JSONObject(jsonStr);
					String pliese = jsonObj.getString("response");
					JSONObject jsonObj1 = new JSONObject(pliese);
					// The path through the JSON is the top-level response object, then its docs
					// array; each element becomes one OerBean.
					JSONArray jsonArray = new JSONArray(jsonObj1.getString("docs"));

					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject b = jsonArray.getJSONObject(i);
						String ida = b.getString("oerAuthor");
						// Author and title arrive wrapped in double quotes and the text inside the
						// first pair is kept: for the value ["Open Course"], splitting on the
						// quote gives [, Open Course, ] and index 1 is Open Course. A value with
						// no quote yields a one-element array, so index 1 throws and the catch
						// below stops parsing.
						String[] split = ida.split("\"");
						String idb = split[1];
						String idc = b.getString("oerTitle");
						String[] split1 = idc.split("\"");
						String idd = split1[1];
						bean = new OerBean();
						bean.setImageUrl(b.getString("imageUrl"));
						bean.setDescription(b.getString("description"));
						bean.setOerCatName(b.getString("oerCatName"));
						// setOerId is called with id and then with oerId, so the bean ends up
						// holding oerId.
						bean.setOerId(b.getString("id"));
						bean.setOerCatId(b.getString("oerCatId"));
						bean.setOerId(b.getString("oerId"));
						bean.setOerAuthor(idb);
						bean.setOerTitle(idd);
						bean.setUrlLink(b.getString("urlLink"));
						found.add(bean);
					}
					// Set only after every document parsed; any exception is swallowed by the
					// catch below, leaving read false while beans parsed before the failure stay
					// in found.
					read = true;
				} else
					Toast.makeText(OERMainActivity.this, "No Videos Found", Toast.LENGTH_LONG)
							.show();
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			swipeRefreshLayout.setRefreshing(false);
			// each load (the first, a refresh or a category) reads the whole list, so it replaces the one shown
			if (read)
				oer_doList.clear();
			// When read is false, found may still hold beans parsed before a failure, and they are
			// appended to the list already shown instead of replacing it.
			oer_doList.addAll(found);

			// A new adapter is attached on every load rather than notifying the previous one.
			mrewardListAdapterView = new OER_ListViewAdapter(OERMainActivity.this, oer_doList);

			listview.setAdapter(mrewardListAdapterView);
		}
	}

	/**
	 * Spinner adapter over category beans that inflates a new row each time; row 0 hides its text,
	 * other rows show name and count, so a category named Physics with count 12 reads "Physics
	 * (12)". getItemId returns 0 for every row.
	 */
	public class CustomAdapter extends BaseAdapter {
		Context context;
		ArrayList<BannerBean> categories;
		LayoutInflater inflter;

		public CustomAdapter(Context applicationContext, ArrayList<BannerBean> categories) {
			this.context = applicationContext;
			this.categories = categories;
			inflter = (LayoutInflater.from(applicationContext));
		}

		@Override
		public int getCount() {
			return categories.size();
		}

		@Override
		public Object getItem(int i) {
			return categories.get(i);
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(final int i, View view, ViewGroup viewGroup) {
			view = inflter.inflate(R.layout.oer_catergory_spin_list_item, null);
			TextView size = (TextView) view.findViewById(R.id.textView);
			if (i == 0) {


				size.setVisibility(View.GONE);
			} else {
				size.setText(categories.get(i).getCategory_name() + "   (" + categories.get(i).getOerCount() + ")");
			}

			return view;
		}
	}

	/**
	 * Left-menu adapter; it keeps only the context and reads listDataHeader, listDataChild and
	 * menu_icons from the activity, so rebuilding those fields changes what it shows.
	 */
	class MenuAdapter extends BaseExpandableListAdapter {

		private Context _context;


		public MenuAdapter(Context context, List<String> listDataHeader,
						   HashMap<String, List<String>> listChildData) {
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

		/**
		 * Reuses convertView when given; groups and children both inflate view_side_menu_item, and
		 * a child row shows child_layout and hides normal_layout. The icon is set when the child
		 * label has a menu_icons entry.
		 */
		@Override
		public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

			final String childText = (String) getChild(groupPosition, childPosition);

			if (convertView == null) {
				LayoutInflater infalInflater = (LayoutInflater) this._context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = infalInflater.inflate(R.layout.view_side_menu_item, null);
			}

			TextView txtListChild = (TextView) convertView
					.findViewById(R.id.chile_title);

			final TextView tvnotifications = (TextView) convertView.findViewById(R.id.tvnotifications);
			ImageView child_icon = (ImageView) convertView.findViewById(R.id.child_icon);

			RelativeLayout child_layout = (RelativeLayout) convertView.findViewById(R.id.child_layout);
			RelativeLayout normal_layout = (RelativeLayout) convertView.findViewById(R.id.normal_layout);

			child_layout.setVisibility(View.VISIBLE);
			normal_layout.setVisibility(View.GONE);
			if (menu_icons.containsKey(getGroup(groupPosition))) {
				Picasso.with(OERMainActivity.this).load(menu_icons.get(getChild(groupPosition, childPosition))).into(child_icon);
			}
			if (menu_icons.containsKey(getChild(groupPosition, childPosition))) {
				Picasso.with(OERMainActivity.this).load(menu_icons.get(getChild(groupPosition, childPosition))).into(child_icon);
				child_icon.setVisibility(View.VISIBLE);
			}
			txtListChild.setText(childText);
			// The badge is hidden by default and shown only for group 0 at child positions 2, 4
			// and 6 when the matching Commons flag is set, with the Commons count as its text.
			tvnotifications.setVisibility(View.GONE);
			if (groupPosition == 0) {

				if (childPosition == 2) {
					if (Commons.new_books_available) {
						tvnotifications.setVisibility(View.VISIBLE);
						tvnotifications.setText(Commons.book_count);
					} else
						tvnotifications.setVisibility(View.INVISIBLE);
				}

				if (childPosition == 4) {
					if (Commons.new_etest_available) {
						tvnotifications.setVisibility(View.VISIBLE);
						tvnotifications.setText(Commons.etest_count);
					} else
						tvnotifications.setVisibility(View.INVISIBLE);
				}

				if (childPosition == 6) {

					if (Commons.new_msgs_available) {
						tvnotifications.setVisibility(View.VISIBLE);
						tvnotifications.setText(Commons.msg_count);
					} else
						tvnotifications.setVisibility(View.INVISIBLE);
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

		/**
		 * Keeps a ViewHolder in the row's tag so title and icon lookups are done once per inflated
		 * row.
		 */
		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

			ViewHolder viewHolder;
			if (convertView == null) {
				LayoutInflater infalInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = infalInflater.inflate(R.layout.view_side_menu_item, null);
				viewHolder = new ViewHolder();
				viewHolder.tvMenuTitle = (TextView) convertView.findViewById(R.id.tvMenuTitle);
				viewHolder.default_layout = (RelativeLayout) convertView.findViewById(R.id.normal_layout);
				viewHolder.ivMenuIcon = (ImageView) convertView.findViewById(R.id.ivMenuIcon);
				viewHolder.ivExpandIcon = (ImageView) convertView.findViewById(R.id.expand_icon);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}



			// The profile views are looked up on every bind and stored in activity fields, so
			// menu_refresh writes to whichever row was bound last; the click listeners below are
			// reattached each time.
			profile_layout = convertView.findViewById(R.id.profile_layout);
			menu_profile_image = (RoundedImageView) convertView.findViewById(R.id.ivprofileimage);
			menu_profile_name = (TextView) convertView.findViewById(R.id.ivprofilename);
			menu_profile_hlines = (TextView) convertView.findViewById(R.id.ivprofileheadline);
			dash_menu_order = (RelativeLayout) convertView.findViewById(R.id.dash_menu_order);
			dash_menu_wallet = (RelativeLayout) convertView.findViewById(R.id.dash_menu_wallet);
			dash_menu_wallet.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (AELUtil.getPreference(getApplicationContext(), "UserId", 0) < 1) {
						Common.store_select = "Profile";

						Intent i = new Intent(getApplicationContext(), LoginActivity.class);
						startActivity(i);

					} else {

						Intent intent3 = new Intent(getApplicationContext(), MyWallet.class);
						startActivity(intent3);

					}


				}
			});

			// This row opens the system share chooser with a text/plain invitation built from
			// Commons.app_name and Commons.play_store_link, after closing the left drawer.
			dash_menu_order.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					drawer.closeDrawer(Gravity.START);
					share_msg = "Hi, I am using " + Commons.app_name + " App. It is interesting and useful. " +
							"Download and check it out from " + Commons.play_store_link;
					Intent i = new Intent(android.content.Intent.ACTION_SEND);
					i.setType("text/plain");

					i.putExtra(android.content.Intent.EXTRA_TITLE, "FREE MOBILE RECHARGE COUPONS");
					i.putExtra(android.content.Intent.EXTRA_TEXT, share_msg);

					startActivity(Intent.createChooser(i, ""));

				}
			});

			profile_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {


					if (AELUtil.getPreference(OERMainActivity.this, "UserId", 0) < 1) {

						Common.store_select = "Profile";
						Intent i = new Intent(OERMainActivity.this, LoginActivity.class);
						startActivity(i);


					} else {
						Intent intent3 = new Intent(OERMainActivity.this, ProfileActivity.class);

						startActivity(intent3);
					}


				}
			});

			// Only group 0 shows the profile header; for a signed-in user the name, headline and
			// saved image come from preferences and storage, with the same Student/Educator rule
			// as menu_refresh.
			if (groupPosition == 0) {
				profile_layout.setVisibility(View.VISIBLE);


				if (AELUtil.getPreference(OERMainActivity.this, "UserId", 0) > 0) {
					menu_profile_name.setText(AELUtil.getPreference(OERMainActivity.this, "user_name", ""));
					try {
						String dhl = AELUtil.getPreference(getApplicationContext(), "profile_headline", "");
						if (dhl.equalsIgnoreCase("")) {
							if (AELUtil.getPreference(getApplicationContext(), "register_role_id", "").equals("4") || AELUtil.getPreference(getApplicationContext(), "register_role_id", "").equals("")) {
								menu_profile_hlines.setText("Student");
							} else {
								menu_profile_hlines.setText("Educator");
							}

						} else menu_profile_hlines.setText(dhl);
					} catch (Exception e) {
						e.printStackTrace();

					}

					String any_images = AELUtil.getStoragePathWithinApp(OERMainActivity.this) + "profile_image.jpg";
					File imagess = new File(any_images);
					Picasso.with(OERMainActivity.this).load(imagess).error(R.drawable.store_profile_icon).into(menu_profile_image);
				} else {
					menu_profile_name.setText("Welcome " + getResources().getString(R.string.app_short_name));
					menu_profile_hlines.setText("Login/Signup");

					Picasso.with(OERMainActivity.this).load(R.drawable.store_profile_icon).error(R.drawable.store_profile_icon).into(menu_profile_image);
				}

			} else {
				profile_layout.setVisibility(View.GONE);

			}
			viewHolder.tvMenuTitle.setText((String) getGroup(groupPosition));
			// Groups with children get the expand arrow and a grey background, leafless groups the
			// menu icon; the four lines after this block then hide the title and both icons for
			// every group.
			if (menu_icons.containsKey(getGroup(groupPosition))) {
				Picasso.with(OERMainActivity.this).load(menu_icons.get(getGroup(groupPosition))).into(viewHolder.ivMenuIcon);
			}
			if (listDataChild.get((String) getGroup(groupPosition)).size() > 0) {
				viewHolder.ivExpandIcon.setVisibility(View.VISIBLE);
				viewHolder.default_layout.setBackgroundColor(Color.parseColor("#ECECEC"));
				viewHolder.ivMenuIcon.setVisibility(View.GONE);
			} else {
				viewHolder.ivMenuIcon.setVisibility(View.VISIBLE);
				viewHolder.ivExpandIcon.setVisibility(View.GONE);
			}

			viewHolder.default_layout.setVisibility(View.VISIBLE);
			viewHolder.tvMenuTitle.setVisibility(View.GONE);
			viewHolder.ivMenuIcon.setVisibility(View.GONE);
			viewHolder.ivExpandIcon.setVisibility(View.GONE);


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


		private class ViewHolder {
			private RelativeLayout default_layout;
			private TextView tvMenuTitle;
			private ImageView ivExpandIcon;
			private ImageView ivMenuIcon;
		}

	}

	/**
	 * Right-drawer adapter that inflates a new row for every position. Empty labels hide text,
	 * icon and description; other labels take their icon and description from menu_icons and
	 * menu_description.
	 */
	public class Apps_apdater extends BaseAdapter {
		Context context;
		ArrayList<String> cat_list;
		LayoutInflater inflter;

		public Apps_apdater(Context applicationContext, ArrayList<String> cat_list) {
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
			return i;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(final int i, View view, ViewGroup viewGroup) {
			view = inflter.inflate(R.layout.store_cat_spin_text1, null);
			TextView size = (TextView) view.findViewById(R.id.ivDropText);
			ImageView drop_icon = (ImageView) view.findViewById(R.id.imageView3);
			TextView desc = (TextView) view.findViewById(R.id.ivDropText1);
			View view_1 = view.findViewById(R.id.view_1);
			TextView right_menu_header = (TextView) view.findViewById(R.id.right_menu_header);
			TextView right_menu_supporttv = (TextView) view.findViewById(R.id.right_menu_supporttv);

			if (i == 0) {
				right_menu_header.setVisibility(View.VISIBLE);
				view_1.setVisibility(View.GONE);
			} else
				right_menu_header.setVisibility(View.GONE);

			// Row 0 shows the drawer header and the last row the support text; with the nine
			// labels from initUI that last row is position 8, "News".
			if (i == cat_list.size() - 1)
				right_menu_supporttv.setVisibility(View.VISIBLE);
			else
				right_menu_supporttv.setVisibility(View.GONE);

			if (!aps_list.get(i).equalsIgnoreCase("")) {
				Picasso.with(context).load(menu_icons.get(aps_list.get(i))).into(drop_icon);
				size.setText(aps_list.get(i));
				desc.setText(menu_description.get(aps_list.get(i)));
			} else {
				size.setVisibility(View.GONE);
				drop_icon.setVisibility(View.GONE);
				desc.setVisibility(View.GONE);
			}
			return view;
		}
	}

	/**
	 * Asks the service for the user's institution join state; the status is read from output, then
	 * Result, then status, and any parse failure leaves it empty.
	 */
	public class join_inst_check extends AsyncTask<Void, Void, Void> {
		String status = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {

			String mResponse = new LektzService(OERMainActivity.this).join_inst_check();


			JSONObject json = null;
			try {
				json = new JSONObject(mResponse);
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


			// Only "Registered" changes state: join status and first_menu are cleared, the
			// approval wait ends and a login sync is requested; every other status leaves
			// preferences as they are.
			if (status.equalsIgnoreCase("Registered")) {

				Common_Preference.setjoin_status(OERMainActivity.this, false);
				Common_Preference.setlogin_sync(OERMainActivity.this, true);
				Common_Preference.setis_user_waiting_for_approval(OERMainActivity.this, false);
				Common.is_login_sync_needed = true;
				Common_Preference.setfirst_menu(OERMainActivity.this, false);

			} else if (status.equalsIgnoreCase("Not registered")) {

			} else if (status.equalsIgnoreCase("Waiting for approval")) {

			} else {

			}


		}
	}

	/**
	 * Blocking network call, so it must run off the main thread as redirect does. role_user "4"
	 * fetches tests with eTest and "3" with eTestFaculty, both for the stored InstId; any other
	 * role leaves mResponse unchanged.
	 */
	public void functions() {
		String InstId = AELUtil.getPreference(getApplicationContext(), "InstId", "");
		if (AELUtil.getPreference(getApplicationContext(), "role_user", "").equals("4")) {
			LektzService lektzService = new LektzService(this);
			mResponse = lektzService.eTest(InstId);
		} else if (AELUtil.getPreference(getApplicationContext(), "role_user", "").equals("3")) {
			LektzService lektzService = new LektzService(getApplicationContext());
			mResponse = lektzService.eTestFaculty(InstId);
		}
	}
}

/*
 * Shows a paged list of member records found by a Solr search on the text passed in the "type"
 * extra. onCreate reads the extras, turns that text into a wildcard query term, resets the paging
 * state and starts the first FetchResults. Each FetchResults runs one HTTP query in the
 * background, parses the returned docs into SearchStudentsMessageBean items, and on the UI thread
 * appends them to the list the adapter shows, then saves that list as JSON in preferences.
 * Scrolling to the bottom moves the start offset on by one page and starts another fetch; the
 * pagenationactivated and reachedtotheend flags decide whether it may run. The toolbar search icon
 * and the menu search view both open BookstoreUniversalSearch and finish this activity.
 */
package com.valvora.Books;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.valvora.Books.adapter.StudentsFragmentAdapter;
import com.valvora.Books.bean.SearchStudentsMessageBean;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.Commons;
import com.valvora.Books.util.HttpHandler;
import com.valvora.Books.util.Log;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Search_recommend extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
	/**
	 * Put on both sides of the escaped query term, so each clause matches the text anywhere inside
	 * a field.
	 */
	public static String astrick = "*";
	private String RoleString = "";
	private String academic_s;
	private String experience_s;
	private String professional_title;
    private SearchView searchView;
    private StudentsFragmentAdapter studentsFragmentAdapter;
    private SearchStudentsMessageBean searchStudentsMessageBean;
    private String jsonString;
    /**
     * Backs the adapter. It is changed only in onCreate and onPostExecute, so only on the UI
     * thread.
     */
    private ArrayList<SearchStudentsMessageBean> searchStudentsMessageBeanArrayList = new ArrayList<>();
    private String classId;
    private String instId;
    private String userId = "";
    private String color_code = "";
    private Handler invite_sync_handler;
    private Handler handler;
    private String summary;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private boolean internetfound;
    private ProgressBar progressBar;


	/**
	 * Copied into each fetch's clearList. When true, the shown items are replaced instead of
	 * extended. The only assignment in this class sets it to false.
	 */
	private boolean searchtextchanged;
    public static FetchResults fetchResults;
    private String final_url;
    private String reponse_output;
    private boolean cancel_status = true;
	private String NoofResultsFound;
	private boolean instNameAvailable = false;
	private String json_val = "";
	private String recommend_array_val = "";
	private String SummaryString = "";
	private String half_url;
	private String loc_val = "";
	private String inst_id = "";
	File recommend;
	/**
	 * True while a fetch started by a bottom scroll is running, so repeated bottom scroll events
	 * don't start a second load. onPostExecute and onCancelled reset it.
	 */
	private boolean pagenationactivated;
	TextView titleTxt;
	ImageView backImg;
	ImageView searchImg;
	private String path;
	private String extractedFolder = "";
	File file1 = new File("");
	private Bundle bundle;
	/**
	 * Static, so it outlives this activity; onCreate resets it. It becomes true when a page comes
	 * back with no docs, and scrolling up clears it.
	 */
	private static boolean reachedtotheend;
	private String value = "";
	/**
	 * page is the Solr start offset, not a page number: after two bottom loads it is 20, which
	 * asks for rows 20 to 29.
	 */
	private static int page_size = 10, page;
	private FetchResults Syncinvite = null;
	String PARAM = "";
	/**
	 * Static, so if a launch has no "type" extra it keeps the value set by an earlier launch,
	 * which starts out empty.
	 */
	public static String type = "";
	public static String type_val = "";
	Gson gson;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fullconnectionslist);
		Intent intent = getIntent();
		gson = new Gson();
		if (intent.hasExtra("type")) {
			type = intent.getStringExtra("type");
		}
		if (intent.hasExtra("VALUE")) {
			PARAM = intent.getStringExtra("VALUE");
		}
		// For the text "data science": toQueryTerms gives "data*%20*science", so type_val is
		// "*data*%20*science*", which Solr reads as *data* *science* once %20 is decoded to a
		// space.
		type_val = astrick + toQueryTerms(type) + astrick;
		// The paging fields are static, so each new screen must start again from offset 0.
		page_size = 10;
		page = 0;
		reachedtotheend = false;
		pagenationactivated = false;
		if (!searchStudentsMessageBeanArrayList.isEmpty()) {
			searchStudentsMessageBeanArrayList.clear();
		}
		recommend = new File(AELUtil.getStoragePathRecommend(getApplicationContext()));
		loc_val = AELUtil.getPreference(getApplicationContext(), "user_city", "");
		inst_id = AELUtil.getPreference(getApplicationContext(), "InstId", "");
		// Must run before the RecyclerView setup below, because it looks up recyclerView and
		// builds the adapter.
		initView();
		basicLoad();
		final LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(mLayoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setAdapter(studentsFragmentAdapter);
		CustomScrollListener scrollListener = new Search_recommend.CustomScrollListener();
		recyclerView.addOnScrollListener(scrollListener);
		// Loads the first page at offset 0. Later pages come only from the scroll listener.
		final Search_recommend.FetchResults fetchResults = new Search_recommend.FetchResults();
		fetchResults.execute();


	}

	/**
	 * Each scroll event is sorted into one case. The top check runs first, so a list too short to
	 * scroll counts as "at top" and never triggers loading the next page.
	 */
	class CustomScrollListener extends RecyclerView.OnScrollListener {
		public void onScrolledToTop() {
		}

		public void onScrolledToBottom() {
			if (Common.isOnline(getApplicationContext())) {
				internetfound = true;
			} else {
				internetfound = false;
			}
			Log.d("onScrolledToBottom", "onScrolledToBottom");
			// Makes the next fetch add to the list instead of replacing it.
			searchtextchanged = false;
			if (!reachedtotheend && !pagenationactivated) {
				// For example, 0 becomes 10, so the request asks for rows 10 to 19.
				page = page + page_size;
				progressBar.setVisibility(View.VISIBLE);
				progressBar.setIndeterminate(true);
				pagenationactivated = true;
				new Search_recommend.FetchResults().execute();
			}
		}

		public void onScrolledUp() {
			Log.d("onScrolledUp", "onScrolledUp");
			// Lets paging run again after an empty page. page was already moved past that empty
			// offset, so the next bottom scroll asks for the offset after it: 20 becomes 30.
			reachedtotheend = false;
		}

		public void onScrolledDown() {
		}

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			// An exception in any of the handlers is printed and does not reach the RecyclerView.
			try {
				if (!recyclerView.canScrollVertically(-1)) {
					onScrolledToTop();
				} else if (!recyclerView.canScrollVertically(1)) {
					onScrolledToBottom();
				} else if (dy < 0) {
					onScrolledUp();
				} else if (dy > 0) {
					onScrolledDown();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Splits on single spaces with limit -1, so empty pieces are kept: "a  b" gives
	 * "a*%20**%20*b". Lucene syntax characters and any other whitespace get a backslash, then each
	 * piece is URL-encoded as UTF-8; "c++" becomes "c%5C%2B%5C%2B". Empty text returns "". UTF-8
	 * is always supported, so the catch only wraps a checked exception.
	 */
	private static String toQueryTerms(String text) {
		StringBuilder builder = new StringBuilder();
		String[] terms = text.split(" ", -1);
		for (int i = 0; i < terms.length; i++) {
			if (i > 0) {
				builder.append("*%20*");
			}
			StringBuilder escaped = new StringBuilder();
			for (char c : terms[i].toCharArray()) {
				if ("\\+-!():^[]\"{}~*?|&;/".indexOf(c) >= 0 || Character.isWhitespace(c)) {
					escaped.append('\\');
				}
				escaped.append(c);
			}
			try {
				builder.append(URLEncoder.encode(escaped.toString(), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
		}
		return builder.toString();
	}

	private void basicLoad() {
		swipeRefreshLayout.post(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	/**
	 * Each instance fetches one page, since an AsyncTask runs only once. results is filled off the
	 * UI thread and handed to the shared list only in onPostExecute.
	 */
	public class FetchResults extends AsyncTask<Void, Void, Void> {
		Integer status = 0;
		JSONObject jsonObject;
		ArrayList<SearchStudentsMessageBean> results = new ArrayList<>();
		boolean clearList;

		/**
		 * Clears the busy flag and hides the spinners so a later bottom scroll can still load.
		 */
		@Override
		public void onCancelled() {
			if (cancel_status == true) {
				cancel_status = false;
			}
			swipeRefreshLayout.setRefreshing(false);
			progressBar.setVisibility(View.GONE);
			progressBar.setIndeterminate(false);
			pagenationactivated = false;
			super.onCancelled();

		}

		@Override
		protected void onPreExecute() {
			progressBar.setVisibility(View.VISIBLE);
			progressBar.setIndeterminate(true);

			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// The user id is read with a default of 0 and kept as text. The query uses it to
				// leave the user out of the results.
				userId = String.valueOf(AELUtil.getPreference(
						getApplicationContext(), "UserId", 0));
				final String solr_path = AELUtil.getPreference(getApplicationContext(), "SolrPath", "");
				// Leaves out the user's own id and matches type_val in name, instName,
				// professional_title or city. start and rows come from page and page_size, so page
				// 10 gives start=10&rows=10.
				final_url = solr_path + "solr/collection5/select?q=!id:" + userId + "+name:(" + type_val + ")%20" + "OR%20instName:(" + type_val + ")%20OR%20professional_title:("+type_val+")%20OR%20city:("+type_val+")&start=" + page + "&rows=" + page_size + "&wt=json&indent=true";
				HttpHandler sh = new HttpHandler();
				// Making a request to url and getting response
				String response = sh.makeServiceCall(final_url);
				// A missing key or a response that isn't JSON throws here. The catch below then
				// leaves results empty, and onPostExecute adds nothing.
				jsonObject = new JSONObject(response);
				reponse_output = jsonObject.getString("response");
				JSONObject responseObject = new JSONObject(reponse_output);
				NoofResultsFound = responseObject.getString("numFound");
				String docs = responseObject.getString("docs");
				JSONArray jsonArray = new JSONArray(docs);
				// Read once per fetch, so onPostExecute uses the value from when this page was
				// parsed.
				clearList = searchtextchanged;
				// An empty docs array is treated as the end of the results; the else below sets
				// reachedtotheend.
				if(jsonArray.length()>0) {
				if (page <= Integer.parseInt(NoofResultsFound)) {
					JSONArray setting_array;
					// These keep their last value across documents that lack the field
					String inst_name = "";
					String report_inst_id = "";
					String reg_val = null;
					String image = null;
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject report = jsonArray.getJSONObject(i);
						// A document missing any field read with getString throws and ends the
						// loop. Items already added from this page stay in results and are still
						// shown.
						String setting_array_val = report.getString("setting_profile");
						setting_array = new JSONArray(setting_array_val);
						// Only the last element of setting_profile is kept. An empty array leaves
						// the value from an earlier document.
						for(int j=0;j<setting_array.length();j++){
							reg_val = setting_array.getString(j);
						}
						color_code = report.getString("color_code").toString();
						String reg_no = report.getString("regNo");
						summary = report.getString("summary");
						String profileUrl = report.getString("profileUrl");
						if(report.has("img")) {
							image = report.getString("img");
						}
						String mobile_number = report.getString("mobile");

						String role = report.getString("Role");

						// RoleString and SummaryString are fields. A role other than these three
						// keeps whatever an earlier document, possibly on an earlier page, set.
						if (role.length() > 0) {
							if (role.equals("Student")) {
								RoleString = "Student at ";
								SummaryString = "Im a Student";
							} else if (role.equals("Teacher")) {
								RoleString = "Faculty at ";
								SummaryString = "Im a Faculty";
							} else if (role.equals("HOD")) {
								RoleString = "HOD at ";
								SummaryString = "Im a HOD";
							}
						}
						if(report.has("InstId")) {
							report_inst_id = report.getString("InstId");
						}
						String name_f = report.getString("name");
						String member_id = report.getString("id");
						String createdDate = report.getString("created_date");
						if (report.has("instName")) {
							inst_name = report.getString("instName");
						}
						if (inst_name.length() > 0) {
							instNameAvailable = true;
						} else {
							instNameAvailable = false;
						}
						professional_title = report.getString("professional_title");
						String email_id = report.getString("email");
						if (report.has("academic")) {
							academic_s = report.getString("academic");
						} else {
							academic_s = "";
						}
						if (report.has("experience")) {
							experience_s = report.getString("experience");
						} else {
							experience_s = "";
						}
						// The subtitle is chosen in this order: professional title, role plus
						// institution, academic, experience, then the role summary. With an empty
						// title, instName "X" and role "Teacher", it is "Faculty at X ".
						if (professional_title.length() > 0) {
							searchStudentsMessageBean = new SearchStudentsMessageBean(reg_val, reg_no, image, report_inst_id,
									mobile_number, name_f, "", member_id, createdDate,
									inst_name, email_id, false, professional_title, profileUrl, color_code);
						} else if (instNameAvailable) {
							searchStudentsMessageBean = new SearchStudentsMessageBean(reg_val, reg_no, image, report_inst_id,
									mobile_number, name_f, "", member_id, createdDate,
									inst_name, email_id, false, RoleString + inst_name + " ", profileUrl, color_code);
						} else if (academic_s.length() > 0) {
							searchStudentsMessageBean = new SearchStudentsMessageBean(reg_val, reg_no, image, report_inst_id,
									mobile_number, name_f, "", member_id, createdDate,
									inst_name, email_id, false, academic_s, profileUrl, color_code);
						} else if (experience_s.length() > 0) {
							searchStudentsMessageBean = new SearchStudentsMessageBean(reg_val, reg_no, image, report_inst_id,
									mobile_number, name_f, "", member_id, createdDate,
									inst_name, email_id, false, experience_s, profileUrl, color_code);
						} else {
							searchStudentsMessageBean = new SearchStudentsMessageBean(reg_val, reg_no, image, report_inst_id,
									mobile_number, name_f, "", member_id, createdDate,
									inst_name, email_id, false, SummaryString, profileUrl, color_code);
						}
						results.add(searchStudentsMessageBean);
					}
				}
			}else{
					Log.d("endofthepagereached", "endofthepagereached");
					reachedtotheend=true;
				}

			} catch (Exception e) {

				try {
					e.printStackTrace();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			// Runs on the UI thread, so changing the list the adapter holds is allowed here.
			if (clearList && !searchStudentsMessageBeanArrayList.isEmpty()) {
				searchStudentsMessageBeanArrayList.clear();
			}
			searchStudentsMessageBeanArrayList.addAll(results);
			// Resets the busy flag so the next bottom scroll can load another page.
			pagenationactivated = false;

			swipeRefreshLayout.setRefreshing(false);
			studentsFragmentAdapter.notifyDataSetChanged();
			// If the end has been reached, only the progress bar is hidden. Otherwise the whole
			// list shown so far is also saved as JSON under "Full_Recommend_Array".
			if (reachedtotheend) {
				progressBar.setVisibility(View.GONE);
				progressBar.setIndeterminate(false);
			} else {
				progressBar.setVisibility(View.GONE);
				progressBar.setIndeterminate(false);
				studentsFragmentAdapter.notifyDataSetChanged();
				String json_val = gson.toJson(searchStudentsMessageBeanArrayList);
				AELUtil.setPreference(getApplicationContext(), "Full_Recommend_Array", json_val);
			}
		}
	}

	/**
	 * The adapter wraps the same list object the fetches change, so new items appear after
	 * notifyDataSetChanged. The title shows the raw "type" text.
	 */
	private void initView() {
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
		swipeRefreshLayout.setColorSchemeResources(R.color.app_colour);
		swipeRefreshLayout.setOnRefreshListener(this);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		backImg = (ImageView) findViewById(R.id.back_img);
		searchImg = (ImageView) findViewById(R.id.search_img);
		titleTxt = (TextView) findViewById(R.id.tool_title);
		titleTxt.setText(type);
		backImg.setOnClickListener(this);
		searchImg.setOnClickListener(this);
		studentsFragmentAdapter = new StudentsFragmentAdapter(searchStudentsMessageBeanArrayList, Search_recommend.this, Commons.Search_type);
	}


	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
			case R.id.back_img:
				onBackPressed();
				break;
			// Opens the universal search marked "Recommended", sets the shared memberSearchClicked
			// flag and closes this screen, so Back won't return here.
			case R.id.search_img:
				Intent intent = new Intent(this, BookstoreUniversalSearch.class);
				intent.putExtra("value", "Recommended");
				Commons.memberSearchClicked = true;
				startActivity(intent);
				finish();
				break;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onBackPressed() {
		// finish runs after the default handling, so the activity always closes.
		super.onBackPressed();
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_search, menu);
		MenuItem searchItem = menu.findItem(R.id.action_search);
		// Get the SearchView and set the searchable configuration
		searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
		// Assumes current activity is the searchable activity
		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
		TextView searchText = (TextView) searchView.findViewById(R.id.search_src_text);
		// The search view stays hidden. Its search-click listener below goes to the same place as
		// the toolbar search icon.
		searchView.setVisibility(View.GONE);
		searchText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		searchText.setTextColor(Color.parseColor("#007ee2"));
		if (!searchView.isIconified()) {
			searchView.setIconified(true);
		}
		Log.d("isIconified", searchView.isIconified() + "");

		searchText.setHintTextColor(Color.parseColor("#007ee2"));
		searchText.setPadding(0, 0, 0, 0);
		searchView.setOnSearchClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Search_recommend.this, BookstoreUniversalSearch.class);
				intent.putExtra("value", "Recommended");
				Commons.memberSearchClicked = true;
				startActivity(intent);
				finish();
			}
		});
		searchView.setOnCloseListener(new SearchView.OnCloseListener() {
			@Override
			public boolean onClose() {
				// Returning false lets the SearchView do its default closing.
				return false;
			}
		});
		return super.onCreateOptionsMenu(menu);
	}


	@Override
	public void onRefresh() {

		// A swipe only stops the refresh spinner. No data is reloaded.
		swipeRefreshLayout.setRefreshing(false);

	}

	@Override
	protected void onResume() {

		super.onResume();
	}

}

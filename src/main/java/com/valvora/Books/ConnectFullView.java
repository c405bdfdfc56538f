/*
 * Shows a paged list of user profiles for one category (invitations, connections, views or likes),
 * chosen by the "type" intent extra, and keeps it usable offline. onCreate reads the type, builds
 * the views, queues the first fetch through basicLoad, and shows any list cached in preferences
 * from an earlier visit. Each Invitation_DownloadJSON task either calls LektzService and caches
 * the raw reply to a per-type file, or reads that file when offline. It then parses the users into
 * CategoryBean objects off the main thread, and onPostExecute merges them into the shared
 * invitationList, saves that list and rebinds the adapter. Scrolling to the bottom asks for the
 * next page, and pull-to-refresh restarts at page 1.
 */
package com.valvora.Books;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import bottombar.BottomNavigationViewBehavior;
import bottombar.BottomNavigationViewHelper;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvora.Books.adapter.ConnectNewFragmentAdapter;
import com.valvora.Books.bean.CategoryBean;
import com.valvora.Books.bookshome.HomeActivity;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements SwipeRefreshLayout.OnRefreshListener so the pull-down gesture, registered in
 * initView, calls onRefresh.
 */
public class  ConnectFullView extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * page is a 0-based count of extra pages loaded, and page_val, always page + 1, is the 1-based
     * page number sent to the server.
     */
    private int page_size=10,page=0,page_val=1;
    /**
     * mResponse holds the latest raw reply text, written from the background thread; type selects
     * the category and also prefixes the preference key for the cached list.
     */
    private String mResponse = "",type="",extractedFolder="",loc_val="",inst_id="",json_val="",key="";
    LinearLayout linearlayoutnodata;
    ConnectNewFragmentAdapter adapter2;
    private RecyclerView recyclerView;

    ImageView searchImg,empty_image;
    TextView no_text_found,titleTxt;
    ProgressBar progressBar;
    File dir,connections;
    /**
     * Starts with an empty path and is reassigned to the cache file before every existence check
     * or read.
     */
    File file1= new File("");
    private Handler invite_sync_handler;
    ImageView backImg;
    private Gson gson;
    private BottomNavigationView bottomNavigationView;
    /**
     * Static, so it is shared by all instances; it turns true when a page returns no users and is
     * reset only in onCreate.
     */
    private static boolean reachedtotheend;
    private SwipeRefreshLayout swipeRefreshLayout;
    CategoryBean bean;
    /**
     * Static list built up across pages; onCreate replaces it, and it is changed only in
     * onPostExecute on the UI thread.
     */
    public static ArrayList<CategoryBean> invitationList;
    /**
     * Gates the slow-connection toast so that a cancelled task, whose onCancelled can run twice,
     * shows it once.
     */
    private boolean cancel_status=true;
    /**
     * Holds only the task started by basicLoad, so the 15-second timeout watches that task and not
     * page loads started by scrolling.
     */
    private Invitation_DownloadJSON Syncinvite = null;
    // type=invitations/connections/viewed/liked
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fullconnectionslist);

        // Must be read before initView, which branches on it; a missing extra leaves type null and
        // the equalsIgnoreCase calls throw.
        type=getIntent().getStringExtra("type");
        page_size=10;
        page=0;
        dir= new File(AELUtil.getStoragePathEtest(getApplicationContext()));
        gson=new Gson();
        reachedtotheend=false;
        invitationList=new ArrayList<>();
        connections= new File(AELUtil.getStoragePathconnections(getApplicationContext()));
        loc_val=AELUtil.getPreference(getApplicationContext(),"user_city","");
        inst_id=AELUtil.getPreference(getApplicationContext(),"InstId","");
        initView();
        // basicLoad only posts the fetch, which runs after onCreate returns, so the cached list
        // bound below appears first and is replaced when the fetch completes.
        basicLoad();
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        // adapter2 is still null at this point, so no real adapter is bound yet; one is set from
        // the cache below or in onPostExecute.
        this.recyclerView.setAdapter(adapter2);
        // The "Recommended" label is only stored by the listener; paging depends on the enclosing
        // activity's counters.
        this.recyclerView.addOnScrollListener(new ConnectFullView.CustomScrollListener("Recommended"));
        // Same key that onPostExecute writes, e.g. type "liked" gives "liked_Array".
        key=type.concat("_Array");
        json_val=AELUtil.getPreference(getApplicationContext(),key,"");
        Type type1= new TypeToken<ArrayList<CategoryBean>>(){}.getType();
        ArrayList<CategoryBean> user_list = gson.fromJson(json_val, type1);
        // Skips the adapter when nothing was cached; the literal "null" check covers a stored
        // rendering of a null list.
        if(!json_val.equalsIgnoreCase("") &&  !json_val.equalsIgnoreCase("null")){
            adapter2=new ConnectNewFragmentAdapter(user_list, ConnectFullView.this,type);
            recyclerView.setAdapter(adapter2);
        }
        // The bottom bar is shown only on the connections screen.
        if(type.equalsIgnoreCase("connections")){
            bottomNavigationView.setVisibility(View.VISIBLE);
        }else{
            bottomNavigationView.setVisibility(View.GONE);
        }
    }
    private void initView() {
        searchImg = findViewById(R.id.search_img);
        progressBar = findViewById(R.id.progressBar1);
        recyclerView = findViewById(R.id.recycler_view);
        linearlayoutnodata = findViewById(R.id.linearlayoutnodata);
        no_text_found=findViewById(R.id.no_text_found);
        bottomNavigationView = (BottomNavigationView) findViewById(R.id.bottom_view);
        empty_image = findViewById(R.id.empty_image);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.app_colour);
        swipeRefreshLayout.setOnRefreshListener(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        backImg = findViewById(R.id.back_img);
        titleTxt = findViewById(R.id.tool_title);
        searchImg.setVisibility(View.GONE);
        // The cast requires the bottom bar's parent to be a CoordinatorLayout; any other parent
        // makes it throw ClassCastException.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomNavigationView.getLayoutParams();
        layoutParams.setBehavior(new BottomNavigationViewBehavior());
        // A type matching none of these four keeps the title from the layout.
        if(type.equalsIgnoreCase("invitations")){
            titleTxt.setText("Invitations");
        }else if(type.equalsIgnoreCase("connections")){
            titleTxt.setText("My Connections");
        }else if(type.equalsIgnoreCase("viewed")){
            titleTxt.setText("Views");
        }else if(type.equalsIgnoreCase("liked")){
            titleTxt.setText("Likes");
        }

        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        BottomNavigationViewHelper.disableShiftMode(bottomNavigationView);
        bottomNavigationView.setSelectedItemId(R.id.connection_new);
        // Returning true keeps the tapped item selected, and false, the default case, leaves the
        // selection unchanged.
        bottomNavigationView.setOnNavigationItemSelectedListener
                (new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.home_new:
                                Common.ishomechecked = true;
                                Intent homeIntent=new Intent(getApplicationContext(), HomeActivity.class);
                                startActivity(homeIntent);
                                break;
                            case R.id.connection_new:
                                break;
                            case R.id.messages_new:
                                // A stored UserId below 1, including the default 0 when none is
                                // saved, is treated as logged out and leads to the login screen
                                // with store_select set to "Profile".
                                if (AELUtil.getPreference(getApplicationContext(),"UserId", 0)<1){
                                    Common.store_select="Profile";
                                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                    startActivity(intent);
                                }else {
                                    Common.bottombar_check=true;
                                    Common.personal_login=false;
                                    Common.mess_sync=true;
                                    Intent messagesIntent=new Intent(getApplicationContext(), MessageFragmentMain.class);
                                    startActivity(messagesIntent);
                                }
                                return true;
                            case R.id.cart_new:
                                // Unlike messages, the cart checks connectivity first and
                                // redirects to the no-internet screen when offline.
                                if(Common.isOnline(ConnectFullView.this)) {
                                    if(AELUtil.getPreference(ConnectFullView.this,"UserId",0) < 1){
                                        Common.store_select="Profile";
                                        Intent intent=new Intent(ConnectFullView.this,LoginActivity.class);
                                        startActivity(intent);
                                    }else{
                                        Intent intent=new Intent(ConnectFullView.this,CartActivity.class);
                                        startActivity(intent);
                                    }
                                }
                                else{
                                    no_internet_redirect();
                                }
                                return true;
                            default:
                                return false;
                        }
                        return true;
                    }
                });
    }

    public void no_internet_redirect(){
        startActivity(new Intent(ConnectFullView.this, NoInternetFragment.class));
    }

    /**
     * Starts a fresh fetch for the current page_val, showing the refresh spinner, with a 15-second
     * limit.
     */
    private void basicLoad() {
        // Posting defers the work until the layout is attached, so the spinner can be shown, and
        // keeps it out of onCreate.
        swipeRefreshLayout.post(
                new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(true);
                        // Fetching data from server
                        Syncinvite=new ConnectFullView.Invitation_DownloadJSON();
                        invite_sync_handler = new Handler();
                        // Example: if the server takes 20 seconds, at 15 seconds the task is
                        // cancelled and onCancelled shows the toast; when doInBackground later
                        // ends, AsyncTask calls onCancelled again instead of onPostExecute, and
                        // cancel_status, now false, suppresses a second toast.
                        invite_sync_handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(Syncinvite.getStatus() == AsyncTask.Status.RUNNING){
                                    cancel_status=true;
                                    Syncinvite.cancel(true);
                                    Syncinvite.onCancelled();
                                }
                            }
                        }, 15000);
                        // execute() uses AsyncTask's serial executor, so this task waits behind
                        // any page load that is already running.
                        Syncinvite.execute();
                    }
                }
        );
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The toolbar's up button either goes back or closes, depending on the shared
            // bottombar_check flag.
            case android.R.id.home:
                if (Common.bottombar_check) {
                    onBackPressed();
                } else {
                    finish();
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reselecting the connections item on each resume reaches the listener's connection_new
        // case, which does nothing.
        bottomNavigationView.setSelectedItemId(R.id.connection_new);
        // Menu index 1 gets the highlighted icon, indices 0, 2 and 3 are made non-checkable, and
        // index 1 is checked, so only index 1 shows as selected.
        bottomNavigationView.getMenu().getItem(1).setIcon(R.drawable.myconnect_icon_blue);
        bottomNavigationView.getMenu().getItem(0).setCheckable(false);
        bottomNavigationView.getMenu().getItem(3).setCheckable(false);
        bottomNavigationView.getMenu().getItem(2).setCheckable(false);
        bottomNavigationView.getMenu().getItem(1).setChecked(true);
    }

    /**
     * Picks the service call from the stored role_user: "4" calls eTest, "3" calls eTestFaculty,
     * and any other role leaves mResponse unchanged.
     */
    public void functions(){
        String InstId=AELUtil.getPreference(getApplicationContext(),"InstId","");
        if(AELUtil.getPreference(getApplicationContext(),"role_user","").equals("4")){
            mResponse = new LektzService(this).eTest(InstId);
        }else if (AELUtil.getPreference(getApplicationContext(),"role_user","").equals("3")){
            mResponse = new LektzService(getApplicationContext()).eTestFaculty(InstId);
        }
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes the next task's pageAsked 1, so onPostExecute clears the
        // accumulated list before adding the fresh page.
        swipeRefreshLayout.setRefreshing(true);
        page = 0;
        page_val = 1;
        basicLoad();
    }

    public class CustomScrollListener extends RecyclerView.OnScrollListener {
        public String type_from_adapter="";
        public CustomScrollListener(String type) {
            this.type_from_adapter = type;
        }
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // The top check comes first, so a list short enough to fit on screen, which can scroll
            // neither up nor down, is handled as at the top and never loads a next page.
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
            Log.d("onScrolledUp","onScrolledUp");
        }
        public void onScrolledDown() {
            Log.d("onScrolledDown","onScrolledDown");
        }
        public void onScrolledToTop() {
        }
        /**
         * Example: from the first page, page 0 becomes 1, page_val becomes 2 and page_size becomes
         * 20, so the next task asks the server for page 2 and appends to the list.
         */
        public void onScrolledToBottom() {
            page = page + 1;
            page_val = page + 1;
            page_size = page_size + 10;
            // Offline, only a toast is shown and no task is started.
            if(Common.isOnline(getApplicationContext())) {
                new ConnectFullView.Invitation_DownloadJSON().execute();
            }
            else{
                Toast.makeText(getApplicationContext(),"Please check your internet and start Sync..",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fetches one page for the current type in the background and merges it into invitationList on
     * the UI thread.
     */
    private class Invitation_DownloadJSON extends AsyncTask<Void, Void, Void> {
        JSONObject main_response;
        /**
         * Captured when the task is constructed; onPostExecute uses it to decide whether this page
         * replaces the list or is appended.
         */
        final int pageAsked = page_val;
        /**
         * Filled only in doInBackground and read only in onPostExecute, so invitationList itself
         * is never touched off the UI thread.
         */
        final ArrayList<CategoryBean> fetched = new ArrayList<>();
        @Override
        public void onCancelled() {
            if(cancel_status) {
                Toast.makeText(getApplicationContext(), "You may have slow internet connection. Please check your internet and start Sync..", Toast.LENGTH_SHORT).show();
                cancel_status=false;
            }
            progressBar.setVisibility(View.GONE);
            progressBar.setIndeterminate(false);
            swipeRefreshLayout.setRefreshing(false);
            super.onCancelled();
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The bar stays hidden; the swipe spinner is the only progress shown during a fetch.
            progressBar.setVisibility(View.GONE);
            progressBar.setIndeterminate(true);
        }

        // reads json and converts into arraylist of collections items
        protected Void doInBackground(Void... arg0) {
            try {
                if (type.equalsIgnoreCase("invitations")) {
                    if (Common.isOnline(getApplicationContext())) {
                        // page_val is read at the time of the call, not taken from pageAsked.
                        mResponse = new LektzService(getApplicationContext()).userConnection(String.valueOf(page_val),"pendingRqst");
                        main_response = new JSONObject(mResponse);
                        // Cache the response for offline use
                        try{
                            File deletefile;
                            // The file is deleted and rewritten, so it holds only the latest
                            // reply; each online fetch overwrites it whatever the page, so an
                            // offline read returns the page fetched most recently.
                            deletefile=new File(connections+"//invitation.json");
                            deletefile.delete();
                            // The raw reply is cached before parsing, so a reply that later fails
                            // to parse is still what an offline visit reads.
                            FileOutputStream stream_good = new FileOutputStream(connections+"//invitation.json");
                            stream_good.write(mResponse.getBytes());
                            stream_good.close();

                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                    }else{
                        // Offline path: the cached file is read only if it exists.
                        file1 = new File(connections + "//invitation.json");
                        if (file1.exists()) {
                            extractedFolder = file1.getParent();
                            try {
                                // If the read or parse fails, main_response stays null and the
                                // task returns early with no users.
                                main_response = new JSONObject(Common.readFile(extractedFolder + "/invitation.json"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }else{
                            // Parsing empty text throws JSONException, which the outer catch
                            // swallows, so fetched stays empty.
                            mResponse="";
                            main_response = new JSONObject(mResponse);
                        }
                    }
                }else if (type.equalsIgnoreCase("connections")) {
                    if (Common.isOnline(getApplicationContext())) {
                        mResponse = new LektzService(getApplicationContext()).userConnection(String.valueOf(page_val),"connected");
                        main_response = new JSONObject(mResponse);
                        // Cache the response for offline use
                        try{
                            File deletefile;
                            deletefile=new File(connections+"//connected.json");
                            deletefile.delete();
                            FileOutputStream stream_good = new FileOutputStream(connections+"//connected.json");
                            stream_good.write(mResponse.getBytes());
                            stream_good.close();

                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                    }else{
                        file1 = new File(connections + "//connected.json");
                        if (file1.exists()) {
                            extractedFolder = file1.getParent();
                            try {
                                main_response = new JSONObject(Common.readFile(extractedFolder + "/connected.json"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }else{
                            mResponse="";
                            main_response = new JSONObject(mResponse);
                        }
                    }
                }else if (type.equalsIgnoreCase("viewed")) {
                    if (Common.isOnline(getApplicationContext())) {
                        mResponse = new LektzService(getApplicationContext()).userConnection(String.valueOf(page_val),"viewed");
                        main_response = new JSONObject(mResponse);
                        // Cache the response for offline use
                        try{
                            File deletefile;
                            deletefile=new File(connections+"//viewed.json");
                            deletefile.delete();
                            FileOutputStream stream_good = new FileOutputStream(connections+"//viewed.json");
                            stream_good.write(mResponse.getBytes());
                            stream_good.close();

                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                    }else{
                        file1 = new File(connections + "//viewed.json");
                        if (file1.exists()) {
                            extractedFolder = file1.getParent();
                            try {
                                main_response = new JSONObject(Common.readFile(extractedFolder + "/viewed.json"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }else{
                            mResponse="";
                            main_response = new JSONObject(mResponse);
                        }
                    }
                }else if (type.equalsIgnoreCase("liked")) {
                    if (Common.isOnline(getApplicationContext())) {
                        mResponse = new LektzService(getApplicationContext()).userConnection(String.valueOf(page_val),"liked");
                        main_response = new JSONObject(mResponse);
                        // Cache the response for offline use
                        try{
                            File deletefile;
                            deletefile=new File(connections+"//liked.json");
                            deletefile.delete();
                            FileOutputStream stream_good = new FileOutputStream(connections+"//liked.json");
                            stream_good.write(mResponse.getBytes());
                            stream_good.close();

                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                    }else{
                        file1 = new File(connections + "//liked.json");
                        if (file1.exists()) {
                            extractedFolder = file1.getParent();
                            try {
                                main_response = new JSONObject(Common.readFile(extractedFolder + "/liked.json"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }else{
                            mResponse="";
                            main_response = new JSONObject(mResponse);
                        }
                    }
                }
                // Null when the type matched no branch or the cached file could not be read.
                if (main_response == null) {
                    return null;
                }
                // The users sit three levels deep, output then Result then User, and each level is
                // read as text and parsed again.
                String output = main_response.getString("output");
                JSONObject output_main = new JSONObject(output);
                String Result = output_main.getString("Result");
                JSONObject result_main = new JSONObject(Result);
                String User = result_main.getString("User");
                JSONArray result_inside = new JSONArray(User);
                // An empty User array marks the end of the data; the flag set here on the
                // background thread is read in onPostExecute.
                if(result_inside.length() > 0) {
                    // Looping through the returned users
                    for (int i = 0; i < result_inside.length(); i++) {
                        JSONObject selecteditem = result_inside.getJSONObject(i);
                        bean = new CategoryBean();
                        // Each getString throws JSONException if its key is missing; the outer
                        // catch then ends parsing, and users already added stay in fetched.
                        bean.setId(selecteditem.getString("id"));
                        bean.setSettings_pro(selecteditem.getString("setting_profile_s"));
                        bean.setRegNo(selecteditem.getString("regNo"));
                        bean.setSummary(selecteditem.getString("summary_s"));
                        bean.setProfile_url(selecteditem.getString("profileUrl_s"));
                        bean.setColor_code_s(selecteditem.getString("color_code_s"));
                        bean.setImg(selecteditem.getString("img"));
                        bean.setCity_s(selecteditem.getString("city_s"));
                        bean.setMobile(selecteditem.getString("mobile"));
                        bean.setRole(selecteditem.getString("Role"));
                        bean.setSpecialiation_s(selecteditem.getString("specialiation_s"));
                        bean.setInstId(selecteditem.getString("InstId"));
                        bean.setProfile_percent_s(selecteditem.getString("profile_percent_s"));
                        bean.setName(selecteditem.getString("name"));
                        bean.setCreated_date(selecteditem.getString("created_date"));
                        bean.setInstName(selecteditem.getString("instName"));
                        bean.setProfessional_title_s(selecteditem.getString("professional_title_s"));
                        bean.setEmail(selecteditem.getString("email"));
                        bean.setAcademic_s(selecteditem.getString("academic_s"));
                        bean.setExperience_s(selecteditem.getString("experience_s"));
                        // bean is reassigned for every user, so each list entry is a separate
                        // object.
                        fetched.add(bean);
                    }

                }
                else{
                    Log.d("endofthepagereached","endofthepagereached");
                    reachedtotheend=true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            swipeRefreshLayout.setRefreshing(false);
            // Page 1 replaces the list; any later page is appended to what is already shown.
            if (pageAsked == 1) {
                invitationList.clear();
            }
            invitationList.addAll(fetched);
            // The whole accumulated list is saved under the same key onCreate reads, so this cache
            // grows with every page loaded.
            String json = gson.toJson(invitationList);
            String key=type.concat("_Array");
            AELUtil.setPreference(getApplicationContext(),key,json);

            // The empty state shows only when no users are loaded at all, not when a later page
            // comes back empty.
            if(invitationList.size()==0){
                linearlayoutnodata.setVisibility(View.VISIBLE);
                if(type.equalsIgnoreCase("viewed")){
                    no_text_found.setText("Currently, there are no views for your profile");
                    empty_image.setBackgroundResource(R.drawable.empty_no_views);
                }else if (type.equalsIgnoreCase("liked")){
                    no_text_found.setText("Currently, there are no likes for your profile");
                    empty_image.setBackgroundResource(R.drawable.empty_like);
                }else if (type.equalsIgnoreCase("connections")){
                    no_text_found.setText("Currently, you are not connected to anyone");
                    empty_image.setBackgroundResource(R.drawable.empty_my_connections);
                }else if (type.equalsIgnoreCase("invitations")){
                    no_text_found.setText("Currently, no invitations found");
                    empty_image.setBackgroundResource(R.drawable.empty_my_connections);
                }else{
                    // Fallback for a type outside the four known categories, built from the raw
                    // type text.
                    no_text_found.setText("No "+type+" Found");
                    empty_image.setBackgroundResource(R.drawable.empty_my_connections);
                }
            }else{
                linearlayoutnodata.setVisibility(View.GONE);
            }
            // Because the flag is reset only in onCreate, once it is true every later completed
            // fetch, refreshes included, shows this toast.
            if(reachedtotheend){
                progressBar.setVisibility(View.GONE);
                progressBar.setIndeterminate(false);
                Toast.makeText(getApplicationContext(),"You are at the end of the page",Toast.LENGTH_LONG).show();
            }else{
                progressBar.setVisibility(View.GONE);
                progressBar.setIndeterminate(false);
            }
            // A new adapter is built over the shared list on every completed fetch, rather than
            // notifying the existing one.
            adapter2=new ConnectNewFragmentAdapter(invitationList, ConnectFullView.this,type);
            recyclerView.setAdapter(adapter2);
        }
    }
}

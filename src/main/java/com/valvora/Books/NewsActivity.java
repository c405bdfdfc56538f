/*
 * Shows a paged news feed: a background task fetches JSON pages from LektzService and turns the
 * first item of the first page into a header card with a downloaded image. The remaining items
 * become NewsBean rows in a RecyclerView, and the next page is requested when the scroll view
 * reaches its bottom. Swipe-to-refresh starts again from page one. The activity also hosts two
 * drawers: a left expandable menu whose labels go through redirect() to other screens, most of
 * them behind a login check, and a right list of app sections. The page counter, the static
 * end-of-feed and header flags and the header fields are written by the background task and read
 * by the UI callbacks.
 */
package com.valvora.Books;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.picasso.Picasso;
import com.valvora.Books.bean.NewsBean;
import com.valvora.Books.bookshome.HomeActivity;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.Common_Preference;
import com.valvora.Books.util.Commons;
import com.valvora.Books.util.DividerItemDecoration;
import com.valvora.Books.util.News_adapter;
import com.valvora.Books.util.RoundedImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registered as the click listener only for the ivBack icon (see onClick) and as the swipe
 * layout's refresh listener.
 */
public class NewsActivity extends AppCompatActivity implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView recyclerView;
    TextView news_single,tool_title,news_date;
    private News_adapter news_adapter;
    FloatingActionButton news_fab;
    RelativeLayout ivback_rel,sample_layout;
    Button share_news;
    SwipeRefreshLayout swipeRefreshLayout;
    NewsBean newsBean1;
    Handler book_sync_handler;
    private ImageView back,menuRight;
    FrameLayout new_layout;
    private Toolbar toolbar;
    private ExpandableListView lvMenu;
    private ListView rightDrawerListView;
    private Apps_apdater aps_adap;
    /**
     * Fields of the header card, filled by newsUpdate from the first item of page one. nid opens
     * SinglePageNews and nurl is the text that share_news sends. ndate is already formatted as
     * short month, day and year.
     */
    String nid,nimage,ntitle,ndate,nurl;
    private MenuAdapter menu_adapter;
    private DrawerLayout drawer;
    NestedScrollView nestedScrollView;
    /**
     * Static, so any other instance of this activity shares it. It stays true until a header card
     * has been drawn. While it is set, the background task downloads the header image, and
     * onPostExecute fills and shows the header and then clears it. onCreate sets it again;
     * onRefresh does not.
     */
    private static boolean status;
    /**
     * Set just before each programmatic expandGroup so that the group-expand listener does not
     * collapse the previously expanded group. The listener clears it again on each call.
     */
    private boolean menu_click;
    /**
     * Armed when the right drawer is toggled from menuRight. The item listener acts only while it
     * is set and clears it first, so one opening handles one item click.
     */
    private boolean category_click = false;
    /**
     * Page number sent to the service, starting at 1. The scroll listener increments it and
     * onRefresh resets it to 1.
     */
    int page=1;
    /**
     * Items requested per page. The end-of-feed check in doInBackground compares against the
     * literal 10, which matches this value.
     */
    final int size=10;
    /**
     * Static end-of-feed flag. The background task sets it when a page is empty or shorter than 10
     * items, and onCreate and onRefresh clear it. While it is set, reaching the bottom only shows
     * a toast instead of requesting another page.
     */
    private static boolean reachedtotheend;
    /**
     * Raw e-test response, written by functions() and saved to general.json by the My Tests entry.
     * It keeps its previous value when the user's role matches neither branch in functions().
     */
    String mResponse = "";
    /**
     * Storage folder for e-test data, created on demand by the My Tests entry in redirect.
     */
    File dir;
    private ArrayList<NewsBean> news_list;
    private HashMap<String, String> menu_description;
    /**
     * Labels of the right drawer in display order. Positions map directly to rows in Apps_apdater
     * and to the item listener's lookup.
     */
    private ArrayList<String> aps_list;
    NewsBean newsBean ;
    ArrayList<HashMap<String, String>> menuItems;
    /**
     * Left-menu group titles and, keyed by title, their child labels. menuListData replaces both
     * objects, and MenuAdapter reads these fields directly on each call, so after
     * notifyDataSetChanged it uses the latest ones.
     */
    private List<String> listDataHeader = new ArrayList<String>();
    private HashMap<String, List<String>> listDataChild = new HashMap<String, List<String>>();
    ImageView imageView;
    /**
     * Task started by onCreate and onRefresh. It is kept in a field so the 15-second timer can
     * check whether it is still running.
     */
    newsUpdate news;
    private RelativeLayout dash_menu_wallet,dash_menu_order;
    String share_msg = "";
    /**
     * Profile header views of the left menu. getGroupView rebinds them from the group row every
     * time it builds a row, and menu_refresh writes to them again.
     */
    private RoundedImageView menu_profile_image;
    private TextView menu_profile_name,menu_profile_hlines;
    private RelativeLayout profile_layout;
    /**
     * Icon resource by menu label, shared by both drawers. Several labels are put twice and
     * HashMap keeps the last value; for example, Videos ends up with drawer_videos, not
     * dash_evideos.
     */
    private HashMap<String, Integer> menu_icons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        aps_list =  new ArrayList<String>();
        // The empty first label makes Apps_apdater turn position 0 into the drawer's header row,
        // with no name, icon or description.
        aps_list.add("");
        aps_list.add("Home");
        aps_list.add("Connect");
        aps_list.add("Videos");
        aps_list.add("Skills");
        aps_list.add("Preps");
        aps_list.add("Interns");
        aps_list.add("Jobs");

        // Order matters here. init_ui binds the views. menuListData fills the menu lists and the
        // icon and description maps that the adapters read. action_ui then attaches listeners and
        // creates both drawer adapters.
        init_ui();
        menuListData();
        action_ui();
        dir = new File(AELUtil.getStoragePathEtest(this));

        // This list must exist before the posted Runnable below runs, because onPostExecute adds
        // to it.
        news_list = new ArrayList<>();
        // Both static flags are reset so that a new instance starts from page one with the header
        // card not yet shown.
        reachedtotheend = false;
        status = true;
        // Posted rather than run inline, so the spinner and the first request start only after
        // onCreate has returned. By then news_adapter below has been created, and onPostExecute
        // needs it.
        swipeRefreshLayout.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        swipeRefreshLayout.setRefreshing(true);
                                        news = new newsUpdate(page, size);
                                        book_sync_handler = new Handler();
                                        // After 15 seconds, if this first task is still RUNNING,
                                        // its onCancelled callback is invoked directly, and that
                                        // callback turns the refresh spinner off.
                                        book_sync_handler.postDelayed(new Runnable() {
                                            public void run() {
                                                if (news.getStatus()==AsyncTask.Status.RUNNING) {
                                                    news.onCancelled();
                                                }
                                            }
                                        }, 15000);
                                        news.execute((Void) null);

                                    }
                                });
        // The adapter wraps this same news_list object. Adding to or clearing that list, followed
        // by notifyDataSetChanged, is how new pages reach the screen.
        news_adapter = new News_adapter(NewsActivity.this, news_list);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this.getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this,
                1));
        // Nested scrolling is off, so the RecyclerView moves as part of the NestedScrollView, and
        // that view's scroll listener drives paging.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(news_adapter);

        news_adapter.notifyDataSetChanged();

        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // True only when the scroll offset equals the content height minus the viewport
                // height, meaning exactly at the bottom. For content 3000 px tall in a 1800 px
                // viewport, this fires at scrollY 1200.
                if (scrollY == ( v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight() )) {
                    if (reachedtotheend==true)
                    {
                        Toast.makeText(NewsActivity.this, "You have  reached end of the page...", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        // The page counter advances before the request. These later pages run with
                        // no 15-second timer and without turning the spinner on.
                        page++;
                        new newsUpdate(page, size).execute((Void) null);
                    }

                }
            }
        });


    }


    /**
     * Binds views and the toolbar. It must run before action_ui, which attaches listeners to these
     * fields.
     */
    private void init_ui() {
        sample_layout=findViewById(R.id.sample_layout);
        lvMenu = (ExpandableListView) findViewById(R.id.lvMenu);
        ivback_rel = (RelativeLayout) findViewById(R.id.ivback_rel);
        back =(ImageView) findViewById(R.id.ivBack);
        tool_title =(TextView) findViewById(R.id.tool_title);
        menuRight =(ImageView) findViewById(R.id.ivMenu);
        rightDrawerListView=(ListView) findViewById(R.id.right_drawer_listview);
        drawer =  (DrawerLayout) findViewById(R.id.drawer_layout);
        // Locked closed so that a swipe cannot open the drawers. They open only through the ivBack
        // and ivMenu buttons, which call openDrawer.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED );
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        recyclerView = (RecyclerView)findViewById(R.id.news_recycler);
        imageView=(ImageView)findViewById(R.id.news1_bg);
        news_single=(TextView)findViewById(R.id.news_single);
        news_date=(TextView)findViewById(R.id.news_date);
        nestedScrollView=(NestedScrollView)findViewById(R.id.nestedScroll);
        news_fab=(FloatingActionButton)findViewById(R.id.news_fab);
        share_news=(Button)findViewById(R.id.share_news);
        new_layout=(FrameLayout)findViewById(R.id.new_layout);


        setSupportActionBar(toolbar);
        back.setOnClickListener(this);
        // Pull-to-refresh calls onRefresh in this class; the spinner uses the app colour.
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.app_colour);

        // setting up listener
        swipeRefreshLayout.setOnRefreshListener(this);
        if(getSupportActionBar()!=null){
            getSupportActionBar().setTitle("News");

        }

    }


    /**
     * Attaches every click and list listener and creates both drawer adapters. It needs aps_list,
     * the menu data and the bound views to exist already.
     */
    private void action_ui() {

        // The header image and the header title both open SinglePageNews for nid, the id taken
        // from the first item of page one. Before that page has loaded, nid is still null.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent single=new Intent(NewsActivity.this,SinglePageNews.class);
                single.putExtra("id",nid);
                startActivity(single);
            }
        });

        news_single.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent single_news=new Intent(NewsActivity.this,SinglePageNews.class);
                single_news.putExtra("id",nid);
                startActivity(single_news);
            }
        });


        // Shares the header item's permalink, nurl, as plain text through the system chooser.
        share_news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = nurl;
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TITLE, "FREE MOBILE RECHARGE COUPONS");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, text);
                startActivity(Intent.createChooser(sharingIntent, ""));
            }
        });


        // Opens a full-width dialog without a title, using the news_popup layout; its close icon
        // cancels it. The dialog is a local object, so each tap builds a new one.
        news_fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog_update_photo = new Dialog(NewsActivity.this);
                dialog_update_photo.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog_update_photo.setContentView(R.layout.news_popup);
                dialog_update_photo.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                ImageView popup_close = (ImageView) dialog_update_photo.findViewById(R.id.close_popup);
                popup_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog_update_photo.cancel();

                    }
                });
                dialog_update_photo.show();
            }
        });

        // Built with the application context. It reads aps_list and the activity's menu_icons and
        // menu_description maps.
        aps_adap = new Apps_apdater(getApplicationContext(), aps_list);
        rightDrawerListView.setAdapter(aps_adap);
        // On each tap it sets the support text with a clickable link, arms category_click for the
        // next item click, and then toggles the right drawer.
        menuRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                category_click=true;
                TextView right_status = (TextView) findViewById(R.id.right_menu_supporttv);
                right_status.setText(Html.fromHtml("For any help or assistance, please contact <a href=\"https://www.readora.example/\">support@readora.example</a> "));
                right_status.setMovementMethod(LinkMovementMethod.getInstance());


                if (drawer.isDrawerOpen(Gravity.END)) {
                    drawer.closeDrawer(Gravity.END);
                } else {
                    drawer.openDrawer(Gravity.END);


                }
            }
        });




        // Routes a right-drawer tap by its label. Each case that returns closes the drawer itself;
        // only cases that end in break reach the HomeActivity launch after the switch.
        rightDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                // Ignored unless the drawer was opened through menuRight since the last handled
                // click.
                if (category_click == true)
                {
                    category_click = false;
                    String aps = aps_list.get(position);
                    // A switch on a String uses equals, so a label must match exactly, including
                    // case and trailing spaces. The empty header row at position 0 falls to
                    // default.
                    switch (aps) {
                        case "Home":

                            // Home needs a connection: Common.ishomechecked is set before
                            // HomeActivity starts. When offline, only a toast is shown, and the
                            // drawer closes either way.
                            if (Common.isOnline(getApplicationContext())) {
                                Common.ishomechecked=true;
                                Intent home = new Intent(getApplicationContext(), HomeActivity.class);
                                startActivity(home);
                            } else {
                                Toast.makeText(getApplicationContext(), "No Internet found. Check your connection or try again",
                                        Toast.LENGTH_SHORT).show();

                            }
                            drawer.closeDrawer(Gravity.END);
                            return;
                        case "Connect":

                            // Connect opens HomeActivity with Common.is_login_redirect set to 2
                            // and does no connectivity check.
                            Common.is_login_redirect=2;
                            Intent connect = new Intent(getApplicationContext(), HomeActivity.class);
                            startActivity(connect);

                            drawer.closeDrawer(Gravity.END);
                            return;
                        case "Campus":

                            Common.join_tab = "yes";
                            Intent intent_campus = new Intent(getApplicationContext(), HomeActivity.class);
                            startActivity(intent_campus);

                            drawer.closeDrawer(Gravity.END);
                            return;


                        case "News":

                            Common.personal_login=true;

                            if (Common.isOnline(getApplicationContext())) {
                                Intent news = new Intent(getApplicationContext(), NewsActivity.class);
                                startActivity(news);
                                drawer.closeDrawer(Gravity.END);
                                return;
                            }
                            else
                            {
                                Toast.makeText(getApplicationContext(), "No Internet found. Check your connection or try again",
                                        Toast.LENGTH_SHORT).show();

                            }
                            break;
                        case "Books ":
                            break;

                        // Videos, Skills, Preps and Jobs follow one pattern. Each sets
                        // personal_login, opens its screen when online and otherwise shows a
                        // toast; both paths close the drawer and return. Jobs also passes value
                        // jobs and sets assess_intent.
                        case "Videos":

                            Common.personal_login=true;

                            if (Common.isOnline(NewsActivity.this)) {
                                Intent home1 = new Intent(NewsActivity.this, OERMainActivity.class);
                                startActivity(home1);
                                drawer.closeDrawer(Gravity.END);
                                return;
                            }
                            else
                            {
                                Toast.makeText(getApplicationContext(), "No Internet found. Check your connection or try again",
                                        Toast.LENGTH_SHORT).show();
                                drawer.closeDrawer(Gravity.END);
                                return;
                            }

                        case "Skills":

                            Common.personal_login=true;

                            if (Common.isOnline(NewsActivity.this)) {
                                Intent home1 = new Intent(NewsActivity.this, Skills_MainActivity.class);
                                startActivity(home1);
                                drawer.closeDrawer(Gravity.END);
                                return;
                            }
                            else
                            {
                                Toast.makeText(getApplicationContext(), "No Internet found. Check your connection or try again",
                                        Toast.LENGTH_SHORT).show();
                                drawer.closeDrawer(Gravity.END);
                                return;
                            }
                        case "Preps":

                            Common.personal_login=true;

                            if (Common.isOnline(NewsActivity.this)) {
                                Intent home1 = new Intent(NewsActivity.this, PrepTest.class);
                                startActivity(home1);
                                drawer.closeDrawer(Gravity.END);
                                return;
                            }
                            else
                            {
                                Toast.makeText(getApplicationContext(), "No Internet found. Check your connection or try again",
                                        Toast.LENGTH_SHORT).show();
                                drawer.closeDrawer(Gravity.END);
                                return;
                            }
                        case "Jobs":

                            Common.personal_login=true;
                            if (Common.isOnline(getApplicationContext())) {
                                Intent internship = new Intent(getApplicationContext(), JobMainActivity.class);
                                internship.putExtra("value","jobs");
                                Common.assess_intent= true;
                                startActivity(internship);
                                drawer.closeDrawer(Gravity.END);
                                return;
                            }
                            else
                            {
                                Toast.makeText(getApplicationContext(), "No Internet found. Check your connection or try again",
                                        Toast.LENGTH_SHORT).show();
                                drawer.closeDrawer(Gravity.END);
                                return;
                            }
                        // When online, Interns opens JobMainActivity with value internship. When
                        // offline, there is no return after the toast, so control falls into
                        // default, which closes the drawer.
                        case "Interns":

                            Common.personal_login=true;
                            if (Common.isOnline(getApplicationContext())) {
                                Intent intern_intent = new Intent(getApplicationContext(), JobMainActivity.class);
                                intern_intent.putExtra("value", "internship");
                                Common.assess_intent = true;
                                startActivity(intern_intent);
                                drawer.closeDrawer(Gravity.END);
                                return;
                            } else {
                                Toast.makeText(getApplicationContext(), "No Internet found. Check your connection or try again",
                                        Toast.LENGTH_SHORT).show();

                            }
                        default:
                            drawer.closeDrawer(Gravity.END);
                            return;
                    }

                    // Reached only from cases that end in break (News when offline, and "Books ").
                    // HomeActivity then opens with Common.join_tab set to yes.
                    Common.join_tab = "yes";
                    Intent intent_books= new Intent(getApplicationContext(), HomeActivity.class);
                    startActivity(intent_books);

                    drawer.closeDrawer(Gravity.END);
                }
            }
        });

        // The constructor does not store its list arguments. The adapter reads the activity's
        // listDataHeader and listDataChild fields on every call.
        menu_adapter = new MenuAdapter(NewsActivity.this, listDataHeader, listDataChild);
        lvMenu.setAdapter(menu_adapter);


        lvMenu.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            // Last expanded group position, -1 before any expansion. It lives in the anonymous
            // listener, so it persists between calls.
            int previousGroup = -1;


            @Override
            public void onGroupExpand(int groupPosition) {
                // When the user expands a different group, the previous one collapses, so only one
                // stays open. A programmatic expansion made with menu_click set skips the collapse
                // and clears the flag. Trace: ivBack sets the flag before expanding each of groups
                // 0 to 3, so all four open and previousGroup ends at 3.
                if ((groupPosition != previousGroup) && menu_click !=true)
                {
                    lvMenu.collapseGroup(previousGroup);
                }
                else
                {
                    menu_click = false;
                }
                previousGroup = groupPosition;
            }
        });

        // A child tap closes the left drawer and passes the child's label, such as My Tests, to
        // redirect. Returning false leaves the list's own click handling in place.
        lvMenu.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                drawer.closeDrawer(GravityCompat.START);
                redirect(listDataChild.get(listDataHeader.get(groupPosition))
                        .get(childPosition));
                return false;
            }
        });
        // While the user is waiting for approval, any group tap closes the drawer and shows an
        // alert whose OK button runs join_inst_check. Otherwise, a group with no children acts
        // like an item and goes to redirect with its own title. Returning false keeps the normal
        // expand and collapse.
        lvMenu.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView arg0, View arg1,
                                        int groupPosition, long arg3) {

                if (Common_Preference.getis_user_waiting_for_approval(NewsActivity.this)) {
                    drawer.closeDrawer(GravityCompat.START);


                    new AlertDialog.Builder(NewsActivity.this)

                            .setTitle("Alert")
                            .setMessage("Your College Admin need to approve your join. Please contact Readora support")
                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    new join_inst_check().execute((Void) null);
                                }
                            })

                            .show();


                }
                else {

                    if (listDataChild.get(listDataHeader.get(groupPosition)).size() < 1) {
                        redirect(listDataHeader.get(groupPosition));
                        drawer.closeDrawer(GravityCompat.START);
                    }
                }

                return false;
            }
        });

    }


    /**
     * Pull-to-refresh starts again from page one with the end flag cleared, under the same
     * 15-second spinner timer as onCreate. status is left unchanged, so once the header has been
     * shown, a refresh updates nid, ntitle, nurl and ndate for the click and share handlers
     * without redrawing the header views.
     */
    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        page = 1;
        reachedtotheend = false;
        news = new newsUpdate(page, size);
        book_sync_handler = new Handler();
        book_sync_handler.postDelayed(new Runnable() {
            public void run() {
                if (news.getStatus()==AsyncTask.Status.RUNNING) {
                    news.onCancelled();
                }
            }
        }, 15000);
        news.execute((Void) null);

    }



    //********** Async Task starts here ****************************************//
    public class newsUpdate extends AsyncTask<Void, Void, Void> {
        /**
         * Stores the page and size as strings, the form that getnewsupdate is called with.
         */
        private newsUpdate(int page,int size) {

            pageNumber=String.valueOf(page);
            itemCount=String.valueOf(size);


        }
        String pageNumber,itemCount;
        /**
         * Header image, downloaded only while status is set. It is null when the download or the
         * decode fails.
         */
        Bitmap nbitmap;
        // the items read in the background, handed to the adapter's list on the main thread
        ArrayList<NewsBean> found = new ArrayList<>();
        /**
         * Set once the response's output object has parsed. onPostExecute clears the old list on
         * page one only when this is true, so a page-one fetch that fails before this point leaves
         * the current items on screen.
         */
        boolean read = false;

        /**
         * Called by the 15-second timer in the activity as well as by the framework. It hides the
         * spinner and does nothing else here.
         */
        @Override
        protected void onCancelled() {
            swipeRefreshLayout.setRefreshing(false);
            super.onCancelled();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }


        /**
         * Runs on a worker thread. It fetches one page, parses it into found and the header
         * fields, flags the end of the feed and downloads the header image. Any exception
         * (network, JSON or date parsing) is printed, and whatever was already added to found
         * stays there.
         */
        @Override
        protected Void doInBackground(Void... arg0) {
            String responseimage="";
            try {
                responseimage = new LektzService(NewsActivity.this).getnewsupdate(pageNumber,itemCount);
                JSONObject jresponseimage = new JSONObject(responseimage);
                // output is itself a JSON string holding an object, so it is parsed a second time.
                // Its news key is a further JSON string holding the array.
                JSONObject joutputimage = new JSONObject(jresponseimage.getString("output"));
                read = true;
                JSONArray jsonArray;

if (!jresponseimage.getString("output").equalsIgnoreCase("")) {
    jsonArray = new JSONArray(joutputimage.getString("news"));

                    // An empty array reports isNull(0) as true, so an empty page marks the end of
                    // the feed and returns before anything is added or the image is fetched.
                    if (jsonArray.isNull(0))
                    {
                        reachedtotheend=true;
                        return null;
                    }
                    else
                    {
                        // A page with fewer than 10 items is the last one. Its items are still
                        // processed below.
                        if (jsonArray.length()<10)
                        {
                            reachedtotheend=true;
                        }

                    }



    // the first item of the first page is the header; a later page lists all its items
    if (reachedtotheend==false && pageNumber.equals("1"))
    {
        // Takes id, title, photo URL and permalink from the first item. Spaces in the photo URL
        // are replaced with %20 so the URL can be opened by getBitmapFromURL.
        nid=jsonArray.getJSONObject(0).get("id").toString();
        ntitle=jsonArray.getJSONObject(0).get("news_title").toString();
        nimage=jsonArray.getJSONObject(0).get("news_photo").toString();
        nimage=nimage.replace(" ","%20");

        nurl=jsonArray.getJSONObject(0).get("permalink").toString();
        // publish_date is cut at the first space and the date part is split on '-', giving year,
        // month and day. For a month of 03 the code picks shortMonths[2], which is Mar in an
        // English locale, so the result reads Mar, the day, a comma and the year.
        String[] date=jsonArray.getJSONObject(0).get("publish_date").toString().split(" ")[0].split("-");
        int monthNumber = Integer.parseInt(date[1]);
        String[] shortMonths = new DateFormatSymbols().getShortMonths();
        String monthName = shortMonths[monthNumber - 1];
        ndate=monthName+" "+date[2]+", "+date[0];

        // Starts at 1 because item 0 has just become the header card and is not added to the list.
        for (int i = 1; i <jsonArray.length() ; i++) {

            JSONObject jsonObject = jsonArray.getJSONObject(i);
            newsBean = new NewsBean();
            newsBean.setId(jsonObject.getString("id"));
            newsBean.setImage(jsonObject.getString("news_photo").replace(" ","%20"));
            newsBean.setTitle(jsonObject.getString("news_title"));
            newsBean.setUrl(jsonObject.getString("permalink"));
            // A description containing a newline loses its first \r\n\r\n pair. The pattern
            // contains no regex metacharacters, so replaceFirst matches it literally.
            if (( jsonObject.getString("news_description")).contains("\n"))
            {
                String news_content=jsonObject.getString("news_description").replaceFirst("\r\n" +
                        "\r\n", "");
                newsBean.setContent(news_content);
            }
            else
            {

                newsBean.setContent(jsonObject.getString("news_description"));

            }

            String[] date_news=jsonObject.getString("publish_date").split(" ")[0].split("-");
            int monthNumber1 = Integer.parseInt(date_news[1]);
            String[] shortMonths1 = new DateFormatSymbols().getShortMonths();
            String monthName1 = shortMonths1[monthNumber1 - 1];
            newsBean.setDate(monthName1+" "+date_news[2]+", "+date_news[0]);
            found.add(newsBean);
        }
    }

    else
    {
        // Later pages, and a first page that already reached the end, add every item including
        // index 0 to the list. No header fields are set on this path.
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);

            newsBean1 = new NewsBean();

            newsBean1.setId(jsonObject.getString("id"));
            newsBean1.setImage(jsonObject.getString("news_photo").replace(" ","%20"));
            newsBean1.setTitle(jsonObject.getString("news_title"));
            newsBean1.setUrl(jsonObject.getString("permalink"));

            if (( jsonObject.getString("news_description")).contains("\n"))
            {
                String news_content=jsonObject.getString("news_description").replaceFirst("\r\n" +
                        "\r\n", "");
                newsBean1.setContent(news_content);
            }
            else
            {

                newsBean1.setContent(jsonObject.getString("news_description"));

            }

            String[] date_news1=jsonObject.getString("publish_date").split(" ")[0].split("-");
            int monthNumber2 = Integer.parseInt(date_news1[1]);
            String[] shortMonths2 = new DateFormatSymbols().getShortMonths();
            String monthName2 = shortMonths2[monthNumber2 - 1];
            newsBean1.setDate(monthName2+" "+date_news1[2]+", "+date_news1[0]);

                found.add(newsBean1);

        }
    }

}
                // The image is fetched here, on the worker thread, because getBitmapFromURL blocks
                // on the network. If status is set but no header fields have been read, nimage is
                // still null and the call returns null.
                if (status==true) {
                    nbitmap = getBitmapFromURL(nimage);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Runs on the main thread. It stops the spinner, fills the header card once, hides
         * sample_layout and moves the items in found into the adapter's list.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            swipeRefreshLayout.setRefreshing(false);

                // Runs for the first completed load only. It shows the header frame with the image
                // as its background (an empty drawable when the bitmap is null) and sets the title
                // and date. It then clears status, so later pages leave the header alone.
                if (status==true) {
                    new_layout.setVisibility(View.VISIBLE);

                    BitmapDrawable draw = new BitmapDrawable(getResources(),nbitmap);
                    imageView.setBackground(draw);
                    news_single.setText(ntitle);
                    news_date.setText(ndate);
                    status=false;
                }


            sample_layout.setVisibility(View.GONE);





            // the first page (the first load or a refresh) replaces the list; a later page adds to it
            if (pageNumber.equals("1") && read)
                news_list.clear();
            news_list.addAll(found);
            news_adapter.notifyDataSetChanged();



        }
    }

        //********** Async Task ends here ****************************************//




    public static Bitmap getBitmapFromURL(String src) {
        // Blocking download and decode, so it must run off the main thread. It returns null on an
        // I/O failure, and decodeStream also returns null for data it cannot decode.
        try {
            java.net.URL url = new java.net.URL(src);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            return myBitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }



    /**
     * Handles ivBack only. If the left drawer is open, it closes it. Otherwise it rebuilds the
     * menu data and profile header, opens the drawer and expands all four groups.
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
                    // The flag is set again before each expandGroup because the expand listener
                    // clears it on every call. Without this, each expansion would collapse the
                    // group expanded before it.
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

        }

    }




    /**
     * Maps a menu label to a screen. Labels in the chain below are compared ignoring case, but the
     * final switch compares them exactly. Most entries send a user with no stored UserId (a value
     * below 1) to LoginActivity with store_select set to Profile. Help and About skip that check.
     */
    public void redirect(String option) {

        if (option.equalsIgnoreCase("Help")) {
            Intent intent = new Intent(NewsActivity.this, HelpActivity.class);
            startActivity(intent);
        }

        else if (option.equalsIgnoreCase("About")) {
            Intent intent = new Intent(NewsActivity.this, AboutUs.class);
            startActivity(intent);
        }
        else if (option.equalsIgnoreCase("My Calendar")) {
            if (AELUtil.getPreference(this, "UserId", 0) < 1) {
                Common.store_select="Profile";
                Intent intent = new Intent(NewsActivity.this, LoginActivity.class);
                startActivity(intent);
            }
            else

            {
                Intent intent = new Intent(NewsActivity.this, calendarfacultyall.class);
                startActivity(intent);

            }

        }
        else if (option.equalsIgnoreCase("My Videos")) {
            if (AELUtil.getPreference(this, "UserId", 0) < 1) {
                Common.store_select="Profile";
                Intent intent = new Intent(NewsActivity.this, LoginActivity.class);
                startActivity(intent);
            }
            else

            {
                Intent intent = new Intent(NewsActivity.this, VideoCampus.class);
                startActivity(intent);

            }

        }
        else if (option.equalsIgnoreCase("Notifications")) {
            // Notifications clears personal_login and sets mess_sync before opening
            // MessageFragmentMain.
            if (AELUtil.getPreference(this, "UserId", 0) < 1) {
                Common.store_select="Profile";
                Intent intent = new Intent(NewsActivity.this, LoginActivity.class);
                startActivity(intent);
            }
            else

            {
                Common.personal_login=false;
                Common.mess_sync=true;
                Intent intent = new Intent(NewsActivity.this, MessageFragmentMain.class);
                startActivity(intent);

            }

        }
        else if (option.equalsIgnoreCase("My Profile")) {
            if (AELUtil.getPreference(this, "UserId", 0) < 1) {
                Common.store_select="Profile";
                Intent intent = new Intent(NewsActivity.this, LoginActivity.class);
                startActivity(intent);
            }

            else {
                Intent intent = new Intent(this, ProfileActivity.class);
                startActivity(intent);
            }
        }
        else if (option.equalsIgnoreCase("Aptitude Score")) {
            if (AELUtil.getPreference(this, "UserId", 0) < 1) {
                Common.store_select="Profile";
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
            }

            else {
                if (Common.isOnline(NewsActivity.this)) {
                    Intent i=new Intent(NewsActivity.this,AptitudeActivity.class);
                    i.putExtra("type","Apt");
                    startActivity(i);
                }
                else
                {
                    Toast.makeText(getApplicationContext(), "No Internet found. Check your connection or try again",
                            Toast.LENGTH_SHORT).show();

                }
            }
        }
        else if (option.equalsIgnoreCase("Verbal Ability Score")) {
            if (AELUtil.getPreference(this, "UserId", 0) < 1) {
                Common.store_select="Profile";
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
            }

            else {
                if (Common.isOnline(NewsActivity.this)) {
                    Intent i = new Intent(NewsActivity.this, AptitudeActivity.class);
                    i.putExtra("type", "Lang");
                    startActivity(i);
                }
                else
                {
                    Toast.makeText(getApplicationContext(), "No Internet found. Check your connection or try again",
                            Toast.LENGTH_SHORT).show();

                }
            }
        }
        else if (option.equalsIgnoreCase("Skills Courses")) {
            if (AELUtil.getPreference(this, "UserId", 0) < 1) {
                Common.store_select="Profile";
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
            }

            else {
                // Skills Courses and Job Offers set assess_intent and pass empty_value to name the
                // section being opened.
                Intent intent = new Intent(this, Skills_MainActivity.class);
                Common.assess_intent= true;
                intent.putExtra("empty_value","skill");
                startActivity(intent);
            }
        }
        else if (option.equalsIgnoreCase("Job Offers")) {
            if (AELUtil.getPreference(this, "UserId", 0) < 1) {
                Common.store_select="Profile";
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
            }

            else {
                Intent intent = new Intent(this, JobMainActivity.class);
                Common.assess_intent= true;
                intent.putExtra("empty_value","jobs");
                startActivity(intent);
            }
        }
        else if (option.equalsIgnoreCase("My Books")) {
            if (AELUtil.getPreference(this, "UserId", 0) < 1) {
                Common.store_select="Profile";
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
            }

            else {
                Common.personal_login=false;
                Common.assess_intent=false;
                Intent i=new Intent(NewsActivity.this,MainActivity.class);
                i.putExtra("type","");
                startActivity(i);

            }
        }
        else if (option.equalsIgnoreCase("My Videos")) {
            if (AELUtil.getPreference(this, "UserId", 0) < 1) {
                Common.store_select="Profile";
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
            }

            else {
                Intent i = new Intent(this, OERMainActivity.class);
                Common.assess_intent=true;
                startActivity(i);
            }
        }

        else if (option.equalsIgnoreCase("My Books")) {
            if (AELUtil.getPreference(this, "UserId", 0) < 1) {
                Common.store_select="Profile";
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
            }

            else {
                Intent i = new Intent(this, MainActivity.class);
                i.putExtra("type","");
                startActivity(i);
            }
        }
        else if (option.equalsIgnoreCase("Institution_Library")) {
            if (AELUtil.getPreference(this, "UserId", 0) < 1) {
                Common.store_select="Profile";
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
            }

            else {
                if (AELUtil.getPreference(NewsActivity.this, "InstId", "").equals("")) {
                    Intent i = new Intent(NewsActivity.this, JoinInstSelectCategory.class);
                    Common.roldID = "";
                    startActivity(i);

                }
                else {
                    Intent intent = new Intent(this, InstitutionLibrary.class);
                    intent.putExtra("values","dashboard");
                    startActivity(intent);
                }
            }
        }

        else if (option.equalsIgnoreCase("Account Settings")) {
            if (AELUtil.getPreference(this, "UserId", 0) < 1) {
                Common.store_select="Profile";
                Intent intent = new Intent(NewsActivity.this, LoginActivity.class);
                startActivity(intent);
            }

            else {
                Intent intent = new Intent(this, AccountSettings.class);
                startActivity(intent);
            }
        }
        else if (option.equalsIgnoreCase("My Shopping Cart")) {
            // Cart and Orders check connectivity before the login check, so an offline user sees
            // the toast even when logged out.
            if (Common.isOnline(NewsActivity.this)) {
                if (AELUtil.getPreference(this, "UserId", 0) < 1) {
                    Common.store_select="Profile";
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }

                else {
                    Intent intent = new Intent(this, CartActivity.class);
                    startActivity(intent);
                }
            } else {
                Toast.makeText(getApplicationContext(), "No Internet found. Check your connection or try again",
                        Toast.LENGTH_SHORT).show();

            }

        }

        else if (option.equalsIgnoreCase("My Tests")) {
            if (AELUtil.getPreference(this, "UserId", 0) < 1) {
                Common.store_select="Profile";
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
            }

            else {

                // When online, the folder is created if needed, and a plain thread fetches the
                // role's e-test data, replaces general.json with it and then opens ETestActivity.
                // When offline, ETestActivity opens at once without general.json being rewritten.
                boolean success = false;
                if (Common.isOnline(NewsActivity.this)) {
                    try {
                        // mkdirs returns false both when the folder already exists and when
                        // creation fails, so the printed message does not distinguish the two.
                        success = dir.mkdirs();
                        if (success) {
                            System.out.println("Directory created");
                        }
                        else {
                            System.out.println("Directory is not created");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            functions();
                            try{
                                // The file is deleted and rewritten even when mResponse was not
                                // updated, for example when role_user is neither 3 nor 4.
                                new File(dir+"//general.json").delete();
                                FileOutputStream fileOut1 = new FileOutputStream(dir+"//general.json");
                                fileOut1.write(mResponse.getBytes());
                                fileOut1.close();

                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // startActivity is posted to the UI thread after the write, so
                            // ETestActivity starts only after general.json has been rewritten or
                            // the write has failed.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Intent i = new Intent(NewsActivity.this, ETestActivity.class);
                                    startActivity(i);
                                }
                            });
                        }
                    }).start();
                }
                else {
                    Intent i = new Intent(NewsActivity.this, ETestActivity.class);
                    startActivity(i);
                }

            }
        }
        else if (option.equalsIgnoreCase("My Orders")) {
            if (Common.isOnline(NewsActivity.this)) {
                if (AELUtil.getPreference(this, "UserId", 0) < 1) {
                    Common.store_select="Profile";
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }

                else {
                    Intent intent = new Intent(this, OrderSummary.class);
                    startActivity(intent);
                }
            } else {
                Toast.makeText(getApplicationContext(), "No Internet found. Check your connection or try again",
                        Toast.LENGTH_SHORT).show();

            }

        }

        else if (option.equalsIgnoreCase("My Connections")) {
            if (AELUtil.getPreference(this, "UserId", 0) < 1) {
                Common.store_select="Profile";
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
            }

            else {
                Intent i = new Intent(getApplicationContext(), ConnectFullView.class);
                i.putExtra("type","connections");
                startActivity(i);
            }
        }

        else {

            // For any other label there are three checks in order: login, then the approval-wait
            // alert, then an institution check on institution_name. Only a user who passes all
            // three reaches the exact-match switch.
            if (AELUtil.getPreference(NewsActivity.this, "UserId", 0) < 1) {
                Common.store_select="Profile";
                Intent intent = new Intent(NewsActivity.this, LoginActivity.class);
                startActivity(intent);
            }
            else if (Common_Preference.getis_user_waiting_for_approval(NewsActivity.this)) {

                new AlertDialog.Builder(NewsActivity.this)

                        .setTitle("Alert")
                        .setMessage("Your College Admin need to approve your join. Please contact Readora support")
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                new join_inst_check().execute((Void) null);
                            }
                        })

                        .show();


            }


            else if (AELUtil.getPreference(NewsActivity.this, "institution_name", "").equals("")) {
                Intent i = new Intent(this, JoinInstSelectCategory.class);
                Common.roldID = "";
                startActivity(i);
            }
            else {

                // Labels here are case-sensitive, and a label that matches no case does nothing.
                // The Institution Library case repeats the login and institution checks that have
                // already passed above.
                switch (option) {
                    case "Institution Library":
                        if (AELUtil.getPreference(this, "UserId", 0) < 1) {
                            Common.store_select="Profile";
                            Intent intent = new Intent(NewsActivity.this, LoginActivity.class);
                            startActivity(intent);
                        } else {

                            if (AELUtil.getPreference(NewsActivity.this, "institution_name", "").equals("")) {
                                Intent i = new Intent(NewsActivity.this, JoinInstSelectCategory.class);
                                Common.roldID = "";
                                startActivity(i);

                            } else {

                                Intent intent = new Intent(NewsActivity.this, InstitutionLibrary.class);
                                intent.putExtra("values","dashboard");
                                startActivity(intent);
                            }
                        }
                        break;

                    // Opens WeblinkActivity with the contact_us preference as its link, or an
                    // empty string when that preference is unset.
                    case "Contact":
                        Intent webi = new Intent(NewsActivity.this, WeblinkActivity.class);
                        webi.putExtra("link", AELUtil.getPreference(NewsActivity.this, "contact_us", ""));
                        startActivity(webi);

                        break;

                    case "Settings":

                        Intent i_settings = new Intent(NewsActivity.this, AccountSettings.class);
                        startActivity(i_settings);
                        break;

                    // Books and My Books do the same thing here: they clear personal_login and
                    // assess_intent and open MainActivity with an empty type.
                    case "Books":

                        Common.personal_login=false;
                        Common.assess_intent=false;
                        Intent is=new Intent(this,MainActivity.class);
                        is.putExtra("type","");
                        startActivity(is);
                        break;

                    case "My Books":
                        Common.personal_login=false;
                        Common.assess_intent=false;
                        Intent iss=new Intent(this,MainActivity.class);
                        iss.putExtra("type","");
                        startActivity(iss);
                        break;

                    // Videos, Skills and Jobs set personal_login and assess_intent before opening
                    // their screens. Unlike in the right drawer, there is no connectivity check
                    // here.
                    case "Videos":

                        Common.personal_login=true;
                        Intent home1 = new Intent(NewsActivity.this, OERMainActivity.class);
                        Common.assess_intent=true;
                        startActivity(home1);
                        break;

                    case "Skills":

                        Common.personal_login=true;
                        Intent home2 = new Intent(NewsActivity.this, Skills_MainActivity.class);
                        Common.assess_intent=true;
                        startActivity(home2);
                        break;

                    case "Jobs":

                        Common.personal_login=true;
                        Intent home3 = new Intent(NewsActivity.this, JobMainActivity.class);
                        Common.assess_intent=true;
                        startActivity(home3);
                        break;

                    case "Join":

                        Intent j = new Intent(NewsActivity.this, JoinInstSelectCategory.class);
                        Common.roldID = "";
                        startActivity(j);
                        break;


                }
            }
        }

    }



/**
 * Rebuilds the menu data, then refreshes the profile header. A logged-in user gets their name and
 * headline, with a Student or Educator fallback; otherwise the welcome text is shown. Any
 * exception, including one from header views not yet bound by getGroupView, is printed and
 * skipped.
 */
public void menu_refresh() {

    try {

        menuListData();

        if(AELUtil.getPreference(this, "UserId", 0) > 0) {
            menu_profile_name.setText(AELUtil.getPreference(this, "user_name", ""));

            try {
                String headlines = AELUtil.getPreference(getApplicationContext(), "profile_headline", "");
                if (headlines.equalsIgnoreCase("")) {

                    // A role id of 4, or no role id at all, reads as Student; any other value
                    // reads as Educator.
                    if ((AELUtil.getPreference(getApplicationContext(), "register_role_id", "").equals("4")) || (AELUtil.getPreference(getApplicationContext(), "register_role_id", "").equals(""))) {
                        menu_profile_hlines.setText("Student");
                    } else {

                        menu_profile_hlines.setText("Educator");
                    }

                } else {
                    menu_profile_hlines.setText(headlines);

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            String profile_image =  AELUtil.getStoragePathWithinApp(NewsActivity.this) + "profile_image.jpg";
            File profile = new File(profile_image);

            // Loads the locally saved profile_image.jpg and falls back to the default icon when
            // the file cannot be loaded.
            Picasso.with(this).load(profile).error(R.drawable.store_profile_icon).into(menu_profile_image);

        }
        else
        {
            menu_profile_name.setText("Welcome Readora");
            menu_profile_hlines.setText("Login/Signup");
            Picasso.with(this).load(R.drawable.store_profile_icon).error(R.drawable.store_profile_icon).into(menu_profile_image);


        }




        menu_adapter.notifyDataSetChanged();

    } catch (Exception e) {
        e.printStackTrace();
    }
}


    /**
     * Creates new menu structures on each call rather than clearing the old ones. The adapters
     * reach them through the fields, so they pick up the new objects on their next call.
     */
    private void menuListData() {
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();
        menu_icons = new HashMap<String, Integer>();
        menu_description = new HashMap<String, String>();

            // Group order matters. onClick expands positions 0 to 3, getGroupView shows the
            // profile header only at position 0, and getChildView's badges look only at group 0.
            listDataHeader.add("My Connections");
            listDataHeader.add("My Profile");
            listDataHeader.add("My Books");
            listDataHeader.add("Settings");


        // Adding child data

        List<String> mycampus = new ArrayList<String>();
        mycampus.add("My Profile");
        mycampus.add("My Connections");

        List<String> others = new ArrayList<String>();
        others.add("My Books");
        others.add("My Videos");
        others.add("My Tests");
        others.add("My Calendar");
        others.add("Notifications");

        List<String> store = new ArrayList<String>();
        store.add("My Shopping Cart");
        store.add("My Orders");

        List<String> settings = new ArrayList<String>();
        settings.add("Account Settings");
        settings.add("Help");




        // Descriptions for the right drawer, keyed by label. The empty label maps to empty text.
        menu_description.put("","");
        menu_description.put("Home","");
        menu_description.put("Connect","Connect with your peers and expert faculties worldwide");
        menu_description.put("Videos","Easy to understand curated quality videos from OERs");
        menu_description.put("Skills","Industry-required latest skill courses with certifications");
        menu_description.put("Preps","Prepare, self-assess and practice for various exams");
        menu_description.put("Interns","Find and apply for internships to gain industry experience");
        menu_description.put("Jobs","Find & apply for jobs specific to your academics & interests");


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
        menu_icons.put("Connect", R.drawable.drawer_connect);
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



       // Each group title gets its child list. A title without an entry here would make
       // getChildrenCount and the group click handler fail on a null list.
       listDataChild.put(listDataHeader.get(0), mycampus); // Header, Child data


        listDataChild.put(listDataHeader.get(1), others); // Header, Child data


        listDataChild.put(listDataHeader.get(2), store); // Header, Child data


        listDataChild.put(listDataHeader.get(3), settings); // Header, Child data

    }

    /**
     * Each time the activity resumes, it sets the toolbar title to News, underlined across its
     * full length.
     */
    @Override
    protected void onResume() {
        new SpannableString("Readora");
        Spannable wordtwo1 = new SpannableString("News");
        wordtwo1.setSpan(new UnderlineSpan(), 0, wordtwo1.length(), 0);
        tool_title.setVisibility(View.VISIBLE);
        tool_title.setText(wordtwo1);
        super.onResume();
    }

    /**
     * Adapter for the left menu. Group rows carry the profile header (group 0 only) and the wallet
     * and share shortcuts. Child rows show a label, an icon from menu_icons and, in group 0,
     * optional count badges.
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

        @Override
        public View getChildView(int groupPosition, final int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {

            final String childText = (String) getChild(groupPosition, childPosition);

            // Rows are reused: a new view is inflated only when none is passed in. That is why
            // each field below is set on every call, so no state is left over from a previous
            // child.
            if (convertView == null) {
                LayoutInflater infalInflater = (LayoutInflater) this._context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(R.layout.view_side_menu_item, null);
            }
            TextView txtListChild = (TextView) convertView.findViewById(R.id.chile_title);
            TextView tvnotifications = (TextView) convertView.findViewById(R.id.tvnotifications);

            ImageView icon = (ImageView) convertView.findViewById(R.id.child_icon);

            RelativeLayout child_layout=(RelativeLayout)convertView.findViewById(R.id.child_layout);

            RelativeLayout defaultlayout=(RelativeLayout)convertView.findViewById(R.id.normal_layout);

            // The shared row layout holds both a child part and a group part; child rows show only
            // the child part.
            child_layout.setVisibility(View.VISIBLE);
            defaultlayout.setVisibility(View.GONE);
            if( menu_icons.containsKey((String) getGroup(groupPosition)))
                Picasso.with(NewsActivity.this).load(menu_icons.get(getChild(groupPosition, childPosition))).into(icon);


            // The icon is loaded only when the child label has an entry in menu_icons; otherwise
            // the icon view is left as it was.
            if( menu_icons.containsKey((String) getChild(groupPosition, childPosition)))
            {
                Picasso.with(NewsActivity.this).load(menu_icons.get(getChild(groupPosition, childPosition))).into(icon);
                icon.setVisibility(View.VISIBLE);

            }

            txtListChild.setText(childText);

            // The badge starts hidden. In group 0, child positions 2, 4 and 6 show the book,
            // e-test and message counts from Commons when their flags are set, and are made
            // invisible otherwise.
            tvnotifications.setVisibility(View.GONE);
            if (groupPosition==0)
            {
                if (childPosition==2)
                {
                    if (Commons.new_books_available==true)
                    {
                        tvnotifications.setVisibility(View.VISIBLE);
                        tvnotifications.setText(Commons.book_count);
                    }
                    else
                    {
                        tvnotifications.setVisibility(View.INVISIBLE);
                    }
                }
                if (childPosition==4)
                {
                    if (Commons.new_etest_available==true)
                    {
                        tvnotifications.setVisibility(View.VISIBLE);
                        tvnotifications.setText(Commons.etest_count);
                    }
                    else
                    {
                        tvnotifications.setVisibility(View.INVISIBLE);
                    }
                }
                if (childPosition==6)
                {
                    if (Commons.new_msgs_available==true)
                    {
                        tvnotifications.setVisibility(View.VISIBLE);
                        tvnotifications.setText(Commons.msg_count);
                    }
                    else
                    {
                        tvnotifications.setVisibility(View.INVISIBLE);
                    }

                }

            }


            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Throws when a group title has no child-list entry; menuListData gives every title
            // one.
            return listDataChild.get(listDataHeader.get(groupPosition)).size();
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
         * Group rows use a ViewHolder stored in the tag, which saves lookups when a row is reused.
         * The profile and shortcut views are looked up again each time and stored in activity
         * fields, so those fields point at the most recently built group row.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            ViewHolder mViewHolder;

            if (convertView == null) {
                LayoutInflater infalInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(R.layout.view_side_menu_item, null);

                mViewHolder = new ViewHolder();
                mViewHolder.tvMenuTitle = (TextView) convertView.findViewById(R.id.tvMenuTitle);
                mViewHolder.default_layout=(RelativeLayout) convertView.findViewById(R.id.normal_layout);
                mViewHolder.ivMenuIcon = (ImageView) convertView.findViewById(R.id.ivMenuIcon);
                mViewHolder.ivExpandIcon = (ImageView) convertView.findViewById(R.id.expand_icon);
                convertView.setTag(mViewHolder);
            } else {

                mViewHolder = (ViewHolder) convertView.getTag();

            }
            profile_layout = (RelativeLayout) convertView.findViewById(R.id.profile_layout);
            menu_profile_image = (RoundedImageView)convertView.findViewById(R.id.ivprofileimage);
            menu_profile_name = (TextView) convertView.findViewById(R.id.ivprofilename);
            menu_profile_hlines = (TextView) convertView.findViewById(R.id.ivprofileheadline);
            dash_menu_wallet = (RelativeLayout)convertView.findViewById(R.id.dash_menu_wallet);
            dash_menu_order=(RelativeLayout)convertView.findViewById(R.id.dash_menu_order);

            // The wallet shortcut needs a login; without a UserId it goes to LoginActivity
            // instead.
            dash_menu_wallet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (AELUtil.getPreference(getApplicationContext(), "UserId", 0) < 1) {
                        Common.store_select="Profile";
                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        startActivity(intent);
                    } else {

                        Intent intent = new Intent(getApplicationContext(), MyWallet.class);
                        startActivity(intent);
                    }

                }
            });

            // The order shortcut closes the drawer and shares an invitation built from
            // Commons.app_name and Commons.play_store_link.
            dash_menu_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    drawer.closeDrawer(GravityCompat.START);
                    share_msg = "Hi, I am using " + Commons.app_name
                            + " App. It is interesting and useful. Download and check it out from " + Commons.play_store_link;
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(Intent.EXTRA_TITLE, "FREE MOBILE RECHARGE COUPONS");
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, share_msg);
                    startActivity(Intent.createChooser(sharingIntent, ""));
                }
            });

            profile_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    if (AELUtil.getPreference(NewsActivity.this, "UserId", 0) < 1) {
                        Common.store_select="Profile";
                        Intent intent = new Intent(NewsActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {

                        Intent intent = new Intent(NewsActivity.this, ProfileActivity.class);
                        startActivity(intent);
                    }
                }
            });

            // Only the first group shows the profile header; all other group rows hide it.
            if (groupPosition==0)
            {
                profile_layout.setVisibility(View.VISIBLE);

                if(AELUtil.getPreference(NewsActivity.this, "UserId", 0) > 0) {
                    menu_profile_name.setText(AELUtil.getPreference(NewsActivity.this, "user_name", ""));
                    // Unlike menu_refresh, there is no Student or Educator fallback here, so an
                    // empty profile_headline shows as empty text.
                    menu_profile_hlines.setText(AELUtil.getPreference(NewsActivity.this, "profile_headline", ""));
                    String profile_image =  AELUtil.getStoragePathWithinApp(NewsActivity.this) + "profile_image.jpg";
                    File profile = new File(profile_image);

                    Picasso.with(NewsActivity.this).load(profile).error(R.drawable.store_profile_icon).into(menu_profile_image);

                }
                else
                {
                    menu_profile_name.setText("Welcome "+  getResources().getString(R.string.app_short_name)+"");
                    menu_profile_hlines.setText("Login/Signup");
                    Picasso.with(NewsActivity.this).load(R.drawable.store_profile_icon).error(R.drawable.store_profile_icon).into(menu_profile_image);
                }
            }
            else
            {
                profile_layout.setVisibility(View.GONE);
            }

            mViewHolder.tvMenuTitle.setText((String) getGroup(groupPosition));
            if( menu_icons.containsKey((String) getGroup(groupPosition)))
                Picasso.with(NewsActivity.this).load(menu_icons.get(getGroup(groupPosition))).into(mViewHolder.ivMenuIcon);



            // Groups with children get the expand icon and a grey background; childless groups get
            // the menu icon.
            if (listDataChild.get((String) getGroup(groupPosition)).size() > 0) {
                mViewHolder.ivExpandIcon.setVisibility(View.VISIBLE);
                mViewHolder.default_layout.setBackgroundColor(Color.parseColor("#ECECEC"));
                mViewHolder.ivMenuIcon.setVisibility(View.GONE);
            } else {
                mViewHolder.ivMenuIcon.setVisibility(View.VISIBLE);
                mViewHolder.ivExpandIcon.setVisibility(View.GONE);
            }
            // Whatever the branch above chose, these lines leave the default layout visible and
            // the title, menu icon and expand icon all hidden.
            mViewHolder.default_layout.setVisibility(View.VISIBLE);
            mViewHolder.tvMenuTitle.setVisibility(View.GONE);
            mViewHolder.ivMenuIcon.setVisibility(View.GONE);
            mViewHolder.ivExpandIcon.setVisibility(View.GONE);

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
        /**
         * Caches the group-row views that stay the same between bindings.
         */
        private class ViewHolder {
            private TextView tvMenuTitle;
            private RelativeLayout default_layout;
            private ImageView ivMenuIcon;
            private ImageView ivExpandIcon;
        }
    }

    /**
     * Asks the service for the user's join status after the approval alert's OK is pressed. It
     * parses output and then its Result object, each from a JSON string, and keeps Result's status
     * in the field. Failures are printed and leave the status empty.
     */
    public class join_inst_check extends AsyncTask<Void, Void, Void> {

        String status = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }


        @Override
        protected Void doInBackground(Void... arg0) {
            String responseinst = "";

            try {
                responseinst = new LektzService(NewsActivity.this).join_inst_check();
                JSONObject jsoninst = new JSONObject(responseinst);
                JSONObject joutputinst = new JSONObject(jsoninst.getString("output"));

                JSONObject jobjectfinal = new JSONObject(joutputinst.getString("Result"));

                status = jobjectfinal.getString("status");


            } catch (Exception e) {

                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Adapter for the right drawer. It inflates a new row for each position and does not reuse
     * views.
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
            // Returns the position itself rather than the label; getItemId is 0 for every row.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            view = inflter.inflate(R.layout.store_cat_spin_text1, null);
            TextView names = (TextView) view.findViewById(R.id.ivDropText);
            ImageView img=(ImageView)view.findViewById(R.id.imageView3);
            TextView description=(TextView)view.findViewById(R.id.ivDropText1);
            View separate=view.findViewById(R.id.view_1);

            TextView right_status = (TextView) view.findViewById(R.id.right_menu_header);
            TextView right_status1 = (TextView) view.findViewById(R.id.right_menu_supporttv);
            // Row 0 carries the drawer header and hides its separator, and the last row shows the
            // support text. All other rows hide both.
            if (position==0)
            {
                right_status.setVisibility(View.VISIBLE);
                separate.setVisibility(View.GONE);
            }
            else
            {
                right_status.setVisibility(View.GONE);
            }

            if (position == cat_list.size() - 1) {
                right_status1.setVisibility(View.VISIBLE);
            } else {
                right_status1.setVisibility(View.GONE);
            }
            // Labels are read from the activity's aps_list rather than cat_list; here both refer
            // to the same list. An empty label hides the name, icon and description.
            if(!aps_list.get(position).equalsIgnoreCase("")) {
                Picasso.with(context).load(menu_icons.get(aps_list.get(position))).into(img);

                names.setText(aps_list.get(position));
                description.setText(menu_description.get(aps_list.get(position)));

            }
            else
            {
                names.setVisibility(View.GONE);
                img.setVisibility(View.GONE);
                description.setVisibility(View.GONE);
            }
            return view;
        }
    }

    /**
     * Fetches e-test data for the stored InstId. A role_user of 4 calls eTest, 3 calls
     * eTestFaculty, and any other role leaves mResponse unchanged. It makes a network call, which
     * is why redirect calls it from a worker thread.
     */
    public void functions(){
        String inst_lib_id = AELUtil.getPreference(getApplicationContext(), "InstId", "");
        if(AELUtil.getPreference(getApplicationContext(), "role_user", "").equals("4")){
            mResponse = new LektzService(this).eTest(inst_lib_id);
        } else if(AELUtil.getPreference(getApplicationContext(), "role_user", "").equals("3")){
            mResponse = new LektzService(getApplicationContext()).eTestFaculty(inst_lib_id);
        }
    }

}

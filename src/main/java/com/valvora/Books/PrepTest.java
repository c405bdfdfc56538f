/*
 * Runs a test-preparation screen whose two entry panels send signed-in users to AptitudeActivity
 * with a "type" extra of "Apt" or "Lang", and send everyone else to LoginActivity. A DrawerLayout
 * holds two drawers: a start-side ExpandableListView filled by menuListData and drawn by
 * MenuAdapter, and an end-side ListView of section names drawn by Apps_apdater. A tap in either
 * drawer becomes a label string, and redirect or the item-click switch turns that label into an
 * activity launch. Most launches are gated on the stored "UserId" preference, on Common.isOnline,
 * or on both. The menu collections and the menu_click and category_click flags are fields shared
 * by the adapters and listeners, so onCreate must run menuListData before initUI and uiActions.
 * join_inst_check and functions make server calls off the UI thread.
 */
package com.valvora.Books;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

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

/**
 * Activity that acts as its own click listener, but only for the start-drawer toggle on ivBack;
 * every other view gets an anonymous listener.
 */
public class PrepTest extends AppCompatActivity implements View.OnClickListener {
    ImageView ivBack, search, ivMenu;
    TextView tool_title, tvTitle, Title;
    RelativeLayout rlFooter;
    RelativeLayout no_test_details, aptitude_details, verbality_details, prep_no_login, ivback_rel;
    /**
     * Adapter for the end-side drawer; uiActions builds it over aps_list.
     */
    private Apps_apdater aps_adap;
    /**
     * Section labels shown in the end-side drawer. The leading empty string is the header row, and
     * the position a click reports is used to index this list.
     */
    private ArrayList<String> aps_list = new ArrayList<>();
    private ImageView menuRight ;
    private DrawerLayout drawer ;
    private ListView rightDrawerListView ;
    /**
     * Set when the end-side drawer is opened from menuRight and cleared by the first item click,
     * so only one item click is handled per opening.
     */
    private boolean category_click = false ;
    private RelativeLayout profile_layout;
    private TextView menu_profile_name,menu_profile_hlines;
    private RoundedImageView menu_profile_image;
    private MenuAdapter menu_adapter;

    // new side menu
    private List<String> listDataHeader = new ArrayList<>();
    /**
     * Maps each start-drawer header label to its child labels. MenuAdapter reads this field
     * directly, so when menuListData swaps in a new map the adapter sees it on the next
     * notifyDataSetChanged.
     */
    private HashMap<String, List<String>> listDataChild = new HashMap<>();
    private ExpandableListView lvMenu;
    /**
     * Drawable resource ids keyed by menu label. Both adapters use it, and a label with no entry
     * gets no icon loaded.
     */
    private HashMap<String, Integer> menu_icons;
    private RelativeLayout dash_menu_wallet,dash_menu_order;
    /**
     * Set just before each programmatic expandGroup call so the expand listener does not collapse
     * the group that was expanded before it.
     */
    private boolean menu_click = false ;
    /**
     * Subtitle text for each end-drawer label, read by Apps_apdater.getView.
     */
    private HashMap<String,String> menu_description;
    private String share_msg = "";
    /**
     * Folder for the e-test data; redirect creates it on demand and writes general.json into it.
     */
    File dir;
    /**
     * Last server reply from functions, written to general.json by the My Tests worker thread; it
     * stays "" until a role-matched fetch sets it.
     */
    private String mResponse = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prep_test);
        // The storage path is resolved once per activity instance, before any redirect can use
        // dir.
        dir = new File(AELUtil.getStoragePathEtest(PrepTest.this));
        ivBack = (ImageView) findViewById(R.id.ivBack);
        search = (ImageView) findViewById(R.id.search);
        tool_title = (TextView) findViewById(R.id.tool_title);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        // Title and tvTitle refer to the same view because both look up R.id.tvTitle; onResume
        // hides it through Title.
        Title = (TextView) findViewById(R.id.tvTitle);
        ivMenu = (ImageView) findViewById(R.id.ivMenu);
        no_test_details = (RelativeLayout)findViewById(R.id.no_test_details);
        aptitude_details = (RelativeLayout)findViewById(R.id.aptitude_details);
        verbality_details = (RelativeLayout)findViewById(R.id.verbality_details);
        prep_no_login = (RelativeLayout)findViewById(R.id.prep_no_login);
        ivback_rel = (RelativeLayout)findViewById(R.id.ivback_rel);
        rlFooter = (RelativeLayout)findViewById(R.id.rlFooter);
        lvMenu = (ExpandableListView) findViewById(R.id.lvMenu);
        // Menu data must exist before uiActions builds MenuAdapter, and initUI must bind drawer
        // and rightDrawerListView before uiActions attaches listeners to them.
        menuListData();
        initUI();
        uiActions();
        search.setVisibility(View.GONE);
        ivMenu.setVisibility(View.VISIBLE);
        // ivBack doubles as the start-drawer toggle handled in onClick below.
        ivBack.setOnClickListener(this);
        aptitude_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // A UserId below 1 means not signed in. Common.store_select is set to "Profile"
                // before LoginActivity opens, the same pattern every login gate in this class
                // follows.
                if (AELUtil.getPreference(getApplicationContext(), "UserId", 0) < 1) {
                    Common.store_select ="Profile";
                    Intent errorintent = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivity(errorintent);
                } else {
                    Intent aptitude = new Intent(PrepTest.this, AptitudeActivity.class);
                    // AptitudeActivity serves both test kinds, told apart by this extra: "Apt"
                    // here and "Lang" for the verbal panel below.
                    aptitude.putExtra("type","Apt");
                    startActivity(aptitude);
                }
            }
        });
        verbality_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (AELUtil.getPreference(getApplicationContext(), "UserId", 0) < 1) {
                    Common.store_select ="Profile";
                    Intent errorintent = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivity(errorintent);
                } else {
                    Intent verbality = new Intent(PrepTest.this, AptitudeActivity.class);
                    verbality.putExtra("type","Lang");
                    startActivity(verbality);
                }
            }
        });
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.ivBack: {
                if (drawer.isDrawerOpen(GravityCompat.START))
                {
                    drawer.closeDrawer(GravityCompat.START);
                }
                else
                {
                    // Rebuilds the menu data and profile text before the drawer appears, so a
                    // sign-in or sign-out done elsewhere shows up.
                    menu_refresh();
                    drawer.openDrawer(GravityCompat.START);
                    // menu_click is raised again before each expandGroup because the expand
                    // listener clears it on every call. Trace: expandGroup(0) sees true, clears it
                    // and records group 0; without resetting it, expandGroup(1) would collapse
                    // group 0. With the reset, all four groups stay open and previousGroup ends at
                    // 3.
                    menu_click = true ;
                    lvMenu.expandGroup(0);
                    menu_click = true ;
                    lvMenu.expandGroup(1);
                    menu_click = true ;
                    lvMenu.expandGroup(2);
                    menu_click = true ;
                    lvMenu.expandGroup(3);
                    menu_adapter.notifyDataSetChanged();
                }
            }
            break;

        }
    }
    /**
     * Refreshes the header of the start drawer. The profile views it writes to are bound inside
     * MenuAdapter.getGroupView, so they hold whatever group-0 row was drawn last; the outer catch
     * absorbs any failure, including views that are not yet bound.
     */
    public void menu_refresh()
    {
        try
        {
            // Replaces all four menu collections with fresh instances; MenuAdapter reads the
            // fields, so the notifyDataSetChanged at the end picks them up.
            menuListData();
            if(AELUtil.getPreference(PrepTest.this, "UserId", 0)>0) {
                menu_profile_name.setText(AELUtil.getPreference(PrepTest.this, "user_name", ""));
                try {
                    String profile_headline = AELUtil.getPreference(getApplicationContext(), "profile_headline", "");
                    // An empty headline falls back to a role label. A register_role_id of "4" or
                    // "" gives "Student", and any other value, for example "3", gives "Educator".
                    if (profile_headline.equalsIgnoreCase("")) {
                        if(AELUtil.getPreference(getApplicationContext(), "register_role_id", "").equals("4")||AELUtil.getPreference(getApplicationContext(), "register_role_id", "").equals("")){
                            menu_profile_hlines.setText("Student");
                        }else {
                            menu_profile_hlines.setText("Educator");
                        }
                    } else {
                        menu_profile_hlines.setText(profile_headline);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                // The photo is loaded from a fixed file name in app storage; when it is missing or
                // unreadable Picasso shows store_profile_icon instead.
                String profile_photo = AELUtil.getStoragePathWithinApp(this) + "profile_image.jpg";
                File photopath = new File(profile_photo);
                Picasso.with(PrepTest.this).load(photopath).error(R.drawable.store_profile_icon)
                        .into(menu_profile_image);
            }else {
                // Signed-out users see a welcome line and a sign-in prompt in place of name and
                // headline.
                menu_profile_name.setText("Welcome Studyhub");
                menu_profile_hlines.setText("Login/Signup");
                Picasso.with(PrepTest.this).load(R.drawable.store_profile_icon).error(R.drawable.store_profile_icon)
                        .into(menu_profile_image);
            }
            menu_adapter.notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Rebuilds the start-drawer groups and the shared icon and description maps from scratch. Each
     * call replaces the collections rather than clearing them, so nothing is left over from an
     * earlier call.
     */
    private void menuListData() {

        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();
        menu_icons = new HashMap<>();
        menu_description = new HashMap<>();


        // The order of the four headers is the group order; onClick expands groups 0 to 3, and
        // getGroupView puts the profile header above group 0.
        listDataHeader.add("My Connections");
        listDataHeader.add("My Profile");
        listDataHeader.add("My Books");
        listDataHeader.add("Settings");

        List<String> connections = new ArrayList<String>();
        connections.add("My Profile");
        connections.add("My Connections");

        List<String> my_profile = new ArrayList<String>();
        my_profile.add("My Books");
        my_profile.add("My Videos");
        my_profile.add("My Tests");
        my_profile.add("My Calendar");
        my_profile.add("Notifications");


        List<String> my_books = new ArrayList<String>();
        my_books.add("My Shopping Cart");
        my_books.add("My Orders");


        List<String> settings = new ArrayList<String>();
        settings.add("Account Settings");
        settings.add("Help");

        // Keys match aps_list entries, including the empty header label, so Apps_apdater finds a
        // description for each named row.
        menu_description.put("","");
        menu_description.put("Home","");
        menu_description.put("Connect","Connect with your peers and expert faculties worldwide");
        menu_description.put("Videos","Easy to understand curated quality videos from OERs");
        menu_description.put("Skills","Industry-required latest skill courses with certifications");
        menu_description.put("Preps","Prepare, self-assess and practice for various exams");
        menu_description.put("Interns","Find and apply for internships to gain industry experience");
        menu_description.put("Jobs","Find & apply for jobs specific to your academics & interests");
        menu_description.put("News","Latest Educational News and Articles");




        // Keys are exact labels, trailing spaces included, as with "Books ". A later put with the
        // same key replaces the earlier value.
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

        // This second block overrides several earlier ids because HashMap keeps the last value.
        // For example, "Videos" ends up as drawer_videos rather than dash_evideos, and that is the
        // icon the end-drawer "Videos" row shows.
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


        // Children are stored under the header text, so header labels must stay unique, or one
        // group's children would overwrite another's.
        listDataChild.put(listDataHeader.get(0), connections);
        listDataChild.put(listDataHeader.get(1), my_profile);
        listDataChild.put(listDataHeader.get(2), my_books);
        listDataChild.put(listDataHeader.get(3), settings);



    }
    /**
     * Fills the end-drawer labels and binds the drawer views. It appends to aps_list, so a second
     * call would duplicate every row.
     */
    public void initUI()
    {
        // The empty first label becomes the header row, for which Apps_apdater shows the drawer
        // title and no icon or text.
        aps_list.add("");
        aps_list.add("Home");
        aps_list.add("Connect");
        aps_list.add("Videos");
        aps_list.add("Skills");
        aps_list.add("Preps");
        aps_list.add("Interns");
        aps_list.add("Jobs");
        aps_list.add("News");
        drawer = (DrawerLayout)findViewById(R.id.drawer_layout);
        // Locked closed, the drawers cannot be opened by a swipe; they open only through the
        // openDrawer calls in the button handlers.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        menuRight = (ImageView)findViewById(R.id.ivMenu);
        rightDrawerListView = (ListView) findViewById(R.id.right_drawer_listview);
    }
    /**
     * Attaches both drawer adapters and every drawer listener. It relies on menuListData and
     * initUI having run first.
     */
    private void uiActions() {

        menu_adapter = new MenuAdapter(PrepTest.this, listDataHeader, listDataChild);
        lvMenu.setAdapter(menu_adapter);

        aps_adap = new Apps_apdater(getApplicationContext(),aps_list);
        rightDrawerListView.setAdapter(aps_adap);
        menuRight.setOnClickListener(new View.OnClickListener()
        {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v)
            {
                // Arms the one-shot flag checked by the item-click handler below.
                category_click = true ;
                // The support line lives in the last row drawn by Apps_apdater; it is given HTML
                // text with a link, and LinkMovementMethod makes that link tappable.
                TextView tv = (TextView)findViewById(R.id.right_menu_supporttv);
                tv.setText(Html.fromHtml("For any help or assistance, please contact <a href=\"https://www.studyhub.example/\">support@studyhub.example</a> "));
                tv.setMovementMethod(LinkMovementMethod.getInstance());
                if(drawer.isDrawerOpen(GravityCompat.END))
                {
                    drawer.closeDrawer(GravityCompat.END);
                }
                else
                {
                    drawer.openDrawer(GravityCompat.END);
                }
            }
        });
        rightDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Clicks are ignored unless the drawer was opened from menuRight since the last
                // handled click.
                if(category_click)
                {
                    category_click = false ;
                    // Dispatches on the label text at the clicked position, not on the position
                    // itself. Most sections check connectivity first and show a toast when
                    // offline; every case closes the end drawer, whether or not it launched
                    // anything.
                    switch (aps_list.get(i))
                    {
                        case "Home":
                            if(Common.isOnline(getApplicationContext())) {
                                // Common.ishomechecked is a shared static flag set before
                                // HomeActivity starts, so it is in place when that activity is
                                // created.
                                Common.ishomechecked = true ;
                                Intent home = new Intent(getApplicationContext(), HomeActivity.class);
                                startActivity(home);
                            }
                            else
                            {
                                Toast.makeText(getApplicationContext(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                            }
                            drawer.closeDrawer(GravityCompat.END);
                            break;
                        case "Connect":
                            // Connect also opens HomeActivity, but first sets
                            // Common.is_login_redirect to 2; unlike Home it does not check
                            // connectivity.
                            Common.is_login_redirect = 2;
                            Intent home = new Intent(getApplicationContext(), HomeActivity.class);
                            startActivity(home);
                            drawer.closeDrawer(GravityCompat.END);
                            break;
                        case "Campus":
                            Common.join_tab="yes";
                            Intent homeb = new Intent(getApplicationContext(), HomeActivity.class);
                            startActivity(homeb);
                            drawer.closeDrawer(GravityCompat.END);
                            break;
                        case "News":
                            Common.personal_login = true;
                            if(Common.isOnline(getApplicationContext())) {
                                Intent news = new Intent(getApplicationContext(), NewsActivity.class);
                                startActivity(news);
                            }
                            else
                            {
                                Toast.makeText(getApplicationContext(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                            }
                            drawer.closeDrawer(GravityCompat.END);
                            break;
                        case "Books ":
                            Common.join_tab="yes";
                            Intent homel = new Intent(getApplicationContext(), HomeActivity.class);
                            startActivity(homel);
                            drawer.closeDrawer(GravityCompat.END);
                            break;
                        case "Videos":
                            Common.personal_login = true;
                            if(Common.isOnline(getApplicationContext())) {
                                Intent vid = new Intent(getApplicationContext(), OERMainActivity.class);
                                startActivity(vid);
                            }
                            else
                            {
                                Toast.makeText(getApplicationContext(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                            }
                            drawer.closeDrawer(GravityCompat.END);
                            break;
                        case "Skills":
                            Common.personal_login = true;
                            if(Common.isOnline(getApplicationContext())) {
                                Intent skills = new Intent(getApplicationContext(), Skills_MainActivity.class);
                                startActivity(skills);
                            }
                            else
                            {
                                Toast.makeText(getApplicationContext(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                            }
                            drawer.closeDrawer(GravityCompat.END);
                            break;
                        case "Preps":
                            // This screen is the Preps section, so the Preps entry only closes the
                            // drawer.
                            drawer.closeDrawer(GravityCompat.END);
                            break;
                        case "Interns":
                            Common.personal_login = true;

                            if(Common.isOnline(getApplicationContext())) {
                                Intent intern = new Intent(getApplicationContext(), JobMainActivity.class);
                                // JobMainActivity serves both internships and jobs, chosen by the
                                // "value" extra, here "internship" and "jobs" below.
                                intern.putExtra("value", "internship");
                                Common.assess_intent = true;
                                startActivity(intern);
                            }
                            else
                            {
                                Toast.makeText(getApplicationContext(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                            }
                            drawer.closeDrawer(GravityCompat.END);
                            break;
                        case "Jobs":
                            Common.personal_login = true;
                            if(Common.isOnline(
                                    getApplicationContext())) {
                                Intent jobs = new Intent(getApplicationContext(), JobMainActivity.class);
                                jobs.putExtra("value", "jobs");
                                Common.assess_intent = true;
                                startActivity(jobs);
                            }
                            else
                            {
                                Toast.makeText(getApplicationContext(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                            }
                            drawer.closeDrawer(GravityCompat.END);
                            break;
                        default:

                            drawer.closeDrawer(GravityCompat.END);
                            break;
                    }
                }

            }
        });



        // Gives the start drawer accordion behaviour: a user expansion collapses the previously
        // expanded group, while programmatic expansions flagged by menu_click leave other groups
        // open.
        lvMenu.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            // Index of the last expanded group, kept inside the listener across calls; it starts
            // at -1 before any expansion.
            int previousGroup = -1;

            @Override
            public void onGroupExpand(int groupPosition) {

                // Trace: after onClick opened the drawer, previousGroup is 3. If the user
                // collapses group 1 and expands it again, 1 differs from 3, so group 3 collapses
                // and previousGroup becomes 1.
                if(menu_click) {
                    menu_click = false ;
                }
                else if(groupPosition != previousGroup) {
                    lvMenu.collapseGroup(previousGroup);
                }
                else
                {
                    menu_click = false ;
                }
                previousGroup = groupPosition;
            }
        });
        // Resolves a tapped child to its label by header text and then by child index, and hands
        // the label to redirect after closing the drawer; returning false leaves the list's
        // default click handling in place.
        lvMenu.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                drawer.closeDrawer(GravityCompat.START);
                redirect(listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition));
                return false;
            }
        });
        // A pending approval blocks every group tap with a dialog whose OK button starts
        // join_inst_check. Otherwise a group with no children acts as a direct link through
        // redirect. Returning false lets the list still expand or collapse the group.
        lvMenu.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if(Common_Preference.getis_user_waiting_for_approval(PrepTest.this)){
                    drawer.closeDrawer(GravityCompat.START);
                    new AlertDialog.Builder(PrepTest.this)
                            .setTitle("Alert")
                            .setMessage("Your College Admin need to approve your join. Please contact Studyhub support")
                            // Specifying a listener allows you to take an action before dismissing the dialog.

                            // The dialog is automatically dismissed when a dialog button is clicked.
                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    new join_inst_check().execute();
                                }
                            })
                            .show();
                }
                else if(listDataChild.get(listDataHeader.get(groupPosition)).size() < 1)
                {

                    redirect(listDataHeader.get(groupPosition));
                    drawer.closeDrawer(GravityCompat.START);
                }
                return false;
            }
        });
    }
    /**
     * Maps a menu label to a screen. Labels are compared case-insensitively in a fixed chain, and
     * the first match wins. Most branches send signed-out users to LoginActivity, and labels that
     * match no branch fall through to a final block with extra approval and institution checks.
     */
    public void redirect(String name)
    {
        if (name.equalsIgnoreCase("Help")) {
            Intent help = new Intent(this, HelpActivity.class);
            startActivity(help);
        } else if (name.equalsIgnoreCase("About")) {
            Intent about = new Intent(this, AboutUs.class);
            startActivity(about);
        } else if (name.equalsIgnoreCase("My Calendar")) {
            // Signed-out check: a UserId below 1 opens LoginActivity with Common.store_select set
            // to "Profile"; signed-in users get the calendar screen.
            if (AELUtil.getPreference(this, "UserId", 0) < 1) {
                Common.store_select ="Profile";
                Intent login = new Intent(this, LoginActivity.class);
                startActivity(login);
            } else {
                Intent eve = new Intent(this,  calendarfacultyall.class);
                startActivity(eve);
            }

        } else if (name.equalsIgnoreCase("My Videos")) {
            if (AELUtil.getPreference(this, "UserId", 0) < 1) {
                Common.store_select ="Profile";
                Intent login = new Intent(this, LoginActivity.class);
                startActivity(login);
            } else {
                Intent eve = new Intent(this, VideoCampus.class);
                startActivity(eve);
            }

        } else if (name.equalsIgnoreCase("Notifications")) {
            if (AELUtil.getPreference(this, "UserId", 0) < 1) {
                Common.store_select ="Profile";
                Intent login = new Intent(this, LoginActivity.class);
                startActivity(login);
            } else {
                // Clears personal_login and sets mess_sync before opening the messages screen, so
                // those shared flags are in place when it starts.
                Common.personal_login = false;
                Common.mess_sync = true ;
                Intent mess = new Intent(this, MessageFragmentMain.class);
                startActivity(mess);
            }

        }  else if (name.equalsIgnoreCase("My Profile")) {
            if (AELUtil.getPreference(this, "UserId", 0) < 1) {
                Common.store_select ="Profile";
                Intent login = new Intent(this, LoginActivity.class);
                startActivity(login);
            } else {
                Intent profile = new Intent(this, ProfileActivity.class);
                startActivity(profile);
            }
        } else if (name.equalsIgnoreCase("Aptitude Score")) {
            if (AELUtil.getPreference(this, "UserId", 0) < 1) {
                Common.store_select ="Profile";
                Intent errorintent = new Intent(this, LoginActivity.class);
                startActivity(errorintent);
            } else {
                // Here the connectivity check comes after the login check: a signed-out user goes
                // to LoginActivity even when offline, and a signed-in user who is offline gets a
                // toast.
                if(Common.isOnline(this)) {
                    Intent aptitude = new Intent(this, AptitudeActivity.class);
                    aptitude.putExtra("type", "Apt");
                    startActivity(aptitude);
                }
                else
                {
                    Toast.makeText(getApplicationContext(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (name.equalsIgnoreCase("Verbal Ability Score")) {
            if (AELUtil.getPreference(this, "UserId", 0) < 1) {
                Common.store_select ="Profile";
                Intent errorintent = new Intent(this, LoginActivity.class);
                startActivity(errorintent);
            } else {
                if(Common.isOnline(this)) {
                    Intent verbality = new Intent(this, AptitudeActivity.class);
                    verbality.putExtra("type", "Lang");
                    startActivity(verbality);
                }
                else
                {
                    Toast.makeText(getApplicationContext(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                }
            }

        } else if (name.equalsIgnoreCase("Skills Courses")) {
            if (AELUtil.getPreference(this, "UserId", 0) < 1) {
                Common.store_select ="Profile";
                Intent login = new Intent(this, LoginActivity.class);
                startActivity(login);
            } else {
                Intent skills = new Intent(this, Skills_MainActivity.class);
                Common.assess_intent = true;
                // The "empty_value" extra tells Skills_MainActivity the entry point;
                // Common.assess_intent is set to true just before the launch.
                skills.putExtra("empty_value", "skill");
                startActivity(skills);
            }

        } else if (name.equalsIgnoreCase("Job Offers")) {
            if (AELUtil.getPreference(this, "UserId", 0) < 1) {
                Common.store_select ="Profile";
                Intent login = new Intent(this, LoginActivity.class);
                startActivity(login);
            } else {
                Intent jobs = new Intent(this, JobMainActivity.class);
                Common.assess_intent = true;
                jobs.putExtra("empty_value", "jobs");
                startActivity(jobs);
            }

        } else if (name.equalsIgnoreCase("My Books")) {

            if (AELUtil.getPreference(PrepTest.this, "UserId", 0) < 1) {
                Common.store_select ="Profile";
                Intent errorintent = new Intent(this, LoginActivity.class);
                startActivity(errorintent);
            } else {
                Common.personal_login = false;
                Common.assess_intent = false;
                Intent myBooks = new Intent(this, MainActivity.class);
                myBooks.putExtra("type", "");
                startActivity(myBooks);
            }
        } else if (name.equalsIgnoreCase("My Videos")) {
            if (AELUtil.getPreference(this, "UserId", 0) < 1) {
                Common.store_select ="Profile";
                Intent errorintent = new Intent(this, LoginActivity.class);
                startActivity(errorintent);
            } else {
                Intent video = new Intent(this, OERMainActivity.class);
                Common.assess_intent = true;
                startActivity(video);
            }
        } else if (name.equalsIgnoreCase("My Books")) {
            if (AELUtil.getPreference(PrepTest.this, "UserId", 0) < 1) {
                Common.store_select ="Profile";
                Intent errorintent = new Intent(PrepTest.this, LoginActivity.class);
                startActivity(errorintent);
            } else {
                Intent mybooks = new Intent(PrepTest.this, MainActivity.class);
                mybooks.putExtra("type", "");
                startActivity(mybooks);
            }
        } else if (name.equalsIgnoreCase("Institution_Library")) {
            if (AELUtil.getPreference(PrepTest.this, "UserId", 0) < 1) {
                Common.store_select ="Profile";
                Intent errorintent = new Intent(PrepTest.this, LoginActivity.class);
                startActivity(errorintent);
            } else if (AELUtil.getPreference(getApplicationContext(), "InstId", "").equals("")) {
                Intent institution = new Intent(PrepTest.this, JoinInstSelectCategory.class);
                Common.roldID = "";
                startActivity(institution);

            } else {
                Intent institution = new Intent(PrepTest.this, InstitutionLibrary.class);
                institution.putExtra("values", "dashboard");
                startActivity(institution);
            }
        } else if (name.equalsIgnoreCase("Account Settings")) {
            if (AELUtil.getPreference(PrepTest.this, "UserId", 0) < 1) {
                Common.store_select ="Profile";
                Intent accountSettings = new Intent(PrepTest.this, LoginActivity.class);
                startActivity(accountSettings);
            } else {
                Intent settings = new Intent(PrepTest.this, AccountSettings.class);
                startActivity(settings);
            }

        } else if (name.equalsIgnoreCase("My Shopping Cart")) {
            // For the cart and orders, the order of checks is reversed: connectivity comes first,
            // so an offline user who is not signed in sees the toast rather than the login screen.
            if(Common.isOnline(PrepTest.this)) {
                if (AELUtil.getPreference(PrepTest.this, "UserId", 0) < 1) {
                    Common.store_select ="Profile";
                    Intent errorintent = new Intent(PrepTest.this, LoginActivity.class);
                    startActivity(errorintent);
                } else {
                    Intent cart = new Intent(PrepTest.this, CartActivity.class);
                    startActivity(cart);
                }
            }
            else
            {
                Toast.makeText(getApplicationContext(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
            }
        } else if (name.equalsIgnoreCase("My Tests")) {
            if (AELUtil.getPreference(PrepTest.this, "UserId", 0) < 1) {
                Common.store_select ="Profile";
                Intent errorintent = new Intent(PrepTest.this, LoginActivity.class);
                startActivity(errorintent);
            } else {
                // Online, the test list is refreshed in the background, saved to general.json and
                // then ETestActivity opens. Offline, ETestActivity opens at once without
                // refreshing the file.
                if (Common.isOnline(this)) {
                    try {
                        // mkdirs returns false when the folder already exists as well as on
                        // failure, so the "not created" message alone does not mean something went
                        // wrong.
                        if (dir.mkdirs())
                            System.out.println("Directory created");
                        else
                            System.out.println("Directory is not created");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // functions runs the network call synchronously on this worker thread
                            // and leaves its result in mResponse.
                            functions();
                            try {

                                // Any earlier copy is removed before the new reply is written
                                // under the same name.
                                File file = new File(dir + "//general.json");
                                file.delete();

                                FileOutputStream fos = new FileOutputStream(
                                        dir + "//general.json");
                                // getBytes uses the platform default charset. An IOException is
                                // only printed, so ETestActivity still opens even when the write
                                // failed.
                                fos.write(mResponse.getBytes());
                                fos.close();

                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // The activity launch is posted to the UI thread so it runs there
                            // after the background fetch has finished.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Intent es = new Intent(PrepTest.this, ETestActivity.class);
                                    startActivity(es);
                                }
                            });
                        }
                    }).start();
                } else {
                    Intent es = new Intent(this, ETestActivity.class);
                    startActivity(es);
                }
            }
        } else if (name.equalsIgnoreCase("My Orders")) {
            if(Common.isOnline(PrepTest.this)) {
                if (AELUtil.getPreference(PrepTest.this, "UserId", 0) < 1) {
                    Common.store_select ="Profile";
                    Intent errorintent = new Intent(PrepTest.this, LoginActivity.class);
                    startActivity(errorintent);
                } else {
                    Intent order = new Intent(PrepTest.this, OrderSummary.class);
                    startActivity(order);
                }
            }
            else
            {
                Toast.makeText(getApplicationContext(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
            }

        } else if (name.equalsIgnoreCase("My Connections")) {
            if (AELUtil.getPreference(this, "UserId", 0) < 1) {
                Common.store_select ="Profile";
                Intent login = new Intent(this, LoginActivity.class);
                startActivity(login);
            } else {
                Intent businesslist = new Intent(getApplicationContext(), ConnectFullView.class);
                businesslist.putExtra("type", "connections");
                startActivity(businesslist);
            }

        }
        else
        {
            // Fallback for labels not matched above: sign-in comes first, then any pending
            // approval (shown as a dialog), then the stored institution_name; only when all three
            // pass does the switch run.
            if (AELUtil.getPreference(this, "UserId", 0) < 1) {
                Common.store_select ="Profile";
                Intent login = new Intent(this, LoginActivity.class);
                startActivity(login);
            }
            else if(Common_Preference.getis_user_waiting_for_approval(PrepTest.this)){

                new AlertDialog.Builder(PrepTest.this)
                        .setTitle("Alert")
                        .setMessage("Your College Admin need to approve your join. Please contact Studyhub support")
                        // Specifying a listener allows you to take an action before dismissing the dialog.

                        // The dialog is automatically dismissed when a dialog button is clicked.
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // OK starts join_inst_check, which asks the server for the join
                                // status; its onPostExecute changes local flags only on a
                                // "Registered" reply.
                                new join_inst_check().execute();
                            }
                        })
                        .show();
            }
            else if (AELUtil.getPreference(this, "institution_name", "").equals("")) {
                Intent institution = new Intent(this, JoinInstSelectCategory.class);
                Common.roldID = "";
                startActivity(institution);
            } else {

                // Unlike the chain above, this switch matches the label exactly, case included.
                switch (name) {

                    case "Institution Library": {
                        if (AELUtil.getPreference(this, "UserId", 0) < 1) {
                            Common.store_select ="Profile";
                            Intent errorintent = new Intent(this, LoginActivity.class);
                            startActivity(errorintent);
                        } else if (AELUtil.getPreference(this, "institution_name", "").equals("")) {
                            Intent institution = new Intent(this, JoinInstSelectCategory.class);
                            Common.roldID = "";
                            startActivity(institution);

                        } else {
                            Intent institution = new Intent(this, InstitutionLibrary.class);
                            institution.putExtra("values", "dashboard");
                            startActivity(institution);
                        }

                    }
                    break;
                    case "Join": {
                        Intent join = new Intent(this, JoinInstSelectCategory.class);
                        Common.roldID = "";
                        startActivity(join);
                    }
                    break;
                    case "Settings": {
                        Intent settings = new Intent(this, AccountSettings.class);
                        startActivity(settings);
                    }
                    break;
                    case "Contact": {
                        Intent contact = new Intent(this, WeblinkActivity.class);
                        // The contact page address comes from the "contact_us" preference and
                        // reaches WeblinkActivity as the "link" extra.
                        contact.putExtra("link", AELUtil.getPreference(this, "contact_us", ""));
                        startActivity(contact);
                    }
                    break;

                    case "Books": {
                        Common.personal_login = false;
                        Common.assess_intent = false;
                        Intent books = new Intent(this, MainActivity.class);
                        books.putExtra("type", "");
                        startActivity(books);

                    }
                    break;
                    case "My Books": {
                        Common.personal_login = false;
                        Common.assess_intent = false;
                        Intent my_books = new Intent(this, MainActivity.class);
                        my_books.putExtra("type", "");
                        startActivity(my_books);

                    }
                    break;

                    case "Videos": {
                        Common.personal_login = true;
                        Intent videos = new Intent(this, OERMainActivity.class);
                        Common.assess_intent = true;
                        startActivity(videos);

                    }
                    break;

                    case "Skills": {
                        Common.personal_login = true;
                        Intent skills = new Intent(this, Skills_MainActivity.class);
                        Common.assess_intent = true;
                        startActivity(skills);

                    }
                    break;

                    case "Jobs": {
                        Common.personal_login = true;
                        Intent jobs = new Intent(this, JobMainActivity.class);
                        Common.assess_intent = true;
                        startActivity(jobs);

                    }
                    break;
                }
            }
        }
    }
    /**
     * Opens the offline screen NoInternetFragment from the application context.
     */
    public void no_internet_redirect()
    {
        Intent noInternet = new Intent(getApplicationContext(), NoInternetFragment.class);
        startActivity(noInternet);
    }
    /**
     * When signed out, shows ivBack and the prep_no_login panel and hides the title. In every case
     * it sets the toolbar text to "Preps", underlined by a span covering the whole string (0 to
     * 5).
     */
    @Override
    public void onResume() {
        if (AELUtil.getPreference(PrepTest.this, "UserId", 0) < 1) {
            ivBack.setVisibility(View.VISIBLE);
            Title.setVisibility(View.GONE);
            prep_no_login.setVisibility(View.VISIBLE);
        }
        String Text_Data1 = "Preps";
        SpannableString content1 = new SpannableString(Text_Data1);
        content1.setSpan(new UnderlineSpan(), 0, content1.length(), 0);
        tool_title.setVisibility(View.VISIBLE);
        tool_title.setText(content1);
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Finishes the activity directly, without first closing an open drawer.
        finish();
    }
    /**
     * Expandable-list adapter for the start drawer. It reads the activity's listDataHeader and
     * listDataChild fields and ignores the collections passed to its constructor, so menuListData
     * can swap them and notifyDataSetChanged will show the new data.
     */
    class MenuAdapter extends BaseExpandableListAdapter {

        private Context _context;

        /**
         * Only the context is kept; the list arguments are not stored.
         */
        public MenuAdapter(Context applicationContext, List<String> listDataHeader,
                           HashMap<String, List<String>> listChildData) {
            this._context = applicationContext;
        }

        @Override
        public Object getChild(int groupPosition, int childPosititon) {
            // A child is found by the header text at groupPosition and then by index within that
            // header's list.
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

            // The child label drives both the row text and the icon lookup in menu_icons.
            final String childText = (String) getChild(groupPosition, childPosition);

            // A recycled row is reused as it is, so every view state below is set on each call
            // rather than only when the row is inflated.
            if (convertView == null) {
                LayoutInflater infalInflater = (LayoutInflater) this._context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(R.layout.view_side_menu_item, null);

            }
            TextView txtListChild = (TextView) convertView.findViewById(R.id.chile_title);
            TextView notification_textView = (TextView) convertView.findViewById(R.id.tvnotifications);
            ImageView child_icon =(ImageView)convertView.findViewById(R.id.child_icon);
            RelativeLayout child_layout = (RelativeLayout)convertView.findViewById(R.id.child_layout);
            RelativeLayout normal_layout = (RelativeLayout)convertView.findViewById(R.id.normal_layout);
            // Group and child rows share one layout; child rows show child_layout and hide
            // normal_layout.
            child_layout.setVisibility(View.VISIBLE);
            normal_layout.setVisibility(View.GONE);
            if(menu_icons.containsKey(getGroup(groupPosition)))
            {
                Picasso.with(PrepTest.this).load(menu_icons.get(getChild(groupPosition,childPosition))).into(child_icon);
            }
            // The icon is loaded and shown only when the child label has an entry in menu_icons.
            if(menu_icons.containsKey(getChild(groupPosition,childPosition)))
            {
                Picasso.with(PrepTest.this).load(menu_icons.get(getChild(groupPosition,childPosition))).into(child_icon);
                child_icon.setVisibility(View.VISIBLE);
            }
            txtListChild.setText(childText);
            // The badge starts hidden (GONE) on every bind, so a recycled row cannot carry over a
            // count from another position.
            notification_textView.setVisibility(View.GONE);
            // In group 0, positions 2, 4 and 6 show a count badge taken from Commons when the
            // matching flag is set; when the flag is clear the badge is INVISIBLE, keeping its
            // space.
            if(groupPosition == 0) {
                if(childPosition==2) {
                    if (Commons.new_books_available) {
                        notification_textView.setVisibility(View.VISIBLE);
                        notification_textView.setText(Commons.book_count);
                    } else {
                        notification_textView.setVisibility(View.INVISIBLE);
                    }
                }
                if(childPosition==4)
                {
                    if(Commons.new_etest_available)
                    {
                        notification_textView.setVisibility(View.VISIBLE);
                        notification_textView.setText(Commons.etest_count);
                    }
                    else
                    {
                        notification_textView.setVisibility(View.INVISIBLE);
                    }
                }
                if(childPosition==6)
                {
                    if(Commons.new_msgs_available)
                    {
                        notification_textView.setVisibility(View.VISIBLE);
                        notification_textView.setText(Commons.msg_count);
                    }
                    else
                    {
                        notification_textView.setVisibility(View.INVISIBLE);
                    }
                }
            }


            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // The size comes from the header-keyed map, so a header with no map entry would throw
            // here.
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
            // Ids are plain positions, which is consistent with hasStableIds returning false.
            return groupPosition;
        }

        /**
         * Binds a group row with a cached ViewHolder. On each bind it also rebinds the activity's
         * profile-view fields to this row and attaches fresh click listeners for wallet, share and
         * profile.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // The four lookups are done only when the row is inflated; recycled rows get them back
            // from the tag.
            if (convertView == null) {
                LayoutInflater infalInflater = (LayoutInflater) PrepTest.this
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(R.layout.view_side_menu_item, null);
                holder = new MenuAdapter.ViewHolder();
                holder.tvMenuTitle = (TextView) convertView.findViewById(R.id.tvMenuTitle);
                holder.default_layout = (RelativeLayout)convertView.findViewById(R.id.normal_layout);
                holder.ivMenuIcon = (ImageView) convertView.findViewById(R.id.ivMenuIcon);
                holder.ivExpandIcon = (ImageView) convertView.findViewById(R.id.expand_icon);
                convertView.setTag(holder);
            } else {
                holder = (MenuAdapter.ViewHolder) convertView.getTag();
            }
            // These assignments overwrite activity fields on every group bind, which is why
            // menu_refresh writes into whichever row was bound last.
            profile_layout =  (RelativeLayout)convertView.findViewById(R.id.profile_layout);
            menu_profile_image =(RoundedImageView)convertView.findViewById(R.id.ivprofileimage);
            menu_profile_name = (TextView)convertView.findViewById(R.id.ivprofilename);
            menu_profile_hlines = (TextView)convertView.findViewById(R.id.ivprofileheadline);
            dash_menu_wallet = (RelativeLayout)convertView.findViewById(R.id.dash_menu_wallet);
            dash_menu_order = (RelativeLayout)convertView.findViewById(R.id.dash_menu_order);
            dash_menu_wallet.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Wallet follows the usual sign-in gate: a UserId below 1 opens LoginActivity,
                    // otherwise MyWallet.
                    if (AELUtil.getPreference(getApplicationContext(), "UserId", 0) < 1) {
                        Common.store_select ="Profile";
                        Intent errorintent = new Intent(getApplicationContext(), LoginActivity.class);
                        startActivity(errorintent);
                    } else {
                        Intent wallet = new Intent(getApplicationContext(),MyWallet.class);
                        startActivity(wallet);
                    }
                }
            });
            dash_menu_order.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Despite its id, dash_menu_order closes the drawer and opens a share chooser
                    // with a text/plain invitation built from Commons.app_name and
                    // Commons.play_store_link.
                    drawer.closeDrawer(GravityCompat.START);
                    share_msg = "Hi, I am using "+Commons.app_name+" App. It is interesting and useful. Download and check it out from "+Commons.play_store_link;
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.putExtra(Intent.EXTRA_TITLE, "FREE MOBILE RECHARGE COUPONS");
                    share.putExtra(Intent.EXTRA_TEXT,share_msg);
                    startActivity(Intent.createChooser(share, ""));
                }
            });
            profile_layout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (AELUtil.getPreference(PrepTest.this, "UserId", 0) < 1) {
                        Common.store_select ="Profile";
                        Intent errorintent = new Intent(PrepTest.this, LoginActivity.class);
                        startActivity(errorintent);
                    } else {
                        Intent profile = new Intent(PrepTest.this, ProfileActivity.class);
                        startActivity(profile);
                    }
                }
            });
            // Only the first group shows the profile header; every other group hides it, so a
            // recycled row does not keep it.
            if(groupPosition == 0)
            {


                profile_layout.setVisibility(View.VISIBLE);
                if(AELUtil.getPreference(PrepTest.this, "UserId", 0)>0) {
                    menu_profile_name.setText(AELUtil.getPreference(PrepTest.this, "user_name", ""));
                    // Unlike menu_refresh, this bind uses the stored headline as it is, with no
                    // Student or Educator fallback.
                    menu_profile_hlines.setText(AELUtil.getPreference(PrepTest.this, "profile_headline", ""));
                    String profile_photo = AELUtil.getStoragePathWithinApp(PrepTest.this) + "profile_image.jpg";
                    File photopath = new File(profile_photo);
                    Picasso.with(PrepTest.this).load(photopath).error(R.drawable.store_profile_icon)
                            .into(menu_profile_image);
                }else {
                    // The signed-out greeting takes the app name from the app_short_name string
                    // resource.
                    menu_profile_name.setText("Welcome "+getResources().getString(R.string.app_short_name));
                    menu_profile_hlines.setText("Login/Signup");
                    Picasso.with(PrepTest.this).load(R.drawable.store_profile_icon).error(R.drawable.store_profile_icon)
                            .into(menu_profile_image);
                }
            }

            else
            {
                profile_layout.setVisibility(View.GONE);
            }
            holder.tvMenuTitle.setText((String) getGroup(groupPosition));

            if(menu_icons.containsKey(getGroup(groupPosition)))
            {
                Picasso.with(PrepTest.this).load(menu_icons.get(getGroup(groupPosition))).into(holder.ivMenuIcon);
            }

            // Groups with children get an expand arrow and a grey background (#ECECEC); leaf
            // groups get their icon instead.
            if(listDataChild.get(getGroup(groupPosition)).size()>0)
            {
                holder.ivExpandIcon.setVisibility(View.VISIBLE);
                holder.default_layout.setBackgroundColor(Color.parseColor("#ECECEC"));
                holder.ivMenuIcon.setVisibility(View.GONE);
            }
            else
            {
                holder.ivMenuIcon.setVisibility(View.VISIBLE);
                holder.ivExpandIcon.setVisibility(View.GONE);
            }
            // These settings run last, so whatever the branches above chose, the title, icon and
            // expand arrow all end up GONE while default_layout stays visible with any background
            // it was given.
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
        public boolean isChildSelectable(int arg0, int arg1) {
            // Every child can be selected, which lets the child click listener in uiActions
            // receive taps.
            return true;
        }

        private class ViewHolder {
            private TextView tvMenuTitle;
            private ImageView ivMenuIcon;
            private RelativeLayout default_layout;
            private ImageView ivExpandIcon;
        }
    }

    /**
     * Background check of the user's institution join status. doInBackground calls the service and
     * parses the reply; onPostExecute applies the result on the UI thread.
     */
    public class join_inst_check extends AsyncTask<Void, Void, Void> {
         /**
          * Stays "" when the call or any parse step fails, and in that case onPostExecute changes
          * nothing.
          */
         String status = "";

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            String response = new LektzService(PrepTest.this).join_inst_check();
            try {
                // The reply is nested: "output" holds a JSON string whose "Result" holds another
                // JSON string with "status". Each level is parsed from a string, so a missing key
                // at any level throws, and the empty catch leaves status unchanged.
                JSONObject obj = new JSONObject(response);
                JSONObject jsonObject = new JSONObject(obj.getString("output"));
                String Result=jsonObject.getString("Result");
                JSONObject jsonResultObj = new JSONObject(Result);
                status = jsonResultObj.getString("status");
            } catch (Exception e) { }


            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Only "Registered" changes state: it clears the waiting-for-approval and join flags,
            // requests a login sync both in preferences and in Common, and resets first_menu. The
            // other two statuses leave everything as it is.
            if(status.equalsIgnoreCase("Registered")){
                Common_Preference.setjoin_status(PrepTest.this, false);
                Common_Preference.setlogin_sync(PrepTest.this, true);
                Common_Preference.setis_user_waiting_for_approval(PrepTest.this,false);
                Common.is_login_sync_needed =true;
                Common_Preference.setfirst_menu(PrepTest.this, false);
            }
            else if(status.equalsIgnoreCase("Not registered")){
            }
            else if(status.equalsIgnoreCase("Waiting for approval")){
            }
        }
    }
    /**
     * List adapter for the end-side section drawer: one row per label, with a header above the
     * first row and the support line on the last.
     */
    public class Apps_apdater extends BaseAdapter
    {
        Context context;
        LayoutInflater inflter;
        ArrayList<String> cat_list;
        /**
         * Keeps the same list object that uiActions passes in, aps_list, so later changes to that
         * list show up after a refresh.
         */
        public Apps_apdater(Context applicationContext,ArrayList<String> cat_list)
        {
            this.context = applicationContext;
            this.cat_list = cat_list ;
            inflter = (LayoutInflater.from(applicationContext));
        }

        @Override
        public int getCount() {
            return cat_list.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself rather than the label; click handlers read aps_list
            // instead.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call and convertView is not reused, so no state
            // carries over between rows.
            view = inflter.inflate(R.layout.store_cat_spin_text1, null);

            TextView drop_text = (TextView) view.findViewById(R.id.ivDropText);
            ImageView drop_image = (ImageView) view.findViewById(R.id.imageView3);
            TextView drop_text1 = (TextView) view.findViewById(R.id.ivDropText1);
            TextView title_right_menu = (TextView) view.findViewById(R.id.right_menu_header);
            TextView support_title = (TextView) view.findViewById(R.id.right_menu_supporttv);

            View divider =  view.findViewById(R.id.view_1);
            // The header title shows only on row 0, which also hides its divider.
            if(i == 0)
            {
                title_right_menu.setVisibility(View.VISIBLE);
                divider.setVisibility(View.GONE);
            }
            else
                title_right_menu.setVisibility(View.GONE);
            // The support line shows only on the last row; with the nine labels in initUI that is
            // position 8.
            if(i==cat_list.size()-1)
                support_title.setVisibility(View.VISIBLE);
            else
                support_title.setVisibility(View.GONE);

            // The label is read from aps_list, which is the same list as cat_list here. An empty
            // label, as on row 0, hides the text, icon and description, leaving only the header
            // title.
            if(!aps_list.get(i).equalsIgnoreCase(""))
            {
                // Icon and subtitle are looked up by the label text in menu_icons and
                // menu_description.
                Picasso.with(context).load(menu_icons.get(aps_list.get(i))).into(drop_image);
                drop_text.setText(aps_list.get(i));
                drop_text1.setText(menu_description.get(aps_list.get(i)));
            }
            else
            {
                drop_text.setVisibility(View.GONE);
                drop_image.setVisibility(View.GONE);
                drop_text1.setVisibility(View.GONE);

            }


            return view;
        }
    }
    /**
     * Fetches the e-test list for the stored institution id, choosing the call by the "role_user"
     * preference: "4" uses eTest and "3" uses eTestFaculty. Any other value, or no value, leaves
     * mResponse as it was. The call blocks, so callers run it off the UI thread, as the My Tests
     * branch of redirect does.
     */
    public void functions() {

        String instid = AELUtil.getPreference(getApplicationContext(),"InstId","");

        if(AELUtil.getPreference(getApplicationContext(),"role_user","").equals("4"))
        {
            mResponse = new LektzService(PrepTest.this).eTest(instid);
        }
        else if(AELUtil.getPreference(getApplicationContext(),"role_user","").equals("3"))
        {
            mResponse = new LektzService(getApplicationContext()).eTestFaculty(instid);
        }
    }
}

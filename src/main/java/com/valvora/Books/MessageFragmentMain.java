/*
 * Hosts a two-tab message screen: an inbox tab always, plus a sent tab, a tab strip and a compose
 * button only when the stored role_user is neither "4" nor empty. A search view in the options
 * menu filters the selected tab's list on every keystroke. It matches the query without regard to
 * case against sender, message text and title, and hands the result to static adapters owned by
 * the fragment classes. A bottom navigation bar routes to home, connections or cart, and sends
 * users without a stored user id to login first. State is shared through static flags on Common
 * and the static searchString.
 */
package com.valvora.Books;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import bottombar.BottomNavigationViewHelper;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.valvora.Books.bean.AnnounceBean;
import com.valvora.Books.bean.NewMessageBean;
import com.valvora.Books.bean.SentMessageFragmentBean;
import com.valvora.Books.bean.videosfragment_bean;
import com.valvora.Books.bookshome.HomeActivity;
import com.valvora.Books.fragment.SentMessageFragment;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for search text changes and for clicks on the toolbar back image.
 */
public class MessageFragmentMain extends AppCompatActivity implements SearchView.OnQueryTextListener, View.OnClickListener {

    private Bundle bundle;
    private String classId;
    File dir;
    String p1 = "", p2 = "";
    String inst_id = "";
    /**
     * Receives the service response written by functions(); it stays empty until that method runs
     * for role "3" or "4".
     */
    String mResponse = "";
    private String msg_response;
    private List<videosfragment_bean> videosfragment_beanList = new ArrayList<>();

    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Set to 0 or 1 by the tab listener to mirror the selected tab.
     */
    private int tabselected;
    private TextView titleTxt;
    private FloatingActionButton fab;
    private BottomNavigationView bottomNavigationView;
    private Toolbar toolbar;
    ImageView backImg;
    AnnounceBean bean;
    String oerStatus, id, image_url, title, description, author, created_date, url_link;
    /**
     * Replaced on each tab switch made while the search box holds text; it only delays clearing
     * that text.
     */
    private Handler handler;
    /**
     * Static, so it outlives this activity; holds the last lowercased query passed through filter
     * or sentmessagefilter.
     */
    private static String searchString = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ebooksvideosmain);
        // Extras may be absent, in which case classId stays null and is forwarded as null to the
        // compose screen.
        bundle = getIntent().getExtras();
        if (bundle != null) {
            classId = bundle.getString("classId");
        }
        fab = (FloatingActionButton) findViewById(R.id.fab);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        backImg = (ImageView) findViewById(R.id.back_img);
        titleTxt = (TextView) findViewById(R.id.tool_title);
        backImg.setOnClickListener(this);
        // The flag picks the title and is reset right away, so the next opening shows
        // "Notifications" unless the flag is set again beforehand.
        if (!Common.ismessagechecked) {
            titleTxt.setText("Notifications");
        } else {
            Common.ismessagechecked=false;
            titleTxt.setText("My Messages");
        }
        // The same role test is repeated for the tab strip and in setupViewPager, so the compose
        // button, the tab strip and the SENT tab always appear or hide together.
        if (AELUtil.getPreference(this, "role_user", "").equals("4") || AELUtil.getPreference(this, "role_user", "").equals("")) {
            fab.setVisibility(View.GONE);
        } else {
            fab.setVisibility(View.VISIBLE);
        }

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The adapter must be set before setupWithViewPager, because the tabs are built from the
        // adapter's page titles.
        setupViewPager(viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        if (AELUtil.getPreference(this, "role_user", "").equals("4") || AELUtil.getPreference(this, "role_user", "").equals("")) {
            tabLayout.setVisibility(View.GONE);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
        }
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(MessageFragmentMain.this, SendStudentsMessage.class);
                i.putExtra("clicked_from_message_activity", "true");
                i.putExtra("classId", classId);
                startActivity(i);
            }
        });
        bottomNavigationView = (BottomNavigationView) findViewById(R.id.bottom_view);
        // Selecting the item before the listener is attached keeps this initial selection from
        // triggering navigation.
        bottomNavigationView.setSelectedItemId(R.id.messages_new);
        BottomNavigationViewHelper.disableShiftMode(bottomNavigationView);
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.home_new:
                        Common.ishomechecked = true;
                        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                        startActivity(intent);
                        return true;

                    case R.id.connection_new:
                        Common.personal_login = true;
                        // A missing UserId reads as the default 0, so any value below 1 counts as
                        // not logged in; store_select is set to "Profile" before login opens.
                        if (AELUtil.getPreference(getApplicationContext(), "UserId", 0) < 1) {
                            Common.store_select = "Profile";
                            Intent in = new Intent(getApplicationContext(), LoginActivity.class);
                            startActivity(in);
                        } else {
                            Common.bottombar_check=true;
                            Intent it = new Intent(getApplicationContext(), ConnectFullView.class);
                            it.putExtra("type", "connections");
                            startActivity(it);
                        }
                        return true;
                    case R.id.cart_new:
                        // Connectivity is checked before the login test, so an offline user
                        // reaches the no-internet screen even when logged out.
                        if (Common.isOnline(MessageFragmentMain.this)) {

                            if (( AELUtil.getPreference(MessageFragmentMain.this, "UserId", 0) < 1)) {

                                Common.store_select = "Profile";
                                Intent in = new Intent(MessageFragmentMain.this, LoginActivity.class);
                                startActivity(in);

                            } else {


                                Intent in = new Intent(MessageFragmentMain.this, CartActivity.class);
                                startActivity(in);
                            }

                        } else {
                            no_internet_redirect();
                        }
                        return true;
                    // The user is already on this screen, so only a missing login causes a
                    // redirect; true is returned either way, which keeps the item selected.
                    case R.id.messages_new:
                        if (( AELUtil.getPreference(MessageFragmentMain.this, "UserId", 0) < 1)) {

                            Common.store_select = "Profile";
                            Intent in = new Intent(MessageFragmentMain.this, LoginActivity.class);
                            startActivity(in);

                        }

                        return true;

                    default:
                        // Unknown item ids return false, so the bar does not mark them selected.
                        return false;
                }
            }
        });
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_img) {
            onBackPressed();
        }

    }




    /**
     * Tab 0 filters the inbox list and tab 1 the sent list, both static fields on the fragment
     * classes. It returns true when something matched and false when nothing did; an empty list is
     * still pushed, so the view clears. With no tab selected (position -1) nothing is filtered and
     * true is returned. Example: typing "Ann" on tab 0 becomes "ann", which keeps a message whose
     * sender is "Anna".
     */
    @Override
    public boolean onQueryTextChange(String query) {
// Here is where we are going to implement our filter logic
        int selected_tab = tabLayout.getSelectedTabPosition();
        if (selected_tab == 0) {
            List<NewMessageBean> filteredModelList = filter(MessageActivity.messageBeanArrayList, query);
            if (filteredModelList.size() > 0) {
                MessageActivity.newMessageAdapter.setFilter(filteredModelList);
                return true;
            } else {
                if (!filteredModelList.isEmpty()) {
                    filteredModelList.clear();
                }
                MessageActivity.newMessageAdapter.setFilter(filteredModelList);
                return false;
            }
        } else if (selected_tab == 1) {
            List<SentMessageFragmentBean> filteredModelList = sentmessagefilter(SentMessageFragment.sentMessageFragmentBeanArrayList, query);
            if (filteredModelList.size() > 0) {
                SentMessageFragment.sentMessageFragmentAdapter.setFilter(filteredModelList);
                return true;
            } else {
                if (!filteredModelList.isEmpty()) {
                    filteredModelList.clear();
                }
                SentMessageFragment.sentMessageFragmentAdapter.setFilter(filteredModelList);
                return false;
            }

        }
        return true;

    }

    /**
     * Matches the lowercased query against first name, message text and title with contains. An
     * empty query matches every item, because contains("") is true, so the full list comes back.
     * Every bean must have these three fields non-null, or toLowerCase throws.
     */
    private List<SentMessageFragmentBean> sentmessagefilter(List<SentMessageFragmentBean> models, String query) {
        final String lowerCaseQuery = query.toLowerCase();
        searchString = lowerCaseQuery;
        final List<SentMessageFragmentBean> filteredModelList = new ArrayList<>();
        for (SentMessageFragmentBean model : models) {
            final String username = model.getFname().toLowerCase();
            final String password = model.getPush_msg().toLowerCase();
            final String title = model.getTitle().toLowerCase();
            if (username.contains(lowerCaseQuery) || password.contains(lowerCaseQuery) || title.contains(lowerCaseQuery)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }


    /**
     * Works the same way for inbox beans, using the sender name, message text and title; it also
     * records the query in searchString.
     */
    private List<NewMessageBean> filter(List<NewMessageBean> models, String query) {
        final String lowerCaseQuery = query.toLowerCase();
        searchString = lowerCaseQuery;
        final List<NewMessageBean> filteredModelList = new ArrayList<>();
        for (NewMessageBean model : models) {
            final String username = model.getmSenderName().toLowerCase();
            final String password = model.getmPush_msg().toLowerCase();
            final String title = model.getTitle().toLowerCase();
            if (username.contains(lowerCaseQuery) || password.contains(lowerCaseQuery) || title.contains(lowerCaseQuery)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search, menu);
        // The search view comes from the menu_search action item and is tied to this activity's
        // searchable configuration.
        MenuItem myActionMenuItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(myActionMenuItem);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        AutoCompleteTextView searchTextView = (AutoCompleteTextView) searchView.findViewById(R.id.search_src_text);
        // Reflection sets TextView's private cursor drawable on the search box; any exception is
        // swallowed, and the default cursor stays.
        try {
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(searchTextView, R.drawable.cursor);
        } catch (Exception e) {
        }
        TextView searchText = (TextView) searchView.findViewById(R.id.search_src_text);
        // Both the typed text and the hint are drawn white.
        searchText.setTextColor(Color.parseColor("#FFFFFF"));
        searchText.setHintTextColor(Color.parseColor("#FFFFFF"));
        searchView.setOnQueryTextListener(this);
        // On a tab change the pager moves, the menu is invalidated and the hint changes. If text
        // is present, it is cleared 800 ms later. Clearing fires onQueryTextChange with an empty
        // query, which restores the full list of the tab now selected.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                if (tab.getPosition() == 0) {
                    invalidateOptionsMenu();
                    searchText.setHint("Search Inbox");
                    tabselected = 0;
                } else if (tab.getPosition() == 1) {
                    invalidateOptionsMenu();
                    searchText.setHint("Search Sent Messages");
                    tabselected = 1;
                }
                if (searchText.getText().toString().length() > 0) {
                    handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            searchText.setText("");
                        }
                    }, 800);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Returns this class's static field, which the two filter methods keep updated.
     */
    public static String getSearchString() {
        return searchString;
    }

    /**
     * Writes the searchString field on MessageActivity, not the one in this class.
     */
    public static void setSearchString(String string) {
        MessageActivity.searchString = string;
    }

    /**
     * Filtering already happens on each change, so submit returns false and leaves the default
     * action to the SearchView.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }


    /**
     * Inbox always sits at position 0 and SENT at 1 when present; these positions match the tab
     * indices tested in onQueryTextChange.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new MessageActivity(), "INBOX");
        if (AELUtil.getPreference(MessageFragmentMain.this, "role_user", "").equals("4") || AELUtil.getPreference(MessageFragmentMain.this, "role_user", "").equals("")) {
        } else {
            adapter.addFragment(new SentMessageFragment(), "SENT");
        }
        viewPager.setAdapter(adapter);
    }

    /**
     * Keeps fragments and titles in two parallel lists; addFragment appends to both, so a position
     * indexes the same page in each.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * Reselects the messages item each time the screen returns and shows its blue icon. Items 0 to
     * 2 become uncheckable so only item 3 shows as checked, which needs a menu of at least four
     * items.
     */
    @Override
    protected void onResume() {
        super.onResume();
        bottomNavigationView.setSelectedItemId(R.id.messages_new);
        bottomNavigationView.getMenu().getItem(3).setIcon(R.drawable.notification_icon_blue);
        bottomNavigationView.getMenu().getItem(0).setCheckable(false);
        bottomNavigationView.getMenu().getItem(1).setCheckable(false);
        bottomNavigationView.getMenu().getItem(2).setCheckable(false);
        bottomNavigationView.getMenu().getItem(3).setChecked(true);
    }

    @Override
    public void onBackPressed() {
        // Also reached from the toolbar back image through onClick.
        super.onBackPressed();
        finish();
        if (AELUtil.getPreference(this, "role_user", "").equals("4")) {
        } else if (AELUtil.getPreference(this, "role_user", "").equals("")) {
        } else {
        }
    }

    /**
     * Starts NoInternetFragment as an activity; used by the cart item when offline.
     */
    public void no_internet_redirect() {
        Intent in = new Intent(MessageFragmentMain.this, NoInternetFragment.class);
        startActivity(in);
    }

    /**
     * Role "4" calls eTest and role "3" calls eTestFaculty, each with the stored InstId. Any other
     * role leaves mResponse unchanged, and the call runs on whatever thread invokes this method.
     */
    public void functions() {
        String idInst = AELUtil.getPreference(getApplicationContext(), "InstId", "");
        if (AELUtil.getPreference(getApplicationContext(), "role_user", "").equals("4")) {
            LektzService foundCommonAPI = new LektzService(this);
            mResponse = foundCommonAPI.eTest(idInst);
        } else if (AELUtil.getPreference(getApplicationContext(), "role_user", "").equals("3")) {
            LektzService foundCommonAPI = new LektzService(getApplicationContext());
            mResponse = foundCommonAPI.eTestFaculty(idInst);
        }

    }


}

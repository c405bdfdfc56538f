/*
 * Shows a calendar screen with three tabs (ALL, PERSONAL, CAMPUS) whose pages live in a ViewPager,
 * under a toolbar header with a back arrow and title. The tab strip and pager are kept in step
 * both ways: swiping pages moves the selected tab, and tapping a tab moves the pager.
 */
package com.valvora.Books;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public class calendarfacultyactivity extends AppCompatActivity{

    private TabLayout tabLayout;
    private ViewPager viewPager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calendar_faculty_tabview);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.addTab(tabLayout.newTab().setText("ALL"));
        tabLayout.addTab(tabLayout.newTab().setText("PERSONAL"));
        tabLayout.addTab(tabLayout.newTab().setText("CAMPUS"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        viewPager = (ViewPager) findViewById(R.id.pager);
        // The adapter gets the tab count, here 3, so it must be built after the three addTab
        // calls; built earlier it would receive 0.
        final calendarpageradapter adapter = new calendarpageradapter(getSupportFragmentManager(),tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        ImageView calendarback = (ImageView) findViewById(R.id.ivBack);
        TextView calendartitle = (TextView) findViewById(R.id.tvTitle);
        ImageView search = (ImageView) findViewById(R.id.search);
        // The shared header layout includes a search icon that this screen hides.
        search.setVisibility(View.GONE);
        calendartitle.setText("Calendar");
        calendarback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing the activity returns to whichever screen started it.
                finish();
            }
        });
        // This listener handles the swipe-to-tab direction; the tab listener below handles
        // tab-to-page.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

    }

}

/*
 * Sets up the toolbar with an up arrow and its title, fills a pager with three fragments in tab
 * order, and links the tab strip to the pager. The inner adapter keeps fragments and their titles
 * in two parallel lists that addFragment fills together. Pressing up closes the activity.
 */
package com.valvora.Books;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valvora.Books.fragment.OthersFragment;
import com.valvora.Books.util.EbooksFragment;
import com.valvora.Books.util.VideosFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The institution's E-Library (the "E-Library" card of the dashboard): its e-books, videos and other
 * material, one tab each (util.EbooksFragment, util.VideosFragment, fragment.OthersFragment).
 */
public class EbooksVideosFragmentMain extends AppCompatActivity {

    private ViewPager viewPager;
    private TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ebooksvideos_fragment_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The bar is checked for null before use, so if there is none the setup is skipped instead
        // of throwing.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("E-Library");
        }

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // The order of the addFragment calls is the order of the tabs, and each title is shown for
        // the fragment at the same index.
        adapter.addFragment(new EbooksFragment(), "E-BOOKS");
        adapter.addFragment(new VideosFragment(), "VIDEOS");
        adapter.addFragment(new OthersFragment(), "OTHERS");
        viewPager.setAdapter(adapter);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Called after setAdapter, so the tabs are built from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    class ViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * Index i of both lists describes the same page; addFragment is the only way to add, which
         * keeps the two lists the same length.
         */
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

package com.valvora.Books;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * The pages of calendarfacultyactivity, one per tab: ALL, PERSONAL, CAMPUS.
 * The ALL calendar is its own screen (calendarfacultyall, an Activity), so its tab holds an empty page.
 */
public class calendarpageradapter extends FragmentStatePagerAdapter {
    int mNumOfTabs;

    public calendarpageradapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 1:
                return new calendarfacultypersonal();
            case 2:
                return new calendarfacultycampus();
            default:
                return new Fragment();
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}

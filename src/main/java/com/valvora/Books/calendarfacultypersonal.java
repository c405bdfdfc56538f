/*
 * Supplies a fragment whose only behaviour is to show the calendar_faculty_personal layout, built
 * from XML when the fragment needs its view.
 */
package com.valvora.Books;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class calendarfacultypersonal extends Fragment {

    /**
     * Passes false for attachToRoot because the fragment host adds the returned view to container
     * itself; container only supplies the layout parameters here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.calendar_faculty_personal, container,
                false);
    }

}

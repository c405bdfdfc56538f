/*
 * Builds the institution screen and turns each of its four buttons into a launch of another
 * screen. onCreateView inflates the layout, looks up the buttons and only then calls uiActions,
 * which needs those fields already set to attach its listeners. The books and assessment buttons
 * open the same activity; assessment differs only by first setting a shared static flag in Common.
 */
package com.valvora.Books.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import com.valvora.Books.CalendarView;
import com.valvora.Books.MainActivity;
import com.valvora.Books.MessageFragmentMain;
import com.valvora.Books.PlannerListActivity;
import com.valvora.Books.R;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;

public class MycollegeFragment extends Fragment {

    TextView insitution_name, insitution_description;
    ImageView insitution_logo;
    Button calendar, books, assessment, announcement;
    PagerAdapter adapter;
    public static boolean checking_intent;
    int[] flag;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root view gets no layout params from the
        // container.
        View view = inflater.inflate(R.layout.fragment_institution, null);
        books = (Button) view.findViewById(R.id.books);
        assessment = (Button) view.findViewById(R.id.assessment);
        calendar = (Button) view.findViewById(R.id.calendar);
        announcement = (Button) view.findViewById(R.id.announcement);
        // Must run after the findViewById calls above, since uiActions uses the button fields
        // directly.
        uiActions();

        return view;
    }

    /**
     * Add click action to the UI
     */
    private void uiActions() {
        books.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), MainActivity.class);
                startActivity(intent);
            }
        });
        assessment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), MainActivity.class);
                // Set before startActivity, so the flag already holds true when MainActivity is
                // launched.
                Common.assess_intent = true;
                startActivity(intent);
            }
        });
        calendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The stored role defaults to an empty string, which matches neither branch.
                // Example: "3" opens the planner list, "4" opens the calendar, and any other value
                // makes the tap do nothing.
                if (AELUtil.getPreference(getActivity(), "role_user", "").equals("3")) {
                    Intent intent = new Intent(getActivity(), PlannerListActivity.class);
                    startActivity(intent);
                } else if (AELUtil.getPreference(getActivity(), "role_user", "").equals("4")) {
                    Intent intent = new Intent(getActivity(), CalendarView.class);
                    startActivity(intent);
                }
            }
        });
        announcement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), MessageFragmentMain.class);
                startActivity(intent);
            }
        });

    }

}

/*
 * Shows a students tab that switches between a sign-in prompt and a connect prompt, depending on
 * whether a user id is stored. onCreateView inflates the layout and keeps its views in fields, and
 * onResume fills them in, so onResume needs onCreateView to have run first. The refresh runs only
 * while Common.perfome_click is empty. CalledFromActivity lets the host rerun it, and every button
 * checks Common.isOnline before it starts an activity, showing a toast when offline.
 */
package com.valvora.Books.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.valvora.Books.Connect;
import com.valvora.Books.LoginActivity;
import com.valvora.Books.R;
import com.valvora.Books.RegistrationActivity;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;

public class StudentsFragment extends Fragment {
    /**
     * These are set in onCreateView and read in onResume, and they stay null until the layout is
     * inflated.
     */
    private TextView tvTitle_bold, tvTitle, btSignIn, tvOr, btSignUp;
    private RelativeLayout  relativelayoutmain;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.studentsfragment, container, false);
        tvTitle_bold = (TextView) view.findViewById(R.id.tvTitle_bold);
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        btSignIn = (TextView) view.findViewById(R.id.btSignIn);
        tvOr = (TextView) view.findViewById(R.id.tvOr);
        btSignUp = (TextView) view.findViewById(R.id.btSignUp);
        relativelayoutmain = (RelativeLayout) view.findViewById(R.id.relativelayoutmain);
        return view;
    }

    @Override
    public void onResume() {

        // When the flag is not empty, the views keep whatever the last refresh left, and only the
        // superclass call runs.
        if(Common.perfome_click.equalsIgnoreCase("")){
            // The fallback is 0 when nothing is stored, so any value below 1, including that
            // default, takes the signed-out branch.
            int userid = AELUtil.getPreference(getActivity(), "UserId", 0);
            if (userid < 1 ) {
                tvTitle_bold.setVisibility(View.VISIBLE);
                tvTitle_bold.setText("Social Learning Platform for Higher Education");
                tvTitle.setText("Connecting 1 million+ students and academicians world-wide and providing resources for education skill development and jobs.");
                tvTitle_bold.setTextColor(Color.parseColor("#000000"));
                tvTitle.setTextColor(Color.parseColor("#6f6f6f"));
                btSignIn.setText("Sign In");
                btSignUp.setHint("Sign Up");
                btSignIn.setVisibility(View.VISIBLE);
                tvOr.setVisibility(View.VISIBLE);
                btSignUp.setVisibility(View.VISIBLE);
                // setOnClickListener replaces the earlier listener, so repeated resumes leave one
                // handler per button instead of piling them up.
                btSignUp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (Common.isOnline(getActivity())) {
                            startActivity(new Intent(getActivity(), RegistrationActivity.class));
                        } else {
                            Toast.makeText(getActivity(), "No Internet Connection found..!!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                btSignIn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (Common.isOnline(getActivity())) {
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        } else {
                            Toast.makeText(getActivity(), "No Internet Connection found..!!", Toast.LENGTH_SHORT).show();
                        }

                    }
                });

            } else {
                // The signed-in layout hides the bold title and the sign-in button, while tvOr
                // becomes INVISIBLE rather than GONE, so it still takes up its space.
                tvTitle_bold.setVisibility(View.GONE);
                tvTitle.setText("You are not connected with any members of valvoRa yet..!!");
                btSignUp.setText("Find and connect");
                tvTitle.setTextColor(Color.parseColor("#23282f"));
                btSignIn.setVisibility(View.GONE);
                tvOr.setVisibility(View.INVISIBLE);
                btSignUp.setVisibility(View.VISIBLE);
                btSignUp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (Common.isOnline(getActivity())) {
                            Intent intent = new Intent(getContext(), Connect.class);
                            startActivity(intent);
                        } else {
                            Toast.makeText(getActivity(), "No Internet Connection found..!!", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
            }
        }
        // The superclass call comes after the view updates and runs whether or not the flag
        // skipped them.
        super.onResume();
    }

    /**
     * Calls onResume directly, which also repeats super.onResume, so it should be called only
     * after the view exists.
     */
    public void CalledFromActivity() {
        onResume();
    }
}

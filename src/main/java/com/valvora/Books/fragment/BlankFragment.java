/*
 * Shows a placeholder screen reading "No content available" and restyles the hosting activity's
 * window and toolbar to match. A caller picks a title through the factory that stores a choice
 * string in the arguments. onCreateView reads that string back and keeps the host activity, and
 * onResume then uses both to colour the status bar, hide navigation controls and show the title.
 */
package com.valvora.Books.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valvora.Books.R;
import com.valvora.Books.bookshome.HomeActivity;
import com.valvora.Books.util.Log;

public class BlankFragment extends Fragment {
    View mView;
    TextView textView;
    Activity thisActivity;
    String choice = "";
    String TAG = getClass().getName();

    public static BlankFragment Instance(){
        return new BlankFragment();
    }

    /**
     * Stores choice under the "CHOICE" key, the same key onCreateView reads back.
     */
    public static BlankFragment Instance(String choice){
        BlankFragment blankFragment = new BlankFragment();
        Bundle bundle = new Bundle();
        bundle.putString("CHOICE", choice);
        blankFragment.setArguments(bundle);
        return blankFragment;
    }


    public BlankFragment() {
        // Required empty public constructor
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_blank, container, false);
        // Kept for onResume, which runs after this in the fragment lifecycle.
        thisActivity=getActivity();
        // With no arguments, as from the no-argument factory, choice stays the empty string, so
        // onResume sets no title text.
        if(getArguments()!=null) {
            choice = getArguments().getString("CHOICE");
        }
        Log.i(TAG,"GET CHOICE==>> "+choice);
        textView = mView.findViewById(R.id.content_txt);
        textView.setText("No content available");
        return mView;
    }


    @Override
    public void onResume() {
        super.onResume();
        // The casts below require the host to be HomeActivity, which exposes these toolbar views.
        Window window = thisActivity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getActivity().getResources().getColor(R.color.Blue));
        ((HomeActivity)thisActivity).toolbar.setBackgroundColor(thisActivity.getResources().getColor(R.color.app_colour));
        ((HomeActivity)thisActivity).backImg.setVisibility(View.VISIBLE);
        ((HomeActivity)thisActivity).menuLeft.setVisibility(View.GONE);
        ((HomeActivity)thisActivity).bottomNavigationView.setVisibility(View.GONE);


        ((HomeActivity)thisActivity).menuRight.setVisibility(View.GONE);
        ((HomeActivity)thisActivity).logoImg.setVisibility(View.GONE);
        ((HomeActivity)thisActivity).tool_title.setVisibility(View.VISIBLE);

        // "1" titles the toolbar Journals and "2" titles it Videos; any other value leaves the
        // existing title text in place.
        if (choice.equals("1")) {
            ((HomeActivity)thisActivity).tool_title.setText("Journals");
        } else if (choice.equals("2")) {
            ((HomeActivity)thisActivity).tool_title.setText("Videos");
        }

    }
}

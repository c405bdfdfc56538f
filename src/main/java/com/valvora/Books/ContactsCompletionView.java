/*
 * Renders each token as a small inflated layout showing the bean's email, and turns free text
 * typed into the field into a SearchBean token, building a placeholder email when the text has no
 * '@'.
 */
package com.valvora.Books;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tokenautocomplete.TokenCompleteTextView;
import com.valvora.Books.bean.SearchBean;

public class ContactsCompletionView extends TokenCompleteTextView {
    public ContactsCompletionView(Context context) {
        super(context);
    }

    public ContactsCompletionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContactsCompletionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View getViewForObject(Object object) {

        // Every token object must be a SearchBean; any other type throws ClassCastException here.
        SearchBean s = (SearchBean) object;

        LayoutInflater l = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing the parent with attachToRoot false lets the layout resolve its params without
        // attaching, so the caller gets an unattached chip.
        LinearLayout view = (LinearLayout) l.inflate(R.layout.contact_token, (ViewGroup) ContactsCompletionView.this.getParent(), false);
        ((TextView)view.findViewById(R.id.name)).setText(s.getEmail());


        return view;
    }

    @Override
    protected Object defaultObject(String completionText) {
        //Stupid simple example of guessing if we have an email or not
        int index = completionText.indexOf('@');
        if (index == -1) {
            return new SearchBean(completionText, completionText.replace(" ", "") + "@example.com");
        } else {
            return new SearchBean(completionText.substring(0, index), completionText);
        }
    }
}

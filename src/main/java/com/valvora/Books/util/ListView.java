package com.valvora.Books.util;

import android.content.Context;
import android.util.AttributeSet;

import com.valvora.Books.CustomFullLengthListView;

/**
 * The list of a screen that scrolls as a whole (assessments, the book list of BookExpandableActivity):
 * it is as tall as all its rows, see {@link CustomFullLengthListView}.
 */
public class ListView extends CustomFullLengthListView {

    public ListView(Context context) {
        super(context);
    }

    public ListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

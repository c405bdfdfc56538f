package com.valvora.Books;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView as tall as all its rows, for lists inside a screen that scrolls as a whole (profile sections,
 * e-tests, jobs, OER, order details).
 */
public class CustomFullLengthListView extends ListView {

    public CustomFullLengthListView(Context context) {
        super(context);
    }

    public CustomFullLengthListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // the largest height a measure spec can carry, so every row is measured
        int fullHeight = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, fullHeight);
    }
}

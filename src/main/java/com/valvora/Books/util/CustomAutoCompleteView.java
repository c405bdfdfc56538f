/*
 * AutoCompleteTextView whose suggestions do not depend on what the user types. Filtering is always
 * started with a fixed blank text in place of the typed input.
 */
package com.valvora.Books.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

public class CustomAutoCompleteView extends AutoCompleteTextView {

    public CustomAutoCompleteView(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomAutoCompleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomAutoCompleteView(Context context) {
        super(context);
    }

    // this is how to disable AutoCompleteTextView filter
    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        String filterText = "";
        // The keyCode still passes through unchanged to the parent's filtering.
        super.performFiltering(filterText, keyCode);
    }
}

/*
 * Shows each string in the shared static Common.ImpQuestions array as HTML in its own WebView row
 * from view_impquestoins_list_item. getCount and getView index that array directly, so its length
 * sets the row count.
 */
package com.valvora.Books.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;

import com.valvora.Books.R;
import com.valvora.Books.util.Common;

/**
 * ******************************************************************************
 * Description	:
 * List of important questions will be displayed in view_impquestoins_list_item
 */
public class ImportantQuestions extends BaseAdapter {
    private Context context;

    public ImportantQuestions(Context context) {
        this.context = context;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A recycled row is reused as is, because the WebView content is replaced on every bind.
        if (view == null) {
            LayoutInflater mInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = mInflater.inflate(R.layout.view_impquestoins_list_item, null);
        }
        // The question text is placed inside the body as markup, so any tags it contains are
        // rendered, not shown as text.
        String strHTML = "<html><body>" + Common.ImpQuestions[position] + "</body></html>";
        WebView wvImpQuestion = (WebView) view.findViewById(R.id.wvImpQuestion);
        // Content is loaded from a string with an empty base URL, as text/html in UTF-8.
        wvImpQuestion.loadDataWithBaseURL("", strHTML, "text/html", "UTF-8", "");
        return view;
    }

    @Override
    public int getCount() {
        return Common.ImpQuestions.length;
    }

    @Override
    public Object getItem(int position) {
        // The row's position doubles as both the item and its id, because the data lives in the
        // static array rather than in this adapter.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}

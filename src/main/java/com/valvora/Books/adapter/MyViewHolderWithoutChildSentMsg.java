/*
 * Holds the single text view of a sent-message row that has no expandable part, looked up once.
 */
package com.valvora.Books.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvora.Books.R;

class MyViewHolderWithoutChildSentMsg extends RecyclerView.ViewHolder {
    public TextView textView;

    public MyViewHolderWithoutChildSentMsg(View view) {
        super(view);
        textView = (TextView) view.findViewById(R.id.textview);

    }
}

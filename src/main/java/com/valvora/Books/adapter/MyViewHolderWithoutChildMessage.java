/*
 * Holds the single text view of a message row that has no expandable part, looked up once by its
 * id.
 */
package com.valvora.Books.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvora.Books.R;

class MyViewHolderWithoutChildMessage extends RecyclerView.ViewHolder {
    public TextView textView;
    public MyViewHolderWithoutChildMessage(View view) {
        super(view);
        textView = (TextView) view.findViewById(R.id.textview);
    }
}

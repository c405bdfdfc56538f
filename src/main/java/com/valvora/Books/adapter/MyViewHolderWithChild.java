/*
 * Caches the views of an expandable list row, holding a title, a shortened and a full description,
 * a creation date and an attachment icon and label. Each view is looked up once in the
 * constructor, and binding code then uses the public fields directly.
 */
package com.valvora.Books.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.aakira.expandablelayout.ExpandableLinearLayout;
import com.valvora.Books.R;

class MyViewHolderWithChild extends RecyclerView.ViewHolder {
    public TextView textView,textviewFullDesc,textViewDescWithDots,tvDateCreated,tvAttachment;
    public RelativeLayout button,reldateandattachment;
    public ExpandableLinearLayout expandableLayout;
    public ImageView imgAttachment;

    public MyViewHolderWithChild(View view) {
        super(view);
        // findViewById returns null for an id the inflated layout lacks, so the row layout must
        // contain all nine ids or the matching field stays null.
        textView = (TextView) view.findViewById(R.id.textview);
        textviewFullDesc = (TextView) view.findViewById(R.id.textviewFullDesc);
        textViewDescWithDots = (TextView) view.findViewById(R.id.textViewDescWithDots);
        tvDateCreated = (TextView) view.findViewById(R.id.tvDateCreated);
        tvAttachment = (TextView) view.findViewById(R.id.tvAttachment);
        button = (RelativeLayout) view.findViewById(R.id.button);
        expandableLayout = (ExpandableLinearLayout) view.findViewById(R.id.expandablelayout);
        imgAttachment = (ImageView)view.findViewById(R.id.imgAttachment);
        reldateandattachment = (RelativeLayout)view.findViewById(R.id.reldateandattachment);

    }
}

/*
 * Caches the views of an expandable message row: message text, short and full descriptions, date,
 * attachment, a circular profile image and a round contact view. All eleven are looked up once in
 * the constructor for the binding code to use.
 */
package com.valvora.Books.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.aakira.expandablelayout.ExpandableLinearLayout;
import com.valvora.Books.R;
import com.valvora.Books.util.CircleImageView;
import com.valvora.Books.util.ContactRoundView;

class MyViewHolderWithChildSentMsg extends RecyclerView.ViewHolder {
    public TextView mMessages,textViewDescWithDots,tvDateCreated,tvAttachment,textviewFullDesc;
    public RelativeLayout button,relativeattachment;
    public ExpandableLinearLayout expandableLayout;
    public CircleImageView profile_image;
    public ImageView imgAttachment;
    public ContactRoundView cont_img;

    public MyViewHolderWithChildSentMsg(View view) {
        super(view);
        // mMessages takes the shared textview id, the same id the other holders bind to textView.
        mMessages = (TextView) view.findViewById(R.id.textview);
        textViewDescWithDots = (TextView) view.findViewById(R.id.textViewDescWithDots);
        tvDateCreated = (TextView) view.findViewById(R.id.tvDateCreated);
        tvAttachment = (TextView) view.findViewById(R.id.tvAttachment);
        textviewFullDesc = (TextView)view.findViewById(R.id.textviewFullDesc);
        button = (RelativeLayout)view.findViewById(R.id.button);
        relativeattachment = (RelativeLayout)view.findViewById(R.id.relativeattachment);
        expandableLayout = (ExpandableLinearLayout) view.findViewById(R.id.expandablelayout);
        // Two separate round views are kept, the profile image and cont_img, both from the util
        // package, so binding code can fill either one.
        profile_image = (CircleImageView)view.findViewById(R.id.profile_image);
        imgAttachment = (ImageView)view.findViewById(R.id.imgAttachment);
        cont_img = (ContactRoundView) view.findViewById(R.id.cont_img);
    }
}

/*
 * Turns message beans into rows of a list view, showing the sender name, time, designation, pushed
 * text and sender photo, plus a topic list for planner messages. Each row is built from a newly
 * inflated layout and reads its bean by position. It also gets click handlers that open the main
 * activity, one of them after setting a shared assessment flag.
 */
package com.valvora.Books.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.valvora.Books.MainActivity;
import com.valvora.Books.R;
import com.valvora.Books.bean.MessageBean;
import com.valvora.Books.util.Common;

import java.util.ArrayList;

/**
 * Message List Adapter
 */
public class MessageAdapter extends BaseAdapter {

    Context context;
    /**
     * Held by reference; after changing it, the caller must call notifyDataSetChanged for the rows
     * to follow.
     */
    ArrayList<MessageBean> mMessage;
    LayoutInflater inflater;

    /**
     * This is the constructor of MessageAdapter
     *
     * @param context
     * @param msgDetail
     */
    public MessageAdapter(Context context, ArrayList<MessageBean> msgDetail) {
        this.context = context;
        mMessage = msgDetail;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return mMessage.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the bean, so a caller that needs the bean must
        // index the list it passed in.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    //This method is to bind data row view details.
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Every call inflates a new row and ignores the recycled view, so visibility starts from
        // the layout's defaults each time. That is why the planner branch below needs no else to
        // hide the topics.
        convertView = inflater.inflate(R.layout.announce_child_list_view, null);
        TextView mMessages = (TextView) convertView.findViewById(R.id.mMessages);
        ImageView mPhoto = (ImageView) convertView.findViewById(R.id.mphoto);
        TextView mDateTime = (TextView) convertView.findViewById(R.id.mDateandTime);
        TextView mDesignation = (TextView) convertView.findViewById(R.id.mDesignation);
        RelativeLayout mPostAssesscontainer = (RelativeLayout) convertView.findViewById(R.id.msg_post_assess);
        TextView mAnoucement = (TextView) convertView.findViewById(R.id.mAnouncement);
        RelativeLayout mBooksLayout  = (RelativeLayout) convertView.findViewById(R.id.BooksLayout);
        RelativeLayout maAssessLayout = (RelativeLayout) convertView.findViewById(R.id.AssessmentLayout);
        RelativeLayout mLayout = (RelativeLayout) convertView.findViewById(R.id.LayoutMessageTopics);
        TextView mTopics = (TextView) convertView.findViewById(R.id.mTopics);
        // The books link starts invisible, and an invisible view receives no taps, so its listener
        // acts only if the layout is made visible.
        mBooksLayout.setVisibility(View.INVISIBLE);
        mBooksLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MainActivity.class);
                context.startActivity(intent);
            }
        });
        maAssessLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        mPostAssesscontainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MainActivity.class);
                // Unlike the books link, this path sets Common.assess_intent to true before
                // starting the same activity.
                Common.assess_intent=true;
                context.startActivity(intent);
            }
        });
        MessageBean msg = mMessage.get(position);
        mMessages.setText(msg.getmSenderName());
        mDateTime.setText(msg.getmAdded_on());
        mDesignation.setText(msg.getmDesignation());
        mAnoucement.setText(msg.getmPush_msg());
        // The comparison ignores case, so both Planner and planner show the topics; a null type
        // would throw here.
        if (msg.getmType().equalsIgnoreCase("Planner")) {
            mLayout.setVisibility(View.VISIBLE);
            mTopics.setText(msg.getplan_toc_list());
        }

            // An empty image string uses the bundled profile image directly. Otherwise Picasso
            // shows that same image while loading and again if the load fails. A null value would
            // throw at equals.
            if(msg.getsenderimage().equals("")){
                mPhoto.setImageResource(R.drawable.profile_image);
            }else{
                Picasso.with(context).load(msg.getsenderimage()).error(R.drawable.profile_image)
                        .placeholder(R.drawable.profile_image).into(mPhoto);
            }


        return convertView;
    }
}

/*
 * Shows announcement messages as chat bubbles in a RecyclerView. Each row inflates one layout that
 * holds both an outgoing and an incoming bubble. Binding shows one of them, depending on whether
 * the message's sender id matches the stored user id. The list is read in place, so edits to it
 * appear only after the adapter is notified.
 */
package com.valvora.Books.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvora.Books.R;
import com.valvora.Books.bean.ConnectionMsgBean;
import com.valvora.Books.util.AELUtil;

import java.util.ArrayList;

public class ChatAnnouncementAdapter extends RecyclerView.Adapter<ChatAnnouncementAdapter.ViewHolder> {
    Context context;
    /**
     * The empty initial list is replaced by the constructor argument, so the adapter and its
     * caller share the same list object.
     */
    ArrayList<ConnectionMsgBean> announcementList = new ArrayList<>();

    public ChatAnnouncementAdapter(Context context, ArrayList<ConnectionMsgBean> announcementList) {
        this.context = context;
        this.announcementList = announcementList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View viewHolder = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.chatannouncement_view, viewGroup, false);
        return new ViewHolder(viewHolder);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        ConnectionMsgBean connectionMsgBean = announcementList.get(i);

        // The stored user id, with 0 as the default, is turned into text and compared ignoring
        // case, so a stored 42 and a senderId of "42" put the message on the sender side.
        if (connectionMsgBean.senderId.equalsIgnoreCase(String.valueOf(AELUtil.getPreference(context,"UserId",0)))) {
            // Both containers are set in each branch because holders are recycled, and a row last
            // bound for the other side would otherwise show both bubbles.
            viewHolder.rel_receiver.setVisibility(View.GONE);
            viewHolder.rel_sender.setVisibility(View.VISIBLE);
            viewHolder.send_msg.setText(connectionMsgBean.pushMsg);
            viewHolder.send_duration.setText(connectionMsgBean.added_on);
        } else {
            viewHolder.rel_receiver.setVisibility(View.VISIBLE);
            viewHolder.rel_sender.setVisibility(View.GONE);
            viewHolder.receive_msg.setText(connectionMsgBean.pushMsg);
            viewHolder.receive_duration.setText(connectionMsgBean.added_on);
        }




    }

    @Override
    public int getItemCount() {
        // The row count follows the shared list's current size.
        return announcementList.size();
    }

    /**
     * Looks up the six child views once per inflated row, so each bind only sets text and
     * visibility.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
private RelativeLayout rel_receiver, rel_sender;
private TextView send_msg,receive_msg,send_duration,receive_duration;
        public ViewHolder(View itemView) {
            super(itemView);
            this.rel_receiver = (RelativeLayout) itemView.findViewById(R.id.rel_receiver);
            this.rel_sender = (RelativeLayout) itemView.findViewById(R.id.rel_sender);
            this.send_msg = (TextView) itemView.findViewById(R.id.sender_msg);
            this.receive_msg = (TextView) itemView.findViewById(R.id.receive_msg);
            this.send_duration = (TextView) itemView.findViewById(R.id.send_dur);
            this.receive_duration = (TextView) itemView.findViewById(R.id.receive_dur);




        }
    }


}

/*
 * Shows notice board entries in a RecyclerView. onCreateViewHolder inflates one row layout,
 * MyViewHolder caches its four text views, and onBindViewHolder copies the title, description,
 * creation date and attachment name of the bean at that position into them. The row count is the
 * list's size at each call.
 */
package com.valvora.Books.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvora.Books.R;
import com.valvora.Books.bean.NoticeBoardBean;

import java.util.ArrayList;

public class NoticeBoardAdapter extends RecyclerView.Adapter<NoticeBoardAdapter.MyViewHolder> {

    /**
     * The empty default is replaced in the constructor by the caller's list reference, so later
     * changes to that list show after the adapter is notified.
     */
    private ArrayList<NoticeBoardBean> noticeBoardBeanArrayList = new ArrayList<>();
    private Context context;

    public NoticeBoardAdapter(Context context, ArrayList<NoticeBoardBean> noticeBoardBeanArrayList) {
        this.context = context;
        this.noticeBoardBeanArrayList = noticeBoardBeanArrayList;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params while leaving it to RecyclerView to add the view.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.noticeboard_singleitem, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Positions map directly to list indexes, so the list and the item count must stay in
        // step.
        final NoticeBoardBean noticeBoardBean = noticeBoardBeanArrayList.get(position);
        holder.tvTitle.setText(noticeBoardBean.getTitle());
        holder.tvDescription.setText(noticeBoardBean.getDescription());
        holder.tvDateCreated.setText(noticeBoardBean.getDateCreated());
        // The attachment is shown only as its file name text.
        holder.tvAttachment.setText(noticeBoardBean.getAttachmentfile());
    }

    @Override
    public int getItemCount() {
        return noticeBoardBeanArrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{

        private TextView tvTitle;
        private TextView tvDescription;
        private TextView tvDateCreated;
        private TextView tvAttachment;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvDescription = (TextView) itemView.findViewById(R.id.tvDescription);
            tvDateCreated = (TextView) itemView.findViewById(R.id.tvDateCreated);
            tvAttachment = (TextView) itemView.findViewById(R.id.tvAttachment);
        }
    }
}

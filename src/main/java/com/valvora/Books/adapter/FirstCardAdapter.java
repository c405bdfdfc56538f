/*
 * Shows a vertical list of book-store sections, one row per SectionDataModel in dataList. Each row
 * shows the section's header title, a horizontal RecyclerView of the section's items backed by
 * BookStore.SectionListDataAdapter, and a "more" button. The button is locked for 1300 ms, then,
 * when Common.isOnline reports a connection, starts MoreClickInBookStore with the section's type
 * and title; otherwise it shows a toast. Rows slide in with the up_from_bottom animation only the
 * first time a higher position is bound, and lastPosition is the state that tracks this between
 * binds.
 */
package com.valvora.Books.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvora.Books.BookStore;
import com.valvora.Books.MoreClickInBookStore;
import com.valvora.Books.R;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.Log;
import com.valvora.Books.util.OnLoadMoreListener;
import com.valvora.Books.util.SectionDataModel;
import com.valvora.Books.util.SingleItemModel;

import java.util.ArrayList;

public class FirstCardAdapter extends RecyclerView.Adapter<FirstCardAdapter.ItemRowHolder> {

    /**
     * The constructor stores the caller's list reference, so later changes to it show only after
     * the owner notifies this adapter.
     */
    private ArrayList<SectionDataModel> dataList;
    private Context mContext;
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    /**
     * Highest position animated so far; starting at -1 lets position 0 animate on its first bind.
     */
    int lastPosition = -1;



    private OnLoadMoreListener onLoadMoreListener;
    public FirstCardAdapter(Context context, ArrayList<SectionDataModel> dataList) {
        this.dataList = dataList;
        this.mContext = context;

    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {


        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item, null);
        ItemRowHolder itemRowHolder=new ItemRowHolder(v);

        return itemRowHolder;
    }

    @Override
    public void onBindViewHolder(final ItemRowHolder itemRowHolder,final int position) {

        // Kept final so the click listener below can read the title when the button is pressed.
        final String sectionName = dataList.get(position).getHeaderTitle();
        Log.i("sectionName==>>",sectionName);


        ArrayList<SingleItemModel> singleSectionItems = dataList.get(position).getAllItemsInSection();

        itemRowHolder.itemTitle.setText(sectionName);

        // A new inner adapter is built on every bind, so a recycled row always shows the items of
        // the section now at this position rather than those of its previous one.
        BookStore.SectionListDataAdapter itemListDataAdapter = new BookStore.SectionListDataAdapter(mContext, singleSectionItems);

        itemRowHolder.recycler_view_list.setHasFixedSize(true);
        // Horizontal orientation, not reversed, so a section's items run left to right and scroll
        // sideways inside the vertically scrolling outer list.
        itemRowHolder.recycler_view_list.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));

        itemRowHolder.recycler_view_list.setAdapter(itemListDataAdapter);


        Log.d("typeis",dataList.get(position).getType());




        // The listener is replaced on every bind, so a recycled holder's button always uses this
        // bind's position and section title.
        itemRowHolder.btnMore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The button is disabled before the connectivity check, so a second tap within
                // 1300 ms is ignored on both the activity path and the toast path.
                itemRowHolder.btnMore.setEnabled(false);
                itemRowHolder.btnMore.setClickable(false);
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Re-enable the button after the delay to prevent double clicks
                        itemRowHolder.btnMore.setEnabled(true);
                        itemRowHolder.btnMore.setClickable(true);
                    }
                }, 1300);


                if(Common.isOnline(mContext))
                {
                    // The extras pass the section's type under typeformorebutton and its title
                    // under SectionTitle.
                    Intent i_morebuttonclick = new Intent(mContext, MoreClickInBookStore.class);
                    i_morebuttonclick.putExtra("typeformorebutton", dataList.get(position).getType());

                    i_morebuttonclick.putExtra("SectionTitle", sectionName);

                    mContext.startActivity(i_morebuttonclick);
                }
                else {
                    Toast.makeText(mContext,"Sorry..!!No Internet connection found",Toast.LENGTH_SHORT).show();
                }



            }
        });

        setAnimation(itemRowHolder.itemView, position);




    }

    @Override
    public void onViewDetachedFromWindow(ItemRowHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Clearing here stops a half-run slide-in from carrying over when this view is reused for
        // another position.
        holder.itemView.clearAnimation();
    }

    private void setAnimation(View viewToAnimate, int position) {
        // Only rows beyond the furthest one animated so far slide in: after positions 0 to 4 have
        // shown, scrolling back to 2 shows it still, and scrolling on to 5 animates it and sets
        // lastPosition to 5.
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.up_from_bottom);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView draws no rows instead of failing.
        return (dataList == null) ? 0 : dataList.size();
    }

    /**
     * Finds the row's views once, when the holder is created, so onBindViewHolder only fills them
     * in.
     */
    public class ItemRowHolder extends RecyclerView.ViewHolder {

        protected TextView itemTitle;
        public ProgressBar progressBar;
        protected RecyclerView recycler_view_list;
        protected TextView btnMore;



        public ItemRowHolder(View view) {
            super(view);
            this.progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
            this.itemTitle = (TextView) view.findViewById(R.id.itemTitle);

            this.recycler_view_list = (RecyclerView) view.findViewById(R.id.recycler_view_list);

            this.btnMore = (TextView) view.findViewById(R.id.btnMore);




        }

    }
}

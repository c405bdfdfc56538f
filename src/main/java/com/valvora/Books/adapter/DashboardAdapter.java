/*
 * Shows a list of Dashboard_DO books in a RecyclerView. Each row has a title, a list price, a
 * final amount, an optional discount badge and a cover image loaded with Picasso. The adapter
 * keeps the Context and the list it is given. Row clicks read that same list at the holder's
 * current position and start StoreBookDetail with the book's fields as extras. setFilter swaps in
 * a fresh copy of another list and redraws every row, so later clicks and binds read the new list.
 */
package com.valvora.Books.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.valvora.Books.R;
import com.valvora.Books.StoreBookDetail;
import com.valvora.Books.bean.Dashboard_DO;
import com.valvora.Books.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DashboardAdapter extends RecyclerView.Adapter<DashboardAdapter.MyViewHolder> {

    private Context context;

    /**
     * This is the caller's own list object until setFilter replaces it, so changes made to it from
     * outside only show after a notify call.
     */
    private List<Dashboard_DO> dashboard_doList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public TextView discount_price;

        public TextView discount_percent;
        public TextView count;
        public ImageView thumbnail, overflow;
        RelativeLayout total_layout;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            count = (TextView) view.findViewById(R.id.count);
            discount_price = (TextView) view.findViewById(R.id.tvdiscoprice);
            discount_percent = (TextView) view.findViewById(R.id.tvdiscopercent);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            total_layout = (RelativeLayout) view.findViewById(R.id.rel);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, not captured at bind time, so a
                    // recycled holder opens the book it shows now. NO_POSITION (-1) occurs while
                    // an item is being removed or the data is pending, and such clicks are
                    // ignored.
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        // Any exception from the lookup or the launch is printed and swallowed, so
                        // a bad row does not crash the list.
                        try{
                            Dashboard_DO dashboardDO = dashboard_doList.get(adapterPosition);
                            Intent intent = new Intent(context, StoreBookDetail.class);
                            intent.putExtra("book_id", dashboardDO.getId());
                            intent.putExtra("book_name", dashboardDO.getName());
                            intent.putExtra("book_author", dashboardDO.getAuthorName());
                            intent.putExtra("subject_code", dashboardDO.getContent_code());
                            intent.putExtra("book_image", dashboardDO.getAppended_url());
                            // Expiry, description, important questions and read type are always
                            // sent as empty strings. StoreBookDetail gets no real values for them
                            // from this screen.
                            intent.putExtra("book_expiry", "");
                            intent.putExtra("book_category", dashboardDO.getCatName());
                            intent.putExtra("book_university", dashboardDO.getUnivName());
                            intent.putExtra("book_desc", "");
                            intent.putExtra("publisher_name", dashboardDO.getPublisherName());
                            intent.putExtra("book_imp_ques", "");
                            intent.putExtra("price", dashboardDO.getPrice());
                            intent.putExtra("discount_price", dashboardDO.getDiscount_price());
                            intent.putExtra("discount_total", dashboardDO.getTotal_amt());
                            intent.putExtra("discount_percentage",dashboardDO.getDiscount_percent());
                            intent.putExtra("book_read_type", "");
                            // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the Context
                            // passed to the constructor is not an Activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            });


        }
    }


    public DashboardAdapter(Context context, List<Dashboard_DO> dashboard_doList) {
        this.context = context;
        this.dashboard_doList = dashboard_doList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dashboard_single_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Dashboard_DO dashboardDO = dashboard_doList.get(position);
        holder.title.setText(dashboardDO.getName());
        Log.d("thepos", position + "");
        // The "count" view shows the list price, and the discount_price view shows the total after
        // discount. For example, price "500" and total "400" show "Rs.500" and "Rs.400".
        holder.count.setText("Rs." + dashboardDO.getPrice());
        holder.discount_price.setText("Rs." + dashboardDO.getTotal_amt());
        // Only the exact string "0" hides the badge; "15" shows "15% off". INVISIBLE keeps the
        // badge's space, so the price layout does not shift. Visibility is set in both branches
        // because holders are reused; without that, a row hidden for one book would stay hidden
        // for the next.
        if (dashboardDO.getDiscount_percent().equals("0")) {
            holder.discount_percent.setVisibility(View.INVISIBLE);
            Log.d("insideissf", "ssssss");
        } else {
            holder.discount_percent.setVisibility(View.VISIBLE);
            holder.discount_percent.setText(dashboardDO.getDiscount_percent() + "% off");
            Log.d("insideleser", "insidelese");
        }


        // loading book cover using Picasso library
        try {
            // Picasso downloads off this call, so this catch only covers errors raised while the
            // request is set up. A newer request on the same ImageView replaces any earlier one,
            // so a recycled row does not end up with an old cover.
            Picasso.with(context).load(dashboardDO.getAppended_url()).into(holder.thumbnail);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public int getItemCount() {
        return dashboard_doList.size();
    }

    /**
     * The elements are copied into a new ArrayList, so later changes to the argument do not touch
     * the shown rows. notifyDataSetChanged then rebinds every visible row.
     */
    public void setFilter(List<Dashboard_DO> bookDictionaryBean) {
        dashboard_doList = new ArrayList<>();
        dashboard_doList.addAll(bookDictionaryBean);

        notifyDataSetChanged();
    }
}

/*
 * Binds UniversalSearchClickDO items to album_card rows. Each row shows a name, a "Rs."-prefixed
 * price, a total amount, an optional discount percent and a thumbnail loaded with Picasso. Tapping
 * the thumbnail opens StoreBookDetail with the item's fields as extras. setFilter swaps in a copy
 * of a new list and redraws.
 */
package com.valvora.Books.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.valvora.Books.R;
import com.valvora.Books.StoreBookDetail;
import com.valvora.Books.bean.UniversalSearchClickDO;
import com.valvora.Books.util.Log;

import java.util.ArrayList;
import java.util.List;

public class UniversalSearchClickAdapter extends RecyclerView.Adapter<UniversalSearchClickAdapter.MyViewHolder> {

    private Context context;
    private List<UniversalSearchClickDO> UniversalSearchClickDOList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, count,discount_price,discount_percent;
        public ImageView overflow;
        public ImageView thumbnail;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            count = (TextView) view.findViewById(R.id.count);
            discount_price=(TextView) view.findViewById(R.id.tvdiscoprice);
            discount_percent=(TextView) view.findViewById(R.id.tvdiscopercent);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
        }
    }


    /**
     * Stores the list reference as given. The context is used for both Picasso loads and starting
     * StoreBookDetail.
     */
    public UniversalSearchClickAdapter(Context context, List<UniversalSearchClickDO> UniversalSearchClickDOList) {
        this.context = context;
        this.UniversalSearchClickDOList = UniversalSearchClickDOList;
    }

    @Override
    public UniversalSearchClickAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.album_card, parent, false);

        return new UniversalSearchClickAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        UniversalSearchClickDO universalSearchClickDO = UniversalSearchClickDOList.get(position);
        holder.title.setText(universalSearchClickDO.getName());
        Log.d("thepos",""+position);
        // The full price goes into the count view, and getTotal_amt is shown in the discount price
        // view on the next line.
        holder.count.setText("Rs."+universalSearchClickDO.getPrice());
        holder.discount_price.setText(universalSearchClickDO.getTotal_amt());

        Log.d("thediscountper",universalSearchClickDO.getDiscount_percent());
        // The check is a string comparison against "0". For example, "15" shows "15% off", while
        // "0" hides the label. INVISIBLE is used rather than GONE, so the label still takes up its
        // space in the card.
        if (universalSearchClickDO.getDiscount_percent().equals("0")){
            holder.discount_percent.setVisibility(View.INVISIBLE);
            Log.d("insideissf","ssssss");
        }else {
            holder.discount_percent.setVisibility(View.VISIBLE);
            holder.discount_percent.setText(universalSearchClickDO.getDiscount_percent()+"% off");
            Log.d("insideleser","insidelese");
        }

        // When loading fails, Picasso shows store_profile_icon in place of the item image.
        Picasso.with(context).load(universalSearchClickDO.getAppended_url()).error(R.drawable.store_profile_icon).into(holder.thumbnail);

        // The listener captures the position at bind time and looks the item up again only when it
        // is tapped.
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    UniversalSearchClickDO list = UniversalSearchClickDOList.get(position);
                    Intent mydata = new Intent(UniversalSearchClickAdapter.this.context, StoreBookDetail.class);
                    mydata.putExtra("book_id", list.getId());
                    mydata.putExtra("book_name", list.getName());
                    mydata.putExtra("book_author", list.getAuthorName());
                    mydata.putExtra("subject_code", list.getContent_code());
                    mydata.putExtra("book_image", list.getAppended_url());
                    // Expiry, description, important questions and read type are always sent as
                    // empty strings from this screen.
                    mydata.putExtra("book_expiry","");
                    mydata.putExtra("book_category", list.getCatName());
                    mydata.putExtra("book_university", list.getUnivName());
                    mydata.putExtra("book_desc", "");
                    mydata.putExtra("publisher_name", list.getPublisherName());
                    mydata.putExtra("book_imp_ques", "");
                    mydata.putExtra("price", list.getPrice());
                    // Both getDiscount_price and getTotal_amt are passed, under the keys
                    // discount_price and discount_total.
                    mydata.putExtra("discount_price", list.getDiscount_price());
                    mydata.putExtra("discount_total", list.getTotal_amt());
                    mydata.putExtra("discount_percentage", list.getDiscount_percent());
                    mydata.putExtra("book_read_type", "");
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when the stored
                    // context is not an Activity.
                    mydata.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    UniversalSearchClickAdapter.this.context.startActivity(mydata);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return UniversalSearchClickDOList.size();
    }


    /**
     * Replaces the list with a fresh copy of the given items and redraws all rows.
     */
    public void setFilter(List<UniversalSearchClickDO> countryModels) {
        UniversalSearchClickDOList = new ArrayList<>();
        UniversalSearchClickDOList.addAll(countryModels);
        notifyDataSetChanged();
    }
}

/*
 * Lists orders as rows with order id, item count and transaction date, taken from a list of
 * GroupBean. Rows are recycled through a ViewHolder stored in each view's tag, and all three
 * fields are set again on every bind. No click handling is attached.
 */
package com.valvora.Books.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvora.Books.R;
import com.valvora.Books.bean.GroupBean;

import java.util.ArrayList;

public class OrderSummaryListView extends BaseAdapter {

    private Context mContext;
    Context context;
    LayoutInflater inflater;
    private ArrayList<GroupBean> morder_Summary_list;
    /**
     * Caches the three text views of an inflated row so recycled rows skip findViewById.
     */
    public static class ViewHolder {
        TextView order_id;
        TextView order_count;
        TextView order_date;
    }

    public OrderSummaryListView(Context context, ArrayList<GroupBean> bean) {
        morder_Summary_list = bean;
        mContext = context;
    }

     /**
      * Overwritten on each getView with the bean for that position; it carries no state between
      * rows.
      */
     private GroupBean mBean;

    @Override
    public int getCount() {
        return morder_Summary_list.size();
    }
    @Override
    public Object getItem(int position) {
        return morder_Summary_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        ViewHolder holder;
        // Inflates and tags a new row only when no recycled view is given; a recycled view already
        // carries its holder.
        if (view == null) {
            holder = new ViewHolder();
            LayoutInflater mInflater = (LayoutInflater)
                    mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = mInflater.inflate(R.layout.order_summary, null);
            holder.order_id = (TextView) view.findViewById(R.id.order_id);
            holder.order_count = (TextView) view.findViewById(R.id.order_count);
            holder.order_date = (TextView) view.findViewById(R.id.order_date);
            view.setTag(holder);
        } else {

            holder = (ViewHolder) view.getTag();
        }
        mBean = morder_Summary_list.get(position);

        holder.order_id.setText(mBean.getOrder_id());
        // Wraps the count in fixed text, so an item count of 3 shows "(3 item)"; the word stays
        // singular for any count.
        holder.order_count.setText("("+mBean.getItemCount()+" item)");
        holder.order_date.setText(mBean.getTxn_date());
        return view;
    }

}

/*
 * Shows the items of one order as rows with name, content code, price and a thumbnail, taken from
 * a list of GroupBean. getView reuses recycled rows through a ViewHolder kept in the view's tag
 * and refills every field on each call. The thumbnail is loaded with Picasso from the bean's image
 * path.
 */
package com.valvora.Books.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.valvora.Books.R;
import com.valvora.Books.bean.GroupBean;

import java.util.ArrayList;

public class OrderSummaryDetailsListViewAdapter extends BaseAdapter {

    private Context mContext;
    Context context;
    LayoutInflater inflater;
    private ArrayList<GroupBean> morder_Summary_list;
    /**
     * Caches the child views of one inflated row, so findViewById runs only when a row is first
     * created.
     */
    public static class ViewHolder {
        TextView subject_name;
        TextView close;
        TextView Subject_code;
        TextView price_value;
        ImageView ivFileIcon;
    }

    public OrderSummaryDetailsListViewAdapter(Context context, ArrayList<GroupBean> bean) {
        // The list is stored by reference, not copied, so the caller's later changes affect
        // getCount and getView.
        morder_Summary_list = bean;
        mContext = context;
    }

     /**
      * Holds only the bean of the row being bound; each getView overwrites it before use.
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
        // A null view means no recycled row is available, so one is inflated and its holder is
        // stored with setTag. Otherwise the holder saved earlier is read back.
        if (view == null) {
            holder = new ViewHolder();
            LayoutInflater mInflater = (LayoutInflater)
                    mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = mInflater.inflate(R.layout.cart, null);
            holder.subject_name = (TextView) view.findViewById(R.id.subject_name);
            holder.close = (TextView) view.findViewById(R.id.close);
            holder.Subject_code = (TextView) view.findViewById(R.id.Subject_code);
            holder.price_value = (TextView) view.findViewById(R.id.price_value);
            holder.ivFileIcon =(ImageView) view.findViewById(R.id.ivFileIcon);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        mBean = morder_Summary_list.get(position);

        // INVISIBLE hides the remove control but keeps its space, so columns line up with layouts
        // where it shows.
        holder.close.setVisibility(View.INVISIBLE);
        holder.subject_name.setText(mBean.getName());
        holder.Subject_code.setText(mBean.getContent_code());
        holder.price_value.setText(mBean.getPrice());

        String image_path = mBean.getImage_path();
        // The epub icon shows while the image loads and stays if the load fails, so a recycled row
        // never keeps another item's picture.
        Picasso.with(mContext)
                .load(image_path)
                .placeholder(R.drawable.epub_icon)
                .error(R.drawable.epub_icon)
                .into(holder.ivFileIcon);

        return view;
    }

}

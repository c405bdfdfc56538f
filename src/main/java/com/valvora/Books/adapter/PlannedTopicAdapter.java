/*
 * Shows a list of contents entries, one row per PrincipalDataBean, setting each row's status text,
 * status icon and layout from the bean's status and level strings. The activity passed in supplies
 * the LayoutInflater once at construction. getView reads the list held by reference on every call.
 */
package com.valvora.Books.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvora.Books.R;
import com.valvora.Books.bean.PrincipalDataBean;

import java.util.ArrayList;

public class PlannedTopicAdapter extends BaseAdapter {

    ArrayList<PrincipalDataBean> itemList;
    public Activity context;
    public LayoutInflater inflater ;


    public PlannedTopicAdapter(Activity context, ArrayList<PrincipalDataBean> itemList){
        this.context = context;
        this.itemList = itemList;
        inflater = (LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public Object getItem(int position) {
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {

        // Every row reports the same id, so callers cannot tell rows apart by id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any exception while filling the row is printed and swallowed, and the method returns
        // whatever convertView holds at that point, which is the new row if inflation already
        // succeeded.
        try {
            PrincipalDataBean bean = new PrincipalDataBean();
            bean = itemList.get(position);
            ViewHolder holder = new ViewHolder();
            // A new row is inflated on each call whatever convertView was passed in, so every
            // lookup below runs for every row shown.
            convertView = inflater.inflate(R.layout.view_tocitems, null);
            holder.tocLayout = (RelativeLayout) convertView.findViewById(R.id.tocLayout);
            holder.title = (TextView) convertView.findViewById(R.id.tvTopics);
            holder.StatusImage = (ImageView) convertView.findViewById(R.id.StatusImage);
            holder.PlanDate = (TextView) convertView.findViewById(R.id.PlanDate);

            RelativeLayout.LayoutParams layoutParams = null;
            holder.title.setText(bean.getTocName());

            // Status "0" and anything other than "1" both read "Yet to plan", but only "0" gets
            // the pending icon and the rest get notplanned; status "1" gives "Completed" with the
            // completed icon.
            if (bean.getStatus().equals("0")) {
                holder.PlanDate.setText("Yet to plan");
                holder.StatusImage.setBackgroundResource(R.drawable.pending);
            } else if (bean.getStatus().equals("1")) {
                holder.PlanDate.setText("Completed");
                holder.StatusImage.setBackgroundResource(R.drawable.completed);
            } else {
                holder.PlanDate.setText("Yet to plan");
                holder.StatusImage.setBackgroundResource(R.drawable.notplanned);
            }

            // Level "0" rows are drawn as headings: date and icon are hidden, the title gets 15 px
            // left and 25 px top and bottom margins, the row gets 30 px top spacing and a rounded
            // coloured background, and the text turns white.
            if (bean.getLevel().equals("0")) {
                holder.PlanDate.setVisibility(View.GONE);
                holder.StatusImage.setVisibility(View.GONE);
                layoutParams = (RelativeLayout.LayoutParams) holder.title.getLayoutParams();
                layoutParams.setMargins(15, 25, 0, 25); // left, top, right, bottom
                holder.title.setLayoutParams(layoutParams);

                layoutParams = (RelativeLayout.LayoutParams) holder.tocLayout.getLayoutParams();
                layoutParams.setMargins(2, 30, 2, 0);
                holder.tocLayout.setLayoutParams(layoutParams);

                holder.tocLayout.setBackgroundResource(R.drawable.layout_round_colorbg);
                holder.title.setTextColor(Color.WHITE);
            } else {
                // Every other level keeps date and icon visible and only indents the title 15 px
                // with no vertical margin.
                layoutParams = (RelativeLayout.LayoutParams) holder.title.getLayoutParams();
                layoutParams.setMargins(15, 0, 0, 0);
                holder.title.setLayoutParams(layoutParams);
            }
            convertView.setTag(holder);
        }catch (Exception e){e.printStackTrace();}

        return convertView;
    }

    /**
     * Groups the row's looked-up views so they can be stored as the row's tag.
     */
    public static class ViewHolder {
        TextView title, PlanDate, CompletedDate;
        ImageView StatusImage;
        RelativeLayout tocLayout;
    }

}

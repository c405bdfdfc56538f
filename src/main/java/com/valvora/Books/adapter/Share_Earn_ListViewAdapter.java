/*
 * Fills a ListView with reward entries from a list of BannerBean, each row showing the points,
 * label and date beside a circle in a random palette colour. getView follows the holder pattern: a
 * new row inflates rewards_listview_new and caches its views in the tag, and a recycled row reads
 * them back.
 */
package com.valvora.Books.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.valvora.Books.CircleTransform;
import com.valvora.Books.R;
import com.valvora.Books.bean.BannerBean;

import java.util.ArrayList;
import java.util.Random;

public  class Share_Earn_ListViewAdapter extends BaseAdapter {

    LayoutInflater inflater;
    Context context;
    /**
     * Kept by reference, so changes by the caller show after the list view is refreshed.
     */
    private ArrayList<BannerBean> mreward_detail_list ;
    private BannerBean mBean;
    private BannerBean mBean1;
    private Context mContext;
    public Share_Earn_ListViewAdapter(Context context, ArrayList<BannerBean> mreward_detail_list){
        this.mreward_detail_list=mreward_detail_list;
        this.mContext = context;
    }


    @Override
    public int getCount() {
        return mreward_detail_list.size();
    }

    @Override
    public Object getItem(int position) {
        return mreward_detail_list.get(position);
    }

    /**
     * Every row reports id 0.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }
    /**
     * Caches each row's looked-up views so recycled rows skip findViewById.
     */
    public static class ViewHolder{

        TextView points_earn_reward_type,rewards_date,points_earn;
        RelativeLayout reward_bg;
        View line;
        ImageView wallet_points_earn_iv;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder ;

         View listItem;
         // With no view to recycle, a new row is inflated with no parent and tagged with its
         // holder; otherwise the recycled row and its tag are reused.
         if(convertView==null) {
             holder = new ViewHolder();
             listItem =((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.rewards_listview_new, null);
             holder.points_earn = (TextView) listItem.findViewById(R.id.points_earn);
             holder.points_earn_reward_type = (TextView) listItem.findViewById(R.id.points_earn_reward_type);
             holder.rewards_date = (TextView) listItem.findViewById(R.id.rewards_date);
             holder.reward_bg = (RelativeLayout) listItem.findViewById(R.id.reward_bg);
            holder.wallet_points_earn_iv=(ImageView)listItem.findViewById(R.id.wallet_points_earn_iv);
             listItem.setTag(holder);
         }else{
             holder = (ViewHolder) convertView.getTag();
             listItem=convertView;
         }


             // The shared mBean field is overwritten on each call and holds the last row drawn.
             mBean = mreward_detail_list.get(position);
            holder.points_earn.setText(mBean.getPoints());
            // A new circle with a fresh random colour is made on every call, so a row's circle can
            // change colour each time it is scrolled back into view.
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(randomColor());
            holder.wallet_points_earn_iv.setImageDrawable(circle);
             holder.points_earn_reward_type.setText(mBean.getLabel_name());
             holder.rewards_date.setText(mBean.getDate());

        return listItem;
    }
    /**
     * Picks a uniformly random entry of the androidcolors array; the array must not be empty,
     * because nextInt(0) throws.
     */
    public int randomColor() {

        int[] androidColor = this.mContext.getResources().getIntArray(R.array.androidcolors);
        int randomAndroidColor = androidColor[new Random().nextInt(androidColor.length)];
        return randomAndroidColor;
    }

}

/*
 * Shows a list of colleges, each row with a name, an address and a logo loaded by Picasso, and
 * handles taps on a row's details area. A tap reads the stored UserId preference. With no
 * logged-in user it sets Common.store_select and opens the login screen. Otherwise it copies the
 * tapped college's university and college fields into static fields of Common and opens the
 * category screen, passing the choice only through those shared fields. getView and the click
 * listener share the mBean field.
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
import com.valvora.Books.JoinInstSelectCategory;
import com.valvora.Books.LoginActivity;
import com.valvora.Books.R;
import com.valvora.Books.bean.TabBean;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;

import java.util.ArrayList;

public class Institution_Join_New_Adapter extends BaseAdapter {
    private Context mContext;

    private ArrayList<TabBean> mreward_detail_list;
    LayoutInflater inflater;
    private TabBean mBean, mBean1;

    public Institution_Join_New_Adapter(Context context, ArrayList<TabBean> store_details_listall) {
        this.mreward_detail_list = store_details_listall;

        mContext = context;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater mInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = mInflater.inflate(R.layout.institution_join_dashboard_listitems, null);


            holder.univ_name = (TextView) vi.findViewById(R.id.univ_name);
            holder.address = (TextView) vi.findViewById(R.id.address);

            holder.univ_icon = (ImageView) vi.findViewById(R.id.univ_icon);
            holder.univ_details = (RelativeLayout) vi.findViewById(R.id.univ_details);

            holder.univ_details.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A missing preference yields the default 0, so any value below 1 is treated
                    // as no user logged in.
                    int login = AELUtil.getPreference(mContext,"UserId",0);
                    if(login < 1) {
                        Common.store_select = "Profile";
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, JoinInstSelectCategory.class);
                        // The listener is attached only when a row is first inflated, so it reads
                        // the row's current position from the tag set on every bind rather than
                        // the position captured at inflation, which would be stale once the row is
                        // recycled.
                        mBean = mreward_detail_list.get((Integer) v.getTag());
                        // These static fields are set before startActivity so that they hold the
                        // tapped college when the next screen starts.
                        Common.join_univ_name_value=mBean.getUnivName();
                        Common.join_univ_id_value=mBean.getUnivId();
                        Common.join_colg_name_value=mBean.getColg_Name();
                        Common.join_colg_id_value=mBean.getColg_Id();
                        Common.join_address_value=mBean.getAddress();
                        Common.join_colg_logo=mBean.getColg_logo();


                        mContext.startActivity(intent);
                    }




                }
            });
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }

        // mBean is the same field the click listener overwrites; here it only holds the row being
        // bound.
        mBean = mreward_detail_list.get(position);

        // Refreshing the tag on every bind keeps a recycled row's taps pointing at its new
        // position.
        holder.univ_details.setTag(position);
        holder.univ_name.setText(mBean.getColg_Name());
        holder.address.setText(mBean.getAddress());

        String college_logo=mBean.getColg_logo();

        // The campus drawable shows while the logo loads and stays if loading fails.
        Picasso.with(mContext).load(college_logo).placeholder(R.drawable.campus).error(R.drawable.campus).into(holder.univ_icon);

        return vi;
    }

    public int getCount() {
        return mreward_detail_list.size();
    }

    public Object getItem(int i) {
        return mreward_detail_list.get(i);
    }

    public long getItemId(int i) {
        return 0;
    }


    public static class ViewHolder {
        TextView univ_name;
        TextView address;
        RelativeLayout univ_details;
        ImageView univ_icon;
    }
}

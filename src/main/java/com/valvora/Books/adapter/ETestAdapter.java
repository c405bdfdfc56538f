/*
 * Fills a ListView with one row per subject in mSubjArrList. Each row shows "code-name" and the
 * category, and hides its detail area when the subject's test length is "0". Tapping the detail
 * area opens EtestListActivity for that subject, but only while the shared flag
 * Common.etest_swipe_check is empty or "no"; otherwise it shows a wait toast. Before launching, it
 * writes the subject's position, name and id to static fields in Common and also sends them as
 * extras.
 */
package com.valvora.Books.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvora.Books.EtestListActivity;
import com.valvora.Books.R;
import com.valvora.Books.bean.EtestBean;
import com.valvora.Books.util.Common;

import java.util.ArrayList;

public class ETestAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    /**
     * This list alone sets the row count, getItem and the content of each row.
     */
    private ArrayList<EtestBean> mSubjArrList;
    private ArrayList<EtestBean> meTestArrlist;
    /**
     * This is a shared field that each bind overwrites. The click handler looks the bean up again
     * by position, so it does not act on whichever row was bound last.
     */
    private EtestBean mBean;
    private Context mContext;
    String testLength = "";

    public ETestAdapter(Context context, ArrayList<EtestBean> lst_subject, ArrayList<EtestBean> lst_eTest) {
        mSubjArrList = lst_subject;
        meTestArrlist = lst_eTest;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mSubjArrList.size();
    }

    @Override
    public Object getItem(int i) {
        return mSubjArrList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        View rowView = view;
        // A null convertView means there is no recycled row to reuse. In that case the layout is
        // inflated and its views are cached in a ViewHolder stored as the row's tag; otherwise the
        // tagged holder is reused.
        if (view == null) {
            holder = new ViewHolder();
            LayoutInflater mInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = mInflater.inflate(R.layout.etest_listitem_folder, null);
            holder.subject_name = (TextView) rowView.findViewById(R.id.subject_name);
            holder.subject_code = (TextView) rowView.findViewById(R.id.subject_code);
            holder.sub_details = (RelativeLayout) rowView.findViewById(R.id.sub_details);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }
        mBean = mSubjArrList.get(position);
        testLength = mBean.getTest_length();
        // Only "0", in any case, hides the area. GONE also drops its space. Both branches set
        // visibility because rows are recycled.
        if (testLength.equalsIgnoreCase("0")) {
            holder.sub_details.setVisibility(View.GONE);
        } else {
            holder.sub_details.setVisibility(View.VISIBLE);
        }
        // A subject with code "CS101" and name "Maths" shows as "CS101-Maths".
        holder.subject_name.setText(mBean.getSubjectCode() + "-" + mBean.getSubjectName());
        holder.subject_code.setText(mBean.getCatName());
        // A new listener is set on every bind and captures the final position, so a recycled row
        // opens the subject it currently shows.
        holder.sub_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty flag or "no" in any case allows the launch. Any other value blocks it
                // and shows a toast instead.
                if (Common.etest_swipe_check.equalsIgnoreCase("") || Common.etest_swipe_check.equalsIgnoreCase("no")) {
                    Common.subject_position = "";
                    Common.subject_name = "";
                    mBean = mSubjArrList.get(position);
                    Intent intent = new Intent(mContext, EtestListActivity.class);
                    // Other screens can read the chosen subject from these static Common fields
                    // without the intent. The position is kept as a string.
                    Common.subject_position = String.valueOf(position);
                    Common.subject_name = mBean.getSubjectName();
                    Common.subject_id = mBean.getId();
                    intent.putExtra("sub_pos", String.valueOf(position));
                    intent.putExtra("sub_name", mBean.getSubjectName());
                    intent.putExtra("sub_id", mBean.getId());
                    // setFlags replaces any earlier flags with NEW_TASK, which lets a non-Activity
                    // Context start the screen.
                    intent.setFlags(intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } else {
                    Toast.makeText(mContext, "Please wait till refresh completes..", Toast.LENGTH_SHORT).show();
                }

            }
        });


        return rowView;
    }

    /**
     * The holder is static, so it keeps no reference to the adapter. It only caches the three
     * views looked up once per inflated row.
     */
    public static class ViewHolder {
        TextView subject_code;
        TextView subject_name;

        RelativeLayout sub_details;
    }
}

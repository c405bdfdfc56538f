/*
 * Binds a list of PrincipalDataBean rows to list items, each showing the row's name and one or two
 * ArcProgress gauges. The mode string given at construction decides the gauges: "Faculty" shows a
 * coverage gauge fed from the content data and a performance gauge fed from the mark data, and any
 * other value hides coverage and shows performance only. Every getView call builds a fresh row
 * from student_list_view.
 */
package com.valvora.Books.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.valvora.Books.R;
import com.valvora.Books.bean.PrincipalDataBean;

import java.util.List;

public class StudentListAdapter extends BaseAdapter {

    Context context;
    List<PrincipalDataBean> mMessage = null;
    LayoutInflater inflater;
    /**
     * Mode string, compared in getView against "Faculty" with equals, so the match is exact and
     * case-sensitive and "faculty" takes the performance-only branch.
     */
    String mFLAG;

    public StudentListAdapter(Context context, List<PrincipalDataBean> mMessage, String mFLAG) {
        this.context = context;
        this.mMessage = mMessage;
        inflater = LayoutInflater.from(this.context);
        this.mFLAG = mFLAG;
    }

    @Override
    public int getCount() {
        return mMessage.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The passed-in convertView is discarded and a new row is inflated on each call, so
        // settings from an earlier row, such as coverage visibility, never carry over.
        convertView = inflater.inflate(R.layout.student_list_view, null);

        TextView mMessages = (TextView) convertView.findViewById(R.id.mMessages);
        ImageView mphoto = (ImageView) convertView.findViewById(R.id.mphoto);
        TextView mDateandTime = (TextView) convertView.findViewById(R.id.mDateandTime);
        TextView mDesignation = (TextView) convertView.findViewById(R.id.mDesignation);
        ArcProgress mPerfomance = (ArcProgress) convertView.findViewById(R.id.mPerfomance);
        ArcProgress mCoverage = (ArcProgress) convertView.findViewById(R.id.mCoverage);


        PrincipalDataBean mPrinciapl = mMessage.get(position);

        if(mFLAG.equals("Faculty")){

            mCoverage.setVisibility(View.VISIBLE);
            // The content data string is parsed with Integer.valueOf, so a non-numeric value such
            // as "45%" throws NumberFormatException out of getView; "45" sets the gauge to 45.
            mCoverage.setProgress(Integer.valueOf(mPrinciapl.getmContentDta()));
            mCoverage.setTextSize(23);
            mCoverage.setSuffixTextSize(14);
            mCoverage.setSuffixTextPadding(-1);

            mPerfomance.setProgress(Integer.valueOf(mPrinciapl.getmMarkData()));
            mPerfomance.setTextSize(23);
            mPerfomance.setSuffixTextSize(14);
            mPerfomance.setSuffixTextPadding(-1);

        }
        else {

            // GONE rather than INVISIBLE, so the hidden coverage gauge also takes no space in the
            // row's layout.
            mCoverage.setVisibility(View.GONE);

            mPerfomance.setProgress(Integer.valueOf(mPrinciapl.getmMarkData()));
            mPerfomance.setTextSize(23);
            mPerfomance.setSuffixTextSize(14);
            mPerfomance.setSuffixTextPadding(-1);

        }

        mMessages.setText(mPrinciapl.getmName());

        return convertView;
    }

}

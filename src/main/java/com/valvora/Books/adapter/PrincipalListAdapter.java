/*
 * Shows one row per PrincipalDataBean with a name and two arc gauges, one for the mark value and
 * one for the content value. Each getView call inflates a new row and parses both values from
 * strings.
 */
package com.valvora.Books.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.valvora.Books.R;
import com.valvora.Books.bean.PrincipalDataBean;

import java.util.ArrayList;

public class PrincipalListAdapter extends BaseAdapter {

    /**
     * The empty list set here is replaced by the constructor's argument, which is held by
     * reference.
     */
    ArrayList<PrincipalDataBean> mPrinData = new ArrayList<PrincipalDataBean>();
    Context mContext;
    LayoutInflater inflater;

    public PrincipalListAdapter(Context context, ArrayList<PrincipalDataBean> list){
        this.mPrinData = list;
        this.mContext = context;
        inflater =LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return mPrinData.size();
    }

    @Override
    public Object getItem(int position) {
        // Callers get null here rather than the bean at that position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view =inflater.inflate(R.layout.principal_list_view, null);

        TextView mName =(TextView) view.findViewById(R.id.mName);
        ArcProgress mPerfomance = (ArcProgress) view.findViewById(R.id.mPerfomance);
        ArcProgress mCoverage   = (ArcProgress) view.findViewById(R.id.mCoverage);
        PrincipalDataBean bean =new  PrincipalDataBean();
        bean =mPrinData.get(position);

        mName.setText(bean.getmName());
        // Both values are strings parsed with Integer.valueOf, so an empty or non-numeric value
        // throws NumberFormatException before the row is returned; "75" sets the arc to 75.
        mPerfomance.setProgress(Integer.valueOf(bean.getmMarkData()));
        mCoverage.setProgress(Integer.valueOf(bean.getmContentDta()));

        return view;
    }
}

/*
 * Adapts a list of ProfileBean to grid cells showing each entry's class name and subject code. The
 * constructor keeps the caller's list itself, so later changes to it show once the grid redraws.
 * getView inflates a cell only when no recycled view is given. It keeps the cell's two TextViews
 * in a ViewHolder tag so they are looked up once per cell.
 */
package com.valvora.Books.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvora.Books.R;
import com.valvora.Books.bean.ProfileBean;

import java.util.ArrayList;

// Grid of the classes a faculty member has added (FacultyProfile): class name and subject code.
public class AddClassGridAdapter extends BaseAdapter {

    ArrayList<ProfileBean> mSubjectList;
    Context contxt;

    public AddClassGridAdapter(Context context, ArrayList<ProfileBean> subjectList) {
        this.contxt = context;
        this.mSubjectList = subjectList;
    }

    @Override
    public int getCount() {
        return mSubjectList.size();
    }

    @Override
    public Object getItem(int position) {
        return mSubjectList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with the parent for layout params but not attached; the grid attaches it.
            convertView = LayoutInflater.from(contxt).inflate(R.layout.addclass_grid_item, parent, false);
            holder.className = (TextView) convertView.findViewById(R.id.tv_class_name);
            holder.subjectCode = (TextView) convertView.findViewById(R.id.tvSubName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both texts are set on every call because a recycled cell still shows its previous entry.
        holder.className.setText(mSubjectList.get(position).getmClassName());
        holder.subjectCode.setText(mSubjectList.get(position).getmSubjectCode());
        return convertView;
    }

    public static class ViewHolder {
        TextView className;
        TextView subjectCode;
    }
}

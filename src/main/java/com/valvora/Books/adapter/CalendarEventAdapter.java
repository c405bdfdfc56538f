/*
 * Feeds a ListView with one row per CalenderLesssonPlanBean in result, showing its title,
 * description and plan date. The first time a row is inflated, its three text views are stored in
 * a Holder set as the view's tag. Recycled rows reuse that holder instead of looking the views up
 * again. The list is held by reference, so changes the caller makes show up once the adapter is
 * notified.
 */
package com.valvora.Books.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvora.Books.R;
import com.valvora.Books.bean.CalenderLesssonPlanBean;

import java.util.ArrayList;

/**
 * The events of the day chosen in calendarfacultyall's month grid: each lesson plan / event with its
 * title, description and date.
 */
public class CalendarEventAdapter extends BaseAdapter {
    Context context;
    ArrayList<CalenderLesssonPlanBean> result;
    /**
     * Created once from the context so getView does not obtain an inflater for every row.
     */
    private LayoutInflater inflater;

    public CalendarEventAdapter(Context context, ArrayList<CalenderLesssonPlanBean> prgmNameList) {
        this.context = context;
        result = prgmNameList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return result.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the bean itself, so an item-click handler can cast it back to
        // CalenderLesssonPlanBean.
        return result.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Keeps a row's text views so findViewById runs only when that row is first inflated.
     */
    public class Holder {
        TextView title, desc, date;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.calendar_event_item, parent, false);
            holder = new Holder();
            holder.title = (TextView) convertView.findViewById(R.id.event_title);
            holder.desc = (TextView) convertView.findViewById(R.id.event_desc);
            holder.date = (TextView) convertView.findViewById(R.id.event_date);
            convertView.setTag(holder);
        } else {
            // Relies on every recycled view having been inflated by this method, which always sets
            // a Holder tag.
            holder = (Holder) convertView.getTag();
        }
        CalenderLesssonPlanBean data = result.get(position);
        holder.title.setText(data.getmTitle());
        holder.desc.setText(data.getmDesc());
        // The plan date is shown exactly as stored, with no reformatting.
        holder.date.setText(data.getmPlanDate());
        return convertView;
    }
}

package com.valvora.Books.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvora.Books.CalendarView;
import com.valvora.Books.R;
import com.valvora.Books.calendarfacultyall;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * The month grid of the calendar screens (CalendarView, calendarfacultyall): one cell per day, whole
 * weeks from Sunday, the days of the neighbouring months greyed. Each item is its day as yyyy-MM-dd
 * (the form of a lesson plan's planDate); days that have an event (lesson plans of the screen,
 * device calendar events given by setItems) carry a marker.
 */
public class CalendarAdapter extends BaseAdapter {
    private Context mContext;
    private GregorianCalendar month; // the month shown (the screen's own calendar instance)
    private ArrayList<String> dayString = new ArrayList<String>();
    private ArrayList<String> items = new ArrayList<String>();
    private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
    private static View previousView; // the selected cell
    private static boolean previousIsToday;
    private static String selectedDate = "";

    public CalendarAdapter(Context c, GregorianCalendar monthCalendar) {
        mContext = c;
        month = monthCalendar;
        refreshDays();
    }

    public void setItems(ArrayList<String> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return dayString.size();
    }

    @Override
    public String getItem(int position) {
        return dayString.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.calendar_item, parent, false);
        }
        TextView dayView = (TextView) convertView.findViewById(R.id.date);
        ImageView marker = (ImageView) convertView.findViewById(R.id.date_icon);

        String date = dayString.get(position);
        String[] parts = date.split("-");
        dayView.setText(String.valueOf(Integer.parseInt(parts[2])));

        boolean inMonth = Integer.parseInt(parts[1]) == month.get(GregorianCalendar.MONTH) + 1;
        dayView.setTextColor(mContext.getResources().getColor(inMonth ? R.color.black : R.color.gray));

        if (date.equals(selectedDate)) {
            convertView.setBackgroundResource(R.drawable.calendar_cell_selected);
            previousView = convertView;
        } else if (date.equals(df.format(Calendar.getInstance().getTime()))) {
            convertView.setBackgroundResource(R.drawable.calendar_cell_today);
        } else {
            convertView.setBackgroundResource(R.drawable.calendar_cell);
        }

        boolean hasEvent = items.contains(date) || CalendarView.events_date.contains(date)
                || calendarfacultyall.events_date.contains(date);
        marker.setVisibility(hasEvent ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    /**
     * Marks the tapped day's cell as selected and gives the cell selected before its own look back
     * (today's look when isToday said so for it).
     */
    public static void setSelected(View view, boolean isToday, String date) {
        if (previousView != null && previousView != view) {
            previousView.setBackgroundResource(previousIsToday ? R.drawable.calendar_cell_today
                    : R.drawable.calendar_cell);
        }
        view.setBackgroundResource(R.drawable.calendar_cell_selected);
        previousView = view;
        previousIsToday = isToday;
        selectedDate = date;
    }

    /** Builds the days of the grid for the month the screen's calendar now holds. */
    public void refreshDays() {
        dayString.clear();
        GregorianCalendar day = (GregorianCalendar) month.clone();
        day.set(GregorianCalendar.DAY_OF_MONTH, 1);
        int leading = day.get(GregorianCalendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = leading + month.getActualMaximum(GregorianCalendar.DAY_OF_MONTH);
        int cells = ((days + 6) / 7) * 7;
        day.add(GregorianCalendar.DATE, -leading);
        for (int i = 0; i < cells; i++) {
            dayString.add(df.format(day.getTime()));
            day.add(GregorianCalendar.DATE, 1);
        }
    }
}

package com.valvora.Books.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.CalendarContract;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Reads the events of the device's calendar for the calendar screens (CalendarView, calendarfacultyall):
 * their titles, and their start days (yyyy-MM-dd, as the calendar grid names its days) in startDates.
 */
public class Utility {

    public static ArrayList<String> startDates = new ArrayList<String>();

    public static ArrayList<String> readCalendarEvent(Context context) {
        ArrayList<String> nameOfEvent = new ArrayList<String>();
        startDates.clear();
        Cursor cursor = context.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[]{CalendarContract.Events.TITLE, CalendarContract.Events.DTSTART}, null, null, null);
        if (cursor == null) {
            return nameOfEvent;
        }
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        while (cursor.moveToNext()) {
            nameOfEvent.add(cursor.getString(0));
            startDates.add(day.format(new Date(cursor.getLong(1))));
        }
        cursor.close();
        return nameOfEvent;
    }
}

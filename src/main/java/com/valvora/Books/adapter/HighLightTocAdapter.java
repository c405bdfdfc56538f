/*
 * Binds a list of highlight records to list rows, each showing a label, a friendly timestamp, a
 * type icon and a page value. getView reuses recycled rows through a ViewHolder kept in the row's
 * tag. It builds the label from the chapter and the trimmed texts, and calls getDisplayDate to
 * turn the stored timestamp into a Today or Yesterday label. The list given to the constructor is
 * held by reference, so later changes to it show on the next redraw.
 */
package com.valvora.Books.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvora.Books.R;
import com.valvora.Books.bean.HighLightBean;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class HighLightTocAdapter extends BaseAdapter {
	public Activity context;

	public LayoutInflater inflater;
	ArrayList<HighLightBean> itemList;

	public HighLightTocAdapter(Activity context, ArrayList<HighLightBean> listItems) {
		this.context = context;
		this.itemList = listItems;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public int getCount() {
		return itemList.size();
	}


	public Object getItem(int position) {
		return itemList.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View vi = convertView;
		// A null convertView means no recycled row is available, so a new one is inflated and its
		// child views are cached in a ViewHolder set as the tag; otherwise the cached holder is
		// read back and the lookups are skipped.
		if (vi == null) {
			holder = new ViewHolder();
			vi = inflater.inflate(R.layout.view_highlight_item, null);
			holder.icon = (ImageView) vi.findViewById(R.id.hightype);
			holder.title = (TextView) vi.findViewById(R.id.hightitle);
			holder.note = (TextView) vi.findViewById(R.id.highnote);
			holder.dattime = (TextView) vi.findViewById(R.id.hightime);
			vi.setTag(holder);
		} else
			holder = (ViewHolder) vi.getTag();

		final HighLightBean bean = itemList.get(position);
		String note = "";
		String selectedText = "";

		// Selected text is cut to its first 30 characters before newlines become spaces, so
		// newlines count toward the limit; both texts must be non-null, since length() is called
		// on them.
		if(bean.getSelectedtext().length() > 30) {
			selectedText =bean.getSelectedtext().substring(0, 30);
			selectedText = selectedText.replace("\n", " ");
		}
		else {
			selectedText = bean.getSelectedtext();
			selectedText = selectedText.replace("\n", " ");
		}
		// Notes use a shorter 20-character limit and are trimmed the same way.
		if(bean.getNotetext().length() > 20) {
			note = bean.getNotetext().substring(0, 20);
			note = note.replace("\n", " ");
		}
		else {
			note = bean.getNotetext();
			note = note.replace("\n", " ");
		}

		System.out.println("gethighlightNotes"+bean.getHigh_page_no());

		// The chapter number shown is chapter_id minus one, so a record with chapter_id 3 gets the
		// chapter string followed by 2.
		holder.title.setText(context.getResources().getString(R.string.chapter) + (bean.getChapter_id() - 1) + " - " + selectedText + " - " + note);
		holder.note.setText(getDisplayDate(bean.getTimestamp()));
		// A type matching none of the four branches leaves the icon as it was, which on a recycled
		// row is the previous row's icon.
		if (bean.getType() == HighLightBean.HighLightType.HIGHLIGHT) {
			holder.icon.setImageResource(R.drawable.highlight_icon);
		} else if (bean.getType() == HighLightBean.HighLightType.NOTE) {
			holder.icon.setImageResource(R.drawable.add_note_icon);
		} else if (bean.getType() == HighLightBean.HighLightType.AUDIO) {
			holder.icon.setImageResource(R.drawable.audio_icon);
		} else if (bean.getType() == HighLightBean.HighLightType.VIDEO) {
			holder.icon.setImageResource(R.drawable.video_icon);
		}
		holder.dattime.setText(bean.getHigh_page_no());

		return vi;
	}

	public static class ViewHolder {
		ImageView icon;
		TextView title;
		TextView note;
		TextView dattime;

	}

	/**
	 * Parses a yyyy-MM-dd HH:mm timestamp and, if it falls on today or yesterday by the device
	 * calendar, returns Today or Yesterday with a 12-hour time; other days and unparsable text
	 * come back unchanged. For example, today at 00:07 gives HOUR 0, which becomes 12, and minute
	 * 7, padded to 07, with AM, so the result is Today 12:07 AM.
	 */
	public String getDisplayDate(String date) {

		String returnValue = date;

		Date new_date = new Date();
		DateFormat formatter;
		formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			new_date = formatter.parse(date);

			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new_date);

			int amPM = calendar.get(Calendar.AM_PM);
			int minuts = calendar.get(Calendar.MINUTE);
			int hours = calendar.get(Calendar.HOUR);
			int dateValue = calendar.get(Calendar.DATE);

			hours = (hours == 0) ? 12 : hours;
			String minutsValue = (minuts < 10) ? "0" + minuts : "" + minuts;
			String meridiem = "";
			if (amPM == 1) {
				meridiem = "PM";
			} else if (amPM == 0) {
				meridiem = "AM";
			}
			String timeForLabel = "" + hours + ":" + minutsValue + " "
					+ meridiem;
			Calendar today = Calendar.getInstance();
			int todate = today.get(Calendar.DATE);
			Calendar yesterday = Calendar.getInstance();
			yesterday.add(Calendar.DATE, -1);
			if (calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR) && calendar.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
				returnValue = "Today" + " " + timeForLabel;
			} else if (calendar.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR) && calendar.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR)) {
				returnValue = "Yesterday" + " " + timeForLabel;
			}

		} catch (ParseException e) {
			e.printStackTrace();
			returnValue = date;
		}

		return returnValue;
	}
}

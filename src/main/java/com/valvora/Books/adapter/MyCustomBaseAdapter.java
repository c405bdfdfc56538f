/*
 * Binds each SearchResults to Android's built-in two-line list item. text1 shows the text around
 * the hit from getName, and text2 shows the page label from the search_result_page string resource
 * filled with the page number. A recycled convertView is reused when one is given.
 */
package com.valvora.Books.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvora.Books.R;
import com.valvora.Books.search.SearchResults;

import java.util.ArrayList;

/**
 * Rows of the reader's search dialog: the text around each hit and the page it
 * is on (the part after the '-' of "chapterIndex-pageNumber").
 */
public class MyCustomBaseAdapter extends BaseAdapter {
	private final ArrayList<SearchResults> searchArrayList;
	private final LayoutInflater mInflater;
	private final Context mContext;

	public MyCustomBaseAdapter(Context context, ArrayList<SearchResults> results) {
		mContext = context;
		searchArrayList = results;
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return searchArrayList.size();
	}

	public Object getItem(int position) {
		return searchArrayList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		SearchResults result = searchArrayList.get(position);
		String where = result.getCityState();
		// Takes everything after the last '-': "3-17" gives "17". With no '-', lastIndexOf returns
		// -1, so the whole string is used.
		String page = where.substring(where.lastIndexOf('-') + 1);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(result.getName());
		((TextView) convertView.findViewById(android.R.id.text2))
				.setText(mContext.getResources().getString(R.string.search_result_page, page));
		return convertView;
	}
}

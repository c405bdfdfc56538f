/*
 * Fills rows of the highlight-item layout from a list of untyped items and leaves the filling of
 * each row to bind. getView recycles rows through HighLightTocAdapter.ViewHolder and hands each
 * item to bind. Here bind casts the item to BookmarkBean; AddNoteAdapterEpub overrides bind for
 * NotesBean. Each item's type must match what bind casts, or a ClassCastException is thrown when
 * that row is drawn.
 */
package com.valvora.Books.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvora.Books.R;
import com.valvora.Books.bean.BookmarkBean;

import java.util.ArrayList;

/**
 * Bookmarks tab of the reader's contents dialog: one row per BookmarkBean with
 * its chapter, how far into the book it is and when it was made.
 */
public class BookmarkAdapterEpub extends BaseAdapter {
	/**
	 * The caller's list is kept as given, so rows follow changes to it once the list view redraws.
	 */
	private final ArrayList<Object> itemList;
	private final LayoutInflater inflater;

	public BookmarkAdapterEpub(Context context, ArrayList<Object> itemList) {
		this.itemList = itemList;
		// The inflater is fetched once here instead of once per row.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return itemList.size();
	}

	public Object getItem(int position) {
		return itemList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		HighLightTocAdapter.ViewHolder holder;
		View vi = convertView;
		if (vi == null) {
			holder = new HighLightTocAdapter.ViewHolder();
			// Inflated without a parent, so the layout's root params are not applied.
			vi = inflater.inflate(R.layout.view_highlight_item, null);
			holder.icon = (ImageView) vi.findViewById(R.id.hightype);
			holder.title = (TextView) vi.findViewById(R.id.hightitle);
			holder.note = (TextView) vi.findViewById(R.id.highnote);
			holder.dattime = (TextView) vi.findViewById(R.id.hightime);
			vi.setTag(holder);
		} else
			holder = (HighLightTocAdapter.ViewHolder) vi.getTag();

		// Every row, new or recycled, is refilled through bind, which subclasses replace.
		bind(holder, itemList.get(position));
		return vi;
	}

	/** Fills one row from its item. */
	protected void bind(HighLightTocAdapter.ViewHolder holder, Object item) {
		BookmarkBean bean = (BookmarkBean) item;
		holder.icon.setImageResource(R.drawable.bookmarked);
		holder.title.setText(bean.getChapter_title());
		// The note line shows getTitlename here, while AddNoteAdapterEpub puts the note's text
		// there.
		holder.note.setText(bean.getTitlename());
		holder.dattime.setText(bean.getDattime());
	}
}

package com.valvora.Books.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvora.Books.R;
import com.valvora.Books.bean.NotesBean;

import java.util.ArrayList;

/**
 * Notes list of the reader: one row per NotesBean with its chapter and the
 * note's text.
 */
public class AddNoteAdapterEpub extends BaseAdapter {
	private final ArrayList<Object> itemList;
	private final LayoutInflater inflater;

	public AddNoteAdapterEpub(Context context, ArrayList<Object> itemList) {
		this.itemList = itemList;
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
			vi = inflater.inflate(R.layout.view_highlight_item, null);
			holder.icon = (ImageView) vi.findViewById(R.id.hightype);
			holder.title = (TextView) vi.findViewById(R.id.hightitle);
			holder.note = (TextView) vi.findViewById(R.id.highnote);
			holder.dattime = (TextView) vi.findViewById(R.id.hightime);
			vi.setTag(holder);
		} else
			holder = (HighLightTocAdapter.ViewHolder) vi.getTag();

		NotesBean bean = (NotesBean) itemList.get(position);
		holder.icon.setImageResource(R.drawable.add_note_icon);
		holder.title.setText(bean.getTitlename() + bean.getChapterindex() + " - " + bean.getChaptername());
		holder.note.setText(bean.getNoted_text());
		holder.dattime.setText(bean.getDattime());
		return vi;
	}
}

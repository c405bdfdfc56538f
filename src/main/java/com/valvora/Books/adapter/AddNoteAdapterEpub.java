package com.valvora.Books.adapter;

import android.content.Context;

import com.valvora.Books.R;
import com.valvora.Books.bean.NotesBean;

import java.util.ArrayList;

/**
 * Notes list of the reader: one row per NotesBean with its chapter and the
 * note's text, in the bookmarks list's rows.
 */
public class AddNoteAdapterEpub extends BookmarkAdapterEpub {

	public AddNoteAdapterEpub(Context context, ArrayList<Object> itemList) {
		super(context, itemList);
	}

	@Override
	protected void bind(HighLightTocAdapter.ViewHolder holder, Object item) {
		NotesBean bean = (NotesBean) item;
		holder.icon.setImageResource(R.drawable.add_note_icon);
		holder.title.setText(bean.getTitlename() + bean.getChapterindex() + " - " + bean.getChaptername());
		holder.note.setText(bean.getNoted_text());
		holder.dattime.setText(bean.getDattime());
	}
}

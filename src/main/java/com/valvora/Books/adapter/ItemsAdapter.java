/*
 * Supplies table-of-contents rows: the row count comes from the items list, while each row's label
 * and media flag come from the shared Common.tocContents entry at the same position. A row shows
 * the entry's key after one space when the "bookLang" preference is "en" (its default) and after
 * two spaces otherwise.
 */
package com.valvora.Books.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvora.Books.R;
import com.valvora.Books.bean.TocBean;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;

import java.util.ArrayList;

public class ItemsAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<String> items;
	private ArrayList<String> mediaUrl = new ArrayList<String>();

	public ItemsAdapter(Context context, int textViewResourceId,
			ArrayList<String> items, ArrayList<String> mediaurl) {
		super();
		this.items = items;
		this.mediaUrl = mediaurl;
		this.context = context;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		// Returns the position itself, boxed as an Integer, rather than a list element.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		View view = v;
		// A new row is inflated only when no recycled row is offered; recycled rows keep old
		// values, so every field below is set again.
		if (view == null) {
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = vi.inflate(R.layout.view_toc_list_item, null);
		}

		TextView post = (TextView) view.findViewById(R.id.post);
		ImageView ivMediaOverlay = (ImageView) view
				.findViewById(R.id.ivMediaOverlay);
		TocBean bean = Common.tocContents.get(position);

		StringBuilder spaceAppend = new StringBuilder();

		String language = AELUtil.getPreference(context, "bookLang", "en");

		if (language.equals("en"))
			post.setText(" "+spaceAppend + bean.getKey());
		else
			post.setText("  " + bean.getKey() + spaceAppend);

		// Hidden first because a recycled row may still show the icon from an earlier entry; it is
		// shown only when the entry's value is among the media URLs.
		ivMediaOverlay.setVisibility(View.GONE);
		if (mediaUrl.contains(bean.getValue())) {
			ivMediaOverlay.setVisibility(View.VISIBLE);
		}
		view.setBackgroundColor(Color.WHITE);
		return view;

	}
}

/*
 * Renders a table of contents in which each GraphTocBean is either a heading (TOC level "0") or a
 * topic with a plan status. Status "0" shows "Planned on" plus the plan date with the pending
 * icon, "1" shows "Completed", and any other value shows "Yet to plan". Headings hide the date and
 * icon, gain larger margins, a rounded background and white text. Any exception while binding is
 * printed and the view as it stands is returned.
 */
package com.valvora.Books.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvora.Books.R;
import com.valvora.Books.bean.GraphTocBean;

import java.util.ArrayList;

public class TOCListItemsAdapter extends BaseAdapter {
	public Activity context;
	public LayoutInflater inflater;
	/**
	 * Held by reference from the caller, so changes to that list show up on the next getView.
	 */
	ArrayList<GraphTocBean> itemList;

	public static class ViewHolder {
		RelativeLayout tocLayout;
		TextView title,PlanDate,CompletedDate;
		ImageView StatusImage;
	}

	public TOCListItemsAdapter(Activity context,
							   ArrayList<GraphTocBean> itemList) {
		super();
		this.context = context;
		this.itemList = itemList;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return itemList.size();
	}

	@Override
	public Object getItem(int position) {
		return itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so item ids do not tell rows apart.
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// If a call throws before inflate, for example on a null status, the convertView passed in
		// (possibly null) is returned; if it throws after, a partly bound new row is returned.
		try {
			GraphTocBean item = new GraphTocBean();
			ViewHolder holder;
			item = itemList.get(position);
			holder = new ViewHolder();
			// A fresh row is inflated every time, so the topic branch below need not undo the
			// heading's background, colour or hidden views.
			convertView = inflater.inflate(R.layout.view_tocitems, null);
			holder.tocLayout = (RelativeLayout) convertView.findViewById(R.id.tocLayout);
			holder.title = (TextView) convertView
					.findViewById(R.id.tvTopics);
			holder.StatusImage = (ImageView) convertView.findViewById(R.id.StatusImage);
			holder.PlanDate = (TextView) convertView.findViewById(R.id.PlanDate);

			holder.title.setText(item.getTOCName());
			// A null plan status or TOC level makes equals throw NullPointerException, which the
			// catch below swallows.
			if(item.getPlanStatus().equals("0")) {
				holder.PlanDate.setText("Planned on " + item.getPlanDate());
				holder.StatusImage.setBackgroundResource(R.drawable.pending);
			}else if(item.getPlanStatus().equals("1")) {
				holder.PlanDate.setText("Completed");
				holder.StatusImage.setBackgroundResource(R.drawable.completed);
			}else{
				holder.PlanDate.setText("Yet to plan");
				holder.StatusImage.setBackgroundResource(R.drawable.notplanned);
			}
			if(item.getTOCLevel().equals("0")) {
				holder.PlanDate.setVisibility(View.GONE);
				holder.StatusImage.setVisibility(View.GONE);
				// setMargins takes pixels: a heading title gets 15 left and 25 top and bottom, the
				// heading block 2 at each side and 30 on top; the casts assume RelativeLayout
				// parents.
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.title.getLayoutParams();
				lp.setMargins(15, 25,0,25);
				holder.title.setLayoutParams(lp);
				RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) holder.tocLayout.getLayoutParams();
				lp1.setMargins(2, 30,2,0);
				holder.tocLayout.setLayoutParams(lp1);
				holder.tocLayout.setBackgroundResource(R.drawable.layout_round_colorbg);
				holder.title.setTextColor(Color.WHITE);
			}else{
				// Topic rows keep only the 15 pixel left indent, with no vertical margin on the
				// title.
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.title.getLayoutParams();
				lp.setMargins(15, 0,0,0);
				holder.title.setLayoutParams(lp);
			}
			convertView.setTag(holder);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

}

/*
 * Lists Faculty_bean entries in one of three display modes fixed by the int passed to the
 * constructor. Modes 0 and 2 show the bean's username in view1. Mode 1 shows the class name in
 * view2, next to an image tinted with a colour picked at random from R.array.androidcolors and
 * overlaid with the class name's first letter. Views are inflated once per row and cached in a
 * ViewHolder tag.
 */
package com.valvora.Books.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvora.Books.R;
import com.valvora.Books.bean.Faculty_bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class HodDepartment extends BaseAdapter {
	private ArrayList<Faculty_bean> mStoreBean;
	Context context;

	private Context mContext;
	HashMap<String, String> resultp = new HashMap<String, String>();
	ArrayList<HashMap<String, String>> data;
	SharedPreferences pref;

	LayoutInflater inflater;
	private Faculty_bean mBean;
	/**
	 * The mode is fixed for the adapter's lifetime and applies to every row alike.
	 */
	private int current_position;

	public HodDepartment(Context aContext,
							ArrayList<Faculty_bean> category,
							int i) {
		this.mStoreBean = category;
		this.mContext = aContext;
		this.current_position = i;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		View vi = convertView;
		ViewHolder holder;
		// The row is inflated and its views looked up only when no recycled view is passed; later
		// binds reuse the holder kept in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			vi = mInflater.inflate(R.layout.hod_depart_list_item, null);
			holder.nametext = (TextView) vi.findViewById(R.id.nametext);
			holder.nametext1 = (TextView) vi.findViewById(R.id.nametext1);
			holder.name = (TextView) vi.findViewById(R.id.name);
			holder.name1 = (TextView) vi.findViewById(R.id.name1);
			holder.name_img = (ImageView) vi.findViewById(R.id.name_img);
			holder.view1 = (RelativeLayout) vi.findViewById(R.id.view1);
			holder.view2 = (RelativeLayout) vi.findViewById(R.id.view2);
			vi.setTag(holder);
		} else
			holder = (ViewHolder) vi.getTag();

		mBean = mStoreBean.get(position);
		// Modes 0 and 2 produce the same row: username in view1, with view2 hidden but still
		// taking its space.
		if (current_position == 0) {
			holder.view1.setVisibility(View.VISIBLE);
			holder.view2.setVisibility(View.INVISIBLE);
			holder.nametext.setText(mBean.getUsername());
		}

		if (current_position == 1) {
			holder.view1.setVisibility(View.INVISIBLE);
			holder.view2.setVisibility(View.VISIBLE);
			String className = mBean.getClassName();
			// The class name must be non-empty; substring(0, 1) throws
			// StringIndexOutOfBoundsException otherwise.
			holder.name1.setText(className.substring(0, 1));
			// A colour is drawn anew on every bind, so a row can change colour each time it
			// scrolls back into view.
			holder.name_img.setBackgroundColor(randomColor());
			holder.nametext1.setText(mBean.getClassName());

		}

		if (current_position == 2) {
			holder.view1.setVisibility(View.VISIBLE);
			holder.view2.setVisibility(View.INVISIBLE);
			holder.nametext.setText(mBean.getUsername());
		}

		// For any mode other than 0, 1 or 2, no branch runs, and the row keeps the layout's
		// defaults or a recycled row's old text and visibility.
		return vi;
	}

	public int randomColor() {

		// The colour list is read from resources on each call; an empty array would make
		// nextInt(0) throw IllegalArgumentException.
		int[] androidColors = mContext.getResources().getIntArray(
				R.array.androidcolors);
		int randomAndroidColor = androidColors[new Random()
				.nextInt(androidColors.length)];
		return randomAndroidColor;
	}

	public static class ViewHolder {
		TextView name;
		TextView name1;
		TextView nametext;
		TextView nametext1;
		ImageView name_img;
		View ruler;
		RelativeLayout view1, view2;
	}

	@Override
	public int getCount() {
		return mStoreBean.size();
	}

	@Override
	public Object getItem(int i) {
		return mStoreBean.get(i);
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}
}

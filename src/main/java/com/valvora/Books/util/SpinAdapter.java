/*
 * Supplies spinner rows from a list of strings: getCount follows the list's size, and getView
 * inflates a spin_adapter row and writes the string at that position into its spin_text view.
 */
package com.valvora.Books.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvora.Books.R;

import java.util.ArrayList;

public class SpinAdapter extends BaseAdapter {
	Context context;
	LayoutInflater inflter;
	ArrayList<String> options;

	public SpinAdapter(Context applicationContext, ArrayList<String> options) {
		this.context = applicationContext;
		this.options = options;
		inflter = (LayoutInflater.from(applicationContext));
	}



	@Override
	public int getCount() {
		return options.size();
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		// A new row is inflated on every call, so each label starts visible; an entry that is
		// exactly one space hides its label, e.g. " " gives a GONE text while "" still shows an
		// empty one.
		View orderNoView = inflter.inflate(R.layout.spin_adapter, null);
		TextView orderNo = (TextView) orderNoView.findViewById(R.id.spin_text);
		orderNo.setText(options.get(i));
		if(options.get(i).equals(" ")){
			orderNo.setVisibility(View.GONE);
		}
		return orderNoView;
	}
}

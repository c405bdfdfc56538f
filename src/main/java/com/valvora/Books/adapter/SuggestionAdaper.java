/*
 * Feeds search suggestions into a list, each row showing a bean's name, its department and an
 * image that Picasso loads from the bean's image string. Rows are recycled: the layout id given to
 * the constructor is inflated only when no convertView is passed in. The same list object goes to
 * the ArrayAdapter superclass and to the field that getCount, getItem and getView read.
 */
package com.valvora.Books.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.valvora.Books.R;
import com.valvora.Books.bean.SearchDataBean;

import java.util.ArrayList;

public class SuggestionAdaper extends ArrayAdapter<SearchDataBean>
{

	/**
	 * The empty list set here is replaced in the constructor by the caller's list, which is held
	 * by reference and not copied.
	 */
	ArrayList<SearchDataBean> mSearchDataBean = new ArrayList<SearchDataBean>();
	int layoutResourceId;
	Context mContext;
	
	public SuggestionAdaper(Context mContext, int layoutResourceId, ArrayList<SearchDataBean> mSearchDataBeans) {
	
		super(mContext, layoutResourceId, mSearchDataBeans);
		 this.layoutResourceId = layoutResourceId;
		 this.mContext = mContext;
		 this.mSearchDataBean = mSearchDataBeans;
	}
	@Override
	public int getCount() {
		return mSearchDataBean.size();
	}

	@Override
	public SearchDataBean getItem(int arg0) {
		return mSearchDataBean.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 View row = convertView;
	        // Inflation only happens for a new row; a recycled row keeps its child views and has
	        // its text and image overwritten below.
	        if (row == null) {
	            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            row = inflater.inflate(layoutResourceId, null);
	        }
	 
	        SearchDataBean objectItem = mSearchDataBean.get(position);
	 
	        // A null entry skips all binding, so a recycled row keeps showing whatever the earlier
	        // item put in it.
	        if (objectItem != null) {
	            TextView m1_txt = (TextView) row.findViewById(R.id.txt);
	            ImageView m_flag = (ImageView) row.findViewById(R.id.flag);
	            TextView m_txt1 = (TextView) row.findViewById(R.id.txt1);
	            m1_txt.setText(objectItem.getName());
	            m_txt1.setText(objectItem.getfDepartment());
	            String faculty_image = objectItem.getImages();
	            	try {
				            	
						// profile_image is shown while loading and again if the load fails; the
						// catch only covers exceptions thrown while the request is being built,
						// and then puts ap_icon in the image view.
						Picasso.with(mContext).load(faculty_image)
						.error(R.drawable.profile_image)
						.placeholder(R.drawable.profile_image)
						.into(m_flag);
				    } 
	            	
	            	catch(Exception e)
	            	{
	            		m_flag.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ap_icon));
	            	}
	        }
	 
	        return row;
	}

	
}

/*
 * Binds store books to catalogue rows showing title, subject code, university, publisher, a
 * thumbnail and a price block, and filters them by text. Rows are read from the static mBookList,
 * which the constructor sets and each filter result replaces, so all instances share it and
 * getCount, getView and clicks see whatever list was stored last. The first filter run keeps the
 * unfiltered list in orig, and every later query searches that. Tapping a row stores the book in
 * CategoryActivity.bookBeant and opens StoreBookDetail with the book's fields as extras.
 */
package com.valvora.Books.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.valvora.Books.CategoryActivity;
import com.valvora.Books.R;
import com.valvora.Books.StoreBookDetail;
import com.valvora.Books.bean.BookBean;
import com.valvora.Books.bean.CollectionBean;
import com.valvora.Books.db.ReaderDB;

import java.util.ArrayList;

public class StoreListAdapter extends BaseAdapter implements Filterable {
	Context mContext;
	View view;
	ArrayList<CollectionBean> mCollectionList;
	/**
	 * Static, so a new adapter or a filter result replaces this list for every instance.
	 */
	public static ArrayList<BookBean> mBookList;
	/**
	 * Captured from mBookList on the first filter run and never reassigned, so later queries
	 * always search the list as it was before filtering.
	 */
	public ArrayList<BookBean> orig;
	RelativeLayout total_layout,expiry_layout;
	TextView store_trail;
	private boolean mExitst;
	int pos=0;

	public StoreListAdapter(Context mContext, ArrayList<BookBean> mBookData,
			ArrayList<CollectionBean> mCollectionData) {
		mBookList = mBookData;
		mCollectionList = mCollectionData;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return mBookList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}
	
	  @Override
	    public Filter getFilter() {
	        return new Filter() {

	            @SuppressWarnings("unchecked")
	            @Override
	            protected void publishResults(CharSequence constraint, FilterResults results) {
	                // The result replaces the static mBookList itself, leaving orig as the only
	                // reference to the full list.
	                mBookList = (ArrayList<BookBean>) results.values;
	                notifyDataSetChanged();
	            }

	            @SuppressLint("DefaultLocale")
				@Override
	            protected FilterResults performFiltering(CharSequence constraint) {
	                FilterResults oReturn = new FilterResults();
	                ArrayList<BookBean> results = new ArrayList<BookBean>();
	                if (orig == null)
	                    orig = mBookList;
					if (constraint != null) {
	                    if (orig != null && orig.size()>0) {
	                        for (final BookBean myInfo : orig) {
	                            // Case-insensitive substring match on four fields; an empty query
	                            // matches every book, and "dat" keeps a title "Database Systems".
	                            if (myInfo.getBookTitle().toLowerCase().contains(constraint.toString().toLowerCase()) ||
	                                    myInfo.getSubjectCode().toLowerCase().contains(constraint.toString().toLowerCase())  ||
	                                    myInfo.getUniversityName().toLowerCase().contains(constraint.toString().toLowerCase())  ||
										myInfo.getpublisherName().toLowerCase().contains(constraint.toString().toLowerCase()))
	                                results.add(myInfo);
	                        }
	                    }
	                    oReturn.values = results;
	                }
	                return oReturn;
	            }
	        };
	    }

	@SuppressWarnings("static-access")
	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.store_book_list, null);
		TextView tvFileName = (TextView) view.findViewById(R.id.FileName);
		TextView tv_subject_code = (TextView) view.findViewById(R.id.mSubjectCode);
		ImageView ivFileIcon = (ImageView) view.findViewById(R.id.FileIcon);
		total_layout = (RelativeLayout) view.findViewById(R.id.rel);
		expiry_layout = (RelativeLayout) view.findViewById(R.id.expiry_layout);
		TextView tvUniversityName = (TextView) view
				.findViewById(R.id.ViewAuthor);
		TextView tvPublisherName = (TextView) view
				.findViewById(R.id.publisher_name);
		BookBean bookBean = mBookList.get(position);

		TextView original_price = (TextView) view.findViewById(R.id.original_price);
		TextView book_price = (TextView) view.findViewById(R.id.book_price);
		TextView discount_perce = (TextView) view.findViewById(R.id.discount_book_perce);


		// Rounded outline (radius 5, 2-pixel stroke) drawn behind the discount badge.
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setCornerRadius(5);
		gradientDrawable.setStroke(2, 0xFF66B1ED);

		discount_perce.setBackgroundDrawable(gradientDrawable);
		original_price.setText("Rs. "+bookBean.getCntPrice());
		original_price.setPaintFlags(original_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

		// Only the exact value "0" counts as zero here: with discountPrice "0" the badge shows the
		// percentage, otherwise the flat amount off.
		if(bookBean.getdiscountPrice().equals("0"))
		discount_perce.setText(bookBean.getdiscountPerc()+"% off");
		else discount_perce.setText("Rs. "+bookBean.getdiscountPrice()+" off");

		// For price "200", discountPrice "0", discountPerc "10" and discountTotal "180", the row
		// shows struck-through "Rs. 200", "10% off" and "Rs.180".
		if(bookBean.getdiscountTotal().equals("0"))
			book_price.setText("Rs."+bookBean.getCntPrice());
		else book_price.setText("Rs."+bookBean.getdiscountTotal());

		// The checks below run after those defaults and override them; total, list price and flat
		// discount all "0" means a free book, shown as "FREE" with the badge and list price
		// hidden.
		if(bookBean.getdiscountTotal().equals("0")&&bookBean.getCntPrice().equals("0")
				&&bookBean.getdiscountPrice().equals("0")){
			book_price.setText("FREE");
			discount_perce.setVisibility(View.GONE);
			original_price.setVisibility(View.GONE);
		}

		// A priced book with no discount of any kind shows just its price, without the badge or
		// the struck-through copy.
		if(bookBean.getdiscountTotal().equals("0")&&
				bookBean.getdiscountPrice().equals("0") &&
				bookBean.getdiscountPerc().equals("0")&&
				!bookBean.getCntPrice().equals("0")){
			book_price.setText("Rs."+bookBean.getCntPrice());
			discount_perce.setVisibility(View.GONE);
			original_price.setVisibility(View.GONE);

		}

		// A 100% discount on a priced book forces "Rs.0" whatever discountTotal holds.
		if(bookBean.getdiscountPerc().equals("100")&&!bookBean.getCntPrice().equals("0")){
			book_price.setText("Rs."+"0");
		}



		tvFileName.setText(bookBean.getBookTitle());
		String thumbnailUrl = bookBean.getBookThumbnailUrl();
		String subject_code = bookBean.getSubjectCode();
		tv_subject_code.setText(subject_code);
		Picasso.with(mContext).load(thumbnailUrl).into(ivFileIcon);
		tvUniversityName.setText(bookBean.getUniversityName());
		tvPublisherName.setText(bookBean.getpublisherName());
		mExitst = ReaderDB.check_book_status(mContext, bookBean.getBookId());


		total_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The book is fetched from mBookList at click time rather than captured at bind
				// time, so it follows the static list as it stands then.
				CategoryActivity.bookBeant = mBookList.get(position);
				BookBean bookBean = mBookList.get(position);
				Intent intent = new Intent(mContext, StoreBookDetail.class);
				intent.putExtra("book_id", bookBean.getBookId());
				intent.putExtra("book_name", bookBean.getBookTitle());
				intent.putExtra("book_author", bookBean.getBookAuthor());
				intent.putExtra("subject_code", bookBean.getSubjectCode());
				intent.putExtra("book_image", bookBean.getBookThumbnailUrl());
				intent.putExtra("book_expiry", bookBean.getExpiryStatus());
				intent.putExtra("book_category", bookBean.getBookCategory());
				intent.putExtra("book_university", bookBean.getUniversityName());
				intent.putExtra("book_desc", bookBean.getBookDescription());
				intent.putExtra("publisher_name", bookBean.getpublisherName());
				intent.putExtra("book_imp_ques", bookBean.getImportQuest());
				intent.putExtra("price", bookBean.getCntPrice());
				intent.putExtra("discount_price", bookBean.getdiscountPrice());
				intent.putExtra("discount_total", bookBean.getdiscountTotal());
				intent.putExtra("discount_percentage", bookBean.getdiscountPerc());
				intent.putExtra("book_read_type", bookBean.getbookReadType());
				mContext.startActivity(intent);

			}
		});
		return view;
	}
}

/*
 * Binds library entries to rows showing a thumbnail, the collection id and a title, and opens
 * PublisherBookActivity for the tapped entry. Entries are kept as Objects and cast to LibraryBean
 * on bind and on click. Before the activity starts, the click stores the book id in
 * Common.store_bookid and saves the subject code, important-questions URL and book id to
 * preferences.
 */
package com.valvora.Books.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.valvora.Books.PublisherBookActivity;
import com.valvora.Books.R;
import com.valvora.Books.bean.LibraryBean;
import com.valvora.Books.db.DBHelper;
import com.valvora.Books.db.LektzDB;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;

import java.util.ArrayList;

public class SubLibraryListAdapter extends BaseAdapter {
	protected static final int LENGTH = 0;
	/**
	 * getView and the click handler cast each entry to LibraryBean, so any other type here would
	 * throw ClassCastException.
	 */
	ArrayList<Object> arrayLibraryBean = new ArrayList<Object>();
	LibraryBean libraryBean;
	Context context;
	RelativeLayout rvBookItem;
	DBHelper dbHelper;

	public SubLibraryListAdapter(Context context,
			ArrayList<Object> arrayLibraryBean) {
		this.arrayLibraryBean = arrayLibraryBean;
		this.context = context;

		dbHelper = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);

	}

	@Override
	public int getCount() {
		return arrayLibraryBean.size();
	}

	@Override
	public Object getItem(int arg0) {
		return arrayLibraryBean.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		convertView = inflater.inflate(R.layout.sub_activity_list_item,
				parent, false);
		libraryBean = (LibraryBean) arrayLibraryBean.get(position);
		rvBookItem = (RelativeLayout) convertView
				.findViewById(R.id.rel);
		TextView tvFileName = (TextView) convertView
				.findViewById(R.id.tvFileName);
		ImageView ivFileIcon = (ImageView) convertView
				.findViewById(R.id.ivFileIcon);
		TextView tv_subject_code = (TextView) convertView
				.findViewById(R.id.tv_subject_code);
		
		try {
			// An empty URL loads the bundled book_thumbnail image instead of a network request;
			// any exception from this block, such as one from a null URL, is printed and binding
			// continues with the text fields.
			if (libraryBean.getImageThumbnailUrl().equalsIgnoreCase("")) {
				Picasso
						.with(context)
						.load(R.drawable.book_thumbnail)
						.placeholder(R.drawable.book_loading)
						.error(R.drawable.book_thumbnail)
						.into(ivFileIcon);


			} else {

				Picasso
						.with(context)
						.load(libraryBean.getImageThumbnailUrl())
						.placeholder(R.drawable.book_loading)
						.error(R.drawable.book_thumbnail)
						.into(ivFileIcon);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		tv_subject_code.setText(libraryBean.getCollection_id());
		if (libraryBean.getDescription().equals("")) {
			tvFileName.setText(libraryBean.getBookName());
		} else {
			tvFileName.setText(libraryBean.getDescription());
		}
		rvBookItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Re-read by position because the shared libraryBean field may by now belong to
				// another row.
				libraryBean = (LibraryBean) arrayLibraryBean.get(position);
				Intent intent = new Intent(context,
						PublisherBookActivity.class);
				intent.putExtra("col_id", "" + libraryBean.getCollection_id());
				intent.putExtra("book_id", "" + libraryBean.getBookid());
				intent.putExtra("cat_count", libraryBean.getBook_cat_count());
				Common.store_bookid = libraryBean.getBookid();
				intent.putExtra("book_name", "" + libraryBean.getBookName());
				intent.putExtra("is_personal", "");
				AELUtil.setPreference(context,"subjcode",libraryBean.getsubjectCode());
				AELUtil.setPreference(context,"ImpQuesURL",libraryBean.getImportQuest());
				// The "collId" preference receives the book id, while the "col_id" extra above
				// carries the collection id.
				AELUtil.setPreference(context,"collId",libraryBean.getBookid());
				context.startActivity(intent);
			}
		});

		return convertView;
	}

}

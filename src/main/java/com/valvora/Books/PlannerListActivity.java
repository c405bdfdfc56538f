/*
 * Lists the library's books from ReaderDB under a custom action bar titled "Planner List". Tapping
 * a row stores that row's book ID in the "BookID" preference and opens PlannerActivity with no
 * intent extras, so the chosen book travels only through the preference. The action bar's menu
 * icon closes this screen.
 */
package com.valvora.Books;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valvora.Books.adapter.LibraryListAdapter1;
import com.valvora.Books.db.ReaderDB;
import com.valvora.Books.util.AELUtil;

import java.util.ArrayList;
import java.util.Locale;

public class PlannerListActivity extends FragmentActivity {
	ListView list_book;
	ArrayList<Object> arrayLibraryBean;
	LibraryListAdapter1 list_adapter;
	ImageView ivMenu,ivSync;
	EditText etSearch;
	private RelativeLayout rlSearch,rlMain;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		setContentView(R.layout.activity_planner_list);
		try{

			// Changes the default locale for the whole app process, not just this screen.
			Locale.setDefault(Locale.US);
			ActionBar actionBar = getActionBar();
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayShowTitleEnabled(false);
			LayoutInflater li = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View mCustomView = li.inflate(R.layout.actionbar_main, null);
			actionBar.setCustomView(mCustomView);
			actionBar.setDisplayShowCustomEnabled(true);

			ImageView ivMenu = (ImageView) findViewById(R.id.ivMenu);
			ImageView ivSearch=(ImageView)findViewById(R.id.ivSearch);
			TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
			// INVISIBLE hides the search icon but keeps its space in the action bar layout.
			ivSearch.setVisibility(View.INVISIBLE);

			tvTitle.setText("Planner List");
			ivMenu.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();

				}
			});
		}catch(Exception e){
			e.printStackTrace();
		}
		list_book = (ListView) findViewById(R.id.listView1);

		arrayLibraryBean = new ArrayList<Object>();
		// The list built here is passed in, and whatever list the call returns is what the adapter
		// displays.
		arrayLibraryBean = ReaderDB.getLibraryBooks(PlannerListActivity.this,
				arrayLibraryBean);


		list_adapter = new LibraryListAdapter1(getApplicationContext(), arrayLibraryBean);
		list_book.setAdapter(list_adapter);
		try {
			list_book.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					// The ID comes from the row's text_bookID view rather than from the position,
					// so the adapter's row layout must contain and fill that view.
					String bookID = ((TextView) view
							.findViewById(R.id.text_bookID)).getText().toString();

					// The selection is handed over only through this preference, so it must be
					// written before PlannerActivity starts.
					AELUtil.setPreference(getApplicationContext(),"BookID",bookID);
					startActivity(new Intent(PlannerListActivity.this, PlannerActivity.class));
					
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}

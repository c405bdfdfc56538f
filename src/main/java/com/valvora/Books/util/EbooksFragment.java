/*
 * Shows an institution's library books in a three-column grid, loaded page by page from a web
 * service in a background task. The first load fetches the current range, and pull-to-refresh
 * clears the list and resets the range to 1–48. Reaching the bottom of the scroll view moves the
 * range forward by 48 and appends the results. DownloadJSON reads start_value, end_value and
 * inst_id when it runs and parses the nested JSON into AnnounceBean items. On the UI thread it
 * adds them to the shared static list and rebuilds the adapter, and an empty-state view with a
 * store button shows when a fetch leaves the list empty.
 */
package com.valvora.Books.util;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valvora.Books.BookStore;
import com.valvora.Books.NoInternetFragment;
import com.valvora.Books.R;
import com.valvora.Books.adapter.Institution_LibraryAdapter;
import com.valvora.Books.bean.AnnounceBean;
import com.valvora.Books.net.LektzService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EbooksFragment extends Fragment  implements SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Bounds of the page to request, and each page spans 48 items, so after 1 and 48 the next
	 * request uses 49 and 96.
	 */
	public int start_value =1, end_value=48;
	public String p1 ="", p2="";
	/**
	 * These static fields are shared by every instance, and onPostExecute replaces the adapter
	 * with a new one on each successful load.
	 */
	public static Institution_LibraryAdapter inst_libadapter;
	private SwipeRefreshLayout swipeRefreshLayout;
	LinearLayoutManager recyclerViewLayoutManager;
	RelativeLayout no_book_view;
	public static RecyclerView recyclerView;
	public static ArrayList<AnnounceBean> mRewardlist;
	AnnounceBean bean;
	NestedScrollView nest;
	String mResponse;
	String inst_id;
	Context context;
	String value;
	TextView no_books;
	private Handler book_sync_handler;
	private Button btbookstore;
	/**
	 * Set when a response status is not success, and while it is set onPostExecute leaves the grid
	 * and the empty view unchanged.
	 */
	private boolean noMoreBooks;
	/**
	 * Task started by the first load and by refresh, and the 15-second timer checks this field's
	 * status.
	 */
	DownloadJSON SyncBooks = null;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }	

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.institution_lib_listitem, container, false);

		recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
		recyclerView.setNestedScrollingEnabled(false);

		recyclerViewLayoutManager = new GridLayoutManager(context, 3);
		recyclerView.setLayoutManager(recyclerViewLayoutManager);

		mRewardlist = new ArrayList<AnnounceBean>();

		btbookstore = (Button) view.findViewById(R.id.btbookstore);
		no_book_view = (RelativeLayout)view.findViewById(R.id.no_book_view);

		btbookstore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The store opens only when online, and the host activity is finished right after
				// the store activity is started.
				if (Common.isOnline(getActivity())){

					Intent in = new Intent(getActivity().getApplicationContext(),BookStore.class);
					in.putExtra("types","Book");
					startActivity(in);
					getActivity().finish();

				}else  {
					Toast.makeText(getActivity(),"No Internet found. Check your connection or try again",Toast.LENGTH_SHORT)
									 .show();
				}
			}
		});

		// Load the next page once the scroll view reaches its bottom
		nest=(NestedScrollView) view.findViewById(R.id.main_scroll_view);
		nest.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
			@Override
			public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
				// Fires when the offset equals the content height minus the viewport height, so
				// 3000 and 1000 trigger at scrollY 1000. The list is not cleared, so each new page
				// is appended.
				if(scrollY == ( v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight() )) {
					start_value = end_value+1;
					end_value = end_value+48;
					noMoreBooks=false;
					new DownloadJSON().execute();
				}

			}
		});

		// Institution id comes from preferences with an empty default and is sent with every
		// request.
		inst_id = AELUtil.getPreference(getActivity().getApplicationContext(), "InstId", "");

		inst_libadapter = new Institution_LibraryAdapter(mRewardlist, R.layout.institution_library, getActivity());
		recyclerView.setAdapter(inst_libadapter);

		/*****Swipe refresh layout*****/
		swipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.swipe_refresh_layout);
		swipeRefreshLayout.setColorSchemeResources(R.color.app_colour);
		swipeRefreshLayout.setOnRefreshListener(this);

		// Runs the first load as a posted runnable on the UI thread, which clears the list, shows
		// the spinner and fetches the current range.
		swipeRefreshLayout.post(new Runnable() {
			@Override
			public void run() {
				mRewardlist.clear();
				swipeRefreshLayout.setRefreshing(true);
				SyncBooks = new DownloadJSON();
				book_sync_handler = new Handler();
				// After 15000 ms, onCancelled is invoked on the task if it is still running.
				book_sync_handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (SyncBooks.getStatus() == AsyncTask.Status.RUNNING) {
							SyncBooks.onCancelled();
						}
					}
				},15000);
				SyncBooks.execute();
			}
		});

		return view;
    }


	/**
	 * Starts NoInternetFragment as an activity through an Intent.
	 */
	public void no_internet_redirect(){
		Intent intent = new Intent(getActivity(),NoInternetFragment.class);
		startActivity(intent);
	}

	@Override
	public void onRefresh() {
		mRewardlist.clear();
		swipeRefreshLayout.setRefreshing(true);
		// The range is reset so that the cleared list refills from item 1.
		start_value = 1;
		end_value = 48;
		SyncBooks = new DownloadJSON();
		book_sync_handler = new Handler();
		book_sync_handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (SyncBooks.getStatus() == AsyncTask.Status.RUNNING) {
					SyncBooks.onCancelled();
				}
			}
		},15000);
		noMoreBooks = false;
		SyncBooks.execute();
	}


	//Download JSON Class starts Here
	private class DownloadJSON extends AsyncTask<Void, Void, Void> {
		/**
		 * Parsed items are held per task and merged in onPostExecute, so the background thread
		 * never touches mRewardlist.
		 */
		private final ArrayList<AnnounceBean> loaded = new ArrayList<AnnounceBean>();

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// The bounds are turned into strings at run time, and the last service argument is
				// passed as an empty string.
				p1 = String.valueOf(start_value);
				p2 = String.valueOf(end_value);

				mResponse= new LektzService(getActivity()).Inst_libraryBooks(p1,p2,inst_id,"");

				// Each level of the response is stored as a string and parsed again: "output"
				// holds an object, whose "Result" holds the object with "status" and "BookDet".
				JSONObject objj = new JSONObject(mResponse);
				String response= objj.getString("output");

				JSONObject obj = new JSONObject(response);
				String response1= obj.getString("Result");

				JSONObject temp1=new JSONObject(response1);//converts response into json

				String status=temp1.getString("status");

				// Any status other than success, compared without case, sets noMoreBooks. Every
				// BookDet entry needs all seven keys, because a missing key throws and ends the
				// loop, keeping the entries added before it.
				if (status.equalsIgnoreCase("success")){

					JSONArray arr2= new JSONArray(temp1.getString("BookDet"));

					// Looping Through books
		    		for(int i=0;i<arr2.length();i++){

		    			JSONObject temp2 = arr2.getJSONObject(i);

		    			String s1= temp2.getString("id");
		    			String s2= temp2.getString("content_type");
		    			String s3= temp2.getString("content_code");
		    			String s4= temp2.getString("name");
		    			String s5= temp2.getString("image_path");
		    			String s6= temp2.getString("file_type");
		    			String s7= temp2.getString("status");

		    			bean = new AnnounceBean();

		    			bean.setId(s1);
		    			bean.setContent_type(s2);
		    			bean.setContent_code(s3);
		    			bean.setName(s4);
		    			bean.setImage_path(s5);
		    			bean.setStatus(s7);
		    			bean.setFiletype(s6);

		    			loaded.add(bean);
				  }
				}else{
					noMoreBooks=true;
				}

			} catch (JSONException e) {
                // Errors are only printed, so loaded keeps whatever was parsed before the failure.
                e.printStackTrace();
			}catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The spinner stops in every case, and the items are appended before the noMoreBooks
			// check.
			swipeRefreshLayout.setRefreshing(false);
			mRewardlist.addAll(loaded);
			// When the list is non-empty, a new adapter over the whole list is set and the empty
			// view hides. When the list is empty, the empty view shows instead.
			if (!noMoreBooks){
				if (mRewardlist.size()>0){
					inst_libadapter = new Institution_LibraryAdapter(mRewardlist, R.layout.institution_library, getActivity());
					recyclerView.setAdapter(inst_libadapter);
					inst_libadapter.notifyDataSetChanged();
					no_book_view.setVisibility(View.GONE);
				}else {
					no_book_view.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	//Class Ends here
}

/*
 * Shows a vertical list of videos in one of two modes picked by the CHOICE argument. Mode "2"
 * pages results from a Solr core whose base path comes from the SolrPath preference; mode "1"
 * shows the saved list returned by AELUtil.getMyVideos. In mode 2, onCreateView binds the adapter
 * to videosList and starts the first GetVideos task. Each scroll to the bottom makes
 * CustomScrollListener bump page and start another task, which appends parsed docs to that same
 * list, flags those whose id matches a saved video, and refreshes the adapter. onResume hides the
 * host HomeActivity's bars and wires the search box to the adapter's filter.
 */
package com.valvora.Books.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.valvora.Books.BookstoreUniversalSearch;
import com.valvora.Books.R;
import com.valvora.Books.adapter.VideoAdapter;
import com.valvora.Books.bean.VideosPojo;
import com.valvora.Books.bookshome.HomeActivity;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.HttpHandler;
import com.valvora.Books.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideosFragment extends Fragment implements View.OnClickListener{
 String TAG = this.getClass().getName();
 View mView;
 Activity thisActivity;
 TextView noResultTxt;
 RecyclerView videoRview;
 Toolbar toolbar;
 VideoAdapter adapter;
 SwipeRefreshLayout refreshLayout;
 ImageView backImg,searchImg;
 TextView titleTxt;
 EditText searchEdTxt;
 /**
  * Paging position sent as the start parameter of each request; it is incremented on every bottom
  * scroll, before the end-of-data check.
  */
 int page=0;
 int page_size=0;
 /**
  * Static, so once a request returns no docs the flag stays set for every later instance of this
  * fragment in the process; nothing in this class resets it.
  */
 private static boolean reachedtotheend = false;
 private static boolean internetfound = false;
 /**
  * Stays empty unless set from arguments; an empty value matches neither mode, so onCreateView
  * creates no adapter.
  */
 String choice="";
 String URL="";
 /**
  * Saved videos: in mode 1 they back the adapter, in mode 2 they are only compared against fetched
  * results to mark them as already in the library.
  */
 ArrayList<VideosPojo> myVideoList=new ArrayList<>();
 String strJSONResponse="";
 public static VideosFragment Instance(){
  VideosFragment frag = new VideosFragment();
  return frag;
 }
 /**
  * Stores word under the CHOICE key that onCreateView reads back; "1" selects saved videos and "2"
  * the remote list.
  */
 public static VideosFragment Instance(String word){
  VideosFragment frag = new VideosFragment();
  Bundle args=new Bundle();
  args.putString("CHOICE", word);
  frag.setArguments(args);
  return frag;
 }
 @Override
 public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
  mView = inflater.inflate(R.layout.fragment_video, container, false);
  thisActivity = getActivity();
  if(getArguments()!=null){
   choice=getArguments().getString("CHOICE");
  }
  Log.i(TAG, "GET CHOICE==>> "+choice);
  noResultTxt= (TextView) mView.findViewById(R.id.no_result_txt);
  videoRview= (RecyclerView) mView.findViewById(R.id.video_rview);
  toolbar= (Toolbar) mView.findViewById(R.id.toolbar);
  backImg= (ImageView) mView.findViewById(R.id.back_img);
  searchImg= (ImageView) mView.findViewById(R.id.search_img);
  titleTxt= (TextView) mView.findViewById(R.id.tool_title);
  searchEdTxt= (EditText) mView.findViewById(R.id.search_edtxt);
  refreshLayout= (SwipeRefreshLayout) mView.findViewById(R.id.refresh_layout);
  noResultTxt.setVisibility(View.GONE);
  backImg.setOnClickListener(this);
  searchImg.setOnClickListener(this);
  LinearLayoutManager layoutManager = new LinearLayoutManager(thisActivity, LinearLayoutManager.VERTICAL, false);
  videoRview.setLayoutManager(layoutManager);
  videoRview.setHasFixedSize(true);
  // Loaded in both modes: mode 1 displays it, mode 2 compares ids against it after each fetch.
  myVideoList= AELUtil.getMyVideos(thisActivity);
  Log.i(TAG, "GET videosList==>> "+myVideoList.size());
  if (choice.equals("2")){
   URL= AELUtil.getPreference(getActivity(), "SolrPath", "")+"solr/valvoraPublishervideos/select?q=*%3A*";
   noResultTxt.setText("Currently Videos are not available");
   // The adapter holds videosList itself, so the GetVideos tasks that append to that list only
   // need notifyDataSetChanged to show new rows.
   adapter = new VideoAdapter(thisActivity, videosList, "2");
   videoRview.setAdapter(adapter);
   // Only mode 2 paginates; mode 1 gets no scroll listener.
   videoRview.addOnScrollListener(new CustomScrollListener());
   // First request with page 0, so the query carries start=0.
   new GetVideos(page,"10").execute();
   Log.i(TAG, "GET videosList==>> AA");
  }else if (choice.equals("1")){
   Log.i(TAG, "GET videosList==>> bb");
   // With no saved videos, the list and refresh layout are hidden and the message set below is
   // shown instead.
   if(myVideoList.isEmpty() || myVideoList.size()==0){
    noResultTxt.setVisibility(View.VISIBLE);
    videoRview.setVisibility(View.GONE);
    refreshLayout.setVisibility(View.GONE);
   }else {
    noResultTxt.setVisibility(View.GONE);
    videoRview.setVisibility(View.VISIBLE);
    refreshLayout.setVisibility(View.VISIBLE);
    adapter = new VideoAdapter(thisActivity, myVideoList, "1");
    videoRview.setAdapter(adapter);
    Log.i(TAG, "GET videosList==>> dd");
   }
   noResultTxt.setText("No videos added");
  }
  return mView;
 }
 @Override
 public void onResume() {
  // The casts that follow require the host to be a HomeActivity; its app bar, bottom navigation
  // and right menu stay hidden while this screen is resumed.
  super.onResume();
  ((HomeActivity)thisActivity).appBarLayout.setVisibility(View.GONE);
  ((HomeActivity)thisActivity).bottomNavigationView.setVisibility(View.GONE);
  ((HomeActivity)thisActivity).menuRight.setVisibility(View.GONE);
  if (choice.equals("2")){
   titleTxt.setText("Videos");
  }else if (choice.equals("1")){
   titleTxt.setText("My Videos");
   // In mode 1 the icon that opens the universal search is hidden, leaving only the inline search
   // box.
   searchImg.setVisibility(View.GONE);
  }
  searchEdTxt.addTextChangedListener(new TextWatcher() {
   @Override
   public void beforeTextChanged(CharSequence s, int start, int count, int after) {
   }
   @Override
   public void onTextChanged(CharSequence s, int start, int before, int count) {
   }
   @Override
   public void afterTextChanged(Editable s) {
    // Reloads saved videos if the list is still empty; filtering is skipped while there are none,
    // even in mode 2 where the adapter shows remote results.
    if(myVideoList.isEmpty() || myVideoList.size()==0){
     myVideoList= AELUtil.getMyVideos(thisActivity);
    }
    Log.e(TAG, "myVideoList==>> "+myVideoList.size() );
    if(myVideoList.size()>0){
     adapter.filter(s.toString());
    }
   }
  });
  searchEdTxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
   @Override
   public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    boolean handled = false;
    // Returning true consumes the search action so the keyboard's default handling does not run;
    // other actions return false and fall through.
    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
     String searchStr=v.getText().toString().trim();
     Log.i(TAG, "searchStr==>> "+searchStr);
     if (myVideoList.size()>0){
      adapter.filter(searchStr);
     }
     handled = true;
    }
    return handled;
   }
  });
 }
 /**
  * Backs the mode 2 adapter; it only grows, since each page is appended and nothing in this class
  * clears it.
  */
 List<VideosPojo> videosList=new ArrayList<>();
 class CustomScrollListener extends RecyclerView.OnScrollListener {
  public CustomScrollListener() {
  }

  @Override
  public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
   // The top check runs first, so when the whole list fits on screen and cannot scroll either way,
   // onScrolledToTop fires and no further page is requested.
   if (!recyclerView.canScrollVertically(-1)) {
    onScrolledToTop();
   } else if (!recyclerView.canScrollVertically(1)) {
    onScrolledToBottom();
   } else if (dy < 0) {
    onScrolledUp();
   } else if (dy > 0) {
    onScrolledDown();
   }
  }
  public void onScrolledUp() { Log.d("onScrolledUp", "onScrolledUp");}
  public void onScrolledDown() { Log.i("onScrolledDown", "onScrolledDown");
   noResultTxt.setVisibility(View.GONE);
    Log.i("thetextvewis",   noResultTxt.getText().toString());
  }
  public void onScrolledToTop() {
   Log.i("thetextvewis",   noResultTxt.getText().toString());
   Log.i("onScrolledToTop", "onScrolledToTop"); }
  /**
   * page is incremented even when offline or at the end: if the first bottom scroll is offline and
   * the second online, the request that goes out uses page 2, not 1.
   */
  public void onScrolledToBottom() {
   if (Common.isOnline(thisActivity)) {
    internetfound = true;
   } else {
    internetfound = false;
   }
   Log.d("onScrolledToBottom", "onScrolledToBottom");
   page++;
   if(!reachedtotheend) {
    if (Common.isOnline(thisActivity)) {
     new GetVideos(page,"").execute(); // loads the next page
    }else {
     Toast.makeText(thisActivity, "Loading Failed.!!Please check your Internet Connection.!", Toast.LENGTH_SHORT).show();
    }
   }
  }
 }
 /**
  * Fetches one page in the background and merges it into videosList on the main thread, behind a
  * progress dialog closed at the end of onPostExecute.
  */
 public class GetVideos extends AsyncTask<Void,Void,String> {
  ProgressDialog dialog;
  int page = 0;
  /**
   * Row count sent in the query; the constructor stores only page, so every request asks for 15
   * rows.
   */
  String page_size = "15";
  String New_URL = "";

  public GetVideos(int page, String page_size) {
   this.page = page;
   dialog = new ProgressDialog(thisActivity);
  }

  @Override
  protected void onPreExecute() {
   dialog.setMessage("Please wait...");
   dialog.setIndeterminate(true);
   dialog.show();
  }
  @Override
  protected String doInBackground(Void... params) {
   String strJSONResponse="";
   try {
    // For page 0 this yields URL followed by "&wt=json&indent=true&start=0&rows=15".
    New_URL = URL+"&wt=json&indent=true&start=" + this.page + "&rows=" + page_size;
    // Only spaces are percent-encoded; other characters pass through unchanged.
    New_URL = New_URL.trim().replaceAll(" ", "%20");
    HttpHandler h = new HttpHandler();
    strJSONResponse = h.makeServiceCall(New_URL);
    android.util.Log.i(TAG, "homecall==>> yes ");
    Log.i(TAG,"GETrESULT==>> "+strJSONResponse);
   } catch (Exception e) {
    e.printStackTrace();
   }
   // a null response is treated as empty
   return strJSONResponse == null ? "" : strJSONResponse;
  }
  @Override
  protected void onPostExecute(String result) {
   super.onPostExecute(result);
   // An empty body skips parsing and instead shows the no-result text and an error toast.
   if (!result.isEmpty()){
    Log.i(TAG, "page==>> " + page);
    try {
     JSONObject jobj = new JSONObject(result);
     // Expects a Solr-style body with the hits in response.docs.
     JSONObject respObj = jobj.getJSONObject("response");
     JSONArray jsonArray = respObj.getJSONArray("docs");
     Gson gson = new Gson();
     VideosPojo videos = new VideosPojo();
     if (jsonArray.length() != 0) {
      for (int i=0;i<jsonArray.length();i++){
       JSONObject book = (JSONObject) jsonArray.get(i);
       // getString throws if a doc lacks pub_id, which jumps to the JSONException catch; docs
       // added before that stay in the list but the adapter is not refreshed.
       Log.i(TAG, "pub_id==>> "+book.getString("pub_id"));
       videos = gson.fromJson(book.toString(), VideosPojo.class);
       videosList.add(videos);
      }
      Map<String, String> linkedHashMap = new LinkedHashMap<>();
      // Scans every item in videosList, including earlier pages, against every saved video and
      // flags id matches.
      if (videosList.size() > 0) {
       for (VideosPojo videosPojo : videosList) {
        String v_id = videosPojo.getId();
        Log.i(TAG, "v_GETID===>> " + v_id);
        for (VideosPojo myPojo : myVideoList) {
         String my_id = myPojo.getId();
         Log.i(TAG, "my_GETID===>> " + my_id);
         if (v_id.equals(my_id)) {
          Log.i(TAG, "I got mactchedid==>> " + my_id);
          videosPojo.setLibraryStatus(true);
         }
        }
       }
      }
      Log.i(TAG, "size==>>" + videosList.size());
     } else {
      // An empty page is taken as the end of data, which stops onScrolledToBottom from starting
      // more tasks.
      reachedtotheend = true;
     }
     if (videosList.isEmpty()){
      noResultTxt.setVisibility(View.VISIBLE);
      videoRview.setVisibility(View.GONE);
     }else {
      noResultTxt.setVisibility(View.GONE);
      videoRview.setVisibility(View.VISIBLE);
     }
     // While the end flag is set, the toast is shown instead of refreshing the adapter.
     if (reachedtotheend) {
      Toast.makeText(thisActivity, "You are at the end of the page", Toast.LENGTH_LONG).show();
     }else {
      adapter.notifyDataSetChanged();
     }
    } catch (JSONException e) {
     e.printStackTrace();
    }
   }else {
    noResultTxt.setVisibility(View.VISIBLE);
    videoRview.setVisibility(View.GONE);
    Toast.makeText(thisActivity,"Something went wrong. Please try again later...",Toast.LENGTH_LONG).show();
   }
   // Reached after success, empty input or bad JSON, so the dialog closes on each of these paths.
   dialog.dismiss();
  }
 }

 @Override
 public void onClick(View v) {
  switch (v.getId()){
   case R.id.back_img:{
    // Back defers to the activity's own back handling.
    thisActivity.onBackPressed();
   }
   break;
   case R.id.search_img:{
    Intent i = new Intent(thisActivity, BookstoreUniversalSearch.class);
    i.putExtra("value", "books");
    i.putExtra("CHOICE", "VIDEOS");
    startActivity(i);
   }
   break;
  }
 }
}

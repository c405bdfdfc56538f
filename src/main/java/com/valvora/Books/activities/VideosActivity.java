/*
 * Searches the publisher's videos for the text in "univ_name", limited to the category ids in
 * "filtercategorylist", and lists the results with a count. onCreate reads the extras with
 * defaults, sets up the toolbar and list, wires the filter button to FilterActivity and starts
 * GetVideos. GetVideos builds the search URL and fetches it off the main thread. Its onPostExecute
 * maps each returned document to a VideosPojo with Gson and marks those whose id matches a video
 * from AELUtil.getMyVideos. It then appends them to videosList, the list the adapter shows.
 */
package com.valvora.Books.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.valvora.Books.BookstoreUniversalSearchClick;
import com.valvora.Books.FilterActivity;
import com.valvora.Books.R;
import com.valvora.Books.adapter.VideoAdapter;
import com.valvora.Books.bean.VideosPojo;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.HttpHandler;
import com.valvora.Books.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The publisher's videos (Solr core valvoraPublishervideos) for the searched text and the categories chosen in
 * FilterActivity; the ones already in My Videos are marked, the others can be added (VideoAdapter).
 */
public class VideosActivity extends AppCompatActivity {

    String TAG = getClass().getName();
    ArrayList<VideosPojo> videosList = new ArrayList<>();
    VideoAdapter adapter;
    TextView tvresultcount, noResultTxt;
    /**
     * Each keeps "" when its extra is absent, which the toolbar title and the filter intent rely
     * on.
     */
    String univ_name = "", passType = "", filterdummy = "";
    ArrayList<String> filtercategorylist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videos_activity);
        Intent i = getIntent();
        if (i.hasExtra("univ_name")) univ_name = i.getStringExtra("univ_name");
        if (i.hasExtra("PASS_TYPE")) passType = i.getStringExtra("PASS_TYPE");
        if (i.hasExtra("filterdummy")) filterdummy = i.getStringExtra("filterdummy");
        filtercategorylist = i.getStringArrayListExtra("filtercategorylist");
        // A missing list becomes empty so GetVideos can size its category array from it.
        if (filtercategorylist == null) filtercategorylist = new ArrayList<>();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.tvtoolbar_title)).setText(univ_name.trim().isEmpty() ? "Videos" : univ_name.replace("*", "").trim());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tvresultcount = (TextView) findViewById(R.id.tvresultcount);
        noResultTxt = (TextView) findViewById(R.id.no_result_txt);
        RecyclerView videoRview = (RecyclerView) findViewById(R.id.video_rview);
        videoRview.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds the same list that onPostExecute fills, so notifyDataSetChanged is
        // enough to show the results.
        adapter = new VideoAdapter(this, videosList, "2");
        videoRview.setAdapter(adapter);
        ((Button) findViewById(R.id.btfilter)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VideosActivity.this, FilterActivity.class);
                intent.putExtra("PASS_TYPE", passType);
                intent.putExtra("CHECK_TYPE", "VIDEOS");
                intent.putExtra("filterdummy", filterdummy);
                startActivity(intent);
            }
        });
        new GetVideos().execute();
    }

    private class GetVideos extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... voids) {
            try {
                // Slot 0 names the field and the rest hold the chosen ids, e.g. ["12","30"] gives
                // {"catName","12","30"}; with no ids it is just {"catName"}.
                String[] categories = new String[filtercategorylist.size() + 1];
                categories[0] = "catName";
                for (int k = 0; k < filtercategorylist.size(); k++) categories[k + 1] = filtercategorylist.get(k);
                // Unlike UniversalSearchClick, the text is passed without added quotes, over
                // title, author and description.
                String url = BookstoreUniversalSearchClick.searchUrl(VideosActivity.this, univ_name, "valvoraPublishervideos",
                        new String[]{"title", "author", "description"}, new String[][]{categories});
                Log.i(TAG, "URL==>> " + url);
                return new HttpHandler().makeServiceCall(url);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // The saved videos are read on the main thread before parsing, once per load.
            ArrayList<VideosPojo> myVideoList = AELUtil.getMyVideos(VideosActivity.this);
            try {
                JSONArray docs = new JSONObject(result).getJSONObject("response").getJSONArray("docs");
                Gson gson = new Gson();
                for (int k = 0; k < docs.length(); k++) {
                    VideosPojo video = gson.fromJson(docs.getJSONObject(k).toString(), VideosPojo.class);
                    // Each result is compared with every saved video by id, so the work grows as
                    // results times saved videos.
                    for (VideosPojo myVideo : myVideoList) {
                        if (video.getId().equals(myVideo.getId())) video.setLibraryStatus(true);
                    }
                    videosList.add(video);
                }
            } catch (Exception e) {
                // Results parsed before the failure stay in the list.
                Log.e(TAG, "videos failed: " + e);
            }
            // Counts only the rows actually parsed, e.g. "0 Results" after a failed request.
            tvresultcount.setText(videosList.size() + " Results");
            noResultTxt.setVisibility(videosList.isEmpty() ? View.VISIBLE : View.GONE);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

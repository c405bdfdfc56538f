/*
 * Lists the videos the user has added to My Videos, taken from the institution's video list, with
 * a search box that filters the shown rows. onCreate wires the views and starts MyVideos. Its
 * background step fetches and parses the list and keeps only entries whose oerStatus is "Added to
 * My Videos". onPostExecute then hides the progress bar and creates the adapter over the kept
 * entries. The adapter exists only after that, so the search watcher checks for null, and typing
 * before the load ends filters nothing.
 */
package com.valvora.Books;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.valvora.Books.adapter.VideoCampusAdapter;
import com.valvora.Books.bean.OerBean;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * My Videos: the videos of the user's institution (getVideosList) that the user added to My Videos, searchable by
 * title; a video plays in OerWebview (VideoCampusAdapter).
 */
public class VideoCampus extends AppCompatActivity {
    /**
     * Filled on the background thread. It is read only in onPostExecute, which AsyncTask runs
     * after doInBackground returns.
     */
    ArrayList<OerBean> oer_doList = new ArrayList<OerBean>();
    VideoCampusAdapter adapter;
    ListView listview;
    TextView no_videos;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videocampus);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The default title is hidden because the layout's own tvTitle shows "My Videos".
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) findViewById(R.id.tvTitle)).setText("My Videos");
        ((ImageView) findViewById(R.id.ivBack)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listview = (ListView) findViewById(R.id.videocampus_list);
        no_videos = (TextView) findViewById(R.id.videocampus_no_videos);
        progressBar = (ProgressBar) findViewById(R.id.videocampus_progress);
        EditText search = (EditText) findViewById(R.id.videocampus_search);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The adapter is null until MyVideos finishes, so early typing is ignored rather
                // than crashing.
                if (adapter != null) {
                    adapter.filter(s.toString());
                }
            }
        });
        new MyVideos().execute();
    }

    private class MyVideos extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                LektzService service = new LektzService(VideoCampus.this);
                // Sends fixed arguments plus the institution id from preferences, or "" when none
                // is stored.
                String response = service.getVideosList("1", "49", "",
                        AELUtil.getPreference(VideoCampus.this, "InstId", ""));
                // "output" holds JSON text that is parsed again before "Result" is read as an
                // object.
                JSONObject result = new JSONObject(new JSONObject(response).getString("output")).getJSONObject("Result");
                // The comparison is case-sensitive: only exactly "success" lets any videos
                // through.
                if (result.getString("status").equals("success")) {
                    JSONArray videos = result.getJSONArray("oer");
                    for (int i = 0; i < videos.length(); i++) {
                        JSONObject video = videos.getJSONObject(i);
                        if (video.getString("oerStatus").equals("Added to My Videos")) {
                            // getString throws on any missing key. That ends the loop in the
                            // catch, keeping only the entries added before it.
                            oer_doList.add(new OerBean(video.getString("image_url"), video.getString("description"), "",
                                    video.getString("id"), "", video.getString("id"), video.getString("author"),
                                    video.getString("title"), video.getString("url_link"), ""));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            progressBar.setVisibility(View.GONE);
            // An empty list shows the no-videos text; this also happens when the request or the
            // parse failed.
            no_videos.setVisibility(oer_doList.isEmpty() ? View.VISIBLE : View.GONE);
            adapter = new VideoCampusAdapter(VideoCampus.this, oer_doList);
            listview.setAdapter(adapter);
        }
    }
}

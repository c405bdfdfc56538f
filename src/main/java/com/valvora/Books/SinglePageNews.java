/*
 * Shows one news item with its image, date, body, comment count and like state, and lets the user
 * like or share it. onCreate reads the news id from the launching intent and the user id from
 * preferences, wires the views and listeners, then starts a background task with type "view". That
 * task parses the item and downloads its image off the main thread, and its main-thread step fills
 * the views and sets the like button from the server's comma-separated list of likers. Pressing
 * like marks the button at once and starts a second task that sends type "save" through the same
 * service call. The share button reads the fetched item from a shared field, so sharing does
 * nothing until a fetch has succeeded.
 */
package com.valvora.Books;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvora.Books.adapter.Commentlist_adapter;
import com.valvora.Books.bean.NewsBean;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.DividerItemDecoration;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormatSymbols;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SinglePageNews extends AppCompatActivity {
    Toolbar toolbar;
    ProgressBar progressBar;
    ImageView imageView;
    TextView news_title;
    TextView news_date;
    TextView news_content;
    Button news_like, news_share, news_comment;
    /**
     * When true, the fetch result shows a comment count of zero and hides the list; onCreate sets
     * it to false.
     */
    boolean state;
    NewsBean newsBean;
    /**
     * likeduserid holds the raw comma-separated liker ids, or the text "null" when there are none.
     */
    String count, newsId, profileId, likeduserid;
    RecyclerView recyclerView;
    /**
     * Backing list handed to the adapter; its size is what the comment count label shows.
     */
    ArrayList<NewsBean> commentlist;
    /**
     * Recreated on the background thread for each fetch, then filled on the main thread in
     * onPostExecute.
     */
    ArrayList<String> liked_users;
    Commentlist_adapter commentlist_adapter;
    TextView comment_count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_page_news);

        Intent intent = getIntent();
        init_ui();
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setIndeterminate(true);
        commentlist = new ArrayList<>();
        newsId = intent.getStringExtra("id");
        // The preference default of 0 means a missing user id becomes the string "0", which
        // matches no liker id unless the server sends "0".
        profileId = String.valueOf(AELUtil.getPreference(getApplicationContext(), "UserId", 0));
        state = false;
        // Must follow init_ui, since the listeners are attached to the views it looks up.
        action_ui();
        // Started before the adapter below is built, which is fine because onPostExecute is posted
        // to the main thread and cannot run until onCreate has returned.
        new newsLikeDetails(profileId, newsId, "view").execute();

        commentlist_adapter = new Commentlist_adapter(SinglePageNews.this, commentlist);

        // creates a vertical layout Manager
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        // You can set custom divider in xml by using <item
        // name="android:listDivider"></item>
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        recyclerView.setAdapter(commentlist_adapter);
        commentlist_adapter.notifyDataSetChanged();

    }

    private void action_ui() {

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        news_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(SinglePageNews.this, "Liked...", Toast.LENGTH_SHORT).show();
                // The button is styled as liked before the server replies, and is then disabled so
                // one visit cannot send repeated saves.
                news_like.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like_blue, 0, 0, 0);
                news_like.setBackgroundColor(getResources().getColor(R.color.transparent));
                news_like.setTextColor(getResources().getColor(R.color.blue));

                new newsLike(profileId, newsId, "save").execute();
                news_like.setEnabled(false);
            }
        });
        news_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // newsBean stays null until the detail fetch succeeds and is reset to null when it
                // fails, so sharing is ignored in both cases.
                if (newsBean == null) {
                    return;
                }
                String url = newsBean.getUrl();
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TITLE, "FREE MOBILE RECHARGE COUPONS");
                share.putExtra(Intent.EXTRA_TEXT, url);

                startActivity(Intent.createChooser(share, ""));
            }
        });
    }

    private void init_ui() {

        toolbar = findViewById(R.id.s_toolbar);
        progressBar = findViewById(R.id.prog_news);
        imageView = findViewById(R.id.news_bg);
        news_title = findViewById(R.id.title_news);
        news_date = findViewById(R.id.date_news);
        news_content = findViewById(R.id.content_news);
        comment_count = findViewById(R.id.comment_count);
        news_like = findViewById(R.id.news_like);
        news_share = findViewById(R.id.news_share);
        recyclerView = findViewById(R.id.news_listview);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * Opens a plain HTTP connection and decodes the stream into a bitmap, returning null on an IO
     * error. It does network work, so it is only called from doInBackground; Android rejects
     * network calls on the main thread.
     */
    public static Bitmap getBitmapFromURL(String src) {
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            return myBitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Loads the item details for the user and news id, storing the results in activity fields that
     * onPostExecute then applies to the views.
     */
    public class newsLikeDetails extends AsyncTask<Void, Void, Void> {
        String userid;

        String newsid;

        String type;

        Bitmap bitmap;

        newsLikeDetails(String userid, String newsid, String type) {
            this.userid = userid;
            this.newsid = newsid;
            this.type = type;
        }

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setIndeterminate(true);
            super.onPreExecute();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();

        }

        /**
         * Runs off the main thread, so it only parses and stores data, leaving every view change
         * to onPostExecute.
         */
        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                String response = new LektzService(
                        SinglePageNews.this)
                        .getnewslikes(userid, newsid, type);
                JSONObject output = new JSONObject(response);
                // The "output" field is itself a JSON string and is parsed a second time; an empty
                // value makes this parse throw, so the catch below clears newsBean.
                JSONObject getNewsObject = new JSONObject(output.getString("output"));
                liked_users = new ArrayList<String>();

                if (!output.getString("output").equalsIgnoreCase("")) {
                    likeduserid = getNewsObject.getString("likeUserId");
                    newsBean = new NewsBean();
                    newsBean.setId(getNewsObject.getString("id"));
                    // Spaces in the photo path are escaped so the string can be used as a URL for
                    // the download below.
                    newsBean.setImage(getNewsObject.getString("news_photo").replace(" ", "%20"));
                    newsBean.setTitle(getNewsObject.getString("news_title"));
                    newsBean.setUrl(getNewsObject.getString("permalink"));

                    // Non-breaking space entities are turned into plain spaces before the text is
                    // later rendered as HTML.
                    String content = getNewsObject.getString("news_description").replaceAll("&nbsp;", " ");
                    newsBean.setContent(content);
                    DateFormatSymbols dfs = new DateFormatSymbols();
                    String[] shortMonths = dfs.getShortMonths();
                    String date = getNewsObject.getString("publish_date");
                    String[] date_split = date.split(" ");
                    // publish_date is "yyyy-MM-dd ...", shown as "MMM dd, yyyy"
                    String[] date_in_split = date_split[0].split("-");
                    // The month number picks a default-locale short month name, one less because
                    // the array is zero-based: "03" gives index 2, the third month. The day keeps
                    // any leading zero, so "07" stays "07", and a date without a "-" part throws
                    // into the catch.
                    String month = shortMonths[Integer.parseInt(date_in_split[1]) - 1];
                    String final_date = month + " " + date_in_split[2] + ", " + date_in_split[0];
                    newsBean.setDate(final_date);
                    String url = newsBean.getImage();
                    // The download happens here, on the background thread; the bitmap may be null
                    // if it fails.
                    bitmap = getBitmapFromURL(url);
                }
            } catch (Exception e) {
                e.printStackTrace();
                newsBean = null;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            progressBar.setVisibility(View.GONE);
            progressBar.setIndeterminate(false);

            // On failure the views keep their layout defaults and no error is shown.
            if (newsBean == null) {
                return;
            }

            if (state) {
                // append adds to the label's existing text instead of replacing it, so the count
                // follows whatever the layout already shows.
                comment_count.append("(" + 0 + ")");
                recyclerView.setVisibility(View.GONE);

            } else {
                comment_count.append("(" + commentlist.size() + ")");
            }

            // Ids are split on commas and empty parts are skipped: ",5,12" gives "", "5" and "12",
            // and only "5" and "12" are kept.
            if (!likeduserid.equalsIgnoreCase("null")) {
                String[] resp_send = likeduserid.split(",");
                for (int h = 0; h < resp_send.length; h++) {
                    if (!resp_send[h].equalsIgnoreCase("")) {

                        liked_users.add(resp_send[h]);
                    }
                }
            }

            // Ids are compared as strings, so the stored user id must match the server's text
            // exactly.
            if (liked_users.contains(profileId)) {

                news_like.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like_blue, 0, 0, 0);
                news_like.setBackgroundColor(getResources().getColor(R.color.transparent));
                news_like.setTextColor(getResources().getColor(R.color.blue));
                news_like.setEnabled(false);

            } else {

                // Items not yet liked by this user get the gray style and an enabled button, so
                // the like listener can run.
                news_like.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like_gray_news, 0, 0, 0);
                news_like.setBackgroundColor(getResources().getColor(R.color.transparent));
                news_like.setTextColor(getResources().getColor(R.color.gray));
                news_like.setEnabled(true);
            }

            getSupportActionBar().setTitle(newsBean.getTitle());
            Drawable real_drawable = new BitmapDrawable(getResources(), bitmap);
            imageView.setBackground(real_drawable);
            news_title.setText(newsBean.getTitle());
            news_date.setText(newsBean.getDate());
            // The description is treated as HTML, so tags in it are rendered rather than shown as
            // text.
            news_content.setText(Html.fromHtml(newsBean.getContent()));


            commentlist_adapter.notifyDataSetChanged();
        }
    }


    /**
     * Sends a like for the user and news item by calling the same service method with type "save",
     * then reads the "status" field from the nested output JSON.
     */
    public class newsLike extends AsyncTask<Void, Void, String> {
        String status_val = "";
        String receiverId, news_id, type;
        String mResponse = "";

        newsLike(String receiverId, String news_id, String type) {
            this.receiverId = receiverId;
            this.news_id = news_id;
            this.type = type;
        }

        @Override
        protected String doInBackground(Void... params) {


            try {
                // Uses the application context, unlike the detail task, which passes the activity
                // itself.
                mResponse = new LektzService(
                        getApplicationContext())
                        .getnewslikes(receiverId, news_id, type);

                // Like the detail response, the "output" value is a JSON string that must be
                // parsed again to reach "status".
                JSONObject object = new JSONObject(mResponse);
                String output = object.getString("output");
                JSONObject object_output = new JSONObject(output);
                status_val = object_output.getString("status");

            } catch (JSONException e) {
                e.printStackTrace();
            }


            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

        }
    }

}

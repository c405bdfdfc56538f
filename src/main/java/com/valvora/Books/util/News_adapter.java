/*
 * Binds a list of NewsBean items to RecyclerView rows. onCreateViewHolder inflates a row and
 * MyViewHolder caches its views, then onBindViewHolder fills the text and starts a background
 * thread that downloads the row's image through getBitmapFromURL. The image is posted back to the
 * row only if the row still shows the same item. Tapping the title, image or whole row opens
 * SinglePageNews with the item's id, and the share button sends the item's URL through a chooser.
 */
package com.valvora.Books.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvora.Books.R;
import com.valvora.Books.SinglePageNews;
import com.valvora.Books.bean.NewsBean;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class News_adapter extends RecyclerView.Adapter<News_adapter.MyViewHolder> {

    /**
     * The caller's list object itself is kept, so getItemCount and every bind read that same list.
     */
    private ArrayList<NewsBean> news_update;
    /**
     * Context used to start every activity launched from the click handlers below.
     */
    private final Context context1;

    public News_adapter(Context context, ArrayList<NewsBean> news_release) {
        this.context1 = context;
        this.news_update = news_release;

    }

    /**
     * View holder class for recyclerView
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView title, content, date;
        public Button share_news;
        RelativeLayout relativeLayout;
        Context context;

        /**
         * Views are looked up once per holder, so rebinding a recycled row does no further
         * findViewById calls.
         */
        public MyViewHolder(final View view) {
            super(view);
            context= view.getContext();
            relativeLayout = (RelativeLayout) view.findViewById(R.id.news_layout);
            imageView = (ImageView) view.findViewById(R.id.news_img);
            title = (TextView) view.findViewById(R.id.news_headline);
            content = (TextView) view.findViewById(R.id.news_content);
            date = (TextView) view.findViewById(R.id.posted_date);
            share_news = (Button)view.findViewById(R.id.news_share);


        }
    }

    /**
     * Inflates the news row layout and wraps it in a view holder
     * @param parent
     * @param viewType
     * @return
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row to the parent itself.
        View view = inflater.inflate(R.layout.newslist_adapter, parent, false);
        return new MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        NewsBean newsdata = news_update.get(position);
        // The tag marks which item this row currently shows, so the image callback below can tell
        // whether the row was rebound while the download ran.
        holder.imageView.setTag(newsdata);
        // Each bind starts its own thread because Android forbids network access on the main
        // thread. Scrolling back to a row starts a new download.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap pic = getBitmapFromURL(newsdata.getImage());
                // View changes must happen on the UI thread, so the bitmap is handed over with
                // post. A failed download gives null, which leaves the view with no bitmap.
                holder.imageView.post(new Runnable() {
                    @Override
                    public void run() {
                        // the row may have been bound to another news item meanwhile
                        if (holder.imageView.getTag() == newsdata)
                            holder.imageView.setImageBitmap(pic);
                    }
                });
            }
        }).start();
        holder.title.setText(newsdata.getTitle());
        // Content is parsed as HTML, so its tags are rendered as formatting, not shown as text.
        holder.content.setText(Html.fromHtml(newsdata.getContent()));
        holder.date.setText(newsdata.getDate());

        holder.share_news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is looked up again by the bound position when the button is tapped, not
                // taken from newsdata.
                String  news_url = news_update.get(position).getUrl();
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TITLE, "FREE MOBILE RECHARGE COUPONS");
                intent. putExtra(Intent.EXTRA_TEXT, news_url);
                // The chooser lets the user pick any app that accepts plain text.
                context1.startActivity(Intent.createChooser(intent,""));
            }
        });

        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The title, image and whole-row handlers build the same intent, so all three open
                // the same detail page for this item's id.
                Intent intent=new Intent(context1, SinglePageNews.class);
                intent.putExtra("id", news_update.get(position).getId());
                context1.startActivity(intent);
            }
        });

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context1, SinglePageNews.class);
                intent.putExtra("id", news_update.get(position).getId());
                context1.startActivity(intent);
            }
        });

        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context1, SinglePageNews.class);
                intent.putExtra("id", news_update.get(position).getId());
                context1.startActivity(intent);
            }
        });

    }

    /**
     * Returns the number of news items
     */
    @Override
    public int getItemCount() {
        // An empty list gives zero rows, so nothing is bound.
        return news_update.size();
    }

    /**
     * Method to fetch bitmap images from URL
     * @param src
     * @return
     */
    public static Bitmap getBitmapFromURL(String src) {
        // A malformed URL throws MalformedURLException, an IOException, so it also ends in the
        // catch and returns null.
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            // decodeStream returns null when the data is not a decodable image, so callers can get
            // null without an exception.
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            return myBitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}

/*
 * Shows a list of comments in a RecyclerView, one row per NewsBean, with the title, content and
 * date as text and a picture downloaded from the bean's image URL. Each bind starts its own
 * background thread that fetches the bitmap, then posts it back to the row's image view. A tag on
 * that view ties the download to the bean it was started for, because recycled rows can be rebound
 * before the download ends.
 */
package com.valvora.Books.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvora.Books.R;
import com.valvora.Books.bean.NewsBean;
import com.valvora.Books.util.RoundedImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class Commentlist_adapter extends RecyclerView.Adapter<Commentlist_adapter.MyViewHolder> {
    Context context1;
    /**
     * Holds the caller's list itself, not a copy, so changes made by the caller show up in the
     * counts and rows this adapter reports.
     */
    public ArrayList<NewsBean> news_comment;
    public  Commentlist_adapter(Context context1 ,ArrayList<NewsBean> newsBeans) {
        this.news_comment=newsBeans;
        this.context1=context1;

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //inflating the view from news_comments.xml
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_comments, parent, false);
        //creating the viewholder object with the view
        MyViewHolder holder = new MyViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        NewsBean newsBean = news_comment.get(position);
        // The tag must be set before the thread starts, so the posted check compares against
        // whichever bean was bound last.
        holder.r_imageView.setTag(newsBean);
        // The download runs off the main thread, which Android does not allow to do network I/O;
        // every bind, including a rebind while scrolling, starts a new download.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap pic = getBitmapFromURL(newsBean.getImage());
                // The result is handed back through post so the view is changed only on the UI
                // thread; a null result clears the image.
                holder.r_imageView.post(new Runnable() {
                    @Override
                    public void run() {
                        // the row may have been bound to another comment meanwhile
                        if (holder.r_imageView.getTag() == newsBean)
                            holder.r_imageView.setImageBitmap(pic);
                    }
                });
            }
        }).start();
        // Each getter must return non-null, or the toString call throws and the row is never
        // filled.
        holder.comment_name.setText(newsBean.getTitle().toString());
        holder.comment_des.setText(newsBean.getContent().toString());
        holder.comment_date.setText(newsBean.getDate().toString());
    }

    @Override
    public int getItemCount() {
        return news_comment.size();
    }


    public static class MyViewHolder extends  RecyclerView.ViewHolder {

        RelativeLayout relativeLayout;
        public RoundedImageView r_imageView;
        public TextView comment_name;
        public TextView comment_des;
        public TextView comment_date;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.comment_layout);
            r_imageView = (RoundedImageView) itemView.findViewById(R.id.user_img);
            comment_name = (TextView) itemView.findViewById(R.id.comment_name);
            comment_des = (TextView) itemView.findViewById(R.id.comment_des);
            comment_date = (TextView) itemView.findViewById(R.id.comment_date);
        }
    }

    //this method is used to retrieve image from url
    public static Bitmap getBitmapFromURL(String src) {
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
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
}

/*
 * Fills a ListView with OerBean rows showing title, author and image; tapping a row's image opens
 * OerWebview with that item's link under the "url" extra. filter narrows the displayed list by
 * title, rebuilding it from a snapshot taken at construction.
 */
package com.valvora.Books.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.valvora.Books.OerWebview;
import com.valvora.Books.R;
import com.valvora.Books.bean.OerBean;

import java.util.ArrayList;
import java.util.Locale;

public class VideoCampusAdapter extends BaseAdapter {
    LayoutInflater inflater;
    private Context mContext;
    private ArrayList<OerBean> oer_doList;
    private OerBean mBean;
    private OerBean mBean1;
    /**
     * Snapshot copied in the constructor. filter always rebuilds from it, so items added to the
     * caller's list afterwards never appear in filter results.
     */
    private ArrayList<OerBean> arraylist;
    String img, video_url;
    String KEY_URL="url";
    public VideoCampusAdapter(Context context,
                              ArrayList<OerBean> list) {
        // The caller's own list, so filter clears and refills the caller's list as well.
        oer_doList = list;
        mContext = context;
        this.arraylist = new ArrayList<OerBean>();
        this.arraylist.addAll(oer_doList);

    }

    @Override
    public int getCount() {
        return oer_doList.size();
    }

    @Override
    public Object getItem(int position) {
        return oer_doList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are inflated and their views looked up only when no recycled view is offered. A
        // recycled view brings its holder back through the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.videocampus_listitem, null);
            holder.oer_title = (TextView) convertView
                    .findViewById(R.id.oer_title);
            holder.author_name = (TextView) convertView
                    .findViewById(R.id.author_name);
            holder.oer_image = (ImageView) convertView
                    .findViewById(R.id.oer_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        mBean = oer_doList.get(position);
        holder.oer_title.setText(mBean.getOerTitle());
        holder.author_name.setText(mBean.getOerAuthor());
        // A load starts only when the URL is neither empty nor the literal text "null". For other
        // rows no image request is made.
        if (!mBean.getImageUrl().equalsIgnoreCase("")
                && !mBean.getImageUrl().equalsIgnoreCase("null")) {
            Picasso.with(mContext).load(mBean.getImageUrl()).placeholder(R.drawable.video_thumbnail).error(R.drawable.video_thumbnail).into(holder.oer_image);
        }
        holder.oer_image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent mIntent = new Intent(mContext,
                        OerWebview.class);
                // The bean is read again at click time rather than captured, because mBean is a
                // shared field that the last getView call overwrote.
                mBean = oer_doList.get(position);
                video_url = mBean.getUrlLink();
                mIntent.putExtra(KEY_URL,video_url);
                mContext.startActivity(mIntent);
            }
        });
        return convertView;
    }

    /**
     * Matching is a case-insensitive substring test on the title, using the default locale. For
     * example, "bio" keeps "Intro to Biology". An empty query restores every snapshot item.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        oer_doList.clear();
        if (charText.length() == 0) {
            oer_doList.addAll(arraylist);
        } else {
            for (OerBean st : arraylist) {
                if (st.getOerTitle().toLowerCase(Locale.getDefault()).contains(
                        charText)) {
                    oer_doList.add(st);
                }
            }
        }
        notifyDataSetChanged();
    }

    public static class ViewHolder {
        TextView oer_title;
        TextView author_name;
        ImageView oer_image;
    }

}

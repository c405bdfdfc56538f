/*
 * Shows a list of open educational resource videos, each with a thumbnail, title, author and an
 * "add to My Videos" control. getView binds one OerBean per row, cleaning the bracketed, quoted
 * image URL and id strings held by the bean. It checks the id against the comma-separated
 * "oer_ids" preference to choose the row's added or not-added state. Tapping the add control sends
 * the id to the server on a background AsyncTask, or opens the login screen when no user id is
 * stored. Tapping the thumbnail opens OerWebview with the cleaned video link.
 */
package com.valvora.Books.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.valvora.Books.LoginActivity;
import com.valvora.Books.OerWebview;
import com.valvora.Books.R;
import com.valvora.Books.bean.OerBean;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;

import java.util.ArrayList;

import org.json.JSONObject;

public class OER_ListViewAdapter extends BaseAdapter {

    private Context mContext;
    String img, video_url;
    String KEY_URL = "url";
    LayoutInflater inflater;
    private ArrayList<OerBean> oer_doList;
    /**
     * Overwritten with the current row's bean on every getView call and again on every thumbnail
     * tap, so it holds whichever row was touched last.
     */
    private OerBean mBean;
    /**
     * Holds the id of the row most recently bound, after its quotes are stripped.
     */
    public String oer_id = "";
    /**
     * Set to true by AddToVideosMethod when the server reports success, and never reset here.
     */
    boolean stat = false;

    private OerBean mBean1;


    public OER_ListViewAdapter(Context context, ArrayList<OerBean> bean) {
        oer_doList = bean;
        mContext = context;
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
        return 0;
    }

    public static class ViewHolder {
        TextView oer_title;
        TextView author_name;
        TextView Addto_title;
        ImageView oer_image, add_icon;
        LinearLayout add_lay;
    }

    /**
     * Reuses the recycled row's ViewHolder when one exists, so each listener and icon must be set
     * again on every call.
     */
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            LayoutInflater mInflater = (LayoutInflater)
                    mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = mInflater.inflate(R.layout.oer_list_item, null);
            holder.oer_title = (TextView) view.findViewById(R.id.oer_title);
            holder.author_name = (TextView) view.findViewById((R.id.author_name));
            holder.oer_image = (ImageView) view.findViewById(R.id.oer_image);
            holder.Addto_title = (TextView) view.findViewById(R.id.Addto_title);
            holder.add_icon = (ImageView) view.findViewById(R.id.add_icon);
            holder.add_lay = (LinearLayout) view.findViewById(R.id.add_lay);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        mBean = oer_doList.get(position);

        String url = mBean.getImageUrl();
        url = url.replace("[", "").replace("]", "");
        url = url.substring(1);

        Uri oer_img_url = Uri.parse(url.substring(0, url.length() - 1));
        img = oer_img_url.toString();
        holder.oer_title.setText(mBean.getOerTitle());
        holder.author_name.setText(mBean.getOerAuthor());
        String img1 = img.replace("\\", "");
        Picasso.with(mContext)
                .load(img1)
                .placeholder(R.drawable.video_thumbnail)
                .error(R.drawable.video_thumbnail)
                .into(holder.oer_image);

        String preferencevalue = AELUtil.getPreference(mContext, "oer_ids", "");

        oer_id = oer_doList.get(position).getOerId();
        String sequence = oer_id;
        // Takes the text between the first two quotes, for example ["42"] gives 42; an id string
        // without a quote makes test[1] throw.
        String test[] = sequence.split("\"");
        oer_id = test[1];

        // Wrapping both sides in commas makes only whole ids match, so id 4 does not match a
        // stored list "42,7".
        if (("," + preferencevalue + ",").contains("," + oer_id + ",")) {
            holder.add_icon.setImageResource(R.drawable.added);
            holder.Addto_title.setText("Added to My Videos");

        } else {
            holder.add_icon.setImageResource(R.drawable.add);
            holder.Addto_title.setText("Add to MyVideos");
        }

        // A recycled row may still carry an earlier row's listener, so already-added rows get
        // their listener cleared to null.
        if (!("," + preferencevalue + ",").contains("," + oer_id + ",")) {
            holder.add_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A stored UserId below 1, including the default 0, counts as not logged in.
                    int gid = AELUtil.getPreference(mContext, "UserId", 0);
                    if (gid < 1) {
                        Common.store_select = "Profile";
                        Intent loginIntent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(loginIntent);

                    } else {
                        String sequence = (oer_doList.get(position).getOerId());
                        String test[] = sequence.split("\"");
                        String clickedId = test[1];
                        new AddToVideosMethod(clickedId, mContext).execute();
                        // The icon and label switch right away, before the server request
                        // finishes, and do not change back if it fails.
                        holder.add_icon.setImageResource(R.drawable.added);
                        holder.Addto_title.setText("Added to My Videos");

                    }
                }
            });
        } else {
            holder.add_lay.setOnClickListener(null);
        }

        holder.oer_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent OerIntent = new Intent(mContext, OerWebview.class);
                mBean = oer_doList.get(position);
                video_url = oer_doList.get(position).getUrlLink();
                // Removes the [" and "] wrappers from the stored link before passing it to the web
                // view.
                String video_url1 = video_url.replace("[\"", "").replace("\"]", "");
                OerIntent.putExtra(KEY_URL, video_url1);
                OerIntent.putExtra("videoType", "");
                OerIntent.putExtra("video_id", "");
                mContext.startActivity(OerIntent);
            }
        });
        return view;
    }

    /**
     * Sends one id to the server and records whether the response reports success.
     */
    private class AddToVideosMethod extends AsyncTask<String, Void, String> {

        String id, msg_response, status;
        String inst_id = "";

        Context con;

        public AddToVideosMethod(String id, Context con) {
            this.con = con;
            this.id = id;
        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                LektzService service = new LektzService(con);
                inst_id = AELUtil.getPreference(mContext, "InstId", "");
                msg_response = service.addtoVideosList(id, inst_id);

                // parsing response JSON //
                JSONObject objJSON = new JSONObject(msg_response);
                String val = objJSON.getString("output");
                JSONObject val1 = new JSONObject(val);
                JSONObject val2 = val1.getJSONObject("Result");
                status = val2.getString("status");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Comparing from the literal side keeps a null status, left by a failed request, from
            // throwing.
            if ("success".equalsIgnoreCase(status)) {
                stat = true;
            }
        }
    }
}

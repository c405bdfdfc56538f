/*
 * Shows videosfragment_bean rows in a RecyclerView with title, author, image and an add-to-library
 * label plus icon. Tapping the icon or label on an item whose label is "Add to My Videos" switches
 * the row to "Added to My Videos" at once and starts AddToVideosMethod. If the server's status is
 * anything other than "success", that task sets the label back and refreshes. Tapping the image
 * opens OerWebview with the item's link. filter narrows the list by title from a snapshot taken at
 * construction.
 */
package com.valvora.Books.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.valvora.Books.OerWebview;
import com.valvora.Books.R;
import com.valvora.Books.bean.videosfragment_bean;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class VideosFragmentAdapter extends RecyclerView.Adapter<VideosFragmentAdapter.MyViewHolder> {

    private List<videosfragment_bean> videosfragment_beanList;

    private Context context;

    /**
     * Shared by every row and task. They hold the id and raw reply of whichever click or request
     * ran last.
     */
    private String oerid, msg_response;
    /**
     * Copy of the items at construction. filter rebuilds the caller's list from it.
     */
    private ArrayList<videosfragment_bean> arraylist;

    public VideosFragmentAdapter(List<videosfragment_bean> videosfragment_bean1, Context context1){
        this.videosfragment_beanList=videosfragment_bean1;
        this.context=context1;
        this.arraylist = new ArrayList<videosfragment_bean>();
        this.arraylist.addAll(videosfragment_beanList);

    }

    public class MyViewHolder extends RecyclerView.ViewHolder{

        public TextView title,author,Addto_title;
        public ImageView image,addto_icon;

        public MyViewHolder(View view){
            super(view);

            title=(TextView)view.findViewById(R.id.title);
            author=(TextView)view.findViewById(R.id.author);
            image=(ImageView) view.findViewById(R.id.image);
            addto_icon=(ImageView) view.findViewById(R.id.addto_icon);
            Addto_title=(TextView)view.findViewById(R.id.Addto_title);
        }
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.videofragment_singleitem,parent,false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final videosfragment_bean videos=videosfragment_beanList.get(position);
        holder.title.setText(videos.getTitle());
        holder.author.setText(videos.getAuthor());
        holder.Addto_title.setText(videos.getAddtolib_title());
        // The label text alone decides the row's state. Only the exact text "Added to My Videos"
        // gives the added icon and a disabled icon; any other text gives the add icon and an
        // enabled one.
        if(videos.getAddtolib_title().equals("Added to My Videos")){
            holder.addto_icon.setImageResource(R.drawable.added);
        }else{
            holder.addto_icon.setImageResource(R.drawable.add);
        }
        if(videos.getAddtolib_title().equals("Added to My Videos")){
            holder.addto_icon.setEnabled(false);
        }else{
            holder.addto_icon.setEnabled(true);
        }

        holder.addto_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the exact text "Add to My Videos" starts a request, so taps on an
                // already-added row send nothing. The view and the bean are updated before the
                // request, so the row shows as added immediately, and the task reverts the bean if
                // the request fails.
                if(videos.getAddtolib_title().equals("Add to My Videos")) {
                    holder.addto_icon.setImageResource(R.drawable.added);
                    holder.Addto_title.setText("Added to My Videos");
                    oerid = videos.getId();
                    videos.setAddtolib_title("Added to My Videos");
                    new AddToVideosMethod(videos).execute(videos.getId());
                }
            }
        });

        // The label runs the same steps as the icon, so either one adds the item.
        holder.Addto_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(videos.getAddtolib_title().equals("Add to My Videos")){
                    holder.addto_icon.setImageResource(R.drawable.added);
                    holder.Addto_title.setText("Added to My Videos");
                    oerid=videos.getId();
                    videos.setAddtolib_title("Added to My Videos");
                    new AddToVideosMethod(videos).execute(videos.getId());
                }
            }
        });

        // No placeholder or error image is set, so the image view shows nothing of its own while
        // loading or after a failed load.
        Picasso.with(context).load(videos.getImage()).into(holder.image);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(context,OerWebview.class);
                i.putExtra("url",videos.getUrl_link());
                context.startActivity(i);
            }
        });

    }

    @Override
    public int getItemCount() {
        return videosfragment_beanList.size();
    }



    /**
     * Case-insensitive substring match on the title in the default locale. An empty query restores
     * all snapshot items. For example, "chem" keeps "Organic Chemistry".
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        videosfragment_beanList.clear();
        if (charText.length() == 0) {
            videosfragment_beanList.addAll(arraylist);
        } else {
            for (videosfragment_bean wp : arraylist) {
                if (wp.getTitle().toLowerCase(Locale.getDefault())
                        .contains(charText)) {
                    videosfragment_beanList.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }

    //AsyncTask for adding to videos library

    public class AddToVideosMethod extends AsyncTask<String, Void, String> {

        /**
         * Taken from the first execute argument, which the click handlers pass as the item id.
         */
        private String itemId;
        /**
         * Kept so onPostExecute can set this item's label back to "Add to My Videos".
         */
        private final videosfragment_bean bean;

        AddToVideosMethod(videosfragment_bean bean) {
            this.bean = bean;
        }

        @Override
        protected String doInBackground(String... params) {


            itemId = params[0];
            try {
                // The institution id is read from preferences, with "" when none is stored.
                String instId = AELUtil.getPreference(context,
                        "InstId", "");

                LektzService libUservice = new LektzService(context);
                msg_response = libUservice.addtoVideosList(itemId, instId);
                // getString returns the nested "output" value as text, which is parsed again to
                // reach Result.status.
                JSONObject jobj = new JSONObject(msg_response);
                String output = jobj.getString("output");
                JSONObject joutObj = new JSONObject(output);
                JSONObject jResult = joutObj.getJSONObject("Result");
                String status = jResult.getString("status");

                Log.d("Resultid", status.toString());
                return status;

            } catch (Exception e) {

            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // equalsIgnoreCase is false for null, so a failed request counts as failure and is
            // reverted. A status of "SUCCESS" in any case counts as success and keeps the added
            // state.
            if (!"success".equalsIgnoreCase(result)) {
                bean.setAddtolib_title("Add to My Videos");
                // Rebinding shows the reverted label with the add icon enabled again, so the user
                // can retry.
                notifyDataSetChanged();
            }
        }

    }
}

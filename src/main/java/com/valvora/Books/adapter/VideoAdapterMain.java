/*
 * Shows a list of video cards, each with a thumbnail, title and author, and lets the user play a
 * video or add it to My Videos. A tap first checks the stored UserId. With no user, it opens
 * LoginActivity. With a user, a video already in the library opens YouTubeActivity, and one not in
 * the library gets a yes/no prompt from alertDialog. On Yes, an AddMyVideos task calls the service
 * off the main thread. On a successful reply, it swaps the add label for the added layout, marks
 * the list item as in the library and refreshes the list, so later taps play the video.
 */
package com.valvora.Books.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.valvora.Books.LoginActivity;
import com.valvora.Books.R;
import com.valvora.Books.activities.YouTubeActivity;
import com.valvora.Books.bean.VideosPojo;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.Common_Preference;
import com.valvora.Books.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoAdapterMain extends RecyclerView.Adapter<VideoAdapterMain.ViewHolder> {
    Context context;
    /**
     * This is the caller's list itself, assigned in the constructor. The item count and each bound
     * row come from it, and AddMyVideos writes the library status back into its items.
     */
    List<VideosPojo> videosList = new ArrayList<>();
    /**
     * Filled once in the constructor with the items present at that moment.
     */
    ArrayList<VideosPojo> searchVList = new ArrayList<VideosPojo>();
    /**
     * Picks the mode in onBindViewHolder. "2" shows either the add label or the added layout,
     * depending on library status, and "1" hides both. Any other value leaves their visibility as
     * the layout or an earlier bind left it.
     */
    String choice = "";
    OnItemClickListener mItemClickListener;
    /**
     * Intent extra key under which the YouTube URL is passed to YouTubeActivity.
     */
    String KEY_URL = "url";
    String TAG = getClass().getName();

    public VideoAdapterMain(Context context, List<VideosPojo> videosPojoList,
                            String choice) {
        this.context = context;
        this.videosList = videosPojoList;
        this.choice = choice;
        this.searchVList.addAll(videosList);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View v = LayoutInflater.from(viewGroup.getContext()).inflate
                (R.layout.content_video_item1, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        VideosPojo videosPojo = videosList.get(position);

        final String getId = videosPojo.getId();
        final String videoURL = videosPojo.getYoutubeUrl();
        final String trim = videosPojo.getDescription().trim();
        // The library flag drives every branch below: the add/added markers, whether a card tap
        // plays or prompts, and whether the play label does anything.
        final Boolean status = videosPojo.getLibraryStatus();

        holder.titleTxt.setText(videosPojo.getTitle());
        holder.authorTxt.setText(videosPojo.getAuthor());

        final String imagePath = videosPojo.getImagePath();
        // The book_loading drawable is shown both while the image loads and if the load fails.
        Picasso.with(context).load(imagePath)
                .placeholder(R.drawable.book_loading)
                .error(R.drawable.book_loading)
                .into(holder.thumbImg);

        // Both markers are set on each branch because holders are recycled. Without this, a row
        // could keep the previous item's markers.
        if (choice.equals("2")) {
            if (status) {
                holder.addedLinear.setVisibility(View.VISIBLE);
                holder.addVideoTxt.setVisibility(View.GONE);
            } else {
                holder.addedLinear.setVisibility(View.GONE);
                holder.addVideoTxt.setVisibility(View.VISIBLE);

                holder.videoCardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.i(TAG, "IM-IN A==>>");
                        // A UserId below 1, including the default 0 when nothing is stored, means
                        // no user. Common.store_select is set to "Profile" before LoginActivity is
                        // opened.
                        int uid = AELUtil.getPreference(context, "UserId", 0);
                        if (uid < 1) {
                            Common.store_select = "Profile";
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                        } else {
                            alertDialog(getId, holder.addVideoTxt, holder.addedLinear, position);
                        }
                    }
                });

            }
        } else if (choice.equals("1")) {
            holder.addVideoTxt.setVisibility(View.GONE);
            holder.addedLinear.setVisibility(View.GONE);
        }

        // Set for every row, whatever the choice. With a user present, an item already in the
        // library plays, and any other item opens the add confirmation.
        holder.videoCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e(TAG, "IM-IN C==>>");
                int uid = AELUtil.getPreference(context, "UserId", 0);

                if (uid < 1) {
                    Common.store_select = "Profile";
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                } else {
                    if (status) {
                        Intent i = new Intent(context, YouTubeActivity.class);
                        i.putExtra(KEY_URL, videoURL);
                        context.startActivity(i);
                    } else {
                        alertDialog(getId, holder.addVideoTxt, holder.addedLinear, position);

                    }
                }
            }
        });

        // Plays only when the item is already in the library. Otherwise the tap does nothing.
        holder.playTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e(TAG, "IM-IN d==>>");
                if (status) {
                    Intent i = new Intent(context, YouTubeActivity.class);
                    i.putExtra(KEY_URL, videoURL);
                    context.startActivity(i);
                }
            }
        });

        // Same login check as a card tap, but it always leads to the add confirmation, never to
        // playback.
        holder.addVideoTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int uid = AELUtil.getPreference(context, "UserId", 0);
                if (uid < 1) {
                    Common.store_select = "Profile";
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                } else {
                    alertDialog(getId, holder.addVideoTxt, holder.addedLinear, position);
                }
            }
        });
    }

    /**
     * Builds a Yes/No prompt. Yes creates a new AddMyVideos for this row's views and position,
     * because an AsyncTask instance can only be executed once. No just closes the prompt.
     */
    public void alertDialog(final String getId, final TextView addVideoBtn,
                            final LinearLayout addedLinear, final int position) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Do you want add this video to My Videos?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AddMyVideos addMyVideos = new AddMyVideos(getId, addVideoBtn, addedLinear);
                // Position is set after construction because the constructor does not take it. If
                // it were left at -1, onPostExecute would skip updating the list item.
                addMyVideos.position = position;
                addMyVideos.execute();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public int getItemCount() {
        return videosList.size();
    }

    /**
     * Looks up the item views once per inflated content_video_item1 layout, so binding reuses
     * them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbImg, playIconImg;
        TextView playTxt, titleTxt, authorTxt, addVideoTxt;
        LinearLayout addedLinear;
        CardView videoCardView;

        public ViewHolder(View itemView) {
            super(itemView);
            thumbImg = (ImageView) itemView.findViewById(R.id.thumb_img);
            playTxt = (TextView) itemView.findViewById(R.id.play_txt);

            titleTxt = (TextView) itemView.findViewById(R.id.title_txt);
            authorTxt = (TextView) itemView.findViewById(R.id.author_txt);
            addVideoTxt = (TextView) itemView.findViewById(R.id.addvideo_txt);
            videoCardView = (CardView) itemView.findViewById(R.id.video_cardview);
            addedLinear = (LinearLayout) itemView.findViewById(R.id.added_linear);
        }
    }

    /* add videos to library async task */
    public class AddMyVideos extends AsyncTask<Void, Void, String> {

        /**
         * Created with the adapter's context when the task is built. It is shown in onPreExecute
         * and dismissed at the end of onPostExecute on every path, including empty or unparsable
         * replies.
         */
        ProgressDialog dialog = new ProgressDialog(context);
        String videoId = "";
        TextView button;
        LinearLayout linearLayout;
        /**
         * -1 means no row. onPostExecute only touches videosList when this is within 0 to size-1.
         */
        int position = -1;

        public AddMyVideos(String videoId, TextView button, LinearLayout linearLayout) {

            this.videoId = videoId;
            this.button = button;
            this.linearLayout = linearLayout;
        }

        @Override
        protected void onPreExecute() {
            dialog.setMessage("Please wait...");
            dialog.setIndeterminate(true);
            dialog.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            String uId = Common_Preference.getuserid(context);
            try {
                LektzService lektzService = new LektzService(context);
                String res = lektzService.callAddVideoApi(uId, videoId);
                if (res != null) {
                    return res;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // An empty reply skips parsing entirely. The progress dialog is still dismissed below.
            if (!s.isEmpty()) {
                try {
                    // Expects {"output":{"Result":{"ErrorMessage":...}}}. Success is recognised
                    // only by the word "successfully" inside ErrorMessage, and the message is
                    // toasted either way.
                    JSONObject jsonObject = new JSONObject(s);
                    JSONObject output = jsonObject.getJSONObject("output");
                    JSONObject result = output.getJSONObject("Result");
                    String errorMessage = result.getString("ErrorMessage");
                    if (errorMessage.contains("successfully")) {
                        Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                        button.setVisibility(View.GONE);
                        linearLayout.setVisibility(View.VISIBLE);
                        // The bounds check protects against a position that no longer fits the
                        // list. Setting the flag and then calling notifyDataSetChanged rebinds
                        // every row, so this item shows as added and plays on its next tap.
                        if (position >= 0 && position < videosList.size()) {
                            videosList.get(position).setLibraryStatus(true);
                            notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A reply that does not have the expected shape produces no toast and leaves
                    // the item unchanged, but the dialog is still dismissed.
                    e.printStackTrace();
                }
            }
            dialog.dismiss();
        }
    }


    /**
     * Callback type stored by setOnItemClickListener; it receives a flag and a message string.
     */
    public interface OnItemClickListener {
        void onItemClick(Boolean aBoolean, String success);
    }
}

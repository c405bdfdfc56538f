/*
 * Shows videos as cards and lets a logged-in user play a video already in their library, or add
 * one after confirming. onBindViewHolder fills each card and sets the add button and added marker
 * from the choice string and the item's library status. It then attaches click handlers that first
 * check the stored UserId. Confirming runs AddMyVideos, which calls the add-video service off the
 * main thread and, on a success message, marks the item as in the library and redraws. filter
 * narrows the shown list by title, starting each time from a copy taken at construction.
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
import java.util.Locale;

import org.json.JSONObject;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> implements View.OnClickListener {

    Context context;
    /**
     * This is the list that is displayed. The constructor points it at the caller's list object
     * itself, so filter clears and refills that same object.
     */
    List<VideosPojo> videosList = new ArrayList<>();
    /**
     * Holds all videos, copied once in the constructor. filter always rebuilds from this copy, so
     * clearing the search restores the full set.
     */
    ArrayList<VideosPojo> arraylist = new ArrayList<VideosPojo>();
    VideoAdapter.OnItemClickListener mItemClickListener;
    /**
     * "2" shows the add button or the added marker depending on library status, and "1" hides
     * both. Any other value leaves both views as they are.
     */
    String choice = "";

    /**
     * This is the extra key under which YouTubeActivity receives the video URL.
     */
    String KEY_URL = "url";

    String TAG = getClass().getName();

    public VideoAdapter(Context context, List<VideosPojo> videoList, String choice) {
        this.context = context;
        this.videosList = videoList;
        this.choice = choice;
        this.arraylist.addAll(videoList);
    }

    public void setOnItemClickListener(VideoAdapter.OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(Boolean status,String url);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout videoHeadLinear;
        CardView cardView;
        TextView titleTxt, detailTxt, publisherTxt, playTxt, addVideoBtn;
        ImageView videoImg, playIconImg;
        LinearLayout addedLinear;

        public ViewHolder(View itemView) {
            super(itemView);

            videoHeadLinear = itemView.findViewById(R.id.video_head_linear);
            cardView = itemView.findViewById(R.id.card_view);
            titleTxt = itemView.findViewById(R.id.title_txt);
            detailTxt = itemView.findViewById(R.id.detail_txt);
            publisherTxt = itemView.findViewById(R.id.publisher_txt);
            playTxt = itemView.findViewById(R.id.play_txt);
            addVideoBtn = itemView.findViewById(R.id.addvideo_btn);
            videoImg = itemView.findViewById(R.id.video_img);
            playIconImg = itemView.findViewById(R.id.playicon_img);
            addedLinear = itemView.findViewById(R.id.added_linear);

        }
    }

    @Override
    public VideoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.content_video_item, parent, false);

        return new VideoAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final VideosPojo videosPojo = videosList.get(position);

        final String getId = videosPojo.getId();
        final String videoURL = videosPojo.getYoutubeUrl();
        final String getdate = videosPojo.getDescription();
        // The description is trimmed before it is shown in the detail view.
        final String getstatus = getdate.trim();
        // The handlers below capture this value at bind time. After a video is added, a rebind is
        // needed before they take the new status.
        final Boolean status = videosPojo.getLibraryStatus();

        Log.e(TAG, "getstatus==>> " + status);

        holder.titleTxt.setText(videosPojo.getTitle());
        holder.publisherTxt.setText(videosPojo.getAuthor());
        holder.detailTxt.setText(getstatus);

        String getimgURL = videosPojo.getImagePath();

        // book_loading is shown while the image loads and also when loading fails.
        Picasso.with(context).load(getimgURL).placeholder(R.drawable.book_loading)
                .error(R.drawable.book_loading)
                .into(holder.videoImg);

        if (choice.equals("2")) {

            // A video already in the library shows the added marker in place of the add button.
            if (status) {
                holder.addedLinear.setVisibility(View.VISIBLE);
                holder.addVideoBtn.setVisibility(View.GONE);
            } else {

                holder.addedLinear.setVisibility(View.GONE);
                holder.addVideoBtn.setVisibility(View.VISIBLE);

                holder.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e(TAG, "IM-IN A==>>");
                        if (AELUtil.getPreference(context, "UserId", 0) < 1) {
                            Common.store_select = "Profile";
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                        } else {
                            alertDialog(getId, holder.addVideoBtn, holder.addedLinear, position);
                        }
                    }
                });
            }

        } else if (choice.equals("1")) {
            holder.addVideoBtn.setVisibility(View.GONE);
            holder.addedLinear.setVisibility(View.GONE);
        }

        // This listener is set for every choice value. It first sends a user with a stored UserId
        // below 1 to LoginActivity, setting Common.store_select to "Profile".
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.e(TAG, "IM-IN B==>>");
                if (AELUtil.getPreference(context, "UserId", 0) < 1) {
                    Common.store_select = "Profile";
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                } else {

                    // A video already in the library plays in YouTubeActivity. Otherwise the user
                    // is asked whether to add it.
                    if (status) {
                        Intent myintent = new Intent(context, YouTubeActivity.class);
                        myintent.putExtra(KEY_URL, videoURL);
                        context.startActivity(myintent);
                    } else {
                        alertDialog(getId, holder.addVideoBtn, holder.addedLinear, position);
                    }

                }

            }
        });

        holder.playTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e(TAG, "IM-IN C==>>");

                // Play works only for videos in the library and has no login check of its own.
                if (status) {
                    Intent myintent = new Intent(context, YouTubeActivity.class);
                    myintent.putExtra(KEY_URL, videoURL);
                    context.startActivity(myintent);
                }

            }
        });

        // Adding requires a login, checked the same way as the card tap.
        holder.addVideoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.e(TAG, "IM-IN D==>>");

                if (AELUtil.getPreference(context, "UserId", 0) < 1) {
                    Common.store_select = "Profile";
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                } else {
                    alertDialog(getId, holder.addVideoBtn, holder.addedLinear, position);
                }

            }
        });

    }

    /**
     * The confirmation dialog starts the add only when the user presses Yes. No simply closes it.
     */
    public void alertDialog(final String getId, final TextView addVideoBtn, final LinearLayout addedLinear, final int pos) {

        final AlertDialog.Builder alertDialog1 = new AlertDialog.Builder(context);
        alertDialog1.setMessage("Do you want add this video to My Videos?");

        alertDialog1.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                AddMyVideos addMyVideos = new AddMyVideos(getId, addVideoBtn, addedLinear);
                // The item is handed to the task so it can mark it as in the library after
                // success. The task reads the item by its position when Yes is pressed.
                addMyVideos.videosPojo = videosList.get(pos);
                addMyVideos.execute();
                dialog.dismiss();
            }
        });
        alertDialog1.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = alertDialog1.create();
        alertDialog.show();
    }

    /**
     * Adds one video to the user's library. The progress dialog is shown before the work and
     * closed after it, whatever the result.
     */
    public class AddMyVideos extends AsyncTask<Void, Void, String> {

        /**
         * Created together with the task, so each add shows its own progress dialog.
         */
        ProgressDialog dialog = new ProgressDialog(context);
        String videoId = "";
        TextView button;
        LinearLayout linearLayout;
        VideosPojo videosPojo;

        public AddMyVideos(String id, TextView button, LinearLayout linearLayout) {
            this.videoId = id;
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
        protected String doInBackground(Void... arg0) {

            // The service call runs on the background thread and receives the stored user id and
            // the video id.
            String user_id = Common_Preference.getuserid(context);
            String res = "";
            try {
                LektzService heap = new LektzService(context);
                res = heap.callAddVideoApi(user_id, videoId);
                if (res != null) {
                    return res;
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            // Both a null reply and an exception give "", which onPostExecute treats as no result
            // and skips.
            return "";
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

            // The reply is expected as JSON with the message at output.Result.ErrorMessage.
            // Success is detected by the word "successfully" in that message.
            if (!response.isEmpty()) {
                String infoMsg = "";
                try {
                    JSONObject object = new JSONObject(response);
                    JSONObject jsonObject = object.getJSONObject("output");
                    JSONObject object1 = jsonObject.getJSONObject("Result");
                    infoMsg = object1.getString("ErrorMessage");

                    // On success the visible card is switched right away. The item's status is
                    // also set, so later binds and the captured handlers see it as in the library.
                    if (infoMsg.contains("successfully")) {
                        Toast.makeText(context, infoMsg, Toast.LENGTH_SHORT).show();
                        button.setVisibility(View.GONE);
                        linearLayout.setVisibility(View.VISIBLE);
                        if (videosPojo != null) {
                            videosPojo.setLibraryStatus(true);
                            // This rebind is what replaces the handlers that still hold the old
                            // status value.
                            notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(context, infoMsg, Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            dialog.dismiss();
        }
    }

    // Filters the list by video title
    public void filter(String charText) {
        // Both the query and each title are lowercased with the default locale, so matching
        // ignores case. For example, "java" matches "Learn Java".
        charText = charText.toLowerCase(Locale.getDefault());
        videosList.clear();
        // An empty query restores every video from the full copy.
        if (charText.length() == 0) {
            videosList.addAll(arraylist);
        } else {
            for (int i = 0; i < arraylist.size(); i++) {

                VideosPojo vp = arraylist.get(i);
                if (vp.getTitle().toLowerCase(Locale.getDefault()).contains(charText)) {
                    videosList.add(vp);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return videosList.size();
    }

    @Override
    public void onClick(View view) {

    }
}

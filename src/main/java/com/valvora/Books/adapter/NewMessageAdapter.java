/*
 * Shows a list of messages as expandable cards in a RecyclerView, each with sender, date, short
 * and full text, avatar and an optional attachment link. Per-position expansion flags live in
 * expandState: the constructor seeds them, bind reads them, and the expand listeners write them
 * back. onCreateViewHolder stores the context and download folder that later binds, randomColor
 * and the attachment click all use, so it must run before them. Tapping an attachment opens a
 * downloaded copy through a FileProvider URI with a MIME type guessed from the file name;
 * otherwise the activity is asked to fetch it.
 */
package com.valvora.Books.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.github.aakira.expandablelayout.ExpandableLayoutListenerAdapter;
import com.github.aakira.expandablelayout.Utils;
import com.squareup.picasso.Picasso;
import com.valvora.Books.MessageActivity;
import com.valvora.Books.R;
import com.valvora.Books.bean.NewMessageBean;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Log;
import com.valvora.Books.util.MiscellInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class NewMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements MiscellInterface {

    List<NewMessageBean> items;
    private RecyclerView recyclerView;
    private MessageActivity messageActivity;
    private String path;
    Context context;
    private Intent intent;
    private Uri uri;
    /**
     * Maps adapter position to expanded state; SparseBooleanArray.get returns false for a position
     * never stored.
     */
    SparseBooleanArray expandState = new SparseBooleanArray();


    public NewMessageAdapter(List<NewMessageBean> items, MessageActivity messageActivity  , RecyclerView recyclerView1){
        this.items = items;
        this.recyclerView = recyclerView1;
        this.messageActivity = messageActivity;


        // Only the first message starts expanded
        for (int i = 0; i < items.size(); i++) {
            if(i == 0){
                // Positions are visited in ascending order, which is the order append expects for
                // its fast path.
                expandState.append(i, true);
            }else{
                expandState.append(i, false);
            }

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Kept in fields because onBindViewHolder, randomColor and the attachment click read
        // context and path, which are only set once a holder has been created.
        context = viewGroup.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.layout_with_child_message, viewGroup, false);
        path = AELUtil.getStoragePathMsgAttachmntsDownloads(context);
        MyViewHolderWithChildMessage vh = new MyViewHolderWithChildMessage(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, final int position) {
        final MyViewHolderWithChildMessage holder = (MyViewHolderWithChildMessage) viewholder;
        final NewMessageBean item = items.get(position);
        // Holders are marked non-recyclable, so each row keeps its own views and listeners instead
        // of being rebound for another position.
        holder.setIsRecyclable(false);
        holder.mMessages.setText(item.getmSenderName());
        holder.textViewDescWithDots.setVisibility(View.VISIBLE);

        holder.tvDateCreated.setText(items.get(position).getmAdded_on());
        holder.expandableLayout.setInRecyclerView(true);
        // Restores the stored state, so a row collapsed or expanded earlier appears that way again
        // after rebinding.
        holder.expandableLayout.setExpanded(expandState.get(position));
        if (position == 0) {
            // The first row starts expanded, so its truncated preview is hidden and only the full
            // text shows.
            holder.textViewDescWithDots.setVisibility(View.GONE);
        }

        // Each open or close records the new state for this position and swaps between the
        // truncated and full text, while the arrow turns to 90 degrees when open and back to 0
        // when closed.
        holder.expandableLayout.setListener(new ExpandableLayoutListenerAdapter() {
            @Override
            public void onPreOpen() {
                Rotate(holder.button, 0f, 90f).start();
                expandState.put(position, true);
                holder.textViewDescWithDots.setVisibility(View.GONE);
            }

            @Override
            public void onPreClose() {
               Rotate(holder.button, 90f, 0f).start();
                expandState.put(position, false);
                holder.textViewDescWithDots.setVisibility(View.VISIBLE);
            }
        });

        // Sets the arrow's angle directly, without animation, so a freshly bound row matches its
        // saved state.
        holder.button.setRotation(expandState.get(position) ? 90f : 0f);
        // The sender name, the preview and the full text all toggle the same layout, so tapping
        // anywhere on the text opens or closes the card.
        holder.mMessages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.expandableLayout.toggle();
            }
        });
        holder.textViewDescWithDots.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.expandableLayout.toggle();
            }
        });
        holder.textviewFullDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.expandableLayout.toggle();
            }
        });
        holder.textViewDescWithDots.setText(item.getmPush_msg());
        // The attachment label and icon show only when the attachment value is neither "empty" nor
        // an empty string.
        if (item.getAttachment().equals("empty") ||
                item.getAttachment().equals("")
                || item.getAttachment().equals(null)){
            holder.tvAttachment.setVisibility(View.GONE);
            holder.imgAttachment.setVisibility(View.GONE);
        }else {
            holder.tvAttachment.setVisibility(View.VISIBLE);
            holder.imgAttachment.setVisibility(View.VISIBLE);
        }
        holder.textviewFullDesc.setText(item.getmPush_msg());



        // With an image URL, Picasso loads it and falls back to the default user drawable while
        // loading or on error; without one, a letter avatar replaces the image.
        if (!item.getsenderimage().equalsIgnoreCase("")) {
            Picasso.with(context)
                    .load(item.getsenderimage())
                    .placeholder(R.drawable.recipient_user)
                    .error(R.drawable.recipient_user)
                    .into(holder.profile_image);
        } else {
            holder.profile_image.setVisibility(View.GONE);
            holder.cont_img.setVisibility(View.VISIBLE);
            // The avatar is the sender's first character in upper case, white text and stroke on a
            // fill chosen by randomColor, so the fill can change on every bind.
            holder.cont_img.setText(item.getmSenderName().substring(0, 1).toUpperCase());
            holder.cont_img.setStrokeWidth(1);
            holder.cont_img.setTextColor(Color.parseColor("#FFFFFF"));
            holder.cont_img.setStrokeColor("#FFFFFF");
            holder.cont_img.setSolidColor(randomColor());
        }


        holder.tvAttachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // path and the file name are joined with no separator, so path must already end
                // with one for the file to be found.
                File file = new File(path+item.getFileName());
                if (file.exists()){
                    Log.d("fileexists", file+"");
                    intent = new Intent();
                    intent.setAction(android.content.Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The URI authority is the package name plus ".fileprovider", and the
                    // read-grant flag lets the viewer app open the file through it.
                    uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
                    Log.d("thruri", "" + String.valueOf(uri));

                    // Sets the intent's data and MIME type from the uri just built; it must come
                    // after uri is assigned and before startActivity.
                    PickSpecificUri(item.getFileName());
                    context.startActivity(intent);
                }else {
                    // With no local copy, the attachment value and file name go to the activity's
                    // withparam instead of opening anything.
                    messageActivity.withparam(item.getAttachment(), item.getFileName());
                    Log.d("filedoesntexist", "");
                }

            }
        });

        Log.d("filedoesntexist", "");

    }

    /**
     * Picks one entry at random from the androidcolors integer array; context must already be set
     * by onCreateViewHolder.
     */
    public int randomColor() {
        int[] getmColors = context.getResources().getIntArray(R.array.androidcolors);
        int randomAndroidColor = getmColors[new Random().nextInt(getmColors.length)];
        return randomAndroidColor;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Swaps the backing list without any notify call, so the list on screen changes only on the
     * next notify or rebind.
     */
    public void setItems(List<NewMessageBean> items) {
        this.items = items;
    }

    /**
     * Copies the given models into a new list, so later changes to the caller's list do not reach
     * the adapter, then redraws all rows.
     */
    public void setFilter(List<NewMessageBean> countryModels) {
        items = new ArrayList<>();
        items.addAll(countryModels);
        notifyDataSetChanged();
        recyclerView.removeAllViews();
        recyclerView.invalidate();
    }

    @Override
    public void AdapterMethod(boolean isTrue, int position) {
        // Rebinds just the given row; isTrue is not read.
        notifyItemChanged(position);
    }

    private void PickSpecificUri(String fileName) {
        if (fileName.toString().contains(".doc") || fileName.toString().contains(".docx")) {
            // Word document
            intent.setDataAndType(uri, "application/msword");
        } else if (fileName.toString().contains(".pdf")) {
            // PDF file
            intent.setDataAndType(uri, "application/pdf");
        } else if (fileName.toString().contains(".ppt") || fileName.toString().contains(".pptx")) {
            // Powerpoint file
            intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
        } else if (fileName.toString().contains(".xls") || fileName.toString().contains(".xlsx")) {
            // Excel file
            intent.setDataAndType(uri, "application/vnd.ms-excel");
        } else if (fileName.toString().contains(".zip") || fileName.toString().contains(".rar")) {
            // Archive file
            intent.setDataAndType(uri, fileName.toString().contains(".rar") ? "application/x-rar-compressed" : "application/zip");
        } else if (fileName.toString().contains(".rtf")) {
            // RTF file
            intent.setDataAndType(uri, "application/rtf");
        } else if (fileName.toString().contains(".wav") || fileName.toString().contains(".mp3")) {
            // WAV audio file
            intent.setDataAndType(uri, "audio/x-wav");
        } else if (fileName.toString().contains(".gif")) {
            // GIF file
            intent.setDataAndType(uri, "image/gif");
        } else if (fileName.toString().contains(".jpg") || fileName.toString().contains(".jpeg") || fileName.toString().contains(".png")) {
            // Image file
            intent.setDataAndType(uri, "image/jpeg");
        } else if (fileName.toString().contains(".txt")) {
            // Text file
            intent.setDataAndType(uri, "text/plain");
        } else if (fileName.toString().contains(".3gp") || fileName.toString().contains(".mpg") ||
                fileName.toString().contains(".mpeg") || fileName.toString().contains(".mpe") || fileName.toString().contains(".mp4") || fileName.toString().contains(".avi")) {
            // Video files
            intent.setDataAndType(uri, "video/*");
        } else {
            intent.setDataAndType(uri, "*/*");
        }
    }
    /**
     * Returns an unstarted 300 ms linear rotation of the arrow view; callers start it.
     */
    private ObjectAnimator Rotate(RelativeLayout button, float from, float to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(button, "rotation", from, to);
        animator.setDuration(300);
        animator.setInterpolator(Utils.createInterpolator(Utils.LINEAR_INTERPOLATOR));
        return animator;
    }
}

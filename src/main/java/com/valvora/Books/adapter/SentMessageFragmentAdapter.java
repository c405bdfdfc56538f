/*
 * Shows sent messages as expandable rows in a RecyclerView, each with sender name, date, preview
 * text, full text, an avatar and an optional attachment link. Each row's open or closed state
 * lives in expandState, keyed by adapter position, so a row rebuilt later opens the same way and
 * its arrow keeps the same angle. onCreateViewHolder stores the context and download folder that
 * binding and clicks use later, so it must run before any bind. A click on an attachment either
 * opens a local file through the intent and uri fields, which PickSpecificUri then types, or
 * passes the request to the owning fragment.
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
import com.valvora.Books.R;
import com.valvora.Books.bean.SentMessageFragmentBean;
import com.valvora.Books.fragment.SentMessageFragment;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Log;
import com.valvora.Books.util.MiscellInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SentMessageFragmentAdapter extends RecyclerView.Adapter <RecyclerView.ViewHolder>implements MiscellInterface {

    Context context;
    private RecyclerView recyclerView;
    private  Intent intent;
    private Uri uri;
    private String path;
    /**
     * Maps a position to whether its row is open. Positions never added read as false from get, so
     * they start closed.
     */
    SparseBooleanArray expandState = new SparseBooleanArray();
    private SentMessageFragment sentMessageFragment;

    /**
     * The list is not copied, so the adapter and the caller share it. Only positions present at
     * construction get an explicit entry: with three items, position 0 is true and 1 and 2 are
     * false.
     */
    public SentMessageFragmentAdapter(List<SentMessageFragmentBean> data, final SentMessageFragment context, RecyclerView recyclerView) {
        items = data;
        this.recyclerView = recyclerView;
        this.sentMessageFragment = context;

        // Only the first message starts expanded
        for (int i = 0; i < items.size(); i++) {
                if (i == 0) {
                    expandState.append(i, true);
                } else
                    expandState.append(i, false);

            }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept in a field because randomColor, Picasso and the attachment click all use it after
        // this method returns.
        context = parent.getContext();

        View v = LayoutInflater.from(context).inflate(R.layout.layout_with_child_message, parent, false);
        // Computed each time a holder is made. The attachment click joins this folder with the
        // file name, so it must be set before any click.
        path = AELUtil.getStoragePathMsgAttachmntsDownloads(context);
        RecyclerView.ViewHolder vh = new MyViewHolderWithChildSentMsg(v);
        return vh;

    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int pos) {
        final MyViewHolderWithChildSentMsg myViewHolder = (MyViewHolderWithChildSentMsg) holder;
        final SentMessageFragmentBean inboxFragmentBeanData = items.get(pos);
        // Stops this holder from being reused for other positions, so the listeners and visibility
        // set below stay tied to one position.
        myViewHolder.setIsRecyclable(false);
        myViewHolder.mMessages.setText(inboxFragmentBeanData.getFname());
        myViewHolder.textViewDescWithDots.setVisibility(View.VISIBLE);
        myViewHolder.tvDateCreated.setText(items.get(pos).getAdded_on());


        myViewHolder.expandableLayout.setInRecyclerView(true);

        // Restores the saved state for this position, so a rebuilt row opens or closes as it was.
        myViewHolder.expandableLayout.setExpanded(expandState.get(pos));
        myViewHolder.expandableLayout.setListener(new ExpandableLayoutListenerAdapter() {
            @Override
            public void onPreOpen() {
                createRotateAnimator(myViewHolder.button, 0f, 90f).start();
                // Records the change under the position captured at bind time, so the state
                // outlives this view.
                expandState.put(pos, true);
                myViewHolder.textViewDescWithDots.setVisibility(View.GONE);

            }

            @Override
            public void onPreClose() {
                createRotateAnimator(myViewHolder.button, 90f, 0f).start();
                expandState.put(pos, false);
                myViewHolder.textViewDescWithDots.setVisibility(View.VISIBLE);


            }
        });
        // Sets the arrow angle directly, without animation, to match the restored state. 90
        // degrees means open and 0 means closed, the same values the listeners animate between.
        myViewHolder.button.setRotation(expandState.get(pos) ? 90f : 0f);

        // The name, preview and full text all toggle the same layout, so a tap anywhere on the
        // text opens or closes the row.
        myViewHolder.mMessages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myViewHolder.expandableLayout.toggle();
            }
        });

        myViewHolder.textViewDescWithDots.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myViewHolder.expandableLayout.toggle();
            }
        });

        myViewHolder.textviewFullDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myViewHolder.expandableLayout.toggle();
            }
        });


        myViewHolder.textViewDescWithDots.setText(inboxFragmentBeanData.getPush_msg());

        // The attachment link shows only when the attachment field holds a value other than the
        // marker "empty" or an empty string.
        if (inboxFragmentBeanData.getAttachment().equals("empty")||inboxFragmentBeanData.getAttachment().equals("")||
                inboxFragmentBeanData.getAttachment().equals(null)){
            myViewHolder.tvAttachment.setVisibility(View.GONE);
            myViewHolder.imgAttachment.setVisibility(View.GONE);
        }else{
            myViewHolder.tvAttachment.setVisibility(View.VISIBLE);
            myViewHolder.imgAttachment.setVisibility(View.VISIBLE);
        }


        myViewHolder.textviewFullDesc.setText(inboxFragmentBeanData.getPush_msg());

        // With an image URL, Picasso loads it and shows the recipient drawable while loading and
        // on error. Otherwise the image is hidden and a letter badge is shown instead.
        if (!inboxFragmentBeanData.getProfile_img().equalsIgnoreCase("")) {
            Picasso.with(context)
                    .load(inboxFragmentBeanData.getProfile_img())
                    .placeholder(R.drawable.recipient_user)
                    .error(R.drawable.recipient_user)
                    .into(myViewHolder.profile_image);
        } else {
            myViewHolder.profile_image.setVisibility(View.GONE);
            myViewHolder.cont_img.setVisibility(View.VISIBLE);
            // The badge shows the first letter of the first name in upper case, e.g. "books" gives
            // "B". It needs a first name of at least one character.
            myViewHolder.cont_img.setText(inboxFragmentBeanData.getFname().substring(0, 1).toUpperCase());
            myViewHolder.cont_img.setStrokeWidth(1);
            myViewHolder.cont_img.setTextColor(Color.parseColor("#FFFFFF"));
            myViewHolder.cont_img.setStrokeColor("#FFFFFF");
            // A new random color is picked on each bind, so the same row can change color when it
            // is bound again.
            myViewHolder.cont_img.setSolidColor(randomColor());
        }

        myViewHolder.tvAttachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Open the attachment if already downloaded, otherwise ask the fragment to fetch it
                File file = new File(path+inboxFragmentBeanData.getFileName());
                // Looks for the file at the download folder joined with the bean's file name.
                if(file.exists()){
                    Log.d("fileexists", ""+file);
                    intent = new Intent();
                    intent.setAction(android.content.Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // Exposes the file through the app's FileProvider authority, the package name
                    // plus ".fileprovider". The read grant flag above lets the viewing app open
                    // it.
                    uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
                    Log.d("thruri",""+String.valueOf(uri));
                    // Must come after uri is set, because PickSpecificUri reads the uri field when
                    // it sets the intent's data.
                    PickSpecificUri(inboxFragmentBeanData.getFileName());
                    context.startActivity(intent);
                }else{
                    // Hands the attachment value and file name to the fragment instead of opening
                    // anything.
                    sentMessageFragment.withparam(inboxFragmentBeanData.getAttachment(), inboxFragmentBeanData.getFileName());

                    Log.d("filedoesntexist", "");
                }
            }
        });

        Log.d("filedoesntexist", "");
    }



    public int randomColor() {

        // Picks uniformly from the androidcolors array resource. It needs context, which
        // onCreateViewHolder sets.
        int[] androidColor = context.getResources().getIntArray(R.array.androidcolors);
        int randomAndroidColor = androidColor[new Random().nextInt(androidColor.length)];
        return randomAndroidColor;
    }


    /**
     * Swaps the list without notifying the RecyclerView and without touching expandState, so the
     * caller must refresh the view.
     */
    public void setItems(List<SentMessageFragmentBean> items) {
        this.items = items;
    }

    List<SentMessageFragmentBean> items;

    // Sets the intent's data and MIME type based on the file extension
    private void PickSpecificUri(String myfilename)
    {
        // The checks use contains, not endsWith, and run in order, so the first match wins.
        // "report.docx" contains ".doc" and gets the Word type. "song.mp3" gets audio/x-wav.
        // "photo.png" gets image/jpeg. "a.pdf.txt" matches ".pdf" before ".txt" is checked.
        if(myfilename.toString().contains(".doc") || myfilename.toString().contains(".docx"))
        {
            // Word document
            intent.setDataAndType(uri, "application/msword");
        }
        else if(myfilename.toString().contains(".pdf"))
        {
            // PDF file
            intent.setDataAndType(uri, "application/pdf");
        }
        else if(myfilename.toString().contains(".ppt") || myfilename.toString().contains(".pptx"))
        {
            // Powerpoint file
            intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
        }
        else if(myfilename.toString().contains(".xls") || myfilename.toString().contains(".xlsx"))
        {
            // Excel file
            intent.setDataAndType(uri, "application/vnd.ms-excel");
        }
        else if(myfilename.toString().contains(".zip") || myfilename.toString().contains(".rar"))
        {
            // Archive file
            intent.setDataAndType(uri, myfilename.contains(".rar") ? "application/x-rar-compressed" : "application/zip");


        }

        else if(myfilename.toString().contains(".rtf"))
        {
            // RTF file
            intent.setDataAndType(uri, "application/rtf");
        }
        else if(myfilename.toString().contains(".wav") || myfilename.toString().contains(".mp3"))
        {
            // WAV audio file
            intent.setDataAndType(uri, "audio/x-wav");
        }
        else if(myfilename.toString().contains(".gif"))
        {
            // GIF file
            intent.setDataAndType(uri, "image/gif");
        }
        else if(myfilename.toString().contains(".jpg") || myfilename.toString().contains(".jpeg") || myfilename.toString().contains(".png"))
        {
            // JPG file
            intent.setDataAndType(uri, "image/jpeg");
        }
        else if(myfilename.toString().contains(".txt"))
        {
            // Text file
            intent.setDataAndType(uri, "text/plain");
        }
        else if(myfilename.toString().contains(".3gp") || myfilename.toString().contains(".mpg") ||
                myfilename.toString().contains(".mpeg") || myfilename.toString().contains(".mpe") ||
                myfilename.toString().contains(".mp4") || myfilename.toString().contains(".avi"))
        {
            // Video files
            intent.setDataAndType(uri, "video/*");
        }
        else
        {
            // Any other name is sent with a wildcard type, so the system may offer any app.
            intent.setDataAndType(uri, "*/*");
        }
    }

    /**
     * Animates the view's rotation property between the two angles over 300 ms, using an
     * interpolator from the expandable-layout library's Utils.
     */
    private ObjectAnimator createRotateAnimator(final RelativeLayout target, final float from, final float to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "rotation", from, to);
        animator.setDuration(300);
        animator.setInterpolator(Utils.createInterpolator(8));
        return animator;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setFilter(List<SentMessageFragmentBean> ml) {

        // Copies the given items into a new list, so later changes to ml do not change what the
        // adapter shows. Open states stay keyed by position, not by message.
        items = new ArrayList<>();
        items.addAll(ml);
        notifyDataSetChanged();
        // Runs after the data change notice and clears the RecyclerView's current child views
        // before it redraws.
        recyclerView.removeAllViews();
        recyclerView.invalidate();


    }

    @Override
    public void AdapterMethod(boolean isAdapterValue, int position) {
        // Rebinds just the row at position. The boolean is not used.
        notifyItemChanged(position);
    }


}

/*
 * Shows a list of items in a RecyclerView, some as plain text rows and some as rows that expand to
 * show a full description, a date and an optional attachment. The view type chosen per item picks
 * the layout and holder, and binding wires expand and collapse listeners that record each row's
 * open state in a position-keyed map and rotate an arrow to match. Tapping an attachment opens the
 * local copy through a FileProvider content URI with a MIME type guessed from the file name, or
 * hands the download to the hosting NoticeBoard when no local copy exists.
 */
package com.valvora.Books.adapter;

import android.animation.ObjectAnimator;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.github.aakira.expandablelayout.ExpandableLayoutListenerAdapter;
import com.github.aakira.expandablelayout.Utils;
import com.valvora.Books.NoticeBoard;
import com.valvora.Books.R;
import com.valvora.Books.bean.Item;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Log;
import com.valvora.Books.util.MiscellInterface;

import java.io.File;
import java.util.List;

public class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements MiscellInterface {
    /**
     * Built fresh on each attachment click and then filled in by PickSpecificUri, so the two must
     * run in that order.
     */
    private Intent intent;
    /**
     * Overwritten from the parent view on every onCreateViewHolder call; the click handlers read
     * it to check the host and start activities.
     */
    Context context;
    /**
     * Download directory, set only when a child-bearing holder is created; since only those
     * holders get attachment listeners, it is set before any click can read it.
     */
    private String path;
    /**
     * Content URI of the clicked file; PickSpecificUri reads this field rather than taking it as a
     * parameter.
     */
    private Uri uri;

    /**
     * Expanded flag per adapter position; a position with no entry reads as false, so rows added
     * after construction start collapsed.
     */
    SparseBooleanArray expandState = new SparseBooleanArray();
    List<Item> items;

    /**
     * Seeds one entry per item, so for three items the map becomes {0: true, 1: false, 2: false};
     * an empty list leaves the map empty.
     */
    public MyAdapter(List<Item> items) {
        this.items = items;
        for (int i = 0; i < items.size(); i++) {
            if (i == 0) { // Set First Item Expanded Initially
                expandState.append(i, true);
            } else // Set Others Item CLosed Initially
                expandState.append(i, false);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 1 for expandable items and 0 otherwise; onCreateViewHolder and onBindViewHolder
        // both branch on these two values.
        return items.get(position).isExpandable() ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        context = parent.getContext();

        if (viewType == 0) {
            View v = LayoutInflater.from(context).inflate(R.layout.layout_without_child, parent, false);
            holder = new MyViewHolderWithoutChild(v);
        } else {
            View v = LayoutInflater.from(context).inflate(R.layout.layout_with_child, parent, false);
            path = AELUtil.getStoragePathDownloads(context);
            holder = new MyViewHolderWithChild(v);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder h, final int position) {
        switch (h.getItemViewType()) {
            case 0:
                final MyViewHolderWithoutChild holder0 = (MyViewHolderWithoutChild) h;
                Item item0 = items.get(position);
                // Marks the holder as not recyclable while the flag stays false, so this row's
                // view is not handed to another position.
                holder0.setIsRecyclable(false);
                holder0.textView.setText(item0.getText());
                break;

            case 1:
                final MyViewHolderWithChild holder = (MyViewHolderWithChild) h;
                Item item = items.get(position);
                holder.setIsRecyclable(false);
                holder.textView.setText(item.getText());
                holder.tvAttachment.setVisibility(View.VISIBLE);
                holder.imgAttachment.setVisibility(View.VISIBLE);
                holder.expandableLayout.setInRecyclerView(true);
                // Restores the saved open state without animating, so a row rebound after
                // scrolling keeps the state the user left it in.
                holder.expandableLayout.setExpanded(expandState.get(position));
                // Position 0 starts expanded, so its truncated description is hidden from the
                // start; other rows rely on the listener to toggle it.
                if (position == 0) {
                    holder.textViewDescWithDots.setVisibility(View.GONE);
                }

                // The listener captures the position at bind time and writes the new state before
                // the animation runs, so a later rebind reads the latest state.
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

                // Sets the arrow's resting angle to match the saved state, the same end values the
                // open and close animations use.
                holder.button.setRotation(expandState.get(position) ? 90f : 0f);
                // Tapping the title or the truncated description both toggle the layout, which
                // fires onPreOpen or onPreClose above.
                holder.textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.expandableLayout.toggle();
                    }
                });

                holder.textViewDescWithDots.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.expandableLayout.toggle();
                    }
                });

                holder.textviewFullDesc.setText(items.get(position).getDesc());
                holder.textViewDescWithDots.setText(items.get(position).getDesc());
                holder.tvDateCreated.setText(items.get(position).getSubText());

                // Sets the attachment link and icon visibility on each bind, so shown or hidden
                // follows the item's flag.
                if (!items.get(position).isAttachmentexists()) {
                    holder.tvAttachment.setVisibility(View.GONE);
                    holder.imgAttachment.setVisibility(View.GONE);
                } else {
                    holder.tvAttachment.setVisibility(View.VISIBLE);
                    holder.imgAttachment.setVisibility(View.VISIBLE);
                }

                holder.tvAttachment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (context instanceof NoticeBoard) {
                            // The file name is appended directly to the directory string with no
                            // separator added.
                            File file = new File(path + items.get(position).getFileName());
                            if (file.exists()) {
                                Log.d("fileexists", "" + file);
                                intent = new Intent();
                                intent.setAction(android.content.Intent.ACTION_VIEW);
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                // The authority must equal the package name plus ".fileprovider"
                                // as declared by the app, or getUriForFile throws.
                                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
                                Log.d("thruri", "" + uri);
                                // Must follow the uri assignment above, because it reads both the
                                // intent and uri fields to set the data and type.
                                PickSpecificUri(items.get(position).getFileName());
                                try {
                                    // Fails with ActivityNotFoundException when no installed app
                                    // handles the MIME type, which the catch turns into a short
                                    // toast.
                                    context.startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    Toast.makeText(context, "You don't have any applications to open this file", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                ((NoticeBoard) context).withparam(items.get(position).getAttachment(), items.get(position).getFileName());
                                // With no local copy, the attachment reference and file name go to
                                // NoticeBoard.withparam instead of opening anything.
                                Log.d("filedoesntexist", "");
                            }
                        }
                    }
                });

                // Runs the same open-or-download steps as the attachment text, so the icon and the
                // link act alike.
                holder.imgAttachment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (context instanceof NoticeBoard) {
                            File file = new File(path + items.get(position).getFileName());
                            if (file.exists()) {
                                Log.d("fileexists", "" + file);
                                intent = new Intent();
                                intent.setAction(android.content.Intent.ACTION_VIEW);
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
                                Log.d("thruri", "" + uri);
                                PickSpecificUri(items.get(position).getFileName());
                                try {
                                    context.startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    Toast.makeText(context, "You don't have any applications to open this file", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                ((NoticeBoard) context).withparam(items.get(position).getAttachment(), items.get(position).getFileName());
                                Log.d("filedoesntexist", "");
                            }
                        }
                    }
                });
                break;
        }
    }

    private void PickSpecificUri(String filename) {
        // Tests are substring matches taken in order and the first match wins: "notes.docx"
        // contains ".doc" and gets the Word type, and "a.txt.pdf" reaches the PDF test before the
        // text one.
        if (filename.toString().contains(".doc") || filename.toString().contains(".docx")) {
            // Word document
            intent.setDataAndType(uri, "application/msword");
        } else if (filename.toString().contains(".pdf")) {
            // PDF file
            intent.setDataAndType(uri, "application/pdf");
        } else if (filename.toString().contains(".ppt") || filename.toString().contains(".pptx")) {
            // Powerpoint file
            intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
        } else if (filename.toString().contains(".xls") || filename.toString().contains(".xlsx")) {
            // Excel file
            intent.setDataAndType(uri, "application/vnd.ms-excel");
        } else if (filename.toString().contains(".zip") || filename.toString().contains(".rar")) {
            // ZIP or RAR archive
            intent.setDataAndType(uri, filename.toString().contains(".rar") ? "application/x-rar-compressed" : "application/zip");
        } else if (filename.toString().contains(".rtf")) {
            // RTF file
            intent.setDataAndType(uri, "application/rtf");
        } else if (filename.toString().contains(".wav") || filename.toString().contains(".mp3")) {
            // WAV audio file
            intent.setDataAndType(uri, "audio/x-wav");
        } else if (filename.toString().contains(".gif")) {
            // GIF file
            intent.setDataAndType(uri, "image/gif");
        } else if (filename.toString().contains(".jpg") || filename.toString().contains(".jpeg") || filename.toString().contains(".png")) {
            // JPG file
            intent.setDataAndType(uri, "image/jpeg");
        } else if (filename.toString().contains(".txt")) {
            // Text file
            intent.setDataAndType(uri, "text/plain");
        } else if (filename.toString().contains(".3gp") || filename.toString().contains(".mpg") ||
                filename.toString().contains(".mpeg") || filename.toString().contains(".mpe") || filename.toString().contains(".mp4") || filename.toString().contains(".avi")) {
            // Video files
            intent.setDataAndType(uri, "video/*");
        } else {
            // Any name that matches none of the extensions above gets a wildcard type, leaving the
            // choice of app to the system.
            intent.setDataAndType(uri, "*/*");
        }
    }

    /**
     * Returns the animator unstarted, so callers call start; both callers pass the row's arrow
     * with 0 and 90 degrees swapped for opening and closing.
     */
    private ObjectAnimator Rotate(RelativeLayout button, float from, float to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(button, "rotation", from, to);
        // Runs for 300 milliseconds, with the interpolator built by the library helper.
        animator.setDuration(300);
        animator.setInterpolator(Utils.createInterpolator(8));
        return animator;
    }

    @Override
    public int getItemCount() {
        // Reads the live list size, while expandState keeps only the entries seeded in the
        // constructor.
        return items.size();
    }

    @Override
    public void AdapterMethod(boolean isfileexists, int position) {
        items.get(position).setChanged(true);
        notifyItemChanged(position);
    }
}

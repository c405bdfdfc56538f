/*
 * Shows a list of downloadable items, each with a title, date, file-type icon and an action label
 * that reads "Open" or "Download". onCreateViewHolder resolves the downloads folder into the
 * shared path field, and onBindViewHolder uses it to check whether each item's file is already on
 * the device. Tapping the label opens a local file through a FileProvider URI, hands a missing
 * file to the hosting Downloads activity to fetch, or opens a "url" item in a web view.
 * AdapterMethod lets outside code mark an item as changed and redraw that row.
 */
package com.valvora.Books.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.valvora.Books.Downloads;
import com.valvora.Books.R;
import com.valvora.Books.StudentProfileWebView;
import com.valvora.Books.bean.DownloadsBean;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.Log;
import com.valvora.Books.util.MiscellInterface;

import java.io.File;
import java.util.ArrayList;

/**
 * Implements MiscellInterface so that a caller holding the adapter can flag a row through
 * AdapterMethod without touching the list directly.
 */
public class DownloadsAdapter extends RecyclerView.Adapter<DownloadsAdapter.MyViewHolder> implements MiscellInterface {


    /**
     * Looks up each row's child views once, so binding only sets text, colours and listeners.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView Title, date, tvfiletype;
        public TextView tvstick, tvdownload;

        public ImageView imgfiletype;

        public MyViewHolder(View view) {
            super(view);
            Title = (TextView) view.findViewById(R.id.tvtitle);
            date = (TextView) view.findViewById(R.id.tvdate);
            tvfiletype = (TextView) view.findViewById(R.id.tvfiletype);
            imgfiletype = (ImageView) view.findViewById(R.id.imgfiletype);
            tvstick = (TextView) view.findViewById(R.id.tvstick);
            tvdownload = (TextView) view.findViewById(R.id.tvdownload);


        }
    }

    /**
     * Sets the MIME type on the shared intent and uri fields, so both must be assigned before this
     * is called. Nothing is returned; the type is applied directly to intent.
     */
    private void PickSpecificUri(String fileName) {
        String temp = fileName.toString();
        // Checks are substring matches tried in order, and the first hit wins: "notes.pdf" gets
        // "application/pdf", and "report.docx" contains ".doc" and stops at the Word branch.
        if (temp.contains(".doc") || temp.contains(".docx")) {
            // Word document
            intent.setDataAndType(uri, "application/msword");
        } else if (temp.contains(".pdf")) {
            // PDF file
            intent.setDataAndType(uri, "application/pdf");
        } else if (temp.contains(".ppt") || temp.contains(".pptx")) {
            // Powerpoint file
            intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
        } else if (temp.contains(".xls") || temp.contains(".xlsx")) {
            // Excel file
            intent.setDataAndType(uri, "application/vnd.ms-excel");
        } else if (temp.contains(".zip") || temp.contains(".rar")) {
            // ZIP or RAR archive
            intent.setDataAndType(uri, "application/zip");
        } else if (temp.contains(".rtf")) {
            // RTF file
            intent.setDataAndType(uri, "application/rtf");
        } else if (temp.contains(".wav") || temp.contains(".mp3")) {
            // WAV audio file
            intent.setDataAndType(uri, "audio/x-wav");
        } else if (temp.contains(".gif")) {
            // GIF file
            intent.setDataAndType(uri, "image/gif");
        } else if (temp.contains(".jpg") || temp.contains(".jpeg") || temp.contains(".png")) {
            // JPG file
            intent.setDataAndType(uri, "image/jpeg");
        } else if (temp.contains(".txt")) {
            // Text file
            intent.setDataAndType(uri, "text/plain");
        } else if (temp.contains(".3gp") || temp.contains(".mpg")
                || temp.contains(".mpeg") || temp.contains(".mpe")
                || temp.contains(".mp4") || temp.contains(".avi")) {
            // Video files
            intent.setDataAndType(uri, "video/*");
        } else {
            // Any name that matches none of the checks gets a wildcard type, which leaves the
            // choice of viewer to the system.
            intent.setDataAndType(uri, "*/*");
        }
    }

    private Context context;

    private ArrayList<DownloadsBean> downloadslist;
    /**
     * Shared between the click handler and PickSpecificUri; it is rebuilt on each tap of an
     * existing local file.
     */
    private Intent intent;
    /**
     * Holds the FileProvider URI for the file being opened; PickSpecificUri reads it.
     */
    private Uri uri;

    /**
     * Downloads folder path, set in onCreateViewHolder; RecyclerView creates a holder before it
     * binds one, so the path is ready when onBindViewHolder uses it.
     */
    private String path;
    private ArrayList<String> colorcodes = new ArrayList<>();


    /**
     * The list is kept by reference, so AdapterMethod's setChanged edits the caller's own bean
     * objects.
     */
    public DownloadsAdapter(Context context, ArrayList<DownloadsBean> downloadslist) {
        this.context = context;
        this.downloadslist = downloadslist;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.downloads_singleitem, parent, false);
        // Computed again for every new holder; the field keeps the latest value.
        path = AELUtil.getStoragePathDownloads(context);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        final DownloadsBean downloadsBean = downloadslist.get(position);
        holder.Title.setText(downloadsBean.getTitle());
        holder.date.setText(downloadsBean.getDate());

        holder.tvfiletype.setText(downloadsBean.getFileType());


        // Sets the first label from the changed flag. The attachment-type block further down
        // replaces this label whenever the bean has a non-null attachment type.
        if (downloadslist.get(position).isChanged()) {
            holder.tvdownload.setText("Open");
            holder.tvdownload.setTextColor(context.getResources().getColor(R.color.gridcell_three));
        } else {
            holder.tvdownload.setText("Download");
            holder.tvdownload.setTextColor(context.getResources().getColor(R.color.gridcell_four));

        }

        // loading file type icon using Picasso library
        if (holder.tvfiletype.getText().toString().equals("PDF")) {
            // The label match is exact and case-sensitive, so "pdf" in lower case falls through to
            // the unknown icon and colour.
            Picasso.with(context).load(R.drawable.pdf).into(holder.imgfiletype);
            holder.tvfiletype.setTextColor(Color.parseColor("#e2574c"));
        } else if (holder.tvfiletype.getText().toString().equals("TXT")) {
            Picasso.with(context).load(R.drawable.text).into(holder.imgfiletype);
            holder.tvfiletype.setTextColor(Color.parseColor("#ffb730"));


        } else if (holder.tvfiletype.getText().toString().equals("PPT")) {
            Picasso.with(context).load(R.drawable.ppt).into(holder.imgfiletype);
            holder.tvfiletype.setTextColor(Color.parseColor("#f6712e"));

        } else if (holder.tvfiletype.getText().toString().equals("ePUB")) {
            Picasso.with(context).load(R.drawable.epub).into(holder.imgfiletype);
            holder.tvfiletype.setTextColor(Color.parseColor("#85b916"));

        } else if (holder.tvfiletype.getText().toString().equals("JPG")) {
            Picasso.with(context).load(R.drawable.jpeg).into(holder.imgfiletype);
            holder.tvfiletype.setTextColor(Color.parseColor("#26b99a"));

        } else {
            Picasso.with(context).load(R.drawable.unknown).into(holder.imgfiletype);
            holder.tvfiletype.setTextColor(Color.parseColor("#009c9c"));
        }
        // With no attachment type, the label from the changed flag is left as set.
        if (downloadsBean.getAttachmentType() != null) {
            if (!downloadsBean.getAttachmentType().equals("url")) {
                // The folder path and file name are joined with no separator added, so the
                // file-on-disk check relies on path ending in one.
                File file = new File(path + downloadsBean.getFileName());
                if (file.exists()) {
                    holder.tvdownload.setText("Open");
                    holder.tvdownload.setTextColor(context.getResources().getColor(R.color.gridcell_three));

                } else {
                    holder.tvdownload.setText("Download");
                    holder.tvdownload.setTextColor(context.getResources().getColor(R.color.gridcell_four));

                }
            } else {
                // A "url" item has no local file, so it is always shown as "Open".
                holder.tvdownload.setText("Open");
                holder.tvdownload.setTextColor(context.getResources().getColor(R.color.gridcell_three));
            }
        }
        holder.tvdownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes ahead if the device is online, or if a non-url item's file already exists
                // on disk. In the second case an existing file can still be opened with no
                // network.
                if (Common.isOnline(((Activity) context).getApplication())
                        || (downloadsBean.getAttachmentType() != null && !downloadsBean.getAttachmentType().equals("url")
                        && new File(path + downloadsBean.getFileName()).exists())) {
                    // Only a Downloads host reacts; in any other context the tap goes through this
                    // check and does nothing.
                    if (context instanceof Downloads) {
                        if (downloadsBean.getAttachmentType() != null) {
                            if (!downloadsBean.getAttachmentType().equals("url")) {

                                File file = new File(path + downloadsBean.getFileName());

                                // open the file if it is already in local storage, else download it
                                if (file.exists())
                                {
                                    // Flags, URI and MIME type are all set before startActivity.
                                    // The read-URI grant lets the receiving app open the file
                                    // through the content URI.
                                    Log.d("fileexists", file + "");
                                    intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    // The authority is the app's package name plus
                                    // ".fileprovider", so the app's FileProvider must be declared
                                    // under that same authority.
                                    uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
                                    Log.d("thruri", String.valueOf(uri) + "");
                                    PickSpecificUri(downloadsBean.getFileName());
                                    context.startActivity(intent);
                                } else {
                                    ((Downloads) context).withparam(downloadsBean.getPath(), downloadsBean.getFileName());

                                    Log.d("filedoesntexist", "");
                                    // Passes the server path and the local file name to the
                                    // Downloads activity, which does the fetch. This adapter only
                                    // shows a short toast.
                                    Toast.makeText(context, "Downloading..", Toast.LENGTH_SHORT).show();

                                }

                            } else {
                                // A local Intent is used here, which shadows the field, so the web
                                // view launch leaves the shared intent unchanged.
                                Intent intent = new Intent(context, StudentProfileWebView.class);
                                intent.putExtra("url", downloadsBean.getPath());
                                context.startActivity(intent);
                            }
                        }
                    }

                } else {

                    // Reached only when the device is offline and no local copy exists, or the
                    // item is a "url" item.
                    Toast.makeText(context, "Can't download!!No Internet found", Toast.LENGTH_SHORT).show();


                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return downloadslist.size();
    }

    @Override
    public void AdapterMethod(boolean changed, int pos) {
        // Throws IndexOutOfBoundsException if pos is outside the list. After the flag is set, only
        // that row is rebound, and it shows "Open" unless the attachment-type check replaces the
        // label.
        downloadslist.get(pos).setChanged(true);
        notifyItemChanged(pos);

    }


}

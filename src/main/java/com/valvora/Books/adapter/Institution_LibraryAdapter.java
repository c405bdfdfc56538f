/*
 * Shows a list of AnnounceBean items in a RecyclerView, with each row holding a title, a cover
 * image and one of two status labels. Tapping the visible status label starts a background task
 * that sends the item's id and content type to the cart service and parses the nested JSON reply.
 * On success, the task sets that item's status to "Added" and refreshes the list. The filter
 * method rebuilds the shown list from a copy taken at construction. Both lists hold the same bean
 * objects, so a status set by the task is seen by both.
 */
package com.valvora.Books.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.valvora.Books.R;
import com.valvora.Books.bean.AnnounceBean;
import com.valvora.Books.net.LektzService;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Institution_LibraryAdapter extends RecyclerView.Adapter<Institution_LibraryAdapter.MovieViewHolder> {
    private ArrayList<AnnounceBean> bean_list = null;
    private int rowLayout;
    private Context context;
    View view;
    String book_name, price, book_image1, book_desc, book_author, book_id, book_category, book_university,
            book_imp_ques,
            book_expiry, S1, subject_code, book_read_type, publisher_name, discount_price,
            discount_total, discount_percentage;
    private ArrayList<AnnounceBean> arraylist;

    public Institution_LibraryAdapter(ArrayList<AnnounceBean> bean_list, int rowLayout, Context
            context) {
        this.bean_list = bean_list;
        this.rowLayout = rowLayout;
        this.context = context;
        // The copy is the source that filter restores from, so it must be taken before bean_list
        // is ever cleared; it copies references, not beans.
        this.arraylist = new ArrayList<AnnounceBean>();
        this.arraylist.addAll(bean_list);
    }

    @NonNull
    @Override
    public MovieViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
        return new MovieViewHolder(view);
    }

    private class bookStoreCart extends AsyncTask<Void, Void, Void> {
        String mResponse;
        String cntId = "";
        String cntType = "";
        /**
         * The row index is captured at click time and later used to index bean_list, which may
         * since have been changed by filter.
         */
        int position = 0;
        /**
         * Set in doInBackground and read in onPostExecute, so the toast is shown on the UI thread.
         */
        boolean failed;

        private ProgressDialog mProgressDialog;

        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setTitle("Please wait");
            mProgressDialog.setMessage("Loading...");
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        public bookStoreCart(String cntId, String cntType, int position){

            this.cntId = cntId;
            this.cntType = cntType;
            this.position = position;
        }


        @Override
        protected Void doInBackground(Void... params) {

            LektzService lektzService = new LektzService(context);
            // The reply nests three levels: "output" holds a JSON string with "Result", which
            // holds a JSON string with "status". Each level is parsed again with new JSONObject.
            mResponse = lektzService.bookStoreCart(cntId, cntType);

            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }

            try {

                JSONObject jsonpObject = new JSONObject(mResponse);
                String data = jsonpObject.getString("output");

                JSONObject objectresult = new JSONObject(data);
                String Result = objectresult.getString("Result");

                JSONObject objectstatus = new JSONObject(Result);
                String status = objectstatus.getString("status");

                // The match ignores case, so both "Success" and "SUCCESS" mark the item as added.
                if (status.equalsIgnoreCase("success")) {

                    bean_list.get(this.position).setStatus("Added");


                } else {
                    // The error toast is shown on the UI thread in onPostExecute
                    failed = true;
                }

            } catch (JSONException e) {
                // On a parse error failed stays false, so no toast appears, but onPostExecute
                // still refreshes the list.
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            if (failed) {
                Toast.makeText(context, "Error", Toast.LENGTH_LONG).show();
            }
            // Rebinding makes the new "Added" status show. Since "Added" is not "Add to My Books",
            // the row switches to status1.
            notifyDataSetChanged();

        }
    }

    @Override
    public void onBindViewHolder(@NonNull MovieViewHolder holder, final int position) {
        holder.book_title.setText(bean_list.get(position).getName());

        holder.status.setText(bean_list.get(position).getStatus());

        S1 = bean_list.get(position).getStatus();

        // Only the exact text "Add to My Books" (ignoring case) shows the clickable status label;
        // every other value shows status1. INVISIBLE keeps both views' space in the row.
        if (S1.equalsIgnoreCase("Add to My Books")) {
            holder.status.setVisibility(View.VISIBLE);

            holder.status1.setVisibility(View.INVISIBLE);
        }else
        {
            holder.status.setVisibility(View.INVISIBLE);
            holder.status1.setVisibility(View.VISIBLE);
        }

        String image_path = bean_list.get(position).getImage_path();

        // The thumbnail is shown while loading and also if the image fails to load.
        Picasso.with(context).load(image_path).placeholder(R.drawable.book_thumbnail).error(R.drawable.book_thumbnail).into(holder.book_image);

        // The listener uses the position given to this bind, so the click acts on whatever bean
        // sits at that index in bean_list when it is tapped.
        holder.status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id = bean_list.get(position).getId();
                String content_type = bean_list.get(position).getContent_type();

                new bookStoreCart(id, content_type, position).execute();

            }
        });

    }

    @Override
    public int getItemCount() {
        return bean_list.size();
    }

    public static class MovieViewHolder extends RecyclerView.ViewHolder {
        TextView book_title;
        TextView status, status1;
        ImageView book_image;

        public MovieViewHolder(View v) {
            super(v);

            book_title = (TextView) v.findViewById(R.id.book_title);
            status = (TextView) v.findViewById(R.id.status);
            status1  = (TextView) v.findViewById(R.id.status1);
            book_image = (ImageView) v.findViewById(R.id.book_image);

        }
    }

    // Filters the list by book name
    public void filter(String charText) {
        // Both the query and each name are lowercased with the default locale, so "HARRY" matches
        // "Harry Potter".
        charText = charText.toLowerCase(Locale.getDefault());
        bean_list.clear();
        // An empty query restores every item from the copy.
        if (charText.length() == 0) {
            bean_list.addAll(arraylist);
        } else {
            for (AnnounceBean wp : arraylist) {
                if (wp.getName().toLowerCase(Locale.getDefault())
                        .contains(charText)) {
                    bean_list.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }
}

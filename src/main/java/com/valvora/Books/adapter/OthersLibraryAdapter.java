/*
 * Shows another library's books in a RecyclerView, each row with title, a status label and a cover
 * image, and lets the user search them by name. The adapter keeps two lists: the shown list, which
 * is the one passed in, and a private copy of the full set that filter rebuilds from. Tapping the
 * status label starts a background task that calls the bookstore service. On a success reply the
 * task marks that book as added, then refreshes the list on the UI thread. The task and the bind
 * method share the shown list.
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

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.valvora.Books.R;
import com.valvora.Books.bean.OthersFragmentBean;
import com.valvora.Books.net.LektzService;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class OthersLibraryAdapter extends RecyclerView.Adapter<OthersLibraryAdapter.MovieViewHolder> {

    private int rowLayout;
    private Context context;
    /**
     * The shown list is the very object passed to the constructor, so filter's clear and add
     * change the caller's list too.
     */
    private ArrayList<OthersFragmentBean> bean_list = null;
    String book_id, book_name, book_desc, price, S1, discount_price, book_author, publisher_name, book_expiry, book_read_type, book_category;
    String discount_percentage, book_image1, discount_total, book_imp_ques, book_university,subject_code;
    /**
     * Full copy taken at construction; it is the source for every filter pass and is not touched
     * by filter.
     */
    private ArrayList<OthersFragmentBean> arraylist;
    View view;

    public OthersLibraryAdapter(ArrayList<OthersFragmentBean> mbean, int rowLayout, Context context) {
        this.bean_list = mbean;
        this.rowLayout = rowLayout;
        this.context = context;
        this.arraylist = new ArrayList<OthersFragmentBean>();
        // Copies only the entries present now; books added to the passed list later are not in the
        // search source.
        this.arraylist.addAll(mbean);
    }

    @Override
    public MovieViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
        return new MovieViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MovieViewHolder holder, final int position) {

        holder.book_title.setText(bean_list.get(position).getName());
        holder.status.setText(bean_list.get(position).getStatus());
        // Stored in a field shared by all rows; it is read only in the check just below.
        S1 = bean_list.get(position).getStatus();

        // A case-insensitive match on "Add to My Books" shows the tappable status label; any other
        // status, such as "Added" after a success, shows status1 instead.
        if (S1.equalsIgnoreCase("Add to My Books")) {
            holder.status.setVisibility(View.VISIBLE);
            holder.status1.setVisibility(View.INVISIBLE);

        } else {

            holder.status.setVisibility(View.INVISIBLE);
            holder.status1.setVisibility(View.VISIBLE);

        }

        String image_path = bean_list.get(position).getImage_path();
        // The book thumbnail is the placeholder and also the fallback on a failed load, so a
        // recycled row never shows the previous book's cover.
        Picasso.with(context)
                .load(image_path)
                .placeholder(R.drawable.book_thumbnail)
                .error(R.drawable.book_thumbnail)
                .into(holder.book_image);

        holder.status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the index fixed at bind time; the id and content type are read from
                // the shown list when the tap happens.
                String cntId = bean_list.get(position).getId();
                String cntType = bean_list.get(position).getContent_type();
                bookStoreCart bookStoreCart = new bookStoreCart(cntId, cntType, position);
                bookStoreCart.execute();
            }
        });

    }

    @Override
    public int getItemCount() {
        return bean_list.size();
    }

    /**
     * Rebuilds the shown list from the full copy, matching a lower-case substring of each book
     * name with the default locale. For example "phy" keeps "Physics Part 1", and an empty string
     * brings back every book.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        bean_list.clear();
        if (charText.length() == 0) {

            bean_list.addAll(arraylist);
        } else {
            for (OthersFragmentBean wp : arraylist) {
                if (wp.getName().toLowerCase(Locale.getDefault()).contains(charText)) {

                    bean_list.add(wp);
                }
            }

        }
        // Redraws every row, since the shown list may have changed in size and order.
        notifyDataSetChanged();
    }


    public static class MovieViewHolder extends RecyclerView.ViewHolder {

        TextView book_title;
        TextView status, status1;
        ImageView book_image;

        public MovieViewHolder(View itemView) {
            super(itemView);
            book_title = (TextView) itemView.findViewById(R.id.book_title);
            status = (TextView) itemView.findViewById(R.id.status);
            status1 = (TextView) itemView.findViewById(R.id.status1);
            book_image = (ImageView) itemView.findViewById(R.id.book_image);
        }
    }


    /**
     * Sends one add request for a single book off the UI thread. It keeps that book's id, type and
     * list index, and sets failed when the service does not reply with success.
     */
    private class bookStoreCart extends AsyncTask<Void, Void, Void> {
        private ProgressDialog mProgressDialog;
        String mResponse, cntType, cntId="";
        int position;
        // set in the background, the error toast is shown on the UI thread
        boolean failed = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Create a progressdialog
            mProgressDialog = new ProgressDialog(context);
            // Set progressdialog title
            mProgressDialog.setTitle("Please wait");
            // Set progressdialog message
            mProgressDialog.setMessage("Loading...");
            mProgressDialog.setIndeterminate(false);
            // The dialog cannot be cancelled, so the user waits until the service call returns.
            mProgressDialog.setCancelable(false);
            // Show progressdialog
            mProgressDialog.show();
        }

        public bookStoreCart(String cntId, String cntType, int position) {

            this.cntId = cntId;
            this.cntType = cntType;
            this.position = position;

        }

        @Override
        protected Void doInBackground(Void... arg0) {

            LektzService services = new LektzService(context);
            // The network call blocks this background thread; the dialog is dismissed as soon as
            // it returns, before the reply is parsed.
            mResponse = services.bookStoreCart(cntId, cntType);

            if (mProgressDialog.isShowing())
                mProgressDialog.dismiss();

            try {
                // The reply is nested: the "output" field is read as text and parsed as JSON, its
                // "Result" field is parsed again, and "status" is read from that.
                JSONObject objJSON = new JSONObject(mResponse);
                String val = objJSON.getString("output");
                JSONObject val1 = new JSONObject(val);

                JSONObject val3 = new JSONObject(val1.getString("Result"));
                String status = val3.getString("status");

                if (status.equalsIgnoreCase("success")) {
                    // Changing the bean's status makes the next bind show status1 and hide the
                    // tappable label for this book.
                    bean_list.get(position).setStatus("Added");
                } else {
                    failed = true;
                }

            } catch (JSONException e) {
                // A reply that cannot be parsed is only logged; failed stays false, so no error
                // toast appears.
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (failed) {
                Toast.makeText(context, "Error", Toast.LENGTH_LONG).show();
            }
            // Runs on the UI thread after the background step, so changes to the shown list reach
            // the views here.
            notifyDataSetChanged();
        }
    }
}

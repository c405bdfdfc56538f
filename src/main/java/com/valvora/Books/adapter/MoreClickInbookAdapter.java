/*
 * Binds a list of SingleItemModel entries to a RecyclerView: each entry becomes a book card with
 * prices, and each null entry becomes an indeterminate progress row. getItemViewType picks the row
 * kind, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills the card and
 * wires its tap. A tap opens StoreBookDetail, with the entry's fields passed as intent extras.
 * setFilter swaps in a new copy of the list and redraws everything.
 */
package com.valvora.Books.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.valvora.Books.R;
import com.valvora.Books.StoreBookDetail;
import com.valvora.Books.util.Log;
import com.valvora.Books.util.SingleItemModel;

import java.util.ArrayList;
import java.util.List;

public class MoreClickInbookAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * The constructor stores the caller's list itself, so outside changes show up until setFilter
     * replaces it with a copy; null elements stand for loading rows.
     */
    private List<SingleItemModel> BookStore_Universal_Search_Click_DOList = new ArrayList<>();
    /**
     * These are the view-type codes that getItemViewType returns and onCreateViewHolder switches
     * on.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    int lastPosition = -1;
    String TAG = getClass().getName();

    public MoreClickInbookAdapter(Context context, List<SingleItemModel> universal_Search_Click_DOList) {
        this.context = context;
        BookStore_Universal_Search_Click_DOList = universal_Search_Click_DOList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // Any code other than VIEW_ITEM falls through to the progress layout, so VIEW_PROG needs
        // no explicit check.
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.moreclickinbook_singleitem, parent, false);
            vh = new MyViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.progressindicator, parent, false);
            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, original_price, final_price, discount_percent;
        public View view;
        public ImageView thumbnail, overflow;
        public CardView card_view;

        public MyViewHolder(View view) {
            super(view);
            this.view = view;
            title = (TextView) view.findViewById(R.id.title);
            final_price = (TextView) view.findViewById(R.id.bd_book_amount);
            original_price = (TextView) view.findViewById(R.id.original_price);
            discount_percent = (TextView) view.findViewById(R.id.discount_book_perce);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            card_view = (CardView) view.findViewById(R.id.card_view);
        }
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyViewHolder) {
            // Prices arrive as strings, and every test below is an exact text match with "0", so a
            // value such as "0.00" counts as non-zero.
            final SingleItemModel singleItem = BookStore_Universal_Search_Click_DOList.get(position);
            final MyViewHolder viewholder = (MyViewHolder) holder;
            viewholder.title.setText(singleItem.getCntName());
            Log.d("thepos", String.valueOf(position + ""));
            final String discount_percentage = singleItem.getDiscountInPercentage();
            final String discount_price = singleItem.getDiscountInPrice();
            final String original_price = singleItem.getCntPrice();
            final String sell_price = singleItem.getDiscountTotal();
            Log.i(TAG, "imageurl==>> " + singleItem.getThumbImage());
            Log.i(TAG, "discount_price==>> " + discount_price);
            Log.i(TAG, "original_price==>> " + original_price);
            Log.i(TAG, "sell_price==>> " + sell_price);
            Log.i(TAG, "Regulation==>> " + singleItem.getRegulation());

            // A fresh rounded outline is built on each bind and set as the discount badge's
            // background.
            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(5);
            shape.setStroke(2, 0xFF66B1ED);
            viewholder.discount_percent.setBackgroundDrawable(shape);
            viewholder.original_price.setText("Rs. " + original_price);

            String RS = "Rs. ";

            // OR-ing the strike-through flag keeps the TextView's existing paint flags.
            viewholder.original_price.setPaintFlags(viewholder.original_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // When the flat discount is "0" the badge text uses the percentage, e.g. "15% off";
            // otherwise it uses the amount, e.g. "Rs. 40 off".
            if (discount_price.equals("0")) {
                viewholder.discount_percent.setVisibility(View.GONE);
                viewholder.discount_percent.setText(discount_percentage + "% off");
            } else {
                viewholder.discount_percent.setVisibility(View.GONE);
                viewholder.discount_percent.setText(RS + discount_price + " off");
            }
            // A sell price of "0" means no discounted total, so the card falls back to the
            // original price; a real total is also recoloured.
            if (sell_price.equals("0")) {
                viewholder.final_price.setText("Rs." + original_price);
            } else {
                viewholder.final_price.setText("Rs." + sell_price);
                viewholder.final_price.setTextColor(context.getResources().getColor(R.color.role_M));
            }

            // The checks below run in order and can overwrite the earlier text. For example, sell
            // "0", original "0" and discount "0" gives "FREE" and hides the struck price.
            if (sell_price.equals("0") && original_price.equals("0") && discount_price.equals("0")) {
                viewholder.final_price.setText("FREE");
                viewholder.final_price.setTextColor(context.getResources().getColor(R.color.gridcell_four));
                viewholder.discount_percent.setVisibility(View.GONE);
                viewholder.original_price.setVisibility(View.GONE);
            }
            // Example: sell "0", discount "0", percentage "0", original "250" shows "Rs.250" and
            // hides the struck-through copy, since nothing was taken off.
            if (sell_price.equals("0") && discount_price.equals("0") && discount_percentage.equals("0") && !original_price.equals("0")) {
                viewholder.final_price.setText("Rs." + original_price);
                viewholder.discount_percent.setVisibility(View.GONE);
                viewholder.original_price.setVisibility(View.GONE);
            }
            // This runs last, so a 100% discount on a priced book shows "Rs.0" even where the
            // earlier steps wrote the original price.
            if (discount_percentage.equals("100") && !original_price.equals("0")) {
                viewholder.final_price.setText("Rs.0");
            }

            viewholder.card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Block repeated taps for a short while
                    viewholder.card_view.setEnabled(false);
                    viewholder.card_view.setClickable(false);
                    // The Handler is created on the thread handling the tap, so the re-enable
                    // runnable runs back on that thread.
                    Handler handler = new Handler();
                    final Runnable r = new Runnable() {
                        @Override
                        public void run() {
                            viewholder.card_view.setEnabled(true);
                            viewholder.card_view.setClickable(true);
                        }
                    };
                    // The card turns clickable again 1300 ms later, so taps inside that window
                    // cannot start a second detail screen.
                    handler.postDelayed(r, 1300);
                    // The position comes from bind time, so the click reads whatever entry sits at
                    // that index in the current list.
                    SingleItemModel modelId = BookStore_Universal_Search_Click_DOList.get(position);
                    String regulation = modelId.getRegulation();
                    android.util.Log.d("regulation===>>", regulation);
                    android.util.Log.d("theadapter", String.valueOf(position));
                    // The entry's collection needs at least one element, because get(0) throws on
                    // an empty list.
                    String description = modelId.getCollection().get(0).getFileDesc();
                    String fyleType = modelId.getCollection().get(0).getFileType();
                    android.util.Log.d("description===>>", description);
                    // StoreBookDetail receives these values through the string keys below, so a
                    // renamed key must be renamed on the reading side too; book_expiry and
                    // book_desc are always sent empty.
                    Intent i = new Intent(context, StoreBookDetail.class);
                    i.putExtra("book_id", modelId.getCntId());
                    i.putExtra("book_name", modelId.getCntName());
                    i.putExtra("book_author", modelId.getCntAuthorName());
                    i.putExtra("subject_code", modelId.getCntCode());
                    i.putExtra("book_image", modelId.getThumbImage());
                    i.putExtra("book_expiry", "");
                    i.putExtra("book_category", modelId.getCntCatName());
                    i.putExtra("book_university", modelId.getUnivName());
                    i.putExtra("book_desc", "");
                    i.putExtra("publisher_name", modelId.getPublisherName());
                    i.putExtra("price", modelId.getCntPrice());
                    i.putExtra("discount_price", modelId.getDiscountInPrice());
                    i.putExtra("discount_total", modelId.getDiscountTotal());
                    i.putExtra("discount_percentage", modelId.getDiscountInPercentage());
                    i.putExtra("book_read_type", modelId.getType());
                    i.putExtra("CATID", modelId.getBookType());
                    i.putExtra("FILETYPE", fyleType);
                    i.putExtra("REGULATION", regulation);
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when the adapter was given
                    // a non-Activity context.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                }
            });

            // Any exception thrown while starting the image load is printed and swallowed, so the
            // card still binds without a thumbnail.
            try
            {
                Picasso.with(context).load(singleItem.getThumbImage()).into(((MyViewHolder) holder).thumbnail);
            }catch (Exception e){e.printStackTrace();}
        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null slot becomes a progress row, so callers can append null to show a loading footer.
        return BookStore_Universal_Search_Click_DOList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    @Override
    public int getItemCount() {
        // The count includes the null progress slots.
        return BookStore_Universal_Search_Click_DOList.size();
    }

    public void setFilter(List<SingleItemModel> bookstore_universal_search_click_dolist) {
        // Copying into a new ArrayList detaches the adapter from the caller's list, so later edits
        // to the argument do not reach the view.
        BookStore_Universal_Search_Click_DOList = new ArrayList<>();
        BookStore_Universal_Search_Click_DOList.addAll(bookstore_universal_search_click_dolist);
        notifyDataSetChanged();
    }
}

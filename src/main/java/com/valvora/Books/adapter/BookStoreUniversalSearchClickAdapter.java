/*
 * Binds book-store search results into RecyclerView cards showing a title, thumbnail and prices,
 * and opens StoreBookDetail with the tapped item's data when its thumbnail is clicked.
 * onBindViewHolder parses the price strings as integers to choose between a plain price, a
 * struck-through original beside the offer price, or FREE. It also maps numeric category and
 * file-type codes to labels sent as extras. setFilter swaps in a copy of a new result list and
 * redraws all rows.
 */
package com.valvora.Books.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.valvora.Books.R;
import com.valvora.Books.StoreBookDetail;
import com.valvora.Books.bean.BookStoreUniversalSearchClickDO;
import com.valvora.Books.util.Log;

import java.util.ArrayList;
import java.util.List;

public class BookStoreUniversalSearchClickAdapter extends RecyclerView.Adapter<BookStoreUniversalSearchClickAdapter.MyViewHolder>
{
    private List<BookStoreUniversalSearchClickDO> BookStore_Universal_Search_Click_DOList;
    private Context context;
    /**
     * The full class name is used as the log tag.
     */
    private String TAG = this.getClass().getName();


    /**
     * Caches each card's views once per inflation, so binds reuse them instead of searching the
     * layout again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        public TextView title, count,originalPrice, discount_percent;
        public ImageView thumbnail, overflow;


        public MyViewHolder(View view)
        {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            count = (TextView) view.findViewById(R.id.bd_book_amount);
            originalPrice = (TextView) view.findViewById(R.id.original_price);
            discount_percent = (TextView) view.findViewById(R.id.discount_book_perce);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
        }
    }

    public BookStoreUniversalSearchClickAdapter(Context context, List<BookStoreUniversalSearchClickDO> BookStore_Universal_Search_Click_DOList)
    {
        this.context = context;
        this.BookStore_Universal_Search_Click_DOList = BookStore_Universal_Search_Click_DOList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // The parent supplies layout params while attachToRoot stays false, because RecyclerView
        // attaches the view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.bookstore_univ_click_singleitem, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position)
    {
        final BookStoreUniversalSearchClickDO bookStoreDetailsBean = BookStore_Universal_Search_Click_DOList.get(position);
        holder.title.setText(bookStoreDetailsBean.getName());
        // Integer.parseInt throws NumberFormatException on empty or non-numeric text, so all three
        // fields must hold plain integers.
        int iofferPrice = Integer.parseInt(bookStoreDetailsBean.getTotal_amt());
        int cAmt = Integer.parseInt(bookStoreDetailsBean.getPrice());
        int discount = Integer.parseInt(bookStoreDetailsBean.getDiscount_percent());

        Log.i(TAG,"offerPrice==>> "+iofferPrice+"cAmt==>> "+cAmt+" discount==>> "+discount, 0);
        //strokestart
        // Initialize a new GradientDrawable instance
        GradientDrawable gd = new GradientDrawable();
        //corner
        gd.setCornerRadius(5.0f);
        // Set the stroke line width and stroke color
        int strokeWidth = 2; // px, not dp
        int strokeColor = 0xFF66B1ED;
        gd.setStroke(strokeWidth, strokeColor);
        holder.discount_percent.setBackgroundDrawable(gd);
        //strokeend

        holder.originalPrice.setText("Rs. " + cAmt);
        holder.count.setText("Rs. " + iofferPrice);
        holder.discount_percent.setText("Rs." + discount + " " + "off");

        // The discount label stays hidden in every case below, even though its text and border
        // were set above.
        holder.discount_percent.setVisibility(View.GONE);

        // With no offer price and no discount, only the base price shows: price 150 gives "Rs.
        // 150". Otherwise, say total 120 and price 150, the card shows "Rs. 120" with "Rs. 150"
        // struck through.
        if((iofferPrice==0)&& (discount==0))
        {
            holder.count.setText("Rs. " + cAmt);
            holder.count.setVisibility(View.VISIBLE);
            holder.originalPrice.setVisibility(View.GONE);
        }
        else {
            // The flag is OR'd in, so the view's other paint flags are kept.
            holder.originalPrice.setVisibility(View.VISIBLE);
            //for strikethrough
            holder.originalPrice.setPaintFlags(holder.originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        // When all three values are 0, "FREE" replaces the text set by the previous branch and
        // both other price labels are hidden.
        if((iofferPrice== 0) && (cAmt == 0) && (discount == 0))
        {
            holder.count.setText("FREE");
            holder.count.setVisibility(View.VISIBLE);
            holder.discount_percent.setVisibility(View.GONE);
            holder.originalPrice.setVisibility(View.GONE);
        }
        final String CAT_ID = bookStoreDetailsBean.getCatId();
        String fileTypeName="";
        String catName="";
        // Only the exact code "2" maps to "PDF"; every other code leaves the label empty.
        if(bookStoreDetailsBean.getFileType().equals("2"))
            fileTypeName="PDF";
        else
            fileTypeName="";

        // Codes 1 to 4 map to labels; any other id leaves catName empty.
        if (CAT_ID.equalsIgnoreCase("2"))
        {
            catName="eBook";
        }
        else if (CAT_ID.equalsIgnoreCase("3"))
        {
            catName="Notes";
        }
        else if (CAT_ID.equalsIgnoreCase("1"))
        {
            catName="Syllabus";
        }
        else if (CAT_ID.equalsIgnoreCase("4"))
        {
            catName="Important Questions";
        }
        Picasso.with(context).load(bookStoreDetailsBean.getAppended_url()).placeholder(R.drawable.book_thumbnail).into(holder.thumbnail);

        // Final copies let the anonymous click listener capture these labels.
        final String finalFileType = fileTypeName;
        final String finalCatType = catName;
        holder.thumbnail.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    // The item is read at click time using the position captured at bind, which
                    // stays in step because setFilter calls notifyDataSetChanged, rebinding every
                    // row.
                    BookStoreUniversalSearchClickDO bookStoreUniversalSearchClickBean = BookStore_Universal_Search_Click_DOList.get(position);
                    Intent storeBookDetail = new Intent(context, StoreBookDetail.class);
                    Log.i(TAG," FILETYPE==>> "+finalFileType+"cateType ==>> "+ finalCatType);
                    storeBookDetail.putExtra("activity_name", "Bookstore");
                    storeBookDetail.putExtra("book_id", bookStoreUniversalSearchClickBean.getId());
                    storeBookDetail.putExtra("book_name", bookStoreUniversalSearchClickBean.getName());
                    storeBookDetail.putExtra("book_author", bookStoreUniversalSearchClickBean.getAuthorName());
                    storeBookDetail.putExtra("subject_code", bookStoreUniversalSearchClickBean.getContent_code());
                    storeBookDetail.putExtra("book_image", bookStoreUniversalSearchClickBean.getAppended_url());
                    // Several extras are sent as empty strings for this screen.
                    storeBookDetail.putExtra("book_expiry", "");
                    storeBookDetail.putExtra("book_category", bookStoreUniversalSearchClickBean.getCatName());
                    storeBookDetail.putExtra("book_university", bookStoreUniversalSearchClickBean.getUnivName());
                    storeBookDetail.putExtra("book_desc", "");
                    storeBookDetail.putExtra("publisher_name", bookStoreUniversalSearchClickBean.getPublisherName());
                    storeBookDetail.putExtra("book_imp_ques", "");
                    storeBookDetail.putExtra("price", bookStoreUniversalSearchClickBean.getPrice());
                    storeBookDetail.putExtra("discount_price", bookStoreUniversalSearchClickBean.getDiscount_price());
                    storeBookDetail.putExtra("discount_total", bookStoreUniversalSearchClickBean.getTotal_amt());
                    storeBookDetail.putExtra("discount_percentage",bookStoreUniversalSearchClickBean.getDiscount_percent());
                    storeBookDetail.putExtra("book_read_type", "");
                    // The CATID extra carries the category label, not the numeric id: code "2" is
                    // sent as "eBook".
                    storeBookDetail.putExtra("CATID", finalCatType);
                    storeBookDetail.putExtra("FILETYPE", finalFileType);
                    storeBookDetail.putExtra("REGULATION", bookStoreUniversalSearchClickBean.getRegulation_s());
                    // NEW_TASK lets the detail screen start even when context is not an Activity.
                    storeBookDetail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(storeBookDetail);
                }
                catch (Exception e)
                {
                    // A failure is only logged, and no screen opens.
                    e.printStackTrace();
                }


            }
        });
    }

    @Override
    public int getItemCount()
    {
        return BookStore_Universal_Search_Click_DOList.size();
    }

    public void setFilter(List<BookStoreUniversalSearchClickDO> bookStoreUniversalSearchList)
    {
        // Copying into a new ArrayList means later changes to the caller's list do not alter the
        // rows shown.
        BookStore_Universal_Search_Click_DOList = new ArrayList<>();
        BookStore_Universal_Search_Click_DOList.addAll(bookStoreUniversalSearchList);
        notifyDataSetChanged();
    }
}

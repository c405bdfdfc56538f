/*
 * Shows the bookstore's category names in a RecyclerView; tapping one opens
 * BookstoreUniversalSearchClick filtered to that category. onBindViewHolder sets the name and a
 * click listener that builds the intent from that row's category. Because the listener is set
 * again on each bind, a recycled row opens its current category. The constructor keeps the
 * caller's list, which is read by position.
 */
package com.valvora.Books.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvora.Books.BookstoreUniversalSearchClick;
import com.valvora.Books.R;
import com.valvora.Books.bean.Bookstore_CategoriesBean;

import java.util.ArrayList;

/**
 * The bookstore's categories; a category opens its books (BookstoreUniversalSearchClick filtered by it,
 * with the extras PublisherBookstoreFragment passes for a content type).
 */
public class BookstoreAdapter extends RecyclerView.Adapter<BookstoreAdapter.MyViewHolder> {

    private ArrayList<Bookstore_CategoriesBean> categoriesList;
    private Context context;

    public BookstoreAdapter(ArrayList<Bookstore_CategoriesBean> categoriesList, Context context) {
        this.categoriesList = categoriesList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for layout params but not attached; the RecyclerView attaches
        // it.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.bookstore_category_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // final so the click listener captures the category bound at this position.
        final Bookstore_CategoriesBean category = categoriesList.get(position);
        holder.categoryName.setText(category.getCateName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The only filter list that is not empty, e.g. category id "7" gives ["7"].
                ArrayList<String> categoryIds = new ArrayList<>();
                categoryIds.add(category.getCateId());
                Intent i = new Intent(context, BookstoreUniversalSearchClick.class);
                // The search text is empty, so only the category filter narrows the results.
                i.putExtra("univ_name", "");
                // The category's name goes in "filterdummy", separate from its id in the category
                // list.
                i.putExtra("filterdummy", category.getCateName());
                i.putExtra("PASS_TYPE", "HOME");
                // The other filter lists are sent empty rather than left out.
                i.putStringArrayListExtra("filtertypelist", new ArrayList<String>());
                i.putStringArrayListExtra("filterlist", new ArrayList<String>());
                i.putStringArrayListExtra("filterpublisherlist", new ArrayList<String>());
                i.putStringArrayListExtra("filtercategorylist", categoryIds);
                i.putStringArrayListExtra("filterfiletypelist", new ArrayList<String>());
                context.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return categoriesList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView categoryName;

        public MyViewHolder(View view) {
            super(view);
            categoryName = (TextView) view.findViewById(R.id.category_name);
        }
    }
}

/*
 * Shows each suggestion's getEngg_Name in a RecyclerView row and, on a tap, starts
 * BookstoreUniversalSearchClick with that row's text as the "univ_name" extra. Rows are bound from
 * dataList by position. The click listener is set once per holder and reads the TextView when
 * tapped, so a recycled row always sends what it shows at that moment.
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
import com.valvora.Books.bean.BookstoreUniversalSearchDO;

import java.util.List;

/** Suggestions of the bookstore search: a book's name each; a click searches the store for it. */
public class BookstoreUniversalSearchAdapter extends RecyclerView.Adapter<BookstoreUniversalSearchAdapter.VH> {

    /**
     * The caller's context, used to start the search screen when a row is tapped.
     */
    private Context context;
    private List<BookstoreUniversalSearchDO> dataList;

    public BookstoreUniversalSearchAdapter(List<BookstoreUniversalSearchDO> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
    }

    public class VH extends RecyclerView.ViewHolder {
        TextView name;

        public VH(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.universityname);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, BookstoreUniversalSearchClick.class);
                    // Sends the displayed text rather than the item, so the search term is
                    // whatever getEngg_Name returned when the row was last bound.
                    intent.putExtra("univ_name", name.getText().toString());
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is still passed
        // so the row's layout params resolve against it.
        return new VH(LayoutInflater.from(parent.getContext()).inflate(R.layout.universal_single_item, parent, false));
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        holder.name.setText(dataList.get(position).getEngg_Name());
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows.
        return dataList.size();
    }
}

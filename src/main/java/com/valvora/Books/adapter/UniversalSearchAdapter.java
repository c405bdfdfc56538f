/*
 * Shows UniversalSearchDO search results as rows, each with one name and an id, and colours in
 * blue the part of the name that matches the string returned by
 * UniversalSearch.getUnivsearchString(). For each row, onBindViewHolder checks the lowercased
 * Engg, Univ, Author, Publisher and Cate names in that order. It shows the first name that
 * contains the search string and colours the matched range. Tapping a row reads the id and name
 * back from the row's text views and opens UniversalSearchClick with them. setFilter replaces the
 * shown list with a copy of a new list and redraws every row.
 */
package com.valvora.Books.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvora.Books.R;
import com.valvora.Books.UniversalSearch;
import com.valvora.Books.UniversalSearchClick;
import com.valvora.Books.bean.UniversalSearchDO;
import com.valvora.Books.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class UniversalSearchAdapter extends RecyclerView.Adapter<UniversalSearchAdapter.VH> {
    String id;
    ArrayList<UniversalSearchDO> mModel;
    private boolean contains = false;
    public Context context;
    public List<UniversalSearchDO> DataList;

    /**
     * Keeps the given list as it is, without copying it. The context is later used to start
     * UniversalSearchClick when a row is tapped.
     */
    public UniversalSearchAdapter(List<UniversalSearchDO> DataList, Context context) {
        this.DataList = DataList;
        this.context = context;

    }


    /**
     * Holds the two text views of one row and wires the row tap once, when the holder is created,
     * so the same listener serves every item later bound to it.
     */
    public class VH extends RecyclerView.ViewHolder {
        TextView tvuniversity;
        TextView id;

        public VH(final View itemView) {
            super(itemView);
            tvuniversity = (TextView) itemView.findViewById(R.id.universityname);
            id = (TextView) itemView.findViewById(R.id.textView2);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id is read from the row's second text view, not from the data list, so
                    // it is whatever onBindViewHolder last wrote there.
                    String list_id = id.getText().toString();
                    String univ_name = tvuniversity.getText().toString();
                    Intent mydata = new Intent(context, UniversalSearchClick.class);
                    Log.d("list_idis", list_id);

                    mydata.putExtra("list_id", list_id);
                    mydata.putExtra("univ_name", univ_name);

                    context.startActivity(mydata);
                }
            });
        }
    }


    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        VH p = new VH(LayoutInflater.from(parent.getContext()).inflate(R.layout.universal_single_item, parent, false));
        return p;
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {
        VH p = holder;
        // This sets the university name as the default text and also clears any span left from an
        // earlier bind of a recycled holder. The Univ branch below relies on this text being in
        // place, and a row that matches no field keeps it with no colour.
        p.tvuniversity.setText(DataList.get(position).getUniv_Name());

        p.id.setText(DataList.get(position).getId());
        UniversalSearchDO lifeStyleUpdateDO = DataList.get(position);

        // These lowercased copies are used only to find the match. The text shown keeps its
        // original case, and the search string is compared as returned, without being lowercased
        // here.
        String textuniv = lifeStyleUpdateDO.getUniv_Name().toLowerCase(Locale.getDefault());
        String textengg = lifeStyleUpdateDO.getEngg_Name().toLowerCase(Locale.getDefault());
        String textauthor = lifeStyleUpdateDO.getAuthor_Name().toLowerCase(Locale.getDefault());
        String textpublisher = lifeStyleUpdateDO.getPublisher_Name().toLowerCase(Locale.getDefault());
        String textcate = lifeStyleUpdateDO.getCate_Name().toLowerCase(Locale.getDefault());

        // Only the first field that matches is shown and coloured. For example, with Engg name
        // "Computer Science" and search "sci", indexOf in "computer science" gives 9 and endPos
        // gives 12, so "Sci" turns blue. An empty search string is contained in every field, so
        // this first branch wins with a zero-width span.
        if (textengg.contains(UniversalSearch.getUnivsearchString())) {

            holder.tvuniversity.setText(DataList.get(position).getEngg_Name());
            Log.d("catename", DataList.get(position).getEngg_Name());
            int startPos = textengg.indexOf(UniversalSearch.getUnivsearchString());
            Log.d("startpos", "" + startPos);
            int endPos = startPos + UniversalSearch.getUnivsearchString().length();
            Log.d("endpos", "" + endPos);

            // The span is built over the text now shown, and the offsets found in the lowercased
            // copy are applied to it.
            Spannable spanText = Spannable.Factory.getInstance().newSpannable(holder.tvuniversity.getText());
            Log.d("spanstrng", "" + holder.tvuniversity.getText());
            spanText.setSpan(new
                    ForegroundColorSpan(Color.parseColor("#007ee2")), startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tvuniversity.setText(spanText);
        } else if (textuniv.contains(UniversalSearch.getUnivsearchString())) {

            int startPos = textuniv.indexOf(UniversalSearch.getUnivsearchString());
            Log.d("startpos", "" + startPos);
            int endPos = startPos + UniversalSearch.getUnivsearchString().length();
            Log.d("endpos", "" + endPos);

            Spannable spanText = Spannable.Factory.getInstance().newSpannable(holder.tvuniversity.getText());
            Log.d("spanstrng", "" + holder.tvuniversity.getText());
            spanText.setSpan(new
                    ForegroundColorSpan(Color.parseColor("#007ee2")), startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tvuniversity.setText(spanText);
        } else if (textauthor.contains(UniversalSearch.getUnivsearchString())) {
            // The Author, Publisher and Cate branches repeat the Engg steps: they replace the
            // shown text with the matching field, then colour the match.
            holder.tvuniversity.setText(DataList.get(position).getAuthor_Name());
            Log.d("catename333", DataList.get(position).getAuthor_Name());
            int startPos = textauthor.indexOf(UniversalSearch.getUnivsearchString());
            Log.d("startpos333", "" + startPos);
            int endPos = startPos + UniversalSearch.getUnivsearchString().length();
            Log.d("endpos333", "" + endPos);

            Spannable spanText = Spannable.Factory.getInstance().newSpannable(holder.tvuniversity.getText());
            Log.d("spanstrng333", "" + holder.tvuniversity.getText());
            spanText.setSpan(new
                    ForegroundColorSpan(Color.parseColor("#007ee2")), startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tvuniversity.setText(spanText);
        } else if (textpublisher.contains(UniversalSearch.getUnivsearchString())) {
            holder.tvuniversity.setText(DataList.get(position).getPublisher_Name());
            Log.d("catename333", DataList.get(position).getPublisher_Name());
            int startPos = textpublisher.indexOf(UniversalSearch.getUnivsearchString());
            Log.d("startpos333", "" + startPos);
            int endPos = startPos + UniversalSearch.getUnivsearchString().length();
            Log.d("endpos333", "" + endPos);

            Spannable spanText = Spannable.Factory.getInstance().newSpannable(holder.tvuniversity.getText());
            Log.d("spanstrng333", "" + holder.tvuniversity.getText());
            spanText.setSpan(new
                    ForegroundColorSpan(Color.parseColor("#007ee2")), startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tvuniversity.setText(spanText);
        } else if (textcate.contains(UniversalSearch.getUnivsearchString())) {
            holder.tvuniversity.setText(DataList.get(position).getCate_Name());
            Log.d("catename333", DataList.get(position).getCate_Name());
            int startPos = textcate.indexOf(UniversalSearch.getUnivsearchString());
            Log.d("startpos333", "" + startPos);
            int endPos = startPos + UniversalSearch.getUnivsearchString().length();
            Log.d("endpos333", "" + endPos);

            Spannable spanText = Spannable.Factory.getInstance().newSpannable(holder.tvuniversity.getText());
            Log.d("spanstrng333", "" + holder.tvuniversity.getText());
            spanText.setSpan(new
                    ForegroundColorSpan(Color.parseColor("#007ee2")), startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tvuniversity.setText(spanText);
        }



    }

    @Override
    public int getItemCount() {
        return DataList.size();
    }

    /**
     * Copies the given results into a new list, so later changes to the caller's list do not reach
     * the adapter. notifyDataSetChanged then rebinds every row.
     */
    public void setFilter(List<UniversalSearchDO> countryModels) {
        mModel = new ArrayList<>();
        mModel.addAll(countryModels);
        DataList = mModel;
        notifyDataSetChanged();
    }

}

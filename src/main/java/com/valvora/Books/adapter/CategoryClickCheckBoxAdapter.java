/*
 * Lists category titles with checkboxes and keeps their selection in static Commons state.
 * checkedcatebooleanlist holds one checked flag per category, indexed by its position in the full
 * list. When categorysearchenabled is set, the rows show a filtered subset, and
 * filteredcategoryintlist maps each filtered row to its full-list index. Binding restores each
 * checkbox from that state, colours the current search string inside the title, and writes "N
 * Selected" from countofselectedforcate. Toggling a box updates the item, the flag list and the
 * counter, while setFilter rebuilds the index map and replaces the shown items.
 */
package com.valvora.Books.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvora.Books.CategoryClickCheckBox;
import com.valvora.Books.R;
import com.valvora.Books.bean.CategoryClickCheckboxDO;
import com.valvora.Books.util.Commons;
import com.valvora.Books.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static com.valvora.Books.util.Commons.categorysearchenabled;
import static com.valvora.Books.util.Commons.checkedcatebooleanlist;
import static com.valvora.Books.util.Commons.countofselectedforcate;
import static com.valvora.Books.util.Commons.filtercategoryhighlight;
import static com.valvora.Books.util.Commons.filteredcategoryintlist;
import static com.valvora.Books.util.Commons.filteredcategorylist;

public class CategoryClickCheckBoxAdapter extends RecyclerView.Adapter<CategoryClickCheckBoxAdapter.ViewHolder> {

    /**
     * The constructor stores the caller's list reference; setFilter replaces it with a new list
     * holding the same item objects.
     */
    private List<CategoryClickCheckboxDO> stList = new ArrayList<>();
    public static Boolean dummybool=false;
    String TAG = this.getClass().getName();
    /**
     * textViewfrommain receives the "N Selected" text after binds and toggles.
     */
    private TextView shownoresults, textViewfrommain;
    private static int dummyint;

    public CategoryClickCheckBoxAdapter(List<CategoryClickCheckboxDO> stList, TextView textViewfrommain, TextView shownoresults) {
        this.stList = stList;
        this.textViewfrommain = textViewfrommain;

        this.shownoresults = shownoresults;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.category_click_checkbox_singleitem, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public CheckBox chkSelected;
        public CategoryClickCheckboxDO countryModels;
public static boolean makeitclear;
        public ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            chkSelected = (CheckBox) itemView.findViewById(R.id.chkSelected);
            // Holders are kept out of the recycle pool, so a checkbox's listener and checked state
            // stay with the row they were bound to.
            setIsRecyclable(false);
            Log.d("mkaiteclar",""+makeitclear);
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        // Plain title first; the highlight step further down builds its span from this text.
        viewHolder.tvName.setText(stList.get(i).getTitle());

     viewHolder.chkSelected.isChecked();

       viewHolder.chkSelected.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
           }
       });


        if (categorysearchenabled){

            // In search mode, saved flags are read through the filtered-to-full index map.
            if (!checkedcatebooleanlist.isEmpty()){

                for(int result:filteredcategoryintlist) {
                    Log.d(TAG, "Commons.filterint" + result);
                }

                for (Boolean listtrus:checkedcatebooleanlist){
                    Log.d("Coeckedcatebooleanlist",""+listtrus);
                }

                if (!filteredcategoryintlist.isEmpty()){

                    // Example: filtered rows showing full-list categories 3 and 7 give
                    // filteredcategoryintlist [3, 7], so row 1 shows
                    // checkedcatebooleanlist.get(7). The map needs an entry for every shown row.
                    boolean check=checkedcatebooleanlist.get(filteredcategoryintlist.get(i));
                    viewHolder.chkSelected.setChecked(check);

                    Log.d("posisdsa",""+filteredcategoryintlist.get(i));
                }

                if (checkedcatebooleanlist.get(i)){
                    textViewfrommain.setText(Commons.countofselectedforcate+" Selected");

                    Log.d("thedummuint",""+dummyint);

                }

            }

            else if(!filteredcategoryintlist.isEmpty()){

                for(int result:filteredcategoryintlist) {
                    Log.d("checlval", "" + result);
                }

                Log.d("stlistsize",""+stList.size());

                    // Each pass sets the same value, so the box ends up with the item's own
                    // selected flag.
                    for(int listintpos=0;listintpos<filteredcategoryintlist.size();listintpos++) {

                        viewHolder.chkSelected.setChecked(this.stList.get(i).isSelected());
                        Log.d("elseposinselec",""+listintpos) ;

                }

            }



        }

        // Without search, row position equals full-list index, so the flag list is read directly.
        // The item's own flag is used when the flag list has not been filled.
        if (!categorysearchenabled){

            if (!checkedcatebooleanlist.isEmpty()){

                viewHolder.chkSelected.setChecked(checkedcatebooleanlist.get(i));
                Log.d("Commonsget",""+checkedcatebooleanlist.get(i));
                Log.d("theposis",""+ stList.get(i).isSelected());
            }else{
                viewHolder.chkSelected.setChecked(this.stList.get(i).isSelected());
                Log.d("adapterisempty",""+ stList.get(i).isSelected());
            }

            textViewfrommain.setText(Commons.countofselectedforcate+" Selected");
        }


        Log.d("theposis",""+ stList.get(i).isSelected());
        // The tag lets the change listener reach the bound item through the button itself.
        viewHolder.chkSelected.setTag(this.stList.get(i));

        // highlight the search text inside the title
        String str = stList.get(i).getTitle().toLowerCase(Locale.getDefault());
        // Only the first occurrence is coloured. The search string is matched as given against the
        // lowercased title, so a search string containing capitals finds nothing. Example:
        // "Science Fiction" with search "fic" gives startPos 8 and endPos 11, colouring "Fic".
        if (str.contains(CategoryClickCheckBox.getSearchString())) {
            int startPos = str.indexOf(CategoryClickCheckBox.getSearchString());
            Log.d("startpos", "" + startPos);
            int endPos = startPos + CategoryClickCheckBox.getSearchString().length();
            Log.d("endpos", "" + endPos);
            Spannable spanText = Spannable.Factory.getInstance().newSpannable(viewHolder.tvName.getText());
            Log.d("spanstrng", "" + viewHolder.tvName.getText());
            spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#007ee2")), startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.tvName.setText(spanText);
        }


        // Attached after the setChecked calls above, so restoring state while binding a new holder
        // does not pass through this listener or the counter.
        viewHolder.chkSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                CheckBox chk = (CheckBox) compoundButton;

                ((CategoryClickCheckboxDO) chk.getTag()).setSelected(chk.isChecked());
                stList.get(i).setSelected(chk.isChecked());

                // Unchecking clears the full-list flag, which in search mode is reached through
                // the index map.
                if (!chk.isChecked()){

                    checkedcatebooleanlist.set(categorysearchenabled ? filteredcategoryintlist.get(i) : i,false);
                }

                    Log.d("selectedornot",""+ stList.get(i));
                    Log.d("setSelectedornot",""+chk.isChecked());

                if (categorysearchenabled){
                    Log.d("ountofselectedforcate",""+countofselectedforcate);

                // Checking in search mode sets the mapped full-list flag, e.g. row 1 with map [3,
                // 7] sets index 7.
                if ( stList.get(i).isSelected()) {
                    int theresults = filteredcategoryintlist.get(i);

                    checkedcatebooleanlist.set(theresults,true);
                    Log.d("theposoos", "" + theresults);
                    for(Boolean booe:checkedcatebooleanlist){
                        Log.d("newchk",""+booe);
                    }
                }

                }if ( stList.get(i).isSelected() && !categorysearchenabled) {


                    int mids = i;

                    checkedcatebooleanlist.set(i,true);

                    Log.d("theposoos", "" + mids);
                }
                // The counter moves by one per change event, so it stays right only while every
                // event is a real toggle.
                if (chk.isChecked()) {

                    countofselectedforcate++;
                    textViewfrommain.setText(Commons.countofselectedforcate+" Selected");
                }
                if (!chk.isChecked()) {
                    countofselectedforcate--;
                    textViewfrommain.setText(Commons.countofselectedforcate+" Selected");
                }
                textViewfrommain.setText(Commons.countofselectedforcate+" Selected");

                Log.d("thedummuint",""+dummyint);

            }
        });


    }

    @Override
    public int getItemCount() {
        return this.stList.size();
    }

    /**
     * For each highlight entry at index b whose lowercase form is in filteredcategorylist, b is
     * appended to filteredcategoryintlist, after whatever that list already holds. Example:
     * highlights ["Art", "History", "Maths"] and filtered ["history", "maths"] append 1 and 2.
     */
    public void setFilter(List<CategoryClickCheckboxDO> stundentlist) {


        if(!filteredcategorylist.isEmpty()){
            for(String result:filteredcategorylist) {
                Log.d("ilteredcategorylist", result);
                Log.d("Colteredsize", "" + filteredcategorylist.size());
            }
        }else{
            Log.d("Commons.filtered", "listempty");
        }

        if(!filtercategoryhighlight.isEmpty()){
            for(String result:filtercategoryhighlight) {
                Log.d("Ctercategoryhighlight", result);
                Log.d("Com.filterdeschigh.size", "" + filtercategoryhighlight.size());
            }
        }else{
            Log.d("filterdeschighligh2ddt", "filtercategoryhighlight");
        }

        for(int b=0;b<filtercategoryhighlight.size();b++){
            String strings=filtercategoryhighlight.get(b).toLowerCase();

            if(filteredcategorylist.contains(strings)){

                filteredcategoryintlist.add(b);
            }
        }
        if (!filteredcategoryintlist.isEmpty()){

            for(int result:filteredcategoryintlist) {
                Log.d("theintegeris", "" + result);
            }

            Log.d("fitlerinttheintegeris",""+filteredcategoryintlist.size());


        }else{
            Log.d("fitleriheintegeriselse"," fitlerinttheintegeris");
        }


        // A fresh list, so later changes to the caller's list object don't alter the shown rows.
        stList = new ArrayList<>();
        stList.addAll(stundentlist);


        notifyDataSetChanged();
    }

    public List<CategoryClickCheckboxDO> getStudentist() {
        return stList;
    }

    /**
     * Only redraws the rows; the flag is logged and not otherwise used.
     */
    public void setData(Boolean clearedids) {
        Log.d("clearedids",""+clearedids);
        notifyDataSetChanged();
    }
}

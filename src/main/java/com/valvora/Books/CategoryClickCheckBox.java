/*
 * Resets the shared filter state in Commons, lists one unchecked row per key of
 * Commons.lhmapcategory in that map's iteration order, and recounts the true entries of
 * Commons.checkedcatebooleanlist into Commons.countofselectedforcate. Each edit of the search box
 * lowercases the query, keeps the rows whose titles contain it, records those titles in
 * Commons.filteredcategorylist and hands the rows to the adapter. Done pairs the map's keys with
 * checkedcatebooleanlist by position, so the map and the list must stay in the same order.
 */
package com.valvora.Books;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvora.Books.adapter.CategoryClickCheckBoxAdapter;
import com.valvora.Books.bean.CategoryClickCheckboxDO;
import com.valvora.Books.util.Commons;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The categories filter of FilterActivity: the store's categories (as CategoriesAsync loaded them) with a check box
 * each and a search over their names; Done keeps the checked ones in Commons for the search.
 */
public class CategoryClickCheckBox extends AppCompatActivity {

    /**
     * Static so other classes can read it through getSearchString; onCreate sets it back to "" so
     * a query from an earlier visit does not carry over.
     */
    private static String searchString = "";
    List<CategoryClickCheckboxDO> categoryList = new ArrayList<>();
    CategoryClickCheckBoxAdapter adapter;
    TextView tvselected, tvnoresults;

    public static String getSearchString() {
        return searchString;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_click_checkbox);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.tvtoolbar_title)).setText("Categories");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Each visit starts with no query and no filtered lists, and the selected count starts at
        // zero so it can be rebuilt from checkedcatebooleanlist below.
        searchString = "";
        Commons.categorysearchenabled = false;
        Commons.filteredcategorylist.clear();
        Commons.filteredcategoryintlist.clear();
        Commons.countofselectedforcate = 0;
        for (String title : Commons.lhmapcategory.keySet()) {
            // Every row starts unchecked here, whatever checkedcatebooleanlist holds; the map's
            // value for the key is the row's second field.
            categoryList.add(new CategoryClickCheckboxDO(title, Commons.lhmapcategory.get(title), false));
        }
        // Only entries that are true add to the count; for example, [true, false, true] gives 2.
        for (Boolean checked : Commons.checkedcatebooleanlist) {
            if (checked) Commons.countofselectedforcate++;
        }

        tvselected = (TextView) findViewById(R.id.tvselected);
        tvnoresults = (TextView) findViewById(R.id.tvnoresults);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CategoryClickCheckBoxAdapter(categoryList, tvselected, tvnoresults);
        recyclerView.setAdapter(adapter);

        ((EditText) findViewById(R.id.search_edtxt)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Lowercased with the default locale, like the titles it is compared with at the
                // match below; for example, "Sci" becomes "sci" and matches "Computer Science".
                searchString = s.toString().toLowerCase(Locale.getDefault());
                // An empty query turns the search flag off, and because every title contains "",
                // all rows come back.
                Commons.categorysearchenabled = !searchString.isEmpty();
                Commons.filteredcategorylist.clear();
                Commons.filteredcategoryintlist.clear();
                List<CategoryClickCheckboxDO> filtered = new ArrayList<>();
                for (CategoryClickCheckboxDO category : categoryList) {
                    if (category.getTitle().toLowerCase(Locale.getDefault()).contains(searchString)) {
                        filtered.add(category);
                        Commons.filteredcategorylist.add(category.getTitle().toLowerCase());
                    }
                }
                // The no-results text shows only when no title matched the query.
                tvnoresults.setVisibility(filtered.isEmpty() ? View.VISIBLE : View.GONE);
                adapter.setFilter(filtered);
            }
        });

        ((Button) findViewById(R.id.btdone)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both lists are rebuilt from scratch, so a category that was unchecked since the
                // last Done drops out.
                Commons.checkedcatenamelist.clear();
                Commons.filtercatedisplay.clear();
                int i = 0;
                // i follows the map's keys in order, so the key at position i is paired with the
                // boolean at the same position.
                for (String title : Commons.lhmapcategory.keySet()) {
                    // Keys beyond the end of the boolean list count as unchecked instead of
                    // throwing; for example, 5 keys with [true, false, true] keep only the first
                    // and third titles.
                    if (i < Commons.checkedcatebooleanlist.size() && Commons.checkedcatebooleanlist.get(i)) {
                        Commons.checkedcatenamelist.add(title);
                        Commons.filtercatedisplay.add(title);
                    }
                    i++;
                }
                // The filter counts as applied only when at least one category was checked.
                Commons.catefilterapplied = !Commons.checkedcatenamelist.isEmpty();
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes without the Done step, so checkedcatenamelist and filtercatedisplay
        // keep what they held before.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

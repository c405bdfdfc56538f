/*
 * Shows, in a two-column grid, the books whose name, author, university, publisher or category
 * matches the name passed in the "univ_name" extra. onCreate sets the toolbar title to that name,
 * hides the search box, binds the adapter to universalSearchClickDOList and starts Books. Books
 * fetches the search result off the main thread. Its onPostExecute then appends one row per
 * returned document to that same list and notifies the adapter. The activity and the adapter share
 * one list object, so rows appear only after notifyDataSetChanged.
 */
package com.valvora.Books;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvora.Books.adapter.UniversalSearchClickAdapter;
import com.valvora.Books.bean.UniversalSearchClickDO;
import com.valvora.Books.util.HttpHandler;
import com.valvora.Books.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/** The store's books for a name chosen in UniversalSearch (a book, university, author, publisher or category). */
public class UniversalSearchClick extends AppCompatActivity {

    String TAG = getClass().getName();
    /**
     * Handed to the adapter in onCreate and filled in place by Books, so it must stay the same
     * object for the adapter to see the new rows.
     */
    ArrayList<UniversalSearchClickDO> universalSearchClickDOList = new ArrayList<>();
    UniversalSearchClickAdapter adapter;
    TextView noResultTxt;
    String univ_name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.universal_search_list);
        univ_name = getIntent().getStringExtra("univ_name");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(univ_name);
        // The query is fixed by the extra, so the layout's search box is not offered here.
        findViewById(R.id.search_edtxt).setVisibility(View.GONE);
        noResultTxt = (TextView) findViewById(R.id.no_result_txt);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new UniversalSearchClickAdapter(this, universalSearchClickDOList);
        recyclerView.setAdapter(adapter);
        // Started only after the adapter is attached, because onPostExecute notifies that adapter.
        new Books().execute();
    }

    private class Books extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... voids) {
            try {
                // The name is sent inside double quotes, searched over the five listed fields,
                // with no filter groups (the empty array).
                return new HttpHandler().makeServiceCall(BookstoreUniversalSearchClick.searchUrl(UniversalSearchClick.this, "\"" + univ_name + "\"",
                        "ulektzbooks", new String[]{"name", "authorName", "univName", "publisherName", "catName"}, new String[0][]));
            } catch (Exception e) {
                e.printStackTrace();
                // A null result makes the JSON parse in onPostExecute fail inside its try, so the
                // list stays empty and the no-result text shows.
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                JSONArray docs = new JSONObject(result).getJSONObject("response").getJSONArray("docs");
                for (int i = 0; i < docs.length(); i++) {
                    JSONObject doc = docs.getJSONObject(i);
                    // optString turns a missing text field into "" and a missing price field into
                    // "0", so an incomplete document still yields a row.
                    universalSearchClickDOList.add(new UniversalSearchClickDO(doc.optString("id"), doc.optString("name"), doc.optString("authorName"),
                            doc.optString("content_code"), doc.optString("image_path"), doc.optString("catName"), doc.optString("univName"),
                            doc.optString("publisherName"), doc.optString("price", "0"), doc.optString("discount_price", "0"),
                            doc.optString("total_amt", "0"), doc.optString("discount_percent", "0")));
                }
            } catch (Exception e) {
                // A failure part way through keeps the rows already added before it.
                Log.e(TAG, "search failed: " + e);
            }
            // Runs after success or failure, so the empty-state text always matches the list.
            noResultTxt.setVisibility(universalSearchClickDOList.isEmpty() ? View.VISIBLE : View.GONE);
            adapter.notifyDataSetChanged();
        }
    }
}

/*
 * Every edit to the search box starts a Suggestions task, once the trimmed text has at least two
 * characters. Results are shown only if their text is still the latest, so older answers that
 * arrive late are dropped. The static univsearchString holds that latest text and is exposed
 * through getUnivsearchString.
 */
package com.valvora.Books;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvora.Books.adapter.UniversalSearchAdapter;
import com.valvora.Books.bean.UniversalSearchDO;
import com.valvora.Books.util.HttpHandler;
import com.valvora.Books.util.Log;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Search as you type over the store's books: each hit shows the name (book, university, author, publisher or
 * category) that holds the typed text, highlighted by UniversalSearchAdapter; a hit opens UniversalSearchClick.
 */
public class UniversalSearch extends AppCompatActivity {

    /**
     * Static, so it outlives this activity and keeps the last typed text until the next edit.
     */
    private static String univsearchString = "";
    String TAG = getClass().getName();
    ArrayList<UniversalSearchDO> universalSearchDOList = new ArrayList<>();
    UniversalSearchAdapter adapter;
    TextView noResultTxt;

    public static String getUnivsearchString() {
        return univsearchString;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.universal_search_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Search");
        noResultTxt = (TextView) findViewById(R.id.no_result_txt);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new UniversalSearchAdapter(universalSearchDOList, this);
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
                // Trimmed and lowercased in the device locale, so "  Data " and "data" search
                // alike.
                univsearchString = s.toString().trim().toLowerCase(Locale.getDefault());
                // One character or none starts no request and leaves the previous results in
                // place; for example "a" sends nothing, while "ab" sends a request.
                if (univsearchString.length() > 1) {
                    new Suggestions(univsearchString).execute();
                }
            }
        });
    }

    private class Suggestions extends AsyncTask<Void, Void, String> {
        String text;

        Suggestions(String text) {
            this.text = text;
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                // Each word becomes a wildcard term, so "data base" is sent as "*data* *base*". It
                // is matched against the five listed fields of the ulektzbooks core, with no
                // filters.
                return new HttpHandler().makeServiceCall(BookstoreUniversalSearchClick.searchUrl(UniversalSearch.this, "*" + text.replace(" ", "* *") + "*",
                        "ulektzbooks", new String[]{"name", "authorName", "univName", "publisherName", "catName"}, new String[0][]));
            } catch (Exception e) {
                e.printStackTrace();
                // A failed request returns null; parsing that in onPostExecute fails into its
                // catch, so the list is shown empty.
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // Drops stale answers: typing "ab" and then "abc" starts two tasks, and if "ab"
            // answers after "abc" was typed, that answer is ignored.
            if (!text.equals(univsearchString)) return;
            // Cleared before parsing, so a failed parse shows no results rather than the previous
            // ones.
            universalSearchDOList.clear();
            try {
                JSONArray docs = new JSONObject(result).getJSONObject("response").getJSONArray("docs");
                for (int i = 0; i < docs.length(); i++) {
                    JSONObject doc = docs.getJSONObject(i);
                    // optString gives "" for a missing field, so a doc without a publisher still
                    // becomes a row.
                    universalSearchDOList.add(new UniversalSearchDO(doc.optString("univName"), doc.optString("name"), doc.optString("authorName"),
                            doc.optString("publisherName"), doc.optString("catName"), doc.optString("id")));
                }
            } catch (Exception e) {
                Log.e(TAG, "search failed: " + e);
            }
            noResultTxt.setVisibility(universalSearchDOList.isEmpty() ? View.VISIBLE : View.GONE);
            adapter.notifyDataSetChanged();
        }
    }
}

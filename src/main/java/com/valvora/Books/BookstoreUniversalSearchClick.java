/*
 * Shows the store search's results for a text and a set of filters. onCreate reads the text and
 * filter lists from the intent extras, copies univ_name into Commons and runs SearchBooks. That
 * task builds a Solr select URL through searchUrl, fetches it in the background and, on the UI
 * thread, parses the documents into serverOrderList, then calls positivebt(true). positivebt
 * copies serverOrderList into searchList, the list given to the adapter, and sorts it by price
 * when the shared Commons.selectedval is 1 or 2. Keeping serverOrderList apart lets each later
 * sort start from the server's order.
 */
package com.valvora.Books;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvora.Books.adapter.BookStoreUniversalSearchClickAdapter;
import com.valvora.Books.bean.BookStoreUniversalSearchClickDO;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Commons;
import com.valvora.Books.util.HttpHandler;
import com.valvora.Books.util.Log;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The bookstore's search results: the books of the store's search (Solr core ulektzbooks) that match the searched
 * text and the filters chosen in FilterActivity (content types, universities, publishers, categories, formats),
 * sorted as SortActivity sets, each opening StoreBookDetail.
 */
public class BookstoreUniversalSearchClick extends AppCompatActivity implements View.OnClickListener {

    String TAG = getClass().getName();
    RecyclerView recyclerView;
    TextView tvresultcount, noResultTxt;
    Button btsort, btfilter;
    ProgressBar progressBar;
    BookStoreUniversalSearchClickAdapter adapter;
    ArrayList<BookStoreUniversalSearchClickDO> searchList = new ArrayList<>();
    /**
     * The results in server order, kept untouched so that every sort starts again from it.
     */
    ArrayList<BookStoreUniversalSearchClickDO> serverOrderList = new ArrayList<>();
    String univ_name = "", passType = "", filterdummy = "";
    ArrayList<String> filterlist, filterpublisherlist, filtercategorylist, filtertypelist, filterfiletypelist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bookstore_univ_click);
        Intent i = getIntent();
        // A missing extra leaves the field at "".
        if (i.hasExtra("univ_name")) univ_name = i.getStringExtra("univ_name");
        if (i.hasExtra("PASS_TYPE")) passType = i.getStringExtra("PASS_TYPE");
        if (i.hasExtra("filterdummy")) filterdummy = i.getStringExtra("filterdummy");
        // Missing list extras become empty lists, so filter() yields a single-element array that
        // searchUrl skips.
        filterlist = list(i, "filterlist");
        filterpublisherlist = list(i, "filterpublisherlist");
        filtercategorylist = list(i, "filtercategorylist");
        filtertypelist = list(i, "filtertypelist");
        filterfiletypelist = list(i, "filterfiletypelist");
        Commons.univ_name = univ_name;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.tvtoolbar_title)).setText(univ_name.trim().isEmpty() ? filterdummy : univ_name.replace("*", "").trim());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tvresultcount = (TextView) findViewById(R.id.tvresultcount);
        noResultTxt = (TextView) findViewById(R.id.no_result_txt);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        btsort = (Button) findViewById(R.id.btsort);
        btfilter = (Button) findViewById(R.id.btfilter);
        btsort.setOnClickListener(this);
        btfilter.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // Two books per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new BookStoreUniversalSearchClickAdapter(this, searchList);
        recyclerView.setAdapter(adapter);
        new SearchBooks().execute();
    }

    private static ArrayList<String> list(Intent i, String key) {
        ArrayList<String> l = i.getStringArrayListExtra(key);
        return l != null ? l : new ArrayList<String>();
    }

    /** The store search's select URL for a text (any of the book's names matches) and the filters, each a field's list. */
    public static String searchUrl(Context context, String text, String core, String[] textFields, String[][] filters) throws Exception {
        StringBuilder q = new StringBuilder();
        text = text == null ? "" : text.trim();
        if (text.isEmpty()) {
            q.append("*:*");
        } else {
            q.append("(");
            for (int k = 0; k < textFields.length; k++) {
                q.append(k > 0 ? " OR " : "").append(textFields[k]).append(":(").append(text).append(")");
            }
            q.append(")");
        }
        for (String[] filter : filters) {
            // An entry holding only the field name adds nothing.
            if (filter.length > 1) {
                q.append(" AND ").append(filter[0]).append(":(");
                for (int k = 1; k < filter.length; k++) {
                    q.append(k > 1 ? " " : "").append("\"").append(filter[k]).append("\"");
                }
                q.append(")");
            }
        }
        // Only q is URL-encoded, as one string; the other parameters are literal. rows=100 caps
        // the results at 100.
        return AELUtil.getPreference(context, "SolrPath", "") + "solr/" + core + "/select?q=" + URLEncoder.encode(q.toString(), "UTF-8")
                + "&start=0&rows=100&wt=json&indent=true";
    }

    private static String[] filter(String field, List<String> values) {
        // Builds {field, value1, value2, …}; an empty list gives {field}.
        String[] f = new String[values.size() + 1];
        f[0] = field;
        for (int k = 0; k < values.size(); k++) f[k + 1] = values.get(k);
        return f;
    }

    private class SearchBooks extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                ArrayList<String> fileTypes = new ArrayList<>();
                // A type that is "pdf", in any case and ignoring spaces, becomes "2"; every other
                // type becomes "1". Two non-PDF types therefore add "1" twice.
                for (String type : filterfiletypelist) {
                    fileTypes.add(type.trim().equalsIgnoreCase("pdf") ? "2" : "1");
                }
                // The incoming univ_name is the search text here. filtertypelist filters on catId.
                String url = searchUrl(BookstoreUniversalSearchClick.this, univ_name, "ulektzbooks",
                        new String[]{"name", "authorName", "univName", "publisherName", "catName", "content_code"},
                        new String[][]{filter("catId", filtertypelist), filter("univName", filterlist), filter("publisherName", filterpublisherlist),
                                filter("catName", filtercategorylist), filter("fileType", fileTypes)});
                Log.i(TAG, "URL==>> " + url);
                return new HttpHandler().makeServiceCall(url);
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure in building the URL or fetching gives null, which onPostExecute's
                // parse then rejects.
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            progressBar.setVisibility(View.GONE);
            serverOrderList.clear();
            try {
                // A null or malformed response lands in the catch with zero or partial results, so
                // the count can read "0 Results".
                JSONArray docs = new JSONObject(result).getJSONObject("response").getJSONArray("docs");
                for (int k = 0; k < docs.length(); k++) {
                    JSONObject doc = docs.getJSONObject(k);
                    // Missing prices default to "0" so that price() can parse them; missing text
                    // fields become "".
                    serverOrderList.add(new BookStoreUniversalSearchClickDO(doc.optString("id"), doc.optString("name"),
                            doc.optString("authorName"), doc.optString("content_code"), doc.optString("image_path"),
                            doc.optString("catName"), doc.optString("univName"), doc.optString("publisherName"),
                            doc.optString("price", "0"), doc.optString("discount_price", "0"), doc.optString("total_amt", "0"),
                            doc.optString("discount_percent", "0"), doc.optString("regulation_s"), doc.optString("catId"),
                            doc.optString("fileType")));
                }
            } catch (Exception e) {
                Log.e(TAG, "search failed: " + e);
            }
            tvresultcount.setText(serverOrderList.size() + " Results");
            noResultTxt.setVisibility(serverOrderList.isEmpty() ? View.VISIBLE : View.GONE);
            // Applies the sort already chosen to the fresh results.
            positivebt(true);
        }
    }

    /** SortActivity's OK: orders the results as Commons.selectedval says (new releases, price low to high, high to low). */
    public void positivebt(boolean sort) {
        // false changes nothing and keeps the current list and order.
        if (!sort) return;
        // Rebuilding from server order means sorts never compound, and any value other than 1 or 2
        // restores the server's order.
        searchList.clear();
        searchList.addAll(serverOrderList);
        if (Commons.selectedval == 1 || Commons.selectedval == 2) {
            Collections.sort(searchList, new Comparator<BookStoreUniversalSearchClickDO>() {
                @Override
                public int compare(BookStoreUniversalSearchClickDO a, BookStoreUniversalSearchClickDO b) {
                    // 1 sorts ascending and 2 descending: prices 300 and 150 become 150, 300 under
                    // 1 and 300, 150 under 2.
                    int order = Double.compare(price(a), price(b));
                    return Commons.selectedval == 1 ? order : -order;
                }
            });
        }
        adapter.notifyDataSetChanged();
    }

    private static double price(BookStoreUniversalSearchClickDO book) {
        double offer = Double.parseDouble(book.getTotal_amt());
        // The total amount counts unless it is 0, in which case the list price is used. For
        // example, total_amt "0" with price "250" gives 250, while total_amt "199" gives 199.
        return offer != 0 ? offer : Double.parseDouble(book.getPrice());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btsort:
                // The dialog's choice comes back through positivebt.
                new SortActivity().show(getFragmentManager(), "Sort");
                break;
            case R.id.btfilter:
                // Passes the current pass type and filterdummy on, with CHECK_TYPE "BOOKS".
                Intent intent = new Intent(this, FilterActivity.class);
                intent.putExtra("PASS_TYPE", passType);
                intent.putExtra("CHECK_TYPE", "BOOKS");
                intent.putExtra("filterdummy", filterdummy);
                startActivity(intent);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow behaves like the back key.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

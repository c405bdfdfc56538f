/*
 * Loads one store section's books in pages through SoapClass.fetchforpagination, keyed by the
 * "typeformorebutton" type, and shows them in a two-column grid. Each FetchMoreBooks task sets
 * loading while it runs and maps output.Result.content into SingleItemModel objects with Gson off
 * the main thread. Its onPostExecute then appends them and shows or hides the "no books" text. The
 * scroll listener starts the next page when the grid cannot scroll further down, unless a fetch is
 * running or a short page has marked the end.
 */
package com.valvora.Books;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.valvora.Books.adapter.MoreClickInbookAdapter;
import com.valvora.Books.util.Log;
import com.valvora.Books.util.SingleItemModel;
import com.valvora.Books.util.SoapClass;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All the books of one store section ("More" of a section in FirstCardAdapter, extras "typeformorebutton"
 * and "SectionTitle"; or a banner of the store, extra "viewpager"), page by page as the user scrolls.
 */
public class MoreClickInBookStore extends AppCompatActivity {

    private static final int PAGE_SIZE = 20;   // the page size SoapClass.fetchforpagination asks for
    String TAG = getClass().getName();
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private TextView tvNoBooks;
    private MoreClickInbookAdapter moreClickInbookAdapter;
    private ArrayList<SingleItemModel> singleItemModelArrayList = new ArrayList<>();
    private String type = "";
    /**
     * Pages are one-based: the first fetch asks for page 1, and each scroll-started fetch
     * increments page first.
     */
    private int page = 1;
    /**
     * Set in onPreExecute and cleared in onPostExecute, both on the main thread, so further
     * onScrolled calls while a page loads start no second task.
     */
    private boolean loading = false;
    private boolean reachedtotheend = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moreclickinbookstore);

        Bundle bundle = getIntent().getExtras();
        String title = "Books";
        // Without extras, type stays empty and the title stays "Books".
        if (bundle != null) {
            if (bundle.getString("typeformorebutton") != null) {
                type = bundle.getString("typeformorebutton");
            }
            if (bundle.getString("SectionTitle") != null) {
                title = bundle.getString("SectionTitle");
            }
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(title);
        }

        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        tvNoBooks = (TextView) findViewById(R.id.tvNoBooks);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        moreClickInbookAdapter = new MoreClickInbookAdapter(this, singleItemModelArrayList);
        recyclerView.setAdapter(moreClickInbookAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!recyclerView.canScrollVertically(1) && !loading && !reachedtotheend) {
                    // page is bumped before execute because doInBackground reads the field to
                    // choose which page to fetch.
                    page++;
                    new FetchMoreBooks().execute();
                }
            }
        });

        new FetchMoreBooks().execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // Fetches one page of the section's books from the server
    private class FetchMoreBooks extends AsyncTask<Void, Void, ArrayList<SingleItemModel>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loading = true;
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected ArrayList<SingleItemModel> doInBackground(Void... voids) {
            ArrayList<SingleItemModel> books = new ArrayList<>();
            try {
                String mResponse = new SoapClass().fetchforpagination(page, type);
                Log.i(TAG, "mResponse==>> " + mResponse);
                // Any failure in the call or the parsing is caught below and logged, and the books
                // parsed so far are returned, possibly none.
                JSONObject output = new JSONObject(mResponse).getJSONObject("output");
                JSONArray content = output.getJSONObject("Result").getJSONArray("content");
                Gson gson = new Gson();
                for (int i = 0; i < content.length(); i++) {
                    // Each content object is passed through its JSON text so Gson can map its keys
                    // onto SingleItemModel's fields.
                    books.add(gson.fromJson(content.getJSONObject(i).toString(), SingleItemModel.class));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return books;
        }

        @Override
        protected void onPostExecute(ArrayList<SingleItemModel> books) {
            super.onPostExecute(books);
            loading = false;
            progressBar.setVisibility(View.GONE);
            // Fewer than PAGE_SIZE books, such as 7, or none after an exception, marks the last
            // page and stops further scroll loads.
            if (books.size() < PAGE_SIZE) {
                reachedtotheend = true;
            }
            singleItemModelArrayList.addAll(books);
            moreClickInbookAdapter.notifyDataSetChanged();
            // The text depends on the whole accumulated list, so it shows only if no page has
            // returned any book.
            tvNoBooks.setVisibility(singleItemModelArrayList.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}

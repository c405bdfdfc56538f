/*
 * Puts a single HomeFragment under a toolbar whose up arrow closes the screen; the activity itself
 * holds no data and leaves all loading and drawing to the fragment.
 */
package com.valvora.Books;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.valvora.Books.fragment.HomeFragment;

/**
 * The user's reports (the "Reports" card of the dashboard): HomeFragment's score and content graphs,
 * drawn from the graph data the app keeps (ReaderDB.get_graph_1 / get_graph_2).
 */
public class ReportActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_activity);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Reports");
        }
        // On a fresh start only, because after a recreation the fragment manager restores the
        // fragment that was there, and replacing it again would throw that restored fragment and
        // its state away for a new one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.report_container, new HomeFragment()).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home, and closing the activity returns to
        // whichever screen started it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

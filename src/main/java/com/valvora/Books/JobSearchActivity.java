/*
 * Collects a search phrase and a location and hands both, trimmed, to JobSearchResultActivity
 * together with the "value" mode. The mode chooses the title and the search hint, and the location
 * field starts with the stored "user_city". The search button and the keyboard's search action on
 * the location field both go through search(), which starts the result screen and closes this
 * form.
 */
package com.valvora.Books;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.valvora.Books.util.AELUtil;

/**
 * The search form of the jobs and internships screens ("value": "jobs" or "internship"): what to look for and
 * where, the user's city to start with; the search shows the feed's results in JobSearchResultActivity.
 */
public class JobSearchActivity extends AppCompatActivity {
    EditText job_search, location;
    /**
     * Stays "jobs" when no "value" extra is given; any value other than "jobs", compared
     * case-insensitively, selects the internship title and hint.
     */
    String value = "jobs";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.job_search);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        if (getIntent().getStringExtra("value") != null) {
            value = getIntent().getStringExtra("value");
        }
        TextView title = (TextView) findViewById(R.id.tvTitle);
        ImageView back = (ImageView) findViewById(R.id.ivBack);
        job_search = (EditText) findViewById(R.id.job_search_edtxt);
        location = (EditText) findViewById(R.id.job_location_edtxt);
        Button search = (Button) findViewById(R.id.job_search_btn);
        if (value.equalsIgnoreCase("jobs")) {
            title.setText("Search Jobs");
            job_search.setHint("Job title, skills or company");
        } else {
            title.setText("Search Internships");
            job_search.setHint("Internship title, skills or company");
        }
        // With no stored city the default empty string leaves the field blank.
        location.setText(AELUtil.getPreference(getApplicationContext(), "user_city", ""));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        location.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed; returning false for other actions leaves
                // them to the editor's normal handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    private void search() {
        Intent intent = new Intent(JobSearchActivity.this, JobSearchResultActivity.class);
        intent.putExtra("job_search_value", job_search.getText().toString().trim());
        intent.putExtra("location_value", location.getText().toString().trim());
        intent.putExtra("value", value);
        startActivity(intent);
        // The form is finished, so going back from the results returns to the screen that opened
        // it.
        finish();
    }
}

package com.valvora.Books;

import android.os.Bundle;
import android.widget.TextView;

/**
 * The institution's contact page (the "link" the side menus hand over, preference "contact_us") in
 * SkillJobsWebview's page, titled "Contact".
 */
public class WeblinkActivity extends SkillJobsWebview {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra(SkillJobsWebview.type, "link");
        getIntent().putExtra(SkillJobsWebview.KEY_URL, getIntent().getStringExtra("link"));
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tvTitle)).setText("Contact");
    }
}

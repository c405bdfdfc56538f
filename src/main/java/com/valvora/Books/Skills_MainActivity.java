package com.valvora.Books;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvora.Books.util.Commons;

/**
 * The skills home: SkillFilter's list of skill course categories (a category opens its courses in
 * SkillSearchActivity), titled "Skills", with the search for skill courses (BookstoreUniversalSearch).
 */
public class Skills_MainActivity extends SkillFilter {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("filter_value", "skill");
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tvTitle)).setText("Skills");
        ImageView search = (ImageView) findViewById(R.id.search);
        search.setVisibility(View.VISIBLE);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Commons.SearchText_OER_SKILLS = "";
                Intent intent = new Intent(Skills_MainActivity.this, BookstoreUniversalSearch.class);
                intent.putExtra("value", "skills");
                startActivity(intent);
            }
        });
    }
}

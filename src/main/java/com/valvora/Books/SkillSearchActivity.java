/*
 * Builds one search request from the handed-in text and category, fetches it off the UI thread,
 * and fills the list in onPostExecute through an inline ArrayAdapter. The item click reads the
 * same courses list that the adapter shows, so a row's position maps straight to that course's
 * URL, which opens in SkillJobsWebview as a "skill" page.
 */
package com.valvora.Books;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.valvora.Books.bean.Skill_Bean;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.HttpHandler;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Skill courses for a searched text (and a category, when one is handed in), from the course list the server
 * answers in Skill_Bean's shape; a course opens in SkillJobsWebview.
 */
public class SkillSearchActivity extends AppCompatActivity {

    /**
     * category_value stays "" when no "category_value" extra is passed, and the request then sends
     * an empty category.
     */
    String search_value = "", category_value = "";
    /**
     * Filled once, in onPostExecute, and read by position both by the adapter and by the item
     * click.
     */
    ArrayList<Skill_Bean> courses = new ArrayList<Skill_Bean>();
    ListView skill_list;
    ProgressBar progressBar;
    TextView no_result_txt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.skill_search);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        Intent intent = getIntent();
        search_value = intent.getStringExtra("skillsearchvalue");
        // The title prefers the search text, then the category, then "Skills"; for example an
        // empty search with category "Design" shows "Design".
        if (intent.hasExtra("category_value")) category_value = intent.getStringExtra("category_value");
        ((TextView) findViewById(R.id.tvTitle)).setText(!search_value.isEmpty() ? search_value : !category_value.isEmpty() ? category_value : "Skills");
        ((ImageView) findViewById(R.id.ivBack)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        no_result_txt = (TextView) findViewById(R.id.no_result_txt);
        skill_list = (ListView) findViewById(R.id.skill_list);
        skill_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent course = new Intent(SkillSearchActivity.this, SkillJobsWebview.class);
                course.putExtra(SkillJobsWebview.type, "skill");
                course.putExtra(SkillJobsWebview.KEY_URL, courses.get(position).getUrl());
                startActivity(course);
            }
        });
        new SearchSkills().execute();
    }

    private class SearchSkills extends AsyncTask<Void, Void, Skill_Bean> {

        @Override
        protected Skill_Bean doInBackground(Void... voids) {
            try {
                // Both values are URL-encoded so that spaces or "&" in them cannot break the
                // query; "web design", for example, is sent as web+design. At most 50 courses are
                // asked for, and no further page is fetched.
                String url = LektzService.BASE_URL + "api-2.0/courses/?search=" + URLEncoder.encode(search_value, "UTF-8")
                        + "&category=" + URLEncoder.encode(category_value, "UTF-8") + "&page_size=50";
                // Any network or parse exception makes this return null, which onPostExecute
                // treats as no results.
                return new Gson().fromJson(new HttpHandler().makeServiceCall(url), Skill_Bean.class);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Skill_Bean page) {
            progressBar.setVisibility(View.GONE);
            // Either a null page or a page without results leaves the list empty and shows the
            // no-result text.
            if (page != null && page.getResults() != null) {
                courses.addAll(page.getResults());
            }
            no_result_txt.setVisibility(courses.isEmpty() ? View.VISIBLE : View.GONE);
            skill_list.setAdapter(new ArrayAdapter<Skill_Bean>(SkillSearchActivity.this, R.layout.skill_search_item, courses) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // Reuses a recycled row when the list offers one, instead of inflating a new
                    // one.
                    View row = convertView != null ? convertView
                            : LayoutInflater.from(getContext()).inflate(R.layout.skill_search_item, parent, false);
                    // Only the first visible instructor is shown, and an empty instructor list
                    // leaves that text blank.
                    Skill_Bean course = getItem(position);
                    ((TextView) row.findViewById(R.id.skill_title)).setText(course.getTitle());
                    ((TextView) row.findViewById(R.id.skill_instructor)).setText(
                            course.getvisible_instructors().isEmpty() ? "" : course.getvisible_instructors().get(0).getName());
                    ((TextView) row.findViewById(R.id.skill_price)).setText(course.getPrice());
                    // Picasso loads the 240x135 image asynchronously and shows the loading
                    // drawable until it arrives; a new load into a reused row's ImageView replaces
                    // the earlier request for it.
                    Picasso.with(SkillSearchActivity.this).load(course.getImage_240x135()).placeholder(R.drawable.book_loading)
                            .into((ImageView) row.findViewById(R.id.skill_img));
                    return row;
                }
            });
        }
    }
}

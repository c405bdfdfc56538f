/*
 * Screen where the user types an institution name and a location, then hands both to
 * Institution_Join_New as intent extras tagged with type "search". The toolbar back icon and the
 * system back key instead open Institution_Join_New with all three extras set to empty strings.
 * Every exit starts Institution_Join_New and then calls finish(), so this screen does not remain
 * on the back stack.
 */
package com.valvora.Books;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.valvora.Books.util.Common;

public class Institution_search extends AppCompatActivity {
    EditText search_institution, location;
    Button search;
    /**
     * Filled only when the search button is clicked, from the two fields' current text.
     */
    String searchText,locationText;
    ImageView back;
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title window feature has to be requested before setContentView, or the request
        // fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.institution_search);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        // The default title is hidden; the toolbar's tvTitle view shows the heading instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        search_institution = (EditText) findViewById(R.id.search_institution);
        location = (EditText) findViewById(R.id.location);
        search = (Button) findViewById(R.id.search_btn);
        final ImageView backButton = (ImageView) findViewById(R.id.ivBack);
        TextView Title = (TextView) findViewById(R.id.tvTitle);
        Title.setText("Search Institution");

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Institution_search.this, Institution_Join_New.class);
                // Empty values here, unlike the "search" type on the search path, give the opened
                // screen nothing to search for.
                i.putExtra("type","");
                i.putExtra("search_value","");
                i.putExtra("location_value","");
                startActivity(i);
                finish();
            }
        });

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only searching is gated on connectivity. Empty fields are not rejected and pass
                // through as empty strings.
                if (Common.isOnline(getApplicationContext())) {
                    searchText =  search_institution.getText().toString();
                    locationText = location.getText().toString();
                    Intent i = new Intent(Institution_search.this, Institution_Join_New.class);
                    i.putExtra("type","search");
                    i.putExtra("search_value",searchText);
                    i.putExtra("location_value",locationText);
                    startActivity(i);
                    finish();
                }else {
                    Toast.makeText(getApplicationContext(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }
    @Override
    public void onBackPressed() {
        Intent i = new Intent(Institution_search.this, Institution_Join_New.class);
        i.putExtra("type","");
        i.putExtra("search_value","");
        i.putExtra("location_value","");
        startActivity(i);
        finish();
    }
}

/*
 * Shows a web page whose address comes from the launching intent's "url" extra, under a custom
 * toolbar titled "Profile". The toolbar's back image closes the screen and its search image is
 * hidden. Without an address, a short toast appears and the web view stays blank.
 */
package com.valvora.Books;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class StudentProfileWebView extends AppCompatActivity {
    private WebView mWebView = null;
    /**
     * Starts empty so that a launch without extras reaches the no-address branch. getString yields
     * null for an absent key, which the check before loading also covers.
     */
    private String url = "";
    private Bundle bundle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = getIntent().getExtras();

        if (bundle != null) {
            url = bundle.getString("url");
        }
        setContentView(R.layout.studentprofilewebview);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Suppresses the action bar's own icon and title so the layout's back image and title text
        // replace them.
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ImageView ivBack = (ImageView) findViewById(R.id.ivBack);

        ImageView search = (ImageView) findViewById(R.id.search);
        search.setVisibility(View.INVISIBLE);
        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText("Profile");

        ivBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mWebView = (WebView) findViewById(R.id.webView);
        if (url == null || url.isEmpty()) {
            Toast.makeText(this, "No url available", Toast.LENGTH_SHORT).show();
        } else {
            // JavaScript is enabled only when a page is actually loaded.
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.loadUrl(url);
        }
    }


}

/*
 * Shows a web page in a WebView under a toolbar title chosen by the "type" extra. The URL comes
 * from the "url" extra, except for "Profile", which reads the "profile_url" preference through
 * AELUtil. A progress dialog is shown before loading. MyBrowser dismisses it when the page
 * finishes and keeps link navigation inside the WebView.
 */
package com.valvora.Books;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.valvora.Books.util.AELUtil;

public class SkillJobsWebview extends AppCompatActivity {
    private WebView webView;
    /**
     * Callers use these two names as intent extra keys: KEY_URL holds the page address and type
     * holds the screen kind.
     */
    static final String KEY_URL = "url";
    static final String type = "type";
    String type_val, url;
    public ProgressDialog mProgressDialog;
    ImageView back;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.skill_jobs_webview);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        back = (ImageView) findViewById(R.id.ivBack);
        TextView title = (TextView) findViewById(R.id.tvTitle);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        Intent intent = getIntent();
        type_val = intent.getStringExtra(SkillJobsWebview.type);
        // Every comparison ignores case. Any type that matches none of the branches gets the
        // "Jobs" title and the URL from the extra.
        if (type_val.equalsIgnoreCase("skill")) {
            title.setText("Skills");
            url = intent.getStringExtra(SkillJobsWebview.KEY_URL);
        } else if (type_val.equalsIgnoreCase("Profile")) {
            title.setText("Profile");
            // If the preference was never saved, this yields an empty string.
            url = AELUtil.getPreference(getApplicationContext(), "profile_url", "");
        } else if (type_val.equalsIgnoreCase("help")) {
            title.setText("Help");
            url = intent.getStringExtra(SkillJobsWebview.KEY_URL);
        } else if (type_val.equalsIgnoreCase("termsofservice")) {
            title.setText("Terms Of Service");
            url = intent.getStringExtra(SkillJobsWebview.KEY_URL);
        } else if (type_val.equalsIgnoreCase("privacy")) {
            title.setText("Privacy Policy");
            url = intent.getStringExtra(SkillJobsWebview.KEY_URL);
        } else if (type_val.equalsIgnoreCase("takedown")) {
            title.setText("Take Down Policy");
            url = intent.getStringExtra(SkillJobsWebview.KEY_URL);
        } else {
            title.setText("Jobs");
            url = intent.getStringExtra(SkillJobsWebview.KEY_URL);
        }
        // mProgressDialog is null on a new instance, so the dialog is created and shown once per
        // onCreate. Because it is cancelable, the user can close it with back.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(SkillJobsWebview.this);
            mProgressDialog.setTitle("Please wait");
            mProgressDialog.setMessage("Loading...");
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setCancelable(true);
            mProgressDialog.show();
        }
        webView = (WebView) findViewById(R.id.webView1);
        webView.getSettings().setLoadsImagesAutomatically(true);
        // Pages that rely on scripts only work with JavaScript enabled.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setLoadWithOverviewMode(true);
        // The client is set before loadUrl, so the first page's callbacks reach MyBrowser and the
        // dialog gets dismissed.
        webView.setWebViewClient(new MyBrowser());
        webView.loadUrl(url);
    }

    private class MyBrowser extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Each link is loaded in this same WebView. Returning true marks the URL as handled
            // here, so no external browser opens.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // onPageFinished can fire for every page and redirect. After the first dismissal, this
            // check makes later calls do nothing.
            if (mProgressDialog.isShowing())

                mProgressDialog.dismiss();
        }
    }
}

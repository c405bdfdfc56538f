package com.valvora.Books;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

/**
 * Plays an OER video: the link the video lists hand over ("url"), in SkillJobsWebview's page, titled "Videos",
 * with a WebChromeClient so that the page's video can play.
 */
public class OerWebview extends SkillJobsWebview {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra(SkillJobsWebview.type, "video");
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tvTitle)).setText("Videos");
        ((WebView) findViewById(R.id.webView1)).setWebChromeClient(new WebChromeClient());
    }
}

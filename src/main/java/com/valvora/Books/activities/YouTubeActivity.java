package com.valvora.Books.activities;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.valvora.Books.R;
import com.valvora.Books.SkillJobsWebview;

/**
 * Plays a video of the publisher's video lists (VideoAdapter, VideoAdapterMain): its link ("url") in
 * SkillJobsWebview's page, titled "Videos", with a WebChromeClient so that the page's video can play.
 */
public class YouTubeActivity extends SkillJobsWebview {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("type", "video");
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tvTitle)).setText("Videos");
        ((WebView) findViewById(R.id.webView1)).setWebChromeClient(new WebChromeClient());
    }
}

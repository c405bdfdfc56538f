package com.valvora.Books;

import android.os.Bundle;

import com.valvora.Books.net.LektzService;

/**
 * Help from the side menus: the help chat page of the server (Home/appChat, as the other help buttons open it)
 * in SkillJobsWebview's page, titled "Help".
 */
public class HelpActivity extends SkillJobsWebview {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra(SkillJobsWebview.type, "help");
        getIntent().putExtra(SkillJobsWebview.KEY_URL, LektzService.BASE_URL + "Home/appChat");
        super.onCreate(savedInstanceState);
    }
}

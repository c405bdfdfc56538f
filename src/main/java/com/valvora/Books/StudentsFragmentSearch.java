package com.valvora.Books;

import android.os.Bundle;

/**
 * The search of people from the dashboard and the members screen: Search_recommend's people search (Solr core
 * collection5) for the text handed in as "DashboardSearchValue".
 */
public class StudentsFragmentSearch extends Search_recommend {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("type", getIntent().getStringExtra("DashboardSearchValue"));
        super.onCreate(savedInstanceState);
    }
}

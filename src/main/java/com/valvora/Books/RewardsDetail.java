/*
 * Shows the rewards screen with a custom action bar. The bar's title is set to "Rewards", its
 * search icon is hidden, and its menu icon closes the screen.
 */
package com.valvora.Books;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class RewardsDetail extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reward_detail);
		
		LayoutInflater inflator = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null parent, so layout parameters from the view's root are not applied
		// until the action bar attaches it.
		View v = inflator.inflate(R.layout.actionbar_main, null);
		getActionBar().setDisplayShowHomeEnabled(false);
		getActionBar().setDisplayShowTitleEnabled(false);
		getActionBar().setCustomView(v);
		getActionBar().setDisplayShowCustomEnabled(true);
		ImageView menu;
		// This lookup runs after setCustomView, because the bar's views become reachable through
		// the activity only once they are attached.
		menu = (ImageView) findViewById(R.id.ivMenu);
		ImageView mv;
		mv=(ImageView) findViewById(R.id.ivSearch);
		// INVISIBLE rather than GONE, so the hidden icon still takes up its space and the bar
		// keeps its layout.
		mv.setVisibility(View.INVISIBLE);
		
		TextView tvTitle;
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText("Rewards");//set the data
		
		menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing the activity returns to whatever screen opened it.
				finish();
			}
		});
	}

}

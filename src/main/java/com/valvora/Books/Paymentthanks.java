/*
 * Shows the outcome of a payment passed in by Paymentpage: transaction id, order number and status
 * arrive as intent extras. The status picks between a success panel and a failure panel, and a
 * success also clears the cart through LektzService.deleteCartInfo("0"). The two "go to library"
 * links share the same behaviour: they open HomeActivity only when Common.isOnline reports a
 * connection, otherwise they show a toast and stay on this screen.
 */
package com.valvora.Books;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvora.Books.bookshome.HomeActivity;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.Common;

public class Paymentthanks extends Activity {
	TextView gotolibrary,gotolibrary1,transaction_id,transaction_id1;
	String txn_id,orderNumber,status;
	RelativeLayout user_pay_success_details,user_pay_fail_details;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_thanks);

		// Custom action bar title
		LayoutInflater inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View customNav = inflater.inflate(R.layout.actionbar_main, null);
		getActionBar().setDisplayShowHomeEnabled(false);
		getActionBar().setDisplayShowTitleEnabled(false);
		getActionBar().setCustomView(customNav);
		getActionBar().setDisplayShowCustomEnabled(true);

		ImageView iv_menu;
		iv_menu = (ImageView) findViewById(R.id.ivMenu);
		ImageView iv_search;
		iv_search = (ImageView) findViewById(R.id.ivSearch);
		TextView title = (TextView) findViewById(R.id.tvTitle);
		iv_search.setVisibility(View.INVISIBLE);
		title.setText("Checkout");
		iv_menu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		user_pay_success_details=(RelativeLayout)findViewById(R.id.user_pay_success_details);
		user_pay_fail_details=(RelativeLayout)findViewById(R.id.user_pay_fail_details);
		transaction_id=(TextView)findViewById(R.id.transaction_id);
		transaction_id1=(TextView)findViewById(R.id.transaction_id1);
		gotolibrary=(TextView)findViewById(R.id.gotolibrary);
		gotolibrary1=(TextView)findViewById(R.id.gotolibrary1);
		Intent i = getIntent();
		txn_id=i.getStringExtra("transaction_id");
		status=i.getStringExtra("status");
		orderNumber=i.getStringExtra("orderNumber");
		// The status is compared ignoring case; a value other than "success" or "error" changes
		// neither panel, leaving their layout visibility.
		if(status.equalsIgnoreCase("success")){
			user_pay_success_details.setVisibility(View.VISIBLE);
			user_pay_fail_details.setVisibility(View.GONE);
			// The cart is cleared only on a success status, so a failed payment leaves its items
			// in place.
			new LektzService(getApplicationContext()).deleteCartInfo("0");
		}
		if(status.equalsIgnoreCase("error")){
			user_pay_success_details.setVisibility(View.GONE);
			user_pay_fail_details.setVisibility(View.VISIBLE);
		}

		// The first field shows the gateway transaction id and the second the order number.
		transaction_id.setText(txn_id);
		transaction_id1.setText(orderNumber);


		// Going on needs a connection; offline, a short toast appears and the activity stays open.
		gotolibrary.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (Common.isOnline(getApplicationContext())) {
					Intent intent = new Intent(Paymentthanks.this,HomeActivity .class);
					startActivity(intent);
					// finish() keeps the back button from returning to this result screen.
					finish();

				} else {
					Toast.makeText(getApplicationContext(), "No Internet found. Check your connection or try again",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		// Identical to the handler above, attached to the second link.
		gotolibrary1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (Common.isOnline(getApplicationContext())) {
					Intent intent = new Intent(Paymentthanks.this,HomeActivity .class);
					startActivity(intent);
					finish();

				} else {
					Toast.makeText(getApplicationContext(), "No Internet found. Check your connection or try again",
							Toast.LENGTH_SHORT).show();
				}
			}
		});


	}
}

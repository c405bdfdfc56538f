/*
 * Dialog-style screen shown after a crash. It offers either emailing the stack trace it receives
 * in the "error" extra or returning to HomeActivity. Every way out (send, cancel or destroy)
 * resets the Common_Preference crash flag, so a later crash can open this screen again.
 */
package com.valvora.Books.exceptionHandler;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.valvora.Books.R;
import com.valvora.Books.bookshome.HomeActivity;
import com.valvora.Books.util.Common_Preference;

public class SendLog extends Activity implements View.OnClickListener {
	String error = null;
	Bundle extras = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setFinishOnTouchOutside(false);
		setContentView(R.layout.activity_main_alert);

		// Extras may be absent, in which case error stays null and the mail body is empty.
		extras = getIntent().getExtras();
		if (extras != null) {
			error = extras.getString("error");
		}
		Button mail = (Button) findViewById(R.id.send_report);
		ImageView android_r_c_cancel = (ImageView) findViewById(R.id.r_c_alert_cancel);
		mail.setOnClickListener(this);

		android_r_c_cancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The flag is cleared before navigating home so that the next crash is reported
				// again.
				Common_Preference.setcrash(getApplicationContext(), false);
				Intent homeactivity = new Intent(getApplicationContext(),
						HomeActivity.class);
				startActivity(homeactivity);
				finish();
			}

		});
	}

	protected void onDestroy() {

		// Covers exits that bypass both buttons, such as the back key.
		Common_Preference.setcrash(getApplicationContext(), false);

		super.onDestroy();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send_report:
			sendLogFile();
			// The activity closes right after handing the report to the mail app.
			finish();
			break;
		}
	}

	// Opens a send intent with the crash stack trace addressed to support.
	private void sendLogFile() {

		Common_Preference.setcrash(getApplicationContext(), false);

		String to = "support@mail.example";
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("plain/text");
		sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { to });
		try {
			// The subject joins app version, maker, model and OS release, for example "Crash on
			// 2.1_Acme X5-11" for version 2.1, maker Acme, model X5 and release 11.
			sendIntent.putExtra(
					Intent.EXTRA_SUBJECT,
					"Crash on "
							+ getPackageManager().getPackageInfo(
									getPackageName(), 0).versionName + "_"
							+ Build.MANUFACTURER + " " + Build.MODEL + "-"
							+ Build.VERSION.RELEASE);
		} catch (PackageManager.NameNotFoundException e) {
			// If the package's own info cannot be read, the subject falls back to a plain "Crash
			// on".
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Crash on");
		}
		sendIntent.putExtra(Intent.EXTRA_TEXT, error);
		startActivity(sendIntent);
	}

}

/*
 * Handles any exception passed to uncaughtException by starting the SendLog screen in a new task
 * with the exception's stack trace, then ends the process with status 1. A crash flag in
 * Common_Preference is set first so that only one report screen opens until SendLog clears the
 * flag again.
 */
package com.valvora.Books.exceptionHandler;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import com.valvora.Books.util.Common_Preference;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

	private Context myContext;

	public ExceptionHandler(Context context) {
		myContext = context;
	}

	public void uncaughtException(Thread thread, final Throwable exception) {
		StringWriter stackTrace = new StringWriter();
		exception.printStackTrace(new PrintWriter(stackTrace));
		// The launch runs on a fresh thread with its own Looper, apart from the thread that
		// failed.
		new Thread() {
			public void run() {
				if (!Common_Preference.getcrash(myContext)) {
					Common_Preference.setcrash(myContext, true);
					Looper.prepare();
					Intent intent = new Intent(myContext, SendLog.class);
					// NEW_TASK lets startActivity work even when the stored context is not an
					// Activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtra("error", Log.getStackTraceString(exception));
					myContext.startActivity(intent);
					System.exit(1);
					Looper.loop();
				}
			}
		}.start();
	}

}

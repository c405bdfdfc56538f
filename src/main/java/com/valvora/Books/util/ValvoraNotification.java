/*
 * Each broadcast this receiver gets posts a plain notification that opens SplashActivity, then
 * posts a second, big-picture notification from a background thread. That second one downloads its
 * image over the network and opens a PersonalActivity class in the app's package when tapped. The
 * context is kept in mContext so the worker thread's pic_notify can reach it, which means
 * pic_notify relies on onReceive having run first. goAsync keeps the broadcast alive while that
 * thread works.
 */
package com.valvora.Books.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.StrictMode;

import androidx.core.app.NotificationCompat;

import com.valvora.Books.R;
import com.valvora.Books.SplashActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ValvoraNotification extends BroadcastReceiver {

	/**
	 * Set by onReceive before the worker thread starts; pic_notify reads it to get the
	 * notification service and build its intent.
	 */
	Context mContext ;

	@Override
	public void onReceive(Context context, Intent intent) {
		mContext = context;
		showNotification(context);

	}

	@SuppressWarnings("deprecation")
	private void showNotification(Context context) {

		Log.i("notification", "visible");

	    Intent notificationIntent = new Intent(context, SplashActivity.class);
        // Request code 0 with no flags, so every broadcast reuses the same pending intent for
        // SplashActivity.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,	notificationIntent, 0);

		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.ap_icon)
				.setContentTitle(Common.app_name)
				.setContentText("This is create by ValvoRa Application");

            notificationBuilder.setContentIntent(contentIntent);
		    notificationBuilder.setDefaults(Notification.DEFAULT_SOUND);

		    notificationBuilder.setAutoCancel(true);

		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// The ID is the current time cast to int, keeping only its low 32 bits, so notifications
		// posted at different moments usually get different IDs and do not replace each other.
		notificationManager.notify((int) System.currentTimeMillis(),notificationBuilder.build());

		// Lets onReceive return while the download runs; the thread calls finish after pic_notify
		// returns to end the broadcast.
		final PendingResult pendingResult = goAsync();
		new Thread(new Runnable() {
			@Override
			public void run() {
				pic_notify();
				pendingResult.finish();
			}
		}).start();
	}

	public void pic_notify() {

		// Relaxes StrictMode on this thread so the network read below is permitted.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
    	}
			//set unique number as notification ID, so multiple notification will be fired continuously

			long when = System.currentTimeMillis();

			NotificationCompat.BigPictureStyle bpStyle = new NotificationCompat.BigPictureStyle();

			bpStyle.setSummaryText("This is create by ValvoRa Application");

			Bitmap bitmap = null;
			try {
              URL url = new URL("https://fdstat.com/ii/000/016/023/16023765.jpg");
              // On an IOException the bitmap stays null and the notification is still posted, with
              // bigPicture given null.
              bitmap = BitmapFactory.decodeStream((InputStream)url.getContent());
      		} catch (IOException e1) {
              e1.printStackTrace();
      			}

		bpStyle.bigPicture(bitmap);
	    NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
	 	Intent intent = new Intent();
	 	intent.setClassName(mContext, Common.package_name+".PersonalActivity");
        // A random request code from 0 to 99 with FLAG_UPDATE_CURRENT; notifications that draw the
        // same code share one pending intent.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(mContext,  (int)(Math.random() * 100), intent,PendingIntent.FLAG_UPDATE_CURRENT);

		// The later setStyle replaces the BigTextStyle, so only the big-picture style is used.
		Notification n = new NotificationCompat.Builder(mContext)
			    		.setSmallIcon(R.drawable.ap_icon)
			    		.setTicker("Reload.in")
			    		.setWhen(0)
			    		.setAutoCancel(true)
			    		.setContentTitle("Reload.in")
			    		.setStyle(new NotificationCompat.BigTextStyle().bigText("This is create by ValvoRa Application"))
			    		.setContentIntent(resultPendingIntent)
						.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
			    		.setContentText("This is create by ValvoRa Application")
			    		.setStyle(bpStyle)
			    		.build();
        // Assigning flags overwrites any flags the builder set, leaving only auto-cancel.
        n.flags = Notification.FLAG_AUTO_CANCEL;
	    //publish the notification
        nm.notify((int)when, n);

	}


}

/*
 * A started and bound service that posts a notification when created and removes it when
 * destroyed. onCreate fetches the NotificationManager before showNotification uses it, and
 * onDestroy cancels by the same id and shows a toast. onStartCommand only logs and returns
 * START_NOT_STICKY, so the system does not recreate the service after killing it. Binding returns
 * a LocalBinder whose getService hands back this instance to callers in the same process.
 */
package com.valvora.Books.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.widget.Toast;

import com.valvora.Books.R;
import com.valvora.Books.bookshome.HomeActivity;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.Log;

public class LoginService extends IntentService
{


    /**
     * This shared id lets onDestroy cancel exactly the notification that showNotification posted.
     */
    private int NOTIFICATION=11;

    private NotificationManager mNM;

    public LoginService(String name)
    {
        super(name);
    }



    @Override
    protected void onHandleIntent(Intent workIntent)
    {

    }

    public class LocalBinder extends Binder {
        LoginService getService() {
            return LoginService.this;
        }
    }


    @Override
    public void onCreate() {
        mNM = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);

        showNotification();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
       Log.i("LocalService", "Received start id " + startId + ": " + intent);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy()
    {

        mNM.cancel(NOTIFICATION);


        Toast.makeText(this, "Stopped", Toast.LENGTH_SHORT).show();
    }


    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }


    /**
     * Created with the service, so every client that binds gets the same binder.
     */
    private final IBinder mBinder = new LocalBinder();

    private void showNotification()
    {
        // Tapping the notification opens HomeActivity.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,new Intent(this, HomeActivity.class), 0);

        Notification notification = new Notification.Builder(this)
                .setSmallIcon(R.drawable.add_icon)  // the status icon
                .setTicker("Ticker Text")  // the status text
                .setWhen(System.currentTimeMillis())  // the time stamp
                .setContentTitle(Common.app_name)  // the label of the entry
                .setContentText("Content text")  // the contents of the entry
                .setContentIntent(contentIntent)  // The intent to send when the entry is clicked
                .build();

           mNM.notify(NOTIFICATION, notification);
    }
}

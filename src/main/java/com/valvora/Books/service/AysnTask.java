/*
 * Abstract base that keeps a Context for its subclasses; its inner, non-static AsyncTask registers
 * a device ID on a background thread through LektzService, built with the outer object's mContext,
 * so a GcmAsyncTaskUser can only be created through an AysnTask instance.
 */
package com.valvora.Books.service;

import android.content.Context;
import android.os.AsyncTask;

import com.valvora.Books.net.LektzService;

import java.util.ArrayList;

public abstract class AysnTask
{
    Context mContext;

    public AysnTask(Context context)
    {
        this.mContext=context;
    }

    protected abstract ArrayList<Object> doInBackground(Void... params);

    public class GcmAsyncTaskUser extends AsyncTask<Void, Void, Void>
    {
        private String deviceId;

        public GcmAsyncTaskUser(Context context, String deviceId)
        {
            this.deviceId = deviceId;
        }

        @Override
        protected Void doInBackground(Void... v)
        {

            LektzService lektzService = new LektzService(mContext);
            lektzService.userDeviceRegistration(deviceId);
            return null;
        }
    }

}

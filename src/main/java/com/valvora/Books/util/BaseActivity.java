/*
 * Base activity that checks connectivity through Common.isOnline when it is created. When the
 * device is offline, it starts NoInternetFragment through an Intent, and the current activity
 * keeps going with its own creation.
 */
package com.valvora.Books.util;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.valvora.Books.NoInternetFragment;

public class BaseActivity extends AppCompatActivity {

    /**
     * getClass() returns the runtime subclass, so the tag names the concrete activity that logged.
     */
    String TAG=getClass().getName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        if (!Common.isOnline(BaseActivity.this)) {
            no_internet_redirect();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    public void no_internet_redirect(){

        Log.i(TAG,"I'M CALLED==>>");
        Intent i = new Intent(BaseActivity.this,NoInternetFragment.class);
        startActivity(i);
    }
}

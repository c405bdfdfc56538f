/*
 * Stand-in for the Facebook SDK's com.facebook.share.widget.ShareDialog (the Facebook SDK needs an app id and talks to its servers, so it is not used here): the Facebook share
 * dialog of an activity and the callback for its outcome; without the provider nothing is shared.
 */
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;

public class ShareDialog {
    private final Activity activity;
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }
}

/*
 * Stand-in for the Facebook SDK's com.facebook.FacebookCallback (the Facebook SDK needs an app id and talks to its servers, so it is not used here): the outcome of a sign-in or share.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}

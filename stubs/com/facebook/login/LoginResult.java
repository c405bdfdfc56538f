/*
 * Stand-in for the Facebook SDK's com.facebook.login.LoginResult (the Facebook SDK needs an app id and talks to its servers, so it is not used here): a successful sign-in's token.
 */
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {
    private final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}

/*
 * Stand-in for the Facebook SDK's com.facebook.AccessToken (the Facebook SDK needs an app id and talks to its servers, so it is not used here): the token of a Facebook sign-in.
 */
package com.facebook;

public class AccessToken {
    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        return "{AccessToken token:" + token + "}";
    }
}

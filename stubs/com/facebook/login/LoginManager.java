/*
 * Stand-in for the Facebook SDK's com.facebook.login.LoginManager (the Facebook SDK needs an app id and talks to its servers, so it is not used here): signs the user out of
 * Facebook; without the provider no one is ever signed in, so there is nothing to clear.
 */
package com.facebook.login;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * Clears nothing in this stub, whereas the SDK drops the current token and profile.
     */
    public void logOut() {
    }
}

/*
 * Stand-in for the Facebook SDK's com.facebook.Profile (the Facebook SDK needs an app id and talks to its servers, so it is not used here): the signed-in user's Facebook profile;
 * without the provider no one is signed in, so there is no current profile.
 */
package com.facebook;

import android.net.Uri;

public class Profile {
    private final String id, firstName, middleName, lastName, name;
    private final Uri picture;

    public Profile(String id, String firstName, String middleName, String lastName, String name, Uri picture) {
        this.id = id;
        this.firstName = firstName;
        this.middleName = middleName;
        this.lastName = lastName;
        this.name = name;
        this.picture = picture;
    }

    public static Profile getCurrentProfile() {
        return null;
    }

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getName() {
        return name;
    }

    public Uri getProfilePictureUri(int width, int height) {
        return picture;
    }
}

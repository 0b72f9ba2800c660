package com.facebook;

import android.net.Uri;

/**
 * Stand-in for the Facebook SDK's Profile (no Facebook service here). There is no current
 * profile unless a test sets one with setCurrentProfile; LoginManager.logOut clears it.
 */
public final class Profile {

    private static Profile currentProfile;

    private final String id;
    private final String name;

    public Profile(String id, String firstName, String middleName, String lastName, String name, Uri linkUri) {
        this.id = id;
        this.name = name;
    }

    public static Profile getCurrentProfile() {
        return currentProfile;
    }

    public static void setCurrentProfile(Profile profile) {
        currentProfile = profile;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

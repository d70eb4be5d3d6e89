// Stand-in for the Facebook SDK's Profile: the signed-in user's id and name, with the current
// profile shared by the app. Setting a different one tells the trackers.
package com.facebook;

public class Profile {
    private static Profile current;

    public final String id;
    public final String name;

    public Profile(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /** The current profile, or null. */
    public static Profile getCurrentProfile() {
        return current;
    }

    /** Sets the current profile. */
    public static void setCurrentProfile(Profile profile) {
        Profile old = current;
        current = profile;
        if (old != profile) {
            ProfileTracker.changed(old, profile);
        }
    }
}

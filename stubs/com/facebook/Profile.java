// Stand-in for the Facebook SDK's Profile (an outside SDK, not rebuilt): the logged-in user's profile;
// a change is told to each ProfileTracker that is tracking.
package com.facebook;

import java.util.ArrayList;

public final class Profile {

    private static Profile current;

    private final String id;
    private final String name;

    public Profile(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public static Profile getCurrentProfile() {
        return current;
    }

    /**
     * Trackers are called at once here, not through the SDK's local broadcast.
     */
    public static void setCurrentProfile(Profile profile) {
        Profile old = current;
        current = profile;
        if (old != profile) {
            for (ProfileTracker tracker : new ArrayList<ProfileTracker>(ProfileTracker.tracking)) {
                tracker.onCurrentProfileChanged(old, profile);
            }
        }
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

// Stand-in for the Facebook SDK's ProfileTracker: told of each change of the current profile
// while started.
package com.facebook;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the SDK's tracker, construction does not start tracking here.
 */
public abstract class ProfileTracker {
    private static final List<ProfileTracker> started = new ArrayList<>();

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile newProfile);

    public void startTracking() {
        if (!started.contains(this)) {
            started.add(this);
        }
    }

    public void stopTracking() {
        started.remove(this);
    }

    static void changed(Profile oldProfile, Profile newProfile) {
        for (ProfileTracker tracker : new ArrayList<>(started)) {
            tracker.onCurrentProfileChanged(oldProfile, newProfile);
        }
    }
}

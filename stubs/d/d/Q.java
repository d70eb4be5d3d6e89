// Stand-in for the Facebook SDK's ProfileTracker: told of each change of the current profile
// while started.
package d.d;

import java.util.ArrayList;
import java.util.List;

public abstract class Q {
    private static final List<Q> started = new ArrayList<>();

    public abstract void a(M oldProfile, M newProfile);

    /** Starts tracking. */
    public void b() {
        if (!started.contains(this)) {
            started.add(this);
        }
    }

    /** Stops tracking. */
    public void c() {
        started.remove(this);
    }

    static void changed(M oldProfile, M newProfile) {
        for (Q tracker : new ArrayList<>(started)) {
            tracker.a(oldProfile, newProfile);
        }
    }
}

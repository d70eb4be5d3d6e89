// Stand-in for the Facebook SDK's AccessTokenTracker: told of each change of the current token
// while started.
package d.d;

import java.util.ArrayList;
import java.util.List;

public abstract class k_2 {
    private static final List<k_2> started = new ArrayList<>();

    public abstract void a(b_2 oldToken, b_2 newToken);

    /** Starts tracking. */
    public void c() {
        if (!started.contains(this)) {
            started.add(this);
        }
    }

    /** Stops tracking. */
    public void d() {
        started.remove(this);
    }

    static void changed(b_2 oldToken, b_2 newToken) {
        for (k_2 tracker : new ArrayList<>(started)) {
            tracker.a(oldToken, newToken);
        }
    }
}

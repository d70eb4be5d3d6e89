/*
 * A mutable set preloaded with the four lifecycle event types START, RESUME, PAUSE and STOP.
 */
package analytics.tap;

import java.util.HashSet;

public final class LifecycleTypes extends HashSet<TapEvent.Type> {
    public LifecycleTypes() {
        super();
        add(TapEvent.Type.START);
        add(TapEvent.Type.RESUME);
        add(TapEvent.Type.PAUSE);
        add(TapEvent.Type.STOP);
    }
}

/*
 * Drops only lifecycle events that have no execution id, and keeps or drops them per session by
 * hashing the session id.
 */
package analytics.tap;

import java.util.Set;

public class SamplingFilter implements TapFilter {
    public static final Set<TapEvent.Type> lifecycleTypes = new LifecycleTypes();
    public final int modulus;

    public SamplingFilter(int samplePercent) {
        this.modulus = samplePercent;
    }

    @Override
    public boolean skip(TapEvent tap) {
        boolean isNotSession = lifecycleTypes.contains(tap.type) && tap.metadata.executionId == null;

        // Use a consistent sampling strategy based on session id.
        int mod = tap.metadata.sessionId.hashCode() % modulus;
        // With modulus 10, a hash of 23 leaves 3 and the event is skipped, while -20 leaves 0 and
        // it is kept; a modulus of 0 throws ArithmeticException.
        boolean shouldSample = Math.abs(mod) != 0;
        return isNotSession && shouldSample;
    }
}

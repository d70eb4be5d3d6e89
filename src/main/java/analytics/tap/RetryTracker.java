/*
 * Tracks the time of the last attempt and the current RetryState, and answers whether a new
 * attempt is due. Times are passed in microseconds; recordAttempt advances the state and reset
 * returns it to the initial state.
 */
package analytics.tap;

import io.fabric.sdk.android.services.concurrency.internal.RetryState;

public class RetryTracker {
    public long lastAttemptTime;
    public RetryState retryState;

    public RetryTracker(RetryState retryState) {
        if (retryState == null) {
            throw new NullPointerException("retryState must not be null");
        }
        this.retryState = retryState;
    }

    public boolean isDue(long nowMicros) {
        // The delay is multiplied by one million to compare it with microsecond timestamps, so it
        // is taken as seconds.
        long delayMicros = retryState.getRetryDelay() * 1000000L;
        return nowMicros - lastAttemptTime >= delayMicros;
    }

    public void recordAttempt(long attemptTimeMicros) {
        lastAttemptTime = attemptTimeMicros;
        retryState = retryState.nextRetryState();
    }

    public void reset() {
        lastAttemptTime = 0L;
        retryState = retryState.initialRetryState();
    }
}

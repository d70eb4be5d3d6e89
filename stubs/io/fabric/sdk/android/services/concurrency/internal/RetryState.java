// Stand-in for the Fabric SDK's RetryState: the attempt count and the backoff that gives its
// delay.
package io.fabric.sdk.android.services.concurrency.internal;

public class RetryState {
    public final int retryCount;
    public final Backoff backoff;

    public RetryState(Backoff backoff) {
        this(0, backoff);
    }

    public RetryState(int retryCount, Backoff backoff) {
        this.retryCount = retryCount;
        this.backoff = backoff;
    }

    /** The delay of this state: the backoff's delay for its attempt count. */
    public long getRetryDelay() {
        return backoff.getDelayMillis(retryCount);
    }

    /** The initial state. */
    public RetryState initialRetryState() {
        return new RetryState(backoff);
    }

    /** The state after one more attempt. */
    public RetryState nextRetryState() {
        return new RetryState(retryCount + 1, backoff);
    }
}

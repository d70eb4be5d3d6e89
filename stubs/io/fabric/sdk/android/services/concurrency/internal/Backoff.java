// Stand-in for the Fabric SDK's Backoff: the delay before a given retry attempt.
package io.fabric.sdk.android.services.concurrency.internal;

public interface Backoff {
    long getDelayMillis(int attempt);
}

// Stand-in for the Fabric SDK's CurrentTimeProvider: the clock that the events-files manager reads.
package io.fabric.sdk.android.services.common;

public interface CurrentTimeProvider {
    long getCurrentTimeMillis();
}

// Stand-in for the Fabric SDK's SystemCurrentTimeProvider: the system's wall clock in milliseconds.
package io.fabric.sdk.android.services.common;

public class SystemCurrentTimeProvider implements CurrentTimeProvider {
    @Override
    public long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }
}

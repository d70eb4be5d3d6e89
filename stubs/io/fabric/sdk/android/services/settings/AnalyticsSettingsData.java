// Stand-in for the Fabric SDK's AnalyticsSettingsData: the two limits that the tap storage reads.
package io.fabric.sdk.android.services.settings;

public class AnalyticsSettingsData {
    /** The most event files kept. */
    public final int maxPendingSendFileCount;
    /** The largest size of one event file, in bytes. */
    public final int maxByteSizePerFile;

    public AnalyticsSettingsData(int maxPendingSendFileCount, int maxByteSizePerFile) {
        this.maxPendingSendFileCount = maxPendingSendFileCount;
        this.maxByteSizePerFile = maxByteSizePerFile;
    }
}

/*
 * Contract for recording tap events with file roll-over: start, record event builders, apply
 * settings with an id, and stop.
 */
package analytics.tap;

import io.fabric.sdk.android.services.events.FileRollOverManager;
import io.fabric.sdk.android.services.settings.AnalyticsSettingsData;

public interface TapRecorder extends FileRollOverManager {
    void start();

    void record(TapEvent.Builder tapBuilder);

    void configure(AnalyticsSettingsData config,
                   String id);

    void stop();
}

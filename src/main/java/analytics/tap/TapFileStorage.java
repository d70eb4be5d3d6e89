/*
 * Stores tap events in rolling files through the Fabric events file manager, which converts them
 * with TapTransform. The limits on file count and bytes per file come from the settings passed to
 * setConfig. Until setConfig is called, or when it is given null, the parent's defaults apply.
 */
package analytics.tap;

import android.content.Context;

import io.fabric.sdk.android.services.common.CurrentTimeProvider;
import io.fabric.sdk.android.services.events.EventsFilesManager;
import io.fabric.sdk.android.services.events.EventsStorage;
import io.fabric.sdk.android.services.settings.AnalyticsSettingsData;

import java.util.UUID;

public class TapFileStorage extends EventsFilesManager<TapEvent> {
    public AnalyticsSettingsData config;

    public TapFileStorage(Context context, TapTransform transform, CurrentTimeProvider currentTimeProvider,
                          EventsStorage eventStorage) {
        super(context, transform, currentTimeProvider, eventStorage, 100);
    }

    public void setConfig(AnalyticsSettingsData config) {
        this.config = config;
    }

    @Override
    public String generateUniqueRollOverFileName() {
        // Each name joins the prefix sa_, a random UUID and the current time in milliseconds, so
        // two roll-overs in the same millisecond still get different names.
        return "sa_" + UUID.randomUUID().toString() + "_" + currentTimeProvider.getCurrentTimeMillis() + ".tap";
    }

    @Override
    public int getMaxFilesToKeep() {
        // Reading config on each call means a new setConfig takes effect on the next size or count
        // check.
        return config == null ? super.getMaxFilesToKeep() : config.maxPendingSendFileCount;
    }

    @Override
    public int getMaxByteSizePerFile() {
        return config == null ? super.getMaxByteSizePerFile() : config.maxByteSizePerFile;
    }
}

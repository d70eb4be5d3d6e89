/*
 * Lets the Crashlytics init provider decide whether to start by deferring to the Fabric
 * data-collection arbiter's setting for the given context.
 */
package crashlytics;

import android.content.Context;

import com.crashlytics.android.CrashlyticsInitProvider;

import io.fabric.sdk.android.services.common.DataCollectionArbiter;

public class CrashlyticsEnabledCheck implements CrashlyticsInitProvider.EnabledCheckStrategy {
    @Override
    public boolean isCrashlyticsEnabled(Context context) {
        return DataCollectionArbiter.getInstance(context).isDataCollectionEnabled();
    }
}

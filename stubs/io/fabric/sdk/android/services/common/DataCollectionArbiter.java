// Stand-in for the Fabric SDK's DataCollectionArbiter (the data-collection switch): whether crash collection is enabled for
// the app, from the app's preference "collection_enabled" (file "crash_collection") when set,
// else from its bool resource crash_collection_enabled, else enabled.
package io.fabric.sdk.android.services.common;

import android.content.Context;
import android.content.SharedPreferences;

public class DataCollectionArbiter {
    public static final String PREFERENCES = "crash_collection";
    public static final String ENABLED_KEY = "collection_enabled";
    public static final String ENABLED_RESOURCE = "crash_collection_enabled";

    private final Context context;

    private DataCollectionArbiter(Context context) {
        this.context = context;
    }

    public static DataCollectionArbiter getInstance(Context context) {
        return new DataCollectionArbiter(context.getApplicationContext());
    }

    public boolean isDataCollectionEnabled() {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        if (preferences.contains(ENABLED_KEY)) {
            return preferences.getBoolean(ENABLED_KEY, true);
        }
        int id = context.getResources().getIdentifier(ENABLED_RESOURCE, "bool", context.getPackageName());
        return id == 0 || context.getResources().getBoolean(id);
    }
}

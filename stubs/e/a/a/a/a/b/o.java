// Stand-in for the Fabric SDK's data-collection switch: whether crash collection is enabled for
// the app, from the app's preference "collection_enabled" (file "crash_collection") when set,
// else from its bool resource crash_collection_enabled, else enabled.
package e.a.a.a.a.b;

import android.content.Context;
import android.content.SharedPreferences;

public class o {
    public static final String PREFERENCES = "crash_collection";
    public static final String ENABLED_KEY = "collection_enabled";
    public static final String ENABLED_RESOURCE = "crash_collection_enabled";

    private final Context context;

    private o(Context context) {
        this.context = context;
    }

    public static o a(Context context) {
        return new o(context.getApplicationContext());
    }

    public boolean b() {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        if (preferences.contains(ENABLED_KEY)) {
            return preferences.getBoolean(ENABLED_KEY, true);
        }
        int id = context.getResources().getIdentifier(ENABLED_RESOURCE, "bool", context.getPackageName());
        return id == 0 || context.getResources().getBoolean(id);
    }
}

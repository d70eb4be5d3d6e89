// Stand-in for the Fabric SDK's CommonUtils: only the app id lookup that the analytics code calls.
package io.fabric.sdk.android.services.common;

import android.content.Context;

public final class CommonUtils {
    private CommonUtils() {
    }

    /** The app id: the package name the context runs under. */
    public static String getResourcePackageName(Context context) {
        return context.getPackageName();
    }
}

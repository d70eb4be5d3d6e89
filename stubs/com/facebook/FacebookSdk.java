// Stand-in for the Facebook SDK's FacebookSdk: its start keeps the application context.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    public static Context context;

    /** Starts the SDK. */
    public static void sdkInitialize(Context applicationContext) {
        context = applicationContext;
    }
}

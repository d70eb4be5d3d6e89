// Stand-in for Crashlytics' init provider: only the strategy type that decides whether it starts.
package com.crashlytics.android;

import android.content.Context;

public final class CrashlyticsInitProvider {
    private CrashlyticsInitProvider() {
    }

    public interface EnabledCheckStrategy {
        boolean isCrashlyticsEnabled(Context context);
    }
}

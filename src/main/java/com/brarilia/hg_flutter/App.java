package com.brarilia.hg_flutter;

import android.app.Application;
import android.content.Context;

/** The application; hands its context to the parts that have none of their own. */
public class App extends Application {
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // Null until onCreate runs, so getAppContext returns null before that.
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}

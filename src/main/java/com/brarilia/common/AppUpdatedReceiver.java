/*
 * Every broadcast it receives calls FirstRunPrefs.setShouldShowPref with the receiving context,
 * and the intent's contents are ignored.
 */
package com.brarilia.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util.FirstRunPrefs;

public class AppUpdatedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        FirstRunPrefs.setShouldShowPref(context);
    }
}

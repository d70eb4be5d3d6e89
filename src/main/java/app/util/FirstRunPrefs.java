/*
 * Stores true under pref_should_show in the default shared preferences.
 */
package app.util;

import android.content.Context;

public class FirstRunPrefs {

  public static void setShouldShowPref(Context context) {
    PreferenceHelper.putBoolean(context, "pref_should_show", true);
  }
}

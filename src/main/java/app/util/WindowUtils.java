/*
 * Reads whether the touch filter is turned off from the app's preferences, and gives false when it
 * was never set.
 */
package app.util;

import android.content.Context;

/**
 * Window settings read from the app's preferences.
 */
public class WindowUtils {
  public static final String PREF_TOUCH_FILTER_DISABLED = "pref_touch_filter_disabled";

  public static boolean isTouchFilterDisabled(Context context) {
    return PreferenceHelper.getPreferences(context).getBoolean(PREF_TOUCH_FILTER_DISABLED, false);
  }
}

/*
 * Static shortcuts over the default SharedPreferences for a Context; putBoolean gets an editor,
 * sets the value and applies it in one call.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Manages quick access to preferences
 */
public class PreferenceHelper {
  public static SharedPreferences.Editor getEditor(Context context) {
    return getPreferences(context).edit();
  }

  public static SharedPreferences getPreferences(Context context) {
    return PreferenceManager.getDefaultSharedPreferences(context);
  }

  public static void applyEdits(SharedPreferences.Editor editor) {
    // apply updates the in-memory preferences at once and writes to disk in the background,
    // without reporting a result.
    editor.apply();
  }

  public static void putBoolean(Context context, String key, boolean value) {
    applyEdits(getEditor(context).putBoolean(key, value));
  }
}

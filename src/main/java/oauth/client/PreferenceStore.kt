/*
 * Reads and writes strings in the app's default SharedPreferences, fetching the preferences again
 * on every call. putString uses apply, so the in-memory value changes at once while the disk write
 * is queued.
 */
package oauth.client

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

object PreferenceStore {
    private var defaultValue: String = ""

    internal fun getSharedPreferences(context: Context): SharedPreferences {
        return PreferenceManager.getDefaultSharedPreferences(context)
    }

    internal fun getEditor(context: Context): SharedPreferences.Editor {
        return getSharedPreferences(context).edit()
    }

    internal fun putString(context: Context, key: String, value: String) {
        getEditor(context).putString(key, value).apply()
    }

    internal fun getString(context: Context, key: String, defValue: String = defaultValue): String {
        val prefs = getSharedPreferences(context)
        // getString can return null through the platform type, so the default is applied a second
        // time.
        return prefs.getString(key, defValue) ?: defValue
    }
}

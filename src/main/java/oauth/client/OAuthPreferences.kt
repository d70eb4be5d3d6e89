package oauth.client

import android.content.Context

object OAuthPreferences {
    private const val PREFS_NAME = "OAuthGeneralPrefs"
    internal const val PING_TIMESTAMP_KEY = "key_ping_timestamp"

    private var partnerKey = "oauth_partner"
    private var defaultAppAcronym = "brarilia"

    /**
     * Falls back to "brarilia" when no partner has been stored.
     */
    internal fun getPartner(context: Context): String {
        return PreferenceStore.getString(context, partnerKey, defaultAppAcronym)
    }
}

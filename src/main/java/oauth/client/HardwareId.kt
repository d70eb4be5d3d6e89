package oauth.client

import android.content.Context
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.util.UUID
import java.util.regex.Pattern

/**
 * Class contains method that can be used to create Hardware ID on android system.
 * Class creates also persistent local storage for generated Hardware ID.
 */
object HardwareId {
    private const val TAG = "HardwareId"
    /**
     * IDs that are never accepted as hardware ids.
     */
    private val BLACKLIST = arrayOf(
            "9774d56d682e549c",
            "0000000000000000",
            "0000ac0cc999d344ee4b2cb53ca074f04fe03a67",
            "0004476027466faa6887043463ede1e57e080358",
            "000492de179b4d3105157f20ddc5cefb5cdd8859",
            "00059561a2ca63a0f2abc462a9c250c29774bf86",
            "0005bb56d630ab693d8261b811b34bd82f0e7dc0",
            "0008cff2c8d6c9dcd292ae48e6e795c96420f773",
            "0009e1b9104efe48c4f577ec0991f536649f7ede",
            "000ac9a7d88d470bbc0850b87eedb883a715c49d",
            "000c4f62d6a6e5c7c1844cb22f2ae76c1b0b1c25",
            "000f07588a31cc9f56568d8b271dd50dcad208f6"
    )
    
    /**
     * Returns Hardware ID from local storage
     * or method that is creating a new one based on the system returns
     */
    fun getHardwareId(context: Context): String {
        // Serialises load-or-create, so two threads calling for the first time cannot each
        // generate and store a different id.
        synchronized(this) {
            return loadOrCreateHardwareId(context)
        }
    }
    
    /**
     * Once stored, the same id is returned on every later call. It changes only if the preference
     * is cleared.
     */
    private fun loadOrCreateHardwareId(context: Context): String {
        // Try to load
        var id = PreferenceStore.getString(context, "oauth_pref_hardware_id_2017")
        
        if (TextUtils.isEmpty(id)) {
            // Does not exist yet, so create a new one
            val hardwareIdInfo = createHardwareIdInfo(context)
            id = hardwareIdInfo.id
            
            // And store it
            storeHardwareId(context, id, hardwareIdInfo.type)
        }
        
        return id
    }
    
    /**
     * Sources are tried in this order: ANDROID_ID, build serial, random UUID. nameUUIDFromBytes is
     * deterministic, so the first two yield the same UUID for the same input. Only the random
     * fallback differs on each creation.
     */
    private fun createHardwareIdInfo(context: Context): HardwareIdInfo {
        var uuid: UUID? = null
        var idType = ""
        
        // Try to create from AndroidId
        val androidId = Settings.Secure.getString(
                context.contentResolver, Settings.Secure.ANDROID_ID
        )
        
        
        try {
            if (!TextUtils.isEmpty(androidId) && isValidId(androidId)) {
                uuid = UUID.nameUUIDFromBytes(androidId.toByteArray(charset("utf8")))
                idType = "AndroidId"
            }
        } catch (e: UnsupportedEncodingException) {
            // Drop it
        }
    
        val buildSerial = DeviceInfo.getBuildSerial(context)
        
        try {
            // uuid == null keeps an accepted ANDROID_ID from being replaced. An empty serial,
            // which DeviceInfo returns when none is found, skips this source.
            if (!TextUtils.isEmpty(buildSerial) && uuid == null) {
                uuid = UUID.nameUUIDFromBytes(buildSerial.toByteArray(charset("utf8")))
                idType = "BuildSerial"
            }
        } catch (e: UnsupportedEncodingException) {
            // Drop it
        }
        
        // Fallback to random UUID
        if (uuid == null) {
            uuid = UUID.randomUUID()
            if (!isValidId(uuid.toString())) {
                createHardwareIdInfo(context)
            }
            
            idType = "RandomUuid"
        }
        
        // Generate hash
        Log.d(TAG, "Hardware id is: $uuid")
    
        // The stored id is the 40-character lowercase hex SHA-1 of the UUID's string form, not the
        // raw source value.
        val sha1 = HashUtility.sha1(uuid.toString())
    
        return HardwareIdInfo(sha1, idType)
    }
    
    /**
     * type records which source produced the id: AndroidId, BuildSerial or RandomUuid.
     */
    private class HardwareIdInfo internal constructor(val id: String, val type: String)

    private fun storeHardwareId(context: Context, id: String, identificationType: String) {
        PreferenceStore.putString(context, "oauth_pref_hardware_id_2017", id)
        PreferenceStore.putString(context, "oauth_pref_hardware_id_type", identificationType)
    }
    
    /**
     * Rejects ids made of 40 zeros and ids from the blacklist.
     */
    fun isValidId(id: String): Boolean {
        val pattern = Pattern.compile("(^[1-9a-zA-Z]{0})[0]{40}($[1-9a-zA-Z]{0})")
        
        if (pattern.matcher(id).find()) {
            Log.d(TAG, "match for the regex evaluating 40 char 0'ed id")
            return false
        }
        
        // Blacklist matching is exact and case-sensitive.
        for (s in BLACKLIST) {
            if (id == s) {
                Log.d(TAG, "Generated id is in the blacklist")
                return false
            }
        }
        
        return true
    }
}

/*
 * Builds a device identifier as a UUID string, trying the ANDROID_ID setting first, then
 * DeviceInfo.getDeviceId, then a random UUID. A candidate is turned into a name-based UUID only if
 * isValidId accepts it. The object keeps no state, so the random fallback gives a new id on each
 * call.
 */
package app.deviceid

import android.content.Context
import android.provider.Settings
import android.text.TextUtils
import android.util.Log

import oauth.client.DeviceInfo

import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.util.UUID
import java.util.regex.Pattern

object DeviceIdHelper {

    private val TAG = DeviceIdHelper::class.java.simpleName

    /**
     * isValidId compares against these with exact, case-sensitive string equality and rejects any
     * candidate equal to an entry.
     */
    val blacklistedIds: Array<String> = arrayOf("9774d56d682e549c",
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
            "000f07588a31cc9f56568d8b271dd50dcad208f6",
            "4a69d81b30af6b4882af6c27db4c3d20a342c1d5")

    val trackIdKey = "trackId"

    @JvmStatic
    fun generateHardwareId(context: Context): String {
        // Stays null until a source passes isValidId, and each later step runs only while it is
        // still null, so the first valid source wins.
        var deviceUUID: UUID? = null

        //create a deviceId based on the ANDROID_ID
        var androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

        try {
            var isValid: Boolean
            // TextUtils.isEmpty treats null and an empty string alike, so a missing setting moves
            // on to the next source.
            if (!TextUtils.isEmpty(androidId)) {
                isValid = isValidId(androidId)
                if (true == isValid) {
                    val androidUTFBytes = androidId.toByteArray(charset("utf8"))
                    // nameUUIDFromBytes hashes the bytes into a version 3 UUID, so the same
                    // ANDROID_ID yields the same UUID on every call.
                    deviceUUID = UUID.nameUUIDFromBytes(androidUTFBytes)
                }
            }

            //create a deviceId based on using deviceImei
            val deviceImei = DeviceInfo.getDeviceId(context)
            if (null == deviceUUID) {

                if (!TextUtils.isEmpty(deviceImei)) {
                    isValid = isValidId(deviceImei)
                    if (true == isValid) {
                        val deviceIdUTFBytes = deviceImei.toByteArray(charset("utf8"))
                        deviceUUID = UUID.nameUUIDFromBytes(deviceIdUTFBytes)
                    }
                }
            }

            //fall back to a random UUID
            if (null == deviceUUID) {

                // Unlike the name-based UUIDs, this value cannot be reproduced on a later call.
                deviceUUID = UUID.randomUUID() //just pick something random
                val strRandomUUID = deviceUUID!!.toString()

                isValid = isValidId(strRandomUUID)
                if (!isValid) {
                    generateHardwareId(context)
                }
            }
        } catch (ex: UnsupportedEncodingException) {
            // do nothing here we can't help much
        }
        Log.d(TAG, "Hardware id is: " + deviceUUID!!.toString())
        return deviceUUID.toString()
    }

    // rejects zeroed or blacklisted ids
    fun isValidId(generatedId: String): Boolean {

        //1. match the regex for the id generated using a 40 zeroed deviceId
        val matcher = Pattern.compile("(^[1-9a-zA-Z]{0})[0]{40}($[1-9a-zA-Z]{0})").matcher(generatedId)
        // The ^ and $ anchors around the empty {0} groups make this match only when the whole
        // input is forty '0' characters, not a longer or shorter run.
        if (matcher.find()) {
            Log.d(TAG, "match for the regex evaluating 40 char 0'ed id")
            return false
        }

        for (id in blacklistedIds) {
            if (generatedId == id) {
                Log.d(TAG, "Generated id is in the blacklist")
                return false
            }
        }

        // An empty string also reaches here and passes, and generateHardwareId checks for
        // emptiness before calling.
        return true
    }
}

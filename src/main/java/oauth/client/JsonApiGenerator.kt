/*
 * Builds the JSON request bodies for registering an app instance and for updating a device's
 * hardware id, shaped as JSON:API documents. Each related resource is wrapped as {"data": {...}},
 * and the registration body groups device, app, user and an optional license under relationships,
 * next to attributes and a meta block. Nothing is stored between calls, so every result depends
 * only on the arguments.
 */
package oauth.client

import org.json.JSONObject

object JsonApiGenerator {

    internal val TAG = JsonApiGenerator::class.java.simpleName

    /**
     * With only deviceId "d1" and appId "a1" set, the result is
     * {"meta":{},"data":{"relationships":{"device":{"data":{"id":"d1"}},"app":{"data":{"id":"a1"}},"user":{}},"attributes":{"state":"active"}}}.
     * Optional arguments that are null add no key.
     */
    internal fun buildRegistrationPayload(email: String? = null, deviceId: String? = null, appId: String? = null,
                                          userId: String? = null, licenseId: String? = null,
                                          regId: String? = null, appVersion: String? = null): JSONObject {

        // meta object
        val meta = JSONObject().apply {
            email?.let {
                put("email", it)
            }
        }

        // attributes
        val instancesAttributes = JSONObject().apply {
            // state is always "active"; reg_id and app_version appear only when they are non-null.
            put("state", "active")

            regId?.let {
                put("reg_id", it)
            }

            appVersion?.let {
                put("app_version", it)
            }
        }

        //user object, left empty when there is no user id
        val userDataObject = JSONObject().apply {
            userId?.let {
                val data = JSONObject().apply {
                    put("id", it)
                }
                put("data", data)
            }
        }

        val appDataObject = JSONObject().apply {
            val appData = JSONObject().apply {
                // org.json's put removes the key when the value is null, so a null appId or
                // deviceId leaves an empty inner data object, never an "id" of null.
                put("id", appId)
            }
            put("data", appData)
        }

        val deviceObject = JSONObject().apply {
            val deviceData = JSONObject().apply {
                put("id", deviceId)
            }
            put("data", deviceData)
        }

        // A null licenseId drops the whole license relationship, while a null userId still sends
        // an empty user object. Only the license data carries a "type".
        val licenseObject = licenseId?.let {
            val licenseData = JSONObject().apply {
                put("id", licenseId)
                put("type", "licenses")
            }
            JSONObject().apply {
                put("data", licenseData)
            }
        }

        val relationships = JSONObject().apply {
            put("device", deviceObject)
            put("app", appDataObject)
            put("user", userDataObject)

            licenseObject?.let {
                put("license", it)
            }
        }

        val instancesData = JSONObject().apply {
            put("relationships", relationships)
            put("attributes", instancesAttributes)
        }

        val instancesObject = JSONObject().apply {
            put("meta", meta)
            put("data", instancesData)
        }

        return instancesObject
    }

    /**
     * deviceId "d1" and hardwareId "h1" give
     * {"data":{"attributes":{"hardware_id":"h1"},"id":"d1"}}, with no type member.
     */
    internal fun buildDeviceUpdatePayload(deviceId: String, hardwareId: String) : JSONObject {

        val attributes = JSONObject().apply {
            put("hardware_id", hardwareId)
        }

        val data = JSONObject().apply {
            put("attributes", attributes)
            put("id", deviceId)
        }

        val payload = JSONObject().apply {
            put("data", data)
        }

        return payload
    }
}

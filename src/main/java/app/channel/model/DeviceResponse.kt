/*
 * Gson model for one device resource, with id, type, untyped relationships and a nested attribute
 * block. OAuthDataStore keeps an instance of it as deviceData, and its id is what getOEdeviceId
 * returns. Every field is nullable, so any key missing from the JSON stays null.
 */
package app.channel.model

import com.google.gson.annotations.SerializedName

/**
 *  Device data deserialized from JSON with Gson.
 */
class DeviceResponse {

	@SerializedName("relationships")
	var relationships: Any? = null

	@SerializedName("attributes")
	var attributes: DeviceAttributes? = null

	@SerializedName("type")
	var type: String? = null

	@SerializedName("id")
	var id: String? = null

	/**
	 * Nested model for the "attributes" object. Date and time values are kept as the raw strings
	 * from the JSON, with no parsing.
	 */
	class DeviceAttributes {

		@SerializedName("date_updated")
		var dateUpdated: String? = null

		@SerializedName("hardware_id")
		var hardwareId: String? = null

		@SerializedName("date_churned")
		var dateChurned: String? = null

		@SerializedName("os_version")
		var osVersion: String? = null

		@SerializedName("state")
		var state: String? = null

		/**
		 * Nullable Boolean, so an absent key (null) stays distinct from false, for hidden and
		 * locked alike.
		 */
		@SerializedName("hidden")
		var hidden: Boolean? = null

		@SerializedName("type")
		var type: String? = null

		@SerializedName("brand")
		var brand: String? = null

		@SerializedName("last_online")
		var lastOnline: String? = null

		@SerializedName("agent_language")
		var agentLanguage: String? = null

		/**
		 * The "others" object is mapped onto DeviceMacAddresses instead of a generic map.
		 */
		@SerializedName("others")
		var others: DeviceMacAddresses? = null

		@SerializedName("date_added")
		var dateAdded: String? = null

		@SerializedName("os_type")
		var osType: String? = null

		@SerializedName("download_source")
		var downloadSource: String? = null

		@SerializedName("locked")
		var locked: Boolean? = null

		@SerializedName("name")
		var name: String? = null

		@SerializedName("country")
		var country: String? = null

		@SerializedName("alias")
		var alias: String? = null

		@SerializedName("tracking_id")
		var trackingId: String? = null

		@SerializedName("model")
		var model: String? = null

		@SerializedName("os")
		var os: String? = null

		@SerializedName("agent_version")
		var agentVersion: String? = null
	}

	companion object
}

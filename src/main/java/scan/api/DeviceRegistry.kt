package scan.api

import android.util.Log
import app.backend.model.ApiRequestPayload
import app.backend.model.BackendResponse
import app.backend.model.DeviceUpdateRequest
import app.backend.model.EnhancedRecognizedDevice
import app.discovery.NetworkScanner
import app.upnp.device.UpnpDevice
import app.upnp.device.applyDescription
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.simplexml.SimpleXmlConverterFactory

/**
 * The scan SDK's backend client: authenticates with the API key and client id, then recognises
 * devices, lists device types and categories and saves custom categories; also fetches UPnP
 * device descriptions.
 */
class DeviceRegistry {

    /** Fetches the description at the device's LOCATION and applies it to the device. */
    fun register(device: UpnpDevice) {
        val location = device.location
        // Without a LOCATION nothing is fetched and the device is left unchanged.
        if (location.isNullOrEmpty()) return
        try {
            val url = HttpUrl.get(location)
            // The base URL is the root of the description's host; fetchDevice is given the full
            // location, so any path is kept.
            val descriptions = Retrofit.Builder().baseUrl(url.resolve("/")!!)
                .addConverterFactory(SimpleXmlConverterFactory.create()).build()
                .create(DeviceInfoService::class.java)
            // A null body, from an error status or an unreadable document, leaves the device as it
            // was.
            descriptions.fetchDevice(location).execute().body()?.let {
                device.applyDescription(it)
                // URLBase may be absent, and then baseUrl becomes null.
                device.baseUrl = it.URLBase
            }
        } catch (e: Exception) {
            // Any failure, from a malformed LOCATION to a network error, is only logged, so
            // register never throws.
            Log.d(TAG, "No description at $location: $e")
        }
    }

    companion object {
        private const val TAG = "DeviceRegistry"
        val instance = DeviceRegistry()
        var apiKey: String? = null
        var cid: String? = null
        private var token: String? = null
        private var deviceIp = ""
        private var deviceMac = ""

        /**
         * Built on first use, so backendUrl is read once. The interceptor reads key, id, token and
         * device address on every request, so later changes still reach the headers.
         */
        val service: OAuthService by lazy {
            val client = OkHttpClient.Builder().addInterceptor { chain ->
                val request = chain.request().newBuilder()
                    .header("X-Api-Key", apiKey.orEmpty())
                    .header("X-Client-Id", cid.orEmpty())
                    .header("X-Device-Ip", deviceIp)
                    .header("X-Device-Mac", deviceMac)
                // No Authorization header is sent until authenticate has stored a token.
                token?.let { request.header("Authorization", "Bearer $it") }
                chain.proceed(request.build())
            }.build()
            Retrofit.Builder().baseUrl(NetworkScanner.settings().backendUrl).client(client)
                .addConverterFactory(GsonConverterFactory.create()).build()
                .create(OAuthService::class.java)
        }

        /**
         * True only with a token stored for the same key and client id; a change in either needs a
         * new authenticate.
         */
        fun hasValidCredentials(apiKey: String, cid: String): Boolean =
            token != null && apiKey == this.apiKey && cid == this.cid

        /** Asks the backend for a token for this device; true when one was given. */
        fun authenticate(ip: String, mac: String): Boolean {
            deviceIp = ip
            deviceMac = mac
            // Cleared first so a failed attempt leaves no older token behind, and the token
            // request itself goes out without Authorization.
            token = null
            val response = try {
                service.fetchAuthToken().execute()
            } catch (e: Exception) {
                Log.d(TAG, "Authentication failed: $e")
                return false
            }
            val body = response.body()
            // A token is kept only for an HTTP success whose body status is also 200; its message
            // field is the token.
            if (response.isSuccessful && body?.status == 200) token = body.message
            return token != null
        }

        fun recognizeDevices(payload: ApiRequestPayload): BackendResponse? =
            try {
                // Null when the request fails or the reply has no body.
                service.registerDevice(payload).execute().body()
            } catch (e: Exception) {
                Log.d(TAG, "Recognition failed: $e")
                null
            }

        fun updateDevice(id: String, request: DeviceUpdateRequest?): Pair<Int, EnhancedRecognizedDevice> =
            exchange(EnhancedRecognizedDevice()) { it.updateDevice(id, request) }

        /** Runs a list call: its HTTP status and the list, empty when there is none. */
        fun <T> fetch(call: (OAuthService) -> Call<List<T>>): Pair<Int, List<T>> = exchange(emptyList(), call)

        /** Runs a call: its HTTP status (0 when it could not be made) and its body, else [empty]. */
        private fun <T> exchange(empty: T, call: (OAuthService) -> Call<T>): Pair<Int, T> =
            try {
                // Status 0 means no response at all. An error status such as 401 keeps its code
                // but yields [empty], since its body is null.
                val response = call(service).execute()
                response.code() to (response.body() ?: empty)
            } catch (e: Exception) {
                0 to empty
            }

        fun initScan(): Pair<String, String> = apiKey.orEmpty() to NetworkScanner.state.name

        fun stopScan(): Pair<String, String> = apiKey.orEmpty() to NetworkScanner.state.name
    }
}

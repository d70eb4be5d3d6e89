/*
 * Sends the app's authenticated REST calls and OAuth token grants through one Volley queue. init
 * must run first: it stores the queue, base URL and client credentials, and it builds the Basic
 * authorization header that the token grants use. Each public call picks a path, an HTTP method
 * and a success/error listener pair that wraps the caller's NetworkResultListener, then passes
 * these to executeRequest. executeRequest builds the JSON body, adds the package name and app
 * version to it, and hands the request to enqueueRequest, which sets retry and cache options
 * before queueing it. Results reach the caller only through the listeners, never as return values.
 */
package app.network.volley

import android.util.Base64
import android.util.Log
import oauth.client.OAuthApiUtils
import app.channel.model.AppInstance
import app.net.retry.CustomRetryPolicy
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonRequest
import com.brarilia.oauth2.model.Device
import com.brarilia.oauth2.model.DeviceEvent
import com.brarilia.oauth2.model.User
import com.brarilia.oauth2.model.listener.NetworkResultListener
import com.gustavofao.jsonapi.JSONApiConverter
import com.gustavofao.jsonapi.Models.Resource
import org.json.JSONException
import org.json.JSONObject

object ApiClient : RefreshTokenFetcher {
    private const val TAG = "NetworkManager"

    private lateinit var requestQueue: RequestQueue
    /**
     * Readable from outside but set only by init. Every request URL is this value followed
     * directly by the path, so the value must end with its own separator.
     */
    lateinit var oeBaseUrl: String
        private set
    private lateinit var clientSecret: String
    private lateinit var partnerId: String
    private lateinit var authorizationBasic: String
    private lateinit var basicValue: String
    /**
     * Registered with the four model classes. executeRequest uses it to serialize Resource
     * arguments such as a User or a Device into JSON:API JSON.
     */
    private val jsonApiConverter =
        JSONApiConverter(User::class.java, Device::class.java, DeviceEvent::class.java, AppInstance::class.java)

    /**
     * Must be called before any request method, because until then the lateinit fields throw
     * UninitializedPropertyAccessException. Calling it again replaces the queue and credentials
     * for all later requests.
     */
    fun init(
        requestQueue: RequestQueue,
        oeBaseUrl: String,
        clientSecret: String,
        partnerId: String
    ) {
        Log.d(TAG, "NetworkManager init")
        this.requestQueue = requestQueue
        this.oeBaseUrl = oeBaseUrl
        this.clientSecret = clientSecret
        this.partnerId = partnerId
        // For example, partner "p1", client type "c" and secret "s" give "p1/c:s", which is
        // Base64-encoded below.
        this.basicValue = "${this.partnerId}/${OAuthApiUtils.OauthParams.clientType}:${this.clientSecret}"

        // NO_WRAP keeps the encoded value on a single line, because a line break inside a header
        // value would corrupt the request.
        this.authorizationBasic = " Basic ${Base64.encodeToString(this.basicValue.toByteArray(), Base64.NO_WRAP)}"

        // start() launches the queue's dispatcher threads, so requests added later are processed.
        requestQueue.start()
    }

    /**
     * A GET with no body, so executeRequest adds no package name or app version to it.
     */
    fun fetchMyDevice(authorisation: String, networkResultListener: NetworkResultListener) {
        return executeRequest(
            authorisation = authorisation,
            path = "my-device",
            method = Request.Method.GET,
            listener = MyDeviceSuccessListener<JSONObject>(networkResultListener),
            errorListener = MyDeviceErrorListener(networkResultListener)
        )
    }

    fun fetchMe(authorisation: String, networkResultListener: NetworkResultListener) {
        return executeRequest(
            authorisation = authorisation,
            path = "me",
            method = Request.Method.GET,
            listener = MeSuccessListener<JSONObject>(networkResultListener),
            errorListener = MeErrorListener(networkResultListener)
        )
    }

    /**
     * executeRequest writes package_name and app_version into the caller's own JSONObject before
     * it is sent.
     */
    fun updateDevice(
        authorisation: String,
        deviceId: String,
        body: JSONObject,
        networkResultListener: NetworkResultListener
    ) {
        Log.i(TAG, "updateDevice deviceId $deviceId")

        return executeRequest(
            authorisation = authorisation,
            body = body,
            path = "devices/$deviceId",
            method = Request.Method.PUT,
            listener = UpdateDeviceSuccessListener<JSONObject>(networkResultListener),
            errorListener = UpdateDeviceErrorListener(networkResultListener)
        )
    }

    /**
     * The User is converted to JSON:API JSON. If the conversion throws JSONException,
     * CreateUserErrorListener gets the error and nothing is sent.
     */
    fun createAnonymousUser(
        authorisation: String,
        anonymousUser: User,
        networkResultListener: NetworkResultListener
    ) {
        Log.i(TAG, "create anonymous user")
        return executeRequest(
            authorisation = authorisation,
            resource = anonymousUser,
            path = "users",
            method = Request.Method.POST,
            listener = CreateUserSuccessListener<JSONObject>(networkResultListener),
            errorListener = CreateUserErrorListener(networkResultListener)
        )
    }

    fun createDevice(authorisation: String, device: Device, networkResultListener: NetworkResultListener) {
        Log.i(TAG, "create device")
        return executeRequest(
            authorisation = authorisation,
            resource = device,
            path = "devices",
            method = Request.Method.POST,
            listener = CreateDeviceSuccessListener<JSONObject>(networkResultListener),
            errorListener = CreateDeviceErrorListener(networkResultListener)
        )
    }

    fun createAppInstance(
        authorisation: String,
        body: JSONObject,
        networkResultListener: NetworkResultListener
    ) {
        Log.i(TAG, "createAppInstance")
        return executeRequest(
            authorisation = authorisation,
            body = body,
            path = "app-instances",
            method = Request.Method.POST,
            listener = CreateAppInstanceSuccessListener<JSONObject>(networkResultListener),
            errorListener = CreateAppInstanceErrorListener(networkResultListener)
        )
    }

    /**
     * Client-credentials grant authenticated with the partner Basic header from init, so it needs
     * no user token.
     */
    fun fetchTempAuthToken(networkResultListener: NetworkResultListener) {
        Log.i(TAG, "Fetch temp auth token")
        val tmpAuthTokenParams = JSONObject()
        try {
            tmpAuthTokenParams.put("grant_type", "client_credentials")
        } catch (exception: JSONException) {
            Log.e(TAG, "This should never happen", exception)
            // Reports the failure through the listener and returns before any request is queued.
            networkResultListener.executeOnError(VolleyError("Json Exception", exception))
            return
        }
        return executeRequest(
            authorisation = authorizationBasic,
            body = tmpAuthTokenParams,
            path = "oauth",
            method = Request.Method.POST,
            listener = TempAuthTokenSuccessListener<JSONObject>(networkResultListener),
            errorListener = TempAuthTokenErrorListener(networkResultListener)
        )
    }

    // Used for requesting authentication to refresh token
    override fun fetchRefreshAccessToken(refreshToken: String, clientId: String, networkResultListener: NetworkResultListener) {
        // Refresh-token grant. The refresh token and client id travel in the body, and the Basic
        // header from init authenticates the call instead of a user token.
        Log.i(TAG, "fetchRefreshAccessToken")
        val refreshAccessTokenParams = JSONObject()
        try {
            refreshAccessTokenParams.put("grant_type", "refresh_token")
            refreshAccessTokenParams.put("client_id", clientId)
            refreshAccessTokenParams.put("refresh_token", refreshToken)
        } catch (exception: JSONException) {
            Log.e(TAG, "This should never happen", exception)
            networkResultListener.executeOnError(VolleyError("Json Exception", exception))
            return
        }
        return executeRequest(
            authorisation = authorizationBasic,
            body = refreshAccessTokenParams,
            path = "oauth",
            method = Request.Method.POST,
            listener = RefreshTokenSuccessListener<JSONObject>(networkResultListener),
            errorListener = RefreshTokenErrorListener(networkResultListener)
        )
    }

    /**
     * Authorization-code grant whose client_id is the configured client type. The caller supplies
     * the Authorization header value.
     */
    fun fetchAnonymOauthToken(authorization: String, networkResultListener: NetworkResultListener) {
        Log.d(TAG, "fetchAnonymOauthToken")

        val clientId = OAuthApiUtils.OauthParams.clientType
        val oauthParams = JSONObject()
        try {
            oauthParams.put("grant_type", "authorization_code")
            oauthParams.put("client_id", clientId)
        } catch (exception: JSONException) {
            Log.e(TAG, "This should never happen", exception)
            networkResultListener.executeOnError(VolleyError("Json Exception", exception))
            return
        }

        return executeRequest(
            authorisation = authorization,
            body = oauthParams,
            path = "oauth",
            method = Request.Method.POST,
            listener = AnonymOauthTokenSuccessListener<JSONObject>(networkResultListener),
            errorListener = AnonymOauthTokenErrorListener(networkResultListener)
        )
    }

    /**
     * The converter produces a string, which is parsed back into a JSONObject. A parse failure
     * throws JSONException, which executeRequest catches.
     */
    private fun toJsonObject(resource: Resource, jsonApiConverter: JSONApiConverter): JSONObject {
        val jsonString = jsonApiConverter.toJson(resource)

        return JSONObject(jsonString)
    }

    /**
     * When both resource and body are given, the converted resource replaces body.
     */
    private fun executeRequest(
        authorisation: String,
        resource: Resource? = null,
        body: JSONObject? = null,
        path: String,
        method: Int,
        listener: Response.Listener<JSONObject>,
        errorListener: Response.ErrorListener
    ) {
        Log.d(TAG, "##### executeRequest ######")
        var requestBody = body
        if (resource != null) {
            try {
                requestBody = toJsonObject(resource, jsonApiConverter)
            } catch (exception: JSONException) {
                Log.e(TAG, "Can not build request body", exception)
                // The error listener is called directly on the calling thread, not through the
                // queue, and no request is enqueued.
                errorListener.onErrorResponse(VolleyError("Json Exception", exception))
                return
            }
        }

        // Runs only when there is a body. put overwrites any existing keys with the same names.
        requestBody?.apply {
            put("package_name", OAuthApiUtils.packageName)
            put("app_version", OAuthApiUtils.appVersion)
        }

        enqueueRequest(
            OauthJsonRequest(
                path = path,
                authorization = authorisation,
                body = requestBody,
                listener = listener,
                errorListener = errorListener,
                method = method,
                url = "$oeBaseUrl$path"
            )
        )
    }

    private fun enqueueRequest(request: JsonRequest<*>) {
        // Priority.HIGH has ordinal 2, so the first argument is 4000. The retry count comes from
        // CustomRetryPolicy, and 1.5 is passed as the third argument.
        request.retryPolicy = CustomRetryPolicy(
            Request.Priority.HIGH.ordinal * 2000,
            CustomRetryPolicy.maxRetries,
            1.5f
        )
        // Lets Volley's cache store responses to these requests.
        request.setShouldCache(true)

        requestQueue.add(request)
    }
}

/*
 * Sets up OAuth for the app. initOAuth first records the app version, package name and client id,
 * then initializes the shared API client. It then ends in one of four ways: it reports failure
 * when offline, reports success when a refresh token is already stored, migrates an old access
 * token for a user who registered before, or starts a new anonymous registration. The registration
 * path builds User and Device models from device info and stored preferences and hands them to a
 * freshly created OAuthController. The remaining helpers format the consent timestamp, decode
 * Volley error bodies, build request headers and test token expiry against the boot clock.
 */
package oauth.client

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.SystemClock
import android.util.Log
import app.auth.AppVersionHelper
import app.config.Backend
import app.network.volley.ApiClient
import app.oauth.account.OAuthController
import app.util.NetworkChecker
import com.android.volley.RequestQueue
import com.android.volley.VolleyError
import com.brarilia.common.unifiedapi.Models.Partner
import com.brarilia.oauth2.model.Device
import com.brarilia.oauth2.model.User
import com.brarilia.oauth2.model.listener.DeviceCreationListener
import com.brarilia.oauth2.model.listener.OAuthDataHolder
import com.brarilia.oauth2.model.listener.OAuthMigrationListener
import com.brarilia.oauth2.model.listener.OauthInitListener
import com.brarilia.oauth2.model.listener.RefreshTokenListener
import com.brarilia.oauth2.model.listener.UserCreationListener
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone
import org.json.JSONException
import org.json.JSONObject

object OAuthApiUtils {

    object OauthParams {
        /**
         * Starts as "mobile" and is replaced by the clientId passed to initOAuth, so it keeps the
         * default only until initialization runs.
         */
        var clientType = "mobile"
    }

    private val refreshTokenListener = RefreshTokenLogger()
    private val userCreationListener = UserCreationLogger()
    private val deviceCreationListener = DeviceCreationLogger()

    //constants
    private const val CREATE_DEVICE_KEY = "create_device"
    /**
     * Both fields are filled by initOAuth and stay empty strings until it has run.
     */
    internal var appVersion: String = ""
    internal var packageName: String = ""

    //package functions
    internal fun createUser(context: Context): User {
        val user = User()
        user.partner = createPartner(context)
        user.country = DeviceInfo.getCountry(context)
        user.language = DeviceInfo.getLanguage(context)
        // Consent is stamped with the moment the user object is built, because formatConsentDate
        // defaults to the current clock.
        user.gdpr_consent = formatConsentDate()
        return user
    }

    //package functions
    @JvmStatic
    internal fun initOAuth(context: Context, isUserAlreadyRegistered: Boolean,
                           clientSecret: String, clientId: String,
                           partner: String, appAcronym: String,
                           dataHolder: OAuthDataHolder, oldAccessToken: String, requestQueue: RequestQueue,
                           oauthInitListener: OauthInitListener,
                           refreshTokenListener: RefreshTokenListener?, userCreationListener: UserCreationListener?,
                           deviceCreationListener: DeviceCreationListener?, oAuthMigrationListener: OAuthMigrationListener?) {
        Log.d("OAuthApiUtils", "### init client OAUTH ###")
        Log.d("OAuthApiUtils", "isUserAlreadyRegistered=${isUserAlreadyRegistered}, " +
                "clientId=${clientId}, partner=${partner}, appAcronym=${appAcronym}")

        //keep system params
        appVersion = AppVersionHelper.getAppVersion(context)
        // These fields are written before the network check, so they are set even when
        // initialization then fails for lack of connectivity.
        packageName = context.packageName
        OauthParams.clientType = clientId

        //init http api client
        ApiClient.init(requestQueue, Backend.REST_BACKEND_URL, clientSecret, partner)

        // The hardware id is read once and passed to both the migration path and the anonymous
        // registration path.
        val hardwareId = HardwareId.getHardwareId(context)
        Log.d("OAuthApiUtils", "init oAuth with hardwareId $hardwareId")

        // When offline, no request is made and no stored token is inspected. The listener gets
        // onInitError with a null error.
        if (NetworkChecker.isNetworkAvailable(context)) {
            //if we dont have refresh token -> init oAuth
            if (dataHolder.getRefreshToken().isNullOrEmpty()) {

                // With no refresh token stored, a user who registered before has the old access
                // token migrated. Anyone else gets a new anonymous user and device registered.
                if (isUserAlreadyRegistered) {
                    Log.d("OAuthApiUtils", "###### we need to migrate old token")
                    migrateAuthToken(oldAccessToken, isUserAlreadyRegistered, hardwareId, dataHolder, refreshTokenListener, oAuthMigrationListener)

                } else {
                    Log.e("OAuthApiUtils", "@@@@@@@ we need to init oauth")
                    initAnonymousUser(context, appAcronym, hardwareId, dataHolder, oauthInitListener,
                            refreshTokenListener, userCreationListener, deviceCreationListener)
                }
            } else {
                // A stored refresh token counts as initialized with no request made here, whether
                // or not that token is still valid.
                Log.d("OAuthApiUtils", "###### new oauth is done! we will check if token needs to be refreshed first time a call to backend its done")
                //notify already initiated
                oauthInitListener.onInitSuccess()
            }

        } else {
            //notify failure - no internet
            oauthInitListener.onInitError(null);
        }
    }

    /**
     * Creates a new OAuthController for each call, bound to the given data holder and refresh
     * listener, and passes the migration inputs through unchanged. hardwareId may be null here.
     */
    internal fun migrateAuthToken(oldToken: String, isUserAlreadyRegistered : Boolean, hardwareId: String?,
                                  oAuthDataHolder: OAuthDataHolder,
                                  refreshTokenListener: RefreshTokenListener?,
                                  oAuthMigrationListener: OAuthMigrationListener?) {
        Log.d("OAuthApiUtils", "migrateAuthToken")
        val oAuthController = OAuthController(oAuthDataHolder, refreshTokenListener)
        oAuthController.oAuthMigration(oldToken, isUserAlreadyRegistered, hardwareId, oAuthMigrationListener)
    }

    internal fun initAnonymousUser(context: Context, partnerAcronym: String, hardwareId: String,
                                   oAuthDataHolder: OAuthDataHolder,
                                   oauthInitListener: OauthInitListener,
                                   refreshTokenListener: RefreshTokenListener?, userCreationListener: UserCreationListener?,
                                   deviceCreationListener: DeviceCreationListener?) {

        Log.d("OAuthApiUtils", "initOauth - here we create an anonymous user, device and app_instance")
        //user object
        val user = createUser(context)
        //device object
        val device = createDevice(context, hardwareId)
        // The user and device are built before the controller exists. partnerAcronym is the
        // appAcronym that initOAuth received.
        val oAuthController = OAuthController(oAuthDataHolder, refreshTokenListener)
        oAuthController.initOAuth(user, device, partnerAcronym, oauthInitListener, userCreationListener, deviceCreationListener)
    }

    internal fun createPartner(context: Context): Partner {
        val partner = Partner()
        // The partner id comes from stored preferences, which fall back to their default when none
        // was saved.
        partner.setId(OAuthPreferences.getPartner(context))
        return partner
    }

    internal fun createDevice(context: Context, hardwareId: String): Device {
        val device = Device()
        device.partner = createPartner(context)
        device.setHardwareId(hardwareId)

        // Build.MODEL fills name while DeviceInfo.getModel fills model, so the two fields are set
        // from separate sources.
        val name = Build.MODEL
        device.name = name

        device.os = "android"
        device.country = DeviceInfo.getCountry(context)

        val brand = DeviceInfo.getManufacturer()
        // A null brand stays null; a longer one is cut to 30 characters.
        val cutBrand = brand?.let { it.take(30) }
        device.brand = cutBrand
        val model = DeviceInfo.getModel()

        device.model = model
        val deviceType = if (DeviceInfo.isTablet(context)) "tablet" else "phone"

        device.deviceType = deviceType
        device.os_type = "mobile"
        device.os_version = Build.VERSION.RELEASE
        val versionCode = DeviceInfo.getVersionCode(context)
        // The app version sent here is the numeric version code as a string, not the appVersion
        // field set in initOAuth.
        device.appVersion = versionCode.toString()
        return device
    }

    internal fun formatConsentDate(consentDate: Long = System.currentTimeMillis()): String {
        // Pattern letter Z with the zone forced to UTC always yields a "+0000" suffix, not "Z" or
        // "+00:00". Locale.US keeps the digits ASCII whatever the device locale is.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US)
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")
        val iso8601Date = dateFormat.format(Date(consentDate))

        return iso8601Date
    }

    /**
     * Always returns three entries in the order response body, status, code, and callers read them
     * by index. When the network data is missing or empty, all three entries get the same
     * placeholder text.
     */
    fun parseErrorResponse(error: VolleyError): List<String> {
        var status = ""
        var code = ""
        var responseBody = ""

        try {
            val response = error.networkResponse
            val data = response?.data

            if (response != null && data != null) {
                val charset = Charset.forName( "utf-8")
                val responseString = String(data, charset)
                Log.e("OAuthApiUtils", "parseError() headers ${response.headers}")
                Log.e("OAuthApiUtils", "parseError() networkResponse.statusCode ${response.statusCode}")
                Log.e("OAuthApiUtils", "parseError() responseBody $responseString")
                responseBody = responseString

                // A body that is not JSON throws here, so the list keeps the raw body with an
                // empty status and code.
                val responseJson = JSONObject(responseBody)
                if (responseJson.has("errors")) {
                    // Only the first entry of the errors array is read. If a key is missing, the
                    // exception keeps whatever was already set, so status can be filled while code
                    // stays empty.
                    val jsonMessage = responseJson.getJSONArray("errors").getJSONObject(0)
                    status = jsonMessage.getString("status")
                    code = jsonMessage.getString("code")
                } else { //oauth error
                    // OAuth errors map "error" to code and "error_description" to status.
                    // {"error":"invalid_grant","error_description":"expired"} gives [body,
                    // "expired", "invalid_grant"].
                    code = responseJson.getString("error")
                    status = responseJson.getString("error_description")
                }

            } else {
                responseBody = "can not parse, empty"
                status = "can not parse, empty"
                code = "can not parse, empty"
                Log.e("OAuthApiUtils", "Can not parse VolleyError response")
            }

        } catch (ex: JSONException) {
            Log.e("OAuthApiUtils", "Can not parse VolleyError response ")
        }

        val listResult = mutableListOf<String>()
        listResult.add(responseBody)
        listResult.add(status)
        listResult.add(code)

        return listResult
    }

    @JvmStatic
    internal fun buildBearerHeader(token: String): String {
        return "Bearer $token"
    }

    @JvmStatic
    internal fun buildHeaders(authorization: String, mainUrl: String): HashMap<String, String> {
        val headers = HashMap<String, String>()
        headers["Authorization"] = authorization
        headers["Accept"] = "application/json"
        headers["Content-Type"] = "application/json"

        // Only the host part of mainUrl goes into the Host header, without scheme, port or path.
        val requestUri: Uri = Uri.parse(mainUrl)
        val host = requestUri.host
        headers["Host"] = host

        return headers
    }

    internal fun isTokenExpired(tokenCreationTime: Long, expirationTokenDate: Long): Boolean {
        // elapsedRealtime counts milliseconds since boot, so tokenCreationTime must come from the
        // same clock. A creation time at or after now, such as one recorded before a reboot, is
        // treated as expired.
        val currentTime = SystemClock.elapsedRealtime()
        if (currentTime <= tokenCreationTime) return true
        // expirationTokenDate is in seconds. A token created at 10,000 ms with 3600 s expires at
        // 3,610,000 ms, and that exact time already counts as expired.
        return (currentTime >= (tokenCreationTime + (expirationTokenDate * 1000)))
    }
}

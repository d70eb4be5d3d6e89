/*
 * Robolectric tests that run the app's OAuth sign-in, token refresh and old-account migration
 * against an AccountBackend HTTP server on loopback port 8480, opened anew for each test. The test
 * class is itself the init, refresh and migration listener. Every callback appends a short string
 * to events, failures also add their VolleyError to errors, and tests assert on the whole ordered
 * list. Requests go through a real Volley queue whose answers are delivered on the main looper, so
 * awaitEvents pumps that looper until enough events arrive. setUp wipes the locally stored account
 * first, and signUp is the anonymous first install that most tests build on.
 */
package oauth.client

import accountbackend.AccountBackend
import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import app.auth.AppVersionHelper
import app.channel.model.OAuthDataStore
import app.channel.model.UserSession
import app.event.TokenRefreshedEvent
import app.oauth.account.DeviceController
import app.oauth.account.DeviceMigrationListener
import app.oauth.account.LoadDeviceListener
import app.oauth.account.MigrationController
import app.oauth.account.MigrationRefreshListener
import app.oauth.account.OAuthController
import app.oauth.account.OldAccountMigrationListener
import app.oauth.account.RefreshTokenResponseListener
import app.oauth.account.TokenRefreshResultListener
import app.oauth.account.UpdateDeviceListener
import app.oauth.account.UserController
import app.oauth.account.UserCreationMigrationListener
import app.oauth.account.UserInfoResponseListener
import com.android.volley.RequestQueue
import com.android.volley.VolleyError
import com.android.volley.toolbox.Volley
import com.brarilia.hg_flutter.R
import com.brarilia.oauth2.model.Device
import com.brarilia.oauth2.model.User
import com.brarilia.oauth2.model.listener.OAuthDataHolder
import com.brarilia.oauth2.model.listener.OAuthMigrationListener
import com.brarilia.oauth2.model.listener.OauthInitListener
import com.brarilia.oauth2.model.listener.RefreshTokenListener
import de.greenrobot.event.EventBus
import java.time.Duration
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The account sign-in against the account backend stand-in, started the way MainActivity does. */
@RunWith(RobolectricTestRunner::class)
class OAuthInitTest : OauthInitListener, RefreshTokenListener, OAuthMigrationListener {
    /**
     * A getter, not a stored value, so each read gets the application of the Robolectric
     * environment that is currently running.
     */
    private val context: Context get() = RuntimeEnvironment.getApplication()
    /**
     * Compared whole with assertEquals, so both the order and the number of callbacks count; tests
     * clear it between phases.
     */
    private val events = mutableListOf<String>()
    /**
     * Holds the error of each failing callback even when it is null; the offline case expects
     * exactly one null entry.
     */
    private val errors = mutableListOf<VolleyError?>()
    private lateinit var backend: AccountBackend
    private lateinit var queue: RequestQueue

    override fun onInitSuccess() { events += "init ok" }
    override fun onInitError(error: VolleyError?) { events += "init error"; errors += error }
    /**
     * The step name ends up in the string, so a test can tell which stage failed, such as
     * create_anonym_temp_token for a refused client.
     */
    override fun onInitError(error: VolleyError?, step: String) { events += "init error $step"; errors += error }
    override fun onRefreshTokenSuccess(dataHolder: OAuthDataHolder) { events += "refresh ok" }
    override fun onRefreshTokenError(error: VolleyError?) { events += "refresh error"; errors += error }
    override fun oauthMigrationListenerSuccess(userId: String) { events += "migration ok" }
    override fun oauthMigrationListenerError(error: VolleyError?, step: String) { events += "migration error $step"; errors += error }
    /**
     * The EventBus of this package finds handlers by the onEvent name, so this records
     * TokenRefreshedEvent only while the test is registered; the suppression is there because
     * nothing calls it by name.
     */
    @Suppress("unused") fun onEvent(event: TokenRefreshedEvent) { events += "refreshed event" }

    @Before
    fun setUp() {
        // Only the resource client secret passes the backend's Basic check, and only en and de are
        // accepted as user languages, which the wrong-secret and Arabic-locale tests rely on;
        // creation fails if port 8480 is taken.
        backend = AccountBackend(8480, context.getString(R.string.oauth_client_secret), "en", "de")
        // A real Volley queue, so requests run on Volley's own threads in real time, outside
        // Robolectric's paused main looper.
        queue = Volley.newRequestQueue(context)
        forgetLocalAccount()
    }

    @After
    fun tearDown() {
        // Stopping both lets the next test open port 8480 again with a fresh, empty backend state.
        queue.stop()
        backend.stop()
    }

    /**
     * Clears the class-level OAuthDataStore fields, the UserSession singleton and the
     * user_shared_prefs file, so the next init sees no local account;
     * knownDeviceGoesOnToTheTokenStep clears only the last two, keeping the device data.
     */
    private fun forgetLocalAccount() {
        OAuthDataStore.deviceData = null
        OAuthDataStore.appInstance = null
        OAuthDataStore.expirationDate = null
        OAuthDataStore.savedDate = null
        UserSession.setInstance(null)
        // commit writes synchronously, so the prefs are empty before the next init reads them,
        // whereas apply could still be pending.
        context.getSharedPreferences("user_shared_prefs", Context.MODE_PRIVATE).edit().clear().commit()
    }

    /**
     * The defaults make a first install with no old token; registered = true with an oldToken
     * leads to migration, as in oldAccountMigratesAndMovesItsHardwareId, and secret lets a test
     * send a wrong client secret. The test is passed as all three listeners.
     */
    private fun initOAuth(registered: Boolean = false, oldToken: String = "", secret: String = context.getString(R.string.oauth_client_secret)) =
        OAuthApiUtils.initOAuth(context, registered, secret, context.getString(R.string.oauth_client_id),
            context.getString(R.string.oauth_partner), context.getString(R.string.oauth_app_acronym), OAuthDataStore(),
            oldToken, queue, this, this, null, null, this)

    /**
     * Loops because Volley's answers arrive in real time while the main looper only runs when
     * idled: each pass runs due main-thread work and sleeps 5 ms. It stops at count events or
     * after 15 s and never fails by itself, so a shortfall shows up in the caller's assertEquals.
     * The last idle runs work posted after the final check, so an extra, unexpected event still
     * shows up in events.
     */
    private fun awaitEvents(count: Int) {
        val deadline = System.currentTimeMillis() + 15000
        while (events.size < count && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The anonymous first-install sign-in that most tests start with; it fails unless exactly one
     * init ok arrives, and it leaves events empty for the caller.
     */
    private fun signUp(): OAuthDataStore {
        initOAuth()
        awaitEvents(1)
        assertEquals(listOf("init ok"), events)
        events.clear()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the elapsed clock moves on
        // The tests read the sign-up's tokens and ids through this new store instance.
        return OAuthDataStore()
    }

    @Test
    fun anonymousSignUpKeepsTokensUserDeviceAndAppInstance() {
        val store = signUp()
        // An anonymous sign-up yields an anonymous access token and a refresh token, while the
        // permanent token stays empty.
        assertTrue(store.anonymousAccessToken.isNotEmpty() && store.refreshToken.isNotEmpty())
        assertEquals("", store.permanentAccessToken)
        assertEquals(HardwareId.getHardwareId(context), OAuthDataStore.deviceData!!.attributes!!.hardwareId)
        val instance = OAuthDataStore.appInstance!!
        assertEquals(context.packageName, instance.attributes.bundleId)
        assertEquals(AppVersionHelper.getAppVersion(context), instance.attributes.appVersion)
        assertEquals(context.getString(R.string.oauth_app_acronym), instance.attributes.service)
        // The app instance answer is also kept as JSON in oauth_prefs under app_instance,
        // including the 201 status that the backend gives for POST app-instances.
        val stored = context.getSharedPreferences("oauth_prefs", Context.MODE_PRIVATE).getString("app_instance", null)
        assertEquals(201, JSONObject(stored!!).getInt("statusCode"))

        val userId = store.oEuserId
        val token = store.anonymousAccessToken
        // Dropping the in-memory session makes loadUser rebuild it from storage; loaded is read
        // right after, so the assertions need the callback to have run before loadUser returns.
        UserSession.setInstance(null)
        var loaded: UserSession? = null
        UserSession.loadUser { loaded = it }
        assertEquals(userId, loaded!!.userId)
        assertEquals(token, loaded!!.anonymousAccessToken)
        // en is the language the backend accepted at sign-up under Robolectric's default English
        // locale.
        assertEquals("en", loaded!!.user!!.attributes.language)
    }

    @Test
    fun signedUpInstallSucceedsAtOnceAndOfflineOrRefusedInstallsFail() {
        signUp()
        // With an account stored, init reports init ok straight away, before any idling or network
        // round trip.
        initOAuth()
        assertEquals(listOf("init ok"), events)

        forgetLocalAccount()
        events.clear()
        // After the local account is forgotten and no network is active, init fails at once
        // through the one-argument onInitError with a null error.
        shadowOf(context.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        initOAuth()
        assertEquals(listOf("init error"), events)
        assertEquals(null, errors.single())
    }

    @Test
    fun refusedClientReportsTheTemporaryTokenStep() {
        // The backend refuses the Basic credentials with 401 invalid_client on the first call, the
        // client-credentials token request.
        initOAuth(secret = "wrong secret")
        awaitEvents(1)
        assertEquals(listOf("init error create_anonym_temp_token"), events)
        assertEquals(401, errors.single()!!.networkResponse.statusCode)
        // parseErrorResponse gives a list in which items 1 and 2 are the error_description and
        // error fields of the oauth answer.
        val parsed = OAuthApiUtils.parseErrorResponse(errors.single()!!)
        assertEquals(listOf("Client authentication failed", "invalid_client"), parsed.subList(1, 3))
    }

    @Test
    @Config(qualifiers = "ar-rEG")
    fun unsupportedLanguageIsRetriedInEnglish() {
        // The locale's language ar is not among the backend's en and de, so user creation with it
        // is refused with code 1005; the stored user has en but keeps the locale's country EG.
        val store = signUp()
        assertTrue(store.appInstanceId.isNotEmpty())
        assertEquals("en", UserSession.getInstance().user!!.attributes.language)
        assertEquals("EG", UserSession.getInstance().user!!.attributes.country)
        // the consent date in ISO-8601 digits, whatever the locale's own digits
        assertTrue(Regex("\\d{4}-\\d{2}-\\d{2}T\\d{2}:\\d{2}:\\d{2}\\+0000").matches(UserSession.getInstance().user!!.attributes.gdprConsent))
    }

    @Test
    fun knownDeviceGoesOnToTheTokenStep() {
        // Only the session and the user prefs are cleared below, so OAuthDataStore.deviceData
        // survives into the second sign-up.
        val deviceId = signUp().oEdeviceId
        val firstUser = UserSession.getInstance().userId
        UserSession.setInstance(null)
        context.getSharedPreferences("user_shared_prefs", Context.MODE_PRIVATE).edit().clear().commit()

        // The second sign-up makes a new user, while the backend refuses a second device with the
        // same hardware id (409, code 1101); the test expects the sign-up to still finish with the
        // first device id.
        val store = signUp()
        assertNotEquals(firstUser, store.oEuserId)
        assertEquals(deviceId, store.oEdeviceId)
        assertTrue(store.anonymousAccessToken.isNotEmpty())
    }

    @Test
    fun expiredTokenIsRefreshedBeforeTheWorkAndAnnounced() {
        val store = signUp()
        // With a token that is still valid, the work runs synchronously with no refresh.
        OAuthController(store, this).refreshTokenAutomatically { events += "work" }
        assertEquals(listOf("work"), events)
        events.clear()
        val oldToken = store.anonymousAccessToken
        val oldRefresh = store.refreshToken
        // An expiration of 0 makes the stored token count as expired, so the next call refreshes
        // before running the work.
        store.saveExpirationDate(0)
        // Registered only around this call; unregistering in finally keeps a timed-out wait from
        // leaving the test on the global bus.
        EventBus.getDefault().register(this)
        try {
            OAuthController(store, this).refreshTokenAutomatically { events += "work" }
            awaitEvents(2)
        } finally {
            EventBus.getDefault().unregister(this)
        }
        // The refreshed event comes before the work, and the backend has issued a new access token
        // and a new refresh token.
        assertEquals(listOf("refreshed event", "work"), events)
        assertNotEquals(oldToken, store.anonymousAccessToken)
        assertNotEquals(oldRefresh, store.refreshToken)

        events.clear()
        store.saveExpirationDate(0)
        // Puts back the refresh token spent above. The backend removes a refresh token when it is
        // used, so this one gets invalid_grant and the work never runs.
        store.saveRefreshToken(oldRefresh)
        OAuthController(store, this).refreshTokenAutomatically { events += "work" }
        awaitEvents(1)
        assertEquals(listOf("refresh error"), events)
        // Item 2 of the parsed list is the oauth error code.
        assertEquals("invalid_grant", OAuthApiUtils.parseErrorResponse(errors.single()!!)[2])

        // the sign-in waits for the same refresh, and fails with it
        events.clear()
        OAuthController(store, this).initOAuth(User(), Device(), "hg", this, null, null)
        awaitEvents(2)
        assertEquals(listOf("refresh error", "init error"), events)
    }

    @Test
    fun answersWithoutTokenOrDataFailTheirStep() {
        val store = OAuthDataStore()
        val migration = MigrationRefreshListener(MigrationController(), null, this)
        val userStep = UserCreationMigrationListener(migration, "token", store)
        // Each listener gets a success answer lacking what it needs: an empty object has no token
        // or user, data null has no device, and data 9 is a string instead of a resource. Each one
        // reports failure on its own step synchronously, so nothing is awaited and events keeps
        // the call order.
        RefreshTokenResponseListener(MigrationController(), true, store, migration).executeOnSuccess(JSONObject())
        UserInfoResponseListener(UserController("token"), store, userStep).executeOnSuccess(JSONObject())
        LoadDeviceListener(DeviceController("token", store), OldAccountMigrationListener(userStep)).executeOnSuccess(JSONObject("{\"data\":null}"))
        UpdateDeviceListener(DeviceController("token", store), DeviceMigrationListener(MigrationController(), this, "1")).executeOnSuccess(JSONObject("{\"data\":\"9\"}"))
        // A refresh answer without tokens fails through the refresh listener, not the migration
        // one, and the work is not run.
        RefreshTokenResponseListener(MigrationController(), true, store, TokenRefreshResultListener(OAuthController(store, this), { events += "work" })).executeOnSuccess(JSONObject())
        assertEquals(listOf("migration error migrate_old_account_token_refresh", "migration error migrate_old_account_create_user",
            "migration error migrate_old_account_create_device", "migration error migrate_hardware_id", "refresh error"), events)
    }

    @Test
    fun oldAccountMigratesAndMovesItsHardwareId() {
        val first = signUp()
        val userId = first.oEuserId
        val deviceId = first.oEdeviceId
        // The anonymous sign-up's refresh token acts as the old account's token; once the local
        // account is forgotten, only this token links back to the user.
        val oldToken = first.refreshToken
        forgetLocalAccount()

        initOAuth(registered = true, oldToken = oldToken)
        awaitEvents(1)
        assertEquals(listOf("migration ok"), events)
        val store = OAuthDataStore()
        // Migration swaps it for a permanent token of the same user and device, and the anonymous
        // token is cleared.
        assertTrue(store.permanentAccessToken.isNotEmpty())
        assertEquals("", store.anonymousAccessToken)
        assertEquals(userId, store.oEuserId)
        assertEquals(deviceId, store.oEdeviceId)

        // a hardware id other than the stored one moves the device to it; a second time it is already there (1100)
        for (round in 1..2) {
            events.clear()
            // store.refreshToken is read anew each round because the backend spends a refresh
            // token when it is used; the second round's 409 answer is still reported as migration
            // ok.
            OAuthApiUtils.migrateAuthToken(store.refreshToken, true, "new-hardware-id", store, this, this)
            awaitEvents(1)
            assertEquals(listOf("migration ok"), events)
        }
        // The stored device data follows the hardware id that the backend accepted.
        assertEquals("new-hardware-id", OAuthDataStore.deviceData!!.attributes!!.hardwareId)
        events.clear()
        OAuthApiUtils.migrateAuthToken(store.refreshToken, true, null, store, this, this) // no hardware id to move
        awaitEvents(1)
        assertEquals(listOf("migration ok"), events)

        events.clear()
        val permanentToken = store.permanentAccessToken
        // A permanent account gets a new permanent token on refresh, and the anonymous token stays
        // empty.
        store.saveExpirationDate(0)
        OAuthController(store, this).refreshTokenAutomatically { events += "work" }
        awaitEvents(1)
        assertEquals(listOf("work"), events)
        assertNotEquals(permanentToken, store.permanentAccessToken)
        assertEquals("", store.anonymousAccessToken)

        events.clear()
        // An unknown refresh token is refused by the backend with invalid_grant at the first step
        // of the migration.
        OAuthApiUtils.migrateAuthToken("unknown-token", true, "new-hardware-id", store, this, this)
        awaitEvents(1)
        assertEquals(listOf("migration error migrate_old_account_token_refresh"), events)
    }
}

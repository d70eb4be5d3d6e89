/*
 * Drives MainActivity as the Flutter side would. Each test builds a fresh AppHost, which resets
 * the app's static state and starts its servers, then launches the activity and wraps it in a
 * DartSide. tearDown stops those servers. call waits up to 15 seconds, and answer additionally
 * requires kind "success" and returns only the value. Time-dependent checks rely on DartSide
 * moving the Robolectric clock with real time.
 */
package com.brarilia.hg_flutter

import android.os.SystemClock
import app.backend.model.ApiRequestPayload
import app.backend.model.HomeguardDevice
import app.backend.model.Network
import app.channel.model.OAuthDataStore
import app.channel.model.UserSession
import app.config.Backend
import app.discovery.connectWifi
import com.mixpanel.android.mpmetrics.MixpanelAPI
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import scan.api.DeviceRegistry

/** The app's jobs, called through its three channels as the Dart side calls them. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * This is the default channel for call; the analytics test passes its own channel name.
     */
    private val native = MainActivity.METHOD_CHANNEL
    private lateinit var host: AppHost
    private lateinit var activity: MainActivity
    private lateinit var dart: DartSide

    @Before
    fun setUp() {
        host = AppHost()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // A null echo makes this DartSide collect events without printing them.
        dart = DartSide(activity, null)
    }

    @After
    fun tearDown() = host.stop()

    private fun call(method: String, arguments: String? = null, channel: String = native) =
        dart.call(channel, method, arguments, 15_000)

    private fun answer(method: String, arguments: String? = null): Any? =
        call(method, arguments).also { assertEquals("success", it.kind) }.value

    @Test
    fun nativeChannelAnswersTestAndNetworkCalls() {
        assertEquals("Connected to native Android code", answer("TEST_CONNECTION"))
        var start = SystemClock.uptimeMillis()
        val success = call("TEST_SCAN_NETWORK_SUCCESS")
        // at comes from the Robolectric clock that DartSide advances in step with real time. This
        // shows the reply came no sooner than 3 s after the call.
        assertTrue(success.at - start >= 3000)
        // Before any scan has finished, the result is an empty map.
        assertEquals(emptyMap<String, String>(), success.value) // no scan yet
        start = SystemClock.uptimeMillis()
        val fail = call("TEST_SCAN_NETWORK_FAIL")
        assertTrue(fail.at - start >= 3000)
        assertEquals(false, JSONObject(fail.value as String).getBoolean("isSuccessful"))
        assertEquals("10.77.0.2", answer("GET_DEVICE_IP_ADDRESS"))
        assertEquals("10.77.0.1", answer("GET_GATEWAY_IP_ADDRESS"))
        // An unknown method gets no reply at all within 500 ms, so kind stays null rather than
        // becoming "not implemented".
        assertNull(dart.call(native, "NO_SUCH_METHOD", null, 500).kind)
    }

    @Test
    fun locationPermissionFollowsTheUsersAnswer() {
        assertEquals(false, answer("HAS_LOCATION_PERMISSION"))
        dart.userAllows = false
        // The dialog is denied, so both the request's answer and the later check stay false.
        assertEquals(false, answer("REQUEST_LOCATION_PERMISSION"))
        assertEquals(false, answer("HAS_LOCATION_PERMISSION"))
        dart.userAllows = true
        assertEquals(true, answer("REQUEST_LOCATION_PERMISSION"))
        assertEquals(true, answer("HAS_LOCATION_PERMISSION"))
    }

    @Test
    fun locationServiceIsAskedForOnTheSettingsScreen() {
        assertEquals(true, answer("IS_LOCATION_SERVICE_ENABLED"))
        // No user answer is set yet, so this true reply must come while the service is on, without
        // any settings screen being answered.
        assertEquals(true, answer("REQUEST_ENABLE_LOCATION_SERVICE"))
        dart.setLocation(false)
        assertEquals(false, answer("IS_LOCATION_SERVICE_ENABLED"))
        dart.userAllows = false
        assertEquals(false, answer("REQUEST_ENABLE_LOCATION_SERVICE"))
        dart.userAllows = true
        assertEquals(true, answer("REQUEST_ENABLE_LOCATION_SERVICE"))
        assertEquals(true, answer("IS_LOCATION_SERVICE_ENABLED"))
    }

    @Test
    fun oauthCheckupSignsUpAndTheAccountIsAnswered() {
        answer("SET_OAUTH_PROFILE_ACC")
        // The switched profile shows in the static REST URL, which ends in that profile's path
        // segment.
        assertTrue(Backend.REST_BACKEND_URL.endsWith("/acc/"))
        assertEquals(true, answer("DO_OAUTH_CHECKUP"))
        val store = OAuthDataStore()
        // Each id the channel returns as JSON must match the one held in UserSession or
        // OAuthDataStore after the checkup.
        assertEquals(UserSession.getInstance().userId, JSONObject(answer("GET_OAUTH_USER") as String).getString("id"))
        assertEquals(store.oEdeviceId, JSONObject(answer("GET_OAUTH_DEVICE") as String).getString("id"))
        assertEquals(store.appInstanceId, JSONObject(answer("GET_OAUTH_APP_INSTANCE") as String).getString("id"))
        assertTrue((answer("GET_OAUTH_PERMANENT_ANONYMOUS_ACCESS_TOKEN") as String).isNotEmpty())
        assertEquals(store.refreshToken, answer("GET_REFRESH_ACCESS_TOKEN"))
        assertEquals("", answer("GET_OAUTH_PERMANENT_ACCESS_TOKEN")) // anonymous: no permanent token
        answer("SET_OAUTH_PROFILE_PROD")
        assertTrue(Backend.REST_BACKEND_URL.endsWith("/prod/"))
    }

    @Test
    fun aRestartedAppKeepsItsAccount() {
        // Reads the three account ids through the channel in a fixed order, so that the lists from
        // before and after the restart can be compared.
        val account = { listOf("GET_OAUTH_USER", "GET_OAUTH_DEVICE", "GET_OAUTH_APP_INSTANCE").map { JSONObject(answer(it) as String).getString("id") } }
        assertEquals(true, answer("DO_OAUTH_CHECKUP"))
        val signedUp = account()
        // The process ends (memory gone, preferences kept) and Android starts the app again.
        OAuthDataStore.deviceData = null
        OAuthDataStore.appInstance = null
        OAuthDataStore.expirationDate = null
        OAuthDataStore.savedDate = null
        UserSession.setInstance(null)
        // A new activity and DartSide play the relaunched app, and the checkup must rebuild the
        // account from the kept preferences.
        dart = DartSide(Robolectric.buildActivity(MainActivity::class.java).setup().get(), null)
        assertEquals(true, answer("DO_OAUTH_CHECKUP"))
        assertEquals(signedUp, account()) // the same user: none made anew
    }

    @Test
    fun sdkCallsFetchTypesAndCategoriesAndSaveACustomCategory() {
        val categories = JSONArray(answer("GET_CATEGORIES") as String)
        // Index 2 is expected to be Office, so the category order served by the scan backend
        // matters.
        assertEquals("Office", categories.getJSONObject(2).getString("deviceCategory"))
        val types = JSONArray(answer("GET_TYPES") as String)
        assertTrue(types.toString().contains("""{"deviceSubcategoryId":31,"deviceSubcategory":"Printer","deviceCategoryId":3,"iot":true}"""))
        val payload = ApiRequestPayload("3.0.2", listOf(Network("HomeNet", "10.77.0.1/24", gatewayIp = "10.77.0.1", gatewayMac = "02:77:00:00:00:01")),
                listOf(HomeguardDevice(mac = "02:77:00:00:00:03", ip = "10.77.0.3", hostname = "printer")))
        // The device is registered straight through DeviceRegistry to get an id the backend knows.
        // It is then updated through the channel.
        val deviceId = DeviceRegistry.recognizeDevices(payload)!!.devices!![0]!!.deviceId
        assertEquals(true, answer("UPDATE_DEVICE", """{"deviceId":"$deviceId","deviceCategoryId":2,"deviceSubcategoryId":21}"""))
        // The update lands asynchronously, so recognition is polled for up to 5 s until its custom
        // category reads 2.
        assertTrue(dart.runUntil({
            DeviceRegistry.recognizeDevices(payload)!!.devices!![0]!!.recognition!!.customDeviceCategoryId == 2 }, 5000))
    }

    @Test
    fun withoutNetworkTheCheckupAndTheSdkFail() {
        // With Wi-Fi off, every one of these calls still replies as a success: the checkup answers
        // false, and the SDK calls answer null or false.
        connectWifi(false)
        assertEquals(false, answer("DO_OAUTH_CHECKUP"))
        assertNull(answer("GET_TYPES"))
        assertNull(answer("GET_CATEGORIES"))
        assertEquals(false, answer("UPDATE_DEVICE", """{"deviceId":"dev-1","deviceCategoryId":2,"deviceSubcategoryId":21}"""))
    }

    @Test
    fun listeningScansTheNetworkAndStreamsSnapshots() {
        dart.listen(MainActivity.EVENT_CHANNEL)
        // The scan streams several snapshots, so the wait lasts until any of them reports
        // isComplete, for up to 60 s.
        assertTrue(dart.runUntil({ dart.events.any { JSONObject(it as String).getBoolean("isComplete") } }, 60_000))
        val last = JSONObject(dart.events.last() as String)
        assertTrue(last.getBoolean("isSuccessful"))
        val ips = (0 until last.getJSONArray("devices").length()).map { last.getJSONArray("devices").getJSONObject(it).getString("ip") }
        // The expected hosts run from the gateway to .5 in ascending address order.
        assertEquals(listOf("10.77.0.1", "10.77.0.2", "10.77.0.3", "10.77.0.4", "10.77.0.5"), ips)
        // Only the final snapshot is complete; every earlier one is a partial result.
        assertTrue(dart.events.dropLast(1).all { !JSONObject(it as String).getBoolean("isComplete") })
        // After a scan, the test call returns a map keyed by the same addresses.
        assertEquals(ips.toSet(), (answer("TEST_SCAN_NETWORK_SUCCESS") as Map<*, *>).keys)
    }

    @Test
    fun aFailedSdkStartIsAnErrorEventAndCancellingStopsTheEvents() {
        // With the scan backend stopped, the SDK cannot start when listening begins, and the first
        // event reports that.
        host.scanBackend.stop()
        dart.listen(MainActivity.EVENT_CHANNEL)
        assertTrue(dart.runUntil({ dart.events.isNotEmpty() }, 10_000))
        assertEquals("onListen() - cannot initialize sdk", JSONObject(dart.events[0] as String).getString("devMessage"))
        // A second listen is cancelled at once and the loop then runs for 2 s. Still holding one
        // event shows that cancelling cut off anything the second listen would send.
        dart.listen(MainActivity.EVENT_CHANNEL)
        dart.cancel(MainActivity.EVENT_CHANNEL)
        dart.runUntil({ false }, 2000)
        assertEquals(1, dart.events.size)
    }

    @Test
    fun analyticsChannelKeepsTrackedAndTimedEvents() {
        val analytics = "flutter_analytics_plugin"
        assertEquals(true, call("INITIALIZE", """{"token":"t1"}""", analytics).value)
        call("TIME_EVENT", """{"eventName":"scan"}""", analytics)
        // A full second passes between TIME_EVENT and TRACK, so the tracked event's $duration
        // reaches at least 1.0.
        dart.runUntil({ false }, 1000)
        // properties is itself JSON text nested inside the arguments, which is why its quotes are
        // escaped.
        call("TRACK", """{"eventName":"scan","properties":"{\"devices\":5}"}""", analytics)
        call("TRACK", """{"eventName":"open"}""", analytics)
        val client = MixpanelAPI.getInstance(activity, "t1")
        assertEquals(listOf("scan", "open"), client.queue.map { it.getString("event") })
        val scan = client.queue[0].getJSONObject("properties")
        assertTrue(scan.getInt("devices") == 5 && scan.getDouble("\$duration") >= 1.0)
        // An event tracked without properties carries an empty properties object.
        assertEquals(0, client.queue[1].getJSONObject("properties").length())
        // After DISPOSE, both queued events are in sent and the queue is empty.
        assertEquals(true, call("DISPOSE", null, analytics).value)
        assertEquals(2, client.sent.size)
        assertTrue(client.queue.isEmpty())
    }
}

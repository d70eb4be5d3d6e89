/*
 * Each test sets device state through Settings.Secure or Robolectric shadows and checks one rule
 * of the account client. Device ids are name-based UUIDs of ANDROID_ID or the telephony device id.
 * The data store and UserProfile parse JSON:API user, device and app-instance documents.
 * CustomRetryPolicy spends a fixed retry budget. The data store test clears the static session and
 * store fields first, because other code can leave them set.
 */
package oauth.client

import android.Manifest
import android.content.Context
import android.provider.Settings
import android.telephony.TelephonyManager
import app.channel.model.OAuthDataStore
import app.channel.model.UserSession
import app.deviceid.DeviceIdHelper
import app.net.retry.CustomRetryPolicy
import com.android.volley.AuthFailureError
import com.android.volley.NetworkResponse
import com.android.volley.ServerError
import com.android.volley.VolleyError
import com.brarilia.hg_flutter.R
import com.brarilia.oauth2.model.ResponseErrorCode
import com.brarilia.oauth2.model.UserProfile
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The rules under the account client: ids, the data store, the profile picture, errors, retries. */
@RunWith(RobolectricTestRunner::class)
class AccountPartsTest {
    /**
     * Defined as a getter, so every use reads the application Robolectric created for the current
     * test.
     */
    private val context: Context get() = RuntimeEnvironment.getApplication()

    private fun setAndroidId(id: String) = Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, id)

    @Test
    fun hardwareIdComesFromAndroidIdAndStaysOnceStored() {
        setAndroidId("5f2b9c0e7a13d4e8")
        val id = HardwareId.getHardwareId(context)
        // The expected id is the SHA-1 of the name-based UUID built from the ANDROID_ID text.
        assertEquals(HashUtility.sha1(UUID.nameUUIDFromBytes("5f2b9c0e7a13d4e8".toByteArray()).toString()), id)
        // Changing ANDROID_ID afterwards has no effect, because the first id was stored and is
        // returned again.
        setAndroidId("0123456789abcdef")
        assertEquals(id, HardwareId.getHardwareId(context))
    }

    @Test
    fun deviceIdHelperPrefersValidAndroidIdAndRefusesBlacklistedOnes() {
        setAndroidId("5f2b9c0e7a13d4e8")
        assertEquals(UUID.nameUUIDFromBytes("5f2b9c0e7a13d4e8".toByteArray()).toString(), DeviceIdHelper.generateHardwareId(context))

        // For this ANDROID_ID the helper does not use its UUID, and it returns a different id on
        // each call.
        setAndroidId("9774d56d682e549c")
        val first = DeviceIdHelper.generateHardwareId(context)
        assertNotEquals(UUID.nameUUIDFromBytes("9774d56d682e549c".toByteArray()).toString(), first)
        assertNotEquals(first, DeviceIdHelper.generateHardwareId(context))

        // With the phone-state permission granted and a telephony device id set, the UUID of that
        // device id is used instead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        shadowOf(context.getSystemService(TelephonyManager::class.java)).setDeviceId("356938035643809")
        assertEquals(UUID.nameUUIDFromBytes("356938035643809".toByteArray()).toString(), DeviceIdHelper.generateHardwareId(context))
    }

    @Test
    fun dataStoreRefusesInvalidJsonAndKeepsValidData() {
        UserSession.setInstance(null)
        OAuthDataStore.deviceData = null
        OAuthDataStore.appInstance = null
        val store = OAuthDataStore()
        // Each of these inputs is refused without throwing: broken JSON, a user without
        // attributes, broken device JSON and an empty app instance. None of them leaves data set.
        store.saveUserData("{broken")
        store.saveUserData("""{"data":{"type":"users","id":"4"}}""")
        store.saveDeviceData("{broken")
        store.saveAppInstance("")
        assertNull(UserSession.getInstance().user)
        assertNull(OAuthDataStore.deviceData)
        // A refused app instance reads back as an empty id, not null.
        assertEquals("", store.appInstanceId)

        store.saveUserData("""{"data":{"type":"users","id":"4","attributes":{"language":"de"}}}""")
        store.saveDeviceData("""{"data":{"type":"devices","id":"9","attributes":{"hardware_id":"h1"}}}""")
        store.saveAppInstance("""{"data":{"type":"app-instances","id":"12","attributes":{"state":"active"}}}""")
        assertEquals("4", store.oEuserId)
        assertEquals("9", store.oEdeviceId)
        assertEquals("12", store.appInstanceId)
        // The accepted user is also written to the user_shared_prefs file under the key user, with
        // its attributes kept.
        val saved = context.getSharedPreferences("user_shared_prefs", Context.MODE_PRIVATE).getString("user", "")!!
        assertTrue(saved.contains("\"language\":\"de\""))
    }

    @Test
    fun userProfileReadsTheUserAndDrawsItsInitials() {
        val profile = UserProfile("""{"data":{"type":"users","id":"4","attributes":
            {"first_name":"ada","last_name":"lovelace","email":"ada@example.org","gdpr_consent":null,"optin":"yes"}}}""")
        assertEquals("4", profile.id)
        // A null gdpr_consent reads as an empty string.
        assertEquals("", profile.gdprConsentDate)
        assertEquals("yes", profile.optin)
        // Initials come from the first letters of the first and last names. With no names, the
        // email's first two letters are used, and with only a last name, its first two letters are
        // used, all in uppercase.
        assertEquals("AL", profile.generatePictureText(profile.firstName, profile.lastName, profile.email))
        assertEquals("AD", profile.generatePictureText("", "", "ada@example.org"))
        assertEquals("LO", profile.generatePictureText("", "lovelace", ""))
        val png = profile.picture(context)
        // The first four bytes must be the start of the PNG signature: 0x89 followed by P, N and
        // G.
        assertEquals(listOf(0x89, 'P'.code, 'N'.code, 'G'.code), png.take(4).map { it.toInt() and 0xff })
        try {
            // A user without first and last names makes the constructor throw JSONException.
            UserProfile("""{"data":{"id":"4","attributes":{}}}""")
            fail("a user without names must be refused")
        } catch (expected: org.json.JSONException) {
        }
    }

    @Test
    fun appInstancePayloadLinksAGivenLicense() {
        // The given license id must appear as a relationship whose type is licenses.
        val relationships = JsonApiGenerator.buildRegistrationPayload(deviceId = "9", appId = "hg", licenseId = "L1")
            .getJSONObject("data").getJSONObject("relationships")
        val license = relationships.getJSONObject("license").getJSONObject("data")
        assertEquals("L1" to "licenses", license.getString("id") to license.getString("type"))
    }

    @Test
    fun unknownBackendErrorGivesTheSentinelAndItsMessage() {
        val error = ResponseErrorCode.getUnknownBackendError()
        // Int.MIN_VALUE marks the unknown status. The value is a string resource that must resolve
        // to non-empty text.
        assertEquals(Int.MIN_VALUE, error.status)
        assertEquals(R.string.backend_unknown_error, error.value)
        assertTrue(context.getString(error.value).isNotEmpty())
    }

    @Test
    fun unauthorizedIsNeverRetriedOtherErrorsUntilTheBudgetIsSpent() {
        fun response(status: Int) = NetworkResponse(status, ByteArray(0), false, 0L, emptyList())
        // With these arguments one retry is allowed. A 401 throws at once, a first 500 counts as
        // retry 1, and a second 500 throws because the budget is spent.
        val policy = CustomRetryPolicy(100, 1, 1f)
        try {
            policy.retry(AuthFailureError(response(401)))
            fail("401 must not be retried")
        } catch (expected: VolleyError) {
        }
        // The refused 401 did not use up any of the retry budget.
        assertEquals(0, policy.currentRetryCount)
        policy.retry(ServerError(response(500)))
        assertEquals(1, policy.currentRetryCount)
        try {
            policy.retry(ServerError(response(500)))
            fail("the retry budget is spent")
        } catch (expected: VolleyError) {
        }
    }
}

/*
 * Holds process-wide auth state: credentials, an app context, a token loader, an IO coroutine
 * scope and values computed once on first read. basicToken and appVersion come from supplier
 * objects, so the credentials and appContext must be set before either is read.
 */
package app.auth

import android.annotation.SuppressLint
import android.content.Context
import android.util.Base64
import app.auth.token.OAuthToken
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

@SuppressLint("StaticFieldLeak")
object AuthConfig {
    lateinit var clientId: String
        internal set

    lateinit var partnerId: String
        internal set

    lateinit var clientSecret: String
        internal set

    val ioScope = CoroutineScope(Dispatchers.IO)


    @JvmStatic
    fun getToken(): OAuthToken? = tokenPersist.load(OAuthToken())

    lateinit var tokenPersist: AccessTokenLoader

    /**
     * tokenPersist must be set before getToken is called, or the lateinit access throws.
     */
    @JvmStatic
    fun isInitialized() = ::tokenPersist.isInitialized

    private val basicTokenLazy = lazy(BasicTokenSupplier)

    lateinit var appContext: Context

    private val appVersionLazy = lazy(AppVersionSupplier)

    val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)

    val appVersion by appVersionLazy

    val basicToken by basicTokenLazy

    /**
     * Encodes "partner/client:secret" as unwrapped Base64 after the "Basic " prefix.
     */
    fun encodeBasicAuth(partnerId: String, clientId: String, secretKey: String): String {
        return "Basic " + Base64.encodeToString("$partnerId/$clientId:$secretKey".toByteArray(), Base64.NO_WRAP)
    }
}

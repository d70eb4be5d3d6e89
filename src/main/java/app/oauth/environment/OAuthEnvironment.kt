package app.oauth.environment

import com.brarilia.hg_flutter.App
import com.brarilia.hg_flutter.R

/**
 * The account backend profiles; each reads its URL from the string resources.
 */
enum class OAuthEnvironment(private val backendUrlId: Int) {
    ACC(R.string.account_backend_url_acc),
    PROD(R.string.account_backend_url_prod);

    /**
     * Read through App's context on each access, so App.onCreate must have run first.
     */
    val backendUrl: String
        get() = App.getAppContext().getString(backendUrlId)

    companion object {
        // PROD until select is called, and only select can change it.
        var selected = PROD
            private set

        fun select(environment: OAuthEnvironment) {
            selected = environment
        }
    }
}

package app.oauth

import app.oauth.environment.OAuthEnvironment

object OAuthConfig {
    /**
     * true picks the ACC profile, false PROD, for the account backend that Backend.REST_BACKEND_URL
     * points at.
     */
    fun setAccProfile(acc: Boolean) {
        // Takes effect on the next read of the backend URL, since the URL is never cached.
        OAuthEnvironment.select(if (acc) OAuthEnvironment.ACC else OAuthEnvironment.PROD)
    }
}

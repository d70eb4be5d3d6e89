package app.config

import app.oauth.environment.OAuthEnvironment

/**
 * The getter reads the profile on every access, so a later profile switch changes the URL.
 */
object Backend {
    /**
     * The account backend of the selected profile (ACC or PROD); ends with the "/" that the
     * request paths leave out.
     */
    val REST_BACKEND_URL: String
        get() = OAuthEnvironment.selected.backendUrl
}

/*
 * Data class wrapping one OAuthDataHolder, with equality and hashCode based on that value.
 */
package app.event

import com.brarilia.oauth2.model.listener.OAuthDataHolder

data class TokenRefreshedEvent(val dataHolder: OAuthDataHolder)

/*
 * Function object that builds the Basic auth header from the credentials stored in AuthConfig.
 */
package app.auth

object BasicTokenSupplier : () -> String {
    override fun invoke(): String {
        return AuthConfig.encodeBasicAuth(AuthConfig.partnerId, AuthConfig.clientId, AuthConfig.clientSecret)
    }
}

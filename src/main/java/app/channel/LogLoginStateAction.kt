/*
 * Logs whether the given session holds a permanent access token; a null session logs false.
 */
package app.channel

import app.channel.model.UserSession

internal object LogLoginStateAction : (UserSession?) -> Unit {

    override fun invoke(user: UserSession?) = logLoginState(user)

    private fun logLoginState(user: UserSession?) {
        DebugLogger.log("User is logged: ${user?.hasPermanentAccessToken() ?: false}")
    }

}

/*
 * Function object that yields the app version, using the context held in AuthConfig.
 */
package app.auth

object AppVersionSupplier : () -> String {
    override fun invoke(): String {
        return AppVersionHelper.getAppVersion(AuthConfig.appContext)
    }
}

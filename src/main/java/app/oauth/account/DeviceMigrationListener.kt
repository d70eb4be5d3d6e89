/*
 * Turns the outcome of a device request into a migration result for the optional
 * migrationListener, reporting success with userId. The controller is used here only for its log
 * tag.
 */
package app.oauth.account

import android.util.Log
import com.android.volley.VolleyError
import com.brarilia.oauth2.model.listener.DeviceCreationListener
import com.brarilia.oauth2.model.listener.OAuthMigrationListener
import oauth.client.OAuthApiUtils

class DeviceMigrationListener(val controller: MigrationController,
                              val migrationListener: OAuthMigrationListener?,
                              val userId: String) : DeviceCreationListener {



    override fun onDeviceCreationSuccess() {
        migrationListener?.oauthMigrationListenerSuccess(userId)
    }

    override fun onDeviceCreationError(error: VolleyError?) {
        // A null error means a device response that failed the validity check.
        error?.let {
            val errorValues =
                    OAuthApiUtils.parseErrorResponse(it)
            Log.e(controller.logTag, "device hardwareId migration executeOnError "+errorValues[0])

            // The code is compared as the plain string "1100", and that case is reported as
            // success rather than error.
            if (errorValues[2] == "1100") {
                //device already migrated
                Log.e(controller.logTag, "no device hardwareId migration needed, device already migrated")
                migrationListener?.oauthMigrationListenerSuccess(userId)
            } else {
                migrationListener?.oauthMigrationListenerError(it, "migrate_hardware_id")
            }
        } ?: migrationListener?.oauthMigrationListenerError(null, "migrate_hardware_id")
    }
}

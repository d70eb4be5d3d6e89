package app.oauth.account

import android.util.Log
import com.android.volley.VolleyError
import com.brarilia.oauth2.model.listener.DeviceCreationListener

/**
 * After the old account's device step, migrates the hardware id only when it differs from the
 * stored one.
 */
class OldAccountMigrationListener(val migration : UserCreationMigrationListener) : DeviceCreationListener {
    override fun onDeviceCreationSuccess() {
        val migrationHandler = migration.migrationHandler
        // With no new hardware id there is nothing to migrate, which counts as success.
        migrationHandler.hardwareId?.let {
            val oldHardwareId = migration.dataHolder.getHardwareId()
            if (migrationHandler.hardwareId != oldHardwareId) {
                Log.d(migrationHandler.controller.logTag, "migrateHardwareId old $oldHardwareId   new  ${migrationHandler.hardwareId}")
                //migrate the old hardwareId to the new one
                migrationHandler.controller.migrateDevice(migration.accessToken, migrationHandler.hardwareId, migration.dataHolder, migrationHandler.listener)

            } else {
                //the two hardwareId are already the same
                Log.d(migrationHandler.controller.logTag, "migrateHardwareId old and new hardware ids are the same, no need for migration")
                migrationHandler.listener?.oauthMigrationListenerSuccess(migration.accessToken)
            }
        } ?: migrationHandler.listener?.oauthMigrationListenerSuccess(migration.accessToken)
    }

    override fun onDeviceCreationError(error: VolleyError?) {
        // A null error means a device response that failed the validity check.
        migration.migrationHandler.listener?.oauthMigrationListenerError(error, "migrate_old_account_create_device")
    }
}

/*
 * Serves as the ResultCallback handed to NetworkScanner.updateDevice, taking the status code and
 * updated device; nothing flows back to Flutter from here.
 */
package app.channel

import app.backend.model.EnhancedRecognizedDevice
import discovery.listener.ResultCallback

internal class DeviceSaveCallback : ResultCallback<Pair<Int, EnhancedRecognizedDevice>> {
        override fun onResult(result: Pair<Int, EnhancedRecognizedDevice>) {
            handleSaveResult(result)
        }

        private fun handleSaveResult(result: Pair<Int, EnhancedRecognizedDevice>) {
            // The save result is not used.
        }

    }

/*
 * Mutable record, with every field nullable, of a fingerprinting run's completion, devices and
 * outcome.
 */
package app.channel

internal data class FingerprintingSnapshot(
        var isComplete: Boolean?,
        var devices: List<ScannedDevice>?,
        var isSuccessful: Boolean?,
        var devMessage: String?
)

package app.channel

import app.backend.model.DeviceType

/**
 * Copies subcategory fields, including its parent category id, for JSON serialization.
 */
internal class DeviceSubcategoryEntry(subcategory: DeviceType) {
        var deviceSubcategoryId: Int? = subcategory.deviceSubcategoryId
        var deviceSubcategory: String? = subcategory.deviceSubcategory
        var deviceCategoryId: Int? = subcategory.deviceCategoryId
        var iot: Boolean? = subcategory.isIot
    }

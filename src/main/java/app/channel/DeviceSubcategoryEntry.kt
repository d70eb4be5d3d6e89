/*
 * Copies a device type's subcategory id and name, parent category id and IoT flag into fields that
 * Gson serializes for Flutter.
 */
package app.channel

import app.backend.model.DeviceType

internal class DeviceSubcategoryEntry(subcategory: DeviceType) {
        var deviceSubcategoryId: Int? = subcategory.subcategoryId
        var deviceSubcategory: String? = subcategory.subcategoryName
        var deviceCategoryId: Int? = subcategory.categoryId
        var iot: Boolean? = subcategory.isIot
    }

/*
 * Copies a category's id and name into fields that Gson serializes for the Flutter side.
 */
package app.channel

import app.backend.model.DeviceCategory

internal class DeviceCategoryEntry(category: DeviceCategory) {
        var deviceCategoryId: Int? = category.categoryId
        var deviceCategory: String? = category.categoryName
}

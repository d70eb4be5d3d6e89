/*
 * Subcategory model that carries the same deviceCategoryId key as DeviceCategory; isIot reads JSON
 * key iot and defaults to false.
 */
package app.backend.model

import com.google.gson.annotations.SerializedName

data class DeviceType(

    @SerializedName("deviceSubcategoryId")
    var subcategoryId: Int = 0,

    @SerializedName("deviceSubcategory")
    var subcategoryName: String? = null,

    @SerializedName("deviceCategoryId")
    var categoryId: Int = 0,

    @SerializedName("iot")
    var isIot: Boolean = false
)

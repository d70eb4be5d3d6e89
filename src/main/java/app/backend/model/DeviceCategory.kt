/*
 * Category id and name; JSON keys deviceCategoryId and deviceCategory map to shorter property
 * names.
 */
package app.backend.model

import com.google.gson.annotations.SerializedName

data class DeviceCategory(

    @SerializedName("deviceCategoryId")
    var categoryId: Int = 0,

    @SerializedName("deviceCategory")
    var categoryName: String? = null
)

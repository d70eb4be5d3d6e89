/*
 * Gson model of a recognition result: a best name and rank, category and subcategory ids with
 * custom counterparts, and brand, model, vendor and OS strings.
 */
package app.backend.model

import com.google.gson.annotations.SerializedName

/**
 * Keys mac-vendor, os-name and os-ver hold hyphens, so SerializedName maps them to camelCase
 * properties; absent numeric ids stay 0.
 */
data class EnhancedRecognizedDevice(

    @SerializedName("bestName")
    var bestName: String? = null,

    @SerializedName("rank")
    var rank: Int = 0,

    @SerializedName("deviceCategoryId")
    var deviceCategoryId: Int = 0,

    @SerializedName("deviceSubcategoryId")
    var deviceSubcategoryId: Int = 0,

    @SerializedName("customDeviceCategoryId")
    var customDeviceCategoryId: Int = 0,

    @SerializedName("customDeviceSubcategoryId")
    var customDeviceSubcategoryId: Int = 0,

    @SerializedName("brand")
    var brand: String? = null,

    @SerializedName("model")
    var model: String? = null,

    @SerializedName("mac-vendor")
    var macVendor: String? = null,

    @SerializedName("os-name")
    var osName: String? = null,

    @SerializedName("os-ver")
    var osVer: String? = null
)

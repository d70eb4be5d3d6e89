/*
 * Immutable request body that sets a device's custom category and subcategory, serialized by Gson
 * under the JSON keys given in the annotations. Equality and hashing both use the two ids, so
 * requests with the same pair are equal.
 */
package app.backend.model;

import com.google.gson.annotations.SerializedName;

public final class DeviceUpdateRequest {
    /**
     * The JSON key differs from the field name, so renaming the field leaves the wire format
     * unchanged but editing the annotation changes it.
     */
    @SerializedName("customDeviceCategoryId")
    public final int deviceCategoryId;
    @SerializedName("customDeviceSubcategoryId")
    public final int deviceSubcategoryId;

    public DeviceUpdateRequest(int deviceCategoryId,
                               int deviceSubcategoryId) {
        this.deviceCategoryId = deviceCategoryId;
        this.deviceSubcategoryId = deviceSubcategoryId;
    }

    @Override
    public String toString() {
        return "DeviceUpdateRequest(deviceCategoryId=" + this.deviceCategoryId + ", deviceSubcategoryId=" + this.deviceSubcategoryId + ")";
    }

    @Override
    public int hashCode() {
        // For example, category 2 and subcategory 5 hash to 2 * 31 + 5 = 67, and equal requests
        // always hash equally.
        return this.deviceCategoryId * 31 + this.deviceSubcategoryId;
    }

    @Override
    public boolean equals(Object other) {
        // The same instance returns true at once; otherwise only another DeviceUpdateRequest with
        // both ids equal matches, and null fails the instanceof test.
        if (this != other) {
            if (other instanceof DeviceUpdateRequest) {
                DeviceUpdateRequest that = (DeviceUpdateRequest) other;
                if (this.deviceCategoryId == that.deviceCategoryId && this.deviceSubcategoryId == that.deviceSubcategoryId) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}

/*
 * Gson wrapper that adds a data field holding a DeviceResponse to the fields of ApiResponse.
 */
package app.channel.model;

import com.google.gson.annotations.SerializedName;

public final class ItemResponse extends ApiResponse {

   public final DeviceResponse getData() {
      return this.data;
   }

   @SerializedName("data")
   public DeviceResponse data;
}

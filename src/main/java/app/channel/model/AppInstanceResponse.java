/*
 * Gson wrapper that adds a data object, an AppInstance, to the fields of ApiResponse.
 */
package app.channel.model;

import com.google.gson.annotations.SerializedName;

public final class AppInstanceResponse extends ApiResponse {

   public final AppInstance getData() {
      return this.data;
   }

   @SerializedName("data")
   public AppInstance data;
}

/*
 * Gson wrapper holding a single user record under the JSON key data.
 */
package app.channel.model;

import com.google.gson.annotations.SerializedName;

public final class UserResponse {

   public final UserData getData() {
      return this.data;
   }

   @SerializedName("data")
   public UserData data;
}

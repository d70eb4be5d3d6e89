/*
 * Gson model of an app instance record: an id, a type and a nested attributes object whose fields
 * map snake_case JSON keys to camelCase Java names.
 */
package app.channel.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public final class AppInstance {

   public final String getId() {
      return this.id;
   }

   @SerializedName("attributes")
   public AppInstance.AppInstanceAttributes attributes;
   @SerializedName("id")
   public String id;
   @SerializedName("type")
   public String type;

   public static final class AppInstanceAttributes {
      @SerializedName("app_version")
      public String appVersion;
      @SerializedName("bundle_id")
      public String bundleId;
      @SerializedName("date_added")
      public String dateAdded;
      @SerializedName("date_churned")
      public String dateChurned;
      @SerializedName("date_updated")
      public String dateUpdated;
      @SerializedName("download_source")
      public String downloadSource;
      /**
       * The JSON key protected is a Java keyword, so the field takes another name.
       */
      @SerializedName("protected")
      public Boolean protectedFlag;
      @SerializedName("service")
      public String service;
      @SerializedName("state")
      public String state;
      /**
       * This is kept as a raw JsonObject, so its inner keys are not bound to any fields.
       */
      @SerializedName("status")
      public JsonObject status;
   }
}

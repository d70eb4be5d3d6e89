/*
 * Gson model of a user record: an id, a type and an attributes object whose fields bind JSON keys
 * through SerializedName, mostly from snake_case to camelCase. Numeric and boolean attributes use
 * boxed types, so a key that is missing or null reads as null rather than zero or false.
 */
package app.channel.model;

import com.google.gson.annotations.SerializedName;

public final class UserData {

   public final String getId() {
      return this.id;
   }

   public final UserData.UserAttributes getAttributes() {
      return this.attributes;
   }

   @SerializedName("attributes")
   public UserData.UserAttributes attributes;
   @SerializedName("id")
   public String id;
   @SerializedName("type")
   public String type;

   /**
    * Only keys named in a SerializedName annotation are bound, and any other key in the JSON
    * attributes is ignored.
    */
   public static final class UserAttributes {
      @SerializedName("address")
      public String address;
      @SerializedName("beta_tester")
      public Boolean betaTester;
      @SerializedName("city")
      public String city;
      @SerializedName("country")
      public String country;
      /**
       * These ids are Long, so whole JSON numbers bind directly, while a value with a fractional
       * part fails to parse.
       */
      @SerializedName("crm_id")
      public Long crmId;
      @SerializedName("email")
      public String email;
      @SerializedName("fb_id")
      public Long fbId;
      @SerializedName("ftu")
      public Long firstTimeUser;
      @SerializedName("first_name")
      public String firstName;
      @SerializedName("gdpr_confirm")
      public String gdprConfirm;
      @SerializedName("gdpr_consent")
      public String gdprConsent;
      /**
       * This id is parsed as a Double, so an integer id comes out with a decimal part: for
       * example, 42 becomes 42.0.
       */
      @SerializedName("gg_id")
      public Double ggId;
      @SerializedName("language")
      public String language;
      @SerializedName("last_name")
      public String lastName;
      @SerializedName("optin")
      public String optin;
      @SerializedName("password")
      public String password;
      @SerializedName("password_not_set")
      public Boolean passwordNotSet;
      @SerializedName("phone")
      public String phone;
      @SerializedName("phone_tfa")
      public String phoneTfa;
      @SerializedName("profile_image_full")
      public String profileImageFull;
      @SerializedName("profile_image_large")
      public String profileImageLarge;
      @SerializedName("profile_image_medium")
      public String profileImageMedium;
      @SerializedName("profile_image_small")
      public String profileImageSmall;
      /**
       * The JSON key land binds to a field named region, so a search for the key by field name
       * will not find it.
       */
      @SerializedName("land")
      public String region;
      @SerializedName("salutation")
      public String salutation;
      @SerializedName("state")
      public String state;
      @SerializedName("status_tfa")
      public String statusTfa;
      @SerializedName("uuid")
      public String uuid;
      @SerializedName("zip")
      public String zip;
   }
}

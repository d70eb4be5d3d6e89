/*
 * Gson model holding the list of strings under the JSON key macAddresses.
 */
package app.channel.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class DeviceMacAddresses {

   @SerializedName("macAddresses")
   public ArrayList<String> macAddresses;
}

/*
 * Gives each ChannelMethod constant a fixed case number from 1 to 21, so a switch can branch on
 * these integers instead of on ordinals, which change if constants are reordered.
 */
package app.channel;

// Ordinal lookup table used by switches over ChannelMethod.
public final class ChannelMethodMapping {

   /**
    * The array is sized from values().length, so it has one slot per constant. Any constant left
    * out of the static block keeps the default 0, which none of the cases 1 to 21 matches.
    */
   public static final int[] CHANNEL_METHOD_SWITCH = new int[ChannelMethod.values().length];

   static {
      // This block runs once, when the class is initialized. For example, TEST_CONNECTION's slot
      // gets 1 whatever its ordinal is, and UPDATE_DEVICE's slot gets 21.
      CHANNEL_METHOD_SWITCH[ChannelMethod.TEST_CONNECTION.ordinal()] = 1;
      CHANNEL_METHOD_SWITCH[ChannelMethod.TEST_SCAN_NETWORK_SUCCESS.ordinal()] = 2;
      CHANNEL_METHOD_SWITCH[ChannelMethod.TEST_SCAN_NETWORK_FAIL.ordinal()] = 3;
      CHANNEL_METHOD_SWITCH[ChannelMethod.HAS_LOCATION_PERMISSION.ordinal()] = 4;
      CHANNEL_METHOD_SWITCH[ChannelMethod.REQUEST_LOCATION_PERMISSION.ordinal()] = 5;
      CHANNEL_METHOD_SWITCH[ChannelMethod.REQUEST_ENABLE_LOCATION_SERVICE.ordinal()] = 6;
      CHANNEL_METHOD_SWITCH[ChannelMethod.IS_LOCATION_SERVICE_ENABLED.ordinal()] = 7;
      CHANNEL_METHOD_SWITCH[ChannelMethod.SET_OAUTH_PROFILE_ACC.ordinal()] = 8;
      CHANNEL_METHOD_SWITCH[ChannelMethod.SET_OAUTH_PROFILE_PROD.ordinal()] = 9;
      CHANNEL_METHOD_SWITCH[ChannelMethod.DO_OAUTH_CHECKUP.ordinal()] = 10;
      CHANNEL_METHOD_SWITCH[ChannelMethod.GET_OAUTH_PERMANENT_ANONYMOUS_ACCESS_TOKEN.ordinal()] = 11;
      CHANNEL_METHOD_SWITCH[ChannelMethod.GET_OAUTH_USER.ordinal()] = 12;
      CHANNEL_METHOD_SWITCH[ChannelMethod.GET_OAUTH_DEVICE.ordinal()] = 13;
      CHANNEL_METHOD_SWITCH[ChannelMethod.GET_OAUTH_APP_INSTANCE.ordinal()] = 14;
      CHANNEL_METHOD_SWITCH[ChannelMethod.GET_OAUTH_PERMANENT_ACCESS_TOKEN.ordinal()] = 15;
      CHANNEL_METHOD_SWITCH[ChannelMethod.GET_REFRESH_ACCESS_TOKEN.ordinal()] = 16;
      CHANNEL_METHOD_SWITCH[ChannelMethod.GET_DEVICE_IP_ADDRESS.ordinal()] = 17;
      CHANNEL_METHOD_SWITCH[ChannelMethod.GET_GATEWAY_IP_ADDRESS.ordinal()] = 18;
      CHANNEL_METHOD_SWITCH[ChannelMethod.GET_TYPES.ordinal()] = 19;
      CHANNEL_METHOD_SWITCH[ChannelMethod.GET_CATEGORIES.ordinal()] = 20;
      CHANNEL_METHOD_SWITCH[ChannelMethod.UPDATE_DEVICE.ordinal()] = 21;
   }

   public ChannelMethodMapping() {
   }
}

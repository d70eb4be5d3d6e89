package app.channel;

// Ordinal lookup table used by switches over ChannelMethod.
public final class ChannelMethodMapping {

   /**
    * Indexed by ordinal; a constant added to ChannelMethod without an entry here stays 0 and falls
    * to the default branch of the switch.
    */
   public static final int[] $SwitchMap$app$home$bridge$ChannelMethod = new int[ChannelMethod.values().length];

   static {
      $SwitchMap$app$home$bridge$ChannelMethod[ChannelMethod.TEST_CONNECTION.ordinal()] = 1;
      $SwitchMap$app$home$bridge$ChannelMethod[ChannelMethod.TEST_SCAN_NETWORK_SUCCESS.ordinal()] = 2;
      $SwitchMap$app$home$bridge$ChannelMethod[ChannelMethod.TEST_SCAN_NETWORK_FAIL.ordinal()] = 3;
      $SwitchMap$app$home$bridge$ChannelMethod[ChannelMethod.HAS_LOCATION_PERMISSION.ordinal()] = 4;
      $SwitchMap$app$home$bridge$ChannelMethod[ChannelMethod.REQUEST_LOCATION_PERMISSION.ordinal()] = 5;
      $SwitchMap$app$home$bridge$ChannelMethod[ChannelMethod.REQUEST_ENABLE_LOCATION_SERVICE.ordinal()] = 6;
      $SwitchMap$app$home$bridge$ChannelMethod[ChannelMethod.IS_LOCATION_SERVICE_ENABLED.ordinal()] = 7;
      $SwitchMap$app$home$bridge$ChannelMethod[ChannelMethod.SET_OAUTH_PROFILE_ACC.ordinal()] = 8;
      $SwitchMap$app$home$bridge$ChannelMethod[ChannelMethod.SET_OAUTH_PROFILE_PROD.ordinal()] = 9;
      $SwitchMap$app$home$bridge$ChannelMethod[ChannelMethod.DO_OAUTH_CHECKUP.ordinal()] = 10;
      // Case numbers follow switch order, not declaration order, so this constant gets 11 although
      // it is declared after GET_OAUTH_PERMANENT_ACCESS_TOKEN.
      $SwitchMap$app$home$bridge$ChannelMethod[ChannelMethod.GET_OAUTH_PERMANENT_ANONYMOUS_ACCESS_TOKEN.ordinal()] = 11;
      $SwitchMap$app$home$bridge$ChannelMethod[ChannelMethod.GET_OAUTH_USER.ordinal()] = 12;
      $SwitchMap$app$home$bridge$ChannelMethod[ChannelMethod.GET_OAUTH_DEVICE.ordinal()] = 13;
      $SwitchMap$app$home$bridge$ChannelMethod[ChannelMethod.GET_OAUTH_APP_INSTANCE.ordinal()] = 14;
      $SwitchMap$app$home$bridge$ChannelMethod[ChannelMethod.GET_OAUTH_PERMANENT_ACCESS_TOKEN.ordinal()] = 15;
      $SwitchMap$app$home$bridge$ChannelMethod[ChannelMethod.GET_REFRESH_ACCESS_TOKEN.ordinal()] = 16;
      $SwitchMap$app$home$bridge$ChannelMethod[ChannelMethod.GET_DEVICE_IP_ADDRESS.ordinal()] = 17;
      $SwitchMap$app$home$bridge$ChannelMethod[ChannelMethod.GET_GATEWAY_IP_ADDRESS.ordinal()] = 18;
      $SwitchMap$app$home$bridge$ChannelMethod[ChannelMethod.GET_TYPES.ordinal()] = 19;
      $SwitchMap$app$home$bridge$ChannelMethod[ChannelMethod.GET_CATEGORIES.ordinal()] = 20;
      $SwitchMap$app$home$bridge$ChannelMethod[ChannelMethod.UPDATE_DEVICE.ordinal()] = 21;
   }

   public ChannelMethodMapping() {
   }
}

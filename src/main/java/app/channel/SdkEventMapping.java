/*
 * Gives each SdkEvent a fixed switch case number, from INITIALIZE as 1 to TIME_EVENT as 4,
 * whatever the ordinal order.
 */
package app.channel;

// Ordinal lookup table used by switches over SdkEvent.
public final class SdkEventMapping {

   public static final int[] SDK_EVENT_SWITCH = new int[SdkEvent.values().length];

   static {
      SDK_EVENT_SWITCH[SdkEvent.INITIALIZE.ordinal()] = 1;
      SDK_EVENT_SWITCH[SdkEvent.DISPOSE.ordinal()] = 2;
      SDK_EVENT_SWITCH[SdkEvent.TRACK.ordinal()] = 3;
      SDK_EVENT_SWITCH[SdkEvent.TIME_EVENT.ordinal()] = 4;
   }
}

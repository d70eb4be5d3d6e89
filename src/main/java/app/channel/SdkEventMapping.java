package app.channel;

// Ordinal lookup table used by switches over SdkEvent.
public final class SdkEventMapping {

   /**
    * Sized from values() so every constant has a slot; a constant left unassigned maps to 0, which
    * matches no case label.
    */
   public static final int[] $SwitchMap$app$home$bridge$SdkEvent = new int[SdkEvent.values().length];

   static {
      $SwitchMap$app$home$bridge$SdkEvent[SdkEvent.INITIALIZE.ordinal()] = 1;
      $SwitchMap$app$home$bridge$SdkEvent[SdkEvent.DISPOSE.ordinal()] = 2;
      $SwitchMap$app$home$bridge$SdkEvent[SdkEvent.TRACK.ordinal()] = 3;
      $SwitchMap$app$home$bridge$SdkEvent[SdkEvent.TIME_EVENT.ordinal()] = 4;
   }
}

/*
 * Kinds of SDK calls, which SdkEventMapping numbers from 1 to 4.
 */
package app.channel;

public enum SdkEvent {
   INITIALIZE,
   DISPOSE,
   TRACK,
   TIME_EVENT;
}

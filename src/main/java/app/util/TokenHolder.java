package app.util;

/**
 * Holds a token in a static field so any part of the app can access it.
 */
public class TokenHolder {
  /**
   * Starts as an empty string rather than null; setToken accepts null.
   */
  public static String token = "";

  public static void setToken(String token) {
    TokenHolder.token = token;
  }

}

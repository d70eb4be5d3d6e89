/*
 * Getters and savers for the account client's stored state: tokens and ids are Strings and dates
 * are longs.
 */
package com.brarilia.oauth2.model.listener;

/**
 * Where the account client keeps its tokens, user, device and app instance between runs.
 */
public interface OAuthDataHolder {
    String getAnonymousAccessToken();
    String getPermanentAccessToken();
    String getRefreshToken();
    String getAppInstance();
    String getAppInstanceId();
    String getHardwareId();
    String getOEdeviceId();
    String getOEuserId();
    String getFcmToken();
    long getExpirationDate();
    long getSavedDate();

    /**
     * Device and user data are saved as whole Strings while the getters return single ids;
     * hardware id, FCM token and saved date have no saver.
     */
    void saveAppInstance(String appInstance);
    void saveDeviceData(String deviceData);
    void saveUserData(String userData);
    void saveExpirationDate(long expirationDate);
    void savePermanentAccessToken(String token);
    void savePermanentAnonymousAccessToken(String token);
    void saveRefreshToken(String token);
}

/*
 * Collects the error codes the backend can return, as string constants to compare against, plus
 * one int sentinel for an unknown error. Word codes and numeric codes are both kept as strings, so
 * a match uses equals on the text, not numeric comparison.
 */
package com.brarilia.oauth2.model;

import app.oauth.core.R;

import util.StatusResult;

public final class ResponseErrorCode {
    /**
     * Same value as ResponseCodeInvalidOtp, so either constant matches the same code.
     */
    public static final String MessageInvalidOtp = "invalid_otp";
    public static final String ReponseCodeAppInstancePending = "appInstance_already_pending";
    public static final String ResponseCodeAppInstanceAlreadyExist = "appInstance_already_exist";
    public static final String ResponseCodeDisabledAccount = "disabled_account";
    public static final String ResponseCodeEmailAlreadyExist = "21111";
    public static final String ResponseCodeExpiredOtp = "expired_otp";
    public static final String ResponseCodeExpiredToken = "expired_token";
    public static final String ResponseCodeGooglePurchaseExpired = "21447";
    public static final String ResponseCodeInvalidCredentials = "invalid_credentials";
    public static final String ResponseCodeInvalidOtp = "invalid_otp";
    public static final String ResponseCodeInvalidPurchase = "21410";
    public static final String ResponseCodePasswordComplexityIsLow = "911";
    public static final String ResponseCodePurchaseAlreadyAssociated = "21445";
    public static final String ResponseCodeRequiredCaptcha = "required_captcha";
    public static final String ResponseCodeRetriesExceeded = "retries_exceeded";
    public static final String ResponseError1005 = "1005";
    public static final String ResponseError1101 = "1101";
    public static final String ResponseError1203 = "1203";
    public static final String ResponseError1204 = "1204";
    public static final String ResponseError400 = "400";
    public static final String ResponseError401 = "401";
    public static final String ResponseError409 = "409";
    public static final String ResponseError500 = "500";
    /**
     * Integer.MIN_VALUE marks an unknown error; as an int it cannot be confused with any of the
     * string codes above.
     */
    public static final int ResponseErrorUnknown = Integer.MIN_VALUE;
    /**
     * A single static instance, built once at class load from the sentinel and the string resource
     * id backend_unknown_error.
     */
    public static final StatusResult<Integer, Integer> UnknownBackendError = new StatusResult<>(ResponseErrorUnknown, Integer.valueOf(R.string.backend_unknown_error));

    /**
     * Returns that shared instance each time, not a new one.
     */
    public static final StatusResult<Integer, Integer> getUnknownBackendError() {
        return UnknownBackendError;
    }
}

// Stand-in for Google Play services' CommonStatusCodes: the status codes the location settings
// check answers with.
package com.google.android.gms.common.api;

public class CommonStatusCodes {
    public static final int SUCCESS_CACHE = -1;
    public static final int SUCCESS = 0;
    public static final int RESOLUTION_REQUIRED = 6;
}

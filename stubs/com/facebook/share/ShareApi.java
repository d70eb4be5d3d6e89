// Stand-in for the Facebook SDK's ShareApi: posts a link for the signed-in user without a screen;
// the callback hears of it on the main thread.
package com.facebook.share;

import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareLinkContent;

import java.util.UUID;

public class ShareApi {
    /** Shares the content as the current token's user. */
    public static void share(ShareLinkContent content, FacebookCallback<Sharer.Result> callback) {
        AccessToken token = AccessToken.getCurrentAccessToken();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (token == null) {
                callback.onError(new FacebookException("No access token to share " + content.url));
            } else {
                callback.onSuccess(new Sharer.Result(UUID.randomUUID().toString()));
            }
        });
    }
}

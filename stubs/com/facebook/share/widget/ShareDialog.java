// Stand-in for the Facebook SDK's ShareDialog: starts the share screen with the link and turns its
// answer into the registered callback.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    public static final int REQUEST_CODE = 64207;
    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    /** Whether the dialog can show this kind of content: links only. */
    public static boolean canShow(Class<?> contentType) {
        return contentType == ShareLinkContent.class;
    }

    /** Shows the share screen for the content. */
    public void show(ShareLinkContent content) {
        Intent intent = new Intent(activity, FacebookActivity.class).setAction(FacebookActivity.SHARE)
                .putExtra("title", content.title).putExtra("text", content.text).setData(content.url);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /** Registers the callback for the share screen's answers. */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        callbackManager.register(REQUEST_CODE, (resultCode, data) -> {
            if (data != null && data.hasExtra("error")) {
                callback.onError(new FacebookException(data.getStringExtra("error")));
            } else if (resultCode != Activity.RESULT_OK) {
                callback.onCancel();
            } else {
                callback.onSuccess(data == null ? null : new Sharer.Result(data.getStringExtra("post_id")));
            }
        });
    }
}

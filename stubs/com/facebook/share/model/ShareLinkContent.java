// Stand-in for the Facebook SDK's ShareLinkContent: a link with its title and text, and its Builder.
package com.facebook.share.model;

import android.net.Uri;

/**
 * Unlike the SDK, which returns its values through getters such as getContentUrl, this stub
 * exposes public fields.
 */
public class ShareLinkContent {
    public final String title;
    public final String text;
    public final Uri url;

    private ShareLinkContent(Builder builder) {
        title = builder.title;
        text = builder.text;
        url = builder.url;
    }

    public static class Builder {
        private String title;
        private String text;
        private Uri url;

        public Builder setContentTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentDescription(String text) {
            this.text = text;
            return this;
        }

        public Builder setContentUrl(Uri url) {
            this.url = url;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(this);
        }
    }
}

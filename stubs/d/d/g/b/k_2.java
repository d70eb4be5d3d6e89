// Stand-in for the Facebook SDK's ShareLinkContent: a link with its title and text, and its Builder.
package d.d.g.b;

import android.net.Uri;

public class k_2 {
    public final String title;
    public final String text;
    public final Uri url;

    private k_2(Builder builder) {
        title = builder.title;
        text = builder.text;
        url = builder.url;
    }

    public static class Builder {
        private String title;
        private String text;
        private Uri url;

        public Builder e(String title) {
            this.title = title;
            return this;
        }

        public Builder d(String text) {
            this.text = text;
            return this;
        }

        public Builder a(Uri url) {
            this.url = url;
            return this;
        }

        public k_2 a() {
            return new k_2(this);
        }
    }
}

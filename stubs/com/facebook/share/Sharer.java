// Stand-in for the Facebook SDK's Sharer: holds the result of a share.
package com.facebook.share;

public interface Sharer {
    class Result {
        public final String postId;

        public Result(String postId) {
            this.postId = postId;
        }
    }
}

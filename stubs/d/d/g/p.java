// Stand-in for the Facebook SDK's Sharer: holds the result of a share.
package d.d.g;

public class p {
    public static class Result {
        public final String postId;

        public Result(String postId) {
            this.postId = postId;
        }
    }
}

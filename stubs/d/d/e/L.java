// Stand-in for the Facebook SDK's LoginResult.
package d.d.e;

import d.d.b_2;

public class L {
    private final b_2 token;

    public L(b_2 token) {
        this.token = token;
    }

    /** The new access token. */
    public b_2 a() {
        return token;
    }
}

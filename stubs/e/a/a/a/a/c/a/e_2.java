// Stand-in for the Fabric SDK's retry state: the attempt count and the backoff that gives its
// delay in seconds.
package e.a.a.a.a.c.a;

public class e_2 {
    public final int retryCount;
    public final a_2 backoff;

    public e_2(a_2 backoff) {
        this(0, backoff);
    }

    public e_2(int retryCount, a_2 backoff) {
        this.retryCount = retryCount;
        this.backoff = backoff;
    }

    /** The delay of this state, in seconds. */
    public long a() {
        return backoff.a(retryCount);
    }

    /** The initial state. */
    public e_2 b() {
        return new e_2(backoff);
    }

    /** The state after one more attempt. */
    public e_2 c() {
        return new e_2(retryCount + 1, backoff);
    }
}

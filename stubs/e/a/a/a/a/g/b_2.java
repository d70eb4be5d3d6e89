// Stand-in for the Fabric SDK's analytics settings: the two limits that the tap storage reads.
package e.a.a.a.a.g;

public class b_2 {
    /** The most event files kept. */
    public final int c;
    /** The largest size of one event file, in bytes. */
    public final int e;

    public b_2(int c, int e) {
        this.c = c;
        this.e = e;
    }
}

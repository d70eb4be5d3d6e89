// Stand-in for the Facebook SDK's Profile: the signed-in user's id and name, with the current
// profile shared by the app. Setting a different one tells the trackers.
package d.d;

public class M {
    private static M current;

    public final String id;
    public final String name;

    public M(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /** The current profile, or null. */
    public static M c() {
        return current;
    }

    /** Sets the current profile. */
    public static void a(M profile) {
        M old = current;
        current = profile;
        if (old != profile) {
            Q.changed(old, profile);
        }
    }
}

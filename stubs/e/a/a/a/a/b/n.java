// Stand-in for the Fabric SDK's clock: the system's wall clock in milliseconds.
package e.a.a.a.a.b;

public class n {
    public long a() {
        return System.currentTimeMillis();
    }
}

// Stand-in for the Fabric SDK's backoff: the delay before a given retry attempt.
package e.a.a.a.a.c.a;

public interface a_2 {
    long a(int attempt);
}

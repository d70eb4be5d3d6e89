// Stand-in for the Fabric SDK's events-strategy type that the tap recorder extends; the code calls
// none of its members.
package e.a.a.a.a.d;

public interface f_2 {
}

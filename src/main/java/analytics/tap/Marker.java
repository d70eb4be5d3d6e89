/*
 * Declares an empty class with no fields or methods of its own.
 */
package analytics.tap;

public class Marker {
}

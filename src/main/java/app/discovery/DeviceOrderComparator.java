package app.discovery;

import app.backend.model.HomeguardDevice;

import java.util.Comparator;

/**
 * Orders items, which must be {@link HomeguardDevice}s, by their ordering id.
 *
 * @param <T> the type to compare
 */
public final class DeviceOrderComparator<T> implements Comparator<T> {

    @Override
    public final int compare(T o1, T o2) {
        // Casts unchecked, so comparing anything other than HomeguardDevice throws
        // ClassCastException.
        return kotlin.comparisons.ComparisonsKt.compareValues(((HomeguardDevice) o1).getOrderingId(),
                (((HomeguardDevice) o2).getOrderingId()));
    }
}

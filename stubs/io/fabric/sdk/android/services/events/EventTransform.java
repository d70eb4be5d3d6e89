// Stand-in for the Fabric SDK's EventTransform: turns one event into the bytes that are stored for it.
package io.fabric.sdk.android.services.events;

import java.io.IOException;

public interface EventTransform<T> {
    byte[] toBytes(T event) throws IOException;
}

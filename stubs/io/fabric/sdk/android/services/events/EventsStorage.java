// Stand-in for the Fabric SDK's EventsStorage: a working file that events are appended to and
// that is rolled over into completed files; only the members that the events-files manager calls.
package io.fabric.sdk.android.services.events;

import java.io.File;
import java.io.IOException;
import java.util.List;

public interface EventsStorage {
    /** The size of the working file in bytes. */
    long getWorkingFileUsedSizeInBytes();

    /** Appends the bytes to the working file. */
    void add(byte[] data) throws IOException;

    /** Renames the working file to the given completed-file name. */
    void rollOver(String targetName) throws IOException;

    /** The completed files, oldest first. */
    List<File> getAllFilesInRollOverDirectory();
}

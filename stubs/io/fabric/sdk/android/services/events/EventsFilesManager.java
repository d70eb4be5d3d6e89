// Stand-in for the Fabric SDK's EventsFilesManager: turns events into bytes, appends them to the
// storage's working file and rolls it over into a named file when it would pass the size limit,
// keeping at most the file-count limit of completed files.
package io.fabric.sdk.android.services.events;

import android.content.Context;

import io.fabric.sdk.android.services.common.CurrentTimeProvider;

import java.io.File;
import java.io.IOException;
import java.util.List;

public abstract class EventsFilesManager<T> {
    public static final int MAX_BYTE_SIZE_PER_FILE = 8000;

    public final Context context;
    public final EventTransform<T> transform;
    public final CurrentTimeProvider currentTimeProvider;
    public final EventsStorage eventStorage;
    public final int defaultMaxFilesToKeep;

    public EventsFilesManager(Context context, EventTransform<T> transform, CurrentTimeProvider currentTimeProvider,
                              EventsStorage eventStorage, int defaultMaxFilesToKeep) {
        this.context = context;
        this.transform = transform;
        this.currentTimeProvider = currentTimeProvider;
        this.eventStorage = eventStorage;
        this.defaultMaxFilesToKeep = defaultMaxFilesToKeep;
    }

    /** The name of the next completed file. */
    public abstract String generateUniqueRollOverFileName();

    /** The most completed files kept. */
    public int getMaxFilesToKeep() {
        return defaultMaxFilesToKeep;
    }

    /** The largest size of one file, in bytes. */
    public int getMaxByteSizePerFile() {
        return MAX_BYTE_SIZE_PER_FILE;
    }

    /** Stores one event, rolling the working file over first when the event would not fit. */
    public void writeEvent(T event) throws IOException {
        byte[] bytes = transform.toBytes(event);
        if (eventStorage.getWorkingFileUsedSizeInBytes() > 0
                && eventStorage.getWorkingFileUsedSizeInBytes() + bytes.length > getMaxByteSizePerFile()) {
            rollFileOver();
        }
        eventStorage.add(bytes);
    }

    /** Rolls a non-empty working file over and drops the oldest files past the count limit. */
    public boolean rollFileOver() throws IOException {
        if (eventStorage.getWorkingFileUsedSizeInBytes() == 0) {
            return false;
        }
        eventStorage.rollOver(generateUniqueRollOverFileName());
        List<File> files = eventStorage.getAllFilesInRollOverDirectory();
        while (files.size() > getMaxFilesToKeep()) {
            files.remove(0).delete();
        }
        return true;
    }
}

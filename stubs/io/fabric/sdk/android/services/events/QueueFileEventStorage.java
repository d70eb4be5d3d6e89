// Stand-in for the Fabric SDK's QueueFileEventStorage (an EventsStorage): a folder of the app's
// files with one working file that events are appended to and that is rolled over into a completed
// file under a new name.
package io.fabric.sdk.android.services.events;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class QueueFileEventStorage implements EventsStorage {
    public final File folder;
    public final File workingFile;

    public QueueFileEventStorage(Context context, String folderName, String workingFileName) {
        this.folder = new File(context.getFilesDir(), folderName);
        this.folder.mkdirs();
        this.workingFile = new File(folder, workingFileName);
    }

    @Override
    public long getWorkingFileUsedSizeInBytes() {
        return workingFile.length();
    }

    @Override
    public void add(byte[] data) throws IOException {
        // Appends raw bytes to a plain file, while Fabric's class stores each event as an entry of
        // a QueueFile.
        try (OutputStream out = new FileOutputStream(workingFile, true)) {
            out.write(data);
        }
    }

    @Override
    public void rollOver(String fileName) throws IOException {
        if (!workingFile.renameTo(new File(folder, fileName))) {
            throw new IOException("cannot roll over " + workingFile + " to " + fileName);
        }
    }

    @Override
    public List<File> getAllFilesInRollOverDirectory() {
        File[] files = folder.listFiles(file -> !file.equals(workingFile));
        List<File> completed = new ArrayList<>(Arrays.asList(files == null ? new File[0] : files));
        completed.sort(Comparator.comparingLong(File::lastModified));
        return completed;
    }
}

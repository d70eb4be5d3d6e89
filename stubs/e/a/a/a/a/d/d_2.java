// Stand-in for the Fabric SDK's events storage: a folder of the app's files with one working file
// that events are appended to and that is rolled over into a completed file under a new name.
package e.a.a.a.a.d;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class d_2 {
    public final File folder;
    public final File workingFile;

    public d_2(Context context, String folderName, String workingFileName) {
        this.folder = new File(context.getFilesDir(), folderName);
        this.folder.mkdirs();
        this.workingFile = new File(folder, workingFileName);
    }

    /** The size of the working file in bytes. */
    public long a() {
        return workingFile.length();
    }

    /** Appends the bytes to the working file. */
    public void a(byte[] data) throws IOException {
        try (OutputStream out = new FileOutputStream(workingFile, true)) {
            out.write(data);
        }
    }

    /** Renames the working file to the given completed-file name. */
    public void a(String fileName) throws IOException {
        if (!workingFile.renameTo(new File(folder, fileName))) {
            throw new IOException("cannot roll over " + workingFile + " to " + fileName);
        }
    }

    /** The completed files, oldest first. */
    public List<File> b() {
        File[] files = folder.listFiles(file -> !file.equals(workingFile));
        List<File> completed = new ArrayList<>(Arrays.asList(files == null ? new File[0] : files));
        completed.sort(Comparator.comparingLong(File::lastModified));
        return completed;
    }
}

// Stand-in for the Fabric SDK's events-files manager: turns events into bytes, appends them to the
// storage's working file and rolls it over into a named file when it would pass the size limit,
// keeping at most the file-count limit of completed files.
package e.a.a.a.a.d;

import android.content.Context;

import e.a.a.a.a.b.n;

import java.io.File;
import java.io.IOException;
import java.util.List;

public abstract class c_2<T> {
    public static final int DEFAULT_MAX_FILE_SIZE = 8000;

    /** Turns one event into the bytes that are stored for it. */
    public interface Transform<T> {
        byte[] toBytes(T event) throws IOException;
    }

    public final Context context;
    public final Transform<T> transform;
    public final n c;
    public final d_2 storage;
    public final int defaultMaxFiles;

    public c_2(Context context, Transform<T> transform, n clock, d_2 storage, int defaultMaxFiles) {
        this.context = context;
        this.transform = transform;
        this.c = clock;
        this.storage = storage;
        this.defaultMaxFiles = defaultMaxFiles;
    }

    /** The name of the next completed file. */
    public abstract String c();

    /** The most completed files kept. */
    public int e() {
        return defaultMaxFiles;
    }

    /** The largest size of one file, in bytes. */
    public int f() {
        return DEFAULT_MAX_FILE_SIZE;
    }

    /** Stores one event, rolling the working file over first when the event would not fit. */
    public void a(T event) throws IOException {
        byte[] bytes = transform.toBytes(event);
        if (storage.a() > 0 && storage.a() + bytes.length > f()) {
            b();
        }
        storage.a(bytes);
    }

    /** Rolls a non-empty working file over and drops the oldest files past the count limit. */
    public boolean b() throws IOException {
        if (storage.a() == 0) {
            return false;
        }
        storage.a(c());
        List<File> files = storage.b();
        while (files.size() > e()) {
            files.remove(0).delete();
        }
        return true;
    }
}

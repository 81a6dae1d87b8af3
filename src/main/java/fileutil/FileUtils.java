/*
 * Static file helpers that report failure by return value rather than by throwing: createTempFile
 * gives null and the copy methods give false. copyResourceToFile opens the raw resource and hands
 * it to copyToFile. Each of them closes only the stream it opened, through closeQuietly, which
 * skips null and swallows close errors.
 */
package fileutil;

import android.content.Context;
import android.content.res.Resources;
import android.media.MediaScannerConnection;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** File helpers: temp files, copying streams to files, closing, telling the media scanner. */
public final class FileUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }

    /** A new empty file in the cache dir, or null if none could be made. */
    public static File createTempFile(Context context) {
        try {
            // A null suffix gives the ".tmp" ending.
            return File.createTempFile("tmp", null, context.getCacheDir());
        } catch (IOException e) {
            return null;
        }
    }

    /** Writes the stream to the file; false if that failed. */
    public static boolean copyToFile(File file, InputStream stream) {
        FileOutputStream out = null;
        try {
            // false truncates, so the file's old contents are replaced.
            out = new FileOutputStream(file, false);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = stream.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            // A failure part way through leaves the partly written file in place.
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            // The input stream is left open here; whoever opened it closes it.
            closeQuietly(out);
        }
    }

    /** Writes the raw resource to the file; false if that failed. */
    public static boolean copyResourceToFile(File file, Resources resources, int id) {
        InputStream stream = null;
        try {
            // openRawResource throws Resources.NotFoundException for an unknown id, and nothing
            // here catches it.
            stream = resources.openRawResource(id);
            return copyToFile(file, stream);
        } finally {
            closeQuietly(stream);
        }
    }

    /** Tells the media scanner about the file at the path. */
    public static void scanFile(Context context, String path) {
        // Passes no MIME types and no completion callback; the scan runs asynchronously.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    public static void scanFile(Context context, File file) {
        scanFile(context, file.getAbsolutePath());
    }
}

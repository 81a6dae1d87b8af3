/*
 * getExtension reads the first 12 bytes once and matches known signatures in a fixed order,
 * returning the first extension that matches. Unreadable files, files with fewer than four bytes
 * read and files that match nothing all give "bin".
 */
package filetype;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Tells a file's type from its first bytes, for downloads that came without one. */
public final class PendingRecord {
    public final Context context;

    public PendingRecord(Context context) {
        this.context = context;
    }

    public static String getExtension(File file) {
        byte[] head = new byte[12];
        try (InputStream in = new FileInputStream(file)) {
            // A single read may return fewer than 12 bytes; the bytes not read stay zero.
            if (in.read(head) < 4) return "bin";
        } catch (IOException e) {
            return "bin";
        }
        // ISO-8859-1 maps each byte to the char with the same value, so byte signatures can be
        // compared as text.
        String ascii = new String(head, java.nio.charset.StandardCharsets.ISO_8859_1);
        if (ascii.startsWith("\u0089PNG")) return "png";
        if ((head[0] & 0xFF) == 0xFF && (head[1] & 0xFF) == 0xD8) return "jpg";
        if (ascii.startsWith("GIF8")) return "gif";
        if (ascii.startsWith("RIFF") && ascii.startsWith("WEBP", 8)) return "webp";
        if (ascii.startsWith("%PDF")) return "pdf";
        if (ascii.startsWith("PK")) return "zip";
        if (ascii.startsWith("ID3")) return "mp3";
        if (ascii.startsWith("ftyp", 4)) return "mp4";
        return "bin";
    }
}

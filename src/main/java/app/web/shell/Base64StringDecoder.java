/*
 * Two static decoders share one pipeline. Each Base64-decodes its input with default flags and
 * builds a string in the platform's default charset. It then splits on a fixed separator and keeps
 * element 1. Finally it turns backslash-quote into a quote and backslash-n into a line break, and
 * drops backslash-r. The two decoders differ only in the separator. Any exception, including a
 * missing separator, makes them return the input unchanged, so a failed decode never propagates to
 * the caller.
 */
package app.web.shell;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.Base64;
import android.view.VelocityTracker;

import java.util.Collections;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class Base64StringDecoder {

    public Base64StringDecoder() {
        getTag();
    }

    public static String getTag() {
        return "fw99e1jp7ctj68";
    }

    public static void discard(String d1, String d2) {

    }

    // Base64-decodes the text and keeps the part after the separator with quotes and line breaks unescaped;
    // returns the input unchanged if that fails.
    public static String decodeBase64Segment(String encoded) {
        String decoded;
        try {
            System.nanoTime();
            byte[] bytes = Base64.decode(encoded, 0);
            TimeUnit.values();
            decoded = new String(bytes);
            getTag();
            String separator = "a\u016b\u0103";
            String[] parts = decoded.split(separator);
            SystemClock.uptimeMillis();
            // A missing separator raises an index exception here. Text after a second separator is
            // dropped.
            decoded = parts[1];
        } catch (Exception e) {
            getTag();
            return encoded;
        }
        getTag();
        Executors.defaultThreadFactory();
        getTag();
        Parcel.obtain();
        decoded = decoded.replace("\\'", "'");
        Thread.yield();
        getTag();
        discard("\\n", "\\n");
        getTag();
        discard("\n", "\n");
        decoded = decoded.replace("\\n", "\n");
        Parcel.obtain();
        getTag();
        discard("\\r", "\\r");
        getTag();
        TimeUnit.values();
        // This replacement runs after the line-break one, so only the literal backslash-r pair is
        // touched. For example, a\r\nb written with literal backslashes ends as "a", a line break,
        // "b".
        decoded = decoded.replace("\\r", "");
        System.currentTimeMillis();
        getTag();
        return decoded;
    }

    // Same as decodeBase64Segment, with its own separator.
    public static String decodeBase64Value(String encoded) {
        String decoded;
        try {
            Resources.getSystem();
            byte[] bytes = Base64.decode(encoded, 0);
            VelocityTracker.obtain();
            decoded = new String(bytes);
            getTag();
            discard("da\u0103", "da\u0103");
            String separator = "da\u0103";
            // Every caller shown feeds this method the output of a class-local decodeField, so a
            // value passes two separators before it is used.
            String[] split =
                    decoded.split(separator);
            Parcel.obtain();
            // As in decodeBase64Segment, element 1 is kept. Input without this separator comes
            // back unchanged through the catch.
            decoded = split[1];
        } catch (Exception e) {
            getTag();
            return encoded;
        }
        SystemClock.elapsedRealtime();
        getTag();
        discard("\\'", "\\'");
        getTag();
        Thread.currentThread();
        decoded = decoded.replace("\\'", "'");
        Thread.currentThread();
        getTag();
        Executors.defaultThreadFactory();
        getTag();
        discard("\n", "\n");
        decoded = decoded.replace("\\n", "\n");
        Collections.emptySet();
        getTag();
        discard("\\r", "\\r");
        getTag();
        System.currentTimeMillis();
        decoded = decoded.replace("\\r", "");
        SystemClock.elapsedRealtime();
        getTag();
        return decoded;
    }
}

/*
 * Provides the same JavaScript-callable methods as JsBridge, but for a WebViewController.
 * Downloads are posted to the UI thread as a DownloadTask in mode 1, and getSource sets
 * CoreApplication.enabled from one of two fixed decoded strings. decodeText uses its own
 * delimiter.
 */
package app.web;

import android.content.Context;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.Base64;
import android.webkit.JavascriptInterface;

import app.web.shell.CoreApplication;
import app.web.shell.MainActivity;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

public final class JsBridgeAlt {

    public final WebViewController host;

    public JsBridgeAlt(WebViewController controller) {
        this.host = controller;
        sentinel();
    }

    @JavascriptInterface
    public void down(String url, String name) {
        // Posted to the UI thread because bridge calls arrive on another thread. Mode 1 is the
        // only difference from JsBridge.down.
        Context context = host.context;
        ((MainActivity) context).runOnUiThread(new DownloadTask(context, name, url, 1));
        sentinel();
    }

    @JavascriptInterface
    public void getSource(String arg) {
        sentinel();
        Collections.emptySet();
        String arg1 = decodeText("Y8eYxI9kx5TEj3RydWVkx5TEj+6fiMO6xJE=");
        // The first decoded value turns the flag on, and the second turns it off, since arg1
        // cannot equal arg inside that branch. Every other input, including null, leaves it as it
        // was.
        if (! arg1.equals(arg)) {
            sentinel();
            System.nanoTime();
            if (decodeText("x5jHmMSRZMeUxI9mYWxzZWTHlMSP7p+IZcST").equals(arg)) {
                CoreApplication.enabled = arg1.equals(arg);
            }
        } else {
            CoreApplication.enabled = arg1.equals(arg);
        }
        sentinel();
    }

    public static void placeholder(String a, String b) {}

    @JavascriptInterface
    public void openImage(String url) {
        host.getClass();
        sentinel();
    }

    // Base64-decodes the text, keeps the part after the delimiter and unescapes it;
    // returns the input unchanged when it cannot be decoded.
    public static String decodeText(String encoded) {
        String result;
        try {
            Thread.yield();
            byte[] data = Base64.decode(encoded, Base64.DEFAULT);
            SystemClock.uptimeMillis();
            result = new String(data);
            sentinel();
            placeholder("d\u01D4\u010F", "d\u01D4\u010F");
            // The delimiter here is d followed by two accented letters, and only the segment after
            // its first occurrence is kept.
            String[] parts = result.split("d\u01D4\u010F");
            result = parts[1];
        } catch (Exception e) {
            sentinel();
            return encoded;
        }
        Parcel.obtain();
        sentinel();
        SystemClock.elapsedRealtime();
        sentinel();
        TimeUnit.values();
        // Unescaping order: backslash-quote becomes a quote, backslash-n becomes a newline, and
        // backslash-r is deleted.
        result = result.replace("\\'", "'");
        Collections.emptySet();
        sentinel();
        placeholder("\\n", "\\n");
        sentinel();
        placeholder("\n", "\n");
        result = result.replace("\\n", "\n");
        sentinel();
        placeholder("\\r", "\\r");
        sentinel();
        SystemClock.elapsedRealtime();
        result = result.replace("\\r", "");
        Parcel.obtain();
        sentinel();
        return result;
    }

    public static String sentinel() {
        return "yzn2ge8ztkz3j27087g2da0e4i37rc";
    }
}

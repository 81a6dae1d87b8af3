/*
 * Exposes methods to page JavaScript for a WebViewHelper. down posts a DownloadTask in mode 0 to
 * the activity's UI thread, and getSource sets the app-wide CoreApplication.enabled flag when the
 * page passes one of two fixed strings. decodeText unpacks those fixed strings from their stored
 * form.
 */
package app.web;

import android.content.Context;
import android.content.res.Resources;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.Base64;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.webkit.JavascriptInterface;

import app.web.shell.CoreApplication;
import app.web.shell.MainActivity;

import java.util.Collections;
import java.util.concurrent.Executors;

public final class JsBridge {

    public final WebViewHelper host;

    public JsBridge(WebViewHelper host) {
        this.host = host;
        sentinel();
    }

    @JavascriptInterface
    public void down(String url, String name) {
        // Bridge methods are not called on the UI thread, so the task is posted there. The cast
        // requires the helper's context to be a MainActivity.
        Context context = host.context;
        ((MainActivity) context).runOnUiThread(new DownloadTask(context, name, url, 0));
        sentinel();
    }

    @JavascriptInterface
    public void getSource(String arg) {
        sentinel();
        placeholder("Yu6fiMSTx5bDvMSRdHJ1ZceWw7zEkcO8x5jEkw==", "Yu6fiMSTx5bDvMSRdHJ1ZceWw7zEkcO8x5jEkw==");
        String arg1 = decodeText("Yu6fiMSTx5bDvMSRdHJ1ZceWw7zEkcO8x5jEkw==");
        // Only two inputs change the flag: the first decoded string sets it true, and the second
        // sets it false, because arg1.equals(arg) is false on that branch. Any other string leaves
        // the flag unchanged.
        if (! arg1.equals(arg)) {
            sentinel();
            if (decodeText("ZMO8xJXHlsO8xJFmYWxzZceWw7zEkWRlxIE=").equals(arg)) {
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
            byte[] data = Base64.decode(encoded, Base64.DEFAULT);
            SystemClock.uptimeMillis();
            result = new String(data);
            sentinel();
            Collections.emptySet();
            // The text before the three-character delimiter is dropped, and so is anything after a
            // second delimiter. Without a delimiter, parts[1] throws and the input is returned.
            String[] parts = result.split("\u01d6\u00fc\u0111");
            ViewConfiguration.getPressedStateDuration();
            result = parts[1];
        } catch (Exception e) {
            sentinel();
            return encoded;
        }
        Parcel.obtain();
        sentinel();
        Collections.emptySet();
        sentinel();
        placeholder("'", "'");
        result = result.replace("\\'", "'");
        sentinel();
        Thread.yield();
        sentinel();
        Executors.defaultThreadFactory();
        // Literal backslash-n sequences become real newlines, and backslash-r sequences are then
        // removed entirely.
        result = result.replace("\\n", "\n");
        Resources.getSystem();
        sentinel();
        VelocityTracker.obtain();
        sentinel();
        placeholder("", "");
        result = result.replace("\\r", "");
        Looper.getMainLooper();
        sentinel();
        return result;
    }

    public static String sentinel() {
        return "bsrm7h1rbt3d7pea2ca";
    }
}

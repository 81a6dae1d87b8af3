/*
 * Connects the web view's file-upload requests to FileChooserActivity: the chooser callback is
 * parked on the activity, which is then asked to open its picker, so the activity must later
 * deliver the chosen files through the stored callback. The single-URI and URI-array variants use
 * separate fields, so the field that was set is the one to answer. A static helper decodes a
 * Base64 payload, keeps the text after a separator and unescapes quotes, newlines and carriage
 * returns, falling back to the input on any failure.
 */
package app.ui;

import android.net.Uri;
import android.os.SystemClock;
import android.util.Base64;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import app.web.shell.FileChooserActivity;

import java.util.Collections;

public final class FileChooserChromeClient extends WebChromeClient {

    /**
     * Activity that holds the pending callbacks and shows the picker.
     */
    public final FileChooserActivity host;

    public FileChooserChromeClient(FileChooserActivity activity) {
        host = activity;
        getMarker();
    }

    @Override
    public final void openFileChooser(ValueCallback<Uri> uploadCallback, String acceptType, String capture) {
        // Stored before launching so the picker's result has a callback to answer; a second
        // request overwrites one not yet answered.
        host.uploadCallback = uploadCallback;
        FileChooserActivity.launchFileChooser(host);
        getMarker();
    }

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Array form; uploadCallback is left untouched, so each field must be answered by the path
        // that set it.
        host.uploadCallbacks = filePathCallback;
        FileChooserActivity.launchFileChooser(host);
        // Returning true tells the web view the app has taken the request and will call
        // filePathCallback itself, so it must be answered, with null if nothing is chosen.
        return true;
    }

    public static void doNothing(String str, String str2) {
    }

    /**
     * Decodes a Base64 payload, takes the part after the separator and unescapes it.
     * Returns the input unchanged if it cannot be decoded or split.
     */
    public static String decodeScript(String base64Script) {
        try {
            ViewConfiguration.getLongPressTimeout();
            // Base64.DEFAULT; bad input or a missing separator lands in the catch and returns the
            // argument unchanged.
            byte[] decodedBytes = Base64.decode(base64Script, 0);
            ViewConfiguration.getPressedStateDuration();
            String scriptContent = new String(decodedBytes);
            getMarker();
            ViewConfiguration.getPressedStateDuration();
            // The separator differs from DownloadHandler's, so payloads are not interchangeable
            // between the two helpers; split[1] keeps only the text between the first and any
            // second separator.
            String[] split = scriptContent.split("\u01d8\u01d8\u010b");
            String replace = split[1];
            getMarker();
            doNothing("\\'", "\\'");
            getMarker();
            doNothing("'", "'");
            String replace2 = replace.replace("\\'", "'");
            Collections.emptyList();
            getMarker();
            doNothing("\\n", "\\n");
            getMarker();
            doNothing("\n", "\n");
            // Each pass works on literal backslash sequences, e.g. a\'b\nc becomes a'b, a newline,
            // then c; backslash-r is removed rather than converted.
            String replace3 = replace2.replace("\\n", "\n");
            VelocityTracker.obtain();
            getMarker();
            doNothing("\\r", "\\r");
            getMarker();
            SystemClock.uptimeMillis();
            String replace4 = replace3.replace("\\r", "");
            System.currentTimeMillis();
            getMarker();
            return replace4;
        } catch (Exception e) {
            getMarker();
            return base64Script;
        }
    }

    public static String getMarker() {
        return "axri9dy0a46s722yq";
    }
}

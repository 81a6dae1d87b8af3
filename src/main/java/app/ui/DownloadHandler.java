/*
 * Receives web view download requests and hands each URL to the shared TaskRunner as a
 * TaskRunnable built with this handler and the tag 9. A static helper also turns a Base64 payload
 * into text by keeping the segment after a separator and undoing escaped quotes, newlines and
 * carriage returns, falling back to its input on any failure.
 */
package app.ui;

import android.content.res.Resources;
import android.os.Looper;
import android.util.Base64;
import android.view.ViewConfiguration;
import android.webkit.DownloadListener;

import app.events.TaskRunnable;
import app.text.TaskRunner;

import app.web.shell.MainActivity;

import java.util.Collections;

public final class DownloadHandler implements DownloadListener {

    /**
     * Owning activity, fixed at construction; the handler itself, not this activity, is what each
     * TaskRunnable receives.
     */
    public final MainActivity host;

    public DownloadHandler(MainActivity host) {
        this.host = host;
        getMarker();
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDispos, String mimetype, long contentLength) {
        // Only the URL is forwarded; user agent, content disposition, MIME type and length are not
        // passed on.
        TaskRunner.getInstance().submit(new TaskRunnable(this, 9, url));
        getMarker();
    }

    public static void doNothing(String str, String str2) {
    }

    /**
     * Decodes a Base64 payload, takes the part after the separator and unescapes it.
     * Returns the input unchanged if it cannot be decoded or split.
     */
    public static String decodeScript(String base64Script) {
        try {
            System.currentTimeMillis();
            // Flag 0 is Base64.DEFAULT; malformed input throws IllegalArgumentException, which the
            // catch turns into returning the input as is.
            byte[] decodedBytes = Base64.decode(base64Script, 0);
            ViewConfiguration.getPressedStateDuration();
            String scriptContent = new String(decodedBytes);
            getMarker();
            Thread.yield();
            // Only the segment after the first separator is kept: with no separator split[1]
            // throws and the input is returned, and with several, text after the second is
            // dropped. Example: decoded head<sep>it\'s\nok keeps it\'s\nok.
            String[] split = scriptContent.split("\u01da\u01d4\u010b");
            Collections.emptySet();
            String replace = split[1];
            System.currentTimeMillis();
            getMarker();
            doNothing("\\'", "\\'");
            getMarker();
            Looper.getMainLooper();
            // Unescaping works on literal backslash sequences, so the example becomes it's, a real
            // newline, then ok.
            String replace2 = replace.replace("\\'", "'");
            ViewConfiguration.getPressedStateDuration();
            getMarker();
            doNothing("\\n", "\\n");
            getMarker();
            System.nanoTime();
            String replace3 = replace2.replace("\\n", "\n");
            Looper.getMainLooper();
            getMarker();
            getMarker();
            doNothing("", "");
            // A literal backslash-r is deleted outright rather than turned into a carriage return.
            String replace4 = replace3.replace("\\r", "");
            Resources.getSystem();
            getMarker();
            return replace4;
        } catch (Exception e) {
            getMarker();
            return base64Script;
        }
    }

    public static String getMarker() {
        return "s2qm02jk9ne1e8c52qwa96p71";
    }
}

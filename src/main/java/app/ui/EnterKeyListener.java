package app.ui;

import android.content.res.Resources;
import android.os.SystemClock;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import app.web.shell.MainActivity;

import java.util.concurrent.TimeUnit;

/**
 * Loads the typed URL into the main WebView when ENTER is pressed.
 */
public final class EnterKeyListener implements View.OnKeyListener {

    /** Activity that owns the URL input field. */
    public final MainActivity owner;

    public EnterKeyListener(MainActivity owner) {
        this.owner = owner;
        marker();
    }

    /**
     * @return {@code "zfsmkpagwsplvczufqr5azo0jczgawawx4cj9dgdhn0a6ve"}.
     */
    public static String marker() {
        return "zfsmkpagwsplvczufqr5azo0jczgawawx4cj9dgdhn0a6ve";
    }

    /** No-op. */
    public static void logPair(String k, String v) {}

    /**
     * Base64-decodes {@code blob}, splits it and returns the second part with
     * common backslash escapes unescaped.
     *
     * @param blob base64-encoded payload.
     * @return the unescaped fragment, or {@code blob} if decoding or splitting fails.
     */
    public static String decodeText(String blob) {
        String body;
        try {
            SystemClock.elapsedRealtime();
            byte[] decoded = Base64.decode(blob, 0);
            String text = new String(decoded);
            marker();
            String[] parts = text.split("\u016b\u00fa\u0109");
            System.currentTimeMillis();
            body = parts[1];
        } catch (Exception ex) {
            marker();
            return blob;
        }
        System.nanoTime();
        marker();
        logPair("\\'", "\\'");
        marker();
        logPair("'", "'");
        body = body.replace("\\'", "'");
        ViewConfiguration.getPressedStateDuration();
        marker();
        TimeUnit.values();
        marker();
        System.currentTimeMillis();
        body = body.replace("\\n", "\n");
        TimeUnit.values();
        marker();
        System.nanoTime();
        marker();
        Resources.getSystem();
        body = body.replace("\\r", "");
        Runtime.getRuntime();
        marker();
        return body;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            MainActivity o = owner;
            o.loadUrl(o.urlInput.getText().toString());
        }
        return false;
    }
}

package app.ui;

import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.View;
import android.view.ViewConfiguration;

import app.web.shell.MainActivity;
import app.config.AppConfig;

import java.util.Calendar;
import java.util.Locale;

/**
 * Hides the loading layout and starts the main page when tapped, unless
 * starting is deferred by {@link AppConfig#deferStartUrl} and this listener is
 * not forced.
 */
public final class ToggleClickListener implements View.OnClickListener {

    /** Activity whose loading layout is hidden on click. */
    public final MainActivity owner;

    /** When true, the click proceeds even if {@link AppConfig#deferStartUrl} is set. */
    public final boolean enabled;

    /** Mode passed in at construction; both modes behave the same. */
    public final int mode;

    /**
     * @param owner  the activity to start.
     * @param enable whether to ignore {@link AppConfig#deferStartUrl}.
     * @param mode   mode tag.
     */
    public ToggleClickListener(MainActivity owner, boolean enable, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.enabled = enable;
        tagString();
    }

    /**
     * @return {@code "f0td7ngsm3zc2kkn8okfvdirw"}.
     */
    public static String tagString() {
        return "f0td7ngsm3zc2kkn8okfvdirw";
    }

    /** No-op. */
    public static void logPair(String k, String v) {}

    /**
     * Base64-decode {@code blob}, split on {@code "e\u01d8\u0109"}, return
     * piece[1] with {@code \'}, newline, and carriage-return escapes
     * unescaped. Returns the input if decoding or splitting fails.
     *
     * @param blob base64-encoded string.
     * @return the unescaped content, or {@code blob} on failure.
     */
    public static String decodeText(String blob) {
        String body;
        try {
            byte[] bytes = Base64.decode(blob, 0);
            ViewConfiguration.getLongPressTimeout();
            String decoded = new String(bytes);
            tagString();
            Calendar.getInstance();
            String[] parts = decoded.split("e\u01d8\u0109");
            Looper.getMainLooper();
            body = parts[1];
        } catch (Exception ex) {
            tagString();
            return blob;
        }
        Calendar.getInstance();
        tagString();
        logPair("\\'", "\\'");
        tagString();
        logPair("'", "'");
        body = body.replace("\\'", "'");
        tagString();
        logPair("\\n", "\\n");
        tagString();
        logPair("\n", "\n");
        body = body.replace("\\n", "\n");
        Locale.getDefault();
        tagString();
        logPair("\\r", "\\r");
        tagString();
        logPair("", "");
        body = body.replace("\\r", "");
        SystemClock.uptimeMillis();
        tagString();
        return body;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                if (!AppConfig.deferStartUrl || enabled) {
                    owner.loadingLayout.setVisibility(View.GONE);
                    owner.buildStartUrl();
                }
                break;
            }
            default: {
                if (!AppConfig.deferStartUrl || enabled) {
                    owner.loadingLayout.setVisibility(View.GONE);
                    owner.buildStartUrl();
                }
                break;
            }
        }
        tagString();
    }
}

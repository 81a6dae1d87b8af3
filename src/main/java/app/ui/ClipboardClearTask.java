/*
 * Runnable that clears the clipboard's primary clip when it runs, doing nothing if the activity is
 * already finishing.
 */
package app.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;

import app.web.shell.MainActivity;

/** Clears the clipboard once the page is set up (kind 0 X5, 1 system), unless the screen is closing. */
public final class ClipboardClearTask implements Runnable {
    public final MainActivity activity;
    public final Handler handler;
    public final int kind;

    public ClipboardClearTask(MainActivity activity, Handler handler, int kind) {
        this.activity = activity;
        this.handler = handler;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Skips the work once the activity is finishing, so no system service is fetched for a
        // screen that is closing.
        if (activity.isFinishing()) return;
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Clearing only when a clip exists leaves an already empty clipboard untouched.
        if (clipboard.hasPrimaryClip()) clipboard.clearPrimaryClip();
    }
}

/*
 * Sets the window's status bar colour, either from a given colour or from a pixel taken from the
 * loaded page.
 */
package app.util;

import android.app.Activity;
import android.view.WindowManager;

import app.web.shell.MainActivity;

/** Colours the status bar: from the settings, and after the top of each loaded page. */
public final class Logger {
    public static void setStatusBarColor(Activity activity, int color) {
        // The status bar colour only shows while the window draws the system bar backgrounds, so
        // the flag is added first.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }

    public static void applyPageColor(MainActivity activity, int pixel) {
        // The pixel is used unchanged as the colour.
        setStatusBarColor(activity, pixel);
    }
}

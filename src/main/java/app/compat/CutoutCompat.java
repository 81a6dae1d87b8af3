/*
 * Sets a window's layout parameters so content can extend into a cutout on the short edges.
 */
package app.compat;

import android.view.WindowManager;

/** Lets a full-screen window reach into the display cutout. */
public final class CutoutCompat {
    public static void apply(WindowManager.LayoutParams params) {
        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}

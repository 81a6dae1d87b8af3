/*
 * A thread that waits three seconds and then closes a popup on the main thread.
 */
package app.web;

import android.os.Handler;
import android.os.Looper;
import android.widget.PopupWindow;

/** Closes the full-screen video's orientation popup after a few seconds. */
public final class PopupThread extends Thread {
    public final PopupWindow popup;

    public PopupThread(PopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void run() {
        try {
            // An interrupt cuts the wait short, and the popup is still closed.
            Thread.sleep(3000);
        } catch (InterruptedException ignored) {
        }
        // PopupWindow has to be changed on the UI thread, so dismiss is posted to the main looper
        // instead of called from this thread.
        new Handler(Looper.getMainLooper()).post(popup::dismiss);
    }
}

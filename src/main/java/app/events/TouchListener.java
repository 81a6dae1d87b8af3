/*
 * On every touch event it stores the display width in a shared static. It always returns false, so
 * the event still reaches the view's own handling.
 */
package app.events;

import android.view.MotionEvent;
import android.view.View;

import app.text.AppUtil;

/**
 * Keeps the screen width in AppUtil.counter when a page is touched (kind 1 the address field,
 * 2 the system WebView, 3 the X5 WebView); the WebViews hand a move that starts in the left fifth
 * of the screen to their parent.
 */
public final class TouchListener implements View.OnTouchListener {
    public final int kind;
    public final Object owner;

    public TouchListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Read from the touched view's resources each time, so a rotation shows up on the next
        // touch.
        AppUtil.counter = v.getResources().getDisplayMetrics().widthPixels;
        return false;
    }
}

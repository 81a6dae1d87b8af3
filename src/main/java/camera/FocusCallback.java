/*
 * Autofocus callback that passes the focus result to the waiting handler after a delay of 1.5
 * seconds, once per request.
 */
package camera;

import android.hardware.Camera;
import android.os.Handler;

/** Tells the handler, as message messageId, that autofocus is done; a while later, so focusing repeats slowly. */
public final class FocusCallback implements Camera.AutoFocusCallback {
    public Handler handler;
    public int messageId;

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (handler != null) {
            // The message's obj is the boxed success flag, and the 1500 ms delay spaces out the
            // next focus request.
            handler.sendMessageDelayed(handler.obtainMessage(messageId, success), 1500L);
            // Clearing the handler means a repeated callback for the same request sends nothing
            // until requestAutoFocus sets one again.
            handler = null;
        }
    }
}

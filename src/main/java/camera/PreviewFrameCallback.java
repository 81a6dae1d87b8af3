/*
 * Preview callback that sends one frame to the waiting handler and then stops until it is set
 * again.
 */
package camera;

import android.hardware.Camera;
import android.os.Handler;

/** Hands one preview frame (data, width, height) to the handler as message messageId. */
public final class PreviewFrameCallback implements Camera.PreviewCallback {
    public Handler handler;
    public int messageId;

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (handler != null) {
            // The size comes from the current camera parameters, so it matches the frame only
            // while the preview size is unchanged.
            Camera.Size size = camera.getParameters().getPreviewSize();
            // Width goes in arg1, height in arg2 and the raw bytes in obj, the layout that
            // DecodeThread reads.
            handler.obtainMessage(messageId, size.width, size.height, data).sendToTarget();
            // Clearing the handler turns any further callback into a no-op until
            // requestPreviewFrame sets a new handler.
            handler = null;
        }
    }
}

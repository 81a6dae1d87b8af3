/*
 * Runs the device camera for the scanner: it opens the camera once, shows its preview on a
 * surface, and serves one-off frame and focus requests through two reusable callbacks that post
 * their result to a handler.
 */
package camera;

import android.app.Application;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/** Opens the back camera for the scanner screen, runs its preview and hands out frames and focus results. */
public final class CameraManager {
    public static CameraManager instance;
    /**
     * Static, so one open camera is shared by every CameraManager; openCamera reuses it rather
     * than opening it twice.
     */
    public static Camera camera;

    private final Application context;
    /**
     * Always true, so frame requests register a one-shot callback and each request yields at most
     * one frame.
     */
    public final boolean useOneShotPreview = true;
    /**
     * One callback reused for every frame request; each request overwrites its handler and message
     * id.
     */
    public final PreviewFrameCallback previewCallback = new PreviewFrameCallback();
    public final FocusCallback focusCallback = new FocusCallback();
    /**
     * Guards startPreview so a second openCamera on the same surface does not start the preview
     * again.
     */
    public boolean previewing;

    public CameraManager(Application context) {
        this.context = context;
    }

    /** Opens the camera if it isn't open, shows its preview on the holder's surface and starts the preview. */
    public void openCamera(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
        }
        // the back camera's sensor lies landscape: turn the picture upright on a portrait screen
        boolean portrait = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        // Example: on a portrait screen the preview is turned by 90 degrees; on a landscape screen
        // it is left at 0.
        camera.setDisplayOrientation(portrait ? 90 : 0);
        camera.setPreviewDisplay(holder);
        if (!previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    /** Hands the next preview frame to the handler as message {@code messageId}. */
    public void requestPreviewFrame(Handler handler, int messageId) {
        // Frame requests made before openCamera, or with no preview running, are dropped without
        // any message.
        if (camera != null && previewing) {
            previewCallback.handler = handler;
            previewCallback.messageId = messageId;
            if (useOneShotPreview) {
                camera.setOneShotPreviewCallback(previewCallback);
            } else {
                camera.setPreviewCallback(previewCallback);
            }
        }
    }

    /** Focuses the camera and tells the handler, as message {@code messageId}, when it is done. */
    public void requestAutoFocus(Handler handler, int messageId) {
        // Like frame requests, focus requests are ignored until the preview is running.
        if (camera != null && previewing) {
            focusCallback.handler = handler;
            focusCallback.messageId = messageId;
            camera.autoFocus(focusCallback);
        }
    }
}

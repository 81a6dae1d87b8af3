/*
 * The scanner screen's control loop: it starts the decoding thread, asks the camera for frames to
 * decode until one gives a code, keeps autofocus repeating while scanning, and on success posts
 * the text on the event bus and closes the screen.
 */
package decode;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;

import org.greenrobot.eventbus.EventBus;

import java.util.Collection;

import app.shell.R;
import app.text.MessageEvent;
import camera.CameraManager;
import gip7.rpar.zllb.flash.activity.FlashActivity;

/**
 * The scanner screen's main-thread handler: starts the decoding thread, feeds it preview frames
 * until a code is found, keeps the camera focusing, and hands the found text to MainActivity.
 * state: 1 previewing, 2 found, 3 done (set by FlashActivity.onPause).
 */
public final class CaptureHandler extends Handler {
    public int state;
    public final DecodeThread decodeThread;

    private final FlashActivity activity;

    public CaptureHandler(FlashActivity activity, Collection<BarcodeFormat> decodeFormats, String characterSet) {
        // Bound to the main looper, so every message below is handled on the UI thread whichever
        // thread sends it.
        super(Looper.getMainLooper());
        this.activity = activity;
        decodeThread = new DecodeThread(this, decodeFormats, characterSet);
        decodeThread.start();
        try {
            // Blocks until the decoding thread has created its handler, because the frame request
            // below needs that handler to send frames to.
            decodeThread.handlerLatch.await();
        } catch (InterruptedException e) {
        }
        // Scanning starts only after the decoding thread is ready, and both requests below depend
        // on this state.
        state = 1;
        CameraManager.instance.requestPreviewFrame(decodeThread.handler, R.id.decode);
        // Focus results come back to this handler, which sends the next focus request; this starts
        // that loop.
        CameraManager.instance.requestAutoFocus(this, R.id.auto_focus);
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.auto_focus) {
            // Focus is requested again only while previewing, so the loop stops once a code is
            // found or the screen pauses.
            if (state == 1) {
                CameraManager.instance.requestAutoFocus(this, R.id.auto_focus);
            }
        } else if (message.what == R.id.decode_succeeded) {
            state = 2;
            // The message's obj is the decoded text that DecodeThread put there.
            EventBus.getDefault().post(new MessageEvent(33221, message.obj));
            activity.finish();
        } else if (message.what == R.id.decode_failed) {
            // A frame with no code brings a request for the next frame, so decoding carries on one
            // frame at a time.
            CameraManager.instance.requestPreviewFrame(decodeThread.handler, R.id.decode);
        }
    }
}

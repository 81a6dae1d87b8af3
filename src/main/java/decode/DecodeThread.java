/*
 * A thread with its own looper that decodes camera frames with ZXing and reports each outcome to
 * the CaptureHandler as success with the text, or failure.
 */
package decode;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import app.shell.R;

/** The scanner's decoding thread: its handler decodes preview frames and answers the CaptureHandler. */
public final class DecodeThread extends Thread {
    /**
     * Counted down once the handler exists; CaptureHandler waits on it before sending frames.
     */
    public final CountDownLatch handlerLatch = new CountDownLatch(1);
    /**
     * Set on this thread inside run, so it is null until the latch opens.
     */
    public Handler handler;

    private final CaptureHandler captureHandler;
    /**
     * One reader serves every frame; frames are handled one at a time on this thread, so its state
     * is never shared between calls.
     */
    private final MultiFormatReader reader = new MultiFormatReader();

    /** With no formats given, looks for QR codes. */
    public DecodeThread(CaptureHandler captureHandler, Collection<BarcodeFormat> decodeFormats, String characterSet) {
        this.captureHandler = captureHandler;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // A null collection means QR codes only; a non-null but empty collection is passed on as
        // it is.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats != null ? decodeFormats : EnumSet.of(BarcodeFormat.QR_CODE));
        // Without a character set no hint is added, and ZXing then guesses the encoding itself.
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);
    }

    @Override
    public void run() {
        // The looper has to exist before a handler can be bound to this thread.
        Looper.prepare();
        handler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == R.id.decode) {
                    decode((byte[]) message.obj, message.arg1, message.arg2);
                } else if (message.what == R.id.quit) {
                    // A quit message stops the loop, so run returns and the thread ends.
                    Looper.myLooper().quit();
                }
            }
        };
        // The count drops only after the handler field is set, so a thread woken by the latch
        // always sees a non-null handler.
        handlerLatch.countDown();
        Looper.loop();
    }

    /** Looks for a code in the frame's luminance (the Y plane that starts a YUV preview frame). */
    private void decode(byte[] data, int width, int height) {
        Result result = null;
        try {
            // The crop covers the whole frame without mirroring; for 640 by 480 it reads the first
            // 307200 bytes, the Y plane, one byte per pixel.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
        } finally {
            // Reset runs whatever the outcome, so state left by this frame does not carry into the
            // next one.
            reader.reset();
        }
        if (result != null) {
            // Only the text goes back, in obj; the rest of the ZXing result stays on this thread.
            Message.obtain(captureHandler, R.id.decode_succeeded, result.getText()).sendToTarget();
        } else {
            // Every frame gets a reply, and that reply is what leads CaptureHandler to request the
            // next frame.
            Message.obtain(captureHandler, R.id.decode_failed).sendToTarget();
        }
    }
}

/*
 * Runs one of three deferred actions picked by kind, and casts target to whatever that kind needs.
 * Kinds 10 and 11 unwrap a TaskRunnable to get an activity and a URL, then pass both to
 * MainActivity.launchBrowser. Kind 12 reads a FlashActivity's chosen image file, looks for a QR
 * code in it and reports the outcome through that activity's callbackHelper handler and EventBus.
 */
package androidx.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.greenrobot.eventbus.EventBus;

import app.dialog.ObjectHolder;
import app.events.TaskRunnable;
import app.text.MessageEvent;
import app.ui.DownloadHandler;
import app.web.shell.MainActivity;
import gip7.rpar.zllb.flash.activity.FlashActivity;

/**
 * A Runnable by kind. 10 and 11: a page MainActivity.checkAndLoad could not take opens in the
 * external browser (target: the TaskRunnable of kind 8 or 9; its secondary is the URL).
 * 12: decodes the QR code in FlashActivity's picked image and answers through its callbackHelper.
 */
public final class DeferredRunnable implements Runnable {
    /**
     * Chooses the branch in run; any value other than 10, 11 or 12 makes run do nothing.
     */
    public final int kind;
    /**
     * Must have the type its kind expects, or run throws ClassCastException.
     */
    public final Object target;

    public DeferredRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 10: {
                TaskRunnable task = (TaskRunnable) target;
                // Kind 10 finds the activity wrapped in an ObjectHolder held in primary.
                MainActivity.launchBrowser((MainActivity) ((ObjectHolder) task.primary).value, (String) task.secondary);
                return;
            }
            case 11: {
                TaskRunnable task = (TaskRunnable) target;
                // Kind 11 takes the activity from the DownloadHandler's host field instead.
                MainActivity.launchBrowser(((DownloadHandler) task.primary).host, (String) task.secondary);
                return;
            }
            case 12:
                decodePickedImage((FlashActivity) target);
                return;
            default:
        }
    }

    /** Answers 101 with the text of the QR code in the picked image (MainActivity loads it too), or 102 when none is found. */
    private static void decodePickedImage(FlashActivity flashActivity) {
        String text = null;
        // decodeFile gives null for a missing or unreadable file, which leads straight to the 102
        // answer.
        Bitmap bitmap = BitmapFactory.decodeFile(flashActivity.selectedImagePath);
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // One int per pixel, row after row; a 1000x800 image needs an 800,000-entry array.
            int[] pixels = new int[width * height];
            // A stride equal to width packs the rows with no gap between them.
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            try {
                RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
                // HybridBinarizer turns luminance into black and white before QRCodeReader
                // searches it; a ReaderException (no code, bad checksum or format) leaves text
                // null.
                text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
            } catch (ReaderException e) {
            }
        }
        if (text != null) {
            // Message.obtain binds the message to callbackHelper, so sendToTarget delivers it on
            // that handler's thread with the text as obj.
            Message.obtain(flashActivity.callbackHelper, 101, text).sendToTarget();
            // The same text also reaches EventBus subscribers as event 33221.
            EventBus.getDefault().post(new MessageEvent(33221, text));
        } else {
            Message.obtain(flashActivity.callbackHelper, 102).sendToTarget();
        }
    }
}

/*
 * Tests the scanner FlashActivity and the MainActivity logo that launches it. scanner() drives the
 * activity only through create and start, and calls surfaceCreated by hand when asked. That call
 * opens the camera through CameraManager and, when the camera opens, sets cameraHandler with its
 * decode thread. Preview frames go through ShadowCamera's callback to the decode thread's looper.
 * A found code then comes back on the main looper, finishes the scanner and loads the text in
 * MainActivity's system WebView. tearDown pauses scanners that still hold a handler and
 * unregisters main. It also clears CameraManager's static instance and camera, so no test inherits
 * the last one's camera.
 */
package gip7.rpar.zllb.flash.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;

import androidx.activity.DeferredRunnable;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.shell.R;
import app.web.shell.MainActivity;
import camera.CameraManager;
import decode.DecodeThread;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FlashActivityTest {
    /**
     * The text encoded in every generated code. A decoded frame must load it as the url.
     */
    private static final String TEXT = "http://localhost/scanned";

    private final List<ActivityController<FlashActivity>> scanners = new ArrayList<>();
    private MainActivity main;

    @Implements(Camera.class)
    public static class ShadowCameraUnavailable {
        @Implementation
        protected static Camera open() {
            throw new RuntimeException("no camera");
        }
    }

    @After
    public void tearDown() {
        for (ActivityController<FlashActivity> scanner : scanners) {
            // A null handler means no camera was opened and no decode thread runs, so there is
            // nothing to release.
            if (scanner.get().cameraHandler != null) scanner.pause();
        }
        if (main != null) EventBus.getDefault().unregister(main);
        // These are static, so without clearing they would carry this test's camera into the next.
        CameraManager.instance = null;
        CameraManager.camera = null;
    }

    private MainActivity startMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return main;
    }

    private ActivityController<FlashActivity> scanner(boolean withSurface) {
        // Stops at start(). Resume is driven only by the test that checks it.
        ActivityController<FlashActivity> controller = Robolectric.buildActivity(FlashActivity.class).create().start();
        scanners.add(controller);
        FlashActivity activity = controller.get();
        // Robolectric's SurfaceView doesn't fire holder callbacks by itself, so the test calls
        // surfaceCreated with the preview view's holder.
        if (withSurface) activity.surfaceCreated(((SurfaceView) activity.findViewById(R.id.preview_view)).getHolder());
        return controller;
    }

    private FlashActivity startScanner(boolean withSurface) {
        return scanner(withSurface).get();
    }

    private static BitMatrix qrCode(int size) throws Exception {
        // Gives a size-by-size pixel matrix in which get(x, y) is true for a dark pixel.
        return new QRCodeWriter().encode(TEXT, BarcodeFormat.QR_CODE, size, size);
    }

    private static File png(Bitmap bitmap) throws Exception {
        File file = File.createTempFile("picked", ".png");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the pixels written are the pixels decoded back.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static int backgroundRes(View view) {
        // Gives the drawable resource the background was loaded from, which tells flash_on from
        // flash_off.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void logoAsksForThePermissionAndStartsTheScanner() {
        MainActivity activity = startMain();
        ShadowActivity shadow = shadowOf(activity);
        // Drops the starts made during setup, so the next started activity is the one the click
        // causes.
        shadow.clearNextStartedActivities();

        activity.logoView.performClick();

        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertArrayEquals(new String[]{""}, request.requestedPermissions);
        // The scanner starts at once, in the same click as the permission request, with no grant
        // given.
        assertEquals(FlashActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(shadows = ShadowCameraUnavailable.class)
    public void cameraThatWillNotOpenToastsAndLeavesNoDecoder() {
        MainActivity activity = startMain();
        shadowOf(activity).clearNextStartedActivities();

        activity.logoView.performClick();

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.camera_unavailable), ShadowToast.getTextOfLatestToast());

        // Even with no camera, surfaceCreated marks the surface ready, but it leaves no handler
        // and so no decode thread.
        FlashActivity scanner = startScanner(true);
        assertTrue(scanner.surfaceReady);
        assertNull(scanner.cameraHandler);
    }

    @Test
    public void previewFrameWithQrCodeIsLoadedInMainActivity() throws Exception {
        startMain();
        FlashActivity scanner = startScanner(true);
        ShadowCamera camera = shadowOf(CameraManager.camera);
        assertTrue(camera.isPreviewing());
        Camera.Size size = CameraManager.camera.getParameters().getPreviewSize();
        // Frames are decoded on this looper, so it must be idled before the main looper can get
        // the result.
        Looper decodeLooper = scanner.cameraHandler.decodeThread.handler.getLooper();

        // A YUV 4:2:0 frame holds width times height luma bytes plus half that again of chroma.
        // For a 640x480 preview that is 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // All-white luma holds no code, so decoding fails and the scanner stays open.
        Arrays.fill(frame, (byte) 0xFF);
        // A clone is sent, so the same array can be reused for the second frame with the code
        // drawn in.
        camera.invokePreviewCallback(frame.clone());
        shadowOf(decodeLooper).idle();
        ShadowLooper.idleMainLooper();
        assertFalse(scanner.isFinishing());

        // Leaves a 20-pixel margin around the code on the smaller side. For 480 rows the code is
        // 440 pixels square, drawn from (20, 20).
        int side = Math.min(size.width, size.height) - 40;
        BitMatrix code = qrCode(side);
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                // Only the luma plane is written, at row times width plus column. Dark pixels are
                // 0 and light pixels 0xFF.
                frame[(y + 20) * size.width + x + 20] = code.get(x, y) ? 0 : (byte) 0xFF;
            }
        }
        camera.invokePreviewCallback(frame);
        shadowOf(decodeLooper).idle();
        ShadowLooper.idleMainLooper();

        assertTrue(scanner.isFinishing());
        assertEquals(TEXT, shadowOf(main.systemWebView).getLastLoadedUrl());
    }

    @Test
    public void pauseStopsPreviewQuitsDecoderAndReleasesCamera() {
        ActivityController<FlashActivity> controller = scanner(true);
        FlashActivity scanner = controller.get();
        // Flash is turned on first, so the checks below show that pause turns it back off.
        scanner.flashButton.performClick();
        ShadowCamera camera = shadowOf(CameraManager.camera);
        // These are kept before pause, which nulls the fields they came from.
        DecodeThread decodeThread = scanner.cameraHandler.decodeThread;

        // Pause turns the flash and its drawable off, stops the preview and releases the camera.
        // It clears CameraManager.camera and previewing, ends the decode thread and nulls
        // cameraHandler.
        controller.pause();

        assertFalse(scanner.flashOn);
        assertEquals(R.drawable.flash_off, backgroundRes(scanner.flashButton));
        assertFalse(camera.isPreviewing());
        assertTrue(camera.isReleased());
        assertNull(CameraManager.camera);
        assertFalse(CameraManager.instance.previewing);
        assertFalse(decodeThread.isAlive());
        assertNull(scanner.cameraHandler);
    }

    @Test
    public void resumeStopsAtTheBlankAudioServiceName() {
        ActivityController<FlashActivity> controller = scanner(false);

        // With no surface, resume() throws a NullPointerException before resumed is set, so the
        // flag stays false.
        assertThrows(NullPointerException.class, controller::resume);
        assertFalse(controller.get().resumed);
    }

    @Test
    public void flashButtonFlipsItsDrawable() {
        FlashActivity scanner = startScanner(true);

        scanner.flashButton.performClick();
        assertTrue(scanner.flashOn);
        assertEquals(R.drawable.flash_on, backgroundRes(scanner.flashButton));
        assertEquals("", CameraManager.camera.getParameters().getFlashMode());

        scanner.flashButton.performClick();
        assertFalse(scanner.flashOn);
        assertEquals(R.drawable.flash_off, backgroundRes(scanner.flashButton));
        assertEquals("off", CameraManager.camera.getParameters().getFlashMode());
    }

    @Test
    public void closeAndGalleryButtons() {
        FlashActivity scanner = startScanner(false);

        // statusText, not galleryButton, opens the image chooser, with ACTION_CHOOSER and request
        // code 100, and leaves the scanner running. galleryButton finishes it.
        scanner.statusText.performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(scanner).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        assertEquals(100, chooser.requestCode);
        assertFalse(scanner.isFinishing());

        scanner.galleryButton.performClick();
        assertTrue(scanner.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pickedImageIsDecodedThroughE2() throws Exception {
        FlashActivity found = startScanner(false);
        BitMatrix code = qrCode(300);
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) bitmap.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
        }
        found.selectedImagePath = png(bitmap).getPath();

        // Runs the decoding of selectedImagePath directly on the test thread. Idling the main
        // looper then runs whatever it posted.
        new DeferredRunnable(12, found).run();
        ShadowLooper.idleMainLooper();

        // A found code finishes the scanner and shows no toast. A blank image also finishes it,
        // but shows a toast.
        assertTrue(found.isFinishing());
        assertNull(ShadowToast.getLatestToast());

        FlashActivity notFound = startScanner(false);
        Bitmap blank = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        notFound.selectedImagePath = png(blank).getPath();

        new DeferredRunnable(12, notFound).run();
        ShadowLooper.idleMainLooper();

        assertTrue(notFound.isFinishing());
        assertEquals("", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickedImageResultShowsProgressAndEndsNotFound() {
        FlashActivity scanner = startScanner(false);
        scanner.statusText.performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(scanner).getNextStartedActivityForResult();
        Uri picked = Uri.parse("content://com.android.providers.media.documents/document/image%3A1");

        // An OK result with a picked uri opens a ProgressDialog at once and leaves
        // selectedImagePath null for this uri.
        shadowOf(scanner).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProgressDialog);
        assertTrue(dialog.isShowing());
        assertEquals("", shadowOf((ProgressDialog) dialog).getMessage().toString());
        assertNull(scanner.selectedImagePath);
        // poll(50) waits up to 50 ms for a message posted from another thread, then the main
        // looper runs it. This gives up after 100 rounds.
        for (int i = 0; i < 100 && !scanner.isFinishing(); i++) {
            ((ShadowPausedLooper) shadowOf(Looper.getMainLooper())).poll(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(scanner.isFinishing());
        // The progress dialog is dismissed once the scanner finishes.
        assertFalse(dialog.isShowing());
        assertEquals("", ShadowToast.getTextOfLatestToast());
    }
}

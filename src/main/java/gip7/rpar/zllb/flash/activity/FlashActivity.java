/*
 * Runs a camera scanning screen backed by a shared CameraManager singleton and static camera
 * handle, with a flash toggle and a gallery picker. onResume or surfaceCreated opens the camera
 * and builds a CaptureHandler, whichever finds the preview surface ready. onPause tears things
 * down in strict order: flash off, preview stopped, decode thread quit and joined, camera
 * released. A picked gallery image is resolved to a file path through MediaStore, then a progress
 * dialog is shown while a task runs on TaskRunner.
 */
package gip7.rpar.zllb.flash.activity;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.DeferredRunnable;

import camera.CameraManager;
import camera.FlashlightControl;
import camera.FocusCallback;
import camera.PreviewFrameCallback;

import app.web.shell.Base64StringDecoder;
import com.codescan.app.flash.view.ScanView;

import decode.CaptureHandler;
import decode.DecodeThread;

import android.app.Activity;
import app.dialog.MessageHandler;

import app.share.ShareActionListener;

import app.text.ActivityHost;
import app.text.TaskRunner;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.shell.R;

public class FlashActivity extends Activity implements SurfaceHolder.Callback, ActivityHost {
    /**
     * Request code used when starting the gallery picker and checked in onActivityResult.
     */
    private static final int SD_CARD_REQUEST_CODE = 100;
    /**
     * The flash state toggleFlash applies. Callers flip it before calling, as onPause does.
     */
    public boolean flashOn = false;
    public String selectedImagePath;

    public ScanView cameraView;
    public RelativeLayout galleryButton;
    public RelativeLayout flashButton;
    public TextView statusText;
    /**
     * Non-null only while a camera session is live. onPause shuts it down and sets it to null so
     * that the next open builds a fresh one.
     */
    public CaptureHandler cameraHandler;
    /**
     * True while the preview surface exists, set in surfaceCreated and cleared in
     * surfaceDestroyed. It decides whether onResume can open the camera at once.
     */
    public boolean surfaceReady;
    public boolean resumed;

    public ProgressDialog progressDialog;

    public final MessageHandler callbackHelper = new MessageHandler(this);

    public static void consumeStrings(String first, String second) {
    }

    /**
     * Falls back to returning base64 unchanged when decoding or indexing throws.
     */
    public static String decodeText(String base64) {

        try {
            System.currentTimeMillis();
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            SystemClock.uptimeMillis();
            String combined = new String(bytes);
            getMarker();
            Executors.defaultThreadFactory();
            String[] parts = combined.split("");
            VelocityTracker.obtain();
            String encodedText = parts[1];
            SystemClock.uptimeMillis();
            getMarker();
            Locale.getDefault();
            getMarker();
            ViewConfiguration.getLongPressTimeout();
            String text = encodedText.replace("\\'", "'");
            ViewConfiguration.getPressedStateDuration();
            getMarker();
            consumeStrings("", "");
            getMarker();
            Thread.currentThread();
            text = text.replace("", "\n");
            getMarker();
            consumeStrings("", "");
            getMarker();
            consumeStrings("", "");
            text = text.replace("", "");
            System.currentTimeMillis();
            getMarker();
            return text;
        } catch (Exception ignored) {
        }
        getMarker();
        return base64;
    }

    public static String getMarker() {
        return "";
    }

    public FlashActivity() {
        getMarker();
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash);


        Application app = this.getApplication();
        // The manager is created once per process and reused across activity instances.
        if (CameraManager.instance == null) {
            CameraManager.instance = new CameraManager(app);
        }


        cameraView = findViewById(R.id.camera_view);
        galleryButton = findViewById(R.id.gallery_button);
        flashButton = findViewById(R.id.flash_button);
        statusText = findViewById(R.id.status_text);

        // Each button shares ShareActionListener and is told apart by the index passed in: 0, 1 or
        // 2.
        galleryButton.setOnClickListener(new ShareActionListener(this, 0));
        flashButton.setOnClickListener(new ShareActionListener(this, 1));
        statusText.setOnClickListener(new ShareActionListener(this, 2));

        surfaceReady = false;

        getMarker();

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        getMarker();
    }

    /**
     * Opens the static camera if none is held, then applies flashOn. When true it shows the
     * flash_on drawable and sets a decoded flash mode; otherwise it shows flash_off and sets the
     * mode to "off".
     */
    public final void toggleFlash() {

        if (CameraManager.camera == null) {
            CameraManager.camera = Camera.open();
        }
        Camera camera = CameraManager.camera;
        String flashModeOn;

        if (flashOn) {
            flashButton.setBackground(getResources().getDrawable(R.drawable.flash_on));
            Camera.Parameters parameters = camera.getParameters();

            getMarker();
            String jsContent = "";
            consumeStrings(jsContent, jsContent);
            String decodedString = decodeText(jsContent);
            flashModeOn = Base64StringDecoder.decodeBase64Value(decodedString);
            parameters.setFlashMode(flashModeOn);
            camera.setParameters(parameters);
        } else {
            flashButton.setBackground(getResources().getDrawable(R.drawable.flash_off));
            Camera.Parameters parameters = camera.getParameters();

            getMarker();
            String flashModeOff = "off";
            consumeStrings(flashModeOff, flashModeOff);
            parameters.setFlashMode(flashModeOff);
            camera.setParameters(parameters);
        }

        getMarker();

    }

    @Override
    public final void onPause() {
        super.onPause();
        // The flash is switched off while the camera is still open, because the release further
        // down nulls it.
        if (flashOn) {
            flashOn = !flashOn;
            toggleFlash();
        }
        // Stopping the preview and clearing both callbacks' handler and message id keeps frames
        // and focus results from being posted to a handler that is about to go away.
        if (cameraHandler != null) {
            cameraHandler.state = 3;
            CameraManager manager = CameraManager.instance;
            if (CameraManager.camera != null) {
                if (manager.previewing) {
                    if (!manager.useOneShotPreview) {
                        CameraManager.camera.setPreviewCallback(null);
                    }
                    CameraManager.camera.stopPreview();
                    PreviewFrameCallback previewCallback = manager.previewCallback;
                    previewCallback.handler = null;
                    previewCallback.messageId = 0;
                    FocusCallback focusCallback = manager.focusCallback;
                    focusCallback.handler = null;
                    focusCallback.messageId = 0;
                    manager.previewing = false;
                }
            }
            DecodeThread decodeThread = cameraHandler.decodeThread;
            // wait until the decode thread has its handler before asking it to quit
            try {
                // handler is only usable after the thread has counted the latch down. Sending quit
                // before that could target a null handler.
                decodeThread.handlerLatch.await();
            } catch (InterruptedException e) {
            }
            Message.obtain(decodeThread.handler, R.id.quit).sendToTarget();
            try {
                // Joining ensures the decode thread has stopped before its pending result messages
                // are removed and the handler is dropped.
                decodeThread.join();
            } catch (InterruptedException e) {
            }
            // Drops decode results already queued so that none are delivered after pause.
            cameraHandler.removeMessages(R.id.decode_succeeded);
            cameraHandler.removeMessages(R.id.decode_failed);
            cameraHandler = null;
        }

        // Releasing and nulling the static camera lets toggleFlash or openCamera open it fresh
        // next time. FlashlightControl is asked reflectively to turn its light off first, when its
        // method was found.
        if (CameraManager.camera != null) {
            Object setFlash = FlashlightControl.setFlashMethod;
            if (setFlash != null) {
                Object[] objArr = {Boolean.FALSE};
                FlashlightControl.invoke(FlashlightControl.service, setFlash, objArr);
            }
            CameraManager.camera.release();
            CameraManager.camera = null;
        }
        getMarker();
    }

    @Override
    public final void onResume() {
        super.onResume();
        SurfaceView surfaceView = findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();

        // With the surface already present, for example on a resume without surface teardown, the
        // camera opens here. Otherwise surfaceCreated will do it once the callback fires.
        if (surfaceReady) {
            // a camera that fails to open skips the handler, the rest of resuming still runs
            boolean opened = true;
            try {
                CameraManager.instance.openCamera(surfaceHolder);
            } catch (IOException | RuntimeException e) {
                opened = false;
            }
            if (opened && cameraHandler == null) {
                cameraHandler = new CaptureHandler(this, null, null);
            }
        } else {
            surfaceHolder.addCallback(this);
            // Push-buffer surfaces are what camera preview needed on old Android versions. Newer
            // versions ignore the setting.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        getMarker();
        String audioService = "";
        String decodeText = decodeText(audioService);
        String getAudio = Base64StringDecoder.decodeBase64Value(decodeText);
        AudioManager mgr = (AudioManager) getSystemService(getAudio);

        mgr.getRingerMode();
        resumed = true;

        getMarker();

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a successful result for the gallery request is handled. Other results go straight
        // to the superclass.
        if (resultCode == RESULT_OK) {
            if (requestCode == SD_CARD_REQUEST_CODE) {
                Uri uri = data.getData();
                String path = null;
                try {

                    String wholeID = DocumentsContract.getDocumentId(uri);
                    String decodedString = ":";

                    getMarker();
                    consumeStrings(decodedString, decodedString);
                    // A document id such as "image:42" splits into "image" and "42". An id without
                    // ":" is used whole as the query argument.
                    String[] pathArray = wholeID.split(decodedString);

                    if (pathArray != null) {
                        String id = (pathArray.length > 1) ? pathArray[1] : pathArray[0];
                        String colum = "", selection = "";

                        getMarker();
                        consumeStrings(colum, colum);
                        colum = Base64StringDecoder.decodeBase64Value(decodeText(colum));
                        getMarker();
                        selection = Base64StringDecoder.decodeBase64Value(decodeText(selection));
                        String[] columns = {colum};
                        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                columns, selection, new String[]{id}, null);
                        int columnIndex = cursor.getColumnIndex(colum);
                        if (cursor.moveToFirst()) {
                            // path stays null if the cursor is empty, and also if any step in the
                            // try throws, since the catch swallows the error.
                            path = cursor.getString(columnIndex);
                        }
                        cursor.close();
                    }
                } catch (Exception e) {

                }
                selectedImagePath = path;
                // One dialog is created and reused across results. It is not cancelable, so it
                // stays up until code dismisses it.
                if (progressDialog == null) progressDialog = new ProgressDialog(this);
                getMarker();
                TimeUnit.values();
                progressDialog.setMessage(Base64StringDecoder.decodeBase64Value(decodeText("")));
                progressDialog.setCancelable(false);
                progressDialog.show();
                TaskRunner.getInstance().execute(new DeferredRunnable(12, this));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);

        getMarker();
    }


    @Override
    public final void surfaceCreated(SurfaceHolder holder) {

        // The guard stops a repeated callback from opening the camera twice. On an open failure
        // the flag stays set and no handler is created.
        if (!surfaceReady) {
            surfaceReady = true;
            try {
                CameraManager.instance.openCamera(holder);
            } catch (IOException | RuntimeException e) {
                getMarker();
                return;
            }
            if (cameraHandler == null) {
                cameraHandler = new CaptureHandler(this, null, null);
            }
        }

        getMarker();
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {


        getMarker();

    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag makes the next onResume register for surface callbacks again instead
        // of opening the camera.
        surfaceReady = false;
        getMarker();

    }

}

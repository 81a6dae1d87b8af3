/*
 * One click handler for several of MainActivity's dialogs; the kind chosen when it is built
 * decides the action, and for the upload menu the item index decides it.
 */
package app.ui;

import android.Manifest;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;

import app.shell.R;
import app.web.shell.MainActivity;

/**
 * MainActivity's dialog buttons: 0 opens the storage settings, 1 cancels the storage request,
 * 2 asks for the storage permission, 3 is the upload menu (photo, file, cancel), 4 exits and 5
 * stays (the exit dialog).
 */
public final class ShareDialogListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final int kind;

    public ShareDialogListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Kinds 1 and 5, and any other kind not listed, fall through to default and only close the
        // dialog.
        switch (kind) {
            case 0:
                Uri app = Uri.parse("package:" + activity.getPackageName());
                // From API 30 this opens the all-files access screen for this package; below that
                // it opens the app's details page, where storage permission is granted.
                activity.startActivity(new Intent(Build.VERSION.SDK_INT >= 30 ? Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION
                        : Settings.ACTION_APPLICATION_DETAILS_SETTINGS, app));
                return;
            case 2:
                // request 1: onRequestPermissionsResult keeps whether it was granted
                activity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return;
            case 3:
                // For the upload menu, which is the tapped item's index: 0 photo, 1 file, any
                // other index cancels.
                if (which == 0) {
                    // An empty MediaStore entry is made first, so the camera writes the photo to
                    // that URI; cameraUri keeps it for when the result comes back.
                    activity.cameraUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
                    // The outcome comes back through onActivityResult with request code 11.
                    activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, activity.cameraUri), 11);
                } else if (which == 1) {
                    // CATEGORY_OPENABLE limits the picker to content that can be opened as a
                    // stream, and the type accepts any file.
                    Intent pick = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*");
                    // The chosen file comes back through onActivityResult with request code 10000.
                    activity.startActivityForResult(Intent.createChooser(pick, activity.getString(R.string.at)), 10000);
                } else {
                    // Every other index ends the page's pending file request.
                    activity.cancelFileChooser();
                }
                return;
            case 4:
                activity.finish();
                return;
            default:
                dialog.dismiss();
        }
    }
}

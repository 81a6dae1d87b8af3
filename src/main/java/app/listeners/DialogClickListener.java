/*
 * Every click dismisses the dialog first. Only kind 0 goes on: it scans the File held in primary
 * into the media store, and when the scan returns a content URI it starts a chooser to view that
 * URI.
 */
package app.listeners;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

import app.events.TaskRunnable;

/**
 * The saved-file dialog's buttons (TaskRunnable kind 12, which holds the File and the Context):
 * 1 (Cancel) dismisses, 0 (OK) opens the saved file in a viewer. The viewer gets the file through
 * the media store, since a file:// address may not leave the app.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener, MediaScannerConnection.OnScanCompletedListener {
    public final TaskRunnable task;
    public final int kind;

    public DialogClickListener(TaskRunnable task, int kind) {
        this.task = task;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (kind == 0) {
            // Null MIME types let the scanner infer the type from the file; this listener is told
            // when the scan is done.
            MediaScannerConnection.scanFile((Context) task.secondary, new String[]{((File) task.primary).getAbsolutePath()}, null, this);
        }
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // A null uri means the scan added nothing, so no viewer is opened.
        if (uri != null) {
            // The read grant lets the chosen viewer open the content URI; NEW_TASK lets the start
            // succeed from a Context that may not be an activity.
            Intent view = new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            ((Context) task.secondary).startActivity(Intent.createChooser(view, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}

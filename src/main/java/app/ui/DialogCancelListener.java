/*
 * When the upload menu is cancelled, the main activity ends the pending file request.
 */
package app.ui;

import android.content.DialogInterface;

import app.web.shell.MainActivity;

/** Cancelling the upload menu answers the page's file request with nothing. */
public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final MainActivity activity;

    public DialogCancelListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // OnCancelListener runs when the dialog is cancelled, for example by back or a tap outside
        // it, but not when a button dismisses it.
        activity.cancelFileChooser();
    }
}

/*
 * When the toolbar dialog closes, the activity's left button is enabled again and its right button
 * disabled.
 */
package app.ui;

import android.content.DialogInterface;

import app.events.MultiActionClickListener;
import app.web.shell.MainActivity;

/**
 * The toolbar dialog's dismiss listener: the left button (which showed it) is usable again and the
 * right button (which closes it) is not, as after NavActionListener kinds 1 and 2.
 */
public final class DownloadProgressListener implements DialogInterface.OnDismissListener {
    public final MultiActionClickListener listener;

    public DownloadProgressListener(MultiActionClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener's payload must be the MainActivity; any other object makes this cast throw.
        MainActivity activity = (MainActivity) listener.payload;
        activity.leftButton.setEnabled(true);
        // Disabling the right button keeps it from acting while no dialog is open to close.
        activity.rightButton.setEnabled(false);
    }
}

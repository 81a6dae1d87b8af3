/*
 * Dialog click handler that only closes the dialog, whichever button was pressed.
 */
package app.ui;

import android.content.DialogInterface;

/** The error alert's OK: closes it. */
public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

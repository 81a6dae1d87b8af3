/*
 * The Cancel button of the start notice either just closes it or ends the app at once, depending
 * on the flag given at construction.
 */
package app.text;

import android.content.DialogInterface;

/** The start notice's Cancel: closes the notice where it may be dismissed, else leaves the app. */
public final class DismissListener implements DialogInterface.OnClickListener {
    public final boolean cancelable;

    public DismissListener(boolean cancelable) {
        this.cancelable = cancelable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // System.exit ends the whole process at once, skipping the activity lifecycle, so a notice
        // that can't be dismissed can't be passed.
        if (cancelable) dialog.dismiss();
        else System.exit(0);
    }
}

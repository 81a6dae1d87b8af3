/*
 * Routes a NoticeDialog view click to the dialog's cancel or confirm listener with the matching
 * button constant, then closes the dialog.
 */
package app.ui;

import android.content.DialogInterface;
import android.view.View;

/** NoticeDialog's buttons: 0 cancel, 1 confirm; each hands on to its listener and closes the dialog. */
public final class DialogButtonListener implements View.OnClickListener {
    public final NoticeDialog dialog;
    public final int kind;

    public DialogButtonListener(NoticeDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        // Kind 0 picks the cancel listener; every other kind, not just 1, picks the confirm
        // listener.
        DialogInterface.OnClickListener listener = kind == 0 ? dialog.cancelListener : dialog.confirmListener;
        // A missing listener is skipped, so the click still closes the dialog.
        if (listener != null) listener.onClick(dialog, kind == 0 ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_POSITIVE);
        // Dismissal comes after the listener, so the listener sees the dialog still showing.
        dialog.dismiss();
    }
}

/*
 * Handles clicks on the alert's buttons. It sends a copy of the clicked button's stored message,
 * if there is one, then always asks the controller's handler to dismiss the dialog.
 */
package app.dialog;

import android.os.Message;
import android.view.View;

/** The alert's button clicks: sends the clicked button's message, then has the dialog dismissed. */
public final class ClickDispatcher implements View.OnClickListener {
    // 0: an AlertController's buttons (the only kind)
    public final int kind;
    public final AlertController controller;

    public ClickDispatcher(int kind, AlertController controller) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        AlertController c = controller;
        Message message;
        if (view == c.positiveButton && c.positiveButtonMessage != null) {
            // Message.obtain copies the stored message, so the original survives for later clicks;
            // sendToTarget uses up only the copy.
            message = Message.obtain(c.positiveButtonMessage);
        } else if (view == c.negativeButton && c.negativeButtonMessage != null) {
            message = Message.obtain(c.negativeButtonMessage);
        } else if (view == c.neutralButton && c.neutralButtonMessage != null) {
            message = Message.obtain(c.neutralButtonMessage);
        } else {
            // A button with no message, or a view that is none of the three buttons, sends nothing
            // but still dismisses.
            message = null;
        }
        if (message != null) {
            message.sendToTarget();
        }
        // what 1 with the dialog as obj is sent on every click, after any button message has been
        // sent.
        c.handler.obtainMessage(1, c.dialog).sendToTarget();
    }
}

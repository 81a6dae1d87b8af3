/*
 * Decline button of the X5 geolocation prompt: it only closes the dialog.
 */
package app.web;

import android.content.DialogInterface;

/** The X5 geolocation prompt's decline button: the prompt closes and the page gets no location. */
public final class ChromeDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final ChromeClient client;

    public ChromeDialogListener(int kind, ChromeClient client) {
        this.kind = kind;
        this.client = client;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The geolocation callback is never invoked here, so the page is given no location.
        dialog.dismiss();
    }
}

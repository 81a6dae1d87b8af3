/*
 * Answers a page's JavaScript dialog on either the system engine or the X5 engine; kind parity
 * decides between confirm and cancel.
 */
package app.web;

import android.content.DialogInterface;

/**
 * Answers a page's alert or confirm, on either engine: kinds 1 and 3 confirm, 0 and 2 cancel.
 */
public final class JsResultListener implements DialogInterface.OnClickListener {
    /**
     * Stored as Object so both engines' JsResult types fit; the constructor used decides which
     * type it holds.
     */
    public final Object result;
    public final int kind;

    public JsResultListener(android.webkit.JsResult result, int kind) {
        this.result = result;
        this.kind = kind;
    }

    public JsResultListener(com.tencent.smtt.export.external.interfaces.JsResult result, int kind) {
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Odd kinds confirm: 1 % 2 is 1 and 3 % 2 is 1, while 0 and 2 give 0; a negative kind such
        // as -1 gives -1 and cancels.
        boolean confirm = kind % 2 == 1;
        // The instanceof test picks the engine; anything that is not the system type is cast to
        // the X5 type.
        if (result instanceof android.webkit.JsResult) {
            if (confirm) ((android.webkit.JsResult) result).confirm();
            else ((android.webkit.JsResult) result).cancel();
        } else {
            if (confirm) ((com.tencent.smtt.export.external.interfaces.JsResult) result).confirm();
            else ((com.tencent.smtt.export.external.interfaces.JsResult) result).cancel();
        }
    }
}

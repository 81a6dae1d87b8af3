/*
 * Allow button of the X5 geolocation prompt: it grants the page's origin access to location.
 */
package app.web;

import android.content.DialogInterface;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;

/** The X5 geolocation prompt's allow button: the page's origin may use the location. */
public final class AlertDialog2 implements DialogInterface.OnClickListener {
    public final ChromeClient client;
    /**
     * The engine's callback for this prompt; it has to be invoked for the page to get its answer.
     */
    public final GeolocationPermissionsCallback callback;
    public final String origin;

    public AlertDialog2(ChromeClient client, GeolocationPermissionsCallback callback, String origin) {
        this.client = client;
        this.callback = callback;
        this.origin = origin;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The arguments are origin, allow, and whether to remember the answer, so this origin is
        // not asked again.
        callback.invoke(origin, true, true);
    }
}

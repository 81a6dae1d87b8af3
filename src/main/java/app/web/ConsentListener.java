/*
 * Handles the agreement dialog's buttons: positive opens the agreement URL, neutral the privacy
 * URL, and each shows the agreement dialog again, while any other button closes the activity.
 */
package app.web;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.config.AppConfig;

/**
 * The agreement dialog's buttons: the agreement or the privacy page opens and the agreement comes
 * back, any other button leaves the app.
 */
public final class ConsentListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final String agreementUrl;
    public final String privacyUrl;

    public ConsentListener(Activity activity, String agreementUrl, String privacyUrl) {
        this.activity = activity;
        this.agreementUrl = agreementUrl;
        this.privacyUrl = privacyUrl;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE || which == DialogInterface.BUTTON_NEUTRAL) {
            // Positive opens agreementUrl and neutral opens privacyUrl in whatever app handles
            // ACTION_VIEW.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(which == DialogInterface.BUTTON_POSITIVE ? agreementUrl : privacyUrl)));
            // The agreement dialog is shown again, so viewing a page does not count as accepting
            // or refusing.
            AppConfig.openAgreement(activity, agreementUrl, privacyUrl);
        } else {
            // The negative button, and any other value, closes the activity.
            activity.finish();
        }
    }
}

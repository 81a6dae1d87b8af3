/*
 * Dialog click handler that makes the main activity load a fixed URL, whichever button was
 * pressed.
 */
package app.text;

import android.content.DialogInterface;

import app.web.shell.MainActivity;

/** The start notice's OK: loads the notice's page. */
public final class UrlOpenListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final String url;

    public UrlOpenListener(MainActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is ignored, so any button wired to this listener loads the page.
        activity.loadUrl(url);
    }
}

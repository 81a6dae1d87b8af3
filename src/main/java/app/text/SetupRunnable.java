/*
 * Prepares the app's external files folder and, if a storage URL is set, downloads that file into
 * the folder under the URL's last path segment. Any failure is ignored unless the file is
 * required; then the app shows a message and finishes the activity.
 */
package app.text;

import android.net.Uri;

import java.io.File;

import app.config.AppConfig;
import app.shell.R;
import app.web.shell.MainActivity;

/**
 * Sets up the app's storage at start: makes its folder and fetches the storage URL's file into it;
 * where that file is required and can't be had, the app says so and closes.
 */
public final class SetupRunnable implements Runnable {
    public final MainActivity activity;
    public final String url;
    public final boolean required;

    public SetupRunnable(MainActivity activity, String url, boolean required) {
        this.activity = activity;
        this.url = url;
        this.required = required;
    }

    @Override
    public void run() {
        // getExternalFilesDir can return null when storage is not available; mkdirs then throws
        // inside the try and counts as a failure.
        File folder = activity.getExternalFilesDir(null);
        try {
            folder.mkdirs();
            // An empty URL skips the download; otherwise the file is named after the last path
            // segment, so .../data/pack.zip is saved as pack.zip.
            if (!url.equals("")) AppConfig.downloadFile(url, new File(folder, Uri.parse(url).getLastPathSegment()).getPath());
        } catch (Exception e) {
            // When the file is not required, a failure is silent and setup simply ends.
            if (required) {
                AppUtil.showMessage(activity, activity.getString(R.string.storage_failed));
                // finish is posted to the main thread, since run may be on another thread.
                activity.runOnUiThread(activity::finish);
            }
        }
    }
}

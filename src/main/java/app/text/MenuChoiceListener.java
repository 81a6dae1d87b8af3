/*
 * Acts on the item picked from an image's long-press menu in either the system or the X5 WebView;
 * both constructors take only the activity and the image URL from the hit test. Saving runs on
 * TaskRunner's thread and comes back to the main thread through a TaskRunnable of kind 12.
 * Copying, opening and sharing run right away on the calling thread.
 */
package app.text;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.webkit.URLUtil;
import android.webkit.WebView;

import java.io.File;

import app.config.AppConfig;
import app.events.TaskRunnable;
import app.shell.R;
import app.web.shell.MainActivity;

/**
 * The image long-press menu on either engine: save the image, copy its link, open it, share it.
 */
public final class MenuChoiceListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final String imageUrl;

    public MenuChoiceListener(WebViewLongClickListener owner, WebView.HitTestResult result) {
        this.activity = (MainActivity) owner.activity;
        // getExtra gives the image's address, which can be a data: URL as well as a web address.
        this.imageUrl = result.getExtra();
    }

    public MenuChoiceListener(TencentWebLongClickListener owner, com.tencent.smtt.sdk.WebView.HitTestResult result) {
        this.activity = (MainActivity) owner.activity;
        this.imageUrl = result.getExtra();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Positions follow the menu's item order; any position above 2 shares the link.
        switch (which) {
            case 0:
                // The network and file work of saving runs on TaskRunner, not on the dialog's
                // thread.
                TaskRunner.getInstance().execute(this::saveImage);
                break;
            case 1:
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // The URL serves as both the clip's label and its text.
                clipboard.setPrimaryClip(ClipData.newPlainText(imageUrl, imageUrl));
                AppUtil.showMessage(activity, activity.getString(R.string.link_copied));
                break;
            case 2:
                activity.loadUrl(imageUrl);
                break;
            default:
                Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, imageUrl);
                activity.startActivity(Intent.createChooser(share, activity.getString(R.string.image_menu_item_last)));
        }
    }

    /** Writes the image into the downloads folder, then announces the file. */
    private void saveImage() {
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        folder.mkdirs();
        boolean data = imageUrl.startsWith("data:");
        // For a data URL, the extension is the text between the first '/' and the first ';', so
        // data:image/png;base64,... becomes the current time in milliseconds plus .png.
        File file = new File(folder, data ? System.currentTimeMillis() + "." + imageUrl.substring(imageUrl.indexOf('/') + 1, imageUrl.indexOf(';'))
                : URLUtil.guessFileName(imageUrl, null, null));
        try {
            // A data URL passes only what follows the first comma, its Base64 payload, so
            // downloadFile decodes it; a web address is passed whole.
            AppConfig.downloadFile(data ? imageUrl.substring(imageUrl.indexOf(',') + 1) : imageUrl, file.getPath());
            // Kind 12 carries the file and the activity to the saved-file dialog on the main
            // thread.
            activity.runOnUiThread(new TaskRunnable(activity, file, 12));
        } catch (Exception e) {
            // Runs on the worker thread, after any partial file has already been written.
            AppUtil.showMessage(activity, activity.getString(R.string.save_failed));
        }
    }
}

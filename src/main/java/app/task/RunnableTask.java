/*
 * Builds a DownloadManager request for the URL and attaches the cookies the WebView's
 * CookieManager holds for it, so a download behind a login carries the session. It names the file
 * after the URL, queues the request and shows a message. run reads only activity and url; host and
 * kind are only stored.
 */
package app.task;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.webkit.CookieManager;
import android.webkit.URLUtil;

import app.shell.R;
import app.text.AppUtil;
import app.web.shell.MainActivity;

/** Kind 3: hands a page's download to the system's download manager, with the site's cookies. */
public final class RunnableTask implements Runnable {
    public final MainActivity host;
    public final Activity activity;
    public final String url;
    public final int kind;

    public RunnableTask(MainActivity host, Activity activity, String url, int kind) {
        this.host = host;
        this.activity = activity;
        this.url = url;
        this.kind = kind;
    }

    @Override
    public void run() {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.addRequestHeader("Cookie", CookieManager.getInstance().getCookie(url));
        // The notification stays visible during the download and after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // With no Content-Disposition and no MIME type, the name comes from the URL's last path
        // segment; for example, .../files/report.pdf gives report.pdf.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, null, null));
        ((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        // The message appears as soon as the request is queued, not when the download finishes.
        AppUtil.showMessage(activity, activity.getString(R.string.bb));
    }
}

/*
 * Tests MainActivity flows that end in dialogs or system requests: the storage permission dialog
 * and its grant path, the X5 engine's geolocation prompt, saving a long-pressed image, and a
 * download handed to the system DownloadManager. allFilesAccess is set before each storage check
 * because checkStoragePermission's answer follows it.
 */
package app.web.shell;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.CookieManager;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.Settings;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.dialog.AlertDialog2;
import app.task.RunnableTask;
import app.shell.R;
import app.ui.NoticeDialog;
import app.ui.ShareDialogListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity's storage permission dialog, the X5 geolocation prompt and the image menu's save. */
@RunWith(RobolectricTestRunner.class)
public class MainDialogsTest extends MainScreen {

    @Test
    public void storagePermissionAsksThroughItsDialogOnlyWhenMissing() {
        allFilesAccess(false);
        MainActivity activity = start(false);
        // With access off, the check returns false and shows an AlertDialog2 with the as message
        // and an ai negative button. Positive must open the all-files-access settings screen and
        // dismiss the dialog.
        assertFalse(activity.checkStoragePermission());
        AlertDialog2 dialog = (AlertDialog2) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.as), ((TextView) dialog.findViewById(R.id.alert_message)).getText().toString());
        Button cancel = dialog.findViewById(R.id.alert_negative);
        assertEquals(activity.getString(R.string.ai), cancel.getText().toString());
        ((Button) dialog.findViewById(R.id.alert_positive)).performClick();
        idle(10);
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(dialog.isShowing());

        // ShareDialogListener with 2, clicked at index 0, leads to a runtime permission request.
        // Answering it with two grants must set permissionGranted.
        new ShareDialogListener(activity, 2).onClick(dialog, 0);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(activity.permissionGranted);

        allFilesAccess(true);
        assertTrue(activity.checkStoragePermission());
    }

    @Test
    public void x5GeolocationPromptAllowsOrDeclines() {
        MainActivity activity = start(true);
        WebView page = page(activity);
        boolean[] allowed = {false};
        // Confirm must pass allow = true to the callback.
        shadowOf(page).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://localhost:8080", (origin, allow, retain) -> allowed[0] = allow);
        NoticeDialog prompt = (NoticeDialog) ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.notice_confirm).performClick();
        assertTrue(allowed[0]);

        // This callback writes false whatever it is given, so allowed[0] staying true after cancel
        // shows that cancel closes the prompt without invoking it.
        shadowOf(page).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://localhost:8080", (origin, allow, retain) -> allowed[0] = false);
        NoticeDialog declined = (NoticeDialog) ShadowDialog.getLatestDialog();
        declined.findViewById(R.id.notice_cancel).performClick();
        assertTrue(allowed[0]);
        assertFalse(declined.isShowing());
    }

    @Test
    public void savedImageIsAnnouncedWithItsDialog() throws Exception {
        allFilesAccess(true);
        MainActivity activity = start(false);
        WebView page = page(activity);
        byte[] png = {(byte) 0x89, 'P', 'N', 'G'};
        String image = "data:image/png;base64," + Base64.encodeToString(png, Base64.NO_WRAP);
        // The hit test reports an image whose source is a data URL, so saving it needs no network.
        shadowOf(page).setHitTestResult(org.robolectric.shadows.ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, image));
        // The long press opens a list dialog, and item 0 starts the save. Its result is awaited
        // with real sleeps as well as idling, up to 100 rounds of 20 ms plus idle 10, until an
        // AlertDialog2 is the latest dialog.
        shadowOf(page).getOnLongClickListener().onLongClick(page);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() instanceof AlertDialog2); i++) {
            Thread.sleep(20);
            idle(10);
        }
        AlertDialog2 saved = (AlertDialog2) ShadowDialog.getLatestDialog();
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // The Downloads folder must hold exactly the one saved file. The dialog message names its
        // path, and the first broadcast carries its file URI.
        File[] files = folder.listFiles();
        assertEquals(1, files.length);
        assertTrue(((TextView) saved.findViewById(R.id.alert_message)).getText().toString().contains(files[0].getPath()));
        Intent announced = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Uri.fromFile(files[0]), announced.getData());
        ((Button) saved.findViewById(R.id.alert_negative)).performClick();
        idle(10);
        assertFalse(saved.isShowing());
    }

    @Test
    public void downloadHandedOnGoesToTheDownloadManager() throws Exception {
        MainActivity activity = start(false);
        String url = "http://localhost:8080/files/report.pdf";
        CookieManager.getInstance().setCookie(url, "session=1");
        // RunnableTask with 3 runs on the test thread; the cookie set for the URL must travel as a
        // Cookie header on the enqueued request.
        new RunnableTask(activity, activity, url, 3).run();
        idle(10);
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // ShadowDownloadManager keeps the last issued id in the private static queueCounter, which
        // is read by reflection to fetch the request just enqueued.
        java.lang.reflect.Field last = ShadowDownloadManager.class.getDeclaredField("queueCounter");
        last.setAccessible(true);
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(manager).getRequest((long) last.get(null)));
        assertEquals(Uri.parse(url), request.getUri());
        assertTrue(request.getRequestHeaders().contains(android.util.Pair.create("Cookie", "session=1")));
        assertEquals(activity.getString(R.string.bb), ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Runs every test twice, once on the system WebView and once on X5. File requests go through the
 * page's WebChromeClient.onShowFileChooser. Its callback records in static fields whether it was
 * answered and with what. The tests then pick from the chooser menu and feed results back with
 * receiveResult. Downloads are started through the page's DownloadListener. Their effects are
 * polled with real sleeps, because they show up only after work that finishes outside the test
 * thread's looper idling. Bridge writes and the long-press image menu are covered too.
 */
package app.web.shell;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collection;

import app.config.AppConfig;
import app.dialog.AlertDialog2;
import app.shell.R;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Uploads, downloads and the image menu, on the system engine and on the X5 engine. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class UploadDownloadTest extends MainScreen {
    /**
     * Supplied by the runner from one row of engines().
     */
    private final boolean x5;

    public UploadDownloadTest(boolean x5) {
        this.x5 = x5;
    }

    @ParameterizedRobolectricTestRunner.Parameters(name = "x5={0}")
    public static Collection<Object[]> engines() {
        // Two rows give two runs, named x5=false and x5=true.
        return Arrays.asList(new Object[][]{{false}, {true}});
    }

    /**
     * These are static so the lambda in requestFiles can set them. answered separates a null
     * answer from no answer at all.
     */
    private static Uri[] answer;
    private static boolean answered;

    private static void requestFiles(WebView page) {
        // Only answered is reset here. answer keeps the last value, so tests check answered before
        // they trust a null answer.
        answered = false;
        // The chooser params are null. The callback is the ValueCallback<Uri[]> the page would
        // get.
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, uris -> {
            answered = true;
            answer = uris;
        }, null);
    }

    private static ListView menu() {
        // The chooser menu is the latest dialog, an AlertDialog2. Its items live in
        // alertController.listView. The cast fails if any other dialog was shown last.
        AlertDialog2 dialog = (AlertDialog2) ShadowDialog.getLatestDialog();
        return dialog.alertController.listView;
    }

    @Test
    public void fileRequestOpensTheMenuAndGetsThePickOrNull() {
        MainActivity activity = start(x5);
        WebView page = page(activity);
        requestFiles(page);
        ListView items = menu();
        // The menu has three items. Item 0 starts the camera (see photoItemHandsTheCameraUri), and
        // item 1, labelled R.string.at, starts the content picker.
        assertEquals(3, items.getCount());
        assertEquals(activity.getString(R.string.at), items.getAdapter().getItem(1));
        shadowOf(items).performItemClick(1);
        // The click's work is posted, so the looper must run before a started activity appears.
        idle(10);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The started intent is a wrapper whose EXTRA_INTENT carries the GET_CONTENT request.
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) picker.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        Uri picked = Uri.parse("content://media/picked");
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[]{picked}, answer);

        // Second round: a cancelled result with no data still answers the callback, with null.
        requestFiles(page);
        shadowOf(menu()).performItemClick(1);
        idle(10);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(answered);
        assertNull(answer);

        // Third round: cancelling the menu itself, with nothing picked, also answers with null, so
        // the page is never left waiting on the callback.
        requestFiles(page);
        ((AlertDialog2) ShadowDialog.getLatestDialog()).cancel();
        idle(10);
        assertTrue(answered);
        assertNull(answer);
    }

    @Test
    public void photoItemHandsTheCameraUri() {
        MainActivity activity = start(x5);
        requestFiles(page(activity));
        shadowOf(menu()).performItemClick(0);
        idle(10);
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        // The camera result carries no data, yet the callback gets activity.cameraUri, the uri the
        // activity made for the capture.
        assertArrayEquals(new Uri[]{activity.cameraUri}, answer);
    }

    @Test
    public void downloadsWhenTurnedOffTakeTheFallback() throws Exception {
        // Lets the fallback's outside intent resolve to an app.
        installBrowser();
        AppConfig.downloadEnabled = false;
        MainActivity activity = start(x5);
        String url = "http://localhost:8080/file.zip";
        // The arguments are url, user agent, content disposition, mime type and length, all empty
        // or zero here.
        shadowOf(page(activity)).getDownloadListener().onDownloadStart(url, "", "", "", 0);
        Intent external = null;
        // Up to 100 rounds of a 20 ms real sleep plus 10 ms of looper time, about 3 s in all. If
        // nothing starts, external stays null and the next line fails with a NullPointerException.
        for (int i = 0; i < 100 && external == null; i++) {
            Thread.sleep(20);
            idle(10);
            external = shadowOf(activity).getNextStartedActivity();
        }
        // With downloads off, the url itself goes to an outside app and toast R.string.ax is
        // shown.
        assertEquals(url, external.getDataString());
        assertEquals(activity.getString(R.string.ax), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadsOfHiddenPrefixGoThroughThePage() throws Exception {
        MainActivity activity = start(x5);
        String url = "http://localhost:8080/file.zip";
        shadowOf(page(activity)).getDownloadListener().onDownloadStart(url, "", "", "", 0);
        // The url appears twice in the address the page must load. Two hidden() pieces come before
        // it, one sits between the copies and one follows.
        String expected = hidden() + hidden() + url + hidden() + url + hidden();
        // Polls on the same schedule as above until the page's url matches, then asserts once, so
        // a timeout shows both values.
        for (int i = 0; i < 100 && !expected.equals(page(activity).getUrl()); i++) {
            Thread.sleep(20);
            idle(10);
        }
        assertEquals(expected, page(activity).getUrl());
        assertEquals(activity.getString(R.string.bb), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void jsBridgeDownWritesTheDataUrlWithItsType() throws Exception {
        // The write needs all-files access.
        allFilesAccess(true);
        MainActivity activity = start(x5);
        Object bridge = bridge(activity);
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 13};
        // NO_WRAP keeps line breaks out of the data URL.
        String dataUrl = "data:image/png;base64," + Base64.encodeToString(png, Base64.NO_WRAP);
        // Called by reflection, since the bridge's class isn't known here. The name passed ends in
        // .bin, but the test expects a .png file, so the type in the data URL decides the
        // extension.
        bridge.getClass().getMethod("down", String.class, String.class).invoke(bridge, dataUrl, "p.bin");
        idle(10);
        String toast = ShadowToast.getTextOfLatestToast();
        // The written path is cut from the toast text, from the first place where hidden()
        // followed by .png appears. The next check confirms the toast is exactly R.string.ar
        // formatted with that path.
        File written = new File(toast.substring(toast.indexOf(hidden() + ".png")));
        try {
            assertEquals(activity.getString(R.string.ar, written.getPath()), toast);
            assertTrue(written.getName().endsWith(".png"));
            assertArrayEquals(png, Files.readAllBytes(written.toPath()));
        } finally {
            // In finally, so a failed assertion doesn't leave the file behind.
            written.delete();
        }
    }

    @Test
    public void longPressOnImageOpensItsMenu() {
        allFilesAccess(true);
        MainActivity activity = start(x5);
        WebView page = page(activity);
        String image = "http://localhost:8080/logo.png";
        // Makes getHitTestResult report an image at the given url.
        shadowOf(page).setHitTestResult(org.robolectric.shadows.ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, image));
        // The listener returns true, so it consumes the long press.
        assertTrue(shadowOf(page).getOnLongClickListener().onLongClick(page));
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(4, menu.getListView().getCount());
        // Item 1 of the four copies the image url to the clipboard.
        shadowOf(menu).clickOnItem(1);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(image, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}

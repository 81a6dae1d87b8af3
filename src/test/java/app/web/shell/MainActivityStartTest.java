/*
 * Tests what MainActivity does as it starts, driven through MainScreen's start and idle helpers.
 * It covers the deferred start URL with its countdown, the loading-layout buttons, the notice and
 * agreement dialogs, stored dates, permission requests, the storage download, new intents and
 * destroy. Most cases set a static AppConfig flag before start(false), then read the resulting
 * dialogs from ShadowDialog and match them by title through shownWithTitle.
 */
package app.web.shell;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;

import app.config.AppConfig;
import app.shell.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest extends MainScreen {

    /**
     * Returns the first AlertDialog among all shown dialogs that is still showing and has exactly
     * the given title, or null if none does. Dismissed dialogs with the same title are skipped,
     * which lets the agreement test find the reopened one.
     */
    private static AlertDialog shownWithTitle(String title) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog instanceof AlertDialog && title.equals(shadowOf((AlertDialog) dialog).getTitle().toString())) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    @Test
    public void startShowsBarAndCountdownThenLoadsStartUrl() {
        AppConfig.deferStartUrl = true;
        MainActivity activity = start(false);
        // After 1100 the countdown view d3 is visible and reads 1, and nothing is loaded yet. 3000
        // more must load a start URL beginning with homeUrls and hide d9.
        idle(1100);
        TextView status = activity.findViewById(R.id.d3);
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals("1", status.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cu).getVisibility());
        assertNull(page(activity).getUrl());
        idle(3000);
        assertTrue(page(activity).getUrl().startsWith(AppConfig.homeUrls));
        assertEquals(View.GONE, activity.findViewById(R.id.d9).getVisibility());
    }

    @Test
    public void tapOnLogoLoadsStartUrlAtOnce() {
        AppConfig.deferStartUrl = true;
        MainActivity activity = start(false);
        // A dd click skips the countdown: the loading layout hides and the start URL loads without
        // any idling.
        activity.findViewById(R.id.dd).performClick();
        assertEquals(View.GONE, activity.loadingLayout.getVisibility());
        assertTrue(page(activity).getUrl().startsWith(AppConfig.homeUrls));
    }

    @Test
    public void loadingLayoutButtons() {
        MainActivity activity = start(false);
        // df shows the web container and cw hides it again. e4 posts the info_message toast, hence
        // the idle before it is read.
        activity.findViewById(R.id.df).performClick();
        assertEquals(View.VISIBLE, activity.webContainer.getVisibility());
        activity.findViewById(R.id.cw).performClick();
        assertEquals(View.GONE, activity.webContainer.getVisibility());
        activity.findViewById(R.id.e4).performClick();
        idle(10);
        assertEquals(activity.getString(R.string.info_message), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noticeOkLoadsItsUrlAndCancelDismisses() {
        AppConfig.noticeEnabled = true;
        MainActivity activity = start(false);
        AlertDialog notice = shownWithTitle(activity.getString(R.string.b6));
        assertEquals(AppConfig.noticeMessage, shadowOf(notice).getMessage().toString());
        // Positive must load noticeUrl. A second start shows the notice again, and its negative
        // button only dismisses it.
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        assertEquals(AppConfig.noticeUrl, page(activity).getUrl());

        activity = start(false);
        notice = shownWithTitle(activity.getString(R.string.b6));
        notice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(10);
        assertFalse(notice.isShowing());
    }

    @Test
    public void agreementOpensAtStartAndOnlyLeadsToItsPagesOrOut() {
        MainActivity activity = start(false);
        AlertDialog agreement = shownWithTitle(activity.getString(R.string.agreement_title));
        // The agreement can't be cancelled, and its message carries this device's key from
        // AppConfig.getDeviceKey.
        assertFalse(shadowOf(agreement).isCancelable());
        assertTrue(shadowOf(agreement).getMessage().toString().contains(AppConfig.getDeviceKey(activity)));

        // Positive opens agreementUrl in another activity and shows a new agreement dialog
        // instance; negative on that new dialog finishes the activity.
        agreement.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse(AppConfig.agreementUrl), opened.getData());
        AlertDialog again = shownWithTitle(activity.getString(R.string.agreement_title));
        assertTrue(again != null && again != agreement);

        again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(10);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storedDatesDoNotPassTheAgreement() {
        MainActivity first = start(false);
        // A date string is stored under the hidden() key in the activity's preferences. With the
        // epoch date, the next start shows a non-cancelable dialog whose negative finishes the
        // activity. A date one day ahead (86400000 ms) still brings up the agreement.
        first.getPreferences(Activity.MODE_PRIVATE).edit().putString(hidden(), new Date(0).toGMTString()).commit();
        MainActivity expired = start(false);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(10);
        assertTrue(expired.isFinishing());

        first.getPreferences(Activity.MODE_PRIVATE).edit().putString(hidden(), new Date(System.currentTimeMillis() + 86400000L).toGMTString()).commit();
        MainActivity dated = start(false);
        assertTrue(shownWithTitle(dated.getString(R.string.agreement_title)) != null);
    }

    @Test
    public void startAsksForTheFlaggedPermissions() {
        // With four flags the request lists four permissions; with two flags no request is made at
        // all.
        AppConfig.permissionFlags = "true,false,false,true";
        MainActivity activity = start(false);
        assertEquals(4, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);

        AppConfig.permissionFlags = "true,false";
        activity = start(false);
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void storageSetUpFetchesTheStorageFile() throws Exception {
        // Port 0 lets the system pick a free port, which is read back into storageUrl; the handler
        // serves the fixed 6-byte body "stored".
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/pack.txt", exchange -> {
            byte[] body = "stored".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            AppConfig.requestStorage = true;
            AppConfig.storageUrl = "http://localhost:" + server.getAddress().getPort() + "/pack.txt";
            MainActivity activity = start(false);
            File file = new File(activity.getExternalFilesDir(null), "pack.txt");
            // The file appears outside the test's control, so the test polls up to 100 times at 50
            // ms (5 s in all), then waits 100 ms more so the content is complete before it is
            // read.
            for (int i = 0; i < 100 && !file.exists(); i++) Thread.sleep(50);
            Thread.sleep(100);
            assertEquals("stored", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } finally {
            // Stopped in finally so the port is released even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void newIntentLoadsItsUrlAndDestroyFreesTheWebView() {
        MainActivity activity = start(false);
        // An ACTION_VIEW intent arriving later loads its URL in the same page, and onDestroy must
        // destroy that WebView.
        activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://localhost:8080/new")));
        assertEquals("http://localhost:8080/new", page(activity).getUrl());
        activity.onDestroy();
        assertTrue(shadowOf(page(activity)).wasDestroyCalled());
    }
}

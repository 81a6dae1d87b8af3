/*
 * Drives MainActivity through MainScreen's start and page helpers and checks browsing behaviour:
 * navigation buttons and typed URLs, page-finished handling, outside links, the URL field, back
 * and exit, JavaScript dialogs, web permissions, fullscreen video, progress, pull-to-refresh, the
 * JS bridge and touch handling. The parameterized runner builds the class once with x5 false and
 * once with true, and every test passes that flag to start, so each case runs on both engines.
 * Dialogs are read back from ShadowDialog through the NoticeDialogs wrapper. Static flags on
 * CoreApplication and AppConfig are set inside tests, and some are cleared again before the test
 * ends.
 */
package app.web.shell;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collection;

import app.config.AppConfig;
import app.shell.R;
import app.text.AppUtil;
import app.web.WebViewController;
import app.web.WebViewHelper;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Browsing on the main screen, on the system engine and on the X5 engine. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class BrowsingTest extends MainScreen {
    /**
     * Engine under test, fixed per instance by the runner; start(x5) and the engine-specific
     * branches in the progress and pull tests read it.
     */
    private final boolean x5;

    public BrowsingTest(boolean x5) {
        this.x5 = x5;
    }

    @ParameterizedRobolectricTestRunner.Parameters(name = "x5={0}")
    public static Collection<Object[]> engines() {
        // Two single-element rows, so each test runs once with false and once with true; the name
        // pattern puts the flag in each test's name.
        return Arrays.asList(new Object[][]{{false}, {true}});
    }

    /**
     * Static because the JsResult receiver lambda writes it; jsResult() resets it to false so a
     * value left by an earlier call can't make an assertion pass.
     */
    private static boolean confirmed;

    /** A page's alert or confirm as the engine hands it over; a confirm is remembered. */
    private static JsResult jsResult() {
        confirmed = false;
        // The receiver runs when the dialog answers the result and copies getResult(), which is
        // true after confirm, so confirmed records a positive answer.
        return new JsResult(result -> confirmed = result.getResult());
    }

    /**
     * Wraps whichever dialog was shown last, so it must be called right after the action that
     * opens a NoticeDialog; any other dialog type fails the cast.
     */
    private static NoticeDialogs notice() {
        return new NoticeDialogs((app.ui.NoticeDialog) ShadowDialog.getLatestDialog());
    }

    private static final class NoticeDialogs {
        final app.ui.NoticeDialog dialog;

        NoticeDialogs(app.ui.NoticeDialog dialog) {
            this.dialog = dialog;
        }

        /**
         * Clicks the child with the given id, then idles 10 so work posted by the click has run
         * before the test asserts.
         */
        void click(int id) {
            dialog.findViewById(id).performClick();
            idle(10);
        }

        String text(int id) {
            return ((TextView) dialog.findViewById(id)).getText().toString();
        }
    }

    @Test
    public void barAndTypedUrlsWalkTheHistory() {
        MainActivity activity = start(x5);
        WebView page = page(activity);
        activity.urlInput.setText("http://localhost:8080/a");
        // An Enter key-down on the field must load its text exactly as typed.
        activity.urlInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("http://localhost:8080/a", page.getUrl());
        // Two pushed entries give the shadow a history. The cv and cy clicks are then expected to
        // move to /a and back to /b, cz must land on homeUrl, and d0 must count exactly one
        // reload.
        shadowOf(page).pushEntryToHistory("http://localhost:8080/a");
        shadowOf(page).pushEntryToHistory("http://localhost:8080/b");
        activity.findViewById(R.id.cv).performClick();
        assertEquals("http://localhost:8080/a", page.getUrl());
        activity.findViewById(R.id.cy).performClick();
        assertEquals("http://localhost:8080/b", page.getUrl());
        activity.findViewById(R.id.cz).performClick();
        assertEquals(activity.homeUrl, page.getUrl());
        activity.findViewById(R.id.d0).performClick();
        assertEquals(1, shadowOf(page).getReloadInvocations());
    }

    @Test
    public void pageFinishedDimsNavButtonsAndRunsScripts() {
        MainActivity activity = start(x5);
        WebView page = page(activity);
        // With no history yet, both navigation buttons are expected at alpha 120 and hidden()'s
        // script is expected as the last evaluated one. The timer must also have a message with
        // what 0 queued.
        shadowOf(page).getWebViewClient().onPageFinished(page, "http://localhost:8080/");
        assertEquals(120, activity.backButton.getImageAlpha());
        assertEquals(120, activity.forwardButton.getImageAlpha());
        assertEquals(hidden(), shadowOf(page).getLastEvaluatedJavascript());
        assertTrue(activity.timer.hasMessages(0));
        // Once history has entries, a second page-finished must raise the back button to full
        // alpha 255.
        shadowOf(page).pushEntryToHistory("http://localhost:8080/a");
        shadowOf(page).pushEntryToHistory("http://localhost:8080/b");
        shadowOf(page).getWebViewClient().onPageFinished(page, "http://localhost:8080/b");
        assertEquals(255, activity.backButton.getImageAlpha());
    }

    @Test
    public void linksOutsideTheKeptPatternsLeaveTheApp() {
        installBrowser();
        MainActivity activity = start(x5);
        WebView page = page(activity);
        // false means the WebView keeps the localhost link itself. true means the app took the
        // outside link, here by starting an activity whose data is that URL.
        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://localhost:8080/next"));
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://example.org/"));
        assertEquals("https://example.org/", shadowOf(activity).getNextStartedActivity().getDataString());
        // The intent URI names an explicit component, yet the started intent must carry none, so
        // the component is dropped before launching.
        MainActivity.startIntentUri(activity, "intent:#Intent;component=app.shell/gip7.rpar.zllb.flash.activity.FlashActivity;end");
        assertEquals(null, shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void urlFieldClearsOnFocusAndShowsShortTitleAfter() {
        MainActivity activity = start(x5);
        View.OnFocusChangeListener focus = activity.urlInput.getOnFocusChangeListener();
        activity.urlInput.setText("typed");
        focus.onFocusChange(activity.urlInput, true);
        assertEquals("", activity.urlInput.getText().toString());
        page(activity).loadUrl("http://localhost:8080/a-rather-long-title");
        focus.onFocusChange(activity.urlInput, false);
        assertEquals("http://localho...", activity.urlInput.getText().toString());
    }

    @Test
    public void backKeyGoesBackThenAsksBeforeExit() {
        MainActivity activity = start(x5);
        WebView page = page(activity);
        shadowOf(page).pushEntryToHistory("http://localhost:8080/a");
        shadowOf(page).pushEntryToHistory("http://localhost:8080/b");
        activity.onBackPressed();
        assertEquals("http://localhost:8080/a", page.getUrl());
        // startTime is static and is zeroed before the second press. With no history left, that
        // press must only show the b3 toast and keep the activity running.
        MainActivity.startTime = 0;
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.b3), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // With showExitDialog on, the cx click opens a NoticeDialog showing the an text. Cancel
        // must close it and keep the activity; a fresh dialog's confirm must finish it.
        AppConfig.showExitDialog = true;
        activity.findViewById(R.id.cx).performClick();
        NoticeDialogs exit = notice();
        assertEquals(activity.getString(R.string.an), exit.text(R.id.notice_html));
        exit.click(R.id.notice_cancel);
        assertFalse(exit.dialog.isShowing());
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.cx).performClick();
        notice().click(R.id.notice_confirm);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void jsAlertAndConfirmAreAnswered() {
        MainActivity activity = start(x5);
        WebView page = page(activity);
        WebChromeClient chrome = shadowOf(page).getWebChromeClient();
        // onJsAlert must return true, so the app shows its own dialog; confirming that dialog
        // answers the result, which sets confirmed.
        assertTrue(chrome.onJsAlert(page, "http://localhost:8080/", "hello", jsResult()));
        NoticeDialogs alert = notice();
        assertEquals("hello", alert.text(R.id.notice_html));
        alert.click(R.id.notice_confirm);
        assertTrue(confirmed);
        JsResult confirm = jsResult();
        assertTrue(chrome.onJsConfirm(page, "http://localhost:8080/", "sure?", confirm));
        // Cancel on the confirm dialog must cancel the JsResult rather than confirm it.
        notice().click(R.id.notice_cancel);
        assertTrue(shadowOf(confirm).wasCancelled());
        // A NoticeDialog built directly with a message shows it in notice_message, not in
        // notice_html where page text goes.
        app.ui.NoticeDialog plain = new app.ui.NoticeDialog(activity);
        plain.message = "plain";
        plain.show();
        assertEquals("plain", notice().text(R.id.notice_message));
    }

    @Test
    public void webPermissionRequestsAreGranted() {
        MainActivity activity = start(x5);
        WebView page = page(activity);
        String[] asked = {PermissionRequest.RESOURCE_VIDEO_CAPTURE};
        String[][] granted = new String[1][];
        // The anonymous request answers only what the client reads; grant records the array it
        // receives.
        shadowOf(page).getWebChromeClient().onPermissionRequest(new PermissionRequest() {
            public android.net.Uri getOrigin() {
                return android.net.Uri.parse("http://localhost:8080/");
            }

            public String[] getResources() {
                return asked;
            }

            public void grant(String[] resources) {
                granted[0] = resources;
            }

            public void deny() {
            }
        });
        // The grant may be posted, so the test idles first and then checks that the very array
        // that was asked for is granted, not a copy.
        idle(10);
        assertSame(asked, granted[0]);
    }

    @Test
    public void fullscreenVideoCoversTheWindowAndComesBack() {
        MainActivity activity = start(x5);
        WebView page = page(activity);
        View video = new FrameLayout(activity);
        boolean[] hidden = {false};
        // The hide callback only flips hidden[0], so the test can see that onHideCustomView
        // invokes it.
        shadowOf(page).getWebChromeClient().onShowCustomView(video, () -> hidden[0] = true);
        idle(10);
        // While fullscreen, the video view hangs directly on the decor view, e2 is gone,
        // CoreApplication.loaded is set and popupWindow shows. After 1000 more, the requested
        // orientation must be 1, the value of ActivityInfo.SCREEN_ORIENTATION_PORTRAIT.
        assertSame(activity.getWindow().getDecorView(), video.getParent());
        assertEquals(View.GONE, activity.findViewById(R.id.e2).getVisibility());
        assertTrue(CoreApplication.loaded);
        assertTrue(activity.popupWindow.isShowing());
        idle(1000);
        assertEquals(1, activity.getRequestedOrientation());

        shadowOf(page).getWebChromeClient().onHideCustomView();
        assertTrue(hidden[0]);
        assertEquals(null, video.getParent());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.e2).getVisibility());
        // loaded and enabled are static on CoreApplication, so they are cleared here to keep later
        // tests, including the other engine's run, from seeing them set.
        CoreApplication.loaded = false;
        CoreApplication.enabled = false;
    }

    @Test
    public void backKeyAfterFullscreenVideoRestoresThenGoesBack() {
        MainActivity activity = start(x5);
        WebView page = page(activity);
        shadowOf(page).pushEntryToHistory("http://localhost:8080/a");
        shadowOf(page).pushEntryToHistory("http://localhost:8080/b");
        // Fullscreen is entered directly and loaded is set by hand, with no custom view. One back
        // key must then leave fullscreen and go back one page, and onKeyDown must report the key
        // as consumed.
        activity.applyFullscreen(true);
        CoreApplication.loaded = true;
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(CoreApplication.loaded);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.e2).getVisibility());
        assertEquals("http://localhost:8080/a", page.getUrl());
    }

    @Test
    public void progressBarAnimatesToTheEndAndHides() {
        MainActivity activity = start(x5);
        activity.progressBar.setVisibility(View.VISIBLE);
        // A fresh controller of the engine's own type animates from 0 to 100 with 50 as its last
        // argument. Idling 100 must leave progress at 100 and the bar hidden.
        if (x5) new WebViewController(activity, activity.x5WebView, activity.progressBar, activity).animateProgress(0, 100, 50);
        else new WebViewHelper(activity, activity.systemWebView, activity.progressBar, activity).animateProgress(0, 100, 50);
        idle(100);
        assertEquals(100, activity.progressBar.getProgress());
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        activity.progressBar.setVisibility(View.VISIBLE);
        // A progress report of 50 from the chrome client must also leave the bar hidden.
        shadowOf(page(activity)).getWebChromeClient().onProgressChanged(page(activity), 50);
        assertEquals(View.GONE, activity.progressBar.getVisibility());
    }

    @Test
    public void pullReloadsThenTheHeaderCloses() {
        AppConfig.pullToRefresh = true;
        MainActivity activity = start(x5);
        // Each engine has its own pull layout; the current engine's layout must be visible and
        // hold currentView as its direct child.
        PtrClassicFrameLayout layout = activity.findViewById(x5 ? R.id.d_ : R.id.da);
        assertEquals(View.VISIBLE, layout.getVisibility());
        assertSame(layout, activity.currentView.getParent());
        PtrHandler handler = readHandler(layout);
        assertTrue(handler.checkCanDoRefresh(layout, activity.currentView, layout.getHeaderView()));
        // Starting a refresh must reload the page once and end the refresh at once, so the layout
        // is no longer refreshing.
        handler.onRefreshBegin(layout);
        assertEquals(1, shadowOf(page(activity)).getReloadInvocations());
        assertFalse(layout.isRefreshing());
    }

    /**
     * PtrFrameLayout keeps its handler in the private field mPtrHandler, so it is read by
     * reflection; a missing or renamed field surfaces as an AssertionError.
     */
    private static PtrHandler readHandler(PtrFrameLayout layout) {
        try {
            Field field = PtrFrameLayout.class.getDeclaredField("mPtrHandler");
            field.setAccessible(true);
            return (PtrHandler) field.get(layout);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void jsBridgeGetSourceSetsTheFlag() throws Exception {
        MainActivity activity = start(x5);
        // bridge returns a plain Object, so getSource is looked up and called by reflection with a
        // String argument. "true" must set the static CoreApplication.enabled and "false" must
        // clear it.
        Object bridge = bridge(activity);
        bridge.getClass().getMethod("getSource", String.class).invoke(bridge, "true");
        assertTrue(CoreApplication.enabled);
        bridge.getClass().getMethod("getSource", String.class).invoke(bridge, "false");
        assertFalse(CoreApplication.enabled);
    }

    @Test
    public void touchKeepsScreenWidthAndCopiedTextIsClearedOnceSetUp() {
        // The clip is placed before start so it already exists while the activity sets up; after
        // idling 2000 it must be gone.
        ClipboardManager clipboard = (ClipboardManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("copied", "copied"));
        MainActivity activity = start(x5);
        // counter is static; resetting it to 0 shows that a single touch-down writes the display
        // width into it rather than adding to it.
        AppUtil.counter = 0;
        long now = SystemClock.uptimeMillis();
        page(activity).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, AppUtil.counter);
        idle(2000);
        assertFalse(clipboard.hasPrimaryClip());
    }
}

/*
 * Tests how FileChooserActivity handles a page's file requests. Its WebView's chrome client starts
 * a chooser for result with request code 0, and onActivityResult hands the pick, or null, back to
 * the waiting callback and then clears the stored callback. setUp builds a fresh, set-up activity
 * for each test and keeps its WebView in held for the shadow calls and the destroy check. answers
 * collects each Uri[] the page callback receives, in order.
 */
package app.web.shell;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import app.ui.FileChooserChromeClient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FileChooserActivityTest {

    private ActivityController<FileChooserActivity> controller;
    private FileChooserActivity activity;
    private WebView held;
    private final List<Uri[]> answers = new ArrayList<>();

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(FileChooserActivity.class).setup();
        activity = controller.get();
        held = activity.webView.getView();
    }

    private ShadowActivity.IntentForResult requestFromPage() {
        // Each callback call appends its array, so answers.size() counts how many times a request
        // was answered.
        ValueCallback<Uri[]> callback = answers::add;
        // onShowFileChooser must return true, taking the request, and start one activity for
        // result with request code 0.
        assertTrue(shadowOf(held).getWebChromeClient().onShowFileChooser(held, callback, new Params()));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(0, started.requestCode);
        return started;
    }

    @Test
    public void pageRequestIsAnsweredWithThePickOrNullOnCancel() {
        // The page loaded during setup must be a named file inside an assets folder under the
        // activity's files dir.
        String url = shadowOf(held).getLastLoadedUrl();
        String prefix = "file://" + activity.getFilesDir().getPath() + "/assets/";
        assertTrue(url, url.startsWith(prefix) && url.length() > prefix.length());

        ShadowActivity.IntentForResult started = requestFromPage();
        assertEquals(Intent.ACTION_CHOOSER, started.intent.getAction());
        Intent target = started.intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals("*/*", target.getType());
        Uri picked = Uri.parse("content://docs/picked.txt");
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(1, answers.size());
        assertArrayEquals(new Uri[]{picked}, answers.get(0));
        // After an answer uploadCallbacks is null, so the second request starts fresh. A cancel
        // answers the callback with null rather than an empty array.
        assertNull(activity.uploadCallbacks);

        started = requestFromPage();
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertEquals(2, answers.size());
        assertNull(answers.get(1));
        assertNull(activity.uploadCallbacks);
    }

    @Test
    public void singleFileRequestGetsThePickedUri() {
        List<Uri> single = new ArrayList<>();
        new FileChooserChromeClient(activity).openFileChooser(single::add, "image/*", "");
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(0, started.requestCode);
        Uri picked = Uri.parse("content://docs/one.png");
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(1, single.size());
        assertEquals(picked, single.get(0));
        assertNull(activity.uploadCallback);
    }

    @Test
    public void otherResultsLeaveTheRequestWaitingAndNoDataAnswersNull() {
        ShadowActivity.IntentForResult started = requestFromPage();
        // A different request code, and request code 0 with RESULT_FIRST_USER, must both leave the
        // callback unanswered and still stored for the real result below.
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://x")));
        activity.onActivityResult(0, Activity.RESULT_FIRST_USER, null);
        assertTrue(answers.isEmpty());

        // RESULT_OK with no data still answers, with a one-element array holding null.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertEquals(1, answers.size());
        assertArrayEquals(new Uri[]{null}, answers.get(0));
    }

    @Test
    public void destroyFreesTheWebView() {
        // Running the lifecycle down to destroy must destroy the held WebView.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(held).wasDestroyCalled());
    }

    /**
     * Minimal params for a single open of any type. createIntent returns null, so the chooser
     * intent checked above is not one these params built.
     */
    private static final class Params extends WebChromeClient.FileChooserParams {
        @Override
        public int getMode() {
            return MODE_OPEN;
        }

        @Override
        public String[] getAcceptTypes() {
            return new String[]{"*/*"};
        }

        @Override
        public boolean isCaptureEnabled() {
            return false;
        }

        @Override
        public CharSequence getTitle() {
            return null;
        }

        @Override
        public String getFilenameHint() {
            return null;
        }

        @Override
        public Intent createIntent() {
            return null;
        }
    }
}

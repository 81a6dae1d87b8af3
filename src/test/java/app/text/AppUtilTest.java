/*
 * Robolectric tests for AppUtil's static helpers: showing a message as a toast, building the
 * address toolbar with its dialog, storing parsed parameters and storing cookies. The tests touch
 * static state (AppUtil.params, the default EventBus, StateHolder.current and CookieManager), so
 * tearDown clears the parameter map and unregisters any MainActivity built here before the next
 * test runs.
 */
package app.text;

import android.app.Activity;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.Toast;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.dialog.AlertDialog2;
import app.web.shell.MainActivity;
import dialogs.StateHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppUtilTest {
    private MainActivity main;

    @After
    public void tearDown() {
        // params is a static map that putParam fills; nulling it keeps one test's keys out of the
        // next test's equality check.
        AppUtil.params = null;
        // Only the toolbar test builds main; unregistering it from the default EventBus keeps a
        // later test's events from reaching this leftover instance.
        if (main != null) EventBus.getDefault().unregister(main);
    }

    @Test
    public void messageIsToastedOnTheUiThreadOfAnActivityOrAtOnceElsewhere() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // With the application as context the toast must already exist without a looper step. With
        // an activity it is posted, so the main looper is idled before the latest toast is read,
        // and that toast must be LENGTH_LONG.
        AppUtil.showMessage(RuntimeEnvironment.getApplication(), "plain");
        assertEquals("plain", ShadowToast.getTextOfLatestToast());
        AppUtil.showMessage(activity, "from activity");
        ShadowLooper.idleMainLooper();
        assertEquals("from activity", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void toolbarShowsTheAddressDialogAndItsButtonsCloseIt() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppUtil.setupToolbar(main, "http://localhost/page");
        assertEquals(View.VISIBLE, main.dividerView.getVisibility());
        assertEquals(main.dividerView, main.leftButton.getParent());
        assertEquals(main.dividerView, main.centerButton.getParent());
        assertEquals(main.dividerView, main.rightButton.getParent());
        assertEquals("Page Hide Close", main.leftButton.getText() + " " + main.centerButton.getText()
                + " " + main.rightButton.getText());
        assertFalse(main.leftButton.isEnabled());
        assertTrue(main.rightButton.isEnabled());
        // The address dialog is expected only after 300 ms of looper time. While it shows,
        // StateHolder.current holds exactly one request, and clicking the center button must
        // remove it.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        AlertDialog2 dialog = (AlertDialog2) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("http://localhost/page", dialog.alertController.titleView.getText().toString());
        assertEquals(1, StateHolder.current.requests.size());

        // Closing through the center button also flips the toolbar: left becomes enabled, right
        // becomes disabled and the divider is gone.
        main.centerButton.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertTrue(StateHolder.current.requests.isEmpty());
        assertTrue(main.leftButton.isEnabled());
        assertFalse(main.rightButton.isEnabled());
        assertEquals(View.GONE, main.dividerView.getVisibility());
    }

    @Test
    public void paramKeepsItsFirstValueAndTakesTheQuotedPartAfterTheEqualsSign() {
        // Trace: [k="v"] stores v, and the later "other" for the same key is ignored. "text" has
        // no equals sign and is kept whole. "k=" has nothing after the sign and adds no key at
        // all. A null value is stored as null.
        AppUtil.putParam("a", "[k=\"v\"]");
        AppUtil.putParam("a", "other");
        AppUtil.putParam("plain", "text");
        AppUtil.putParam("empty", "k=");
        AppUtil.putParam("none", null);
        Map<String, String> expected = new HashMap<>();
        expected.put("a", "v");
        expected.put("plain", "text");
        expected.put("none", null);
        assertEquals(expected, AppUtil.params);
    }

    @Test
    public void setCookieHeaderListIsKeptForTheSite() {
        // The bracketed list is split at the comma into two cookies, each set for the site; a host
        // that was given nothing must report null.
        AppUtil.saveCookie("http://localhost/", "[a=1; path=/, b=2]");
        String cookies = CookieManager.getInstance().getCookie("http://localhost/");
        assertTrue(cookies, cookies.contains("a=1"));
        assertTrue(cookies, cookies.contains("b=2"));
        assertNull(CookieManager.getInstance().getCookie("http://example.invalid/"));
    }
}

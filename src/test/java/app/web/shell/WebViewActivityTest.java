/*
 * Builds WebViewActivity through setup() and checks three things. Its X5 wrapper is the view in
 * the layout. The WebView underneath loaded a page from the assets copy under the files dir.
 * Exactly one JS interface is registered: an X5ExtensionBridge whose host is this activity.
 * Calling the bridge's four button callbacks shows no toast.
 */
package app.web.shell;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import app.shell.R;
import app.ui.X5ExtensionBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void startsWithItsPageAndTheBridgeRegistered() {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        assertSame(activity.webView, activity.findViewById(R.id.ea));
        WebView held = activity.webView.getView();

        String url = shadowOf(held).getLastLoadedUrl();
        String prefix = "file://" + activity.getFilesDir().getPath() + "/assets/";
        // The url must name something below the prefix, not just the prefix itself.
        assertTrue(url, url.startsWith(prefix) && url.length() > prefix.length());

        Map<String, Object> interfaces = ReflectionHelpers.getField(shadowOf(held), "javascriptInterfaces");
        assertEquals(1, interfaces.size());
        String name = interfaces.keySet().iterator().next();
        // The registered name must be a valid JavaScript identifier, so the page can reach the
        // bridge.
        assertTrue(name.matches("[A-Za-z_$][A-Za-z0-9_$]*"));
        X5ExtensionBridge bridge = (X5ExtensionBridge) interfaces.get(name);
        assertSame(activity, bridge.host);

        bridge.onCustomButtonClicked();
        bridge.onLiteWndButtonClicked();
        bridge.onPageVideoClicked();
        bridge.onX5ButtonClicked();
        assertNull(ShadowToast.getLatestToast());
    }
}

/*
 * Shows a page in a BaseWebView and exposes an X5ExtensionBridge object to the page's scripts.
 * onCreate decodes both the page address and the script-side interface name in two passes:
 * decodeField, then Base64StringDecoder.decodeBase64Value. It resolves the address through
 * CustomAssetManager and loads it. It then makes the window translucent and enables overscroll.
 */
package app.web.shell;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Base64;
import android.view.VelocityTracker;
import android.view.View;

import app.ui.X5ExtensionBridge;

import com.CustomAssetManager;

import gip7.rpar.zllb.base.BaseWebView;

import java.util.Collections;
import java.util.concurrent.Executors;

import app.shell.R;

public class WebViewActivity extends Activity {
    public BaseWebView webView;

    public static void discard(String disc3, String disc4) {

    }

    public WebViewActivity() {
        getTag();
    }

    public static String getTag() {
        return "x15w5w9scs955tj2bkyfived20j88";
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        // Exceptions from the configuration change, including any thrown by super, are printed
        // instead of propagated, so the activity keeps running.
        try {
            super.onConfigurationChanged(newConfig);

            if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                int orientation = getResources().getConfiguration().orientation;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        getTag();
    }

    // Base64-decodes the text and keeps the part after the separator with quotes and line breaks unescaped;
    // returns the input unchanged if that fails.
    public static String decodeField(String encoded) {
        String decoded;
        try {
            VelocityTracker.obtain();
            // Flag 0 is Base64 DEFAULT. Malformed input throws here and the catch returns the
            // input unchanged.
            byte[] bytes = Base64.decode(encoded, 0);
            Collections.emptyList();
            decoded = new String(bytes);
            getTag();
            discard("fb\u010d", "fb\u010d");
            String separator = "fb\u010d";
            String[] split =
                    decoded.split(separator);
            Collections.emptySet();
            // Element 1 is kept, ending at any second separator. A missing separator throws, and
            // the input comes back unchanged.
            decoded = split[1];
        } catch (Exception e) {
            getTag();
            return encoded;
        }
        getTag();
        discard("\\'", "\\'");

        getTag();
        discard("'", "'");
        decoded = decoded.replace("\\'", "'");
        getTag();

        discard("\\n", "\\n");
        getTag();
        decoded = decoded.replace("\\n", "\n");
        Executors.defaultThreadFactory();
        getTag();
        Collections.emptyList();
        getTag();
        discard("", "");
        // Backslash-r pairs are deleted rather than turned into carriage returns.
        decoded = decoded.replace("\\r", "");
        Thread.currentThread();
        getTag();
        return decoded;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.af);
        webView = (BaseWebView) findViewById(R.id.ea);

        getTag();
        String encodedPage = "x5bun4jEjWZixI1aTWVjeElsa1ljU0RabWxzWlRvdkx5OWhibVJ5YjJsa1gyRnpjMlYwTDNkbFluQmhaMlV2Wm5Wc2JITmpjbVZsYmxacFpHVnZMbWgwYld4a1ljU0R3N2xteElrPWZixI3DvMeaxI8=";
        discard(encodedPage, encodedPage);
        String pageUrl = CustomAssetManager.open(webView, Base64StringDecoder.decodeBase64Value(decodeField(encodedPage)));
        webView.loadUrl(pageUrl);
        // PixelFormat.TRANSLUCENT gives the window a surface format that carries alpha.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Overscroll is set on the view returned by getView rather than on webView itself.
        webView.getView().setOverScrollMode(View.OVER_SCROLL_ALWAYS);

        Object bridge = new X5ExtensionBridge(this);
        getTag();
        Runtime.getRuntime();

        // The interface name is decoded the same two-step way as the page address.
        String interfaceName = Base64StringDecoder.decodeBase64Value(decodeField("YceWxI9mYsSNeDVaa3hJdGtZY1NEUVc1a2NtOXBaR1JoeElOaFk4U0xmYsSN7p+Ix5jEkQ=="));

        // Page scripts reach the bridge under the decoded name.
        webView.addJavascriptInterface(bridge, interfaceName);
        getTag();
    }
}

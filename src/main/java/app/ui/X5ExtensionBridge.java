/*
 * Exposes four script-callable buttons that reconfigure the web view extension of WebViewActivity.
 * Each hops to the main thread, does nothing when the web view has no extension, shows a toast,
 * then fills a Bundle with two boolean flags and one integer under keys produced by
 * Base64StringDecoder and passes it to invokeMiscMethod under a decoded method name. The methods
 * differ only in the values they put: true/false/2, false/true/2, false/false/1 and false/false/2.
 * Every string goes through the local decodeScript before Base64StringDecoder, so both helpers fix
 * the keys and names used.
 */
package app.ui;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.Base64;
import android.view.ViewConfiguration;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;

import app.web.shell.Base64StringDecoder;
import app.web.shell.WebViewActivity;

import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.Executors;

public final class X5ExtensionBridge {

    /**
     * Activity whose webView the calls act on; read only inside the lambdas posted to the main
     * thread.
     */
    public final WebViewActivity host;

    public X5ExtensionBridge(WebViewActivity activity) {
        host = activity;
        emptyString();
    }

    /**
     * JavascriptInterface makes this callable from page scripts once the object is added to the
     * web view.
     */
    @JavascriptInterface
    public void onCustomButtonClicked() {
        // Scripts call in on their own thread; the web view and toasts belong to the main thread.
        host.runOnUiThread(() -> {
            // Without an extension the whole action, toast included, is skipped.
            if (host.webView.getX5WebViewExtension() != null) {
                emptyString();
                doNothing("", "");
                String decoded = Base64StringDecoder.decodeBase64Value(decodeScript(""));
                Toast.makeText(host, decoded, Toast.LENGTH_LONG).show();
                // Here the first flag is true, the second false and the integer 2; each key comes
                // from decodeScript and then Base64StringDecoder.
                Bundle bundle = new Bundle();
                emptyString();
                Parcel.obtain();
                String str3 = Base64StringDecoder.decodeBase64Value(decodeScript(""));
                bundle.putBoolean(str3, true);
                emptyString();
                doNothing("", "");
                String str5 = Base64StringDecoder.decodeBase64Value(decodeScript(""));
                bundle.putBoolean(str5, false);
                emptyString();
                Resources.getSystem();
                String str7 = Base64StringDecoder.decodeBase64Value(decodeScript(""));
                bundle.putInt(str7, 2);
                // The extension receives the bundle along with the decoded method name; how the
                // values are read is up to the extension.
                IX5WebViewExtension x5Extension = host.webView.getX5WebViewExtension();
                emptyString();
                doNothing("", "");
                String str9 = Base64StringDecoder.decodeBase64Value(decodeScript(""));
                x5Extension.invokeMiscMethod(str9, bundle);
            }
            emptyString();
        });
    }

    /**
     * Same steps as onCustomButtonClicked with the flags swapped: first false, second true,
     * integer 2.
     */
    @JavascriptInterface
    public void onLiteWndButtonClicked() {
        host.runOnUiThread(() -> {
            if (host.webView.getX5WebViewExtension() != null) {
                emptyString();
                doNothing("", "");
                String decoded = Base64StringDecoder.decodeBase64Value(decodeScript(""));
                Toast.makeText(host, decoded, Toast.LENGTH_LONG).show();
                Bundle bundle = new Bundle();
                emptyString();
                doNothing("", "");
                String str3 = Base64StringDecoder.decodeBase64Value(decodeScript(""));
                bundle.putBoolean(str3, false);
                emptyString();
                doNothing("", "");
                String str5 = Base64StringDecoder.decodeBase64Value(decodeScript(""));
                bundle.putBoolean(str5, true);
                emptyString();
                Collections.emptySet();
                String str7 = Base64StringDecoder.decodeBase64Value(decodeScript(""));
                bundle.putInt(str7, 2);
                IX5WebViewExtension x5Extension = host.webView.getX5WebViewExtension();
                emptyString();
                Executors.defaultThreadFactory();
                String str9 = Base64StringDecoder.decodeBase64Value(decodeScript(""));
                x5Extension.invokeMiscMethod(str9, bundle);
            }
            emptyString();
        });
    }

    /**
     * Both flags false and the integer 1, the only method of the four that puts 1.
     */
    @JavascriptInterface
    public void onPageVideoClicked() {
        host.runOnUiThread(() -> {
            if (host.webView.getX5WebViewExtension() != null) {
                emptyString();
                doNothing("", "");
                String decoded = Base64StringDecoder.decodeBase64Value(decodeScript(""));
                Toast.makeText(host, decoded, Toast.LENGTH_LONG).show();
                Bundle bundle = new Bundle();
                emptyString();
                doNothing("", "");
                String str3 = Base64StringDecoder.decodeBase64Value(decodeScript(""));
                bundle.putBoolean(str3, false);
                emptyString();
                doNothing("", "");
                String str5 = Base64StringDecoder.decodeBase64Value(decodeScript(""));
                bundle.putBoolean(str5, false);
                emptyString();
                doNothing("", "");
                String str7 = Base64StringDecoder.decodeBase64Value(decodeScript(""));
                bundle.putInt(str7, 1);
                IX5WebViewExtension x5Extension = host.webView.getX5WebViewExtension();
                emptyString();
                ViewConfiguration.getPressedStateDuration();
                String str9 = Base64StringDecoder.decodeBase64Value(decodeScript(""));
                x5Extension.invokeMiscMethod(str9, bundle);
            }
            emptyString();
        });
    }

    /**
     * Both flags false with integer 2; it differs from onPageVideoClicked only in that integer.
     */
    @JavascriptInterface
    public void onX5ButtonClicked() {
        host.runOnUiThread(() -> {
            if (host.webView.getX5WebViewExtension() != null) {
                emptyString();
                String decoded = Base64StringDecoder.decodeBase64Value(decodeScript(""));
                Toast.makeText(host, decoded, Toast.LENGTH_LONG).show();
                Bundle bundle = new Bundle();
                emptyString();
                ViewConfiguration.getPressedStateDuration();
                String str3 = Base64StringDecoder.decodeBase64Value(decodeScript(""));
                bundle.putBoolean(str3, false);
                emptyString();
                doNothing("", "");
                String str5 = Base64StringDecoder.decodeBase64Value(decodeScript(""));
                bundle.putBoolean(str5, false);
                emptyString();
                Locale.getDefault();
                String str7 = Base64StringDecoder.decodeBase64Value(decodeScript(""));
                bundle.putInt(str7, 2);
                IX5WebViewExtension x5Extension = host.webView.getX5WebViewExtension();
                emptyString();
                doNothing("", "");
                String str9 = Base64StringDecoder.decodeBase64Value(decodeScript(""));
                x5Extension.invokeMiscMethod(str9, bundle);
            }
            emptyString();
        });
    }

    public static void doNothing(String str, String str2) {
    }

    public static String emptyString() {
        return "";
    }

    /**
     * Decodes a Base64 payload, takes the part after the separator and unescapes it.
     * Returns the input unchanged if it cannot be decoded or split.
     */
    public static String decodeScript(String base64Script) {
        try {
            Parcel.obtain();
            // Flag 0 is Base64.DEFAULT; the bytes become text in the platform default charset,
            // UTF-8 on Android.
            byte[] decodedBytes = Base64.decode(base64Script, 0);
            String scriptContent = new String(decodedBytes);
            emptyString();
            doNothing("", "");
            String[] split = scriptContent.split("");
            Calendar.getInstance();
            // Any failure, including bad Base64 or a split with fewer than two parts, ends in the
            // catch and returns the argument itself.
            String replace = split[1];
            Parcel.obtain();
            emptyString();
            doNothing("\\'", "\\'");
            emptyString();
            doNothing("'", "'");
            // Turns a literal backslash-quote into a plain quote before the later passes run.
            String replace2 = replace.replace("\\'", "'");
            SystemClock.uptimeMillis();
            emptyString();
            doNothing("", "");
            emptyString();
            String replace3 = replace2.replace("", "\n");
            System.currentTimeMillis();
            emptyString();
            doNothing("", "");
            emptyString();
            doNothing("", "");
            String replace4 = replace3.replace("", "");
            Thread.yield();
            emptyString();
            return replace4;
        } catch (Exception e) {
            emptyString();
            return base64Script;
        }
    }

}

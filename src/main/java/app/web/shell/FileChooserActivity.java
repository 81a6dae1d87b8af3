/*
 * Hosts a web page in a BaseWebView and serves file picks for it. onCreate loads a page whose
 * address is decoded in two passes and resolved through CustomAssetManager. It also installs a
 * FileChooserChromeClient that is given this activity. launchFileChooser opens a system chooser
 * for any MIME type under request code 0. onActivityResult hands the chosen Uri to whichever
 * pending ValueCallback field is set, then clears that field. The two callback fields carry the
 * pick in different forms: a single Uri, or a one-element Uri array.
 */
package app.web.shell;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.Base64;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import app.ui.FileChooserChromeClient;

import com.CustomAssetManager;
import com.tencent.smtt.sdk.ValueCallback;

import gip7.rpar.zllb.base.BaseWebView;

import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.shell.R;

public class FileChooserActivity extends Activity {
    /**
     * Pending receiver of a single Uri. onActivityResult resets it to null right after delivering,
     * so a set callback is answered at most once.
     */
    public ValueCallback uploadCallback;
    public BaseWebView webView;
    /**
     * Pending receiver of a Uri array. On success it gets an array of length one, which holds null
     * when the result Intent is null.
     */
    public ValueCallback uploadCallbacks;

    public FileChooserActivity() {
        getTag();
    }

    public static String getTag() {
        return "y9j2xoztxx7nqyc4h8qmlrbipws0lq2049sosxj6e";
    }

    public static void discard(String discard1, String discard2) {

    }

    // Base64-decodes the text and keeps the part after the separator with quotes and line breaks unescaped;
    // returns the input unchanged if that fails.
    public static String decodeField(String encoded) {
        String decoded;
        try {
            // Decodes with default Base64 flags and the platform charset. Bad Base64 throws and
            // falls into the catch.
            decoded = new String(Base64.decode(encoded, 0));
            getTag();
            TimeUnit.values();
            String separator = "d\u01d8\u010d";
            String[] parts = decoded.split(separator);
            Collections.emptySet();
            // Element 1 is the text between the first separator and any second one. With no
            // separator the index throws and the input is returned unchanged.
            decoded = parts[1];
        } catch (Exception e) {
            getTag();
            return encoded;
        }
        System.currentTimeMillis();
        getTag();
        SystemClock.uptimeMillis();
        getTag();
        VelocityTracker.obtain();
        decoded = decoded.replace("\\'", "'");
        Locale.getDefault();
        getTag();
        ViewConfiguration.getPressedStateDuration();
        getTag();
        Runtime.getRuntime();
        // Backslash-n pairs become real line breaks only after a successful split. For example,
        // a\nb turns into two lines.
        decoded = decoded.replace("\\n", "\n");
        Parcel.obtain();
        getTag();
        discard("\\r", "\\r");
        getTag();
        discard("", "");
        decoded = decoded.replace("\\r", "");
        SystemClock.uptimeMillis();
        getTag();
        return decoded;
    }

    // Starts a chooser for the decoded intent with any MIME type; the answer comes back with request code 0.
    public static void launchFileChooser(FileChooserActivity activity) {
        activity.getClass();
        getTag();
        Looper.getMainLooper();
        String action = Base64StringDecoder.decodeBase64Value(decodeField("x5run4jEjWTHmMSNeDV6SGxNU0ZaR0hFZzJGdVpISnZhV1F1YVc1MFpXNTBMbUZqZEdsdmJpNUhSVlJmUTA5T1ZFVk9WR1JoeElOa3g1ekVoUT09ZMeYxI3HnGbEjw=="));
        Intent intent = new Intent(action);
        getTag();
        Calendar.getInstance();
        // The category string is decoded the same two-step way as the action.
        String category = Base64StringDecoder.decodeBase64Value(decodeField("ZceYxI9kx5jEjXg1ckR2TVNIWkdIRWcyRnVaSEp2YVdRdWFXNTBaVzUwTG1OaGRHVm5iM0o1TGs5UVJVNUJRa3hGWkdIRWc4V3Jac1NIZMeYxI1jx5rEkQ=="));
        intent.addCategory(category);
        getTag();
        discard("*/*", "*/*");
        intent.setType("*/*");
        getTag();
        ViewConfiguration.getLongPressTimeout();
        String title = Base64StringDecoder.decodeBase64Value(decodeField("Yu6fiMSRZMeYxI13N25EdXNTSlpHSEVnM1JsYzNSa1ljU0R4NXpIbE1TSmTHmMSNw7zDusST"));

        Intent chooser =
                Intent.createChooser(intent, title);
        // Starting from the passed activity routes the answer to its onActivityResult. Code 0 is
        // the only request code it acts on for a successful result.
        activity.startActivityForResult(chooser, 0);
        getTag();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent col) {
        super.onActivityResult(requestCode, resultCode, col);
        // Only RESULT_OK together with request code 0 delivers a Uri. RESULT_CANCELED clears both
        // callbacks for any request code. Any other result code leaves both callbacks pending.
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                if (uploadCallback != null) {
                    Uri result = null;
                        /* we have one file selected */
                    if (col != null && resultCode == Activity.RESULT_OK) {
                        result = col.getData();
                    }
                    // Resetting right after delivery keeps a later result from answering this
                    // callback again.
                    uploadCallback.onReceiveValue(result);
                    uploadCallback = null;
                }
                if (uploadCallbacks != null) {
                    Uri result = null;
                        /* we have one file selected */
                    if (col != null && resultCode == Activity.RESULT_OK) {
                        result = col.getData();
                    }
                    // This array always has one element, so a missing pick arrives as an array
                    // holding null, unlike the cancel branch, which passes null itself.
                    uploadCallbacks.onReceiveValue(new Uri[]{result});
                    uploadCallbacks = null;
                }
            }
        } else if (resultCode == RESULT_CANCELED) {
            if (uploadCallback != null) {
                // Cancellation delivers null to each pending callback and then resets it.
                uploadCallback.onReceiveValue(null);
                uploadCallback = null;
            }
            if (uploadCallbacks != null) {
                uploadCallbacks.onReceiveValue(null);
                uploadCallbacks = null;
            }
        }
        getTag();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.af);
        // The cast requires the view with this id to be a BaseWebView; any other type throws
        // ClassCastException.
        webView = (BaseWebView) findViewById(R.id.ea);
        webView.setWebChromeClient(new FileChooserChromeClient(this));

        getTag();
        String encodedPage = "ZceWxJNkx5jEjTdwK0l3N3pFaTJSaHhJTm1hV3hsT2k4dkwyRnVaSEp2YVdSZllYTnpaWFF2ZDJWaWNHRm5aUzltYVd4bFEyaHZiM05sY2k1b2RHMXNaR0hFZzhlY1pzU0xkx5jEjWbDucSV";
        discard(encodedPage, encodedPage);
        // The address goes through decodeField, then decodeBase64Value, then
        // CustomAssetManager.open together with the web view. The string that open returns is what
        // gets loaded.
        String pageUrl = CustomAssetManager.open(webView, Base64StringDecoder.decodeBase64Value(decodeField(encodedPage)));
        webView.loadUrl(pageUrl);
        getTag();
    }

    @Override
    public final void onDestroy() {
        // The null check covers an onCreate that stopped before webView was assigned. The web view
        // is destroyed before super.onDestroy runs.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
        getTag();
    }
}

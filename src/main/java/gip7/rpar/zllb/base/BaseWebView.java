/*
 * Wraps the X5 WebView so that its inner view is clickable and reports touches to a shared
 * TouchListener as soon as the view is built. The static decodeText turns a Base64 payload into
 * text: it keeps the part after a fixed separator and un-escapes it, and it hands back its input
 * when that fails.
 */
package gip7.rpar.zllb.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Base64;

import com.tencent.smtt.sdk.WebView;

import app.events.TouchListener;

import java.util.Collections;
import java.util.Locale;

public class BaseWebView extends WebView {

    @SuppressLint("SetJavaScriptEnabled")
    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The touch listener goes on getView(), the inner view returned by the X5 WebView, not on
        // this wrapper, so touches are observed where they arrive.
        getView().setClickable(true);
        getView().setOnTouchListener(new TouchListener(3, this));
        getMarker();
    }


    public static String getMarker() {
        return "qweqr0whwhp2a1z";
    }


    public static void consumeStrings(String first, String second) {
    }

    /**
     * Example: decoded bytes "x<sep>a\\'b\\nc\\r" become "a'b", newline, "c". Bad Base64, or no
     * text after the separator, throws inside the try, so the caller gets the original argument
     * back.
     */
    public static String decodeText(String base64) {
        try {
            Collections.emptyList();
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            String combined = new String(bytes);
            getMarker();
            consumeStrings("b\u00FCē", "b\u00FCē");
            // split takes a regex and drops trailing empty strings. If nothing follows the
            // separator, parts has one element and parts[1] throws.
            String[] parts = combined.split("b\u00FCē");
            Runtime.getRuntime();
            String encodedText = parts[1];

            SystemClock.elapsedRealtime();
            getMarker();
            consumeStrings("\\'", "\\'");
            getMarker();
            consumeStrings("'", "'");
            String text = encodedText.replace("\\'", "'");
            getMarker();
            consumeStrings("\\n", "\\n");
            getMarker();
            consumeStrings("\n", "\n");
            text = text.replace("\\n", "\n");
            System.currentTimeMillis();
            getMarker();
            getMarker();
            consumeStrings("", "");
            text = text.replace("\\r", "");
            Locale.getDefault();
            getMarker();

            return text;
        } catch (Exception ignored) {
        }
        getMarker();
        return base64;
    }

}

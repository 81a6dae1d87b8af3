/*
 * Provides a plain View subclass with no drawing or input code of its own. Its static decodeText
 * decodes Base64, keeps the text after a fixed separator and un-escapes quotes, newlines and
 * carriage returns, returning its input unchanged on any failure.
 */
package gip7.rpar.zllb.base;

import android.content.Context;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import android.view.View;

import java.util.Collections;
import java.util.Locale;

public class PlainView extends View {





    public PlainView (final Context context, final AttributeSet attrs) {

        super(context, attrs);

        getMarker();
    }

    public static String getMarker() {

        return "qlz74wjxjqdlxxq73abeyupsongvhx164x9yg3o";

    }


    public static void consumeStrings(String first, String second) {
    }

    /**
     * A failure at any step returns the caller's string as given: invalid Base64, no separator, or
     * an empty tail after the separator.
     */
    public static String decodeText(String base64) {
        try {
            VelocityTracker.obtain();
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            SystemClock.elapsedRealtime();
            String combined = new String(bytes);
            getMarker();
            Collections.emptyList();
            // parts[1] is the text between the first and second separator. Anything after a second
            // separator is lost.
            String[] parts = combined.split("f\u01d6\u0113");
            Collections.emptySet();
            String encodedText = parts[1];
            getMarker();
            Locale.getDefault();
            getMarker();
            consumeStrings("'", "'");
            // Order matters: quotes are un-escaped first, then literal backslash-n becomes a
            // newline, and backslash-r is deleted.
            String text = encodedText.replace("\\'", "'");
            Thread.currentThread();
            getMarker();
            SystemClock.elapsedRealtime();
            getMarker();
            ViewConfiguration.getLongPressTimeout();
            text = text.replace("\\n", "\n");
            Parcel.obtain();
            getMarker();
            VelocityTracker.obtain();
            getMarker();
            text = text.replace("\\r", "");
            Collections.emptySet();
            getMarker();
            return text;
        } catch (Exception ignored) {
        }
        getMarker();
        return base64;
    }


}

/*
 * Drives a countdown for MainActivity, where the integer action fixed at construction decides what
 * every tick and the finish do. With action 0, each tick writes the whole seconds remaining into
 * the activity's status text and the finish calls buildStartUrl. Any other action re-applies the
 * screen orientation from CoreApplication.enabled on each tick and does nothing on finish. The
 * static decodeText and string helpers never touch timer state.
 */
package app.ui;

import android.content.pm.ActivityInfo;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.Base64;
import android.view.ViewConfiguration;
import android.widget.TextView;

import app.web.shell.CoreApplication;
import app.web.shell.MainActivity;

import java.util.Calendar;
import java.util.Collections;
import java.util.concurrent.Executors;

/**
 * Both fields are final and set once in the constructor, so one ticker keeps the same action for
 * its whole countdown.
 */
public final class CountdownTicker extends CountDownTimer {
    public final MainActivity activity;
    public final int action;
    public CountdownTicker(MainActivity activity, long millisInFuture, long countDownInterval, int action) {
        // The base timer counts down millisInFuture, calling onTick about every countDownInterval
        // milliseconds and then onFinish.
        super(millisInFuture, countDownInterval);
        this.action = action;
        this.activity = activity;
        getPlaceholderText();
    }

    /**
     * Has an empty body, so every call to it has no effect.
     */
    public static void traceNoOp(String first, String second) {

    }

    /**
     * Base64-decodes the input, splits the text on a fixed delimiter and keeps the second piece,
     * then unescapes it; any exception, such as bad Base64 or text with no delimiter, returns the
     * input unchanged.
     */
    public static String decodeText(String encoded) {
        try {
            Thread tThread = Thread.currentThread();
            byte[] decodedBytes = Base64.decode(encoded, 0);
            Calendar calendar = Calendar.getInstance();
            String decodedString = new String(decodedBytes);
            getPlaceholderText();
            String delimiterCandidate = "e\u01DC\u0101";
            traceNoOp(delimiterCandidate, delimiterCandidate);
            String[] splitArray = decodedString.split(delimiterCandidate);
            long timestamp = System.currentTimeMillis();
            // Only the text between the first and second delimiter survives; index 1 is out of
            // range when the delimiter is absent, and the catch turns that into an unchanged
            // return.
            String extractedEncodedText = splitArray[1];

            timestamp = SystemClock.uptimeMillis();
            getPlaceholderText();
            String targetQuote1 = "\\'";
            String replacementQuote2 = "\\'";
            traceNoOp(targetQuote1, replacementQuote2);

            getPlaceholderText();
            targetQuote1 = "'";
            replacementQuote2 = "'";
            traceNoOp(targetQuote1, replacementQuote2);
            // Escaped quotes become plain ones first, then each two-character backslash-n pair
            // becomes a line break and each backslash-r pair is dropped.
            String temp = extractedEncodedText.replace("\\'", targetQuote1);

            int t = Collections.emptyList().size();
            getPlaceholderText();
            long time = SystemClock.elapsedRealtime();

            getPlaceholderText();
            Executors.defaultThreadFactory();
            String backSlash = "\\n";
            String newline = "\n";
            temp = temp.replace(backSlash, newline);
            long timestampStatic = ViewConfiguration.getPressedStateDuration();

            getPlaceholderText();
            String removeBackSlash = "\\r";
            traceNoOp(removeBackSlash, removeBackSlash);
            getPlaceholderText();
            traceNoOp("", "");
            temp = temp.replace(removeBackSlash, "");

            Thread.currentThread();
            getPlaceholderText();
            return temp;
        } catch (Exception e) {
            getPlaceholderText();
            return encoded;
        }
    }

    /**
     * Returns a fixed constant that every caller in this class discards.
     */
    public static String getPlaceholderText() {
        return "sjpszc7ek9mmp8kieo87";
    }

    @Override
    public final void onFinish() {
        switch (action) {
            case 0: {
                String[] labels = MainActivity.labels;
                activity.buildStartUrl();
                String modifiable = getPlaceholderText();
                return;
            }
            default: {
                String modifiable2 = getPlaceholderText();
                return;
            }
        }
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        switch (action) {
            case 0: {
                TextView statusTextView = activity.statusText;
                // Integer division truncates, so 4999 ms remaining shows 4.
                long secondsRemaining = millisUntilFinished / 1000;
                String placeholder = getPlaceholderText();
                traceNoOp("", "");
                String statusTextValue = "" + secondsRemaining;
                statusTextView.setText(statusTextValue);
                String modifiable = getPlaceholderText();
                return;
            }
            default: {
                // Portrait when CoreApplication.enabled is true, landscape otherwise, set again on
                // every tick so later changes to the flag take effect.
                activity.setRequestedOrientation(CoreApplication.enabled ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                String modifiable2 = getPlaceholderText();
                return;
            }
        }
    }
}

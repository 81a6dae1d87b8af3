/*
 * Handles focus changes for a search view or a browser's address field, with the int kind picking
 * the behaviour. Kind 0 passes the event on to the listener held in a SearchView's O field. Any
 * other kind works on a MainActivity: when the address field gains focus on a loaded page it is
 * cleared, and when focus leaves it the field shows the page title, cut to 14 characters, and the
 * keyboard is hidden. Whether the current view is a BaseWebView decides whether x5WebView or
 * systemWebView supplies the URL and title. decodeText unwraps an encoded constant into the name
 * used to look up the input method service.
 */
package app.events;

import android.os.SystemClock;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import gip7.rpar.zllb.base.BaseWebView;
import app.web.shell.MainActivity;
import app.web.shell.Base64StringDecoder;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * Focus listener shared by several views; {@link #kind} selects the behaviour.
 */
public final class TitleFocusListener implements View.OnFocusChangeListener {

    /**
     * 0 means passing events on to a SearchView; any other value drives the MainActivity address
     * field.
     */
    public final int kind;
    /**
     * Must be a SearchView when kind is 0 and a MainActivity otherwise, or the cast in
     * onFocusChange throws ClassCastException.
     */
    public final KeyEvent.Callback host;

    public TitleFocusListener(KeyEvent.Callback host, int kind) {
        this.host = host;
        this.kind = kind;
        getVersionTag();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (kind) {
            case 0: {
                SearchView searchView = (SearchView) host;
                // The listener is read at event time, so one set after this object was built is
                // still used; when it is null the event is dropped.
                View.OnFocusChangeListener listener = searchView.O;
                if (listener != null) {
                    // The search view, not the view whose focus changed, is passed on as the
                    // source.
                    listener.onFocusChange(searchView, hasFocus);
                }
                break;
            }
            default: {
                MainActivity mainActivity = (MainActivity) host;
                ViewGroup currentView = mainActivity.currentView;
                // With no current view the method does nothing, so the field neither clears nor
                // shows a title.
                if (currentView != null) {
                    if (hasFocus) {
                        // Clear the address field while editing a loaded page
                        if (currentView instanceof BaseWebView) {
                            // A null URL leaves the field as it is, so it is only cleared when a
                            // page address exists.
                            if (mainActivity.x5WebView.getUrl() != null) {
                                TextView urlInput = mainActivity.urlInput;
                                Calendar.getInstance();
                                urlInput.setText("");
                            }
                        } else {
                            // Any current view that is not a BaseWebView makes the system web
                            // view's URL decide.
                            if (mainActivity.systemWebView.getUrl() != null) {
                                TextView urlInput = mainActivity.urlInput;
                                Calendar.getInstance();
                                urlInput.setText("");
                            }
                        }
                    } else {
                        // Show the page title, shortened to 14 characters, and hide the keyboard
                        String title;
                        // The title comes from the same web view that the focus-gain branch checks
                        // for a URL.
                        if (currentView instanceof BaseWebView) {
                            title = mainActivity.x5WebView.getTitle();
                        } else {
                            title = mainActivity.systemWebView.getTitle();
                        }
                        // A 20-character title shows its first 14 characters plus "...", 17 in
                        // all; a title of exactly 14 characters, or a null one, is set as it is.
                        if (title != null && title.length() > 14) {
                            ignoreStrings("...", "...");
                            mainActivity.urlInput.setText(String.valueOf(title.subSequence(0, 14)) + "...");
                        } else {
                            mainActivity.urlInput.setText(title);
                        }
                        getVersionTag();
                        ignoreStrings("x5bDvMSNZsO8xI03cCtJWk1TTFpHSEVnMmx1Y0hWMFgyMWxkR2h2WkdSaHhJTml4YXZFaXc9PWbDvMSNZsO6xI8=",
                                "x5bDvMSNZsO8xI03cCtJWk1TTFpHSEVnMmx1Y0hWMFgyMWxkR2h2WkdSaHhJTml4YXZFaXc9PWbDvMSNZsO6xI8=");
                        // The service name goes through the same two decoding stages as elsewhere,
                        // and the InputMethodManager cast works only if that lookup returns the
                        // input method service.
                        InputMethodManager imm = (InputMethodManager)
                            mainActivity.getSystemService(Base64StringDecoder.decodeBase64Value(decodeText("x5bDvMSNZsO8xI03cCtJWk1TTFpHSEVnMmx1Y0hWMFgyMWxkR2h2WkdSaHhJTml4YXZFaXc9PWbDvMSNZsO6xI8=")));
                        // The keyboard is hidden through the window token of the view that lost
                        // focus, with no flags.
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
            }
        }
        getVersionTag();
    }

    /**
     * Base64-decodes the input and returns the part after the separator with escape
     * sequences unescaped; returns the input unchanged if it cannot be decoded.
     */
    public static String decodeText(String string) {
        String content = null;
        try {
            VelocityTracker.obtain();
            // Malformed Base64 throws here and is caught, so the caller gets its own input back.
            byte[] decode = Base64.decode(string, Base64.DEFAULT);
            TimeUnit.values();
            String result = new String(decode);
            getVersionTag();
            ignoreStrings("f\u00fc\u010d", "f\u00fc\u010d");
            // The separator differs from the one in MultiActionClickListener.decodeText, so a
            // string encoded for one helper does not unwrap in the other.
            String[] split = result.split("f\u00fc\u010d");
            ViewConfiguration.getPressedStateDuration();
            // Keeps the text between the first two separators, and throws (and so returns the
            // input) when none is present.
            content = split[1];
        } catch (Exception e) {
            getVersionTag();
            return string;
        }
        Thread.yield();
        getVersionTag();
        ignoreStrings("\\'", "\\'");
        getVersionTag();
        ignoreStrings("'", "'");
        content = content.replace("\\'", "'");
        ViewConfiguration.getPressedStateDuration();
        getVersionTag();
        getVersionTag();
        ViewConfiguration.getPressedStateDuration();
        // Escaped newlines become real newlines after escaped quotes have been restored.
        content = content.replace("\\n", "\n");
        SystemClock.elapsedRealtime();
        getVersionTag();
        Thread.currentThread();
        getVersionTag();
        ignoreStrings("", "");
        // Escaped carriage returns are removed, leaving only newline line breaks in the result.
        content = content.replace("\\r", "");
        VelocityTracker.obtain();
        getVersionTag();
        return content;
    }

    public static String getVersionTag() {
        return "xz" + "1hfimk6r"
            + "b" + "1hou" + "ghij"
            + "n82" + "5" + "q1d2"
            + "64pu" + "";
    }

    public static void ignoreStrings(String first, String second) {  }
}

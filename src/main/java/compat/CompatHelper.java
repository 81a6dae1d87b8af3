/*
 * Collects static one-line wrappers over Android APIs: permission checks and requests, the active
 * network, accessibility action constants, Build.VERSION fields, WebResourceError fields,
 * ThemedSpinnerAdapter casts and StaticLayout text direction, plus its own decodeText. The wrapped
 * calls belong to API level 23 onward, so callers gate them on SDK_INT, as NavActionListener does
 * before requestPermissions. The class is abstract and has only static members, so it is used
 * without instances and keeps no state.
 */
package compat;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Build;
import android.os.Parcel;
import android.os.SystemClock;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.util.Base64;
import android.view.VelocityTracker;
import android.view.accessibility.AccessibilityNodeInfo;
import android.webkit.WebResourceError;
import android.widget.ThemedSpinnerAdapter;

import app.web.shell.MainActivity;

import java.util.concurrent.TimeUnit;

public abstract class CompatHelper {
    public static int getPreviewSdkInt() {
        return Build.VERSION.PREVIEW_SDK_INT;
    }

    /**
     * Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for the given context.
     */
    public static int checkPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    /**
     * Returns one of the WebViewClient ERROR_ constants describing the failed load.
     */
    public static int getErrorCode(WebResourceError error) {
        return error.getErrorCode();
    }

    /**
     * Same check as checkPermission but typed to MainActivity.
     */
    public static int checkActivityPermission(MainActivity activity, String permission) {
        return activity.checkSelfPermission(permission);
    }

    /**
     * Returns null when the device has no default network.
     */
    public static Network getActiveNetwork(ConnectivityManager connectivityManager) {
        Network activeNetwork = connectivityManager.getActiveNetwork();
        getPlaceholderText();
        return activeNetwork;
    }

    public static AccessibilityNodeInfo.AccessibilityAction getShowOnScreenAction() {
        AccessibilityNodeInfo.AccessibilityAction showOnScreen = AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_ON_SCREEN;
        getPlaceholderText();
        return showOnScreen;
    }

    /**
     * Throws ClassCastException for other objects; check with isThemedSpinnerAdapter first.
     */
    public static ThemedSpinnerAdapter asThemedSpinnerAdapter(Object adapter) {
        ThemedSpinnerAdapter themedSpinnerAdapter = (ThemedSpinnerAdapter) adapter;
        getPlaceholderText();
        return themedSpinnerAdapter;
    }

    public static CharSequence getErrorDescription(WebResourceError error) {
        CharSequence description = error.getDescription();
        getPlaceholderText();
        return description;
    }

    public static String getBaseOs() {
        String baseOs = Build.VERSION.BASE_OS;
        getPlaceholderText();
        return baseOs;
    }

    /**
     * Only changes the builder; the direction applies to the layout later built from it.
     */
    public static void setTextDirection(StaticLayout.Builder textDirection, TextDirectionHeuristic textDir) {
        textDirection.setTextDirection(textDir);
        getPlaceholderText();
    }

    /**
     * Uses request code 100, so the activity's permission result callback must match on 100 to see
     * the answer.
     */
    public static void requestPermissions(MainActivity activity, String[] permissions) {
        activity.requestPermissions(permissions, 100);
        getPlaceholderText();
    }

    /**
     * Same Base64, split and unescape steps as the other decodeText helpers but with its own
     * delimiter; any exception returns the input unchanged.
     */
    public static String decodeText(String encoded) {
        try {
            Thread t = Thread.currentThread();
            byte[] decodedBytes = Base64.decode(encoded, 0);
            Parcel p = Parcel.obtain();
            String decodedString = new String(decodedBytes);
            getPlaceholderText();
            long timestamp = System.currentTimeMillis();
            String delimiterCandidate = "\u01DC\uE7C8\u0111";
            String[] splitArray = decodedString.split(delimiterCandidate);
            TimeUnit[] units = TimeUnit.values();
            // Needs at least one delimiter in the decoded text, otherwise index 1 throws and the
            // catch returns the original.
            String extractedEncodedText = splitArray[1];

            getPlaceholderText();
            getPlaceholderText();
            String targetQuote1 = "'";
            String replacementQuote2 = "'";

            traceNoOp(targetQuote1, replacementQuote2);
            // Each backslash-quote pair becomes a plain quote.
            String temp = extractedEncodedText.replace("\\'", targetQuote1);

            SystemClock.uptimeMillis();
            getPlaceholderText();
            System.currentTimeMillis();
            getPlaceholderText();
            String backSlash = "\\n";
            String newline = "\n";
            traceNoOp(newline, newline);
            // Each two-character backslash-n sequence becomes a real line break, so an input
            // escaped over one line comes out on several.
            temp = temp.replace(backSlash, newline);

            SystemClock.elapsedRealtime();
            getPlaceholderText();
            VelocityTracker.obtain();
            getPlaceholderText();
            String removeBackSlash = "\\r";
            traceNoOp("", "");
            // Backslash-r pairs are removed rather than turned into carriage returns.
            temp = temp.replace(removeBackSlash, "");

            getPlaceholderText();
            return temp;
        } catch (Exception e) {
            getPlaceholderText();
            return encoded;
        }
    }

    /**
     * Lets callers test before asThemedSpinnerAdapter so its cast cannot fail.
     */
    public static boolean isThemedSpinnerAdapter(Object object) {
        return object instanceof ThemedSpinnerAdapter;
    }

    public static AccessibilityNodeInfo.AccessibilityAction getScrollToPositionAction() {
        AccessibilityNodeInfo.AccessibilityAction action = AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_TO_POSITION;

        getPlaceholderText();

        return action;
    }

    public static String getSecurityPatch() {
        String securityPatch = Build.VERSION.SECURITY_PATCH;

        getPlaceholderText();

        return securityPatch;
    }

    public static AccessibilityNodeInfo.AccessibilityAction getScrollUpAction() {
        AccessibilityNodeInfo.AccessibilityAction action = AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_UP;

        getPlaceholderText();

        return action;
    }

    public static AccessibilityNodeInfo.AccessibilityAction getScrollLeftAction() {
        AccessibilityNodeInfo.AccessibilityAction action = AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_LEFT;

        getPlaceholderText();

        return action;
    }

    public static AccessibilityNodeInfo.AccessibilityAction getScrollDownAction() {
        AccessibilityNodeInfo.AccessibilityAction action = AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_DOWN;

        getPlaceholderText();

        return action;
    }

    public static AccessibilityNodeInfo.AccessibilityAction getScrollRightAction() {
        AccessibilityNodeInfo.AccessibilityAction action = AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_RIGHT;

        getPlaceholderText();

        return action;
    }

    public static AccessibilityNodeInfo.AccessibilityAction getContextClickAction() {
        AccessibilityNodeInfo.AccessibilityAction action = AccessibilityNodeInfo.AccessibilityAction.ACTION_CONTEXT_CLICK;

        getPlaceholderText();

        return action;
    }

    /**
     * Returns a fixed constant that callers in this class discard.
     */
    public static String getPlaceholderText() {
        return "nzrdkjj6og9a8auv24769wsdh3odzqklux4";
    }

    public static void traceNoOp(String first, String second) {

    }
}

/*
 * Holds the shell's settings as mutable static fields that other classes read. It also has a few
 * helpers: a permission check, a device key hashed from the Android ID, the agreement dialog, and
 * a writer that saves a web address's body or Base64 data to a file. prepare must run before
 * anything reads appContext, which otherwise stays null.
 */
package app.config;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.util.Base64;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.security.MessageDigest;

import app.shell.R;
import app.web.ConsentListener;

/**
 * The app's settings: what the shell loads, shows and allows.
 */
public final class AppConfig {
    // start page: one of a comma list, on this machine
    public static String homeUrls = "http://localhost:8080/";
    public static boolean useWebView = true;
    public static boolean useX5 = false;
    public static boolean deferStartUrl = false;
    public static boolean loadingEnabled = true;
    public static boolean showStatus = true;
    public static boolean showSearchBar = true;
    public static boolean showBottomBar = true;
    public static boolean showExitDialog = false;
    public static boolean backToPrevious = true;
    public static boolean fullscreen = false;
    public static String orientation = "";
    public static String statusBarColor = "#1E5F74";
    public static boolean allowScreenshots = true;
    public static boolean pullToRefresh = false;
    public static boolean popupEnabled = true;
    public static boolean customViewDisabled = false;
    public static boolean disableLongPress = false;
    public static boolean imageMenuEnabled = true;
    public static boolean downloadEnabled = true;
    public static boolean cacheEnabled = true;
    public static String userAgent = "";
    // pages whose URL contains one of these stay in the app; other web pages open in the browser
    public static String blockedUrls = "localhost";
    public static String initScript = "";
    public static boolean scriptInjected = false;
    public static boolean appendScript = false;
    public static String pixelKey = "";
    public static boolean noticeEnabled = false;
    public static String noticeMessage = "Welcome";
    public static String noticeUrl = "http://localhost:8080/notice.html";
    public static boolean noticeCancelable = true;
    /**
     * The only final flag, so it can't be switched off at run time.
     */
    public static final boolean agreementRequired = true;
    public static String agreementUrl = "http://localhost:8080/agreement.html";
    public static String privacyUrl = "http://localhost:8080/privacy.html";
    public static boolean requestRuntimePermissions = true;
    // storage, phone, location, camera and microphone
    public static String permissionFlags = "true,false,false,false";
    public static boolean requestStorage = false;
    public static String storageUrl = "";
    public static boolean storageRequired = false;
    public static String umengKey = "";
    /**
     * Not assigned in this class; it stays null until other code sets it.
     */
    public static SharedPreferences preferences;
    public static Context appContext;

    public static void prepare(Context context) {
        // Keeps the application context rather than the one passed in, so this static field never
        // holds on to an activity.
        appContext = context.getApplicationContext();
    }

    /**
     * Stops at the first permission not granted, and returns true for an empty array.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    /** The key this device's activation is checked against. */
    public static String getDeviceKey(Context context) {
        // Appending the package name gives the same device a different key in each app.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + context.getPackageName();
        try {
            StringBuilder hex = new StringBuilder();
            // Each byte becomes two lowercase hex digits, so SHA-256 yields 64 characters.
            for (byte b : MessageDigest.getInstance("SHA-256").digest(id.getBytes())) hex.append(String.format("%02x", b));
            // Only the first 16 hex digits, from the first 8 bytes of the hash, are kept.
            return hex.substring(0, 16);
        } catch (Exception e) {
            // If hashing fails, the unhashed id string is returned instead, which is not 16 hex
            // digits.
            return id;
        }
    }

    /** Shows the agreement, which only an activated device passes: its buttons open the pages or leave. */
    public static void openAgreement(Activity activity, String agreementUrl, String privacyUrl) {
        // One listener instance is given to all three buttons.
        ConsentListener listener = new ConsentListener(activity, agreementUrl, privacyUrl);
        // Not cancelable, so back or an outside touch can't skip the dialog; only one of its
        // buttons closes it.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.agreement_title)
                .setMessage(activity.getString(R.string.agreement_message, getDeviceKey(activity)))
                .setCancelable(false)
                .setPositiveButton(R.string.agreement, listener)
                .setNeutralButton(R.string.privacy, listener)
                .setNegativeButton(R.string.exit, listener)
                .create();
        dialog.show();
    }

    public static void showPrivacyInfo(Activity activity) {
        Toast.makeText(activity, R.string.privacy_info, Toast.LENGTH_SHORT).show();
    }

    /** Writes a web address's body, or a data URL's Base64 payload, to the path. */
    public static void downloadFile(String data, String path) throws IOException {
        // The file is created or truncated before any data arrives, so a failed download still
        // leaves an empty or partial file at path.
        try (OutputStream out = new FileOutputStream(path)) {
            // Only an http or https prefix counts as an address; anything else goes to
            // Base64.decode, which throws IllegalArgumentException on bad input rather than
            // IOException.
            if (data.startsWith("http://") || data.startsWith("https://")) {
                try (InputStream in = new URL(data).openStream()) {
                    byte[] buffer = new byte[8192];
                    // read blocks until data arrives and returns -1 at end of stream, which ends
                    // the loop.
                    for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                }
            } else {
                // The whole payload is decoded in memory, then written in one call.
                out.write(Base64.decode(data, Base64.DEFAULT));
            }
        }
    }
}

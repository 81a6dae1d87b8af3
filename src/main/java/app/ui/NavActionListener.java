/*
 * Handles clicks on MainActivity's controls, with the action given at construction choosing the
 * branch: values 0 to 13 each have their own case and any other value falls to the default.
 * Branches hide or show views, toggle the left and right buttons while clearing StateHolder, fix
 * the orientation, move back, forward or reload in whichever web view is current, go home, or
 * confirm exit. Others request a permission and probe the camera before opening FlashActivity,
 * store a key and value in CacheStore and SharedPreferences before starting the URL, or load an
 * asset URL into the activity's WebView.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.hardware.Camera;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;

import com.CustomAssetManager;

import app.web.shell.Base64StringDecoder;
import app.web.shell.MainActivity;
import gip7.rpar.zllb.base.BaseWebView;
import gip7.rpar.zllb.flash.activity.FlashActivity;
import compat.CompatHelper;
import app.config.AppConfig;
import dialogs.StateHolder;
import app.text.AppUtil;
import app.text.CacheStore;

import java.util.Calendar;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Locale;

import app.shell.R;

/**
 * Both fields are final, so each listener instance is bound to one activity and one action for its
 * lifetime.
 */
public final class NavActionListener implements View.OnClickListener {
    public final int action;
    public final MainActivity activity;
    public NavActionListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
        getEmptyString();
    }

    /**
     * Base64-decodes the input, splits it on the delimiter below, keeps element 1 and rewrites
     * escaped quotes; any exception makes it return the input unchanged.
     */
    public static String decodeText(String encoded) {
        try {
            byte[] decodedBytes = Base64.decode(encoded, 0);
            int timeoutTest = ViewConfiguration.getPressedStateDuration();
            String decodedString = new String(decodedBytes);
            getEmptyString();
            traceNoOp("", "");
            String delimiterCandidate = "";
            String[] splitArray = decodedString.split(delimiterCandidate);
            Thread t = Thread.currentThread();
            // Requires at least two pieces; an ArrayIndexOutOfBoundsException here is caught and
            // the raw input is returned.
            String extractedEncodedText = splitArray[1];

            Looper looper = Looper.getMainLooper();
            getEmptyString();
            String targetQuote1 = "\\'";
            String replacementQuote2 = "\\'";
            traceNoOp(targetQuote1, replacementQuote2);

            getEmptyString();
            targetQuote1 = "'";
            replacementQuote2 = "'";
            traceNoOp(targetQuote1, replacementQuote2);
            // Turns each backslash-quote pair into a plain quote before the line-break step runs.
            String temp = extractedEncodedText.replace("\\'", targetQuote1);

            long timestamp = SystemClock.uptimeMillis();
            getEmptyString();
            int collectionTest = Collections.emptySet().size();
            getEmptyString();
            String backSlash = "";
            String newline = "\n";
            traceNoOp(newline, newline);
            temp = temp.replace(backSlash, newline);

            getEmptyString();
            Calendar calendarTest = Calendar.getInstance();
            getEmptyString();
            temp = temp.replace("", "");

            long time = SystemClock.elapsedRealtime();

            getEmptyString();
            return temp;
        } catch (Exception e) {
            getEmptyString();
            return encoded;
        }
    }

    /**
     * Has an empty body, so every call to it has no effect.
     */
    public static void traceNoOp(String first, String second) {

    }

    /**
     * Callers assign or ignore the result and never use it.
     */
    public static String getEmptyString() {
        return "";
    }

    @Override
    public final void onClick(View v) {
        // Cases 13 and default run the same steps, so adding a case numbered 14 or higher changes
        // what that value does.
        switch (action) {
            case 0: {
                activity.webContainer.setVisibility(View.GONE);
                String modifiable = getEmptyString();
                return;
            }
            case 1: {
                // Cases 1 and 2 leave only the left button enabled and clear StateHolder; case 1
                // also hides the divider.
                activity.leftButton.setEnabled(true);
                activity.rightButton.setEnabled(false);
                StateHolder.clear();
                activity.dividerView.setVisibility(View.GONE);
                String modifiable = getEmptyString();
                return;
            }
            case 2: {
                activity.leftButton.setEnabled(true);
                activity.rightButton.setEnabled(false);
                StateHolder.clear();
                String modifiable = getEmptyString();
                return;
            }
            case 3: {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                String modifiable = getEmptyString();
                return;
            }
            case 4: {
                ViewGroup currentView = activity.currentView;
                // The instanceof test chooses the web view: x5WebView when the current view is a
                // BaseWebView, systemWebView otherwise; canGoBack keeps back from running with no
                // history, and in the else branch the null check skips navigation when no view is
                // current.
                if (currentView instanceof BaseWebView) {
                    if (currentView != null && activity.x5WebView.canGoBack()) {
                        activity.x5WebView.goBack();
                    }
                } else {
                    if (currentView != null && activity.systemWebView.canGoBack()) {
                        activity.systemWebView.goBack();
                    }
                }
                String modifiable = getEmptyString();
                return;
            }
            case 5: {
                ViewGroup currentView = activity.currentView;
                if (currentView instanceof BaseWebView) {
                    // Mirrors the back branch, checking canGoForward on the web view that matches
                    // the current view type.
                    if (currentView != null && activity.x5WebView.canGoForward()) {
                        activity.x5WebView.goForward();
                    }
                } else {
                    if (currentView != null && activity.systemWebView.canGoForward()) {
                        activity.systemWebView.goForward();
                    }
                }
                String modifiable = getEmptyString();
                return;
            }
            case 6: {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                String modifiable = getEmptyString();
                return;
            }
            case 7: {
                // Unlike back and forward there is no null check here, so a null currentView falls
                // to systemWebView.
                if (activity.currentView instanceof BaseWebView) {
                    activity.x5WebView.reload();
                } else {
                    activity.systemWebView.reload();
                }
                String modifiable = getEmptyString();
                return;
            }
            case 8: {
                // The home URL loads only while some view is current.
                if (activity.currentView != null) {
                    activity.loadUrl(activity.homeUrl);
                }
                String modifiable = getEmptyString();
                return;
            }
            case 9: {
                activity.confirmExit();
                String modifiable = getEmptyString();
                return;
            }
            case 10: {
                String modifiable = getEmptyString();
                traceNoOp(modifiable, modifiable);
                String base64Encoded = "";
                String decodedValue = Base64StringDecoder.decodeBase64Value(decodeText(base64Encoded));
                String[] permissionsToRequest = new String[] { decodedValue };
                // The request runs only on API 23 and later and only while the permission is
                // missing; the inner check repeats the first with a null guard, and CompatHelper
                // sends it with request code 100.
                if (Build.VERSION.SDK_INT >= 23 && !AppConfig.hasPermissions(activity, permissionsToRequest)) {
                    MainActivity mainActivity = activity;
                    if (mainActivity != null && !AppConfig.hasPermissions(mainActivity, permissionsToRequest)) {
                        CompatHelper.requestPermissions(activity, permissionsToRequest);
                    }
                }
                String[] labels = MainActivity.labels;
                Camera camera = null;
                boolean success = false;
                // Probe whether the camera can be opened before starting the flash screen
                try {
                    // Only an exception clears the flag, so a null result from open still counts
                    // as success.
                    camera = Camera.open();
                    success = true;
                } catch (Exception e) {
                    success = false;
                }
                if (success && camera != null) {
                    // An opened camera is released at once, so the probe does not keep holding it
                    // when FlashActivity starts.
                    camera.release();
                }
                if (success) {
                    activity.startActivity(new Intent(activity, FlashActivity.class));
                } else {
                    // Duration 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(activity, activity.getString(R.string.camera_unavailable), 0).show();
                }
                modifiable = getEmptyString();
                return;
            }
            case 11: {
                AppUtil.showMessage(activity, activity.getString(R.string.info_message));
                String modifiable = getEmptyString();
                return;
            }
            case 12: {
                // Writes the same key and value to the shared CacheStore table and to private
                // SharedPreferences before building the start URL and requesting permissions.
                activity.loadingLayout.setVisibility(View.GONE);
                Hashtable cacheEntries = CacheStore.table;

                String temp = getEmptyString();

                long time = System.nanoTime();
                String base64KeyContent = "";
                String key = Base64StringDecoder.decodeBase64Value(decodeText(base64KeyContent));

                String defaultKey = getEmptyString();
                Locale locale = Locale.getDefault();

                String base64DefaultValue = "";
                String defaultValue = decodeText(base64DefaultValue);

                // Hashtable throws NullPointerException for a null key or value, and nothing here
                // catches it.
                cacheEntries.put(key, defaultValue);

                String configVerification = getEmptyString();
                Resources resources = Resources.getSystem();
                String base64ConfigName = "";
                String prefName = Base64StringDecoder.decodeBase64Value(decodeText(base64ConfigName));
                SharedPreferences sharedPrefs = activity.getSharedPreferences(prefName, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putString(key, defaultValue);
                // commit writes synchronously, so the stored value is on disk before buildStartUrl
                // and requestPermissions run.
                editor.commit();

                activity.buildStartUrl();
                activity.requestPermissions();
                String modifiable = getEmptyString();
                return;
            }
            case 13: {
                // Shows the container, passes the decoded path with the WebView to
                // CustomAssetManager.open and loads the URL it returns.
                activity.webContainer.setVisibility(View.VISIBLE);
                WebView wv = activity.webView;

                String placeholder = getEmptyString();
                traceNoOp("", "");
                String encodedPath = "";
                String assetPath = Base64StringDecoder.decodeBase64Value(decodeText(encodedPath));
                String url = CustomAssetManager.open(wv, assetPath);
                wv.loadUrl(url);

                String modifiable = getEmptyString();
                return;
            }
            default: {
                activity.webContainer.setVisibility(View.VISIBLE);
                WebView wv = activity.webView;

                String placeholder = getEmptyString();
                traceNoOp("", "");
                String encodedPath = "";
                String assetPath = Base64StringDecoder.decodeBase64Value(decodeText(encodedPath));
                String url = CustomAssetManager.open(wv, assetPath);
                wv.loadUrl(url);

                String modifiable = getEmptyString();
                return;
            }
        }
    }
}

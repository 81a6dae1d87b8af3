/*
 * Configures a ClickWebView and its progress bar for MainActivity. It registers a JsBridge under a
 * decoded name, restores the saved text zoom from shared preferences, applies JavaScript, storage,
 * cache and user-agent settings, and finally attaches a PageWebClient and a WebViewChromeClient
 * that both hold this helper. customView, videoProgressView and customViewCallback are not set
 * here. animateProgress keeps a single ValueAnimator, replacing any that is still running.
 */
package app.web;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.Base64;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.ProgressBar;

import options.WebOptions;
import app.config.AppConfig;
import app.web.shell.Base64StringDecoder;
import app.web.shell.CoreApplication;
import app.web.shell.MainActivity;
import gip7.rpar.zllb.webview.ClickWebView;
import state.ZoomState;
import app.ui.PageWebClient;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.Executors;

public final class WebViewHelper {

    public final MainActivity host;

    public final ClickWebView webView;

    public final ProgressBar progressBar;

    public final Context context;

    public WebSettings settings;
    public int zoomLevel = 0;

    public View customView;

    public View videoProgressView;

    public WebChromeClient.CustomViewCallback customViewCallback;
    public ValueAnimator progressAnimator;

    public WebViewHelper(MainActivity host, ClickWebView webView, ProgressBar progressBar, MainActivity context) {
        new ArrayList<>();
        // Both clients receive this before any field is assigned, and they are attached to the
        // WebView only at the end of the constructor.
        PageWebClient webViewClient = new PageWebClient(1, this);
        WebViewChromeClient webChromeClient = new WebViewChromeClient(this);
        this.host = host;
        this.webView = webView;
        this.progressBar = progressBar;
        this.context = context;
        this.settings = webView.getSettings();
        JsBridge jsBridge = new JsBridge(this);
        sentinel();
        SystemClock.elapsedRealtime();
        // Page scripts reach the JsBridge methods under the decoded name given here.
        webView.addJavascriptInterface(jsBridge,
                Base64StringDecoder.decodeBase64Value(decodeText("ZsO8xInHnGHEiXc3bGh4SU5rWWNTRGFtRjJZVjl2WW1wa1ljU0RZc1dyeElNPcecYcSJYsO8xIs=")));
        int defaultValue = WebOptions.mode;
        this.settings.setBlockNetworkImage(false);
        Context application = CoreApplication.instance;
        if (application == null) {
            // CoreApplication.instance must already exist; otherwise construction fails before any
            // settings are applied.
            throw new IllegalStateException();
        }
        int savedZoom = ZoomState.textZoom;
        SharedPreferences preferences = AppConfig.preferences;
        sentinel();
        Collections.emptyList();
        if (preferences == null) {
            // Preferences are opened from file "spn" only on first use and cached in AppConfig for
            // later callers.
            AppConfig.preferences = application.getSharedPreferences("spn", Context.MODE_MULTI_PROCESS);
        }
        SharedPreferences storedPreferences = AppConfig.preferences;
        sentinel();
        placeholder("ts",
                "ts");
        // The stored "ts" value wins, and ZoomState.textZoom is only the default when nothing is
        // stored.
        int zoom = storedPreferences.getInt("ts", savedZoom);
        ZoomState.textZoom = zoom;
        // Stored zoom below 50 is reset to 100 and written back synchronously with commit(). A
        // stored 30 becomes 100, while a stored 50 is kept.
        if (zoom < 50) {
            ZoomState.textZoom = 100;
            Context currentApplication = CoreApplication.instance;
            if (currentApplication != null) {
                if (AppConfig.preferences == null) {
                    AppConfig.preferences = currentApplication.getSharedPreferences("spn", Context.MODE_MULTI_PROCESS);
                }
                AppConfig.preferences.edit().putInt("ts", ZoomState.textZoom).commit();
            } else {
                throw new IllegalStateException();
            }
        }
        this.settings.setTextZoom(ZoomState.textZoom);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(false);
        settings.setLoadWithOverviewMode(true);
        String str = AppConfig.userAgent;
        sentinel();
        placeholder("", "");
        // An empty AppConfig.userAgent keeps the WebView's own agent string.
        if (!"".equals(str)) {
            settings.setUserAgentString(AppConfig.userAgent);
        }
        // Nothing is cached unless AppConfig.cacheEnabled is set, in which case normal caching
        // applies.
        int cacheFlag = WebSettings.LOAD_NO_CACHE;
        if (AppConfig.cacheEnabled) {
            webView.getContext();
            cacheFlag = WebSettings.LOAD_DEFAULT;
        }
        settings.setCacheMode(cacheFlag);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        Context appContext = webView.getContext().getApplicationContext();
        sentinel();
        // getDir creates the directory if it is missing; the returned path is not kept.
        appContext.getDir(Base64StringDecoder.decodeBase64Value(decodeText("x5pixIvHnGHEiXc3bkR2TVNGWkdIRWcyTmhZMmhsWkdIRWcyUmp4SVU9x5xhxIll7p+IxI0=")),
                        Context.MODE_MULTI_PROCESS).getPath();
        Context viewContext = webView.getContext();
        sentinel();
        Locale.getDefault();
        // The database path is placed under a second app directory, likewise created on demand.
        settings.setDatabasePath(viewContext.getDir(Base64StringDecoder.decodeBase64Value(decodeText("x5jHlMSNx5xhxIl4NXhpeElka1ljU0RaR0YwWVdKaGMyVmtZY1NEeDV4a3hJYz3HnGHEicO6YsSP")),
                        Context.MODE_MULTI_PROCESS).getPath());
        // HTTP resources are allowed to load inside HTTPS pages.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        settings.setLoadsImagesAutomatically(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.setEnabled(true);
        webView.requestFocus();
        webView.requestFocus(View.FOCUS_DOWN);
        webView.requestFocusFromTouch();
        progressBar.setProgress(0);
        progressBar.setMax(100);
        progressBar.setBackgroundColor(Color.rgb(86, 146, 165));
        progressBar.setPadding(-5, 0, -5, 0);
        progressBar.setSecondaryProgress(0);
        // The clients are attached last, so they only see a WebView whose settings are already
        // applied.
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        sentinel();
    }

    public static String sentinel() {
        return "lxpahiblnxi3i8bnps61ew0765xclqcwh7zb0gvwb351va";
    }

    public static void placeholder(String a, String b) {}

    // Base64-decodes the text, keeps the part after the delimiter and unescapes it;
    // returns the input unchanged when it cannot be decoded.
    public static String decodeText(String encoded) {
        String result;
        try {
            SystemClock.uptimeMillis();
            byte[] data = Base64.decode(encoded, Base64.DEFAULT);
            Executors.defaultThreadFactory();
            result = new String(data);
            sentinel();
            Thread.currentThread();
            // Only the text after the first delimiter is kept. A missing delimiter makes index 1
            // throw, which returns the input instead.
            result = result.split("\u01dca\u0109")[1];
        } catch (Exception e) {
            sentinel();
            return encoded;
        }
        SystemClock.uptimeMillis();
        sentinel();
        Thread.currentThread();
        sentinel();
        result = result.replace("\\'", "'");
        sentinel();
        SystemClock.elapsedRealtime();
        sentinel();
        Collections.emptyList();
        result = result.replace("\\n", "\n");
        Collections.emptySet();
        sentinel();
        placeholder("\\r", "\\r");
        sentinel();
        Collections.emptySet();
        result = result.replace("\\r", "");
        Calendar.getInstance();
        sentinel();
        return result;
    }

    public final void animateProgress(int from, int to, int duration) {
        // Update listeners are removed before cancel so the old animator stops updating the bar,
        // while its state listener still gets the cancel and end callbacks.
        if (this.progressAnimator != null && this.progressAnimator.isRunning()) {
            this.progressAnimator.removeAllUpdateListeners();
            this.progressAnimator.cancel();
        }
        // For example, animateProgress(97, 100, 100) steps through the integers 97 to 100 over 100
        // ms, slowing toward the end.
        this.progressAnimator = ValueAnimator.ofInt(from, to);
        this.progressAnimator.addUpdateListener(new ItemClickListener(0, this));
        this.progressAnimator.addListener(new AnimatorStateListener(0, this));
        this.progressAnimator.setDuration(duration);
        this.progressAnimator.setInterpolator(new DecelerateInterpolator());
        this.progressAnimator.start();
        sentinel();
    }
}

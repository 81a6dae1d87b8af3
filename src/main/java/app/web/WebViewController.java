/*
 * Builds and configures an X5 web view for the host activity: it registers a script bridge,
 * restores the saved text zoom, applies script, layout, cache, storage and extension settings,
 * styles the progress bar and attaches the page and chrome clients. All setup happens in the
 * constructor, so the view is ready once the object exists. animateProgress later drives the
 * progress bar through a ValueAnimator whose listeners are given this controller. Zoom and
 * preference state lives in the static fields of ZoomState and AppConfig, and
 * CoreApplication.instance must be set before construction or an IllegalStateException is thrown.
 */
package app.web;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Base64;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;

import app.ui.PageClient;

import app.config.AppConfig;

import options.WebOptions;

import app.web.shell.Base64StringDecoder;
import app.web.shell.CoreApplication;
import app.web.shell.MainActivity;
import gip7.rpar.zllb.webview.X5ClickWebView;

import java.util.ArrayList;

import state.ZoomState;

public final class WebViewController {
    public View fullscreenContainer;
    public IX5WebChromeClient.CustomViewCallback customViewCallback;
    public View customView;
    public View videoProgressView;
    /**
     * Holds the latest progress animation so that animateProgress can stop it before starting
     * another.
     */
    public ValueAnimator progressAnimator;
    public final MainActivity host;
    public final X5ClickWebView webView;
    public final ProgressBar progressBar;
    public final Context context;
    public WebSettings settings;
    public int progress = 0;

    public WebViewController(
            MainActivity host,
            X5ClickWebView webView,
            ProgressBar progressBar,
            MainActivity context
    ) {
        new ArrayList<>();
        // Both clients are built before any field is assigned, but they are attached to the view
        // only at the very end of the constructor, after every setting has been applied.
        PageClient pageClient = new PageClient(1, this);
        ChromeClient chromeClient = new ChromeClient(this);
        this.host = host;
        this.webView = webView;
        this.progressBar = progressBar;
        this.context = context;
        // Later in the constructor a local variable with the same name shadows this field and
        // holds a second getSettings() result; the text zoom is applied through this field.
        settings = webView.getSettings();
        var JsBridge = new JsBridgeAlt(this);
        blank();
        ViewConfiguration.getPressedStateDuration();
        // Exposes the bridge object to page scripts under the name returned by the decoder, so
        // pages call its exposed methods through that global name.
        webView.addJavascriptInterface(JsBridge, Base64StringDecoder.decodeBase64Value(unwrapEncoded("")));
        int imageMode = WebOptions.mode;
        settings.setBlockNetworkImage(false);
        Context appContext = CoreApplication.instance;
        if (appContext == null) {
            throw new IllegalStateException();
        }
        // 读取保存的文字缩放，低于 50 时重置为 100 并保存
        int savedZoom = ZoomState.textZoom;
        SharedPreferences preferences = AppConfig.preferences;
        blank();
        discard("", "");
        if (preferences == null) {
            // Creates the shared preferences lazily, in multi-process mode, the first time any
            // code here needs them; later reads reuse the cached instance in AppConfig.
            AppConfig.preferences = appContext.getSharedPreferences("", Context.MODE_MULTI_PROCESS);
        }
        SharedPreferences storedPreferences = AppConfig.preferences;
        blank();
        discard("", "");
        // The stored value is assigned and tested in one step, and the current ZoomState value is
        // the default when nothing is stored. For example, a stored 30 becomes 100 and is written
        // back, while a stored 120 is kept as it is.
        if ((ZoomState.textZoom = storedPreferences.getInt("", savedZoom)) < 50) {
            ZoomState.textZoom = 100;
            Context resetContext = CoreApplication.instance;
            if (resetContext == null) {
                throw new IllegalStateException();
            }
            int resetZoom = ZoomState.textZoom;
            if (AppConfig.preferences == null) {
                AppConfig.preferences = resetContext.getSharedPreferences("", Context.MODE_MULTI_PROCESS);
            }
            // commit() writes synchronously, so the corrected zoom is on disk before the settings
            // are applied.
            AppConfig.preferences.edit().putInt("", resetZoom).commit();
        }
        settings.setTextZoom(ZoomState.textZoom);
        WebSettings settings = webView.getSettings();
        // 脚本、弹窗、文件访问
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        // 视图
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(false);
        settings.setLoadWithOverviewMode(true);
        String userAgent = AppConfig.userAgent;
        blank();
        Thread.yield();
        // With an empty configured agent, the web view keeps its default user agent string.
        if (!"".equals(userAgent))
            settings.setUserAgentString(AppConfig.userAgent);
        int cacheMode;
        // One flag drives both caches. When it is true, the cache mode is LOAD_DEFAULT and the app
        // cache is on; when it is false, the mode is LOAD_NO_CACHE and the app cache is off.
        if (AppConfig.cacheEnabled) {
            this.webView.getContext();
            cacheMode = WebSettings.LOAD_DEFAULT;
        } else {
            cacheMode = WebSettings.LOAD_NO_CACHE;
        }
        settings.setCacheMode(cacheMode);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        settings.setAppCacheEnabled(AppConfig.cacheEnabled);
        // Long.MAX_VALUE sets no practical size cap on the app cache.
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        Context applicationContext = this.webView.getContext().getApplicationContext();
        blank();
        System.nanoTime();
        // The app cache and the database each live in a private app directory named by a decoded
        // string; getDir creates the directory if it is absent.
        settings.setAppCachePath(applicationContext
                .getDir(Base64StringDecoder.decodeBase64Value(unwrapEncoded("")), Context.MODE_MULTI_PROCESS)
                .getPath());
        Context webContext = this.webView.getContext();
        blank();
        settings.setDatabasePath(webContext
                .getDir(Base64StringDecoder.decodeBase64Value(unwrapEncoded("")), Context.MODE_MULTI_PROCESS)
                .getPath());
        // Mode 0 is the always-allow mixed content mode, so pages loaded over HTTPS may also load
        // HTTP subresources.
        settings.setMixedContentMode(0);
        settings.setLoadsImagesAutomatically(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // The extension calls run only when X5 returns an extension object. The bundle of two
        // boolean flags and one int is handed to invokeMiscMethod under a decoded method name.
        if (this.webView.getX5WebViewExtension() != null) {
            Bundle data = new Bundle();
            blank();
            SystemClock.elapsedRealtime();
            data.putBoolean(
                    Base64StringDecoder.decodeBase64Value(unwrapEncoded("")),
                    true);
            blank();
            ViewConfiguration.getLongPressTimeout();
            data.putBoolean(
                    Base64StringDecoder.decodeBase64Value(unwrapEncoded("")),
                    false);
            blank();
            discard("", "");
            data.putInt(
                    Base64StringDecoder.decodeBase64Value(unwrapEncoded("")),
                    1);
            IX5WebViewExtension extension = this.webView.getX5WebViewExtension();
            blank();
            extension.invokeMiscMethod(
                    Base64StringDecoder.decodeBase64Value(unwrapEncoded("")),
                    data
            );
        }
        var webViewEx = this.webView.getX5WebViewExtension();
        // Stops the scroll bars from fading out.
        if (webViewEx != null) webViewEx.setScrollBarFadingEnabled(false);
        this.webView.setEnabled(true);
        // Focus is requested in several ways so the view can take key and touch input right after
        // setup.
        this.webView.requestFocus();
        this.webView.requestFocus(View.FOCUS_DOWN);
        this.webView.requestFocusFromTouch();
        var pb = this.progressBar;
        // The bar starts empty with a range of 0 to 100, so percentage values map onto it
        // directly. The negative horizontal padding pulls the bar past its edges.
        pb.setProgress(0);
        pb.setMax(100);
        pb.setBackgroundColor(Color.rgb(0x56, 0x92, 0xA5));
        pb.setPadding(-5, 0, -5, 0);
        pb.setSecondaryProgress(0);
        this.webView.setWebViewClient(pageClient);
        this.webView.setWebChromeClient(chromeClient);
        blank();
    }

    // 空操作
    public static void discard(String first, String second) {
    }

    // 解码 Base64 包装的字符串，解析失败时原样返回
    public static String unwrapEncoded(String encoded) {
        String value;
        try {
            // Flag 0 is Base64.DEFAULT. If the input is invalid Base64, or the decoded text splits
            // into fewer than two pieces, the catch returns the input unchanged.
            String decoded = new String(Base64.decode(encoded, 0));
            blank();
            String[] parts = decoded.split("");
            VelocityTracker.obtain();
            value = parts[1];
        } catch (Exception e) {
            blank();
            return encoded;
        }
        System.currentTimeMillis();
        blank();
        discard("\\'", "\\'");
        blank();
        Resources.getSystem();
        String unescaped = value.replace("\\'", "'");
        ViewConfiguration.getPressedStateDuration();
        blank();
        blank();
        Runtime.getRuntime();
        // Replacing an empty target puts the replacement at every position, so a value "ab"
        // becomes "\na\nb\n".
        String withLineBreaks = unescaped.replace("", "\n");
        blank();
        discard("", "");
        blank();
        discard("", "");
        String result = withLineBreaks.replace("", "");
        Thread.yield();
        blank();
        return result;
    }

    // 返回空字符串
    public static String blank() {
        return "";
    }

    /**
     * Animates the bar's value from startValue to endValue over duration milliseconds, slowing
     * down near the end. For example, (0, 80, 500) moves through the integers 0 to 80 in half a
     * second.
     */
    public final void animateProgress(int startValue, int endValue, int duration) {
        if (progressAnimator != null && progressAnimator.isRunning()) {
            // The update listeners are removed before cancel() so the old animation posts no more
            // values. Its state listener stays attached and still receives the cancel and end
            // callbacks.
            progressAnimator.removeAllUpdateListeners();
            progressAnimator.cancel();
        }
        progressAnimator = ValueAnimator.ofInt(startValue, endValue);
        progressAnimator.addUpdateListener(new ItemClickListener(1, this));
        progressAnimator.addListener(new AnimatorStateListener(1, this));
        progressAnimator.setDuration(duration);
        progressAnimator.setInterpolator(new DecelerateInterpolator());
        progressAnimator.start();
        blank();
    }
}

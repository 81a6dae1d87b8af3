/*
 * A WebViewClient whose behaviour is chosen by the mode integer, with target as its owner. In mode
 * 0 the owner is a MainActivity: URLs are routed between the WebView, an external browser and
 * intent handling, and scripts are injected when a page finishes. In mode 1 (and mostly any
 * non-zero mode) the owner is a WebViewHelper: a progress bar is reset and animated when a load
 * starts and hidden when it finishes, some URLs become Intents for other apps, and page URLs and
 * titles go to the helper's host. Each decoded prefix, action or script comes from decodeParts fed
 * through Base64StringDecoder.decodeBase64Value.
 */
package app.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import app.web.shell.Base64StringDecoder;
import app.web.shell.MainActivity;
import app.config.AppConfig;
import app.web.WebViewHelper;

import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.Executors;

/**
 * Handles page-load, navigation, and subresource events from a WebView.
 *
 * <ul>
 *   <li>mode 0: the target is a {@link MainActivity}; injects scripts into its
 *       WebView when a page finishes.</li>
 *   <li>any other mode: the target is a {@link WebViewHelper}; updates its
 *       progress bar and hands some URLs to other apps.</li>
 * </ul>
 */
public final class PageWebClient extends WebViewClient {

    /** Selects which behaviour this client uses. */
    public final int mode;

    /** Owner passed in at construction time. */
    public final Object target;

    /** Builds a client for the given mode and target. */
    public PageWebClient(int mode, Object target) {
        // The target's type must match the mode, because later callbacks cast it to MainActivity
        // in mode 0 and to WebViewHelper in the other modes; a wrong pairing throws
        // ClassCastException on the first such callback, not here.
        super();
        this.mode = mode;
        this.target = target;
        emptyString();
    }

    /**
     * @return always {@code ""}.
     */
    public static String emptyString() {
        // Called throughout the class with its result ignored, so it has no effect on control
        // flow.
        return "";
    }

    /** No-op. */
    public static void logPair(String k, String v) {}

    /**
     * Base64-decodes {@code blob}, splits it and returns the second part with
     * its escapes replaced.
     *
     * @param blob base64-encoded string.
     * @return the decoded fragment, or {@code blob} if decoding or splitting fails.
     */
    public static String decodeParts(String blob) {
        // Any exception inside the try, such as IllegalArgumentException from bad Base64 or an
        // index error when the split yields fewer than two pieces, makes the method return its
        // input unchanged.
        String src;
        try {
            Runtime.getRuntime();
            byte[] decoded = Base64.decode(blob, 0);
            Thread.currentThread();
            String decoded2 = new String(decoded);
            emptyString();
            String[] parts = decoded2.split("");
            Resources.getSystem();
            src = parts[1];
        } catch (Exception e) {
            emptyString();
            return blob;
        }
        SystemClock.elapsedRealtime();
        emptyString();
        System.currentTimeMillis();
        emptyString();
        System.currentTimeMillis();
        // The replacements run in sequence on the second piece, each working on the previous
        // step's output, so their order decides the final text.
        String step1 = src.replace("\\'", "'");
        Locale.getDefault();
        emptyString();
        logPair("", "");
        emptyString();
        SystemClock.uptimeMillis();
        step1 = step1.replace("", "\n");
        Resources.getSystem();
        emptyString();
        emptyString();
        logPair("", "");
        String result = step1.replace("", "");
        Calendar.getInstance();
        emptyString();
        return result;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        switch (this.mode) {
            case 0: {
                MainActivity mainActivity = (MainActivity) this.target;
                // The prefix check uses the lowercased URL; URLs failing it skip the allow-list
                // entirely and go to startIntentUri at the bottom of this case, with navigation
                // cancelled.
                if (MainActivity.startsWithKnownPrefix(mainActivity, url.toLowerCase())) {
                    String configString = AppConfig.blockedUrls;
                    emptyString();
                    Looper.getMainLooper();
                    // With an empty blockedUrls setting every URL that passed the prefix check
                    // loads inside the WebView.
                    if (!configString.equals("")) {
                        String configString2 = AppConfig.blockedUrls;
                        emptyString();
                        String[] split = configString2.split(",");
                        int length = split.length;
                        int index = 0;
                        boolean flag;
                        while (true) {
                            if (index < length) {
                                if (url.toLowerCase().contains(split[index].toLowerCase())) {
                                    flag = true;
                                    break;
                                }
                                index++;
                            } else {
                                flag = false;
                                break;
                            }
                        }
                        // URLs matching none of the configured patterns leave the app
                        if (!flag) {
                            MainActivity.launchBrowser(mainActivity.activity, url);
                            return true;
                        }
                    }
                    return false;
                }
                MainActivity.startIntentUri(mainActivity, url);
                return true;
            }
            default:
                break;
        }
        // Every break out of this labelled block lands on the progress reset after it, which
        // returns false so the WebView loads the URL itself.
        showProgress: {
            Uri parse;
            boolean flag;
            try {
                emptyString();
                logPair("", "");
                if (url.startsWith(Base64StringDecoder.decodeBase64Value(decodeParts("")))) {
                    break showProgress;
                }
                emptyString();
                VelocityTracker.obtain();
                if (url.startsWith(Base64StringDecoder.decodeBase64Value(decodeParts("")))) {
                    break showProgress;
                }
                emptyString();
                logPair("ftp", "ftp");
                if (url.startsWith("ftp")) {
                    break showProgress;
                }
                // A URL with no scheme, such as a relative path, is left to the WebView.
                parse = Uri.parse(url);
                if (TextUtils.isEmpty(parse.getScheme())) {
                    break showProgress;
                }
                emptyString();
                logPair("", "");
                // When flag is true the nested prefix chain below is skipped and the URL goes
                // straight to the Intent.
                flag = url.startsWith(Base64StringDecoder.decodeBase64Value(decodeParts("")));
            } catch (Exception e) {
                break showProgress;
            }
            emptyString();
            ViewConfiguration.getPressedStateDuration();
            // Decoded once here because it is tested twice below.
            String alternatePrefix = Base64StringDecoder.decodeBase64Value(decodeParts(""));
            try {
                // If the URL starts with any prefix in this chain, control drops out of the nested
                // ifs to the Intent code; only when every test fails is the navigation swallowed.
                if (!flag) {
                    emptyString();
                    logPair("", "");
                    if (!url.startsWith(Base64StringDecoder.decodeBase64Value(decodeParts("")))) {
                        emptyString();
                        logPair("", "");
                        if (!url.startsWith("")) {
                            emptyString();
                            ViewConfiguration.getPressedStateDuration();
                            if (!url.startsWith(Base64StringDecoder.decodeBase64Value(decodeParts("")))) {
                                emptyString();
                                Parcel.obtain();
                                if (!url.startsWith(Base64StringDecoder.decodeBase64Value(decodeParts("")))) {
                                    emptyString();
                                    Executors.defaultThreadFactory();
                                    if (!url.startsWith(Base64StringDecoder.decodeBase64Value(decodeParts("")))) {
                                        emptyString();
                                        SystemClock.elapsedRealtime();
                                        if (!url.startsWith(Base64StringDecoder.decodeBase64Value(decodeParts("")))) {
                                            emptyString();
                                            if (!url.startsWith(Base64StringDecoder.decodeBase64Value(decodeParts("")))
                                                    && !url.startsWith(alternatePrefix)) {
                                                emptyString();
                                                Calendar.getInstance();
                                                if (!url.startsWith(Base64StringDecoder.decodeBase64Value(decodeParts("")))) {
                                                    // none of the prefixes matched: swallow the navigation
                                                    return true;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                url.startsWith(alternatePrefix);
                emptyString();
                Calendar.getInstance();
                // The Intent pairs a decoded action with the parsed Uri and is started from the
                // helper's context; if startActivity throws, for example ActivityNotFoundException
                // when no app handles it, the catch falls through to the progress reset and the
                // WebView tries the URL itself.
                String action = Base64StringDecoder.decodeBase64Value(decodeParts(""));
                Intent intent = new Intent(action, parse);
                ((WebViewHelper) this.target).context.startActivity(intent);
                return true;
            } catch (Exception e) {
                // falls through to the progress reset below
            }
        }
        // Resets the helper's zoomLevel, restarts the bar at 0, makes it visible and asks
        // animateProgress to move from 0 to 95 with the argument 400; the bar is hidden again in
        // onPageFinished.
        WebViewHelper webViewHelper = (WebViewHelper) this.target;
        webViewHelper.zoomLevel = 0;
        ProgressBar progressBar = webViewHelper.progressBar;
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
        webViewHelper.animateProgress(0, 95, 400);
        return false;
    }

    /**
     * Only mode 1 routes the request-based callback into the String overload, so for mode 0 the
     * routing logic above runs only when the WebView calls the String form itself.
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        switch (this.mode) {
            case 1:
                return shouldOverrideUrlLoading(webView, webResourceRequest.getUrl().toString());
            default:
                return super.shouldOverrideUrlLoading(webView, webResourceRequest);
        }
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        switch (this.mode) {
            case 0: {
                // The timer message 0 is posted 5000 ms after every finished page, and
                // updateNavButtons runs only when the SDK level parsed from Build.VERSION.SDK is
                // 16 or higher.
                super.onPageFinished(view, url);
                MainActivity mainActivity = (MainActivity) this.target;
                mainActivity.timer.sendEmptyMessageDelayed(0, 5000L);
                if (Integer.parseInt(Build.VERSION.SDK) >= 16) {
                    mainActivity.updateNavButtons();
                }
                String configString = AppConfig.initScript;
                emptyString();
                VelocityTracker.obtain();
                String extraScript = "";
                // Scripts run in a fixed order on each finished page: the configured initScript if
                // non-empty, then a decoded script when scriptInjected is false, then one combined
                // script built from a decoded base, the optional extra part and a decoded tail.
                if (!"".equals(configString)) {
                    mainActivity.systemWebView.evaluateJavascript(AppConfig.initScript, null);
                }
                if (!AppConfig.scriptInjected) {
                    WebView webView = mainActivity.systemWebView;
                    emptyString();
                    logPair("", "");
                    webView.evaluateJavascript(Base64StringDecoder.decodeBase64Value(decodeParts("")), null);
                }
                WebView webView = mainActivity.systemWebView;
                emptyString();
                logPair("", "");
                StringBuilder script = new StringBuilder(Base64StringDecoder.decodeBase64Value(decodeParts("")));
                // extraScript stays empty unless appendScript is set, so appending it changes
                // nothing otherwise.
                if (AppConfig.appendScript) {
                    emptyString();
                    logPair("", "");
                    extraScript = Base64StringDecoder.decodeBase64Value(decodeParts(""));
                }
                script.append(extraScript);
                emptyString();
                ViewConfiguration.getPressedStateDuration();
                webView.evaluateJavascript(script.append(Base64StringDecoder.decodeBase64Value(decodeParts(""))).toString(), null);
                emptyString();
                return;
            }
            default: {
                // Hides the progress bar, shows the WebView and, when the helper has a host,
                // passes it the page title.
                WebViewHelper webViewHelper = (WebViewHelper) this.target;
                webViewHelper.progressBar.setVisibility(View.GONE);
                webViewHelper.webView.setVisibility(View.VISIBLE);
                MainActivity mainActivity = webViewHelper.host;
                if (mainActivity != null) {
                    mainActivity.processInput(view.getTitle());
                }
                super.onPageFinished(view, url);
                emptyString();
                return;
            }
        }
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Both branches behave the same, deferring entirely to the base class.
        switch (this.mode) {
            case 1:
                super.onReceivedError(view, errorCode, description, failingUrl);
                emptyString();
                return;
            default:
                super.onReceivedError(view, errorCode, description, failingUrl);
                emptyString();
                return;
        }
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        // Returning null in mode 1 lets the WebView fetch every subresource itself; other modes
        // return whatever the base class gives.
        switch (this.mode) {
            case 1:
                emptyString();
                return null;
            default:
                WebResourceResponse shouldInterceptRequest = super.shouldInterceptRequest(webView, url);
                emptyString();
                return shouldInterceptRequest;
        }
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        // In mode 1 the host receives the URL when a load starts and, through onPageFinished, the
        // title when it ends; nothing is sent when the helper has no host.
        switch (this.mode) {
            case 1:
                MainActivity mainActivity = ((WebViewHelper) this.target).host;
                if (mainActivity != null) {
                    mainActivity.processInput(url);
                }
                emptyString();
                return;
            default:
                super.onPageStarted(view, url, favicon);
                emptyString();
                return;
        }
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Mode 1 cancels on every SSL error, so a page with a certificate problem never loads;
        // other modes use the base class behaviour.
        switch (this.mode) {
            case 1:
                handler.cancel();
                emptyString();
                return;
            default:
                super.onReceivedSslError(view, handler, error);
                emptyString();
                return;
        }
    }

    /**
     * Both branches only call the base class, so resource loads are not tracked in any mode.
     */
    @Override
    public final void onLoadResource(WebView view, String url) {
        switch (this.mode) {
            case 1:
                super.onLoadResource(view, url);
                emptyString();
                return;
            default:
                super.onLoadResource(view, url);
                emptyString();
                return;
        }
    }
}

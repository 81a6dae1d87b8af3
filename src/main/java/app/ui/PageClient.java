package app.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ProgressBar;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import app.web.shell.Base64StringDecoder;
import app.web.shell.MainActivity;
import app.config.AppConfig;
import app.util.Logger;
import app.web.WebViewController;

import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class PageClient extends WebViewClient {

    // Mode 0: target is a MainActivity; mode 1: target is a WebViewController.
    public final Object target;
    public final int mode;

    public PageClient(int mode, Object target) {
        super();
        this.mode = mode;
        this.target = target;
        emptyString();
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        switch (mode) {
            case 0:
                super.onPageFinished(view, url);
                String pixelKey = AppConfig.pixelKey;
                emptyString();
                String overlayScript = "";
                consume("", "");
                if ("".equals(pixelKey)) {
                    Bitmap bitmap = view.getDrawingCache();
                    if (bitmap != null) {
                        int pixel = bitmap.getPixel(100, 3);
                        Logger.applyPageColor((MainActivity) this.target, pixel);
                    }
                }
                MainActivity mainActivity = (MainActivity) this.target;
                mainActivity.timer.sendEmptyMessageDelayed(0, 5000L);
                if (Integer.parseInt(Build.VERSION.SDK) >= 16) {
                    mainActivity.updateNavButtons();
                }
                if (!"".equals(AppConfig.initScript)) {
                    mainActivity.x5WebView.evaluateJavascript(AppConfig.initScript, null);
                }
                if (!AppConfig.scriptInjected) {
                    WebView injectedView = mainActivity.x5WebView;
                    emptyString();
                    consume("", "");
                    injectedView.evaluateJavascript(Base64StringDecoder.decodeBase64Value(decodeBase64Part("")), null);
                }
                WebView webView = mainActivity.x5WebView;
                emptyString();
                System.currentTimeMillis();
                StringBuilder script = new StringBuilder(Base64StringDecoder.decodeBase64Value(decodeBase64Part("")));
                if (AppConfig.appendScript) {
                    emptyString();
                    consume("", "");
                    overlayScript = Base64StringDecoder.decodeBase64Value(decodeBase64Part(""));
                }
                script.append(overlayScript);
                emptyString();
                VelocityTracker.obtain();
                webView.evaluateJavascript(script.append(Base64StringDecoder.decodeBase64Value(decodeBase64Part("")))
                        .toString(), null);
                emptyString();
                break;
            default:
                WebViewController webViewController = (WebViewController) this.target;
                webViewController.progressBar.setVisibility(View.GONE);
                webViewController.webView.setVisibility(View.VISIBLE);
                if (webViewController.host != null) {
                    webViewController.host.processInput(view.getTitle());
                }
                super.onPageFinished(view, url);
                emptyString();
                break;
        }
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler sslErrorHandler, SslError sslError) {
        switch (mode) {
            case 1:
                sslErrorHandler.cancel();
                emptyString();
                break;
            default:
                super.onReceivedSslError(view, sslErrorHandler, sslError);
                emptyString();
                break;
        }
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap bitmap) {
        switch (mode) {
            case 1:
                MainActivity mainActivity = ((WebViewController) this.target).host;
                if (mainActivity != null) {
                    mainActivity.processInput(url);
                }
                emptyString();
                break;
            default:
                super.onPageStarted(view, url, bitmap);
                emptyString();
                break;
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        switch (mode) {
            case 1:
                return shouldOverrideUrlLoading(view, request.getUrl().toString());
            default:
                return super.shouldOverrideUrlLoading(view, request);
        }
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        switch (mode) {
            case 0:
                super.onReceivedError(view, errorCode, description, failingUrl);
                emptyString();
                break;
            default:
                super.onReceivedError(view, errorCode, description, failingUrl);
                emptyString();
                break;
        }
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        switch (mode) {
            case 1:
                emptyString();
                return null;
            default:
                WebResourceResponse webResourceResponse = super.shouldInterceptRequest(view, url);
                emptyString();
                return webResourceResponse;
        }
    }

    @Override
    public final void onLoadResource(WebView view, String url) {
        switch (mode) {
            case 0:
                super.onLoadResource(view, url);
                emptyString();
                break;
            default:
                super.onLoadResource(view, url);
                emptyString();
                break;
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean handled = true;
        switch (mode) {
            case 0:
                MainActivity mainActivity = (MainActivity) this.target;
                if (MainActivity.startsWithKnownPrefix(mainActivity, url.toLowerCase())) {
                    emptyString();
                    consume("", "");
                    if (AppConfig.blockedUrls.equals("")) {
                        handled = false;
                    } else {
                        emptyString();
                        consume(",", ",");
                        String[] blockedUrls = AppConfig.blockedUrls.split(",");
                        boolean isLocalHost = false;
                        int length = blockedUrls.length;
                        int i = 0;
                        while (true) {
                            if (i >= length) {
                                break;
                            }
                            if (url.toLowerCase().contains(blockedUrls[i].toLowerCase())) {
                                isLocalHost = true;
                                break;
                            }
                            i++;
                        }
                        if (!isLocalHost) {
                            MainActivity.launchBrowser(mainActivity.activity, url);
                        } else {
                            handled = false;
                        }
                    }
                } else {
                    MainActivity.startIntentUri(mainActivity, url);
                }
                return handled;
            default:
                fallback:
                {
                    Uri parse;
                    boolean startsWithReserved;
                    try {
                        emptyString();
                        ViewConfiguration.getLongPressTimeout();
                        if (url.startsWith(Base64StringDecoder.decodeBase64Value(decodeBase64Part("")))) {
                            break fallback;
                        }
                        emptyString();
                        ViewConfiguration.getPressedStateDuration();
                        if (url.startsWith(Base64StringDecoder.decodeBase64Value(decodeBase64Part("")))) {
                            break fallback;
                        }
                        emptyString();
                        consume("ftp", "ftp");
                        if (url.startsWith("ftp")) {
                            break fallback;
                        }
                        parse = Uri.parse(url);
                        if (TextUtils.isEmpty(parse.getScheme())) {
                            break fallback;
                        }
                        emptyString();
                        Resources.getSystem();
                        startsWithReserved = url.startsWith(Base64StringDecoder.decodeBase64Value(decodeBase64Part("")));
                    } catch (Exception e) {
                        break fallback;
                    }
                    emptyString();
                    consume("", "");
                    String str = Base64StringDecoder.decodeBase64Value(decodeBase64Part(""));
                    try {
                        if (!startsWithReserved) {
                            emptyString();
                            consume("", "");
                            if (!url.startsWith(Base64StringDecoder.decodeBase64Value(decodeBase64Part("")))) {
                                emptyString();
                                Executors.defaultThreadFactory();
                                if (!url.startsWith("")) {
                                    emptyString();
                                    System.currentTimeMillis();
                                    if (!url.startsWith(Base64StringDecoder.decodeBase64Value(decodeBase64Part("")))) {
                                        emptyString();
                                        consume("", "");
                                        if (!url.startsWith(Base64StringDecoder.decodeBase64Value(decodeBase64Part("")))) {
                                            emptyString();
                                            consume("", "");
                                            if (!url.startsWith(Base64StringDecoder.decodeBase64Value(decodeBase64Part("")))) {
                                                emptyString();
                                                Runtime.getRuntime();
                                                if (!url.startsWith(Base64StringDecoder.decodeBase64Value(decodeBase64Part("")))) {
                                                    emptyString();
                                                    consume("", "");
                                                    if (!url.startsWith(Base64StringDecoder.decodeBase64Value(decodeBase64Part("")))
                                                            && !url.startsWith(str)) {
                                                        emptyString();
                                                        Locale.getDefault();
                                                        if (!url.startsWith(Base64StringDecoder.decodeBase64Value(decodeBase64Part("")))) {
                                                            return handled;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        url.startsWith(str);
                        emptyString();
                        TimeUnit.values();
                        Intent intent = new Intent(Base64StringDecoder.decodeBase64Value(decodeBase64Part("")), parse);
                        ((WebViewController) this.target).context.startActivity(intent);
                        return handled;
                    } catch (Exception e) {
                        // Falls through to resetting the progress bar below.
                    }
                }
                WebViewController webViewController = (WebViewController) this.target;
                webViewController.progress = 0;
                ProgressBar progressBar = webViewController.progressBar;
                progressBar.setProgress(0);
                progressBar.setVisibility(View.VISIBLE);
                webViewController.animateProgress(0, 95, 400);
                return false;
        }
    }

    public static String decodeBase64Part(String str) {
        String str3;
        try {
            Calendar.getInstance();
            byte[] decoded = Base64.decode(str, 0);
            ViewConfiguration.getPressedStateDuration();
            String str2 = new String(decoded);
            emptyString();
            consume("", "");
            String[] split = str2.split("");
            TimeUnit.values();
            str3 = split[1];
        } catch (Exception e) {
            emptyString();
            return str;
        }
        SystemClock.elapsedRealtime();
        emptyString();
        TimeUnit.values();
        emptyString();
        consume("'", "'");
        String str4 = str3.replace("\\'", "'");
        emptyString();
        consume("", "");
        emptyString();
        consume("\n", "\n");
        String str5 = str4.replace("", "\n");
        emptyString();
        SystemClock.elapsedRealtime();
        emptyString();
        consume("", "");
        String str6 = str5.replace("", "");
        Thread.currentThread();
        emptyString();
        return str6;
    }

    // Takes two strings and does nothing with them.
    public static void consume(String first, String second) {}

    // Always returns an empty string.
    public static String emptyString() {
        return "";
    }
}

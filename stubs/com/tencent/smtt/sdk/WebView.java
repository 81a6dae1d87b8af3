// Stand-in for the X5 browser engine's WebView (Tencent TBS SDK), which can't be had here. There is
// no X5 core: it is a FrameLayout that holds a system android.webkit.WebView (filling it) and hands
// on to it (loading, history, title, settings, script, JS interfaces, clients, downloads, hit
// test, long clicks, horizontal scroll). getX5WebViewExtension() answers null, as with no X5 core.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;

public class WebView extends FrameLayout {

    private final SystemWebView webView;
    private final WebSettings settings;

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new SystemWebView(context);
        addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        settings = new WebSettings(webView.getSettings());
    }

    public android.webkit.WebView getView() {
        return webView;
    }

    public IX5WebViewExtension getX5WebViewExtension() {
        return null;
    }

    public WebSettings getSettings() {
        return settings;
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public String getUrl() {
        return webView.getUrl();
    }

    public String getTitle() {
        return webView.getTitle();
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }

    public boolean canGoForward() {
        return webView.canGoForward();
    }

    public void goForward() {
        webView.goForward();
    }

    public void reload() {
        webView.reload();
    }

    public void destroy() {
        webView.destroy();
    }

    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        android.webkit.ValueCallback<String> callback = null;
        if (resultCallback != null) {
            callback = resultCallback::onReceiveValue;
        }
        webView.evaluateJavascript(script, callback);
    }

    public void addJavascriptInterface(Object object, String name) {
        webView.addJavascriptInterface(object, name);
    }

    public void setWebViewClient(WebViewClient client) {
        webView.setWebViewClient(new SystemWebViewClient(this, client));
    }

    public void setWebChromeClient(WebChromeClient client) {
        webView.setWebChromeClient(new SystemWebChromeClient(this, client));
    }

    public void setDownloadListener(DownloadListener listener) {
        webView.setDownloadListener(listener::onDownloadStart);
    }

    public HitTestResult getHitTestResult() {
        android.webkit.WebView.HitTestResult result = webView.getHitTestResult();
        return new HitTestResult(result.getType(), result.getExtra());
    }

    // Long presses land on the held view, so the listener goes there, and is told of this view.
    @Override
    public void setOnLongClickListener(final OnLongClickListener listener) {
        if (listener == null) {
            webView.setOnLongClickListener(null);
        } else {
            webView.setOnLongClickListener(v -> listener.onLongClick(this));
        }
    }

    /**
     * Only horizontal scroll is handed on: with these three overrides, canScrollHorizontally on
     * this frame follows the page, while vertical queries use the frame's own height for both
     * range and extent, so canScrollVertically on the frame is always false, unlike the real SDK's
     * WebView.
     */
    @Override
    protected int computeHorizontalScrollOffset() {
        return webView.horizontalScrollOffset();
    }

    @Override
    protected int computeHorizontalScrollRange() {
        return webView.horizontalScrollRange();
    }

    @Override
    protected int computeHorizontalScrollExtent() {
        return webView.horizontalScrollExtent();
    }

    // What is under the last touch on the page: its kind (the system engine's values) and its
    // link or image address.
    public static class HitTestResult {
        public static final int IMAGE_TYPE = android.webkit.WebView.HitTestResult.IMAGE_TYPE;
        public static final int SRC_IMAGE_ANCHOR_TYPE = android.webkit.WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE;

        private final int type;
        private final String extra;

        HitTestResult(int type, String extra) {
            this.type = type;
            this.extra = extra;
        }

        public int getType() {
            return type;
        }

        public String getExtra() {
            return extra;
        }
    }

    // The held system WebView; lets the frame read its horizontal scroll.
    static final class SystemWebView extends android.webkit.WebView {

        SystemWebView(Context context) {
            super(context);
        }

        int horizontalScrollOffset() {
            return computeHorizontalScrollOffset();
        }

        int horizontalScrollRange() {
            return computeHorizontalScrollRange();
        }

        int horizontalScrollExtent() {
            return computeHorizontalScrollExtent();
        }
    }
}

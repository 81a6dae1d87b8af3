// Part of the stand-in for the X5 browser engine (Tencent TBS SDK), which can't be had here: the
// android.webkit.WebViewClient that the stand-in WebView installs on the system WebView it holds.
// It passes each system callback on to the X5 client, with the X5 WebView as the view and the
// system objects handed on through the X5 interfaces.
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

final class SystemWebViewClient extends android.webkit.WebViewClient {

    private final WebView view;
    private final WebViewClient client;

    SystemWebViewClient(WebView view, WebViewClient client) {
        this.view = view;
        this.client = client;
    }

    @Override
    public void onPageStarted(android.webkit.WebView webView, String url, Bitmap favicon) {
        client.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(android.webkit.WebView webView, String url) {
        client.onPageFinished(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(android.webkit.WebView webView, String url) {
        return client.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(android.webkit.WebView webView,
            android.webkit.WebResourceRequest request) {
        return client.shouldOverrideUrlLoading(view, request::getUrl);
    }

    @Override
    public void onReceivedSslError(android.webkit.WebView webView, final android.webkit.SslErrorHandler handler,
            android.net.http.SslError error) {
        // The X5 client gets an SslError with nothing in it, so unlike with the real SDK it cannot
        // see the error kind or certificate; the system error is dropped here.
        client.onReceivedSslError(view, new SslErrorHandler() {
            @Override
            public void cancel() {
                handler.cancel();
            }

            @Override
            public void proceed() {
                handler.proceed();
            }
        }, new SslError() {
        });
    }

    @Override
    public void onLoadResource(android.webkit.WebView webView, String url) {
        client.onLoadResource(view, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(android.webkit.WebView webView, String url) {
        return client.shouldInterceptRequest(view, url);
    }

    @Override
    public void onReceivedError(android.webkit.WebView webView, int errorCode, String description,
            String failingUrl) {
        client.onReceivedError(view, errorCode, description, failingUrl);
    }
}

// Part of the stand-in for the X5 browser engine (Tencent TBS SDK), which can't be had here: the
// android.webkit.WebChromeClient that the stand-in WebView installs on the system WebView it
// holds. It passes each system callback on to the X5 client, with the X5 WebView as the view and
// the system objects handed on through the X5 interfaces. A file chooser the X5 client does not
// take in onShowFileChooser goes, when it is for one file, to its openFileChooser.
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.GeolocationPermissions;

import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;

final class SystemWebChromeClient extends android.webkit.WebChromeClient {

    private final WebView view;
    private final WebChromeClient client;

    SystemWebChromeClient(WebView view, WebChromeClient client) {
        this.view = view;
        this.client = client;
    }

    private static JsResult handOn(final android.webkit.JsResult result) {
        return new JsResult() {
            @Override
            public void confirm() {
                result.confirm();
            }

            @Override
            public void cancel() {
                result.cancel();
            }
        };
    }

    @Override
    public View getVideoLoadingProgressView() {
        return client.getVideoLoadingProgressView();
    }

    @Override
    public boolean onCreateWindow(android.webkit.WebView webView, boolean isDialog, boolean isUserGesture,
            Message resultMsg) {
        return client.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        client.onGeolocationPermissionsShowPrompt(origin, callback::invoke);
    }

    @Override
    public void onShowCustomView(View customView, CustomViewCallback callback) {
        client.onShowCustomView(customView, callback::onCustomViewHidden);
    }

    @Override
    public void onHideCustomView() {
        client.onHideCustomView();
    }

    @Override
    public boolean onJsAlert(android.webkit.WebView webView, String url, String message,
            android.webkit.JsResult result) {
        return client.onJsAlert(view, url, message, handOn(result));
    }

    @Override
    public boolean onJsConfirm(android.webkit.WebView webView, String url, String message,
            android.webkit.JsResult result) {
        return client.onJsConfirm(view, url, message, handOn(result));
    }

    @Override
    public void onPermissionRequest(final android.webkit.PermissionRequest request) {
        client.onPermissionRequest(new PermissionRequest() {
            @Override
            public String[] getResources() {
                return request.getResources();
            }

            @Override
            public void grant(String[] resources) {
                request.grant(resources);
            }

            @Override
            public void deny() {
                request.deny();
            }
        });
    }

    @Override
    public void onProgressChanged(android.webkit.WebView webView, int newProgress) {
        client.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedIcon(android.webkit.WebView webView, Bitmap icon) {
        client.onReceivedIcon(view, icon);
    }

    @Override
    public void onReceivedTitle(android.webkit.WebView webView, String title) {
        client.onReceivedTitle(view, title);
    }

    @Override
    public void onReceivedTouchIconUrl(android.webkit.WebView webView, String url, boolean precomposed) {
        client.onReceivedTouchIconUrl(view, url, precomposed);
    }

    @Override
    public boolean onShowFileChooser(android.webkit.WebView webView,
            final android.webkit.ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // The X5 client gets an empty FileChooserParams, so unlike with the real SDK it cannot
        // read the mode, accept types or capture flag; only the fallback below reads them from the
        // system params.
        if (client.onShowFileChooser(view, filePathCallback::onReceiveValue, new WebChromeClient.FileChooserParams() {
        })) {
            return true;
        }
        // A multi-file request the X5 client declines returns false and gets the system engine's
        // default handling, since the single-file openFileChooser below can hand back at most one
        // Uri.
        if (fileChooserParams.getMode() == FileChooserParams.MODE_OPEN_MULTIPLE) {
            return false;
        }
        client.openFileChooser(uri -> filePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri}),
                TextUtils.join(",", fileChooserParams.getAcceptTypes()),
                fileChooserParams.isCaptureEnabled() ? "*" : "");
        return true;
    }
}

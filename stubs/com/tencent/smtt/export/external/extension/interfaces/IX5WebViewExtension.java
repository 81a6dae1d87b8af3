// Stand-in for the X5 browser engine's WebView extension (Tencent TBS SDK), which can't be had
// here. The stand-in WebView has no X5 core, so getX5WebViewExtension() answers null and nothing
// implements this; it holds the two calls the app makes when the extension is there.
package com.tencent.smtt.export.external.extension.interfaces;

import android.os.Bundle;

public interface IX5WebViewExtension {
    void invokeMiscMethod(String method, Bundle data);

    void setScrollBarFadingEnabled(boolean enabled);
}

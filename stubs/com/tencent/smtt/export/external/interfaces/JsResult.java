// Stand-in for the X5 browser engine's JsResult (Tencent TBS SDK), which can't be had here. The
// stand-in WebView hands on to the system engine's android.webkit.JsResult through it.
package com.tencent.smtt.export.external.interfaces;

public interface JsResult {
    void confirm();

    void cancel();
}

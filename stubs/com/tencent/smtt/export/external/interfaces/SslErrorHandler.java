// Stand-in for the X5 browser engine's SslErrorHandler (Tencent TBS SDK), which can't be had here.
// The stand-in WebView hands on to the system engine's android.webkit.SslErrorHandler through it.
package com.tencent.smtt.export.external.interfaces;

public interface SslErrorHandler {
    void cancel();

    void proceed();
}

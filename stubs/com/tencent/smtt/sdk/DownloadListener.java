// Stand-in for the X5 browser engine's DownloadListener (Tencent TBS SDK), which can't be had
// here. The stand-in WebView hands the system engine's download requests on to it.
package com.tencent.smtt.sdk;

public interface DownloadListener {
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType,
            long contentLength);
}

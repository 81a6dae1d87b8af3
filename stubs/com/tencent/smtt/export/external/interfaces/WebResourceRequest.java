// Stand-in for the X5 browser engine's WebResourceRequest (Tencent TBS SDK), which can't be had
// here. The stand-in WebView hands on to the system engine's android.webkit.WebResourceRequest
// through it.
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

/**
 * Only getUrl is here, unlike the real SDK's request, which also gives method, headers and
 * main-frame flag.
 */
public interface WebResourceRequest {
    Uri getUrl();
}

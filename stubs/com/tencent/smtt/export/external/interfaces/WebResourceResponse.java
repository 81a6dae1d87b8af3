// Stand-in for the X5 browser engine's WebResourceResponse (Tencent TBS SDK), which can't be had
// here. It is a system android.webkit.WebResourceResponse, so that a response a client returns from
// shouldInterceptRequest goes to the system engine as it is.
package com.tencent.smtt.export.external.interfaces;

import java.io.InputStream;

public class WebResourceResponse extends android.webkit.WebResourceResponse {

    public WebResourceResponse(String mimeType, String encoding, InputStream data) {
        super(mimeType, encoding, data);
    }
}

// Stand-in for the X5 browser engine's PermissionRequest (Tencent TBS SDK), which can't be had
// here. The stand-in WebView hands on to the system engine's android.webkit.PermissionRequest
// through it; deny() is what the stand-in WebChromeClient does by default, as the system client.
package com.tencent.smtt.export.external.interfaces;

public interface PermissionRequest {
    String[] getResources();

    void grant(String[] resources);

    void deny();
}

// Stand-in for the X5 browser engine's chrome client interface (Tencent TBS SDK), which can't be
// had here. Only its nested CustomViewCallback is used: the stand-in WebView hands the system
// engine's custom view callback on through it.
package com.tencent.smtt.export.external.interfaces;

public interface IX5WebChromeClient {

    interface CustomViewCallback {
        void onCustomViewHidden();
    }
}

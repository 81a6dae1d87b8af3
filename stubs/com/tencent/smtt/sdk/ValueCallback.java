// Stand-in for the X5 browser engine's ValueCallback (Tencent TBS SDK), which can't be had here.
// The stand-in WebView hands the system engine's results (script values, picked files) on through
// it.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> {
    void onReceiveValue(T value);
}

// Stand-in for the X5 browser engine's geolocation permission callback (Tencent TBS SDK), which
// can't be had here. The stand-in WebView hands on to the system engine's
// android.webkit.GeolocationPermissions.Callback through it.
package com.tencent.smtt.export.external.interfaces;

public interface GeolocationPermissionsCallback {
    void invoke(String origin, boolean allow, boolean retain);
}

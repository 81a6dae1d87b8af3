// Stand-in for the X5 browser engine's CookieSyncManager (Tencent TBS SDK), which can't be had
// here. The pages run on the system engine, so sync() writes the system CookieManager's cookies
// to storage.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.webkit.CookieManager;

public final class CookieSyncManager {

    private static CookieSyncManager instance;

    private CookieSyncManager() {
    }

    public static synchronized CookieSyncManager createInstance(Context context) {
        if (instance == null) {
            instance = new CookieSyncManager();
        }
        return instance;
    }

    public static synchronized CookieSyncManager getInstance() {
        return instance;
    }

    public void sync() {
        CookieManager.getInstance().flush();
    }
}

// Stand-in for the Umeng analytics SDK's UMConfigure (com.umeng.commonsdk), which can't be had
// here. There is no analytics service: init only records that it was called.
package com.umeng.commonsdk;

import android.content.Context;

public final class UMConfigure {

    public static boolean initialized;

    private UMConfigure() {
    }

    public static void init(Context context, int deviceType, String pushSecret) {
        initialized = true;
    }
}

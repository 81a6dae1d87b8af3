// Stand-in for the X5 browser engine's log (Tencent TBS SDK), which can't be had here: writes to
// android.util.Log.
package com.tencent.smtt.utils;

import android.util.Log;

public final class TbsLog {

    private TbsLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}

/* Stand-in for the unserved live-class SDK (com.baijiayun.livecore): its log, written to android.util.Log. */
package com.baijiayun.livecore.utils;

import android.util.Log;

public class LPLogger {

    public static final String TAG = "LPLogger";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}

/* Stand-in for the unserved RTC media SDK (com.baijiayun.bjyrtcsdk): the SDK log, written to android.util.Log only (no log files). */
package com.baijiayun.bjyrtcsdk.Util;

import android.content.Context;
import android.util.Log;

public class LogUtil {
    public static int sLevel = Log.VERBOSE;

    public static void intializeLogUtil(Context context, int level, boolean toConsole, boolean toFile) {
        sLevel = level;
    }

    /** Would name the room's log file; this stand-in writes no files. */
    public static void setAbsPath(long time, String roomId, String uid) {
    }

    public static void cleanLogFile() {
    }

    private static void log(int priority, String tag, String msg) {
        if (priority >= sLevel) {
            Log.println(priority, tag, msg);
        }
    }

    public static void v(String tag, String msg) { log(Log.VERBOSE, tag, msg); }

    public static void i(String tag, String msg) { log(Log.INFO, tag, msg); }

    public static void w(String tag, String msg) { log(Log.WARN, tag, msg); }

    public static void e(String tag, String msg) { log(Log.ERROR, tag, msg); }

    public static void d(String tag, String msg, boolean withStack, Throwable t) {
        log(Log.DEBUG, tag, withStack ? msg + "\n" + Log.getStackTraceString(t) : msg);
    }
}

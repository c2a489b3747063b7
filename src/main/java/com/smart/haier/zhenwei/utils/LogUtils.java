/*
 * Routes log messages to android.util.Log by priority, behind a single on/off flag; logDebug and
 * logError use a fixed tag.
 */
package com.smart.haier.zhenwei.utils;

import android.util.Log;

/**
 * 日志类
 */

public class LogUtils {

    /**
     * printLog checks this flag first; while it is false, no message reaches Log.
     */
    private static boolean enabled = false;

    public static void logDebug(String message) {
        printLog(1,"NORRAREL",  message);
    }



    public static void logError(String message) {
        printLog(2,"NORRAREL",  message);
    }

    public static void logDebugWithTag(String tag,String message) {
        printLog(1,tag,message);
    }

    // level: 0 info, 1 debug, 2 error, 3 verbose
    private static void printLog(int priority, String tag, String msg) {
        if (enabled) {
            // Priorities outside 0 to 3 fall to the default branch and are logged as debug.
            switch (priority) {
                case 0:
                    Log.i(tag,msg);
                    break;
                case 1:
                    Log.d(tag,msg);
                    break;
                case 2:
                    Log.e(tag,msg);
               break;
                case 3:
                    Log.v(tag,msg);
                    break;
                default:
                    Log.d(tag,msg);
                    break;
            }
        }
    }
}

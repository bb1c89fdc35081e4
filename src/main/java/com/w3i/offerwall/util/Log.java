/*
 * Forwards messages to android.util.Log under one fixed tag, but only after enableLogging(true);
 * until then every level method drops its message.
 */
package com.w3i.offerwall.util;

public class Log {

    /**
     * Starts false, so nothing is logged until a caller enables it.
     */
    private static boolean showLog = false;
    private static String TAG = "SamplePublisherSdk";

    /**
     * Sets the flag to allow logs from the Publisher SDK on or off.
     */
    public static void enableLogging(boolean flag) {
        showLog = flag;
    }

    public static void i(String msg) {
        if (showLog)
            android.util.Log.i(TAG, msg);
    }

    public static void e(String msg) {
        if (showLog)
            android.util.Log.e(TAG, msg);
    }

    public static void w(String msg) {
        if (showLog)
            android.util.Log.w(TAG, msg);
    }

    public static void d(String msg) {
        if (showLog)
            android.util.Log.d(TAG, msg);
    }

    public static void v(String msg) {
        // The same check as the other levels; only the Android log level differs.
        if (showLog)
            android.util.Log.v(TAG, msg);
    }
}

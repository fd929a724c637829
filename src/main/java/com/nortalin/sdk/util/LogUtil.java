/*
 * Writes error-level logcat lines.
 */
package com.nortalin.sdk.util;

import android.util.Log;

/**
 * Error log lines under a tag.
 */
public class LogUtil {

    public static void e(String tag, String msg) {
        // A null message is logged as "null".
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, Throwable e) {
        Log.e(tag, String.valueOf(e.getMessage()), e);
    }
}

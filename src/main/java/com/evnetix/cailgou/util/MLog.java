/*
 * Writes error-level logs under the tag "MLog"; String.valueOf turns a null message into the text
 * "null".
 */
package com.evnetix.cailgou.util;

import android.util.Log;

/**
 * 调试日志
 */
public class MLog {

    private static final String TAG = "MLog";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}

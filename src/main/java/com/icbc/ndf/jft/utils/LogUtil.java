/*
 * Static wrappers over android.util.Log that write each message under the fixed tag "ICBCPAY" at
 * debug, error, info or warning level, and drop every message while isTestLog is false.
 */
package com.icbc.ndf.jft.utils;

import android.util.Log;

public class LogUtil
{
    /**
     * Public and mutable; setting it to false silences all four methods.
     */
    public static boolean isTestLog = true;
    
    private static String Tag = "ICBCPAY";
    
    public static void d(String msg)
    {
        if (isTestLog)
        {
            Log.d(Tag, msg);
        }
    }
    
    public static void e(String msg)
    {
        if (isTestLog)
        {
            Log.e(Tag, msg);
        }
    }
    
    public static void i(String msg)
    {
        if (isTestLog)
        {
            Log.i(Tag, msg);
        }
    }
    
    public static void w(String msg)
    {
        if (isTestLog)
        {
            Log.w(Tag, msg);
        }
    }
    
}

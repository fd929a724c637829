/*
 * Reads the app's own version code and version name from PackageManager. It returns 0 or an empty
 * string when the lookup throws NameNotFoundException.
 */
package com.evnetix.cailgou.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用版本信息
 */
public class PackageUtils {

    private static PackageInfo getPackageInfo(Context context) throws PackageManager.NameNotFoundException {
        // Flags 0 asks for the basic PackageInfo, which already holds versionCode and versionName.
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    /**
     * 版本号
     */
    public static int getAppVersionCode(Context context) {
        try {
            return getPackageInfo(context).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 版本名称
     */
    public static String getAppVersionName(Context context) {
        try {
            return getPackageInfo(context).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}

package com.evnetix.cailgou.utils;

import android.content.Context;

/**
 * 常用工具
 */
public class CommonTools {

    /**
     * 应用版本名称
     */
    public static String getVersionName(Context context) {
        return PackageUtils.getAppVersionName(context);
    }
}

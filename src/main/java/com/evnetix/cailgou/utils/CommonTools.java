/*
 * Small static helpers for the version name, money text, pixel sizes, dialing and number checks,
 * each standing alone.
 */
package com.evnetix.cailgou.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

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

    /**
     * 金额保留两位小数，如 "5" -> "5.00"；空值为 "0.00"
     */
    public static String addDecimals(String number) {
        if (TextUtils.isEmpty(number)) {
            return "0.00";
        }
        // Trims, then rounds half up to two places: " 12.345" gives "12.35"; text that isn't a
        // number throws NumberFormatException.
        return new BigDecimal(number.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10dp at density 2.75 is 27.5 +
        // 0.5, so 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 打开拨号界面，号码已填好
     */
    public static void callPhone(String phone, Context context) {
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /**
     * 是否为数字（可带小数）
     */
    public static boolean checkNum(String str) {
        // The whole string must match: "12", "12." and "12.5" pass, while ".5", "-1" and "" fail.
        return str.matches("\\d+(\\.\\d*)?");
    }

    /**
     * 小数是否超过两位
     */
    public static boolean check2Number(String str) {
        int dot = str.indexOf('.');
        // Counts the characters after the first dot: "1.234" has 3, so true; "1.23" and "12" give
        // false.
        return dot >= 0 && str.length() - dot - 1 > 2;
    }
}

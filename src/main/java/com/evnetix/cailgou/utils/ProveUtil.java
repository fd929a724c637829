package com.evnetix.cailgou.utils;

/**
 * 校验工具
 */
public class ProveUtil {

    private static final long FAST_CLICK_TIME = 1000;
    private static long lastClickTime;

    /**
     * 字符串是否为空（null 或只有空白）
     */
    public static boolean isTextEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * 是否为快速重复点击（距上次点击不足1秒）
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < FAST_CLICK_TIME) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 手机号校验：1开头的11位数字
     */
    public static boolean isMobile2(String mobile) {
        return mobile != null && mobile.matches("1\\d{10}");
    }
}

/*
 * Static checks for blank text, fast repeated taps, mobile numbers, http(s) URLs, network
 * connectivity and emoji-like characters. Only the tap check keeps state: the time of the last
 * accepted click, shared across the process.
 */
package com.evnetix.cailgou.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evnetix.cailgou.app.AppContext;

/**
 * 校验工具
 */
public class ProveUtil {

    private static final long FAST_CLICK_TIME = 1000;
    /**
     * Starts at 0, so the first isFastClick call is never counted as fast.
     */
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
        // A rejected click does not update lastClickTime, so the window counts from the last
        // accepted click. Clicks at 0 ms, 600 ms and 1100 ms give false, true, false.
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
        // matches must cover the whole string, so the input is "1" followed by exactly ten digits.
        // "10000000000" passes; the same digits with a leading "+86" fail.
        return mobile != null && mobile.matches("1\\d{10}");
    }

    /**
     * 手机号校验（旧版本的名字，同 isMobile2）
     */
    public static boolean isMobile(String mobile) {
        return isMobile2(mobile);
    }

    /**
     * 是否为 http(s) 地址
     */
    public static boolean isUrl(String url) {
        return url != null && url.matches("(?i)https?://\\S+");
    }

    /**
     * 当前是否有可用网络
     */
    public static boolean IfHasNet() {
        // Reads AppContext.mMainContext; if that field is null this call throws.
        ConnectivityManager manager = (ConnectivityManager) AppContext.mMainContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 是否含有表情符号（基本平面以外的字符，或杂项符号、装饰符号区的字符）
     */
    public static boolean ifContainsEmoji(String str) {
        // codePoints treats a surrogate pair as a single code point, so characters above 0xFFFF
        // are tested as one value.
        return str != null && str.codePoints().anyMatch(c -> c > 0xFFFF || (c >= 0x2600 && c <= 0x27BF));
    }
}

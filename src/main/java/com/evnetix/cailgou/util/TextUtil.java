/*
 * Returns true for null or zero-length text by calling TextUtils.isEmpty; text of only spaces
 * counts as not empty.
 */
package com.evnetix.cailgou.util;

import android.text.TextUtils;

/**
 * 字符串判空
 */
public class TextUtil {

    public static boolean isEmpty(CharSequence str) {
        return TextUtils.isEmpty(str);
    }
}

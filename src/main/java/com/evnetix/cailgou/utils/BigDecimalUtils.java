/*
 * Does the arithmetic in BigDecimal and converts to double once at the end, so "0.1" plus "0.2"
 * gives 0.3; equal values make compareTo false.
 */
package com.evnetix.cailgou.utils;

import java.math.BigDecimal;

/**
 * 精确计算工具
 */
public class BigDecimalUtils {

    public static double add(BigDecimal a, BigDecimal b) {
        return a.add(b).doubleValue();
    }

    public static double subtract(BigDecimal a, BigDecimal b) {
        return a.subtract(b).doubleValue();
    }

    /**
     * a 大于 b 时返回 true
     */
    public static boolean compareTo(BigDecimal a, BigDecimal b) {
        return a.compareTo(b) > 0;
    }
}

package com.nortalin.sdk.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Number formatting.
 */
public class MathUtil {

    /**
     * The number with that many decimals, rounded half up (round) or cut off, e.g. ("1.005", 2, true) gives "1.01".
     */
    public static String saveFloatPointMethod(String number, int decimals, boolean round) {
        return new BigDecimal(number).setScale(decimals, round ? RoundingMode.HALF_UP : RoundingMode.DOWN).toPlainString();
    }
}

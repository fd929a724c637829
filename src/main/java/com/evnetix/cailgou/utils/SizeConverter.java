/*
 * Converts a byte count into a short string with a binary unit from B up to T.
 */
package com.evnetix.cailgou.utils;

import java.util.Locale;

/**
 * 文件大小转换，如 1572864 -> "1.5M"
 */
public enum SizeConverter {
    /**
     * 去掉末尾多余的0
     */
    BTrim {
        @Override
        public String convert(long size) {
            double value = size;
            int unit = 0;
            // Divides by 1024 until the value is under 1024 or the unit reaches T. For example,
            // 1572864 becomes 1536 and then 1.5, with unit M.
            while (value >= 1024 && unit < UNITS.length - 1) {
                value /= 1024;
                unit++;
            }
            String text = String.format(Locale.US, "%.2f", value);
            // Trailing zeros go first, then a bare dot: "1.50" becomes "1.5", and "2.00" becomes
            // "2." and then "2".
            text = text.replaceAll("0+$", "").replaceAll("\\.$", "");
            return text + UNITS[unit];
        }
    };

    private static final String[] UNITS = {"B", "K", "M", "G", "T"};

    public abstract String convert(long size);
}

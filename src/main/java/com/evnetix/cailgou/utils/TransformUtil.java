package com.evnetix.cailgou.utils;

import java.nio.charset.StandardCharsets;

/**
 * 字符串转换工具
 */
public class TransformUtil {

    /**
     * 字符串转十六进制（UTF-8字节，小写）
     */
    public static String encodeStringToHex(String str) {
        StringBuilder sb = new StringBuilder();
        for (byte b : str.getBytes(StandardCharsets.UTF_8)) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}

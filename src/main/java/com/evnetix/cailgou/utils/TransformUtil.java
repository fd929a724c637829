/*
 * Conversion helpers: a string to the lowercase hex of its UTF-8 bytes, dp to px and back using
 * the system display density, and an InputStream read fully into a UTF-8 string.
 */
package com.evnetix.cailgou.utils;

import android.content.res.Resources;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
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
            // Each byte is masked to 0–255 so it prints as exactly two hex digits; "é" becomes
            // "c3a9".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * dp 转 px（屏幕密度）
     */
    public static int dip2px(float dp) {
        // Adding 0.5 before truncating rounds positive values to the nearest whole number: 10 dp
        // at density 2.75 is 27.5, which becomes 28.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * px 转 dp
     */
    public static int px2dip(float px) {
        return (int) (px / Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 读完输入流，按 UTF-8 转为字符串
     */
    public static String inputstream2String(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads until end of stream; the stream is not closed here, so the caller still owns it.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}

/*
 * Builds a request signature. Non-null parameters are joined in key order as k=v&, then key=secret
 * is appended, and the string is hashed with MD5 and upper-cased.
 */
package com.evnetix.cailgou.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求签名工具
 */
public class SignUtil {

    /**
     * 参数按key排序后拼成 k1=v1&k2=v2&key=签名key，再取MD5（大写）
     */
    public static String getSignature(Map<String, String> params, String key) {
        StringBuilder sb = new StringBuilder();
        // The TreeMap copy sorts keys in natural String order, with upper case before lower case,
        // and leaves the caller's map unchanged. For example, {b=2, a=1} with key K signs
        // "a=1&b=2&key=K".
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            // A null value drops the whole pair, key included; an empty string is still signed as
            // "k=".
            if (entry.getValue() == null) {
                continue;
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        sb.append("key=").append(key);
        return md5(sb.toString()).toUpperCase();
    }

    /**
     * MD5，32位小写十六进制
     */
    public static String md5(String str) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // b & 0xff turns the signed byte into the range 0–255, so negative bytes print as
                // two hex digits; -1 prints as "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

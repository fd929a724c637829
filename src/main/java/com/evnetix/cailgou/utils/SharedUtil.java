/*
 * Static read, write and delete helpers over SharedPreferences files named by the caller. Each
 * file is opened in private mode from SampleApplicationLike.getInstance(). Writes use apply, which
 * updates the in-memory values at once and writes to disk in the background.
 */
package com.evnetix.cailgou.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.evnetix.cailgou.app.SampleApplicationLike;

/**
 * SharedPreferences 存取工具
 */
public class SharedUtil {

    private static SharedPreferences getShared(String fileName) {
        // Looked up on each call; the platform caches preferences by file name, so the file is not
        // read again every time.
        return SampleApplicationLike.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static String readStringMethod(String fileName, String key, String defValue) {
        // defValue is returned when the key is absent. A key stored with another type makes the
        // typed getter throw ClassCastException.
        return getShared(fileName).getString(key, defValue);
    }

    public static void writeStringMethod(String fileName, String key, String value) {
        getShared(fileName).edit().putString(key, value).apply();
    }

    public static boolean readBooleanMethod(String fileName, String key, boolean defValue) {
        return getShared(fileName).getBoolean(key, defValue);
    }

    public static void writeBooleanMethod(String fileName, String key, boolean value) {
        getShared(fileName).edit().putBoolean(key, value).apply();
    }

    public static int readIntMethod(String fileName, String key, int defValue) {
        return getShared(fileName).getInt(key, defValue);
    }

    public static void writeIntMethod(String fileName, String key, int value) {
        getShared(fileName).edit().putInt(key, value).apply();
    }

    /**
     * 删除整个文件中的数据
     */
    public static void removeSharedMethod(String fileName) {
        // clear removes every key in the file; the file itself stays.
        getShared(fileName).edit().clear().apply();
    }

    /**
     * 删除文件中的某一项
     */
    public static void removeSharedMethod(String fileName, String key) {
        getShared(fileName).edit().remove(key).apply();
    }

    /**
     * 清空文件
     */
    public static void clearSharedMethod(String fileName) {
        // Same effect as removeSharedMethod(String).
        getShared(fileName).edit().clear().apply();
    }
}

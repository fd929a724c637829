/*
 * Thin static wrappers over fastjson that turn a JSON string into an instance of a given class,
 * and an object back into a JSON string.
 */
package com.evnetix.cailgou.utils;

import com.alibaba.fastjson.JSON;

/**
 * json 解析工具 (fastjson)
 */
public class JsonUtils {

    /**
     * json字符串转对象
     */
    public static <T> T parseJson(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    /**
     * 对象转json字符串
     */
    public static String Object2Json(Object object) {
        return JSON.toJSONString(object);
    }
}

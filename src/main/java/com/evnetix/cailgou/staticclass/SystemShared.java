/*
 * Encoded names of the system preference file and its version key.
 */
package com.evnetix.cailgou.staticclass;

import com.nortalin.sdk.util.TransformUtil;

public class SystemShared {

    //系统文件名
    public static String FILE_NAME = TransformUtil.encodeStringToHex("system_shared");


    //应用版本
    public static String VERSION_USER = TransformUtil.encodeStringToHex("1.0.0");

}

/*
 * Holds the SharedPreferences file name and key names for app-wide settings, each hex-encoded
 * through TransformUtil.encodeStringToHex.
 */
package com.evnetix.cailgou.static_class;

import com.evnetix.cailgou.utils.TransformUtil;

public class SystemShared {
    public static String FILE_NAME = TransformUtil.encodeStringToHex("system_shared");  //SharedPreferences文件名
    public static String VERSION_USER = TransformUtil.encodeStringToHex("1.0.0");  //程序版本信息
    public static String LOGIN_FIRST = TransformUtil.encodeStringToHex("login_first");  //首次进入登陆页面
}

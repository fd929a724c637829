/*
 * Preference file name and read-flag key for push news, both stored encoded.
 */
package com.evnetix.cailgou.staticclass;

import com.nortalin.sdk.util.InfoUtil;
import com.evnetix.cailgou.utils.TransformUtil;

public class NewsShared {

    //文件名
    public static String FILE_NAME = TransformUtil.encodeStringToHex("news_shared");

    //是否查看过此规则版本的jpush消息
    public static String JPUSH_MESSAGE_ISREAD = TransformUtil.encodeStringToHex(InfoUtil.getVersionName());
}

/*
 * Keys for the user preference file, covering login identity, token, contact details, push state
 * and site. All except SEARCH_COMMODITY_HISTORY pass through the SDK's
 * TransformUtil.encodeStringToHex. The fields are static but not final, so they are computed at
 * class load and can be reassigned.
 */
package com.evnetix.cailgou.staticclass;

import com.nortalin.sdk.util.TransformUtil;

public class UserShared {

    //用户登录信息文件名
    public static String FILE_NAME = TransformUtil.encodeStringToHex("user_shared");

    //用户唯一标识码
    public static String FILE_UUID = TransformUtil.encodeStringToHex("user_uuid");

    //用户ID
    public static String USER_ID = TransformUtil.encodeStringToHex("user_id");

    //是否老版本
    public static String OLD_SYSTEM = TransformUtil.encodeStringToHex("oldSystem");

    //DEVICE_ID
    public static String DEVICE_ID = TransformUtil.encodeStringToHex("DEVICE_ID");

    //用户名
    public static String USER_NAME = TransformUtil.encodeStringToHex("username");

    //合作商ID
    public static String PARTNER_ID = TransformUtil.encodeStringToHex("partener_id");

    //Token
    public static String USER_TOKEN = TransformUtil.encodeStringToHex("user_token");

    //头像
    public static String USER_AVATAR = TransformUtil.encodeStringToHex("user_photo");

    //用户手机号
    public static String USER_PHONE = TransformUtil.encodeStringToHex("userphone");

    //邮箱
    public static String USER_ACCOUNT = TransformUtil.encodeStringToHex("user_account");

    //极光消息
    public static String USER_JPUSH_MSG = TransformUtil.encodeStringToHex("user_jpush_msg");

    //用户电话
    public static String USER_TELEPHONE = TransformUtil.encodeStringToHex("user_telephone");

    //是否是大叔
    public static String USER_ISDT = TransformUtil.encodeStringToHex("user_is_dt");

    //搜索历史
    public static String SEARCH_COMMODITY_HISTORY = "search_commodtiy_history";

    //站点id
    public static String SITE_ID = TransformUtil.encodeStringToHex("siteId");
}

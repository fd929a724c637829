/*
 * Holds hex-encoded SharedPreferences file names and keys for per-user data such as the id, token,
 * name, phone and delivery-site id, all computed once when the class loads.
 */
package com.evnetix.cailgou.static_class;

import com.evnetix.cailgou.utils.TransformUtil;

public class UserShared {
    public static String FILE_NAME = TransformUtil.encodeStringToHex("user_shared");  //SharedPreferences文件名
    /**
     * A second file name, separate from FILE_NAME, so values kept under it live in their own
     * preferences file.
     */
    public static String FILE_UUID = TransformUtil.encodeStringToHex("user_uuid");  //SharedPreferences文件名

    public static String USER_ID = TransformUtil.encodeStringToHex("user_id");  //用户id
    public static String OLD_SYSTEM = TransformUtil.encodeStringToHex("oldSystem");
    public static String DEVICE_ID = TransformUtil.encodeStringToHex("DEVICE_ID");  //极光推送激活设备唯一标识id
    public static String USER_NAME = TransformUtil.encodeStringToHex("username");  //用户姓名
    public static String PARTNER_ID = TransformUtil.encodeStringToHex("partener_id");  //用户所在公司的id
    public static String USER_TOKEN = TransformUtil.encodeStringToHex("user_token");  //用户token
    public static String USER_AVATAR = TransformUtil.encodeStringToHex("user_photo");  //用户头像
    public static String USER_PHONE = TransformUtil.encodeStringToHex("userphone");  //用户电话
    public static String USER_ACCOUNT = TransformUtil.encodeStringToHex("user_account");  //用户账号
    public static String USER_JPUSH_MSG = TransformUtil.encodeStringToHex("user_jpush_msg");  //极光推送消息
    public static String USER_TELEPHONE = TransformUtil.encodeStringToHex("user_telephone");
    public static String USER_ISDT = TransformUtil.encodeStringToHex("user_is_dt");  //dt标识
    public static String SITE_ID = TransformUtil.encodeStringToHex("siteId");  //个人收货地址id
    /**
     * Unlike every other constant here, this key is not hex-encoded, so its value is this literal
     * text.
     */
    public static String SEARCH_COMMODITY_HISTORY = "search_commodtiy_history";  //搜索历史记录
}

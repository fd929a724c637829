/*
 * Serializable base response shape: a type, a state string and a message. It also defines named
 * constants for state values such as success, token errors, an outdated app version, low stock and
 * a sign error.
 */
package com.evnetix.cailgou.entity;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class BaseBean implements Serializable {

    @Expose
    public int type;
    public String state;

    public String messageContent;

    // 请求成功返回码
    public static String RESULT_SUCCESS = "success";
    // seesion过期返回码
    public static String RESULT_TOKEN_PAST_DUE = "tokenInvalid";
    // token错误返回码
    public static String RESULT_TOKEN_ERROR = "tokenError";
    // 版本太旧了
    public static String App_Version_Invalid_Error = "appVersionInvalidError";
    // 库存不足
    public static String RESULT_LOW_STOCKES = "lowStocks";
    //返回sign错误
    public static String RESULT_SERVER_SIGN = "server_sign";

}

/*
 * Shared string settings: a server address, a version, and result codes that PayResultHandler
 * hands to the caller's OrderResultCallBack to report how a payment ended.
 */
package com.icbc.ndf.jft.contants;

public class Constants {

    //    ### 服务接口
    public static String JFT_SERVER_URL = "https://payment-app.example:9080";
    public static String JFT_VERSION="1.0.4";
//支付结果

    public static String JFT_PAY_SUCESS = "0000";

    public static String JFT_PAY_FAIL = "9999";

    public static String JFT_PAY_CANCEL = "6666";

    public static String JFT_PAY_ERROR_01 = "0001";

    public static String JFT_PAY_ERROR_02 = "0002";

    public static String JFT_PAY_ERROR_03 = "0003";

    public static String JFT_PAY_ERROR_04 = "0004";

    public static String JFT_PAY_ERROR_05 = "0005";

    public static String JFT_PAY_ERROR_06 = "0006";

    public static String JFT_PAY_ERROR_07 = "0007";


}

/*
 * Holds global base addresses and keys, and builds full addresses by plain string concatenation,
 * with no separator added between base and path.
 */
package com.evnetix.cailgou.app;

public class AppConfig {
    public  static  String IMAGE_QINIE_URL="http://img.example/";
    public  static  String BASE_NET_URL="http://api.example";
    public static String BASE_WEB_URL = "http://h5.example/#";


    public static String SIGN_KEY="YOUR_SIGN_KEY";  //签名验证key
    public static  String WX_APPID="YOUR_WX_APP_ID";   //微信appid
    public static  String WX_MINIID="YOUR_WX_MINI_PROGRAM_ID";
    public static int sequence = 2019;

    /**
     * BASE_NET_URL has no trailing slash, so the path passed in must start with its own slash.
     */
    public static String MergeUrl(String url) {
        return BASE_NET_URL + url;
    }

    public static String QiUrl(String url) {
        return IMAGE_QINIE_URL + url;
    }

    /**
     * 拼接h5的地址
     */
    public static String MergeUrlHtmlUrl(String url) {
        return BASE_WEB_URL + url;
    }
}

/*
 * Holds the status strings that server results are compared against, plus a check for which of
 * them count as intercepted errors.
 */
package com.evnetix.cailgou.http;

public class HttpCode {
	public static String SUCCESS = "success";

	/**网络请求状态
	 * "success":成功,
	 "error":错误,
	 "tokenError':token未生成错误
	 "tokenInvalid":token过期错误,
	 "server_sign":服务器签名错误,错误对象为responseData
	 "lowStocks"库存不足

	 */
	public static String RESULT_ERROR = "error";

	public static String RESULT_TOKEN_ERROR = "tokenError";

	public static String RESULT_TOKEN_PAST_DUE = "tokenInvalid";

	public static String RESULT_SERVER_SIGN = "server_sign";

	public static String RESULT_LOW_STOCKES = "lowStocks";

	/**返回拦截网络错误提示**/
	public static boolean isInterceptState(String errorCode){
		// True only for "error", "tokenError" and "tokenInvalid"; "success", "server_sign",
		// "lowStocks", any other value and null give false, and because equals is called on the
		// constants a null code returns false instead of throwing.
		if(RESULT_ERROR.equals(errorCode)||RESULT_TOKEN_ERROR.equals(errorCode)||RESULT_TOKEN_PAST_DUE.equals(errorCode)){
			return true;
		}

		return false;
	}
	/**
	 * false :status等于false 的字段
	 * */
	public static String FALSE_MESSAGE = "messageContent";



}

/*
 * Holds the base addresses and full request URLs of the app's HTTP API, reached through one shared
 * instance that is created on first use. Each instance URL is built once, when that instance is
 * constructed, by appending an endpoint path to PATH in a field initializer, so the finished
 * strings stay fixed unless a setter replaces one. A few members are static: the image base, the
 * admin base and the image-path helper, and they are shared without needing an instance. The
 * getter and setter pairs read and overwrite single URL fields on whichever instance they are
 * called on.
 */
package com.evnetix.cailgou.http;

public class HttpUrl {
	/**
	 * Filled by the first getInstance call; because it is public and not final, assigning it
	 * directly changes the instance that later getInstance calls return.
	 */
	public static HttpUrl httpUrl;

	/**
	 * Static image base shared by all callers; PingJieQiNiu prepends it, so changing it affects
	 * every image URL built after the change.
	 */
	public static String IMAGE_PAHT = "https://images.store.example/";

	/**
	 * Instance copy of the image base, separate from the static IMAGE_PAHT; assigning one does not
	 * change the other.
	 */
	public String IMAGE_PAHT_HEAD = "https://images.store.example/";
	/**
	 * Field initializers run in declaration order, so PATH must stay above every field that uses
	 * it, or those URLs would be built from null and begin with the text "null".
	 */
	public String PATH = "https://api.store.example/v390";
	public String AGREEMENT_URL = "http://static.market.example/pages/agreement.html";// 协议

	/**
	 * Concatenated once at construction, so reassigning PATH later leaves this and every other
	 * derived URL unchanged.
	 */
	public String LOGIN_CODE = PATH + "/api/common/sendCode";// 获取验证码

	public String LOGIN_METHOD = PATH + "/api/user/login";// 登录

	public String FORGET_PWD = PATH + "/api/user/retrievePassword";// 忘记密码重置

	/**
	 * Static admin base, independent of PATH and changed for all callers through setUrlPath.
	 */
	public static String URL_PATH = "https://admin.store.example/";

	/* 获取七牛token */
	public String QINIU_TOKEN_URL = PATH + "/api/common/get";

	public String NEWS_LIST = PATH + "/api/message/show";

	public String NEWS_DETAIL = PATH + "/api/message/showDetail";

	public String HOME_COMMODITY = PATH + "/api/products/commonProductList";// 推荐活动产品

	public String HOME_BANNER = PATH + "/api/activity/showBammerImage";// 首页活动banner

	public String HOME_CALL_TEL = PATH + "/api/serviceEvaluation/dictionary";// 获取字典数据显示电话

	public String COMMODITY_ADD_FAVORITE = PATH + "/api/user/addFavorite";// 添加收藏

	public String COMMODITY_DELETE_FAVORITE = PATH + "/api/user/deleteFavorite";// 删除收藏

	public String COMMODITY_DETAIL = PATH + "/api/products/showDetail";// 产品详情

	/**
	 * Same endpoint as HOME_COMMODITY but a separate field, so setting one leaves the other as it
	 * was.
	 */
	public String COMMODITY_FAVORABLE = PATH + "/api/products/commonProductList";// 产品优惠列表
	public String SELF_FAVORABLE = PATH + "/api/products/commonSelfProductList";// 产品自营优惠

	public String COTEGORY_DATA = PATH + "/api/products/productCategoryShow";// 产品分类接口

	public String CONFIRM_ORDER = PATH + "/api/endClientOrder/add";// 确认下单

	public String ORDER_ADD_PAY = PATH + "/api/endClientOrder/addPay";// 确认支付

	public String CALL_US = PATH + "/api/manage/getHotline";// 客服热线

	/** 个人信息显示 */
	public String USER_DATA = PATH + "/api/user/get";// 客户信息显示

	public String USER_UPDATA_PHOTO = PATH + "/api/user/updateEndClientInfo";// 客户信息设置

	public String USER_INTEGRAL = PATH + "/api/endClientOrder/queryIntegral";// 我的积分

	public String USER_INTEGRAL_DETAIL = PATH + "/api/endClientOrder/queryIntegralRecords";// 积分详细列表

	/** 客户收货地址 */
	public String USER_ADDRESS = PATH + "/api/address/show";// 客户收货地址显示

	public String USER_ADDRESS_ADD = PATH + "/api/address/add";// 客户收货地址添加

	public String USER_ADDRESS_UPDATE = PATH + "/api/address/update";// 客户收货地址修改

	public String USER_ADDRESS_DELETE = PATH + "/api/address/delete";// 客户收货地址删除

	public String FIX_PASSWORD = PATH + "/api/password/update";// 修改密码

	public String SHARE_URL = PATH + "/api/manage/getShareUrl";// 分享

	public String FEEDBACK_URL = PATH + "/api/serviceEvaluation/addSuggestionn";// 意见反馈

	/** 订单列表 */
	public String ORDER_LIST_URL = PATH + "/api/endClientOrder/show";// 订单列表
	/**
	 * The _OLD list and detail URLs have no getter or setter in this class and are reached only as
	 * public fields.
	 */
	public String ORDER_LIST_URL_OLD = PATH + "/api/saas/order/show";// 订单列表
	public String ORDER_LIST_REFUND_URL = PATH + "/api/EReturn/list";// 获取退款记录列表

	public String ORDER_DETAIL_URL = PATH + "/api/endClientOrder/showDetail";// 订单详情
	public String ORDER_DETAIL_URL_OLD = PATH + "/api/saas/order/showDetail";// 订单详情

	public String ORDER_DETAIL_SCAN_URL = PATH + "/api/endClientOrder/preOrderDetali";// 预扫码之后订单详情

	public String ORDER_CANCEL_URL = PATH + "/api/endClientOrder/userCancelled";// 取消订单(作废)

	public String ORDER_HANDBODY_URL = PATH + "/api/endClientOrder/updateOrderStatus";// 订单交付，退货

	public String ORDER_EVALUATION_URL = PATH + "/api/serviceEvaluation/addServiceEvaluation";// 增加用户评论

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static HttpUrl getInstance() {
		if (httpUrl == null)
			httpUrl = new HttpUrl();
		return httpUrl;
	}

	/**
	 * Plain concatenation onto the static IMAGE_PAHT with no separator added and no null check:
	 * since the base ends in a slash, "a/b.png" is appended directly, a path with a leading slash
	 * gives a double slash, and a null path appends the text "null".
	 */
	public static String PingJieQiNiu(String path) {
		return HttpUrl.IMAGE_PAHT + path;
	}

	/**
	 * Declared below getInstance, but still initialized with the other instance fields in textual
	 * order, and placed after PATH so its prefix is already set.
	 */
	public String CHECK_CAR_DATA = PATH + "/api/products/showNewProductsInfo";// 查询订单车的存在

	/**
	 * Each accessor pair works on the instance it is called on; through getInstance that is the
	 * shared one, so a value set here is seen by every later reader.
	 */
	public String getCALL_US() {
		return CALL_US;
	}

	/**
	 * Takes a complete URL: PATH is not prepended again, so the value passed must already include
	 * the base.
	 */
	public void setCALL_US(String CALL_US) {
		this.CALL_US = CALL_US;
	}

	public String getCHECK_CAR_DATA() {
		return CHECK_CAR_DATA;
	}

	public void setCHECK_CAR_DATA(String CHECK_CAR_DATA) {
		this.CHECK_CAR_DATA = CHECK_CAR_DATA;
	}

	public String getCOMMODITY_ADD_FAVORITE() {
		return COMMODITY_ADD_FAVORITE;
	}

	public void setCOMMODITY_ADD_FAVORITE(String COMMODITY_ADD_FAVORITE) {
		this.COMMODITY_ADD_FAVORITE = COMMODITY_ADD_FAVORITE;
	}

	public String getCOMMODITY_DELETE_FAVORITE() {
		return COMMODITY_DELETE_FAVORITE;
	}

	public void setCOMMODITY_DELETE_FAVORITE(String COMMODITY_DELETE_FAVORITE) {
		this.COMMODITY_DELETE_FAVORITE = COMMODITY_DELETE_FAVORITE;
	}

	public String getCOMMODITY_DETAIL() {
		return COMMODITY_DETAIL;
	}

	public void setCOMMODITY_DETAIL(String COMMODITY_DETAIL) {
		this.COMMODITY_DETAIL = COMMODITY_DETAIL;
	}

	public String getCOMMODITY_FAVORABLE() {
		return COMMODITY_FAVORABLE;
	}

	public void setCOMMODITY_FAVORABLE(String COMMODITY_FAVORABLE) {
		this.COMMODITY_FAVORABLE = COMMODITY_FAVORABLE;
	}

	public String getCONFIRM_ORDER() {
		return CONFIRM_ORDER;
	}

	public void setCONFIRM_ORDER(String CONFIRM_ORDER) {
		this.CONFIRM_ORDER = CONFIRM_ORDER;
	}

	public String getCOTEGORY_DATA() {
		return COTEGORY_DATA;
	}

	public void setCOTEGORY_DATA(String COTEGORY_DATA) {
		this.COTEGORY_DATA = COTEGORY_DATA;
	}

	public String getFEEDBACK_URL() {
		return FEEDBACK_URL;
	}

	public void setFEEDBACK_URL(String FEEDBACK_URL) {
		this.FEEDBACK_URL = FEEDBACK_URL;
	}

	public String getFIX_PASSWORD() {
		return FIX_PASSWORD;
	}

	public void setFIX_PASSWORD(String FIX_PASSWORD) {
		this.FIX_PASSWORD = FIX_PASSWORD;
	}

	public String getFORGET_PWD() {
		return FORGET_PWD;
	}

	public void setFORGET_PWD(String FORGET_PWD) {
		this.FORGET_PWD = FORGET_PWD;
	}

	public String getHOME_BANNER() {
		return HOME_BANNER;
	}

	public void setHOME_BANNER(String HOME_BANNER) {
		this.HOME_BANNER = HOME_BANNER;
	}

	public String getHOME_CALL_TEL() {
		return HOME_CALL_TEL;
	}

	public void setHOME_CALL_TEL(String HOME_CALL_TEL) {
		this.HOME_CALL_TEL = HOME_CALL_TEL;
	}

	public String getHOME_COMMODITY() {
		return HOME_COMMODITY;
	}

	public void setHOME_COMMODITY(String HOME_COMMODITY) {
		this.HOME_COMMODITY = HOME_COMMODITY;
	}

	public String getLOGIN_CODE() {
		return LOGIN_CODE;
	}

	public void setLOGIN_CODE(String LOGIN_CODE) {
		this.LOGIN_CODE = LOGIN_CODE;
	}

	public String getLOGIN_METHOD() {
		return LOGIN_METHOD;
	}

	public void setLOGIN_METHOD(String LOGIN_METHOD) {
		this.LOGIN_METHOD = LOGIN_METHOD;
	}

	public String getNEWS_DETAIL() {
		return NEWS_DETAIL;
	}

	public void setNEWS_DETAIL(String NEWS_DETAIL) {
		this.NEWS_DETAIL = NEWS_DETAIL;
	}

	public String getNEWS_LIST() {
		return NEWS_LIST;
	}

	public void setNEWS_LIST(String NEWS_LIST) {
		this.NEWS_LIST = NEWS_LIST;
	}

	public String getORDER_ADD_PAY() {
		return ORDER_ADD_PAY;
	}

	public void setORDER_ADD_PAY(String ORDER_ADD_PAY) {
		this.ORDER_ADD_PAY = ORDER_ADD_PAY;
	}

	public String getORDER_CANCEL_URL() {
		return ORDER_CANCEL_URL;
	}

	public void setORDER_CANCEL_URL(String ORDER_CANCEL_URL) {
		this.ORDER_CANCEL_URL = ORDER_CANCEL_URL;
	}

	public String getORDER_DETAIL_URL() {
		return ORDER_DETAIL_URL;
	}

	public void setORDER_DETAIL_URL(String ORDER_DETAIL_URL) {
		this.ORDER_DETAIL_URL = ORDER_DETAIL_URL;
	}

	public String getORDER_EVALUATION_URL() {
		return ORDER_EVALUATION_URL;
	}

	public void setORDER_EVALUATION_URL(String ORDER_EVALUATION_URL) {
		this.ORDER_EVALUATION_URL = ORDER_EVALUATION_URL;
	}

	public String getORDER_HANDBODY_URL() {
		return ORDER_HANDBODY_URL;
	}

	public void setORDER_HANDBODY_URL(String ORDER_HANDBODY_URL) {
		this.ORDER_HANDBODY_URL = ORDER_HANDBODY_URL;
	}

	public String getORDER_LIST_REFUND_URL() {
		return ORDER_LIST_REFUND_URL;
	}

	public void setORDER_LIST_REFUND_URL(String ORDER_LIST_REFUND_URL) {
		this.ORDER_LIST_REFUND_URL = ORDER_LIST_REFUND_URL;
	}

	public String getORDER_LIST_URL() {
		return ORDER_LIST_URL;
	}

	public void setORDER_LIST_URL(String ORDER_LIST_URL) {
		this.ORDER_LIST_URL = ORDER_LIST_URL;
	}

	public String getQINIU_TOKEN_URL() {
		return QINIU_TOKEN_URL;
	}

	public void setQINIU_TOKEN_URL(String QINIU_TOKEN_URL) {
		this.QINIU_TOKEN_URL = QINIU_TOKEN_URL;
	}

	public String getSELF_FAVORABLE() {
		return SELF_FAVORABLE;
	}

	public void setSELF_FAVORABLE(String SELF_FAVORABLE) {
		this.SELF_FAVORABLE = SELF_FAVORABLE;
	}

	public String getSHARE_URL() {
		return SHARE_URL;
	}

	public void setSHARE_URL(String SHARE_URL) {
		this.SHARE_URL = SHARE_URL;
	}

	/**
	 * Static pair acting on URL_PATH itself, so unlike the instance accessors it needs no instance
	 * and a change applies everywhere at once.
	 */
	public static String getUrlPath() {
		return URL_PATH;
	}

	public static void setUrlPath(String urlPath) {
		URL_PATH = urlPath;
	}

	public String getUSER_ADDRESS() {
		return USER_ADDRESS;
	}

	public void setUSER_ADDRESS(String USER_ADDRESS) {
		this.USER_ADDRESS = USER_ADDRESS;
	}

	public String getUSER_ADDRESS_ADD() {
		return USER_ADDRESS_ADD;
	}

	public void setUSER_ADDRESS_ADD(String USER_ADDRESS_ADD) {
		this.USER_ADDRESS_ADD = USER_ADDRESS_ADD;
	}

	public String getUSER_ADDRESS_DELETE() {
		return USER_ADDRESS_DELETE;
	}

	public void setUSER_ADDRESS_DELETE(String USER_ADDRESS_DELETE) {
		this.USER_ADDRESS_DELETE = USER_ADDRESS_DELETE;
	}

	public String getUSER_ADDRESS_UPDATE() {
		return USER_ADDRESS_UPDATE;
	}

	public void setUSER_ADDRESS_UPDATE(String USER_ADDRESS_UPDATE) {
		this.USER_ADDRESS_UPDATE = USER_ADDRESS_UPDATE;
	}

	public String getUSER_DATA() {
		return USER_DATA;
	}

	public void setUSER_DATA(String USER_DATA) {
		this.USER_DATA = USER_DATA;
	}

	public String getUSER_INTEGRAL() {
		return USER_INTEGRAL;
	}

	public void setUSER_INTEGRAL(String USER_INTEGRAL) {
		this.USER_INTEGRAL = USER_INTEGRAL;
	}

	public String getUSER_INTEGRAL_DETAIL() {
		return USER_INTEGRAL_DETAIL;
	}

	public void setUSER_INTEGRAL_DETAIL(String USER_INTEGRAL_DETAIL) {
		this.USER_INTEGRAL_DETAIL = USER_INTEGRAL_DETAIL;
	}

	public String getUSER_UPDATA_PHOTO() {
		return USER_UPDATA_PHOTO;
	}

	/**
	 * Like every setter here it stores the value as given, so a null or partial URL is kept and
	 * used by later requests.
	 */
	public void setUSER_UPDATA_PHOTO(String USER_UPDATA_PHOTO) {
		this.USER_UPDATA_PHOTO = USER_UPDATA_PHOTO;
	}

}

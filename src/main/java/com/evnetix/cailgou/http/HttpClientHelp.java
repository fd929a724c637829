/*
 * Builds the JSON request bodies for the app's server calls and sends them through
 * XOkHttpManage.getMethod().doHttpRequest. Every public request method starts from
 * getHttpBaseParameter, which adds session, device, version and time fields. It then adds its own
 * keys, picks a URL from the HttpUrl singleton, and passes TAG, the boolean flag and the callback
 * through unchanged. Stored values such as user id, partner id, site id and phone are read from
 * SharedUtil at the moment of each call, so a request made before they are saved carries empty
 * strings or lacks those keys. Some builders nest their payload under "jsonObject" as a
 * JSONObject, while others nest it as serialized JSON text.
 */
package com.evnetix.cailgou.http;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evnetix.cailgou.app.SampleApplicationLike;
import com.evnetix.cailgou.bean.CommodityBean;
import com.evnetix.cailgou.static_class.UserShared;
import com.evnetix.cailgou.util.TextUtil;
import com.nortalin.sdk.okhttp.callback.XOkHttpCallback;
import com.nortalin.sdk.okhttp.manager.XOkHttpManage;
import com.nortalin.sdk.util.InfoUtil;
import com.evnetix.cailgou.utils.ProveUtil;
import com.evnetix.cailgou.utils.SharedUtil;

import java.util.List;

public class HttpClientHelp {

    /**
     * Holds the instance handed out by getInstance. The class has no other fields, so every
     * instance builds identical requests.
     */
    public static HttpClientHelp httpClientTask;

    public HttpClientHelp() {
    }

    /**
     * Creates the shared instance on the first call and returns that same object on later calls.
     * The constructor stays public, so separate instances can also exist; they behave identically
     * because there is no per-instance state.
     */
    public static HttpClientHelp getInstance() {
        if (httpClientTask == null) {
            httpClientTask = new HttpClientHelp();
        }
        return httpClientTask;
    }

    /**
     * Returns a new object on every call, so callers can add or overwrite keys without touching
     * other requests. User id and token come from shared preferences with "" as the default. The
     * timestamp is whole seconds from integer division, then cast to int; for example, 12,345 ms
     * gives 12. appVersion and isSignature=true are added on every call.
     */
    private JSONObject getHttpBaseParameter() {

        String userId = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_ID, "");

        String token = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_TOKEN, "");

        JSONObject jsonObject = new JSONObject();
        // uId and endClientToken are added only when the stored values have text, so before a
        // session exists the payload simply lacks them. Several builders below put uId again
        // without this check, replacing the entry or adding it as "".
        if (!ProveUtil.isTextEmpty(userId)) {
            jsonObject.put("uId", userId);
        }
        if (!ProveUtil.isTextEmpty(token)) {
            jsonObject.put("endClientToken", token);
        }

        // Any exception while reading the device id, such as a missing telephony service or a
        // refused permission, is caught and printed. The request is still built, just without
        // deviceId.
        try {
            TelephonyManager tm = (TelephonyManager) SampleApplicationLike.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            String Imei = tm.getDeviceId();
            // A null or empty device id also leaves deviceId out, so the key appears only when a
            // real value was read.
            if (!TextUtil.isEmpty(Imei))
                jsonObject.put("deviceId", Imei);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // android 版本
        jsonObject.put("appVersion", InfoUtil.getVersionName());
        // 添加时间戳
        jsonObject.put("rdateline ", (int) (System.currentTimeMillis() / 1000));
        jsonObject.put("isSignature", true);


        return jsonObject;
    }

    /**
     * Adds the fixed strings type "1" and userType "2", plus the given version, to the base set.
     * It returns the object without sending anything.
     */
    private JSONObject getCheckUpdateParameter(String versions) {
        JSONObject jsonObject = getHttpBaseParameter();
        jsonObject.put("type", "1");
        jsonObject.put("userType", "2");
        jsonObject.put("versions", versions);
        return jsonObject;
    }

    /**
     * Adds only the phone number to the base set.
     */
    private JSONObject getCodeParameter(String phone) {
        JSONObject paramObject = getHttpBaseParameter();
        paramObject.put("phone", phone);
        return paramObject;
    }

    /**
     * 获取验证码
     */

    public void codeMethod(String TAG, String phone, boolean status, XOkHttpCallback callback) {

        // Sends to LOGIN_CODE. TAG, status and callback go to doHttpRequest untouched, which is
        // the same pattern every request method here follows.
        JSONObject codeObject = getCodeParameter(phone);

        XOkHttpManage.getMethod().doHttpRequest(TAG, HttpUrl.getInstance().LOGIN_CODE, status, codeObject, callback);
    }

    /**
     * The int n goes out under "type" as a number, next to phone and code.
     */
    private JSONObject getLoginParameter(String phone, String code, int n) {
        JSONObject paramObject = getHttpBaseParameter();
        paramObject.put("phone", phone);
        paramObject.put("code", code);
        paramObject.put("type", n);
        return paramObject;
    }

    /**
     * 登录
     */

    public void LoginMethod(String TAG, String phone, String code, int n, boolean status, XOkHttpCallback callback) {

        // Builds the login payload from phone, code and n, then posts it to LOGIN_METHOD.
        JSONObject loginObject = getLoginParameter(phone, code, n);

        XOkHttpManage.getMethod().doHttpRequest(TAG, HttpUrl.getInstance().LOGIN_METHOD, status, loginObject, callback);
    }

    /**
     * The new password is sent under "pwd" exactly as passed in, together with phone and
     * verification code.
     */
    private JSONObject getForgetParameter(String phone, String code, String psd) {
        JSONObject paramObject = getHttpBaseParameter();
        paramObject.put("phone", phone);
        paramObject.put("code", code);
        paramObject.put("pwd", psd);
        return paramObject;
    }

    /**
     * 忘记密码
     */
    public void forgetMethod(String TAG, String phone, String code, String psd, boolean status, XOkHttpCallback callback) {
        JSONObject loginObject = getForgetParameter(phone, code, psd);
        XOkHttpManage.getMethod().doHttpRequest(TAG, HttpUrl.getInstance().FORGET_PWD, status, loginObject, callback);
    }

    /**
     * endClientId is filled from a separate read of the stored user id. With no id saved,
     * endClientId is sent as "" while the base set omits uId. messageType and pageNo stay numbers.
     */
    private JSONObject getNewsParameter(int messageType, int pageNo) {
        String userId = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_ID, "");
        JSONObject paramObject = getHttpBaseParameter();
        paramObject.put("endClientId", userId);
        paramObject.put("messageType", messageType);
        paramObject.put("pageNo", pageNo);
        return paramObject;
    }

    /**
     * 消息列表
     */
    public void newsMethod(String TAG, int messageType, int pageNo, boolean status, XOkHttpCallback callback) {
        JSONObject newsObject = getNewsParameter(messageType, pageNo);
        XOkHttpManage.getMethod().doHttpRequest(TAG, HttpUrl.getInstance().NEWS_LIST, status, newsObject, callback);
    }

    /**
     * Same user-id handling as the list request: endClientId is always present, even when empty.
     * The message is identified by messageId plus messageType.
     */
    private JSONObject getNewsDetailParameter(String messageId, int messageType) {
        String userId = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_ID, "");
        JSONObject paramObject = getHttpBaseParameter();
        paramObject.put("messageId", messageId);
        paramObject.put("messageType", messageType);
        paramObject.put("endClientId", userId);
        return paramObject;
    }

    /**
     * 消息详情
     */

    public void newsDetailMethod(String TAG, String messageId, int messageType, boolean status, XOkHttpCallback callback) {
        JSONObject newsObject = getNewsDetailParameter(messageId, messageType);
        XOkHttpManage.getMethod().doHttpRequest(TAG, HttpUrl.getInstance().NEWS_DETAIL, status, newsObject, callback);
    }

    /**
     * partnerId comes from preferences and is sent as "" when none is stored. It is the only key
     * added to the base set.
     */
    private JSONObject getBannerParameter() {
        String ParnerId = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.PARTNER_ID, "");
        JSONObject paramObject = getHttpBaseParameter();
        paramObject.put("partnerId", ParnerId);
        return paramObject;
    }

    /**
     * @ 商铺 banner
     */

    public void bannerMethod(String TAG, boolean status, XOkHttpCallback callback) {
        JSONObject bannerObject = getBannerParameter();
        XOkHttpManage.getMethod().doHttpRequest(TAG, HttpUrl.getInstance().HOME_BANNER, status, bannerObject, callback);
    }

    /**
     * Adds the fixed module value "phoneOrders". The caller supplies nothing beyond TAG, status
     * and callback.
     */
    private JSONObject getTelParameter() {
        JSONObject paramObject = getHttpBaseParameter();
        paramObject.put("module", "phoneOrders");
        return paramObject;
    }

    /**
     * @ 订购电话
     */
    public void telMethod(String TAG, boolean status, XOkHttpCallback callback) {
        JSONObject bannerObject = getTelParameter();
        XOkHttpManage.getMethod().doHttpRequest(TAG, HttpUrl.getInstance().HOME_CALL_TEL, status, bannerObject, callback);
    }

    /**
     * Collects the product-query fields. uId is put unconditionally, so it overrides the base
     * entry and is sent as "" when no id is stored. siteId, type, pageNo, level, recommendation,
     * orderType and orderName are always present; ids and name are optional.
     */
    private JSONObject getCommodityParameter(int type, int pageNo, String level, String ids, String seek, int orderType, int orderName, String recommendation) {
        String userId = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_ID, "");
        String siteId = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.SITE_ID, "");
        JSONObject paramObject = getHttpBaseParameter();
        paramObject.put("uId", userId);
        paramObject.put("siteId", siteId);
        paramObject.put("type", type);
        paramObject.put("pageNo", pageNo);
        paramObject.put("level", level);
        paramObject.put("recommendation", recommendation);
        // TextUtils.isEmpty is true for both null and "", so ids and the search text (sent as
        // "name") appear only when they contain characters.
        if (!TextUtils.isEmpty(ids)) {
            paramObject.put("ids", ids);
        }
        if (!TextUtils.isEmpty(seek)) {
            paramObject.put("name", seek);
        }
        paramObject.put("orderType", orderType);
        // orderName becomes a string, for example 3 → "3", while orderType stays an int. The two
        // ordering fields therefore reach the server with different JSON types.
        paramObject.put("orderName", orderName + "");
        return paramObject;
    }


    /**
     * 在线商品
     */

    public void commodityMethod(String TAG, int type, int pageNo, String level, String ids,
                                String seek, int orderType, int orderName, boolean status, XOkHttpCallback callback, String recommendation) {
        JSONObject commodityObject = getCommodityParameter(type, pageNo, level, ids, seek, orderType, orderName, recommendation);
        XOkHttpManage.getMethod().doHttpRequest(TAG, HttpUrl.getInstance().HOME_COMMODITY, status, commodityObject, callback);

    }

    /**
     * Sends the user id as uId and the product id as productId. Adding and removing a favorite use
     * this same payload.
     */
    private JSONObject getCommodityCollectParameter(String ID) {
        String userId = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_ID, "");
        JSONObject paramObject = getHttpBaseParameter();
        paramObject.put("uId", userId);
        paramObject.put("productId", ID);
        return paramObject;
    }

    /**
     * 商品收藏
     */
    public void commodityCollectMethod(String TAG, int type, String ID, boolean status, XOkHttpCallback callback) {
        JSONObject commodityObject = getCommodityCollectParameter(ID);
        String url;
        // Only type 0 selects the delete URL. Any other value, such as 1 or -1, selects the add
        // URL.
        if (type == 0) {
            url = HttpUrl.getInstance().COMMODITY_DELETE_FAVORITE;
        } else {
            url = HttpUrl.getInstance().COMMODITY_ADD_FAVORITE;
        }
        XOkHttpManage.getMethod().doHttpRequest(TAG, url, status, commodityObject, callback);

    }

    /**
     * Requests the list with the fixed string type "3". The user id goes under endClientId, with
     * siteId and a numeric pageNo.
     */
    private JSONObject getCommodityFavorableParameter(int pageNo) {
        String userId = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_ID, "");
        String siteId = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.SITE_ID, "");
        JSONObject paramObject = getHttpBaseParameter();
        paramObject.put("endClientId", userId);
        paramObject.put("siteId", siteId);
        paramObject.put("type", "3");
        paramObject.put("pageNo", pageNo);

        return paramObject;
    }


    /**
     * 商品 优先
     */
    public void commodityFavorableMethod(String TAG, int pageNo, boolean status, XOkHttpCallback callback) {
        JSONObject commodityObject = getCommodityFavorableParameter(pageNo);
        XOkHttpManage.getMethod().doHttpRequest(TAG, HttpUrl.getInstance().COMMODITY_FAVORABLE, status, commodityObject, callback);
    }

    /**
     * Builds its payload inline instead of through a private builder. The stored user id goes
     * under the key "iId", with partnerId and a numeric pageNo, and the request is posted to
     * SELF_FAVORABLE.
     */
    public void commoditySelfMethod(String TAG, int pageNo, boolean status, XOkHttpCallback callback) {
        String iId = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_ID, "");
        String partnerId = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.PARTNER_ID, "");
        JSONObject paramObject = getHttpBaseParameter();
        paramObject.put("iId", iId);
        paramObject.put("partnerId", partnerId);
        paramObject.put("pageNo", pageNo);

        XOkHttpManage.getMethod().doHttpRequest(TAG, HttpUrl.getInstance().SELF_FAVORABLE, status, paramObject, callback);
    }


    /**
     * Adds uId, replacing the base entry even when empty, and partnerId. The category request
     * takes no caller input.
     */
    private JSONObject getCategoryParameter() {
        String userId = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_ID, "");
        String partnerId = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.PARTNER_ID, "");
        JSONObject paramObject = getHttpBaseParameter();
        paramObject.put("uId", userId);
        paramObject.put("partnerId", partnerId);
        return paramObject;
    }

    /**
     * 商品分类
     */

    public void categoryMethod(String TAG, boolean status, XOkHttpCallback callback) {
        JSONObject commodityObject = getCategoryParameter();
        XOkHttpManage.getMethod().doHttpRequest(TAG, HttpUrl.getInstance().COTEGORY_DATA, status, commodityObject, callback);
    }

    /**
     * The products string is passed through unchanged. The stored user id appears twice, as uId
     * and as endClientId.
     */
    private JSONObject getConfirmCheckBodyParameter(String products) {
        String userId = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_ID, "");
        String partnerId = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.PARTNER_ID, "");
        JSONObject paramObject = getHttpBaseParameter();
        paramObject.put("uId", userId);
        paramObject.put("endClientId", userId);
        paramObject.put("partnerId", partnerId);
        paramObject.put("products", products);
        return paramObject;
    }

    /**
     * 确认清单
     */

    public void confirmCheckBodyMethod(String TAG, String ID, boolean status, XOkHttpCallback callback) {
        // The ID argument becomes the "products" value of the checklist payload.
        JSONObject commodityObject = getConfirmCheckBodyParameter(ID);
        XOkHttpManage.getMethod().doHttpRequest(TAG, HttpUrl.getInstance().CHECK_CAR_DATA, status, commodityObject, callback);
    }


    /**
     * Delivery details and the item list go into a nested JSONObject placed under "jsonObject" as
     * an object, not as serialized text like the address and feedback builders. partnerId sits at
     * the top level next to it.
     */
    private JSONObject getConfirmOrderParameter(String name, String phone, String address, String note, List<CommodityBean> mData) {
        String userId = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_ID, "");
        String partnerId = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.PARTNER_ID, "");
        JSONObject paramObject = getHttpBaseParameter();

        JSONObject pbject = new JSONObject();
        pbject.put("endClientId", userId);
        pbject.put("deliveryName", name);
        pbject.put("deliveryPhone", phone);
        pbject.put("deliveryAddress", address);
        // note is included only when ProveUtil reports it as non-empty. Name, phone and address
        // are always put as given.
        if (!ProveUtil.isTextEmpty(note)) {
            pbject.put("note", note);
        }

        JSONArray jsonArray = new JSONArray();

        // A null or empty list still yields "inventoryData" as an empty array rather than a
        // missing key. Two beans, for example, give two entries in list order, each with
        // productId, qty and specifications.
        if (mData != null && mData.size() > 0) {
            for (CommodityBean commodityBean : mData) {
                JSONObject jsonobject = new JSONObject();
                jsonobject.put("productId", commodityBean.getId());
                jsonobject.put("qty", commodityBean.quantity);
                jsonobject.put("specifications", commodityBean.getSpecif());

                jsonArray.add(jsonobject);
            }
        }

        pbject.put("inventoryData", jsonArray);

        paramObject.put("jsonObject", pbject);
        paramObject.put("partnerId", partnerId);
        return paramObject;
    }


    /**
     * 订单 确认
     */

    public void confirmOrderMethod(String TAG, String name, String phone, String address, String note, List<CommodityBean> mData, boolean status, XOkHttpCallback callback) {

        JSONObject commodityObject = getConfirmOrderParameter(name, phone, address, note, mData);


        XOkHttpManage.getMethod().doHttpRequest(TAG, HttpUrl.getInstance().CONFIRM_ORDER, status, commodityObject, callback);
    }

    /**
     * paymentMethod is sent as a string, for example 2 → "2". orderInfo is optional and type is
     * fixed to "ANDROID". The nested object is stored under "jsonObject" as an object.
     */
    private JSONObject getOrderAddPayParameter(int type, String orderNo, String orderInfo) {
        JSONObject mbject = getHttpBaseParameter();
        JSONObject pbject = new JSONObject();
        pbject.put("paymentMethod", "" + type);
        pbject.put("orderNo", orderNo);

        if (!ProveUtil.isTextEmpty(orderInfo)) {
            pbject.put("orderInfo", orderInfo);
        }
        pbject.put("type", "ANDROID");

        mbject.put("jsonObject", pbject);
        return mbject;
    }

    /**
     * 生成订单
     */

    public void orderAddPayMethod(String TAG, int paymentMethod, String orderNo, String orderInfo, boolean status, XOkHttpCallback callback) {
        // The int paymentMethod parameter reaches the builder as its "type" argument and ends up
        // as the string paymentMethod field.
        JSONObject commodityObject = getOrderAddPayParameter(paymentMethod, orderNo, orderInfo);
        XOkHttpManage.getMethod().doHttpRequest(TAG, HttpUrl.getInstance().ORDER_ADD_PAY, status, commodityObject, callback);
    }

    /**
     * Adds uId, partnerId and siteId, each read from preferences and defaulting to "".
     */
    private JSONObject getPersonalCallUsParameter() {
        String iId = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_ID, "");
        String partnerId = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.PARTNER_ID, "");
        String siteId = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.SITE_ID, "");
        JSONObject paramObject = getHttpBaseParameter();
        paramObject.put("uId", iId);
        paramObject.put("partnerId", partnerId);
        paramObject.put("siteId", siteId);
        return paramObject;
    }

    /***
     * 联系我们(个人信息）
     */
    public void personalCallUsMethod(String TAG, XOkHttpCallback callback) {
        JSONObject paramObject = getPersonalCallUsParameter();
        // The status flag is fixed to false here instead of coming from the caller.
        XOkHttpManage.getMethod().doHttpRequest(TAG, HttpUrl.getInstance().CALL_US, false, paramObject, callback);
    }

    /**
     * The stored user id is sent as "id", with the old and new passwords exactly as passed.
     */
    private JSONObject getPersonalFixPasswordParameter(String oPsd, String NPsd) {
        String id = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_ID, "");
        JSONObject paramObject = getHttpBaseParameter();
        paramObject.put("id", id);
        paramObject.put("oldPassword", oPsd);
        paramObject.put("newPassword", NPsd);
        return paramObject;
    }

    /**
     * 修改密码（个人信息）
     */
    public void personalFixPasswordMethod(String TAG, String oPsd, String NPsd, XOkHttpCallback callback) {
        JSONObject paramObject = getPersonalFixPasswordParameter(oPsd, NPsd);
        // Like the contact request, this call always passes false as the status flag.
        XOkHttpManage.getMethod().doHttpRequest(TAG, HttpUrl.getInstance().FIX_PASSWORD, false, paramObject, callback);
    }

    /**
     * Public, unlike most builders, so code outside this class can reuse the same address-list
     * payload: the base set plus uId.
     */
    public JSONObject getUserAddressParameter() {
        String iId = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_ID, "");
        JSONObject paramObject = getHttpBaseParameter();
        paramObject.put("uId", iId);
        return paramObject;
    }

    /**
     * 收货地址列表
     */
    public void addressMethod(String TAG, boolean type, XOkHttpCallback callback) {
        JSONObject paramObject = getUserAddressParameter();
        XOkHttpManage.getMethod().doHttpRequest(TAG, HttpUrl.getInstance().USER_ADDRESS, type, paramObject, callback);
    }

    /**
     * The address fields are nested, then turned into JSON text with JSON.toJSONString. The server
     * therefore receives "jsonObject" as a string field. defaultState is "1" when type is true and
     * "0" otherwise.
     */
    private JSONObject geAddressAddParameter(String name, String phone, String provience, String city, String region, String detail, boolean type) {
        String iId = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_ID, "");
        JSONObject paramObject = getHttpBaseParameter();
        JSONObject pbject = new JSONObject();
        pbject.put("endClientId", iId);
        pbject.put("name", name);
        pbject.put("phone", phone);
        pbject.put("provience", provience);
        pbject.put("city", city);
        pbject.put("region", region);
        pbject.put("addressDetail", detail);
        if (type) {
            pbject.put("defaultState", "1");
        } else {
            pbject.put("defaultState", "0");
        }

        String mString = JSON.toJSONString(pbject);

        paramObject.put("jsonObject", mString);
        return paramObject;
    }


    /**
     * 新增地址
     */

    public void addressAddMethod(String TAG, String name, String phone, String provience, String city, String
            region, String detail, boolean Type, boolean type, XOkHttpCallback callback) {
        // Capital Type is the default-address flag passed to the builder, while lowercase type is
        // the status flag passed to doHttpRequest. Swapping the two arguments changes both
        // behaviours.
        JSONObject paramObject = geAddressAddParameter(name, phone, provience, city, region, detail, Type);
        XOkHttpManage.getMethod().doHttpRequest(TAG, HttpUrl.getInstance().USER_ADDRESS_ADD, type, paramObject, callback);
    }

    /**
     * id, endClientId and defaultState are always included. Each text field is added only when
     * non-empty, so passing null or "" leaves that key out of the nested payload entirely. The
     * result is serialized to text, as for a new address.
     */
    private JSONObject getAddressUpdataParameter(String id, String name, String phone, String provience, String city, String region, String detail, boolean type) {
        String iId = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_ID, "");
        JSONObject paramObject = getHttpBaseParameter();
        JSONObject pbject = new JSONObject();

        pbject.put("id", id);
        pbject.put("endClientId", iId);
        if (!TextUtils.isEmpty(name)) {
            pbject.put("name", name);
        }
        if (!TextUtils.isEmpty(phone)) {
            pbject.put("phone", phone);
        }
        if (!TextUtils.isEmpty(provience)) {
            pbject.put("provience", provience);
        }
        if (!TextUtils.isEmpty(city)) {
            pbject.put("city", city);
        }
        if (!TextUtils.isEmpty(region)) {
            pbject.put("region", region);
        }
        if (!TextUtils.isEmpty(detail)) {
            pbject.put("addressDetail", detail);
        }
        if (type) {
            pbject.put("defaultState", "1");
        } else {
            pbject.put("defaultState", "0");
        }
        String mString = JSON.toJSONString(pbject);

        paramObject.put("jsonObject", mString);
        return paramObject;
    }


    /**
     * 修改地址
     */

    public void addressUpdataMethod(String TAG, String id, String name, String phone, String provience,
                                    String city, String region, String detail, boolean Type, boolean type, XOkHttpCallback callback) {

        // Uses the same split as adding an address: Type feeds defaultState and type is the
        // request's status flag.
        JSONObject paramObject = getAddressUpdataParameter(id, name, phone, provience, city, region, detail, Type);

        XOkHttpManage.getMethod().doHttpRequest(TAG, HttpUrl.getInstance().USER_ADDRESS_UPDATE, type, paramObject, callback);
    }

    /**
     * The address id is sent under "addId" next to uId, both at the top level with no nesting.
     */
    private JSONObject getDeleteAddressParameter(String id) {
        String iId = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_ID, "");
        JSONObject paramObject = getHttpBaseParameter();
        paramObject.put("uId", iId);
        paramObject.put("addId", id);
        return paramObject;
    }


    /**
     * 删除地址
     */
    public void addressDeleteMethod(String TAG, String id, boolean type, XOkHttpCallback callback) {

        JSONObject paramObject = getDeleteAddressParameter(id);

        XOkHttpManage.getMethod().doHttpRequest(TAG, HttpUrl.getInstance().USER_ADDRESS_DELETE, type, paramObject, callback);
    }

    /**
     * The stored user id is sent only as shareEndClientId. uId comes from the base set when
     * present.
     */
    private JSONObject getShareDataParameter() {
        String iId = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_ID, "");
        JSONObject paramObject = getHttpBaseParameter();
        paramObject.put("shareEndClientId", iId);
        return paramObject;
    }


    /**
     * 分享
     */
    public void shareDataMethod(String TAG, boolean type, XOkHttpCallback callback) {

        JSONObject paramObject = getShareDataParameter();

        XOkHttpManage.getMethod().doHttpRequest(TAG, HttpUrl.getInstance().SHARE_URL, type, paramObject, callback);
    }


    /**
     * Content, user id, deliveryId and type are nested and serialized to JSON text under
     * "jsonObject", following the same pattern as the address builders.
     */
    private JSONObject getFeedbackParameter(String type, String deliveryId, String content) {
        String iId = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_ID, "");

        JSONObject paramObject = getHttpBaseParameter();


        JSONObject pbject = new JSONObject();
        pbject.put("content", content);
        pbject.put("endClientId", iId);
        pbject.put("deliveryId", deliveryId);
        pbject.put("type", type);

        String mString = JSON.toJSONString(pbject);


        paramObject.put("jsonObject", mString);

        return paramObject;
    }

    /**
     * 意见反馈
     */
    public void feedbackMethod(String TAG, String type, String deliveryId, final String content, boolean status, XOkHttpCallback callback) {
        JSONObject paramObject = getFeedbackParameter(type, deliveryId, content);
        XOkHttpManage.getMethod().doHttpRequest(TAG, HttpUrl.getInstance().FEEDBACK_URL, status, paramObject, callback);
    }

    /**
     * 订单列表
     */
    public void OrderUnListMethod(String TAG, int pageNo, String orderStatus, boolean status, XOkHttpCallback callback) {

        // pageNo is sent as a string via String.valueOf, for example 2 → "2", whereas the message
        // and product lists send it as a number. orderStatus is passed through as given.
        String iId = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_ID, "");

        JSONObject paramObject = getHttpBaseParameter();

        paramObject.put("pageNo", String.valueOf(pageNo));
        paramObject.put("endClientId", iId);
        paramObject.put("orderStatus", orderStatus);
        XOkHttpManage.getMethod().doHttpRequest(TAG, HttpUrl.getInstance().ORDER_LIST_URL, status, paramObject, callback);

    }

    /**
     * Identifies the customer by the stored phone number (USER_PHONE) under "phone" instead of the
     * user id, and posts to ORDER_LIST_URL_OLD. Otherwise it matches OrderUnListMethod.
     */
    public void OrderUnListMethodOld(String TAG, int pageNo, String orderStatus, boolean status, XOkHttpCallback callback) {

        String iId = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_PHONE, "");

        JSONObject paramObject = getHttpBaseParameter();

        paramObject.put("pageNo", String.valueOf(pageNo));
        paramObject.put("phone", iId);
        paramObject.put("orderStatus", orderStatus);
        XOkHttpManage.getMethod().doHttpRequest(TAG, HttpUrl.getInstance().ORDER_LIST_URL_OLD, status, paramObject, callback);

    }


    /**
     * 订单查询
     */
    public void OrderRefundListMethod(String TAG, int pageNo, boolean status, XOkHttpCallback callback) {

        // Sends only a string pageNo and endClientId on top of the base set; there is no status
        // filter.
        String iId = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_ID, "");

        JSONObject paramObject = getHttpBaseParameter();

        paramObject.put("pageNo", String.valueOf(pageNo));
        paramObject.put("endClientId", iId);

        XOkHttpManage.getMethod().doHttpRequest(TAG, HttpUrl.getInstance().ORDER_LIST_REFUND_URL, status, paramObject, callback);

    }


    /**
     * 订单详情
     */
    public void OrderDetailMethod(String TAG, String orderId, boolean status, XOkHttpCallback callback) {
        // Looks up one order by orderId. uId is put explicitly, so it is present even when empty.
        String iId = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_ID, "");

        JSONObject paramObject = getHttpBaseParameter();
        paramObject.put("orderId", orderId);
        paramObject.put("uId", iId);

        XOkHttpManage.getMethod().doHttpRequest(TAG, HttpUrl.getInstance().ORDER_DETAIL_URL, status, paramObject, callback);

    }

    public void OrderDetailMethodOld(String TAG, String orderId, boolean status, XOkHttpCallback callback) {
        // Uses the stored phone number instead of the user id and posts to ORDER_DETAIL_URL_OLD.
        String iId = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_PHONE, "");

        JSONObject paramObject = getHttpBaseParameter();
        paramObject.put("phone", iId);
        paramObject.put("orderId", orderId);

        XOkHttpManage.getMethod().doHttpRequest(TAG, HttpUrl.getInstance().ORDER_DETAIL_URL_OLD, status, paramObject, callback);

    }


    public void OrderDetailMethodScan(String TAG, String preOrderId, boolean status, XOkHttpCallback callback) {
        // Keys the lookup by preOrderId rather than orderId and posts to ORDER_DETAIL_SCAN_URL.
        String iId = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_ID, "");

        JSONObject paramObject = getHttpBaseParameter();
        paramObject.put("preOrderId", preOrderId);
        paramObject.put("uId", iId);

        XOkHttpManage.getMethod().doHttpRequest(TAG, HttpUrl.getInstance().ORDER_DETAIL_SCAN_URL, status, paramObject, callback);

    }


    /**
     * 拒单
     */

    public void OrderHandBodyMethod(String TAG, String orderId, boolean status, XOkHttpCallback callback) {
        // Sends the orderId with the user id as endClientId, both at the top level.
        String iId = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_ID, "");

        JSONObject paramObject = getHttpBaseParameter();
        paramObject.put("orderId", orderId);
        paramObject.put("endClientId", iId);
        XOkHttpManage.getMethod().doHttpRequest(TAG, HttpUrl.getInstance().ORDER_HANDBODY_URL, status, paramObject, callback);

    }

    /**
     * 客户评价
     */
    public void OrderEvaluationMethod(String TAG, String orderId, String delId,
                                      String content, String score, boolean status, XOkHttpCallback callback) {
        // The evaluation fields are nested and serialized to JSON text under "jsonObject". score
        // stays a string as passed.
        String iId = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_ID, "");
        JSONObject paramObject = getHttpBaseParameter();
        JSONObject pbject = new JSONObject();
        pbject.put("orderId", orderId);
        pbject.put("endClientId", iId);
        pbject.put("content", content);
        pbject.put("score", score);
        pbject.put("deliveryId", delId);
        String jsObject = JSON.toJSONString(pbject);
        paramObject.put("jsonObject", jsObject);

        XOkHttpManage.getMethod().doHttpRequest(TAG, HttpUrl.getInstance().ORDER_EVALUATION_URL, status, paramObject, callback);

    }


    /**
     * 7牛Token
     */
    public void getQiNiuTokenMethod(String TAG, boolean status, XOkHttpCallback callback) {
        // Reads the version name again and sends it as "version". This is in addition to the base
        // set's appVersion, which holds the same value.
        String version = InfoUtil.getVersionName();

        JSONObject paramObject = getHttpBaseParameter();
        paramObject.put("version", version);
        XOkHttpManage.getMethod().doHttpRequest(TAG, HttpUrl.getInstance().QINIU_TOKEN_URL, status, paramObject, callback);

    }

    /**
     * 上传头像
     */
    public void updatePhotoMethod(String TAG, String imgUrl, boolean status, XOkHttpCallback callback) {
        // pbject.toString() on a fastjson JSONObject yields JSON text, so this nested payload has
        // the same string form as the builders that call JSON.toJSONString.
        String id = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_ID, "");
        JSONObject paramObject = getHttpBaseParameter();
        JSONObject pbject = new JSONObject();
        pbject.put("id", id);
        pbject.put("image", imgUrl);

        paramObject.put("jsonObject", pbject.toString());
        XOkHttpManage.getMethod().doHttpRequest(TAG, HttpUrl.getInstance().USER_UPDATA_PHOTO, status, paramObject, callback);
    }

    /**
     * 用户数据
     */
    public void personalUserDataMethod(String TAG, boolean status, XOkHttpCallback callback) {

        // The stored user id is sent twice, as uId and as endClientId, both overriding or adding
        // to the base set.
        String id = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_ID, "");

        JSONObject paramObject = getHttpBaseParameter();
        paramObject.put("uId", id);
        paramObject.put("endClientId", id);
        XOkHttpManage.getMethod().doHttpRequest(TAG, HttpUrl.getInstance().USER_DATA, status, paramObject, callback);
    }

    /**
     * 个人积分
     */
    public void personalIntegralMethod(String TAG, boolean status, XOkHttpCallback callback) {

        // Sends only endClientId on top of the base set.
        String id = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_ID, "");

        JSONObject paramObject = getHttpBaseParameter();
        paramObject.put("endClientId", id);
        XOkHttpManage.getMethod().doHttpRequest(TAG, HttpUrl.getInstance().USER_INTEGRAL, status, paramObject, callback);
    }

    /**
     * 个人积分详情
     */
    public void personalIntegralDetailMethod(String TAG, int pageNo, boolean status, XOkHttpCallback callback) {

        // Sends pageNo as a string, for example 3 → "3", with endClientId.
        String id = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_ID, "");

        JSONObject paramObject = getHttpBaseParameter();
        paramObject.put("endClientId", id);
        paramObject.put("pageNo", String.valueOf(pageNo));
        XOkHttpManage.getMethod().doHttpRequest(TAG, HttpUrl.getInstance().USER_INTEGRAL_DETAIL, status, paramObject, callback);
    }


}

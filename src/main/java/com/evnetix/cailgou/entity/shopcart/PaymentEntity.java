/*
 * Holds the payment details returned when an order is placed, filled by fastjson via paramsJson,
 * and Serializable so the whole object can travel intact. Public fields are read and written
 * directly. Private ones go through getters, of which only getOrderNo, getSign and getOrderInfo
 * swap an empty value for "".
 */
package com.evnetix.cailgou.entity.shopcart;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.evnetix.cailgou.bean.PayBean;
import com.evnetix.cailgou.bean.BaseEntityHttpResult;
import com.evnetix.cailgou.utils.ProveUtil;

import java.io.Serializable;
import java.util.List;

/**
 * Function: 支付信息
 */
public class PaymentEntity extends BaseEntityHttpResult implements Serializable {
    /**
     * The public fields have no defaults: lists and strings are null, paymentMethod is 0 and the
     * booleans are false when absent.
     */
    public List<String> orderIds;//下单时与服务器约定返回字段(立即支付使用货到付款的订单列表)
    public List<PayBean> orderPayMethod;//下单时与服务器约定返回字段(立即支付使用货到付款的订单列表)
    public String orderPrice;//下单时与服务器约定返回字段(立即支付使用货到付款或余额支付的订单金额)
    public String sweetTip;//下单时与服务器约定返回字段(立即支付,下单成功 待收货 切换到其他页面时返回)
    public int paymentMethod;//下单时与服务器约定返回字段(用来区分显示哪个信息,立即支付使用)
    public String paymentMethodName;//(立即支付使用),下单时与服务器约定返回字段
    public String preOrderResult;//调起支付宝控件成功时需要的字段(preOrderResult立即支付使用)
    public boolean isIntegralDeduction;//积分抵扣开关 转发服务器
    /**
     * destoryTime, orderId and both integral fields return whatever was parsed, null included.
     */
    private String destoryTime,
            orderId,//订单id
            receiveIntegralStr,//预计可得的积分记录
            receiveIntegral,//预计可得的积分
            sign,//支付宝加密
            orderNo,//订单号
            orderInfo;//订单信息

    public String getDestoryTime() {
        return destoryTime;
    }

    public void setDestoryTime(String destoryTime) {
        this.destoryTime = destoryTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getReceiveIntegral() {
        return receiveIntegral;
    }

    public void setReceiveIntegral(String receiveIntegral) {
        this.receiveIntegral = receiveIntegral;
    }

    public String getReceiveIntegralStr() {
        return receiveIntegralStr;
    }

    public void setReceiveIntegralStr(String receiveIntegralStr) {
        this.receiveIntegralStr = receiveIntegralStr;
    }

    public String getOrderNo() {
        return ProveUtil.isTextEmpty(orderNo) ? "" : orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getSign() {
        // Returns "" in place of any value ProveUtil.isTextEmpty reports as empty, so the caller
        // gets a string to pass on.
        return ProveUtil.isTextEmpty(sign) ? "" : sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getOrderInfo() {
        return ProveUtil.isTextEmpty(orderInfo) ? "" : orderInfo;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }

    /**
     * 将json字符转换成Entity对象
     */
    public static PaymentEntity paramsJson(String json) throws JSONException {
        return JSONObject.parseObject(json, PaymentEntity.class);
    }


    /**
     * Declared after paramsJson but handled like the other public fields; isepay defaults to
     * false.
     */
    public String possibleDiscount;//获取积分折扣
    public boolean isepay;//是否使用余额支付
}

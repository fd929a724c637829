/*
 * Holds the result of confirming an order: amounts, ids, a message and any stock shortfalls,
 * filled by fastjson through paramsJson. It is Serializable, so it can be passed as a whole.
 * Several getters swap an empty value for a default, "0" for amounts and "" for ids and text,
 * while the rest return the raw field.
 */
package com.evnetix.cailgou.entity.shopcart;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.evnetix.cailgou.bean.BaseEntityHttpResult;
import com.evnetix.cailgou.utils.ProveUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class ConfirmEntity extends BaseEntityHttpResult implements Serializable{
    private boolean isIntegralDeduct;//积分抵扣开关
    /**
     * Every amount is a string, so callers parse it; the getters of balance, possibleDiscount and
     * origCost return "0" when empty, so parsing does not meet an empty value.
     */
    private String balance,//余额
            orderId,//订单id
            yjfUserId,//翼支付id
            zfbUserId,//支付宝id
            possibleDiscount,//可用折扣
            origCost,//折扣后金额
            orderNo,//订单号
            message,//信息,
            reachAndReductionInfo,//满减详情
            thirdPartyAmount,//第三方实付
            cashAmount,//现金抵扣金额
            posAmount;//pos支付

    public boolean isIntegralDeduct() {
        return isIntegralDeduct;
    }

    public void setIntegralDeduct(boolean integralDeduct) {
        isIntegralDeduct = integralDeduct;
    }

    /**
     * thirdPartyAmount, cashAmount and posAmount have no default, so they return null when the
     * JSON omits them.
     */
    public String getThirdPartyAmount() {
        return thirdPartyAmount;
    }

    public void setThirdPartyAmount(String thirdPartyAmount) {
        this.thirdPartyAmount = thirdPartyAmount;

    }

    public String getCashAmount() {
        return cashAmount;
    }

    public void setCashAmount(String cashAmount) {
        this.cashAmount = cashAmount;
    }

    public String getPosAmount() {
        return posAmount;
    }

    public void setPosAmount(String posAmount) {
        this.posAmount = posAmount;
    }

    public String getBalance() {
        // Uses TextUtils.isEmpty, which treats null and "" alike, whereas the other defaulted
        // getters rely on ProveUtil.isTextEmpty.
        return TextUtils.isEmpty(balance) ? "0" : balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderNo() {
        return ProveUtil.isTextEmpty(orderNo) ? "" : orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getZfbUserId() {
        return ProveUtil.isTextEmpty(zfbUserId) ? "" : zfbUserId;
    }

    public void setZfbUserId(String zfbUserId) {
        this.zfbUserId = zfbUserId;
    }

    public String getYjfUserId() {
        return ProveUtil.isTextEmpty(yjfUserId) ? "" : yjfUserId;
    }

    public void setYjfUserId(String yjfUserId) {
        this.yjfUserId = yjfUserId;
    }

    public String getPossibleDiscount() {
        return ProveUtil.isTextEmpty(possibleDiscount) ? "0" : possibleDiscount;
    }

    public void setPossibleDiscount(String possibleDiscount) {
        this.possibleDiscount = possibleDiscount;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getOrigCost() {
        return ProveUtil.isTextEmpty(origCost) ? "0" : origCost;
    }

    public void setOrigCost(String origCost) {
        this.origCost = origCost;
    }

    public String getReachAndReductionInfo() {
        return ProveUtil.isTextEmpty(reachAndReductionInfo) ? "" : reachAndReductionInfo;
    }

    public void setReachAndReductionInfo(String reachAndReductionInfo) {
        this.reachAndReductionInfo = reachAndReductionInfo;
    }

    private ArrayList<InventoryError> data;//库存不足

    public ArrayList<InventoryError> getData() {
        // Returns a fresh empty list each time data is null, without storing it, so items added to
        // that list are lost; setData is the way to keep a list.
        return  data == null ? new ArrayList<InventoryError>() : data;
    }

    public void setData(ArrayList<InventoryError> data) {
        this.data = data;
    }
    /**
     * 将json字符转换成Entity对象
     */
    public static ConfirmEntity paramsJson(String json) throws JSONException {
        return JSONObject.parseObject(json, ConfirmEntity.class);
    }

    /**
     * Public fields with no accessors, so callers read and write them directly; neither has an
     * empty-value default.
     */
    public String fullCutMoney;//确认订单的满减金额
    public String fullCutPayMoney;//使用满减后立即支付的剩余金额
}

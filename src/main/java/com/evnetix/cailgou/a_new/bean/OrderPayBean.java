/*
 * Payment data: method lists options of this same type, each with an isSelect flag. The object
 * also has fields for an alipayOrderinfo string and a wxpayOrderinfo object of type
 * OrderWeixinPay.WxInfo.
 */
package com.evnetix.cailgou.a_new.bean;

import com.evnetix.cailgou.entity.order.OrderWeixinPay;

import java.io.Serializable;
import java.util.List;

public class OrderPayBean implements Serializable {
    public String ordPaymentType;
    public String ordPaymentMethodName;
    public String ordPaymentMethod;
    public String amount;//金额
    /**
     * This defaults to false, so no option is selected until one is set.
     */
    public boolean isSelect;

    public OrderPayBean data;
    /**
     * 混合支付
     */
    public OrderPayBean commodityPrice;
    public String alipayOrderinfo;
    public List<String> orderNos;
    public String paymentMethodName;
    public String orderMessage;
    public String paymentType;
    public List<OrderPayBean> method;
    public String discountMessage;

    public String paymentImage;
    public String sign;
    public String paymentMethod;

    public OrderWeixinPay.WxInfo wxpayOrderinfo;
}

/*
 * Models a payment request and its reply. The data field nests another OrderPayBean, method lists
 * the selectable payment methods, and the Alipay or WeChat order info is carried as a string or as
 * an OrderWeixinPay.WxInfo object.
 */
package com.evnetix.cailgou.bean;

import java.io.Serializable;
import java.util.List;

public class OrderPayBean implements Serializable {
    public boolean isSelect;
    public String amount;
    public String sign;
    public String ordPaymentType; //支付类型，1,支付宝 2，微信
    public String ordPaymentMethod;//支付方式
    public String ordPaymentMethodName;//支付方式
    public String discountMessage;
    public String orderMessage;
    public String alipayOrderinfo;//支付宝订单信息
    public OrderWeixinPay.WxInfo wxpayOrderinfo;//微信订单信息
    /**
     * The reply payload, parsed into another instance of this class.
     */
    public OrderPayBean data;
    public String paymentMethodName;
    public String paymentMethod;
    public String paymentImage;
    public String paymentType;

    public List<String> orderNos;
    public List<OrderPayBean> method;
    public OrderPayBean commodityPrice;
    public String qrCode;
}

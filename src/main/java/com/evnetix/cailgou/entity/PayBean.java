/*
 * Serializable payment payload in one recursive shape. Three lists nest PayBean entries for
 * methods and method groups. Each entry has its own method, type, name, image, discount message
 * and selection flag, plus the order totals.
 */
package com.evnetix.cailgou.entity;

import java.io.Serializable;
import java.util.List;

public class PayBean implements Serializable {

    public List<PayBean> orderPayMethodList;

    public List<PayBean> orderPayMethodGroup;

    public List<PayBean> orderPayMethod;

    // 支付方式
    public int payMethod;

    // 支付类型
    public String paymentType;

    public String payMethodName;

    // 图片
    public String image;

    public String discountMessage;

    public boolean isSelect;

    // 总价
    public String commodityPrice;

    public String origCost;

    // 总立减
    public double totalDiscountAmount;

}

/*
 * Models payment-method entries. The three lists nest further PayBean rows for groups and options,
 * and totalDiscountAmount is a double that reads 0.0 when absent.
 */
package com.evnetix.cailgou.bean;

import java.io.Serializable;
import java.util.List;

public class PayBean implements Serializable {
    public boolean isSelect;
    public List<PayBean> orderPayMethod;
    public List<PayBean> orderPayMethodGroup;
    public List<PayBean> orderPayMethodList;
    public String paymentType;
    public int payMethod;
    public String payMethodName;
    public String commodityPrice;
    public String discountMessage;
    public String origCost;
    public String image;
    public double totalDiscountAmount;
}

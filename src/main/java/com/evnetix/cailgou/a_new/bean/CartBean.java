/*
 * Cart request holder carrying a product number and SSU code, the chosen payment type and method,
 * a list of line items and a list of SSU codes.
 */
package com.evnetix.cailgou.a_new.bean;

import java.io.Serializable;
import java.util.List;

public class CartBean implements Serializable {
    public String productNum;
    public String ssuCode;
    public String ordPaymentType;
    public String ordPaymentMethod;

    public List<CommodityListBean> productSsuVoList;
    public String formId;
    public List<String> ssuCodes;
}

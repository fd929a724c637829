/*
 * Serializable cart bean holding selected SSU codes, a single line's code and count, payment
 * method and type, and nested CommodityListBean product lists.
 */
package com.evnetix.cailgou.bean;

import java.io.Serializable;
import java.util.List;

public class CartBean implements Serializable {
    public String formId;
    public List<String> ssuCodes;

    public List<CommodityListBean> productSsuVoList;
    public String ordPaymentMethod;
    public String ssuCode;
    public String productNum;
    public String ordPaymentType;
}

/*
 * Order confirmation and checkout data. Several totals and the integral information are nested
 * ConfirmOrderBean objects, and data wraps the whole response in the same type.
 */
package com.evnetix.cailgou.a_new.bean;

import java.io.Serializable;
import java.util.List;

public class ConfirmOrderBean implements Serializable {

    public String formId;
    /**
     * This is a boxed Integer, so it can be null, and unboxing a null into an int throws
     * NullPointerException.
     */
    public Integer quantity;//商品数量
    public String province;
    public String integralDeduction;
    /**
     * 提交订单 结算
     */
    public String addressDetail;
    /**
     * Like integralSelect, this primitive boolean reads as false when never set.
     */
    public boolean deductible;
    public ConfirmOrderBean integralInformation;//积分信息
    public ConfirmOrderBean mchInfo;
    public String amount;
    public ConfirmOrderBean ordOrderTotalNum;//订单商品总数
    public List<CommodityListBean> appPartnerListVoList;
    public ConfirmOrderBean ordTotalDiscountAmount;
    public ConfirmOrderBean ordCommodityPrice;
    public String ordPaymentType;
    public ConfirmOrderBean ordOrigCost;
    public String ordPaymentMethod;
    public String contactMobile;
    public String contactName;
    public boolean integralSelect;
    public String district;
    public String city;
    public String integralMessage;

    public ConfirmOrderBean data;

}

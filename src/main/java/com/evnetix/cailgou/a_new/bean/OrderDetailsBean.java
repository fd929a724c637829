/*
 * Order detail and return data in one self-nesting type. orderVO, data and orderProductListVO hold
 * further OrderDetailsBean instances, and every price is a nested object rather than a plain
 * value.
 */
package com.evnetix.cailgou.a_new.bean;

import java.io.Serializable;
import java.util.List;

public class OrderDetailsBean implements Serializable {

    public String confirmInTime;//确认日期
    public String ordPaymentStatus;
    public String ordAbnormalStatus;

    public String ordDiscountTypeName;
    public String ordPaymentStatusName;
    public String ordOrderNote;
    public String ordOrderStatus;
    public String ordRefundTradeNo;

    /**
     * Both counts are kept as Strings, so callers must parse them before comparing or adding them.
     */
    public String amount;//商品数量
    public String quantity;//商品总数量
    public String ordDeliveryAddress;
    public String ordPaymentMethodName;
    public String createTime;
    public String ordDeliveryPhone;
    public String ordOrderStatusName;
    public String ordDeliveryUserPhone;
    public String ordDeliveryUserName;
    public String ordDiscountType;
    public String ordPaymentedTime;
    public String ordOrderNo;
    public String ordDeliveryName;
    public String ordPaymentType;

    /**
     * These nested price objects are null when absent, so check each one before reading its
     * fields.
     */
    public OrderDetailsBean ordTotalDiscountAmount; //优惠
    public OrderDetailsBean returnOrderPrice;
    /**
     * 退货
     */
    public String returnStatus;
    public String returnReason;
    public String returnNo;
    public String returnType;

    public String returnOrderNo;
    public String ssuName;
    /**
     * These return counts reuse CommodityListBeanChild, whose quantity is held as a String.
     */
    public CommodityListBeanChild ordReturnNum;//退货数量
    public CommodityListBeanChild returnNum;
    public OrderDetailsBean ordOrderTotalPrice;//合计
    public OrderDetailsBean ordCommodityPrice;//商品价格：
    public OrderDetailsBean returnPrice;
    public OrderDetailsBean orderVO;
    public List<OrderDetailsBean> orderProductListVO;
    public OrderDetailsBean paymentAmount;//结算

    /**
     * The SSU fields sit beside the order-level fields, and orderProductListVO holds this same
     * type, so one class serves for an order and for each of its products.
     */
    public String ssuCode;
    public String ssuSkuSpecDesc;
    public String ssuImgMain;
    public OrderDetailsBean ordProductBuyPrice;//已减商品价格
    public OrderDetailsBean ordProductSalePrice;//已减商品售价
    public OrderDetailsBean ordProductNum;//订单商品总数

    public OrderDetailsBean data;

}

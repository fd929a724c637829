/*
 * Models order detail and after-sale responses with one self-referential class. Fields typed
 * OrderDetailsBean hold nested JSON objects parsed into further instances of the same class: data
 * wraps the payload, orderVO the order, orderProductListVO the product rows, and gift or giveaway
 * lists the extras. Price and count fields such as ordCommodityPrice also nest this way. Each node
 * sets only the keys present in its JSON and leaves the rest null, or 0 for primitives.
 */
package com.evnetix.cailgou.bean;

import java.io.Serializable;
import java.util.List;

public class OrderDetailsBean implements Serializable {
    /**
     * Another instance of this class, so callers read the value from that instance's fields.
     */
    public OrderDetailsBean returnOrderPrice;
    public OrderDetailsBean ordBusinessRebateAmount;
    //订单信息
    public OrderDetailsBean orderVO;
    public String ordOrderNo;//订单编号
    public String ordOrderStatus;//订单状态
    public String ordOrderStatusName;//订单状态名
    public String ordPaymentStatus;//支付状态
    public String ordPaymentStatusName;//支付状态名
    public String ordDeliveryAddress;//送达地址
    public String ordDeliveryName;//客户名称
    public String ordDeliveryPhone;//配送电话
    public OrderDetailsBean paymentAmount;
    public String ordDeliveryUserName;//配送人
    public String ordDeliveryUserPhone;
    public String ordAbnormalStatus;//异常状态
    public String ordOrderNote;//异常描述
    public String ordDiscountType;//优惠类型
    public String ordDiscountTypeName;//优惠类型
    public String ssuName;
    public String ordRefundTradeNo;
    public String quantity;
    public String ordPaymentMethodName;
    public String ordPaymentType;
    public String ordPaymentedTime;//支付时间
    public String confirmInTime;//收货时间
    public OrderDetailsBean ordCommodityPrice;
    public OrderDetailsBean ordTotalDiscountAmount;
    public OrderDetailsBean ordMarketPrice;
    public OrderDetailsBean ordOrderTotalPrice;
    /**
     * A primitive double, so when the key is missing it reads as 0.0 instead of null.
     */
    public double promotionReductionPrice;//凑单优惠
    public List<OrderDetailsBean> giveaway;
    public List<OrderDetailsBean> gifts;
    public String giveawayname;
    /**
     * An int that defaults to 0 when absent.
     */
    public int giftNum;
    public String giftName;
    public OrderDetailsBean giveawaynum;
    //订单商品信息
    public List<OrderDetailsBean> orderProductListVO;
    public OrderDetailsBean ordProductBuyPrice;
    public OrderDetailsBean ordProductSalePrice;
    public String ssuImgMain;//图片
    public String ssuSkuSpecDesc;//规格
    public OrderDetailsBean ordProductNum;
    public String createTime;
    /**
     * Wrapper level; the response body's own fields are parsed into this nested instance.
     */
    public OrderDetailsBean data;
    /**
     * Uses CommodityListBeanChild rather than this class, so its shape differs from the other
     * nested numbers.
     */
    public CommodityListBeanChild returnNum;
    public String amount;
    public String returnNo;
    public String ssuCode;
    public String returnOrderNo;
    public CommodityListBeanChild ordReturnNum;
    public String returnReason;
    public OrderDetailsBean returnPrice;
    public String returnStatus;
    public String returnType;
}

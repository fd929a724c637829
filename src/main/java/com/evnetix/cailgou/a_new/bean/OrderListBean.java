/*
 * Order list data, returns included, in one self-nesting type. pageInfo, list and data wrap the
 * page, while orderProductListVO holds each order's items as the same type.
 */
package com.evnetix.cailgou.a_new.bean;

import java.io.Serializable;
import java.util.List;

public class OrderListBean implements Serializable {

    public String ordOrderNo;
    /**
     * The totals and return counts reuse CommodityListBeanChild, whose quantity is held as a
     * String.
     */
    public CommodityListBeanChild ordOrderTotalNum;
    public String ordDeliveryUserId;
    public String ordAbnormalNote;
    public String ordCommodityNum;
    public String ordDeliveryUserName;
    public List<OrderListBean> orderProductListVO;
    public String ordOrderStatus;//待揽采
    public String ordOrderMchImage;//门店头像
    public String returnOrderNo;
    public OrderListBean returnOrderPrice;
    public String ordEntrustUserId;
    public String ssuName;
    public CommodityListBeanChild returnNum;//退货数量
    public String formId;
    public OrderListBean totalAmount;//结算
    public String amount;//商品数量，合计
    public OrderListBean ordProductSalePrice;//已减商品价格，结算
    public OrderListBean data;

    public String partnerName;
    public OrderListBean pageInfo;
    public String ordOrderStatusName;

    public String ordOrderMchName;
    public String ordDeliveryAddress;
    public String ordPaymentType;

    public OrderListBean ordProductBuyPrice;
    public String ssuImgMain;
    public String ordRefundTradeNo;
    public String returnNo;
    /**
     * This is a boxed Integer, so it is null when unset and must be checked before unboxing.
     */
    public Integer quantity;
    public OrderListBean ordOrderTotalPrice;
    public CommodityListBeanChild returnTotalNum;
    public OrderListBean returnPrice;

    /**
     * ordOrderNos and ordOrderTypeList are lists of Strings that stay null until assigned.
     */
    public List<String> ordOrderNos;
    public String ordPaymentMethod;
    public List<String> ordOrderTypeList;
    public String returnTypeName;
    public String totalNum;
    public String createTime;
    public String ordPaymentStatus;
    public String ssuSkuSpecDesc;
    /**
     * This primitive boolean defaults to false, so a new entry starts unselected.
     */
    public boolean isSelect;

    public List<OrderListBean> list;
    public OrderListBean ordCommodityPrice;

}

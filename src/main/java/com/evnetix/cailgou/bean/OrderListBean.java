/*
 * Models order-list, after-sale and points-list responses with one self-referential class. Fields
 * typed OrderListBean nest further instances for prices, totals, the data wrapper and pageInfo,
 * while list and orderProductListVO hold rows of the same type. Counts use CommodityListBeanChild
 * instead. The public fields are bound directly, and absent keys stay null.
 */
package com.evnetix.cailgou.bean;

import java.io.Serializable;
import java.util.List;

public class OrderListBean implements Serializable {
    //列表信息
    public String createTime;//创建时间
    /**
     * A boxed Integer, so a missing key gives null rather than 0; unboxing it without a check
     * would throw.
     */
    public Integer quantity;//取后三位
    public String ordEntrustUserId;//顾客id
    public OrderListBean ordCommodityPrice;//商品价格
    public OrderListBean ordProductBuyPrice;//商品价格
    public OrderListBean ordProductSalePrice;//商品价格
    public OrderListBean ordOrderTotalPrice;//订单总金额
    public String ordRefundTradeNo;
    public OrderListBean ordMarketPrice;//市场价
    public String ordCommodityNum;

    //订单信息
    public String ssuImgMain;//商品图片
    public String ordOrderNo;//订单号
    public List<String> ordOrderNos;//order list
    public String ordOrderStatus;//订单状态
    public String ordOrderStatusName;//订单状态名
    public String ordDeliveryAddress;//交货地址
    public String ordDeliveryUserName;//配送人
    public String ordAbnormalNote;//异常描述
    public String ordDeliveryUserId;
    public String ordOrderMchName;
    public OrderListBean totalAmount;//总金额
    public CommodityListBeanChild ordOrderTotalNum;
    /**
     * A plain boolean that starts false unless the JSON or the caller sets it.
     */
    public boolean isSelect;
    public List<OrderListBean> list;
    public OrderListBean data;
    public String ordOrderMchImage;
    public String ordPaymentMethod;//支付方式
    public String ordPaymentStatus;//支付状态
    public String ordPaymentType;//支付类型
    public List<OrderListBean> orderProductListVO;
    public String ssuSkuSpecDesc;
    public String ssuName;
    public String amount;//售后总金额
    public CommodityListBeanChild returnTotalNum;//售后总数
    public CommodityListBeanChild returnNum;//商品售后数量
    public List<String> ordOrderTypeList;//订单列表

    public OrderListBean returnOrderPrice;//售后总金额
    public OrderListBean returnPrice;//售后价格
    public String createTimeFormatted;

    //订单详情
    public String returnNo;
    public String partnerName;
    public String returnOrderNo;
    public String totalNum;
    /**
     * Set at construction, so every new instance carries "MCH" unless the parsed JSON or later
     * code replaces it.
     */
    public String cartOrderSource = "MCH";//订单来源 默认为mch
    public String formId;//payment Id
    //积分列表页字段
    public OrderListBean pageInfo;
    public String returnTypeName;//售后订单类型名称
}

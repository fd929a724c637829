/*
 * Holds an order-detail response after parsing. paramsJson passes a JSON string to fastjson, which
 * builds an OrderDetailEntity, a nested DataBean for the order and ProductsListBean rows for its
 * products. fastjson fills the private fields through their setters and the public fields
 * directly. Nothing is computed when the data is parsed. The only derived values come at read
 * time: getPrice in DataBean supplies a default, and getPaymentStatus2Str maps the payment status
 * to a label. Every nested type implements Serializable, so the whole parsed tree can go through
 * Java serialization, as long as any new field type is also Serializable.
 */
package com.evnetix.cailgou.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;

public class OrderDetailEntity extends BaseEntityHttpResult implements Serializable {
    /**
     * The order payload that sits under the response's data key; it stays null if the JSON has no
     * such key.
     */
    private DataBean data;
    /**
     * A top-level value that sits beside data rather than inside it.
     */
    private String yjfUserId;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getYjfUserId() {
        return yjfUserId;
    }

    public void setYjfUserId(String yjfUserId) {
        this.yjfUserId = yjfUserId;
    }

    /**
     * Parsing failures surface as fastjson's unchecked JSONException. Keys that match no property
     * are skipped by fastjson's default settings, so a renamed server key leaves its field at null
     * or 0 without any error.
     */
    public static OrderDetailEntity paramsJson(String s) throws JSONException {
        return JSONObject.parseObject(s, OrderDetailEntity.class);

    }

    /**
     * Order fields exactly as received. Money values stay strings, so callers must parse them
     * before doing any arithmetic. Int fields that are missing from the JSON keep Java's default
     * of 0.
     */
    public static class DataBean implements Serializable{

        private String activityId;
        private String id;
        private String refundAmount;
        private String thirdPartyAmount;//三方支付金额
        private String cashAmount;//电子券
        private String posAmount;//组合支付
        /**
         * Because an int field defaults to 0, a response without this key reads as "cannot
         * refund".
         */
        private int refund;//是否可以退款 0不可退 1可退
        private String deliveryPhone;
        private String deliveryPersonPhone;
        private String merchantName;
        private String possibleDiscount;
        private String note;
        private String deliveryPhoto;
        /**
         * Missing from the JSON means 0, which getPaymentStatus2Str shows as unpaid.
         */
        private int paymentStatus;
        private String origCost;
        private String deliveryAddress;
        private int paymentMethod;
        private String returnStatus;
        /**
         * Kept as a raw int code; this class has no mapping for it.
         */
        private int orderStatus;
        private int isComment;
        private int abnormalStatus;
        private String abnormalNote;
        private String deliveryPersonId;
        private String deliveryPerson;
        private String price;
        private String num;
        private String commodityPrice;
        private String totalDiscountAmount;
        private String totalCost;
        private String reachAndReductionInfo;//凑单优惠信息
        private String deliveryName;
        /**
         * Under JavaBeans naming, the accessors isIntegralDeduct/setIntegralDeduct name the
         * property integralDeduct, not isIntegralDeduct.
         */
        private boolean isIntegralDeduct;

        public boolean isIntegralDeduct() {
            return isIntegralDeduct;
        }

        public void setIntegralDeduct(boolean integralDeduct) {
            isIntegralDeduct = integralDeduct;
        }

        public String getThirdPartyAmount() {
            return thirdPartyAmount;
        }

        public void setThirdPartyAmount(String thirdPartyAmount) {
            this.thirdPartyAmount = thirdPartyAmount;
        }

        public String getCashAmount() {
            return cashAmount;
        }

        public void setCashAmount(String cashAmount) {
            this.cashAmount = cashAmount;
        }

        public String getPosAmount() {
            return posAmount;
        }

        public void setPosAmount(String posAmount) {
            this.posAmount = posAmount;
        }

        public int getCashReceiptStatus() {
            return cashReceiptStatus;
        }

        public void setCashReceiptStatus(int cashReceiptStatus) {
            this.cashReceiptStatus = cashReceiptStatus;
        }

        /**
         * Declared after its accessors; field order has no effect on binding.
         */
        private int cashReceiptStatus;

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        private String createTime;

        public String getTotalCost() {
            return totalCost;
        }

        public void setTotalCost(String totalCost) {
            this.totalCost = totalCost;
        }

        public String getDeliveryPerson() {
            return deliveryPerson;
        }

        public void setDeliveryPerson(String deliveryPerson) {
            this.deliveryPerson = deliveryPerson;
        }

        public String getCommodityPrice() {
            return commodityPrice;
        }

        public void setCommodityPrice(String commodityPrice) {
            this.commodityPrice = commodityPrice;
        }

        public String getAbnormalNote() {
            return abnormalNote;
        }

        public void setAbnormalNote(String abnormalNote) {
            this.abnormalNote = abnormalNote;
        }

        public String getDeliveryName() {
            return deliveryName;
        }

        public void setDeliveryName(String deliveryName) {
            this.deliveryName = deliveryName;
        }

        public String getEndClientId() {
            return endClientId;
        }

        public void setEndClientId(String endClientId) {
            this.endClientId = endClientId;
        }

        private String endClientId;

        public String getPayTime() {
            return payTime;
        }

        public void setPayTime(String payTime) {
            this.payTime = payTime;
        }

        private String payTime;

        public String getActivityId() {
            return activityId;
        }

        public void setActivityId(String activityId) {
            this.activityId = activityId;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getRefundAmount() {
            return refundAmount;
        }

        public void setRefundAmount(String refundAmount) {
            this.refundAmount = refundAmount;
        }

        public int getRefund() {
            return refund;
        }

        public void setRefund(int refund) {
            this.refund = refund;
        }

        public String getDeliveryPhone() {
            return deliveryPhone;
        }

        public void setDeliveryPhone(String deliveryPhone) {
            this.deliveryPhone = deliveryPhone;
        }

        public String getDeliveryPersonPhone() {
            return deliveryPersonPhone;
        }

        public void setDeliveryPersonPhone(String deliveryPersonPhone) {
            this.deliveryPersonPhone = deliveryPersonPhone;
        }

        public String getMerchantName() {
            return merchantName;
        }

        public void setMerchantName(String merchantName) {
            this.merchantName = merchantName;
        }

        public String getReturnStatus() {
            return returnStatus;
        }

        public void setReturnStatus(String returnStatus) {
            this.returnStatus = returnStatus;
        }

        public String getPossibleDiscount() {
            return possibleDiscount;
        }

        public void setPossibleDiscount(String possibleDiscount) {
            this.possibleDiscount = possibleDiscount;
        }

        public int getAbnormalStatus() {
            return abnormalStatus;
        }

        public void setAbnormalStatus(int abnormalStatus) {
            this.abnormalStatus = abnormalStatus;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public String getDeliveryPhoto() {
            return deliveryPhoto;
        }

        public void setDeliveryPhoto(String deliveryPhoto) {
            this.deliveryPhoto = deliveryPhoto;
        }

        public String getTotalDiscountAmount() {
            return totalDiscountAmount;
        }

        public void setTotalDiscountAmount(String totalDiscountAmount) {
            this.totalDiscountAmount = totalDiscountAmount;
        }

        public int getPaymentStatus() {
            return paymentStatus;
        }

        /**
         * Codes 0 and 1 map to the two labels, and any other code gives an empty string. For
         * example, paymentStatus 1 gives "已付款" and 5 gives "".
         */
        public String getPaymentStatus2Str() {
            switch (paymentStatus) {
                case 0:
                    return "未付款";
                case 1:
                    return "已付款";
            }
            return "";
        }

        public void setPaymentStatus(int paymentStatus) {
            this.paymentStatus = paymentStatus;
        }

        public String getOrigCost() {
            return origCost;
        }

        public void setOrigCost(String origCost) {
            this.origCost = origCost;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(int orderStatus) {
            this.orderStatus = orderStatus;
        }

        public int getIsComment() {
            return isComment;
        }

        public void setIsComment(int isComment) {
            this.isComment = isComment;
        }

        public String getDeliveryPersonId() {
            return deliveryPersonId;
        }

        public void setDeliveryPersonId(String deliveryPersonId) {
            this.deliveryPersonId = deliveryPersonId;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getPrice() {
            // TextUtils.isEmpty is true for both null and "", so each of those returns "0.0". A
            // value such as "12.50" is returned unchanged. Only this getter applies the default;
            // the field itself keeps whatever was set.
            return TextUtils.isEmpty(price) ? "0.0" : price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        private String orderNo;

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getReachAndReductionInfo() {
            return reachAndReductionInfo;
        }

        public void setReachAndReductionInfo(String reachAndReductionInfo) {
            this.reachAndReductionInfo = reachAndReductionInfo;
        }

        public String getDeliveryAddress() {
            return deliveryAddress;
        }

        public void setDeliveryAddress(String deliveryAddress) {
            this.deliveryAddress = deliveryAddress;
        }

        public int getPaymentMethod() {
            return paymentMethod;
        }

        public void setPaymentMethod(int paymentMethod) {
            this.paymentMethod = paymentMethod;
        }

        /**
         * The order's product rows. This stays null rather than empty when the JSON omits the key,
         * so check it before iterating.
         */
        private List<ProductsListBean> productsList;

        public List<ProductsListBean> getProductsList() {
            return productsList;
        }

        public void setProductsList(List<ProductsListBean> productsList) {
            this.productsList = productsList;
        }

        //退款相关
        public String returnTime;
        /**
         * From here on, the refund and payment fields are public and are bound directly, with no
         * accessors.
         */
        public String returnPrice;
        public String partnerId;
        public String returnType;
        public int orderReturnProcStatus;
        public int discountType;//是否是新人独享 2新人独享  1其他  0 无
        public String orderReturnNum;
        public String paymentMethodName;
        /**
         * Payment-method entries parsed into PayBean objects.
         */
        public List<PayBean> orderPayMethod;
        /**
         * Reuses the product row type, so each image entry carries the same set of fields as a
         * product.
         */
        public List<ProductsListBean> productImgList;

        /**
         * One product line in an order. The Javadoc above lists sample keys from a response.
         * Quantities are mixed: num and qty are strings, while storageQty is a double.
         */
        public static class ProductsListBean implements Serializable{
            /**
             * inventoryId : 20
             * code :
             * marketPrice : 15.00
             * num : 1
             * name : 娃娃
             * price : 1.00
             * qty : 12
             * type : 8
             */
            public double getStorageQty() {
                return storageQty;
            }

            public void setStorageQty(double storageQty) {
                this.storageQty = storageQty;
            }

            public boolean isIntegral() {
                return integral;
            }

            public void setIntegral(boolean integral) {
                this.integral = integral;
            }

            /**
             * Stored as a double, unlike the string counts below, so a missing key reads as 0.0
             * rather than null.
             */
            private double storageQty;//库间数量
            /**
             * Public and also exposed through isIntegral/setIntegral, so fastjson can reach the
             * same property either way.
             */
            public boolean integral;

            private int id;//自提密钥
            private int inventoryId;
            private String primeImageUrl;
            private String code;
            private String marketPrice;
            private String num;
            private String name;
            private String price;
            private String qty;
            private int type;
            private String productUnit;
            private String specifications;
            /**
             * Separate from the private name field; the two are bound from different JSON keys and
             * are not synchronized.
             */
            public String productName;
            //秒杀活动
            public String issekill;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getPrimeImageUrl() {
                return primeImageUrl;
            }

            public void setPrimeImageUrl(String primeImageUrl) {
                this.primeImageUrl = primeImageUrl;
            }

            public String getMarketPrice() {
                return marketPrice;
            }

            public void setMarketPrice(String marketPrice) {
                this.marketPrice = marketPrice;
            }

            public String getNum() {
                return num;
            }

            public void setNum(String num) {
                this.num = num;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getInventoryId() {
                return inventoryId;
            }

            public void setInventoryId(int inventoryId) {
                this.inventoryId = inventoryId;
            }

            public String getQty() {
                return qty;
            }

            public void setQty(String qty) {
                this.qty = qty;
            }


            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getProductUnit() {
                return productUnit;
            }

            public void setProductUnit(String productUnit) {
                this.productUnit = productUnit;
            }

            public String getSpecifications() {
                return specifications;
            }

            public void setSpecifications(String specifications) {
                this.specifications = specifications;
            }
        }
    }
}

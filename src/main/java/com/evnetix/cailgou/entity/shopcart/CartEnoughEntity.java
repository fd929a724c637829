/*
 * Models a cart response with a state string, a list of activities and a list of products;
 * paramsJson lets fastjson build the whole tree, nested static classes included. Unlike the other
 * entities here it does not extend BaseEntityHttpResult, so the state field is its own. Each
 * activity holds a list of rule entries, each a reach amount and a reduction. Each product carries
 * prices, stock and shelf data. No getter substitutes defaults, so every list may be null.
 */
package com.evnetix.cailgou.entity.shopcart;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class CartEnoughEntity {

    /**
     * Comes straight from the JSON with no default, so it is null when the key is absent.
     */
    private String state;
    private List<ActivityDataBean> activityData;
    private List<DataBean> data;


    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Returns null when the JSON has no activityData; otherwise it returns the stored list itself,
     * so changes made through it change this object.
     */
    public List<ActivityDataBean> getActivityData() {
        return activityData;
    }

    public void setActivityData(List<ActivityDataBean> activityData) {
        this.activityData = activityData;
    }
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }
    /**
     * 将json字符转换成Entity对象
     */
    public static CartEnoughEntity paramsJson(String json) throws JSONException {
        return JSONObject.parseObject(json, CartEnoughEntity.class);
    }

    /**
     * Declared static, so it can be created without a CartEnoughEntity instance; the int fields
     * read 0 when the JSON leaves them out.
     */
    public static class ActivityDataBean {

        private int activityId;
        private int activityType;
        private String provision;
        /**
         * Each activity owns its own list of rules, which is null when the JSON omits ruleData.
         */
        private List<RuleDataBean> ruleData;

        public int getActivityId() {
            return activityId;
        }

        public void setActivityId(int activityId) {
            this.activityId = activityId;
        }

        public int getActivityType() {
            return activityType;
        }

        public void setActivityType(int activityType) {
            this.activityType = activityType;
        }

        public String getProvision() {
            return provision;
        }

        public void setProvision(String provision) {
            this.provision = provision;
        }

        public List<RuleDataBean> getRuleData() {
            return ruleData;
        }

        public void setRuleData(List<RuleDataBean> ruleData) {
            this.ruleData = ruleData;
        }

        /**
         * One rule pairs a threshold with a reduction as doubles; for example reachAmount 100.0
         * with reduction 10.0 holds the values exactly as the server sent them, with no rounding
         * here.
         */
        public static class RuleDataBean {

            private int cashDiscountType;
            /**
             * Both are doubles, so a value like 0.1 is held as the nearest binary fraction rather
             * than exactly.
             */
            private double reachAmount,reduction;

            public double getReduction() {
                return reduction;
            }

            public void setReduction(double reduction) {
                this.reduction = reduction;
            }

            public int getCashDiscountType() {
                return cashDiscountType;
            }

            public void setCashDiscountType(int cashDiscountType) {
                this.cashDiscountType = cashDiscountType;
            }

            public double getReachAmount() {
                return reachAmount;
            }

            public void setReachAmount(double reachAmount) {
                this.reachAmount = reachAmount;
            }
        }
    }
    /**
     * One product row; numeric fields read 0 when absent, while the strings read null.
     */
    public static class DataBean {

        private int id;
        private String primeImageUrl;
        private double sellingPrice;
        /**
         * Typed as Object, so it keeps whatever JSON value arrives, and a caller must check its
         * runtime type before casting it.
         */
        private Object cashDiscountId;
        private int minimum;
        private double partnerMarketPrice;
        private String name;
        private int storageQty;
        private int shelfStatus;
        /**
         * Also typed as Object, unlike the int activityType of ActivityDataBean, so the two cannot
         * be compared without a conversion.
         */
        private Object activityType;
        private String code,productUnit;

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

        public double getSellingPrice() {
            return sellingPrice;
        }

        public void setSellingPrice(double sellingPrice) {
            this.sellingPrice = sellingPrice;
        }

        public Object getCashDiscountId() {
            return cashDiscountId;
        }

        public void setCashDiscountId(Object cashDiscountId) {
            this.cashDiscountId = cashDiscountId;
        }

        public int getMinimum() {
            return minimum;
        }

        public void setMinimum(int minimum) {
            this.minimum = minimum;
        }

        public double getPartnerMarketPrice() {
            return partnerMarketPrice;
        }

        public void setPartnerMarketPrice(double partnerMarketPrice) {
            this.partnerMarketPrice = partnerMarketPrice;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getStorageQty() {
            return storageQty;
        }

        public void setStorageQty(int storageQty) {
            this.storageQty = storageQty;
        }

        public int getShelfStatus() {
            return shelfStatus;
        }

        public void setShelfStatus(int shelfStatus) {
            this.shelfStatus = shelfStatus;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public Object getActivityType() {
            return activityType;
        }

        public void setActivityType(Object activityType) {
            this.activityType = activityType;
        }

        public String getProductUnit() {
            return productUnit;
        }

        public void setProductUnit(String productUnit) {
            this.productUnit = productUnit;
        }
    }
}

/*
 * Models the cart reply as a tree: data holds the badge count and one entry per supplier, each
 * supplier holds promotion groups, and each group holds its cart lines. Counts and prices come
 * wrapped in small QuantityBean and AmountBean objects rather than bare numbers, so every read
 * goes one level deeper, as in getProductNum().getQuantity(). The same line class sits both inside
 * a promotion group and in a supplier's flat checkout list.
 */
package com.evnetix.cailgou.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Cart detail grouped by supplier, then by promotion group, then by line. Quantities are ints and
 * prices doubles. DataBean and AppPartnerListVoListBean are also built by the cart to pass the
 * selected lines to checkout.
 */
public class ShortCartBean implements Serializable {
    /**
     * Null until set; a reader goes from data to appPartnerListVoList, then promotionList, then
     * appSsuListVoList to reach a single line.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * totalNum is the number of items in the cart (the badge).
     */
    public static class DataBean implements Serializable {
        /**
         * Read as getTotalNum().getQuantity(); if the wrapper is null, that call throws
         * NullPointerException.
         */
        private QuantityBean totalNum;
        /**
         * One element per supplier, in the order received.
         */
        private List<AppPartnerListVoListBean> appPartnerListVoList;

        public QuantityBean getTotalNum() {
            return totalNum;
        }

        public void setTotalNum(QuantityBean totalNum) {
            this.totalNum = totalNum;
        }

        public List<AppPartnerListVoListBean> getAppPartnerListVoList() {
            return appPartnerListVoList;
        }

        public void setAppPartnerListVoList(List<AppPartnerListVoListBean> appPartnerListVoList) {
            this.appPartnerListVoList = appPartnerListVoList;
        }
    }

    /**
     * One supplier. The server fills promotionList; appSsuListVoList is the flat list of selected
     * lines the cart builds for checkout.
     */
    public static class AppPartnerListVoListBean implements Serializable {
        /**
         * A string id, unlike the int eventId of PromptBean.
         */
        private String partnerId;
        private String partnerName;
        private List<PromotionListBean> promotionList;
        /**
         * Typed with the same line class as the promotion groups, so the line objects shown in the
         * grouped view can be placed directly in this flat list.
         */
        private List<PromotionListBean.AppSsuListVoListBean> appSsuListVoList;

        public String getPartnerId() {
            return partnerId;
        }

        public void setPartnerId(String partnerId) {
            this.partnerId = partnerId;
        }

        public String getPartnerName() {
            return partnerName;
        }

        public void setPartnerName(String partnerName) {
            this.partnerName = partnerName;
        }

        public List<PromotionListBean> getPromotionList() {
            return promotionList;
        }

        public void setPromotionList(List<PromotionListBean> promotionList) {
            this.promotionList = promotionList;
        }

        public List<PromotionListBean.AppSsuListVoListBean> getAppSsuListVoList() {
            return appSsuListVoList;
        }

        public void setAppSsuListVoList(List<PromotionListBean.AppSsuListVoListBean> appSsuListVoList) {
            this.appSsuListVoList = appSsuListVoList;
        }
    }

    /**
     * The lines of one supplier that fall under one promotion; prompt is null for lines under no
     * promotion.
     */
    public static class PromotionListBean implements Serializable {
        /**
         * Null marks the group of lines outside any promotion, so a reader must check it before
         * calling getEventName or getPrompt.
         */
        private PromptBean prompt;
        private List<AppSsuListVoListBean> appSsuListVoList;

        public PromptBean getPrompt() {
            return prompt;
        }

        public void setPrompt(PromptBean prompt) {
            this.prompt = prompt;
        }

        public List<AppSsuListVoListBean> getAppSsuListVoList() {
            return appSsuListVoList;
        }

        public void setAppSsuListVoList(List<AppSsuListVoListBean> appSsuListVoList) {
            this.appSsuListVoList = appSsuListVoList;
        }

        /**
         * The promotion's name and what is still needed to reach it.
         */
        public static class PromptBean implements Serializable {
            /**
             * An int, so a prompt without an id reads as 0.
             */
            private int eventId;
            private String eventName;
            private String prompt;

            public int getEventId() {
                return eventId;
            }

            public void setEventId(int eventId) {
                this.eventId = eventId;
            }

            public String getEventName() {
                return eventName;
            }

            public void setEventName(String eventName) {
                this.eventName = eventName;
            }

            public String getPrompt() {
                return prompt;
            }

            public void setPrompt(String prompt) {
                this.prompt = prompt;
            }
        }

        /**
         * One cart line. ssuStatus 1 is on sale, 0 off the shelf; limitedNum (purchase limit) may
         * be null; productNum is the quantity in the cart. select is kept on the client only.
         */
        public static class AppSsuListVoListBean implements Serializable {
            private String ssuCode;
            private String ssuName;
            private String ssuImgMain;
            private String ssuSkuSpecDesc;
            /**
             * Only 1 and 0 are described; the int accepts any other code a reply may send, and a
             * missing one reads as 0, the off-the-shelf value.
             */
            private int ssuStatus;
            /**
             * With 3 units here and getSsuSellingPrice().getAmount() of 2.5, a line's subtotal is
             * 3 * 2.5 = 7.5.
             */
            private QuantityBean productNum;
            /**
             * Because the wrapper itself may be null, getLimitedNum().getQuantity() throws
             * NullPointerException on a line with no limit, so check the wrapper first.
             */
            private QuantityBean limitedNum;
            private QuantityBean ssuSellingAvailableNum;
            private AmountBean ssuSellingPrice;
            /**
             * A primitive, so a line starts as false unless something sets it.
             */
            private boolean select;

            public String getSsuCode() {
                return ssuCode;
            }

            public void setSsuCode(String ssuCode) {
                this.ssuCode = ssuCode;
            }

            public String getSsuName() {
                return ssuName;
            }

            public void setSsuName(String ssuName) {
                this.ssuName = ssuName;
            }

            public String getSsuImgMain() {
                return ssuImgMain;
            }

            public void setSsuImgMain(String ssuImgMain) {
                this.ssuImgMain = ssuImgMain;
            }

            public String getSsuSkuSpecDesc() {
                return ssuSkuSpecDesc;
            }

            public void setSsuSkuSpecDesc(String ssuSkuSpecDesc) {
                this.ssuSkuSpecDesc = ssuSkuSpecDesc;
            }

            public int getSsuStatus() {
                return ssuStatus;
            }

            public void setSsuStatus(int ssuStatus) {
                this.ssuStatus = ssuStatus;
            }

            public QuantityBean getProductNum() {
                return productNum;
            }

            public void setProductNum(QuantityBean productNum) {
                this.productNum = productNum;
            }

            public QuantityBean getLimitedNum() {
                return limitedNum;
            }

            public void setLimitedNum(QuantityBean limitedNum) {
                this.limitedNum = limitedNum;
            }

            public QuantityBean getSsuSellingAvailableNum() {
                return ssuSellingAvailableNum;
            }

            public void setSsuSellingAvailableNum(QuantityBean ssuSellingAvailableNum) {
                this.ssuSellingAvailableNum = ssuSellingAvailableNum;
            }

            public AmountBean getSsuSellingPrice() {
                return ssuSellingPrice;
            }

            public void setSsuSellingPrice(AmountBean ssuSellingPrice) {
                this.ssuSellingPrice = ssuSellingPrice;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }

    /**
     * The object form of a count, shared by the badge, line quantities and limits; it reads as 0
     * when the value is absent.
     */
    public static class QuantityBean implements Serializable {
        private int quantity;

        public int getQuantity() {
            return quantity;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }
    }

    public static class AmountBean implements Serializable {
        /**
         * A binary double, so sums of prices can carry rounding; for example, 0.1 + 0.2 gives
         * 0.30000000000000004 before any formatting.
         */
        private double amount;

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }
    }
}

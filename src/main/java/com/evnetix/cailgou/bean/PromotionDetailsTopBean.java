/*
 * Holds the reply for the top of a promotion page. data carries the promotion's name, description,
 * mark and rule text, its start, end and server times as strings, a display flag, and a list of
 * tiers; each tier pairs its text with the products it covers, given by name and SSU code. The
 * beans only store what the parser sets and hand it back, so time parsing, the countdown and the
 * tier layout are left to their readers.
 */
package com.evnetix.cailgou.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Header of a promotion page: texts, time range and the discount tiers with their SSUs. The
 * "envent" spellings are the keys the callers read.
 */
public class PromotionDetailsTopBean implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Times are "yyyy-MM-dd HH:mm:ss", nowTime being the server clock; the countdown shows only
     * when isDisplay is 0. enventMark uses the eventMark codes of EnumUtils.
     */
    public static class DataBean implements Serializable {
        private String enventName;
        private String enventDescription;
        private String enventMark;
        private String rule;
        /**
         * Kept as strings; in the format above, a nowTime of 10:00:00 and an endTime of 12:30:00
         * on the same day leave 2 h 30 min, and measuring from nowTime rather than the device
         * clock gives the same remainder on every device.
         */
        private String startTime;
        private String endTime;
        private String nowTime;
        /**
         * An int, so a reply without it reads as 0, which is the value that shows the countdown.
         */
        private int isDisplay;
        /**
         * Null unless set; each element is one tier, in the order received.
         */
        private List<PromotionSsuCodeVoListBean> promotionSsuCodeVoList;

        public String getEnventName() {
            return enventName;
        }

        public void setEnventName(String enventName) {
            this.enventName = enventName;
        }

        public String getEnventDescription() {
            return enventDescription;
        }

        public void setEnventDescription(String enventDescription) {
            this.enventDescription = enventDescription;
        }

        public String getEnventMark() {
            return enventMark;
        }

        public void setEnventMark(String enventMark) {
            this.enventMark = enventMark;
        }

        public String getRule() {
            return rule;
        }

        public void setRule(String rule) {
            this.rule = rule;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getNowTime() {
            return nowTime;
        }

        public void setNowTime(String nowTime) {
            this.nowTime = nowTime;
        }

        public int getIsDisplay() {
            return isDisplay;
        }

        public void setIsDisplay(int isDisplay) {
            this.isDisplay = isDisplay;
        }

        public List<PromotionSsuCodeVoListBean> getPromotionSsuCodeVoList() {
            return promotionSsuCodeVoList;
        }

        public void setPromotionSsuCodeVoList(List<PromotionSsuCodeVoListBean> promotionSsuCodeVoList) {
            this.promotionSsuCodeVoList = promotionSsuCodeVoList;
        }

        /**
         * One discount tier: promotion is its text, ssuCode the SSUs it applies to.
         */
        public static class PromotionSsuCodeVoListBean implements Serializable {
            private String promotion;
            /**
             * Shares its name with SsuCodeBean.ssuCode, but here it is the list of covered
             * products, while there it is a single code.
             */
            private List<SsuCodeBean> ssuCode;

            public String getPromotion() {
                return promotion;
            }

            public void setPromotion(String promotion) {
                this.promotion = promotion;
            }

            public List<SsuCodeBean> getSsuCode() {
                return ssuCode;
            }

            public void setSsuCode(List<SsuCodeBean> ssuCode) {
                this.ssuCode = ssuCode;
            }

            public static class SsuCodeBean implements Serializable {
                /**
                 * The name shown beside the code; both are strings exactly as sent.
                 */
                private String ssuName;
                private String ssuCode;

                public String getSsuName() {
                    return ssuName;
                }

                public void setSsuName(String ssuName) {
                    this.ssuName = ssuName;
                }

                public String getSsuCode() {
                    return ssuCode;
                }

                public void setSsuCode(String ssuCode) {
                    this.ssuCode = ssuCode;
                }
            }
        }
    }
}

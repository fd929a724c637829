package com.evnetix.cailgou.bean;

import java.io.Serializable;

/**
 * Payment-member id of the merchant; an empty bizUserId means the merchant is not registered yet.
 */
public class BizUserIdData implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private String bizUserId;

        public String getBizUserId() {
            return bizUserId;
        }

        public void setBizUserId(String bizUserId) {
            this.bizUserId = bizUserId;
        }
    }
}

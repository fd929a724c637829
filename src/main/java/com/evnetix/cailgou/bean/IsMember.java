/*
 * Wraps a single flag under data; both levels are plain Serializable beans filled through their
 * setters.
 */
package com.evnetix.cailgou.bean;

import java.io.Serializable;

/**
 * Whether the merchant has verified its phone for payment (JSON data.isMember).
 */
public class IsMember implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * A primitive, so a reply without the flag reads as false.
         */
        private boolean isMember;

        /**
         * Named isIsMember, the bean form of a boolean property called isMember.
         */
        public boolean isIsMember() {
            return isMember;
        }

        public void setIsMember(boolean isMember) {
            this.isMember = isMember;
        }
    }
}

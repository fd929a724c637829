package com.evnetix.cailgou.bean;

import java.io.Serializable;

/**
 * Result of an operation whose data carries only a message to show.
 */
public class SuccessBean implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private String message;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}

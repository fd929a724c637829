/*
 * Holds the home promotions data. data is a list of rows, and each row is a list of events. Each
 * event carries its id, name, description, picture URL, start and end times, the server's current
 * time, a status and a countdown flag. Being Serializable lets the whole tree travel in an Intent
 * or a Bundle.
 */
package com.evnetix.cailgou.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Home promotion rows; each row holds the events shown side by side.
 */
public class HomePromotionBean implements Serializable {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private List<EventEntityVOSBean> eventEntityVOS;

        public List<EventEntityVOSBean> getEventEntityVOS() {
            return eventEntityVOS;
        }

        public void setEventEntityVOS(List<EventEntityVOSBean> eventEntityVOS) {
            this.eventEntityVOS = eventEntityVOS;
        }

        /**
         * Times are "yyyy-MM-dd HH:mm:ss", nowTime being the server clock; status 40 means ended;
         * countTime says whether the countdown is shown.
         */
        public static class EventEntityVOSBean implements Serializable {
            private int eventId;
            private String eventName;
            private String describe;
            private String imageUrl;
            private String startTime;
            private String endTime;
            /**
             * Working a countdown from nowTime instead of the phone's clock keeps a wrong device
             * clock from shifting it: nowTime 10:00:00 and endTime 10:30:00 on the same day leave
             * 30 minutes.
             */
            private String nowTime;
            /**
             * A primitive: a missing value leaves 0, which is not the ended code 40.
             */
            private int status;
            /**
             * Only controls whether the countdown is displayed; the times are kept either way.
             */
            private boolean countTime;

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

            public String getDescribe() {
                return describe;
            }

            public void setDescribe(String describe) {
                this.describe = describe;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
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

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public boolean getCountTime() {
                return countTime;
            }

            public void setCountTime(boolean countTime) {
                this.countTime = countTime;
            }
        }
    }
}

/*
 * Carries the title, body and routing extras of one push message as flat string fields with
 * getters and setters. The bean holds no logic, so the choice between opening an order and opening
 * a promotion is made by the code that reads it.
 */
package com.evnetix.cailgou.bean;

import java.io.Serializable;

/**
 * Extras of a push message: an ordOrderNo opens the order, otherwise an eventCode opens the
 * promotion eventId.
 */
public class JpushBean implements Serializable {
    private String title;
    private String content;
    private String ordOrderNo;
    private String eventCode;
    /**
     * A string here, unlike the int eventId of the cart's PromptBean.
     */
    private String eventId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getOrdOrderNo() {
        return ordOrderNo;
    }

    public void setOrdOrderNo(String ordOrderNo) {
        this.ordOrderNo = ordOrderNo;
    }

    public String getEventCode() {
        return eventCode;
    }

    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }
}

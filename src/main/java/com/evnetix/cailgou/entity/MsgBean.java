package com.evnetix.cailgou.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable message with a title, detail, creation time and partner name. data nests a list of
 * messages.
 */
public class MsgBean implements Serializable {

    public String detail;

    public String id;

    public String title;

    public String createTime;

    public String partnerName;

    public List<MsgBean> data;
}

/*
 * Push-message entry with a title, content and creation time, also wrapping itself through data,
 * pageInfo and list.
 */
package com.evnetix.cailgou.bean;

import java.io.Serializable;
import java.util.List;

public class NewsBean implements Serializable {

    public String id;
    public String pushContent;
    public String pushTitle;
    public String createTime;
    public List< NewsBean> list;
    public NewsBean pageInfo;
    public NewsBean data;
}

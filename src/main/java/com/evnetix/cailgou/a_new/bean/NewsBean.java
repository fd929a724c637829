/*
 * Push message entry with a title, content and creation time. data, pageInfo and list hold the
 * same type for paged results.
 */
package com.evnetix.cailgou.a_new.bean;

import java.io.Serializable;
import java.util.List;

public class NewsBean implements Serializable {
    public NewsBean data;
    public String pushContent;
    public String createTime;
    public NewsBean pageInfo;
    public String id;
    public String pushTitle;
    public List<NewsBean> list;
}

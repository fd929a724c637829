/*
 * Serializable record with an id, title and contact text. noticeList nests further records of the
 * same type.
 */
package com.evnetix.cailgou.entity;

import java.io.Serializable;
import java.util.List;

// 通告实体类
public class NoticeBean implements Serializable {

    public String id;

    public String title;

    public String contact;

    public List<NoticeBean> noticeList;

}

/*
 * Search keyword entry whose data and list fields hold the same type, for the response and for its
 * items.
 */
package com.evnetix.cailgou.a_new.bean;

import java.io.Serializable;
import java.util.List;

public class HotKeyWordBean implements Serializable {
    public String id;
    public String keywordName;
    public HotKeyWordBean data;
    public List<HotKeyWordBean> list;
}

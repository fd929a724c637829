/*
 * Keyword entry that also wraps a nested data object and a list of entries.
 */
package com.evnetix.cailgou.bean;

import java.io.Serializable;
import java.util.List;

public class HotKeyWordBean implements Serializable {
    public String keywordName;
    public String id;
    public List<HotKeyWordBean> list;
    public HotKeyWordBean data;
}

package com.evnetix.cailgou.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Hot search keyword with an id and name. list holds further keywords in the same shape.
 */
public class HotKeyWordBean implements Serializable {

    public List<HotKeyWordBean> list;

    public String id;

    public String keywordName;


}

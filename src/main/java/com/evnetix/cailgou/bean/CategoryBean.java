/*
 * Self-nesting category tree node with a label and id, two child lists, a wrapped data node and a
 * selection flag.
 */
package com.evnetix.cailgou.bean;

import java.io.Serializable;
import java.util.List;

public class CategoryBean implements Serializable {
    public boolean isSelect;
    public CategoryBean data;
    public List<CategoryBean> children;
    public List<CategoryBean> categoryVos;
    public String label ;
    public String id ;
}

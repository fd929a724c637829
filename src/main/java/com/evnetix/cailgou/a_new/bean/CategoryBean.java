/*
 * Category tree node: children and categoryVos hold the same type, so a category holds its
 * subcategories recursively to any depth.
 */
package com.evnetix.cailgou.a_new.bean;

import java.io.Serializable;
import java.util.List;

public class CategoryBean implements Serializable {
    public String id;
    public String label;
    public List<CategoryBean> categoryVos;
    public List<CategoryBean> children;
    public CategoryBean data;
    public boolean isSelect;
}

package com.evnetix.cailgou.entity.category;

import java.util.ArrayList;
import java.util.List;

/** A node of the older category tree; the reply's data holds the first level. */
public class CategoryEntity {
    public String id;
    public String name;
    public String icon;
    public boolean isSelect;
    public List<CategoryEntity> children;
    public ArrayList<CategoryEntity> data;
}

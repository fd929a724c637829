package com.evnetix.cailgou.interfaces.category;

/** A click on a category. */
public interface onCategoryItemListener {
    void onItemClick(int position);
}

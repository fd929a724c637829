/*
 * Holds one first-level category's name and an int selection state, which is 0 until set, with
 * plain accessors.
 */
package com.evnetix.cailgou.entity.category;

/** A first-level category of the older category lists. */
public class StairCategory {
    private String name;
    private int isSelected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }
}

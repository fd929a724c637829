/*
 * Holds one second-level category's name, icon and selection state as plain fields with getters
 * and setters.
 */
package com.evnetix.cailgou.entity.category;

/** A second-level category of the older category lists. */
public class ReclassifyEntity {
    private String name;
    private String icon;
    /**
     * An int flag rather than a boolean, and it reads 0 until set.
     */
    private int isSelected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }
}

/*
 * Callback that reports cart checkout totals, as a quantity and two price strings, and the state
 * of a checkbox.
 */
package com.evnetix.cailgou.interfaces.cart;

public interface CartClearingListener {

    public abstract void clearingPriceAndNum(int qty, String price, String addupPrice);

    public abstract void clearingCheckBox(boolean isOn);
}

/*
 * Callback for returning to the cart page; it has one method and no arguments.
 */
package com.evnetix.cailgou.interfaces.cart;

public interface CartBackListener {

    /***
     * 回退至购物车页面
     */
    public abstract void backCart();
}

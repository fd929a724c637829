/*
 * Callback with no arguments for a tap on the confirm page's address bar.
 */
package com.evnetix.cailgou.interfaces.cart;

/**
 * 确认订单页的收货地址栏点击
 */
public interface onConfirmAddressListener {

    void confirmAddress();
}

/*
 * Callback contract a cart uses to report whether items are selected and the checkout totals.
 */
package com.evnetix.cailgou.listener;

public interface CartClearingListener {
    void clearingCheckBox(boolean isGoNext);//是否获取到选中的数据

    void clearingPriceAndNum(int num, String padyPrice, String padySaving);//购物车结算商品个数，待付总额，待付总节省额：购物车点击结算时需要传递的参数
}

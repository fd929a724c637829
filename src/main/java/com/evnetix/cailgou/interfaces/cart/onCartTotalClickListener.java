package com.evnetix.cailgou.interfaces.cart;

/**
 * 购物车合计栏点击
 */
public interface onCartTotalClickListener {

    /**
     * @param count 购物车商品数量
     * @param price 合计金额
     */
    void carTotalClick(long count, String price);
}

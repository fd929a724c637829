package com.evnetix.cailgou.interfaces.home;

/**
 * 购买按钮点击
 */

public interface CommodityBuyClickListener {

    /***
     * 购买点击回调
     *
     * @param num 数量
     * @param lx  代表 改变下单数量刷新
     */
    public abstract void buyCommodity(int num, double lx);
}

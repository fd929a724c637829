/*
 * Pairs an order id with a flag for returning to the unpaid order; the only constructor takes
 * both, so no instance exists without them being passed.
 */
package com.evnetix.cailgou.entity.shopcart;

/**
 * Function: 从未支付订单进入支付页面
 */
public class PaymentNonOrder {
    private String id;//订单号
    private boolean isGoOrder;//是否返回未支付订单


    public PaymentNonOrder(String id, boolean isGoOrder) {
        this.id = id;
        this.isGoOrder = isGoOrder;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isGoOrder() {
        return isGoOrder;
    }

    public void setGoOrder(boolean goOrder) {
        isGoOrder = goOrder;
    }

}

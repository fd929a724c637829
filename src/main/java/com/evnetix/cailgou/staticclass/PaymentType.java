/*
 * A PAY_TYPE name and the two int payment options it pairs with.
 */
package com.evnetix.cailgou.staticclass;

/**
 * 支付方式
 */

public class PaymentType {

    /**
     * 支付类型
     */
    public static final String PAY_TYPE = "pay_type";
    public static final int PAYMENT_ALL = 0;
    public static final int PAYMENT_ONLY_ZFB = 1;
}

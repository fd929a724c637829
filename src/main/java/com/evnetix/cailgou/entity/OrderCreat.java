/*
 * Lazily created shared instance whose getSignType returns a fixed sign_type parameter string
 * naming RSA in quotes.
 */
package com.evnetix.cailgou.entity;

public class OrderCreat {

    public static OrderCreat orderCreat;


    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static OrderCreat getInstense() {
        if (orderCreat == null)
            orderCreat = new OrderCreat();

        return orderCreat;
    }

    /**
     * get the sign type we use. 获取签名方式
     */
    public String getSignType() {
        return "sign_type=\"RSA\"";
    }
}

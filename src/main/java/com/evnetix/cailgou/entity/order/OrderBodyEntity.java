/*
 * Holds one product line of an order as five strings with plain getters and setters.
 */
package com.evnetix.cailgou.entity.order;

/** One product line of an older order. */
public class OrderBodyEntity {
    private String name;
    /**
     * num, qty and price stay strings as received, so any arithmetic needs parsing first, for
     * example Double.parseDouble("2.5") * Integer.parseInt("3") = 7.5.
     */
    private String num;
    private String qty;
    private String price;
    private String primeImageUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrimeImageUrl() {
        return primeImageUrl;
    }

    public void setPrimeImageUrl(String primeImageUrl) {
        this.primeImageUrl = primeImageUrl;
    }
}

/*
 * Cart item payload whose quantities, note and partner ids are strings. products nests further
 * CartNum entries, so one object can carry a whole list of cart lines.
 */
package com.evnetix.cailgou.entity;

import java.util.List;

public class CartNum {

    public String id;

    public String productId;

    public String num;

    public String qty;

    public String discountApproach;

    public String note;

    public String partnerId;

    public String cartNum;

    public List<CartNum> products;

    public String partnerProductId;

    public int sourceChannel;

}

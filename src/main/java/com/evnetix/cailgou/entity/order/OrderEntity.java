/*
 * Holds one order: its id and number, creation time, counts, status codes, total cost and the list
 * of its product lines. Three fields are public and read directly, while the rest go through
 * getters and setters; none of them carries logic.
 */
package com.evnetix.cailgou.entity.order;

import java.util.List;

/** One order of the older order lists. */
public class OrderEntity {
    /**
     * Public, read without accessors, and stored as a string rather than a boolean.
     */
    public String issekill;
    public String partnerName;
    public String specifications;
    private String id;
    private String orderNo;
    private String createTime;
    private String num;
    /**
     * Both statuses are ints, so a reply without either reads as 0.
     */
    private int orderStatus;
    private int paymentStatus;
    private String totalCost;
    /**
     * Null until set; each element is one product line.
     */
    private List<OrderBodyEntity> productsList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public int getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(int paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(String totalCost) {
        this.totalCost = totalCost;
    }

    public List<OrderBodyEntity> getProductsList() {
        return productsList;
    }

    public void setProductsList(List<OrderBodyEntity> productsList) {
        this.productsList = productsList;
    }
}

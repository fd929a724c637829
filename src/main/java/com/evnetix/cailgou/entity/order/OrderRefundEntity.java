/*
 * Holds one returned order as fastjson fills it from the data list of OrderRefundListEntity,
 * through the no-argument constructor and the setters, and hands it back through the getters.
 */
package com.evnetix.cailgou.entity.order;

/** One returned order of the older return lists. */
public class OrderRefundEntity {
    private String id;
    private String orderNo;
    private String createTime;
    /**
     * Status codes are plain ints, so a field missing from the JSON reads as 0.
     */
    private int orderStatus;
    private int returnStatus;
    /**
     * Amounts stay as text exactly as sent; nothing here parses or adds them.
     */
    private String price;
    private String totalCost;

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

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public int getReturnStatus() {
        return returnStatus;
    }

    public void setReturnStatus(int returnStatus) {
        this.returnStatus = returnStatus;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(String totalCost) {
        this.totalCost = totalCost;
    }
}

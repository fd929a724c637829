/*
 * Carries a cart-change notice: a product id, a count, and flags saying whether an item was added
 * or deleted or the cart needs reloading, plus an optional list position. It has no parsing
 * method; callers build it with a constructor and read it back through the getters.
 */
package com.evnetix.cailgou.entity.shopcart;

import android.text.TextUtils;

/**
 * Function: 主页刷新购物车数量
 */
public class MainCarTRefresh {
    private double count;
    private String id;
    /**
     * Fields a constructor does not set keep false or 0; the four-argument form, for example,
     * leaves isAdd false and position 0.
     */
    private boolean isDelete, isAdd,isCartRefresh;
    private int position;
    public MainCarTRefresh(){}

    public MainCarTRefresh(String id, double count, boolean isDelete, boolean isCartRefresh) {
        this.id = id;
        this.count = count;
        this.isDelete = isDelete;
        this.isCartRefresh = isCartRefresh;
    }

    /**
     * The third argument here is isAdd and isDelete moves to fourth, unlike the four-argument
     * form, so a call must match its argument order to the right constructor.
     */
    public MainCarTRefresh(String id, double count, boolean isAdd, boolean isDelete, boolean isCartRefresh) {
        this.id = id;
        this.count = count;
        this.isAdd = isAdd;
        this.isDelete = isDelete;
        this.isCartRefresh = isCartRefresh;
    }

    public MainCarTRefresh(String id, double count, int position, boolean isDelete, boolean isCartRefresh) {
        this.id = id;
        this.count = count;
        this.isDelete = isDelete;
        this.position = position;
        this.isCartRefresh = isCartRefresh;
    }

    public String getId() {
        // Returns "" for a null or empty id, while toString prints the raw field, so a missing id
        // shows as null there.
        return TextUtils.isEmpty(id) ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public double getCount() {
        return count;
    }

    public void setCount(double count) {
        this.count = count;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }

    public boolean isCartRefresh() {
        return isCartRefresh;
    }

    public void setCartRefresh(boolean cartRefresh) {
        isCartRefresh = cartRefresh;
    }
    @Override
    public String toString() {
        return "MainCarTRefresh{" +
                "id='" + id + '\'' +
                ", count=" + count +
                ", isDelete=" + isDelete +
                ", isAdd=" + isAdd +
                ", position=" + position +
                ", isCartRefresh=" + isCartRefresh +
                '}';
    }
}

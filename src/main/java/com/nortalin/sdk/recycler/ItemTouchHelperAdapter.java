/*
 * Callback contract for moving and dismissing list items by adapter position.
 */
package com.nortalin.sdk.recycler;

public interface ItemTouchHelperAdapter{
    //列表项移动
    void onItemMove(int fromPosition,int toPosition);
    //列表项删除操作
    void onItemDismiss(int position);
}

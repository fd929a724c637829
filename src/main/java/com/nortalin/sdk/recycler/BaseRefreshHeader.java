package com.nortalin.sdk.recycler;

/**
 * 自定义头部继承于此接口。
 * 该接口方法的调用由Recyclerview滑动出屏幕或滑动到可见距离不断改变的，以设置自定义头部的状态。
 */
interface BaseRefreshHeader {
    /**
     * 正常状态
     */
    int STATE_NORMAL = 0;
    /**
     * 释放刷新
     */
    int STATE_RELEASE_TO_REFRESH = 1;
    /**
     * 正在刷新
     */
    int STATE_REFRESHING = 2;
    /**
     * 刷新完成
     */
    int STATE_DONE = 3;

    /**
     * 滑动中的监听, 通过 offSet 的值, 来识别状态的改变
     */
    void onMove(float offSet);

    /**
     * 释放时的监听
     *
     * @return 是否打开头部已经完全显示的状态
     */
    boolean releaseAction();

    /**
     * 刷新完成
     */
    void refreshComplete();
}

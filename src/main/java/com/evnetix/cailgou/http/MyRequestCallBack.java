package com.evnetix.cailgou.http;

/**
 * Only succeed must be implemented; error and finish default to doing nothing.
 */
public abstract class MyRequestCallBack {

    //返回成功的信息
    public abstract void succeed(String successString);

    /**
     * 返回失败的信息
     *
     * @param errorString	异常的信息 错误的信息
     */
    public void error(String errorString){

    }

    /**
     * 请求结束的信息
     */
    public void finish(){

    }

}

/*
 * Receives payment outcomes as string codes taken from Constants.
 */
package com.icbc.ndf.jft.utils;

public interface OrderResultCallBack {

    void onSuccess(String code);

    void onError(String code);

}

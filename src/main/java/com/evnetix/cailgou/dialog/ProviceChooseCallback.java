package com.evnetix.cailgou.dialog;

/**
 * Single-method callback that returns three string ids, id, pId and ppId, in one call.
 */
public interface ProviceChooseCallback {

    void onProviceChooseCallback(String id, String pId, String ppId);

}

/*
 * Single callback that receives which head-view element was clicked.
 */
package com.evnetix.cailgou.interfaces.headview;

import com.evnetix.cailgou.enums.head.HeadClick;

public interface HeadViewClickCallback {

    /**
     * 回调事件
     */
    void onClickBack(HeadClick click);
}

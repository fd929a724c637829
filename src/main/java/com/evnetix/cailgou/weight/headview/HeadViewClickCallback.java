/*
 * Single-method callback through which HeadView and BackHeadView report LEFT or RIGHT taps.
 */
package com.evnetix.cailgou.weight.headview;

public interface HeadViewClickCallback {
    void onClickBack(HeadClick clickType);
}

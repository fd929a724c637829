/*
 * One-method click callback that takes the tapped View, shaped like View.OnClickListener.
 */
package com.evnetix.cailgou.weight.rxjava;

import android.view.View;

public interface RxThrottleClick {
    void onClick(View v);
}

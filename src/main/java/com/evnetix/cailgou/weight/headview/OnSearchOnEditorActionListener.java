/*
 * Callback with the parameters of TextView.OnEditorActionListener.onEditorAction, but it returns
 * nothing.
 */
package com.evnetix.cailgou.weight.headview;

import android.view.KeyEvent;
import android.widget.TextView;

public interface OnSearchOnEditorActionListener {
    void onEditorAction(TextView v, int actionId, KeyEvent event);
}

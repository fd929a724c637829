/*
 * Forwards a search field's editor action with the TextView editor-action arguments.
 */
package com.evnetix.cailgou.interfaces.headview;

import android.view.KeyEvent;
import android.widget.TextView;

public interface OnSearchOnEditorActionListener {

    public abstract void onEditorAction(TextView v, int actionId, KeyEvent event);
}

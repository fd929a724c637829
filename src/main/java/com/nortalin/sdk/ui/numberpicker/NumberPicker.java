/*
 * A subclass of the platform NumberPicker with its own listener type, so callers receive this
 * class rather than the platform one.
 */
package com.nortalin.sdk.ui.numberpicker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The platform NumberPicker, reporting value changes with this type.
 */
public class NumberPicker extends android.widget.NumberPicker {

    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }

    public NumberPicker(Context context) {
        super(context);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        // Null clears the listener; otherwise a lambda adapts the platform callback and passes
        // this picker in place of the platform argument.
        super.setOnValueChangedListener(listener == null ? null : (picker, oldVal, newVal) -> listener.onValueChange(this, oldVal, newVal));
    }
}

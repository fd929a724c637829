// Stand-in for Android-PickerView's OptionsPickerBuilder: collects the picker settings the dialog uses.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private String title;
    private String cancelText;
    private Integer cancelColor;
    private boolean outSideCancelable = true;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public OptionsPickerBuilder setTitleText(String title) {
        this.title = title;
        return this;
    }

    public OptionsPickerBuilder setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public OptionsPickerBuilder setCancelColor(int color) {
        this.cancelColor = color;
        return this;
    }

    public OptionsPickerBuilder setOutSideCancelable(boolean cancelable) {
        this.outSideCancelable = cancelable;
        return this;
    }

    /** Not applied: the stand-in's list dialog uses the theme's sizes. */
    public OptionsPickerBuilder setSubCalSize(int size) {
        return this;
    }

    /** Not applied: the stand-in's list dialog uses the theme's sizes. */
    public OptionsPickerBuilder setTitleSize(int size) {
        return this;
    }

    /** Not applied: choosing a row submits, there is no submit button. */
    public OptionsPickerBuilder setSubmitColor(int color) {
        return this;
    }

    /** Not applied: the rows use the theme's text colour. */
    public OptionsPickerBuilder setTextColorCenter(int color) {
        return this;
    }

    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(context, listener, title, cancelText, cancelColor, outSideCancelable);
    }
}

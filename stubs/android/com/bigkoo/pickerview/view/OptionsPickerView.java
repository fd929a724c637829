// Stand-in for Android-PickerView's OptionsPickerView: a one-column picker shown as a list dialog.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private final String title;
    private final String cancelText;
    private final Integer cancelColor;
    private final boolean outSideCancelable;
    private List<T> options = new ArrayList<>();

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String title,
                             String cancelText, Integer cancelColor, boolean outSideCancelable) {
        this.context = context;
        this.listener = listener;
        this.title = title;
        this.cancelText = cancelText;
        this.cancelColor = cancelColor;
        this.outSideCancelable = outSideCancelable;
    }

    public void setPicker(List<T> options) {
        this.options = options;
    }

    public void show() {
        CharSequence[] labels = new CharSequence[options.size()];
        for (int i = 0; i < labels.length; i++) {
            // Rows show String.valueOf of each option; the library's wheel shows
            // getPickerViewText() for IPickerViewData items.
            labels[i] = String.valueOf(options.get(i));
        }
        // One column only: options2 and options3 are always 0.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(labels, (d, which) ->
                        listener.onOptionsSelect(which, 0, 0, ((AlertDialog) d).getListView()))
                .setNegativeButton(cancelText != null ? cancelText : context.getString(android.R.string.cancel), null)
                .create();
        dialog.setCanceledOnTouchOutside(outSideCancelable);
        dialog.show();
        if (cancelColor != null) {
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(cancelColor);
        }
    }
}

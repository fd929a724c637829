/*
 * Dialog for entering a cart item quantity, with a title, an input, and a line shown when the
 * limit is passed. Cancel dismisses it, and OK hands the trimmed raw text to the listener while
 * the dialog stays open. setCustomView must run first because every setter uses the views it looks
 * up.
 */
package com.evnetix.cailgou.weight.dialogView;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evnetix.cailgou.R;

/**
 * 购物车修改数量弹框：确定时把输入的数量交给 OkClickListener，由调用方校验并关闭。
 */
public class ShopCartNumDialog extends Dialog {
    private TextView titleText;
    private EditText editText;
    private TextView descriptionText;
    private OkClickListener okClickListener;

    public ShopCartNumDialog(Context context) {
        super(context, R.style.customDialog);
    }

    public void setCustomView() {
        // Looks up the title, input and description views that the setters below rely on.
        View view = getLayoutInflater().inflate(R.layout.dialog_shop_cart_num, null);
        titleText = view.findViewById(R.id.dialogShopCartNum_title);
        editText = view.findViewById(R.id.dialogShopCartNum_edit);
        descriptionText = view.findViewById(R.id.dialogShopCartNum_description);
        view.findViewById(R.id.dialogShopCartNum_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.dialogShopCartNum_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is passed without parsing, so the caller has to handle empty or
                // non-numeric input and decide when to dismiss.
                if (okClickListener != null) {
                    okClickListener.onOkClick(editText.getText().toString().trim());
                }
            }
        });
        setContentView(view);
    }

    /**
     * Works only after setCustomView, since titleText is assigned there.
     */
    public void setTitleStr(String title) {
        titleText.setText(title);
    }

    public void setEditStr(String str) {
        editText.setText(str);
        // Moves the cursor to the end of the new text. A null value leaves the box empty and skips
        // the selection.
        if (str != null) {
            editText.setSelection(str.length());
        }
    }

    /**
     * 最大可购买数量，显示在输入框的提示中。
     */
    public void setMaxNum(int maxNum) {
        // Shows the limit as hint text, so it is visible only while the input is empty.
        editText.setHint(getContext().getString(R.string.dialog_shop_cart_num_max, maxNum));
    }

    /**
     * 输入超出时显示最大可购买数量。
     */
    public void setDescriptionShow(int maxNum) {
        // Uses the same formatted string as the hint. Nothing here hides the line again, so it
        // stays visible until the view is rebuilt.
        descriptionText.setText(getContext().getString(R.string.dialog_shop_cart_num_max, maxNum));
        descriptionText.setVisibility(View.VISIBLE);
    }

    public void setOnOkClickListener(OkClickListener okClickListener) {
        this.okClickListener = okClickListener;
    }

    public interface OkClickListener {
        void onOkClick(String num);
    }
}

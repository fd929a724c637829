/*
 * Dialog with a text box for a remark. Cancel closes it, while OK passes the trimmed input to the
 * listener and leaves the dialog open. setCustomView has to run before the setters, because they
 * use the EditText it finds.
 */
package com.evnetix.cailgou.weight.dialogView;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.evnetix.cailgou.R;

/**
 * 订单备注输入弹框：确定时把输入内容交给 OkClickListener，由调用方关闭。
 */
public class RemarkDialog extends Dialog {
    private EditText editText;
    private OkClickListener okClickListener;

    public RemarkDialog(Context context) {
        super(context, R.style.customDialog);
    }

    public void setCustomView() {
        View view = getLayoutInflater().inflate(R.layout.dialog_remark, null);
        // The setters below write to this field, so calling them before setCustomView fails with a
        // null field.
        editText = view.findViewById(R.id.dialogRemark_edit);
        view.findViewById(R.id.dialogRemark_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.dialogRemark_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK never dismisses the dialog itself, and with no listener set the tap does
                // nothing.
                if (okClickListener != null) {
                    // Leading and trailing spaces are trimmed, so input of only spaces arrives as
                    // an empty string.
                    okClickListener.onOkClick(editText.getText().toString().trim());
                }
            }
        });
        setContentView(view);
    }

    public void setEditHint(String hint) {
        editText.setHint(hint);
    }

    public void setEditStr(String str) {
        editText.setText(str);
        // Puts the cursor after the new text. A null string clears the box and skips the
        // selection.
        if (str != null) {
            editText.setSelection(str.length());
        }
    }

    public void setOnOkClickListener(OkClickListener okClickListener) {
        this.okClickListener = okClickListener;
    }

    public interface OkClickListener {
        void onOkClick(String remark);
    }
}

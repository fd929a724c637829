/*
 * Two-button prompt dialog whose title, message and button labels can be replaced. It reports each
 * press to a DialogTokenCallback together with an int tag the caller chose. The constructor
 * inflates the layout and finds the views. init then attaches handlers that first call the
 * callback and then dismiss the dialog if it is showing and autoDismiss is true. Setting
 * autoDismiss to false keeps the dialog open after a press, and the caller must dismiss it.
 */
package com.evnetix.cailgou.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.interfaces.dialog.DialogTokenCallback;
import com.evnetix.cailgou.utils.ProveUtil;

public class DialogTokenPrompt extends Dialog {

    private Context mContext;

    private DialogTokenCallback dialogTokenPrompt;

    TextView title, content, cancel, ensure;

    /**
     * Passed unchanged to both callback methods. It stays -1 unless setTag is called.
     */
    private int tag = -1;
    /**
     * Read at click time, so a change made while the dialog is visible affects the next press.
     */
    private boolean autoDismiss = true;

    public DialogTokenPrompt(Context context) {
        super(context, R.style.customDialog);
        this.mContext = context;
        View mView = View.inflate(mContext, R.layout.dialog_token_prompt, null);
        setContentView(mView);
        init(mView);
    }

    private void init(View mView) {
        title = (TextView) mView.findViewById(R.id.dialog_token_title);
        content = (TextView) mView.findViewById(R.id.dialog_token_content);
        cancel = (TextView) mView.findViewById(R.id.dialog_token_cancel);
        ensure = (TextView) mView.findViewById(R.id.dialog_token_confirm);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The callback runs before the dismiss check. It can therefore call
                // setAutoDismiss(false) to keep the dialog open for this very press, or dismiss it
                // itself, which makes isShowing false. A null callback goes straight to the
                // dismiss check.
                if (dialogTokenPrompt != null) {
                    dialogTokenPrompt.onCancelDialog(tag);
                }
                if (isShowing() && autoDismiss)
                    dismiss();
            }
        });
        ensure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same order as the cancel button: onEnsureDialog with the current tag first, then
                // the conditional dismiss.
                if (dialogTokenPrompt != null) {
                    dialogTokenPrompt.onEnsureDialog(tag);
                }
                if (isShowing() && autoDismiss)
                    dismiss();
            }
        });
    }

    /**
     * Returns whatever setDialogTokenCallback stored, which may be null.
     */
    public DialogTokenCallback getDialogTwobuttonCallback() {
        return dialogTokenPrompt;
    }

    public void setDialogTokenCallback(DialogTokenCallback dialogTwobuttonCallback) {
        this.dialogTokenPrompt = dialogTwobuttonCallback;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setTitleText(String text) {
        // Text that ProveUtil.isTextEmpty rejects leaves the layout's existing title. The content
        // and both button setters below follow the same rule for their own views.
        if (!ProveUtil.isTextEmpty(text)) {
            this.title.setText(text);
        }
    }

    public void setContentText(String text) {
        if (!ProveUtil.isTextEmpty(text)) {
            this.content.setText(text);
        }
    }

    public void setCancleText(String text) {
        if (!ProveUtil.isTextEmpty(text)) {
            this.cancel.setText(text);
        }
    }

    public void setEnsureText(String text) {
        if (!ProveUtil.isTextEmpty(text)) {
            this.ensure.setText(text);
        }
    }

    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }
}

/*
 * Shows a notice dialog with an optional title, a message and two buttons, and reports which
 * button was pressed to a callback along with a caller-set integer tag. Setters change the texts
 * and colours of the bound views, and empty text is ignored. An autoDismiss flag decides whether a
 * button press also closes the dialog.
 */
package com.evnetix.cailgou.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.utils.ProveUtil;

/**
 * Description : 提示弹出框
 */
public class DialogNoticeTwoButton extends Dialog {
    @Bind(R.id.dialog_notice_twoutton_title)
    TextView title;
    @Bind(R.id.dialog_notice_twoutton_content)
    TextView content;
    @Bind(R.id.dialog_notice_twoutton_cancle)
    TextView cancle;
    @Bind(R.id.dialog_notice_twoutton_ensure)
    TextView ensure;
    private DialogTwobuttonCallback dialogTwobuttonCallback;

    /**
     * Passed unchanged to both callback methods; stays -1 unless setTag is called.
     */
    private int tag = -1;
    /**
     * When false, the buttons only notify the callback, and the caller has to dismiss the dialog
     * itself.
     */
    private boolean autoDismiss = true;

    public DialogNoticeTwoButton(Context context) {
        this(context, 0);
    }

    private Context mContext;

    public DialogNoticeTwoButton(Context context, int themeResId) {
        super(context, R.style.customDialog);
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_notice_twobutton, null);
        ButterKnife.bind(this, view);
        setContentView(view);
    }

    @OnClick({R.id.dialog_notice_twoutton_cancle, R.id.dialog_notice_twoutton_ensure})
    public void onClickMethod(View view) {
        // Clicks for which ProveUtil.isFastClick() reports true are dropped, with no callback and
        // no dismissal.
        if (ProveUtil.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.dialog_notice_twoutton_cancle:
                // The callback runs before any dismissal, so it sees the dialog still showing.
                if (dialogTwobuttonCallback != null) {
                    dialogTwobuttonCallback.onCancleDialogTwobutton(tag);
                }
                if (isShowing() && autoDismiss)
                    dismiss();
                break;
            case R.id.dialog_notice_twoutton_ensure:
                if (dialogTwobuttonCallback != null) {
                    dialogTwobuttonCallback.onEnsureDialogTwobutton(tag);
                }
                if (isShowing() && autoDismiss)
                    dismiss();
                break;
        }
    }


    public DialogTwobuttonCallback getDialogTwobuttonCallback() {
        return dialogTwobuttonCallback;
    }

    public void setDialogTwobuttonCallback(DialogTwobuttonCallback dialogTwobuttonCallback) {
        this.dialogTwobuttonCallback = dialogTwobuttonCallback;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    /**
     * An empty title hides the title view entirely instead of leaving a blank line; a later
     * non-empty title shows it again.
     */
    public void setTitleText(String title) {
        if (!ProveUtil.isTextEmpty(title)) {
            this.title.setText(title);
            this.title.setVisibility(View.VISIBLE);
        } else {
            this.title.setVisibility(View.GONE);
        }
    }

    public void setContentText(String content) {
        // Empty text is ignored here and in the button setters, so the layout's current text
        // stays.
        if (!ProveUtil.isTextEmpty(content)) {
            this.content.setText(content);
        }
    }

    public void setCancleText(String cancle) {
        if (!ProveUtil.isTextEmpty(cancle)) {
            this.cancle.setText(cancle);
        }
    }

    public void setEnsureText(String ensure) {
        if (!ProveUtil.isTextEmpty(ensure)) {
            this.ensure.setText(ensure);
        }
    }

    public void setEnsureTextColor(int color) {
        // The colour setters skip the change while the button field is null; the constructor's
        // bind sets it.
        if (ensure != null)
            ensure.setTextColor(color);
    }

    public void setCancleTextColor(int color) {
        if (cancle != null)
            cancle.setTextColor(color);
    }

    public void setEnsureBackgroundColor(int color) {
        if (ensure != null)
            ensure.setBackgroundColor(color);
    }

    public void setCancleBackgroundColor(int color) {
        if (cancle != null)
            cancle.setBackgroundColor(color);
    }

    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    public interface DialogTwobuttonCallback {
        void onCancleDialogTwobutton(int tag);

        void onEnsureDialogTwobutton(int tag);
    }
}

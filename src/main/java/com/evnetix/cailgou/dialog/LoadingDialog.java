/*
 * Untitled waiting dialog with a transparent background that plays a frame animation while shown
 * and is tied to one HTTP request. showMethod records the request's thread id and shows the dialog
 * if it is hidden. show and dismiss start and stop the spinner animation. When the dialog is
 * cancelled, onCancel asks XOkHttpManage to cancel the request under the last recorded id.
 */
package com.evnetix.cailgou.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.evnetix.cailgou.R;
import com.nortalin.sdk.okhttp.manager.XOkHttpManage;

/**
 * @documentDescription 自定义等待对话框
 */
@SuppressLint("InflateParams")
public class LoadingDialog extends Dialog implements OnCancelListener {

    private ImageView ivProgressSpinner;
    private AnimationDrawable adProgressSpinner;
    /**
     * Set only by showMethod and kept after dismissal. A plain show() leaves the previous value in
     * place, and onCancel would use that value.
     */
    private String threadId;

    private View view;

    public LoadingDialog(Context context, boolean isCancel) {
        super(context, R.style.selectorDialog);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A ColorDrawable of 0 is fully transparent, so only the loading layout is visible.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.setCanceledOnTouchOutside(false);
        view = this.getLayoutInflater().inflate(R.layout.dialog_loading_layout, null);
        ivProgressSpinner = (ImageView) view.findViewById(R.id.loading_img);
        // 设置内容视图
        this.setContentView(view);
        // With isCancel false the user cannot cancel the dialog, so the request-cancelling
        // onCancel is not reached that way. Touches outside are ignored in either case.
        this.setCancelable(isCancel);
        this.setOnCancelListener(this);
    }

    /**
     * Calling this again while the dialog is visible only updates threadId, so a later cancel
     * targets the newest request.
     */
    public void showMethod(String threadId) {
        this.threadId = threadId;
        if (!this.isShowing()) {
            this.show();
        }
    }

    @Override
    public void show() {
        super.show();
        // The drawable is read after super.show() each time. If the image has one, the animation
        // starts unless it is already running.
        adProgressSpinner = (AnimationDrawable) ivProgressSpinner.getDrawable();
        if (adProgressSpinner != null && !adProgressSpinner.isRunning()) {
            adProgressSpinner.start();
        }
    }

    public void hidMethod() {
        if (this.isShowing()) {
            this.dismiss();
        }
    }

    @Override
    public void dismiss() {
        // super.dismiss() runs first. The animation is stopped only if show() obtained it and it
        // is running.
        super.dismiss();
        if (adProgressSpinner != null && adProgressSpinner.isRunning()) {
            adProgressSpinner.stop();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Android calls this on cancel but not on a plain dismiss, so hidMethod after a finished
        // request does not cancel anything.
        XOkHttpManage.getMethod().cancleHttpThread(threadId);
    }
}

/*
 * Progress dialog that plays a frame animation while it is shown. The constructor inflates
 * dialog_loading_layout into an untitled window with a transparent background that does not cancel
 * on outside touch. show starts the image's AnimationDrawable and dismiss stops it. showMethod
 * records a thread id and shows the dialog only if it is hidden, while hidMethod dismisses it only
 * if it is shown.
 */
package com.evnetix.cailgou.base;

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

public class LoadingDialog extends Dialog implements OnCancelListener {
  private View view;// 自定义的加载菊花图
  private String threadId;
  private AnimationDrawable adProgressSpinner;
  private ImageView ivProgressSpinner;

  public LoadingDialog(Context context, boolean isCancel) {
    super(context, R.style.selectorDialog);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    // A ColorDrawable of 0 is fully transparent, so only the inflated layout is visible.
    getWindow().setBackgroundDrawable(new ColorDrawable(0));
    setCanceledOnTouchOutside(false); // 点击对话框外部不取消对话框
    view = getLayoutInflater().inflate(R.layout.dialog_loading_layout, null);
    ivProgressSpinner = (ImageView) view.findViewById(R.id.loading_img);
    setContentView(view);
    setCancelable(isCancel);
    setOnCancelListener(this);
  }

  public void showMethod(String threadId) {
    this.threadId = threadId;
    if (!isShowing()) {
      show();
    }
    
  }

  @Override
  public void show() {
    super.show();
    // The drawable is read again on each show, and the cast requires loading_img to hold an
    // AnimationDrawable.
    adProgressSpinner = (AnimationDrawable) ivProgressSpinner.getDrawable();
    if (adProgressSpinner != null && !adProgressSpinner.isRunning()) {
      adProgressSpinner.start();
    }
  }

  public void hidMethod() {
    if (isShowing()) {
      dismiss();
    }
  }

  @Override
  public void dismiss() {
    super.dismiss();
    if (adProgressSpinner != null && adProgressSpinner.isRunning()) {
      adProgressSpinner.stop();
    }
  }

  /**
   * Cancelling by the back key only closes the dialog; nothing else is done here.
   */
  @Override
  public void onCancel(DialogInterface dialog) {
  }
}

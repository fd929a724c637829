// Stand-in for RxEasyHttp's ProgressDialogCallBack: shows the given dialog on start, dismisses it on completion.
package com.zhouyou.http.callback;

import android.app.Dialog;

import com.zhouyou.http.subsciber.IProgressDialog;

public abstract class ProgressDialogCallBack<T> extends CallBack<T> {
    private final IProgressDialog progressDialog;

    public ProgressDialogCallBack(IProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
    }

    @Override
    public void onStart() {
        Dialog dialog = progressDialog == null ? null : progressDialog.getDialog();
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * On error BaseRequest skips onCompleted, leaving the dialog up; the library's onError
     * dismisses it.
     */
    @Override
    public void onCompleted() {
        Dialog dialog = progressDialog == null ? null : progressDialog.getDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}

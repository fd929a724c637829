/*
 * Confirm and cancel callbacks for a dialog, each receiving the dialog's int tag.
 */
package com.evnetix.cailgou.interfaces.dialog;

public interface DialogTokenCallback {

    /**
     * 确定
     */
    void onEnsureDialog(int tag);

    /**
     * 取消
     */
    void onCancelDialog(int tag);

}

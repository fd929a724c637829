/*
 * Dialog for a new app version: it shows the change text, then a download progress bar once
 * progress arrives. The two buttons only forward taps to their listeners, and force mode hides
 * cancel and blocks closing. The progress percentage comes from updateMax, set by setUpdateMax,
 * and each byte count passed to setUpdateProgress. Build the views with setCustomView before
 * calling any setter.
 */
package com.evnetix.cailgou.weight.dialogView;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evnetix.cailgou.R;

/**
 * 版本更新弹框：显示更新内容，确定后显示下载进度；强制更新时不能取消。
 */
public class UpdateProgressDialog extends Dialog {
    private TextView featureText;
    private ProgressBar progressBar;
    private Button cancelBtn;
    private Button confirmBtn;
    /**
     * Package size in bytes and the denominator for the percentage. It stays 0 until set.
     */
    private long updateMax;
    private ConfirmClickListener confirmClickListener;
    private CancelClickListener cancelClickListener;

    public UpdateProgressDialog(Context context) {
        super(context, R.style.customDialog);
    }

    public void setCustomView() {
        View view = getLayoutInflater().inflate(R.layout.dialog_update_progress, null);
        featureText = view.findViewById(R.id.dialogUpdate_feature);
        progressBar = view.findViewById(R.id.dialogUpdate_progress);
        cancelBtn = view.findViewById(R.id.dialogUpdate_cancel);
        confirmBtn = view.findViewById(R.id.dialogUpdate_confirm);
        // Neither button dismisses the dialog. The listeners decide what happens next.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelClickListener != null) {
                    cancelClickListener.click();
                }
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmClickListener != null) {
                    confirmClickListener.click();
                }
            }
        });
        setContentView(view);
    }

    public void setFeature(String feature) {
        featureText.setText(feature);
    }

    /**
     * 强制更新：隐藏取消按钮，返回键也不能关闭。
     */
    public void setForce(boolean force) {
        // Hiding cancel and blocking back/outside dismissal together leave the confirm button as
        // the only way out.
        cancelBtn.setVisibility(force ? View.GONE : View.VISIBLE);
        setCancelable(!force);
    }

    public void setConfirmText(String text) {
        confirmBtn.setText(text);
    }

    public void setConfirmEnabled(boolean enabled) {
        confirmBtn.setEnabled(enabled);
    }

    /**
     * 安装包大小（字节）。
     */
    public void setUpdateMax(long max) {
        // Should be set before progress is reported, or every update shows 0.
        updateMax = max;
    }

    /**
     * 已下载的字节数。
     */
    public void setUpdateProgress(long progress) {
        // The bar becomes visible on the first progress update.
        progressBar.setVisibility(View.VISIBLE);
        // The byte count is converted to a percentage on the default 0–100 scale, computed in long
        // before the cast. For example, 5,000,000 of 20,000,000 bytes gives 25. When max is 0 the
        // bar shows 0 instead of dividing by zero.
        progressBar.setProgress(updateMax > 0 ? (int) (progress * 100 / updateMax) : 0);
    }

    public void setConfirmClickListener(ConfirmClickListener confirmClickListener) {
        this.confirmClickListener = confirmClickListener;
    }

    public void setCancelClickListener(CancelClickListener cancelClickListener) {
        this.cancelClickListener = cancelClickListener;
    }

    public interface ConfirmClickListener {
        void click();
    }

    public interface CancelClickListener {
        void click();
    }
}

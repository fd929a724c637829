/*
 * Shows a bottom-anchored, screen-wide dialog offering the photo album, the camera or cancel, and
 * reports the first two choices to a callback as an integer flag. The layout is inflated and bound
 * in the constructor, and clicks arrive at onClickMethod. The minimum width is applied at
 * construction and again each time the dialog is shown.
 */
package com.evnetix.cailgou.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnetix.cailgou.R;
import com.nortalin.sdk.util.InfoUtil;
import com.evnetix.cailgou.utils.ProveUtil;

/**
 * Description : 图片选择
 */

public class DialogImageChoose extends Dialog {
    /**
     * Values passed to onImageChooseCallback: 1 for the photo album, 2 for the camera.
     */
    public static final int FLAG_PHOTOALBUM = 1;
    public static final int FLAG_CAMERA = 2;
    private ImageChooseCallback imageChooseCallback;

    public ImageChooseCallback getImageChooseCallback() {
        return imageChooseCallback;
    }

    public void setImageChooseCallback(ImageChooseCallback imageChooseCallback) {
        this.imageChooseCallback = imageChooseCallback;
    }

    public DialogImageChoose(Context context) {
        this(context, 0);
    }

    /**
     * 上下文
     */
    private Context mContext;
    private View view;

    public DialogImageChoose(Context context, int themeResId) {
        super(context, R.style.numberchoosedialog);
        mContext = context;
        view = LayoutInflater.from(context).inflate(
                R.layout.dialog_image_choose, null);
        ButterKnife.bind(this, view);

        Window w = getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        setMinimumWidthMethod();
        lp.gravity = Gravity.BOTTOM;
        onWindowAttributesChanged(lp);
        setContentView(view);
    }

    public void setMinimumWidthMethod() {
        int cFullFillWidth = InfoUtil.getScreenWidth();
        view.setMinimumWidth(cFullFillWidth);
    }

    @OnClick({R.id.dialog_imagechoose_photoalbum, R.id.dialog_imagechoose_camera, R.id.dialog_imagechoose_cancle})
    public void onClickMethod(View view) {
        // When ProveUtil.isFastClick() reports true, the click is dropped entirely and the dialog
        // stays open.
        if (ProveUtil.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.dialog_imagechoose_photoalbum:
                if (imageChooseCallback != null) {
                    imageChooseCallback.onImageChooseCallback(FLAG_PHOTOALBUM);
                }
                break;
            case R.id.dialog_imagechoose_camera:
                if (imageChooseCallback != null) {
                    imageChooseCallback.onImageChooseCallback(FLAG_CAMERA);
                }
                break;
            case R.id.dialog_imagechoose_cancle:
                break;
        }
        // Every click that passes the check ends here, so the callback runs before the dialog is
        // dismissed, and cancel only dismisses.
        if (isShowing())
            dismiss();
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show() and applies the screen width to the content view again each time
        // the dialog appears.
        setMinimumWidthMethod();
    }

    public interface ImageChooseCallback {
        void onImageChooseCallback(int value);
    }


}

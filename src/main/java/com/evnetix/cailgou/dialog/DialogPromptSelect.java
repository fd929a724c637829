/*
 * Full-screen, untitled prompt dialog that shows an optional image, a message and two text
 * buttons. The constructor inflates the layout and binds the fields, so every setter can be used
 * right after construction. Both buttons get one shared click listener, which must tell them apart
 * by the clicked view. tagId is only stored and returned here, never read.
 */
package com.evnetix.cailgou.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evnetix.cailgou.R;

public class DialogPromptSelect extends Dialog {

    private View view;
    @Bind(R.id.dialog_img)
    ImageView iVIew;
    @Bind(R.id.dialog_tv)
    TextView tView;
    @Bind(R.id.dialog_ok)
    TextView ok;
    @Bind(R.id.dialog_cancel)
    TextView cancel;

    private String tagId;

    /**
     * A null listener is ignored, and any listener set earlier stays on both buttons.
     */
    public void setOnDialogClickListener(View.OnClickListener o) {
        if (o != null) {
            ok.setOnClickListener(o);
            cancel.setOnClickListener(o);
        }
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String id) {
        this.tagId = id;
    }

    public DialogPromptSelect(Context context) {
        super(context, R.style.DialogTheme);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setCanceledOnTouchOutside(false);
        // The view is inflated with no parent. ButterKnife.bind below fills the @Bind fields from
        // it, and the setters dereference those fields, so binding has to stay in the constructor.
        view = this.getLayoutInflater().inflate(R.layout.dialog_select_prompt, null);
        this.setContentView(view);
        ButterKnife.bind(this, view);
        // 修改Dialog大小
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // Both dimensions are MATCH_PARENT, so the dialog window is stretched over the whole
        // screen.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        this.getWindow().setAttributes(lp);
    }


    public void setText(String hint) {
        tView.setText(hint);
    }

    /**
     * Zero means no image, so the view is hidden and takes no space. Any other value is used as a
     * drawable resource id: setImg(0) hides it, and a real drawable id shows it.
     */
    public void setImg(int imgUrl) {
        if (imgUrl == 0) {
            iVIew.setVisibility(View.GONE);
        } else {
            iVIew.setImageResource(imgUrl);
            iVIew.setVisibility(View.VISIBLE);
        }
    }

    /**
     * left labels cancel and right labels ok. Null or empty text keeps that button's current
     * label, so setButtonTxt(null, "Yes") changes only ok.
     */
    public void setButtonTxt(String left, String right) {
        if (!TextUtils.isEmpty(left)) {
            cancel.setText(left);
        }
        if (!TextUtils.isEmpty(right)) {
            ok.setText(right);
        }
    }
}

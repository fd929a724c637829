/*
 * Dialog shown after registration that displays the account. Its only button closes the dialog and
 * ends the hosting Activity with RESULT_OK, putting the account and password into the result
 * Intent. setCustomView must be called before show to build the content.
 */
package com.evnetix.cailgou.weight.dialogView;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evnetix.cailgou.R;

/**
 * 注册成功弹框：点“去登录”后关闭注册页，把账号和密码带回登录页（extras "account"、"password"）。
 */
public class RegisterDialog extends Dialog {
    private Context context;
    private String mobile;
    private String password;

    public RegisterDialog(Context context, String mobile, String password) {
        super(context, R.style.customDialog);
        this.context = context;
        this.mobile = mobile;
        this.password = password;
    }

    public void setCustomView() {
        // Inflated with no parent. The dialog's style determines how the view is sized in the
        // window.
        View view = getLayoutInflater().inflate(R.layout.dialog_register, null);
        ((TextView) view.findViewById(R.id.dialogRegister_account)).setText(context.getString(R.string.dialog_register_account, mobile));
        view.findViewById(R.id.dialogRegister_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The Activity result is set only when the dialog was built with an Activity
                // context. With any other context the button just closes the dialog.
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    // The result has to be set before finish for the caller to receive it.
                    activity.setResult(Activity.RESULT_OK, new Intent().putExtra("account", mobile).putExtra("password", password));
                    activity.finish();
                }
            }
        });
        setContentView(view);
        // 注册已完成，只能点按钮回到登录页
        setCancelable(false);
    }
}

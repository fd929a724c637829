/*
 * Lets a signed-in user change their password. The commit button checks that the old password, the
 * new password and the repeated new password are all filled in, and that the two new entries
 * match. It then sends the old and repeated new password through the shared HTTP helper, tagged
 * with FIX_PASSWORD. The inherited HTTP callbacks show and hide the loading indicator. On a
 * success state, the stored user id is removed and the login screen is opened; otherwise the
 * server's message is shown.
 */
package com.evnetix.cailgou.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.LoginNewActivity;
import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.bean.BaseEntityHttpResult;
import com.evnetix.cailgou.weight.headview.HeadClick;
import com.evnetix.cailgou.http.HttpClientHelp;
import com.evnetix.cailgou.http.HttpCode;
import com.evnetix.cailgou.weight.headview.HeadViewClickCallback;
import com.evnetix.cailgou.static_class.UserShared;
import com.evnetix.cailgou.weight.headview.HeadView;
import com.nortalin.sdk.manage.XActivityManager;
import com.evnetix.cailgou.utils.SharedUtil;

/**
 * Describe 修改密码页面
 *
 */
public class FixPasswordActivity extends BaseActivity {

    /**
     * 修改密码
     */
    private final String FIX_PASSWORD = "fix_password";
    /**
     * 头部信息
     */
    @Bind(R.id.fixpassword_headview)
    HeadView headView;
    @Bind(R.id.fixpassword_old)
    EditText oldEdt;
    @Bind(R.id.fixpassword_new)
    EditText newEdt;
    @Bind(R.id.fixpassword_new_once)
    EditText new2Edt;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fixpassword);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout; the annotated fields stay null until this call.
        ButterKnife.bind(this);

        // The header's back action simply closes this screen without sending anything.
        headView.setBack(HeadView.LEFT_BACK, this.getString(R.string.fixpassword_title), new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick position) {
                finish();
            }
        });

    }

    @OnClick(R.id.fixpassword_commit)
    public void onClick(View v) {
        // Checks run in the order old, new, repeat, and only the first empty field's toast is
        // shown. The text is not trimmed, so a field holding only spaces passes this check.
        if (TextUtils.isEmpty(oldEdt.getText().toString())) {
            Toast.makeText(this, this.getString(R.string.fixpassword_toast_old), Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(newEdt.getText().toString())) {
            Toast.makeText(this, this.getString(R.string.fixpassword_toast_new), Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(new2Edt.getText().toString())) {
            Toast.makeText(this, this.getString(R.string.fixpassword_toast_new2), Toast.LENGTH_SHORT).show();
            return;
        }
        // The comparison is exact and case-sensitive, so "abc123" against "abc124" shows the
        // mismatch toast and no request is made. Because the two values are equal here, sending
        // new2Edt is the same as sending newEdt.
        if (newEdt.getText().toString().equals(new2Edt.getText().toString())) {
            HttpClientHelp.getInstance().personalFixPasswordMethod(FIX_PASSWORD, oldEdt.getText().toString(), new2Edt.getText().toString(), this);
        } else {
            Toast.makeText(this, this.getString(R.string.fixpassword_toast_new_err), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void preXOkHttp(String method) {
        super.preXOkHttp(method);
        // loading is inherited from BaseActivity; it stays visible until one of the two callbacks
        // below hides it.
        loading.showMethod(FIX_PASSWORD);
    }

    @Override
    public void succeedXOkHttp(String method, String result) {
        super.succeedXOkHttp(method, result);
        loading.hidMethod();
        // Success is decided only by the state field matching HttpCode.SUCCESS. The method tag is
        // not checked, because this screen issues only one request type.
        BaseEntityHttpResult entity = BaseEntityHttpResult.paramsJson(result);
        if (TextUtils.equals(entity.getState(), HttpCode.SUCCESS)) {
            Toast.makeText(this, this.getString(R.string.fixpassword_toast_fix_success), Toast.LENGTH_SHORT).show();
            //清除用户信息
            SharedUtil.removeSharedMethod(UserShared.FILE_NAME, UserShared.USER_ID);
            //跳转到登录
            Intent intent = new Intent(this, LoginNewActivity.class);
            // With the user id cleared, the login screen is started, and
            // XActivityManager.finishOtherActity is given LoginNewActivity, so the user has to
            // sign in again with the new password.
            startActivity(intent);
            XActivityManager.getInstence().finishOtherActity(LoginNewActivity.class);
        } else {
            Toast.makeText(this, entity.getMessageContent(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void failXOkHttp(String method, int state, Exception ex) {
        super.failXOkHttp(method, state, ex);
        loading.hidMethod();
        // Any transport failure hides the loader and shows the exception's own message.
        Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();

    }
}

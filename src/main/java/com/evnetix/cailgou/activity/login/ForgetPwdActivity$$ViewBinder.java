/*
 * Connects the views of ForgetPwdActivity to its fields and click handler. bind looks up seven
 * views by resource id in the source and casts each into the matching field of the target. It also
 * routes clicks on the code button and the confirm button to onClickMethod. unbind clears the same
 * seven fields, so the fields hold views only between a bind and the next unbind.
 */
package com.evnetix.cailgou.activity.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.weight.headview.HeadView;

public class ForgetPwdActivity$$ViewBinder<T extends ForgetPwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so every id bound
    // here must exist in the layout that is the source.
    view = finder.findRequiredView(source, R.id.forget_pwd_head, "field 'headView'");
    target.headView = finder.castView(view, R.id.forget_pwd_head, "field 'headView'");
    view = finder.findRequiredView(source, R.id.forget_pwd_phone, "field 'phoneEdit'");
    target.phoneEdit = finder.castView(view, R.id.forget_pwd_phone, "field 'phoneEdit'");
    view = finder.findRequiredView(source, R.id.forget_pwd_code, "field 'codeEdit'");
    target.codeEdit = finder.castView(view, R.id.forget_pwd_code, "field 'codeEdit'");
    view = finder.findRequiredView(source, R.id.forget_pwd_code_btn, "field 'codeBtn' and method 'onClickMethod'");
    target.codeBtn = finder.castView(view, R.id.forget_pwd_code_btn, "field 'codeBtn'");
    // Both button listeners forward to the single onClickMethod, which tells the two buttons apart
    // by view id; the debouncing base class filters rapid repeat clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickMethod(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.forget_pwd_new, "field 'newPwdEdit'");
    target.newPwdEdit = finder.castView(view, R.id.forget_pwd_new, "field 'newPwdEdit'");
    view = finder.findRequiredView(source, R.id.forget_pwd_look_pwd, "field 'lookPwd'");
    target.lookPwd = finder.castView(view, R.id.forget_pwd_look_pwd, "field 'lookPwd'");
    view = finder.findRequiredView(source, R.id.forget_pwd_btn, "field 'confirmBtn' and method 'onClickMethod'");
    target.confirmBtn = finder.castView(view, R.id.forget_pwd_btn, "field 'confirmBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickMethod(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the listeners set in bind stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.headView = null;
    target.phoneEdit = null;
    target.codeEdit = null;
    target.codeBtn = null;
    target.newPwdEdit = null;
    target.lookPwd = null;
    target.confirmBtn = null;
  }
}

/*
 * Connects each view of the login layout to its matching LoginActivity field, wires the listeners,
 * and clears those fields again on unbind. bind looks up every id through the Finder, casts the
 * view to the field's type and stores it on the target. The three buttons share one debounced
 * click handler, onClickMethod, and the two tab buttons share one check-change handler,
 * onRadioGroupCheckChangedListener. unbind nulls the same twelve fields that bind assigned but
 * leaves the listeners on the views.
 */
package com.evnetix.cailgou.activity.login;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.weight.headview.HeadView;

/**
 * Generic on T so a subclass of LoginActivity binds the same way; the target's fields are assigned
 * directly, so they cannot be private.
 */
public class LoginActivity$$ViewBinder<T extends com.evnetix.cailgou.activity.login.LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the views are searched in. Every lookup is required, so a missing id or a
   * wrong view type stops binding with an error that quotes the field or method description
   * string.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.login_head, "field 'headView'");
    target.headView = finder.<HeadView>castView(view, R.id.login_head, "field 'headView'");
    view = finder.findRequiredView(source, R.id.login_pwd_layout, "field 'pwdLayout'");
    target.pwdLayout = finder.<LinearLayout>castView(view, R.id.login_pwd_layout, "field 'pwdLayout'");
    view = finder.findRequiredView(source, R.id.login_sms_layout, "field 'smsLayout'");
    target.smsLayout = finder.<LinearLayout>castView(view, R.id.login_sms_layout, "field 'smsLayout'");
    view = finder.findRequiredView(source, R.id.login_account, "field 'accountEdit'");
    target.accountEdit = finder.<EditText>castView(view, R.id.login_account, "field 'accountEdit'");
    view = finder.findRequiredView(source, R.id.login_pwd, "field 'pwdEdit'");
    target.pwdEdit = finder.<EditText>castView(view, R.id.login_pwd, "field 'pwdEdit'");
    view = finder.findRequiredView(source, R.id.login_phone, "field 'phoneEdit'");
    target.phoneEdit = finder.<EditText>castView(view, R.id.login_phone, "field 'phoneEdit'");
    view = finder.findRequiredView(source, R.id.login_code, "field 'codeEdit'");
    target.codeEdit = finder.<EditText>castView(view, R.id.login_code, "field 'codeEdit'");
    view = finder.findRequiredView(source, R.id.login_look_pwd, "field 'lookImg'");
    target.lookImg = finder.<ImageView>castView(view, R.id.login_look_pwd, "field 'lookImg'");
    // One lookup serves both the codeBtn field and the click listener, because the same view
    // reference is reused after the cast.
    view = finder.findRequiredView(source, R.id.login_code_btn, "field 'codeBtn' and method 'onClickMethod'");
    target.codeBtn = finder.<TextView>castView(view, R.id.login_code_btn, "field 'codeBtn'");
    // DebouncingOnClickListener ignores further taps until the main thread has run the re-enable
    // it posts after a click, so one quick double tap does not send two code requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // onClickMethod tells the three buttons apart by view id, so all three can share one
        // handler.
        target.onClickMethod(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'onClickMethod'");
    target.loginBtn = finder.<TextView>castView(view, R.id.login_btn, "field 'loginBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickMethod(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_forget_pwd, "field 'forgetBtn' and method 'onClickMethod'");
    target.forgetBtn = finder.<TextView>castView(view, R.id.login_forget_pwd, "field 'forgetBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickMethod(p0);
      }
    });
    // Only the group itself is stored; the check listeners go on its two tab children below.
    view = finder.findRequiredView(source, R.id.login_tab_group, "field 'group'");
    target.group = finder.<RadioGroup>castView(view, R.id.login_tab_group, "field 'group'");
    // The password tab has no field and is looked up only to attach the listener. It is cast to
    // CompoundButton because that is where setOnCheckedChangeListener is declared.
    view = finder.findRequiredView(source, R.id.login_tab_pwd, "method 'onRadioGroupCheckChangedListener'");
    ((CompoundButton) view).setOnCheckedChangeListener(
        new CompoundButton.OnCheckedChangeListener() {
          @Override public void onCheckedChanged(CompoundButton p0, boolean p1) {
            // castParam narrows the CompoundButton to the RadioButton the target method expects;
            // the strings name the listener method, the target method and the parameter positions
            // for the error message if the cast fails.
            target.onRadioGroupCheckChangedListener(
                finder.<RadioButton>castParam(p0, "onCheckedChanged", 0, "onRadioGroupCheckChangedListener", 0),
                p1
            );
          }
        });
    // Same wiring for the SMS tab. Both tabs fire on check and on uncheck, so one tab switch
    // produces two calls, one of them with p1 false.
    view = finder.findRequiredView(source, R.id.login_tab_sms, "method 'onRadioGroupCheckChangedListener'");
    ((CompoundButton) view).setOnCheckedChangeListener(
        new CompoundButton.OnCheckedChangeListener() {
          @Override public void onCheckedChanged(CompoundButton p0, boolean p1) {
            target.onRadioGroupCheckChangedListener(
                finder.<RadioButton>castParam(p0, "onCheckedChanged", 0, "onRadioGroupCheckChangedListener", 0),
                p1
            );
          }
        });
  }

  /**
   * Dropping the references lets the target stop holding the views. The listeners set in bind stay
   * on the views, and timerLeft and timerFinish in the activity test codeBtn for null before
   * touching it.
   */
  @Override public void unbind(T target) {
    target.headView = null;
    target.pwdLayout = null;
    target.smsLayout = null;
    target.accountEdit = null;
    target.pwdEdit = null;
    target.phoneEdit = null;
    target.codeEdit = null;
    target.lookImg = null;
    target.codeBtn = null;
    target.loginBtn = null;
    target.forgetBtn = null;
    target.group = null;
  }
}

/*
 * Connects the views of an inflated PersonalFragment layout to the fragment's fields and its click
 * handler. bind() looks up each required view by id in source and casts it into the matching
 * field, and it attaches a DebouncingOnClickListener that forwards clicks to target.onClickMethod.
 * Two views, headImg and ll_fumin, get both a field and a listener, and eleven layouts get only a
 * listener. unbind() clears the nine fields and leaves the listeners on the views.
 */
package com.evnetix.cailgou.fragment.main;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnetix.cailgou.R;

/**
 * Generic over T so that subclasses of PersonalFragment can reuse the same bindings through this
 * binder.
 */
public class PersonalFragment$$ViewBinder<T extends PersonalFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root view given to ButterKnife.bind(this, mainView), so this must run after the
   * layout is inflated; each quoted string is the description ButterKnife uses in the exception it
   * throws when a required id is absent from that layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each listener captures the final target, not this
    // variable, so reassigning it later does not redirect earlier listeners.
    View view;
    // The view is fetched once and then used twice: it is cast into the field, and it also gets
    // the click listener below.
    view = finder.findRequiredView(source, R.id.person_head_img, "field 'headImg' and method 'onClickMethod'");
    target.headImg = finder.castView(view, R.id.person_head_img, "field 'headImg'");
    // DebouncingOnClickListener drops further clicks that arrive before the pending one has been
    // handled, so a fast double tap calls onClickMethod once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickMethod(p0);
      }
    });
    // Display-only views: each one is bound to a field and gets no click listener.
    view = finder.findRequiredView(source, R.id.person_news_circle, "field 'newsCircleImg'");
    target.newsCircleImg = finder.castView(view, R.id.person_news_circle, "field 'newsCircleImg'");
    view = finder.findRequiredView(source, R.id.person_nickname, "field 'userNameText'");
    target.userNameText = finder.castView(view, R.id.person_nickname, "field 'userNameText'");
    view = finder.findRequiredView(source, R.id.person_phone, "field 'phoneText'");
    target.phoneText = finder.castView(view, R.id.person_phone, "field 'phoneText'");
    view = finder.findRequiredView(source, R.id.person_balance_text, "field 'balanceText'");
    target.balanceText = finder.castView(view, R.id.person_balance_text, "field 'balanceText'");
    view = finder.findRequiredView(source, R.id.person_score_text, "field 'scoreText'");
    target.scoreText = finder.castView(view, R.id.person_score_text, "field 'scoreText'");
    view = finder.findRequiredView(source, R.id.person_integral_text, "field 'integralText'");
    target.integralText = finder.castView(view, R.id.person_integral_text, "field 'integralText'");
    // Same pattern as headImg: the fragment keeps ll_fumin to toggle its visibility and also
    // handles its click.
    view = finder.findRequiredView(source, R.id.ll_fumin, "field 'll_fumin' and method 'onClickMethod'");
    target.ll_fumin = finder.castView(view, R.id.ll_fumin, "field 'll_fumin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickMethod(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_coupon_number, "field 'tv_coupon_number'");
    target.tv_coupon_number = finder.castView(view, R.id.tv_coupon_number, "field 'tv_coupon_number'");
    // Layouts used only as tap targets have no field, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.person_info_layout, "method 'onClickMethod'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickMethod(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.person_doing_layout, "method 'onClickMethod'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickMethod(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.person_finish_layout, "method 'onClickMethod'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickMethod(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.person_disfinish_layout, "method 'onClickMethod'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickMethod(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.person_refuse_layout, "method 'onClickMethod'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickMethod(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.person_back_order, "method 'onClickMethod'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickMethod(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.person_collect_layout, "method 'onClickMethod'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickMethod(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.person_callus_layout, "method 'onClickMethod'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickMethod(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.person_setting_layout, "method 'onClickMethod'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickMethod(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.person_news_layout, "method 'onClickMethod'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickMethod(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.person_integral_layout, "method 'onClickMethod'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickMethod(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.person_balance_layout, "method 'onClickMethod'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickMethod(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_coupon, "method 'onClickMethod'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickMethod(p0);
      }
    });
    // Last listener; every listener here calls the same onClickMethod, which branches on the view
    // id.
    view = finder.findRequiredView(source, R.id.ll_fm_pay, "method 'onClickMethod'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickMethod(p0);
      }
    });
  }

  /**
   * Nulls exactly the nine fields assigned in bind, so the fragment stops holding its views after
   * the view is torn down.
   */
  @Override public void unbind(T target) {
    target.headImg = null;
    target.newsCircleImg = null;
    target.userNameText = null;
    target.phoneText = null;
    target.balanceText = null;
    target.scoreText = null;
    target.integralText = null;
    target.ll_fumin = null;
    target.tv_coupon_number = null;
  }
}

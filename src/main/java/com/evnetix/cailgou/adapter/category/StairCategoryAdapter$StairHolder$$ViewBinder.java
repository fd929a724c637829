/*
 * Binds the name and line views of one category row into a StairHolder and sets them to null on
 * unbind. Both views are required, so a row layout without either id fails when the holder is
 * built. Both fields are cast to TextView, the type the holder declares for them.
 */
package com.evnetix.cailgou.adapter.category;

import android.view.View;

import com.evnetix.cailgou.R;

public class StairCategoryAdapter$StairHolder$$ViewBinder<T extends com.evnetix.cailgou.adapter.category.StairCategoryAdapter.StairHolder> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.category_item_txt, "field 'name'");
    target.name = finder.castView(view, R.id.category_item_txt, "field 'name'");
    view = finder.findRequiredView(source, R.id.category_item_line, "field 'line'");
    target.line = finder.castView(view, R.id.category_item_line, "field 'line'");
  }

  @Override public void unbind(T target) {
    target.name = null;
    target.line = null;
  }
}

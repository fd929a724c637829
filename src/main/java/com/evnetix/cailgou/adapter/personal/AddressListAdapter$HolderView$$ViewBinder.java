/*
 * Connects the address row's HolderView fields to the row's child views: bind looks up each of the
 * six ids in source and casts the found view to the field's type, and unbind sets the same six
 * fields back to null.
 */
package com.evnetix.cailgou.adapter.personal;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evnetix.cailgou.R;

public class AddressListAdapter$HolderView$$ViewBinder<T extends AddressListAdapter.HolderView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error naming the field in the quoted description when the id is
    // missing from the row layout, so every id listed here must exist in that layout.
    view = finder.findRequiredView(source, R.id.address_list_name, "field 'nameText'");
    target.nameText = finder.castView(view, R.id.address_list_name, "field 'nameText'");
    view = finder.findRequiredView(source, R.id.address_list_phone, "field 'phoneText'");
    target.phoneText = finder.castView(view, R.id.address_list_phone, "field 'phoneText'");
    view = finder.findRequiredView(source, R.id.address_list_detail, "field 'addressText'");
    target.addressText = finder.castView(view, R.id.address_list_detail, "field 'addressText'");
    view = finder.findRequiredView(source, R.id.address_list_default, "field 'defaultText'");
    target.defaultText = finder.castView(view, R.id.address_list_default, "field 'defaultText'");
    view = finder.findRequiredView(source, R.id.address_list_edit, "field 'editText'");
    target.editText = finder.castView(view, R.id.address_list_edit, "field 'editText'");
    view = finder.findRequiredView(source, R.id.address_list_delete, "field 'deleteText'");
    target.deleteText = finder.castView(view, R.id.address_list_delete, "field 'deleteText'");
  }

  /**
   * Clearing the references lets the row's views be released once the holder no longer needs them.
   */
  @Override public void unbind(T target) {
    target.nameText = null;
    target.phoneText = null;
    target.addressText = null;
    target.defaultText = null;
    target.editText = null;
    target.deleteText = null;
  }
}

/*
 * Binds the address-picker screen's header, address list and add-address row to the activity's
 * fields, and unbind clears the same three fields.
 */
package com.evnetix.cailgou.activity.shopcart;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.weight.headview.HeadView;

public class OrderAddressActivity$$ViewBinder<T extends com.evnetix.cailgou.activity.shopcart.OrderAddressActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    // findRequiredView throws if the id is missing from the inflated layout, naming the quoted
    // field in the message; castView then checks that the view has the field's type.
    View view = (View) finder.findRequiredView(source, R.id.order_address_head, "field 'headView'");
    target.headView = (HeadView) finder.castView(view, R.id.order_address_head, "field 'headView'");
    View view1 = (View) finder.findRequiredView(source, R.id.order_address_list, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) finder.castView(view1, R.id.order_address_list, "field 'recyclerView'");
    View view2 = (View) finder.findRequiredView(source, R.id.order_address_add, "field 'addLayout'");
    target.addLayout = (LinearLayout) finder.castView(view2, R.id.order_address_add, "field 'addLayout'");
  }

  @Override
  public void unbind(T target) {
    // Nulling each bound field drops the activity's references to the views.
    target.headView = null;
    target.recyclerView = null;
    target.addLayout = null;
  }
}

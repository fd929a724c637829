/*
 * Address card for order confirmation. It shows either the filled-address panel or the add-address
 * panel. A tap anywhere on the outer frame calls listener.confirmAddress, throttled by
 * ProveUtil.isFastClick. The getters read the text back from the views, so they return whatever is
 * on screen.
 */
package com.evnetix.cailgou.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.interfaces.cart.onConfirmAddressListener;
import com.evnetix.cailgou.utils.ProveUtil;

/**
 *
 * 確認订单地址
 */
public class ConfirmAddress extends FrameLayout {
   @Bind(R.id.address_layout)
    FrameLayout parentLayout;  // 最外层的
    @Bind(R.id.confirm_address)
    RelativeLayout showLayout;
    @Bind(R.id.user_name)
    TextView userName;
    @Bind(R.id.user_phone)
    TextView userPhone;
    @Bind(R.id.user_address)
    TextView userAddress;

    @Bind(R.id.confirm_not_address)
    RelativeLayout addLayout;

    private onConfirmAddressListener listener;

    /**
     * The getters read the TextViews rather than stored fields, trimmed, so they return the
     * displayed text, which may be layout default text if no data was set.
     */
    public String getPhone(){
        return userPhone.getText().toString().trim();
    }
    public String getUserName(){
        return userName.getText().toString().trim();
    }
    public String getAddress(){
        return userAddress.getText().toString().trim();
    }

    public ConfirmAddress(Context context) {
        super(context);
        init();
    }

    public ConfirmAddress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.view_confirm_address, null);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        ButterKnife.bind(this, view);
        addView(view);
    }

    public void setAddListener(onConfirmAddressListener lis) {
        this.listener = lis;
    }

    public void setOrderAddressData(boolean isAdd, String user, String phone, String address) {
        if (isAdd) {
            showLayout.setVisibility(View.VISIBLE);
            addLayout.setVisibility(View.GONE);
            // An empty argument leaves the old text in place, so a later getter can return a value
            // from an earlier call.
            if (!ProveUtil.isTextEmpty(user)) {
                userName.setText(user);
            }
            if (!ProveUtil.isTextEmpty(phone)) {
                userPhone.setText(phone);
            }
            if (!ProveUtil.isTextEmpty(address)) {
                userAddress.setText(address);
            }
        } else {
            showLayout.setVisibility(View.GONE);
            addLayout.setVisibility(View.VISIBLE);
        }
        // The frame's click listener is attached only here and replaced on each call. Until this
        // four-argument form has run once, taps on the card do nothing.
        parentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener){
                    // confirmAddress is called only when a listener is set and isFastClick returns
                    // false.
                    if (!ProveUtil.isFastClick()){
                        // 添加地址
                        listener.confirmAddress();
                    }
                }
            }
        });
    }
    /**
     * Only toggles which panel shows; the texts and the click listener are left untouched.
     */
    public void setOrderAddressData(boolean isAdd) {
        if (isAdd) {
            showLayout.setVisibility(View.VISIBLE);
            addLayout.setVisibility(View.GONE);
        } else {
            showLayout.setVisibility(View.GONE);
            addLayout.setVisibility(View.VISIBLE);
        }
    }
}

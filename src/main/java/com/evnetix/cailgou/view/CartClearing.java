/*
 * Cart footer bar that inflates its own layout, binds the children with ButterKnife and sends its
 * clicks to a CartClearingListener. It keeps three pieces of state that callers read back:
 * submitType (1 for settle, 0 for delete), the select-all flag mirrored by the check image, and
 * the last price string given to setCartAllPrice. A tap on the check image flips the flag and
 * reports it. A tap on the outer layout hands submitType and the stored strings to the listener.
 * Until setCartClearingListener is called, clicks only change the image.
 */
package com.evnetix.cailgou.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.entity.CommodityBean;
import com.evnetix.cailgou.interfaces.cart.CartClearingListener;
import com.evnetix.cailgou.util.CommonTools;

import java.util.ArrayList;
import java.util.List;

public class CartClearing extends LinearLayout implements View.OnClickListener {
    @Bind(R.id.cart_clearing_check)
    ImageView checkBox;
    @Bind(R.id.cart_clearing_count)
    TextView allTxt;  // 合计
    @Bind(R.id.cart_clearing_price)
    TextView priceTxt; // 总价
    @Bind(R.id.cart_clearing_btn)
    TextView clearingBtn; // 结算
    @Bind(R.id.cart_clearing_btn_icon)
    ImageView clearingIcon;  //左边提示小图标
    @Bind(R.id.cart_clearing_layout)
    LinearLayout submitBtn;  //提交按钮布局最外层的布局

    private CartClearingListener listener;
    private List<CommodityBean> dbList;
    /**
     * priceCount keeps the raw string last passed to setCartAllPrice, null or empty included, and
     * is sent unchanged on submit.
     */
    private String cartCount, priceCount;
    //点击删除或结算按钮时，标志位
    private int submitType = 1;  // 结算
    //是否被选中了
    private boolean isChecked = true;

    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (listener != null) {
                listener.clearingCheckBox(isChecked);
            }
        }
    };

    public CartClearing(Context context) {
        super(context);
        init();
    }

    public CartClearing(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * The inflated view gets weight 1.0 with wrap_content width and match_parent height, so it
     * fills this LinearLayout along its orientation.
     */
    private void init() {
        dbList = new ArrayList<>();
        // 加载布局
        LayoutInflater layoutInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.view_cart_clearing_layout, null);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
        view.setLayoutParams(params);
        // The bound fields stay null until this call, so the listener setup below must come after
        // it.
        ButterKnife.bind(this, view);
        addView(view);

        // 事件
        submitBtn.setOnClickListener(this);
        checkBox.setOnClickListener(this);
    }

    /**
     * 设置 左边提示小图标 总价是否显示
     *
     * @param isVisibility
     */
    public void setClearingOrDelete(boolean isVisibility) {
        // True selects settle mode (submitType 1), with icon, total label and price shown. False
        // selects delete mode (0), with them hidden and the button relabelled. onClick reports the
        // mode, so the listener can tell settle from delete.
        if (isVisibility) {
            submitType = 1;
            clearingIcon.setVisibility(View.VISIBLE);
            allTxt.setVisibility(View.VISIBLE);
            priceTxt.setVisibility(View.VISIBLE);
            clearingBtn.setText(getContext().getString(R.string.cart_clearing_btn));
        } else {
            submitType = 0;
            clearingIcon.setVisibility(View.GONE);
            allTxt.setVisibility(View.GONE);
            priceTxt.setVisibility(View.GONE);
            clearingBtn.setText(getContext().getString(R.string.app_delete));
        }
    }

    public void setCartClearingListener(CartClearingListener listener) {
        this.listener = listener;
    }

    /**
     * Resets only to settle mode; the check state and price are left as they were.
     */
    public void initData() {
        setClearingOrDelete(true);
    }

    /**
     * 设置中全选按钮是否选中
     *
     * @param boo
     */
    public void setCheckBoxed(boolean boo) {
        // Sets the flag and image without calling clearingCheckBox, unlike the tap path in
        // onClick, so callers can sync the bar without getting an event back.
        if (boo) {
            isChecked = true;
            checkBox.setImageResource(R.drawable.order_item_checked);
        } else {
            isChecked = false;
            checkBox.setImageResource(R.drawable.order_item_checked_not);
        }
    }

    /**
     * 获取按钮的状态
     *
     * @return
     */
    public boolean isCheckBox() {
        return isChecked;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cart_clearing_check:
                // Toggle first, then image, then notify. Example: isChecked true, tap, flag false,
                // unchecked image, listener receives false.
                isChecked = !isChecked;
                if (isChecked) {
                    checkBox.setImageResource(R.drawable.order_item_checked);
                } else {
                    checkBox.setImageResource(R.drawable.order_item_checked_not);
                }
                if (listener != null) {
                    listener.clearingCheckBox(isChecked);
                }
                break;
            case R.id.cart_clearing_layout:
                if (listener != null) {
                    // The values are sent as currently stored; priceCount is whatever
                    // setCartAllPrice last received.
                    listener.clearingPriceAndNum(submitType, cartCount, priceCount);
                }
                break;
        }
    }

    /**
     * 设置商品总价
     *
     * @param price
     */
    public void setCartAllPrice(String price) {
        this.priceCount = price;
        // TextUtils.isEmpty covers both null and "". In either case the text shows "0.00" run
        // through addDecimals, while priceCount still holds the raw value.
        if (!TextUtils.isEmpty(price)) {
            priceTxt.setText(getContext().getString(R.string.app_price) + CommonTools.addDecimals(price));
        } else {
            priceTxt.setText(getContext().getString(R.string.app_price) + CommonTools.addDecimals("0.00"));
        }
    }
}

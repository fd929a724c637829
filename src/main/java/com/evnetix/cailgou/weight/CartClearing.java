/*
 * Builds a footer bar with a select-all toggle, a price total and one action button, and reports
 * taps to a CartClearingListener. The owner switches the bar between checkout and delete mode with
 * setClearingOrDelete, pushes the select-all state with setCheckBoxed and pushes the total with
 * setCartAllPrice. onClick then either sends the current mode and stored total back, or flips the
 * toggle and reports it.
 */
package com.evnetix.cailgou.weight;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.bean.CommodityBean;
import com.evnetix.cailgou.listener.CartClearingListener;
import com.evnetix.cailgou.utils.NumUtils;

import java.util.ArrayList;
import java.util.List;

public class CartClearing extends LinearLayout implements View.OnClickListener {

    ImageView checkBox;
    TextView allTxt;
    TextView priceTxt;
    TextView clearingBtn;
    LinearLayout submitBtn;
    /**
     * 1 in clearing mode and 0 in delete mode, as set by setClearingOrDelete; passed unchanged as
     * the first argument of clearingPriceAndNum.
     */
    private int submitType = 1;
    private String cartCount;
    private String priceCount;

    private List<CommodityBean> dbList;
    /**
     * Select-all state, true at construction; flipped by a tap on checkBox or overwritten by
     * setCheckBoxed.
     */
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

    private void init(){
        dbList = new ArrayList<>();
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the params below are set by hand: wrap-content width, full
        // height and weight 1 inside this LinearLayout.
        View view = inflater.inflate(R.layout.view_cart_clearing_layout,null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,1);
        view.setLayoutParams(params);
        checkBox = (ImageView) view.findViewById(R.id.cart_clearing_check);
        allTxt = (TextView) view.findViewById(R.id.cart_clearing_count);
        priceTxt =(TextView) view.findViewById(R.id.cart_clearing_price);
        clearingBtn = (TextView) view.findViewById(R.id.cart_clearing_btn);
        submitBtn = (LinearLayout) view.findViewById(R.id.cart_clearing_layout);

        addView(view);
        // Both clickable views go to onClick, which tells them apart by id.
        submitBtn.setOnClickListener(this);
        checkBox.setOnClickListener(this);
    }

    /**
     * Only submitType and the views change here; the listener is not called.
     */
    public void setClearingOrDelete(boolean isClearing){
        if (isClearing){
            submitType = 1;
            allTxt.setVisibility(VISIBLE);
            priceTxt.setVisibility(VISIBLE);
            clearingBtn.setText(getContext().getString(R.string.cart_clearing_btn));
        }else {
            submitType = 0;
            allTxt.setVisibility(GONE);
            priceTxt.setVisibility(GONE);
            clearingBtn.setText(getContext().getString(R.string.app_delete));
        }
    }

    private CartClearingListener listener;
    public void setCartClearingListener(CartClearingListener listener){
        this.listener = listener;
    }

    /**
     * 初始化
     */
    public void initData(){
        setClearingOrDelete(true);
    }


    /**
     * 设置全选CheckBox
     * @param isAll
     */
    public void setCheckBoxed(boolean isAll){
        // Sets the state and icon only, without calling the listener, so syncing from the owner
        // does not come back as a clearingCheckBox call.
        if (isAll){
            isChecked = true;
            checkBox.setImageResource(R.drawable.order_item_checked);
        }else {
            isChecked = false;
            checkBox.setImageResource(R.drawable.order_item_checked_not);
        }
    }

    public boolean isCheckBox(){
        return isChecked;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.cart_clearing_layout:
                if (listener!=null){
                    // The total sent is the raw string last given to setCartAllPrice, not the
                    // formatted text.
                    listener.clearingPriceAndNum(submitType,this.cartCount,this.priceCount);
                }
                break;
            case R.id.cart_clearing_check:
                // A tap flips the state, redraws the icon, then reports the new value.
                isChecked = !isChecked;
                if (isChecked){
                    checkBox.setImageResource(R.drawable.order_item_checked);
                }else {
                    checkBox.setImageResource(R.drawable.order_item_checked_not);
                }
                if (listener!=null){
                    listener.clearingCheckBox(isChecked);
                }
                break;
        }
    }

    public void setCartAllPrice(String priceCount){
        // The raw value is kept for onClick even when empty; only the display falls back to ￥0.00.
        this.priceCount = priceCount;
        if (!TextUtils.isEmpty(priceCount)) {
            // NumUtils.getSpannable sizes the ￥ sign small, the digits up to the first '.' large
            // and the rest small, so the text needs a '.'; for example ￥12.50 gives ￥ small, 12
            // large and .50 small.
            priceTxt.setText(NumUtils.getSpannable(getContext(),"￥"+ priceCount));
        }else {
            priceTxt.setText(NumUtils.getSpannable(getContext(),"￥0.00"));
        }
    }


}

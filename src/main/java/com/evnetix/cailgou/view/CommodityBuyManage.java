/*
 * Quantity stepper for a commodity, with add and reduce buttons around a count.
 * setCommodityBuyData stores the starting count, the stock limit and the listener, and sets
 * visibility by mode. Each click then moves buyCount by one, kept at or below stockCount on add.
 * The listener receives buyCommodity with 0 for a reduce or 1 for an add, together with the new
 * count. setBuyNumber changes only the displayed text, not buyCount.
 */
package com.evnetix.cailgou.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.interfaces.home.CommodityBuyClickListener;
import com.nortalin.sdk.util.LogUtil;

/**
 * 商品详情数量布局
 */
public class CommodityBuyManage extends LinearLayout {
    @Bind(R.id.commodity_number_add)
    ImageView addBtn;
    @Bind(R.id.commodity_number)
    TextView num;
    @Bind(R.id.commodity_number_reduce)
    ImageView reduceBtn;
    /**
     * buyCount is a double shown through string concatenation, so a count of 2 displays as "2.0".
     */
    private double buyCount;  // 购买数量   标志位
    private int stockCount; //库存
    private CommodityBuyClickListener listener;

    public CommodityBuyManage(Context context) {
        super(context);
        init();
    }

    public CommodityBuyManage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.view_commodity_num_add_reduce, null);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
        view.setLayoutParams(params);
        ButterKnife.bind(this, view);
        addView(view);
    }

    /**
     * 获取初始值
     *
     * @param mark  是否购买状态
     * @param count 当前购买值
     * @param stock 库存
     * @param lis   点击事件
     */
    public void setCommodityBuyData(int mark, double count, int stock, CommodityBuyClickListener lis) {
        this.listener = lis;
        this.buyCount = count;
        this.stockCount = stock;
        // 0 不能购买  1 可以购买  2 显示减号
        if (mark == 0) {
            reduceBtn.setVisibility(View.GONE);
            num.setVisibility(View.GONE);
            addBtn.setClickable(false);
            addBtn.setImageResource(R.drawable.commodity_not_buy);
        } else if (mark == 1) {
            // In mode 1, a positive count shows the full stepper; zero or less shows the add
            // button alone.
            if (count > 0) {
                reduceBtn.setVisibility(View.VISIBLE);
                num.setVisibility(View.VISIBLE);
                addBtn.setClickable(true);
                addBtn.setImageResource(R.drawable.commodity_num_add);
                num.setText("" + count);
            } else {
                reduceBtn.setVisibility(View.GONE);
                num.setVisibility(View.GONE);
                addBtn.setClickable(true);
                addBtn.setImageResource(R.drawable.commodity_num_add);
            }
        } else if (mark == 2) {
            reduceBtn.setVisibility(View.VISIBLE);
            num.setText("" + count);
            addBtn.setClickable(false);
            addBtn.setImageResource(R.drawable.commodity_not_buy);
        }
    }

    /**
     * buyCount is not updated here. Example: buyCount 3, setBuyNumber(5), then a tap on add steps
     * from 3 to 4 and shows "4.0".
     */
    public void setBuyNumber(long value) {
        num.setText("" + value);
        num.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.commodity_number_add, R.id.commodity_number_reduce})
    public void onClickMethed(View view) {
        switch (view.getId()) {
            case R.id.commodity_number_reduce:
                // Example: buyCount 1 becomes 0, so reduce and count are hidden and the listener
                // gets (0, 0.0). A hidden reduce button receives no further taps.
                buyCount--;
                if (buyCount > 0) {
                    num.setText("" + buyCount);
                } else {
                    reduceBtn.setVisibility(View.GONE);
                    num.setVisibility(View.GONE);
                }
                if (null != listener) {
                    listener.buyCommodity(0, buyCount);
                }
                break;
            case R.id.commodity_number_add:
                buyCount++;
                LogUtil.e("购买数量:", "" + buyCount);
                LogUtil.e("库存：", "" + stockCount);
                // The count is raised first, then checked against stock. Example: stock 3,
                // buyCount 3 becomes 4, which exceeds 3, so it is rolled back to 3, a toast is
                // shown and the listener is not called.
                if (buyCount <= stockCount) {
                    num.setText("" + buyCount);
                    reduceBtn.setVisibility(View.VISIBLE);
                    num.setVisibility(View.VISIBLE);
                    if (null != listener) {
                        listener.buyCommodity(1, buyCount);
                    }
                } else {
                    buyCount--;
                    Toast.makeText(getContext(), R.string.home_commodity_buy_stock, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}

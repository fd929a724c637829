/*
 * Shows a coupon list passed in by the launching Intent and returns the coupon the user taps.
 * onCreate sets the shared list layout and injects the annotated views. addListener then sets up
 * the header, reads the "couponList" extra and binds it to CouponAdapter. A row click puts the
 * coupon id and a display label into a result Intent, sets RESULT_OK and closes the screen.
 */
package com.evnetix.cailgou.activity.shopcart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.adapter.LVBaseAdapter;
import com.evnetix.cailgou.entity.CouponBean;
import com.evnetix.cailgou.weight.headview.HeadClick;
import com.evnetix.cailgou.weight.headview.HeadViewClickCallback;
import com.evnetix.cailgou.weight.headview.HeadView;
import com.evnetix.cailgou.weight.xList.XListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ConfirmOrderSelectCouponActivity extends BaseActivity {

    @ViewInject(R.id.head)  HeadView head;
    @ViewInject(R.id.xlv)   XListView xlv;
    private CouponAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.public_list);
        // Injection must come after setContentView, because the head and xlv fields are looked up
        // in the layout just set, and addListener uses them right away.
        x.view().inject(mActivity);

        addListener();

    }

    /**
     * Starts empty, but addListener replaces it with the Intent extra, so the adapter gets
     * whatever list the caller sent.
     */
    List<CouponBean> couponList = new ArrayList<CouponBean>();

    @Override
    protected void addListener() {
        // Both pull gestures are off because the whole list arrives at once and this screen
        // fetches nothing more.
        xlv.setPullLoadEnable(false);
        xlv.setPullRefreshEnable(false);

        head.setBack(1, "选择优惠券",new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick position) {
                ConfirmOrderSelectCouponActivity.this.finish();
            }
        });

        couponList= (List<CouponBean>) getIntent().getSerializableExtra("couponList");

        adapter = new CouponAdapter(mActivity, couponList);
        xlv.setAdapter(adapter);

    }

    public class CouponAdapter extends LVBaseAdapter<CouponBean> {

        public CouponAdapter(Context context, List<CouponBean> list) {
            super(context, list);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so the children are looked up on every call and the click
            // listener is replaced, which keeps it bound to the current position.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.adapter_coupon_item, null);
            }

            TextView tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            TextView tv_discounts = (TextView) convertView.findViewById(R.id.tv_discounts);
            TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            ImageView iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent= new Intent();
                    intent.putExtra("userCouponId",list.get(position).userCouponId);
                    // The label is built from the same fields the row shows; for example,
                    // arriveMoney 100 and cutMoney 10 give "满100元 优惠 10元".
                    intent.putExtra("userCouponName","满"+ list.get(position).arriveMoney+"元 优惠 "+list.get(position).cutMoney+"元");
                    setResult(RESULT_OK,intent);
                    finish();
                }
            });

            // The image view in the shared item layout is hidden because this list does not use
            // it.
            iv_image.setVisibility(View.GONE);
            tv_money.setText("￥"+list.get(position).cutMoney);
            tv_discounts.setText("满"+list.get(position).arriveMoney+"元可用");
            tv_name.setText(list.get(position).name);
            tv_time.setText(list.get(position).beginTimeStr+" -- "+list.get(position).endTimeStr);

            return convertView;
        }
    }

}

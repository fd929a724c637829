/*
 * Shows a refund detail screen. onCreate sets the layout and binds the header, eight detail text
 * fields and a CustomListView. initView then sets a header whose back action finishes the activity
 * and attaches an OrderRefundDetailAdapter built with this activity. The HTTP callbacks keep
 * BaseActivity's behaviour unchanged.
 */
package com.evnetix.cailgou.activity.order;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.adapter.order.OrderRefundDetailAdapter;
import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.weight.headview.HeadClick;
import com.evnetix.cailgou.weight.headview.HeadViewClickCallback;
import com.evnetix.cailgou.view.CustomListView;
import com.evnetix.cailgou.weight.headview.HeadView;

public class OrderRefundDetailActivity extends BaseActivity {
    @Bind(R.id.order_refund_detail_headview)
    HeadView headView;
    @Bind(R.id.order_refund_detail_orderid)
    TextView orderIdText;
    @Bind(R.id.order_refund_detail_orderstate)
    TextView statusText;
    @Bind(R.id.order_refund_detail_time)
    TextView timeText;
    @Bind(R.id.order_refund_detail_ordertype)
    TextView typeText;
    @Bind(R.id.order_refund_detail_old_orderid)
    TextView oldOrderIdText;
    @Bind(R.id.order_refund_detail_all_price)
    TextView allPriceText;
    @Bind(R.id.order_refund_detail_refund_price)
    TextView refundPriceText;
    @Bind(R.id.order_refund_detail_bak)
    TextView remarkText;
    @Bind(R.id.order_refund_detail_listview)
    CustomListView listview;

    /**
     * Kept as a field so the adapter stays reachable after initView has attached it.
     */
    private OrderRefundDetailAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_refund_detail);
        // Binding has to run before initView, which uses headView and listview.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void initView() {
        headView.setBack(HeadView.LEFT_BACK, getString(R.string.order_refund_detail_title), new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick position) {
                finish();
            }
        });

        // The adapter gets only this activity; initView passes it no data, so the list shows
        // whatever the adapter supplies by itself.
        adapter = new OrderRefundDetailAdapter(this);
        listview.setAdapter(adapter);
    }

    /**
     * These three overrides only call BaseActivity for request start, success and failure.
     */
    @Override
    public void preXOkHttp(String thread) {
        super.preXOkHttp(thread);
    }

    @Override
    public void succeedXOkHttp(String thread, String result) {
        super.succeedXOkHttp(thread, result);
    }

    @Override
    public void failXOkHttp(String thread, int code, Exception e) {
        super.failXOkHttp(thread, code, e);
    }
}

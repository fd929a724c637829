/*
 * Shows a read-only list of the products in one order. onCreate reads an OrderDetailEntity from
 * the intent extra "orderDetailList" and binds the views. initView then sets a back-only header
 * and gives the XListView an OrderListAdapter over either the product list or the image list.
 * Nothing here sends a request, and the three HTTP callbacks only pass through to BaseActivity.
 */
package com.evnetix.cailgou.activity.order;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.adapter.LVBaseAdapter;
import com.evnetix.cailgou.bean.OrderDetailEntity;
import com.evnetix.cailgou.weight.headview.HeadClick;
import com.evnetix.cailgou.http.HttpUrl;
import com.evnetix.cailgou.weight.headview.HeadViewClickCallback;
import com.evnetix.cailgou.utils.CommonTools;
import com.evnetix.cailgou.util.TextUtil;
import com.evnetix.cailgou.weight.headview.HeadView;
import com.evnetix.cailgou.weight.xList.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class OrderCommodityListActivity extends BaseActivity {
    @Bind(R.id.head)
    HeadView headView;
    @Bind(R.id.xlv)
    XListView xlv;
    /**
     * Set from the intent in onCreate before initView runs. initView reads its data directly, so
     * the starting intent has to carry this extra.
     */
    private OrderDetailEntity allData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_list);
        // Binding has to happen before initView, because initView uses headView and xlv.
        ButterKnife.bind(this);
        allData = (OrderDetailEntity) getIntent().getSerializableExtra("orderDetailList");
        initView();
    }

    @Override
    protected void initView() {
        headView.setBack(HeadView.LEFT_BACK, getString(R.string.order_list_title), new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick position) {
                finish();
            }
        });
        // Both pull gestures are turned off because the list is filled once, and nothing in this
        // activity reloads or pages it.
        xlv.setPullLoadEnable(false);
        xlv.setPullRefreshEnable(false);
        // Without a product list, show the image list instead
        if(allData.getData().getProductsList()==null){
            // productImgList goes into the same adapter, so it has to hold ProductsListBean items,
            // the adapter's fixed element type.
            xlv.setAdapter(new OrderListAdapter(mActivity, allData.getData().productImgList));
        }else{
            xlv.setAdapter(new OrderListAdapter(mActivity, allData.getData().getProductsList()));
        }
    }

    /**
     * These overrides add nothing to BaseActivity's handling, since this activity starts no
     * requests of its own.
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

    /**
     * Renders each ProductsListBean into a view_order row, reading items by position from the list
     * held by LVBaseAdapter.
     */
    private class OrderListAdapter extends LVBaseAdapter<OrderDetailEntity.DataBean.ProductsListBean> {
        public OrderListAdapter(Context context, List<OrderDetailEntity.DataBean.ProductsListBean> orderdetails) {
            super(context, orderdetails);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row keeps the text and visibility left by another item, so every widget
            // below is set on each call and both branches of each visibility choice are written.
            if (convertView == null) {
                convertView = View.inflate(mActivity, R.layout.view_order, null);
            }
            TextView nameText = (TextView) convertView.findViewById(R.id.tv_order_name);
            TextView specText = (TextView) convertView.findViewById(R.id.tv_order_specif);
            TextView pricetText = (TextView) convertView.findViewById(R.id.tv_money);
            TextView numberText = (TextView) convertView.findViewById(R.id.tv_order_number);
            TextView tv_integral = (TextView) convertView.findViewById(R.id.tv_integral);
            ImageView iv_miaosha = (ImageView) convertView.findViewById(R.id.iv_miaosha);
            ImageView bodyImg = (ImageView) convertView.findViewById(R.id.iv_image);
            ImageView killImag = (ImageView) convertView.findViewById(R.id.iv_order_flag);
            // The iv_order_flag icon is hidden for every row in this list.
            killImag.setVisibility(View.GONE);
            // Uses productName when it is not empty; otherwise it falls back to getName(), so the
            // row still shows a name for either kind of item.
            if(!TextUtil.isEmpty(list.get(position).productName)){
                nameText.setText(list.get(position).productName);
            }else {
                nameText.setText(list.get(position).getName());
            }
            // iv_miaosha shows only when issekill equals exactly "1". An empty value, or any other
            // value, hides it.
            if(!TextUtil.isEmpty(list.get(position).issekill)&&list.get(position).issekill.equals("1")){
                iv_miaosha.setVisibility(View.VISIBLE);
            }else {
                iv_miaosha.setVisibility(View.GONE);
            }
            specText.setText(list.get(position).getSpecifications());
            // The price goes through CommonTools.addDecimals and gets a ￥ prefix. The quantity
            // gets an x prefix, so a qty of 2 shows as x2.
            pricetText.setText("￥" + CommonTools.addDecimals(list.get(position).getPrice()));
            numberText.setText("x" + list.get(position).getQty());
            // The image address is built from getPrimeImageUrl by HttpUrl.PingJieQiNiu, and
            // Universal Image Loader loads it into bodyImg asynchronously.
            ImageLoader.getInstance().displayImage(HttpUrl.PingJieQiNiu(list.get(position).getPrimeImageUrl()), bodyImg);
            // integral is a boolean; true shows tv_integral and false hides it.
            if(list.get(position).integral){
                tv_integral.setVisibility(View.VISIBLE);
            }else {
                tv_integral.setVisibility(View.GONE);
            }
            return convertView;
        }
    }
}

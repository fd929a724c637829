/*
 * Renders a ListView of products, each drawn from a CommodityListBean whose ssuList holds its
 * purchasable variants, and lets the user change cart quantities inline. getView picks a layout by
 * the size of skuSpecDescList: with none it hides the price controls, with one it shows plus and
 * minus buttons for ssuList[0], and with more it shows a price range and an expand toggle that
 * builds per-variant rows through initChild. Each plus or minus tap computes a new quantity,
 * clamps it and hands it to addCart. addCart posts it to the cart endpoint and, only after
 * success, writes the quantity back into the bean, updates the row and broadcasts the cart total.
 * The beans are shared state: isSelect and productNum.quantity are changed here and read again on
 * the next bind.
 */
package com.evnetix.cailgou.adapter;

import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evnetix.cailgou.HomeActivity;
import com.evnetix.cailgou.R;
import com.evnetix.cailgou.app.AppConfig;
import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.bean.CartBean;
import com.evnetix.cailgou.bean.CommodityListBean;
import com.evnetix.cailgou.http.MyRequestCallBack;
import com.evnetix.cailgou.ui.activity.MsWebActivity;
import com.evnetix.cailgou.utils.BigDecimalUtils;
import com.evnetix.cailgou.utils.JsonUtils;
import com.evnetix.cailgou.utils.NumUtils;

import java.math.BigDecimal;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.common.util.LogUtil;

public class CommodityListAdapter  extends LVBaseAdapter<CommodityListBean> {
    /**
     * The hosting activity. It is used to inflate rows, load images, open detail pages, run
     * notEmpty checks, send the cart POST and broadcast the result.
     */
    BaseActivity superActivity;

    public CommodityListAdapter(BaseActivity superActivity,List<CommodityListBean> list) {
        super(superActivity, list);
        this.superActivity = superActivity;
    }

    /**
     * Swaps in the new list reference and redraws every row. Expansion state and quantities carry
     * over only as far as they are stored on the new beans.
     */
    public void notifyList(List<CommodityListBean> list){
        this.list=list;
        this.notifyDataSetChanged();
    }

    /**
     * Rows are recycled, so each branch below sets the visibility and text of the views it relies
     * on. Click listeners are reattached on every bind so they capture the current position.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        if (convertView == null)
        {
            // Inflated only when there is no recycled row to reuse.
            convertView = View.inflate(superActivity, R.layout.item_new_commodity_list, null);
        }
        final ImageView iv_skuImgMain=(ImageView)convertView.findViewById(R.id.iv_skuImgMain);
        final TextView tv_skuAlias=convertView.findViewById(R.id.tv_skuAlias);
        final RelativeLayout rl_sku_one=convertView.findViewById(R.id.rl_sku_one);
        final ImageView iv_sku_more=convertView.findViewById(R.id.iv_sku_more);
        final ImageView iv_jia=convertView.findViewById(R.id.iv_jia);
        final ImageView iv_jian=convertView.findViewById(R.id.iv_jian);
        final LinearLayout ll_commodity_child=convertView.findViewById(R.id.ll_commodity_child);
        //名称
        final TextView tv_ssuSkuName=convertView.findViewById(R.id.tv_ssuSkuName);
        //规格描述
        final TextView tv_ssuSkuCode=convertView.findViewById(R.id.tv_ssuSkuCode);
        //线上价
        final TextView tv_price=convertView.findViewById(R.id.tv_price);
        //数量
        final TextView tv_shop_number=convertView.findViewById(R.id.tv_shop_number);
        //优惠活动
        final LinearLayout ll_discounts=convertView.findViewById(R.id.ll_discounts);
        //市场价
        final TextView tv_marketPrice=convertView.findViewById(R.id.tv_MarketPrice);

        // A null bean or a null spec list falls through to the placeholder branch at the end.
        if (list.get(position)!=null&&list.get(position).skuSpecDescList!=null){
            // Hidden first because a recycled row may still show a market price. The one- and
            // many-variant branches turn it back on when a price exists.
            tv_marketPrice.setVisibility(View.GONE);
            tv_ssuSkuName.setText((list.get(position).ssuSkuName));
            // The image URL is built by AppConfig.QiUrl. A placeholder shows while loading and an
            // error image shows on failure.
            Glide.with(superActivity).load(AppConfig.QiUrl(list.get(position).skuImgMain)).apply(new RequestOptions().placeholder(R.drawable.default_image).error(R.drawable.error_image)).into(iv_skuImgMain);

            //别名判断
            if (!TextUtils.isEmpty(list.get(position).skuAlias)){
                tv_skuAlias.setVisibility(View.VISIBLE);
                //商品别名
                tv_skuAlias.setText((list.get(position).skuAlias));
            }else{
                tv_skuAlias.setVisibility(View.GONE);
            }
            //商品点击
            convertView.findViewById(R.id.rl_group).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (list.get(position).ssuList!=null&&list.get(position).ssuList.size()>0){
                        // Opens the detail page for the first variant in the web activity. A tap
                        // does nothing when ssuList is null or empty.
                        superActivity.startActivity(new Intent(superActivity, MsWebActivity.class).putExtra("webUrl", AppConfig.MergeUrlHtmlUrl("/merchantGoodsDetail?server=M&ssuCode=" + list.get(position).ssuList.get(0).ssuCode)));
                    }
                }
            });

            if (list.get(position).skuActivityNameList!=null&&list.get(position).skuActivityNameList.size()>0){
                // Cleared before adding so a recycled row does not keep the previous product's
                // activity tags.
                ll_discounts.removeAllViews();
                ll_discounts.setVisibility(View.VISIBLE);
                int countK = list.get(position).skuActivityNameList.size();
                for (int k = 0; k < countK; k++) {
                    TextView tv_discounts=(TextView)View.inflate(superActivity, R.layout.item_new_commodity_list_discounts,null);
                    tv_discounts.setText(list.get(position).skuActivityNameList.get(k));

                    LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Tags sit side by side with a 5dp right margin and a 2px bottom margin.
                    layoutParams.setMargins(0, 0, DensityUtil.dip2px(5), 2);
                    ll_discounts.addView(tv_discounts, layoutParams);

                }
            }else{
                ll_discounts.setVisibility(View.GONE);
            }

            // With no specs, the name and image stay, but the price, quantity controls, expand
            // arrow and child rows are hidden.
            if (list.get(position).skuSpecDescList.size() == 0) {
                tv_ssuSkuCode.setText("");
                tv_price.setText("");
                ll_commodity_child.setVisibility(View.GONE);
                rl_sku_one.setVisibility(View.GONE);
                iv_sku_more.setVisibility(View.GONE);
            }
            //只有一个子sku
            else if (list.get(position).skuSpecDescList.size() == 1) {
                // A single variant shows its buttons inline. The expand arrow is hidden and no
                // child rows are built.
                rl_sku_one.setVisibility(View.VISIBLE);
                iv_jia.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the space the arrow takes in the layout.
                iv_sku_more.setVisibility(View.INVISIBLE);
                ll_commodity_child.setVisibility(View.GONE);

                // The minus button and the count show only when the first variant has a quantity
                // that parses to more than zero.
                if (superActivity.notEmpty(list.get(position).ssuList)&&list.get(position).ssuList.get(0).productNum!=null&&list.get(position).ssuList.get(0).productNum.quantity!=null&&Double.parseDouble(list.get(position).ssuList.get(0).productNum.quantity)>0){
                    iv_jian.setVisibility(View.VISIBLE);
                    tv_shop_number.setVisibility(View.VISIBLE);
                    tv_shop_number.setText(""+list.get(position).ssuList.get(0).productNum.quantity);
                }else{
                    iv_jian.setVisibility(View.INVISIBLE);
                    tv_shop_number.setVisibility(View.INVISIBLE);
                    // "0" is written even while hidden because the plus handler parses this text
                    // as the current count.
                    tv_shop_number.setText("0");
                }
                if (superActivity.notEmpty(list.get(position).ssuList)){
                    tv_price.setText(NumUtils.getSpannable(context, "线上价：￥" + list.get(position).ssuList.get(0).ssuSellingPrice.amount));
                    if (superActivity.notEmpty(list.get(position).ssuList.get(0).ssuMarketPrice)){
                        tv_marketPrice.setVisibility(View.VISIBLE);
                        tv_marketPrice.setText("市场价：￥" + NumUtils.getDoubleStr(list.get(position).ssuList.get(0).ssuMarketPrice.amount));
                        // Adds strike-through to the existing paint flags without clearing the
                        // others.
                        tv_marketPrice.getPaint().setFlags(tv_marketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    }
                }

                if (superActivity.notEmpty(list.get(position).skuSpecDescList)){
                    tv_ssuSkuCode.setText(list.get(position).skuSpecDescList.get(0));
                }
            }else{
                //列表有多个sku

                if (superActivity.notEmpty(list.get(position).skuSpecDescList)){
                    // Shows only the first and last spec; for example, ["500g","1kg","2kg"]
                    // becomes "500g,2kg".
                    tv_ssuSkuCode.setText(list.get(position).skuSpecDescList.get(0) + "," + list.get(position).skuSpecDescList.get(list.get(position).skuSpecDescList.size() - 1));
                }

                if (superActivity.notEmpty(list.get(position).ssuList)){
                    // The range uses the first and last ssuList entries in their given order; for
                    // example, prices 3.5 and 9 give "线上价：￥3.5~￥9".
                    tv_price.setText(NumUtils.getSpannable(context, "线上价：￥" + list.get(position).ssuList.get(0).ssuSellingPrice.amount + "~￥" + list.get(position).ssuList.get(list.get(position).ssuList.size() - 1).ssuSellingPrice.amount));
                    // The market price range appears only when both ends have a market price.
                    if (superActivity.notEmpty(list.get(position).ssuList.get(0).ssuMarketPrice)&&superActivity.notEmpty(list.get(position).ssuList.get(list.get(position).ssuList.size() - 1).ssuMarketPrice)){
                        tv_marketPrice.setVisibility(View.VISIBLE);
                        tv_marketPrice.setText("市场价：￥" + NumUtils.getDoubleStr(list.get(position).ssuList.get(0).ssuMarketPrice.amount) + "-￥" + NumUtils.getDoubleStr(list.get(position).ssuList.get(list.get(position).ssuList.size() - 1).ssuMarketPrice.amount));
                        tv_marketPrice.getPaint().setFlags(tv_marketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    }
                }

                rl_sku_one.setVisibility(View.INVISIBLE);
                iv_sku_more.setVisibility(View.VISIBLE);

                //子sku已展开时显示子sku列表
                if (list.get(position).isSelect) {
                    iv_sku_more.setImageResource(R.mipmap.icon_new_list_shouqi);
                    ll_commodity_child.setVisibility(View.VISIBLE);
                    // While expanded, child rows are rebuilt from ssuList on every bind.
                    initChild(ll_commodity_child, list.get(position).ssuList);
                }else{
                    iv_sku_more.setImageResource(R.mipmap.icon_new_list_xuanguige);
                    ll_commodity_child.setVisibility(View.GONE);
                }
            }



            iv_jia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The current count comes from the row's text, not from the bean. With "2"
                        // shown this gives 3.0, which is later sent to the server as the string
                        // "3.0".
                        double productNum = BigDecimalUtils.add(new BigDecimal(tv_shop_number.getText().toString().trim()), new BigDecimal(1));
                        double limitedNum = 0;
                        // The cap is limitedNum when present; otherwise it is the available stock
                        // in ssuSellingAvailableNum.
                        if (list.get(position).ssuList.get(0).limitedNum == null) {
                            limitedNum = Double.parseDouble(list.get(position).ssuList.get(0).ssuSellingAvailableNum.quantity);
                        } else {
                            limitedNum = Double.parseDouble(list.get(position).ssuList.get(0).limitedNum.quantity);
                        }
                        if (list.get(position).ssuList.get(0).productNum == null) {
                            // addCart writes the confirmed quantity into this object, so the
                            // object must exist before the call.
                            list.get(position).ssuList.get(0).productNum = new CommodityListBean();
                        }
                        // With a cap of 3 and a shown count of "3", the result 4.0 exceeds the
                        // cap, so "3.0" is sent and the limit toast shows. With a count of "2",
                        // the result 3.0 equals the cap and is sent without a toast.
                        if (limitedNum>=productNum){
                            addCart(""+productNum, list.get(position).ssuList.get(0).ssuCode,tv_shop_number,iv_jian,list.get(position).ssuList.get(0).productNum);
                        }else{
                            addCart(""+limitedNum, list.get(position).ssuList.get(0).ssuCode,tv_shop_number,iv_jian,list.get(position).ssuList.get(0).productNum);
                            toast("已到最大购买数量："+limitedNum);
                        }
                    } catch (Exception e) {
                        // Any parse failure or missing variant data is logged, and no request is
                        // sent.
                        e.printStackTrace();
                        LogUtil.e("数量为空了");
                    }

                }
            });

            iv_jian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Clamped at zero, so a count of "0" still sends "0" rather than a
                        // negative value.
                        double productNum = BigDecimalUtils.subtract(new BigDecimal(tv_shop_number.getText().toString().trim()), new BigDecimal(1));
                        if (productNum >= 0) {
                            addCart(""+productNum, list.get(position).ssuList.get(0).ssuCode,tv_shop_number,iv_jian,list.get(position).ssuList.get(0).productNum);
                        } else {
                            addCart("0", list.get(position).ssuList.get(0).ssuCode,tv_shop_number,iv_jian,list.get(position).ssuList.get(0).productNum);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.e("数量为空了");
                    }

                }
            });
            iv_sku_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The expanded state is kept on the bean so it survives recycling and redraws.
                    list.get(position).isSelect = !list.get(position).isSelect;
                    if (list.get(position).isSelect) {
                        iv_sku_more.setImageResource(R.mipmap.icon_new_list_shouqi);
                        ll_commodity_child.setVisibility(View.VISIBLE);
                        initChild(ll_commodity_child, list.get(position).ssuList);
                    }else{
                        iv_sku_more.setImageResource(R.mipmap.icon_new_list_xuanguige);
                        ll_commodity_child.setVisibility(View.GONE);
                    }
                }
            });
        }else{
            // Placeholder for an item with no data. Text is set to fixed values, and the quantity
            // buttons, count, tags, arrow and child rows are hidden.
            tv_ssuSkuName.setText("NULL");
            tv_skuAlias.setVisibility(View.GONE);
            tv_ssuSkuCode.setText("NULL");
            iv_jia.setVisibility(View.GONE);
            tv_price.setText("￥0.00");
            tv_marketPrice.setVisibility(View.GONE);;
            tv_shop_number.setVisibility(View.GONE);
            ll_discounts.setVisibility(View.GONE);
            iv_jian.setVisibility(View.GONE);
            iv_sku_more.setVisibility(View.GONE);
            ll_commodity_child.setVisibility(View.GONE);
            iv_skuImgMain.setImageResource(R.drawable.default_image);
        }
        return convertView;
    }
    /**
     * Builds one row per variant into the given container, replacing any rows from an earlier
     * build. Each row reads and writes only its own ssuList entry, so a quantity confirmed here is
     * what the next bind of that entry shows.
     */
    private void initChild(LinearLayout ll_commodity_child, final List<CommodityListBean> ssuList) {
        ll_commodity_child.removeAllViews();
        int count = ssuList.size();
        for (int i = 0; i < count; i++) {
            View v = View.inflate(superActivity, R.layout.item_new_commodity_list_child, null);
            //描述
            TextView tv_ssuSkuSpecDesc = v.findViewById(R.id.tv_ssuSkuSpecDesc);
            //线上价
            TextView tv_ssuSellingPrice = v.findViewById(R.id.tv_ssuSellingPrice);
            LinearLayout ll_discounts = v.findViewById(R.id.ll_discounts);
            ImageView iv_jian = v.findViewById(R.id.iv_jian);
            ImageView iv_jia = v.findViewById(R.id.iv_jia);
            final TextView tv_shop_number_child = v.findViewById(R.id.tv_shop_number);
            TextView tv_arketPrice = v.findViewById(R.id.tv_MarketPrice);

            // The market price text and strike-through are set only when this variant has a market
            // price.
            if (superActivity.notEmpty(ssuList.get(i).ssuMarketPrice)){
                tv_arketPrice.setText("市场价：￥" + NumUtils.getDoubleStr(ssuList.get(i).ssuMarketPrice.amount));
                tv_arketPrice.getPaint().setFlags(tv_arketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }

            if (ssuList.get(i).ssuActivityNameList!=null&&ssuList.get(i).ssuActivityNameList.size()>0){
                ll_discounts.setVisibility(View.VISIBLE);
                ll_discounts.removeAllViews();
                int countK = ssuList.get(i).ssuActivityNameList.size();
                for (int k = 0; k < countK; k++) {
                    View inflate = View.inflate(superActivity, R.layout.item_new_commodity_list_discounts, null);
                    // Here the tag TextView is looked up inside the inflated view, while the
                    // parent row casts the inflated view directly.
                    TextView tv_discounts = inflate.findViewById(R.id.tv_discounts);
                    tv_discounts.setText(ssuList.get(i).ssuActivityNameList.get(k));
                    LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, 0, DensityUtil.dip2px(5), 2);
                    ll_discounts.addView(inflate, layoutParams);
                }
            }else{
                ll_discounts.setVisibility(View.GONE);
            }
            // Copied into a final local so the click listener opens the detail page of this row's
            // own variant.
            final String childSsuCode = ssuList.get(i).ssuCode;
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    superActivity.startActivity(new Intent(superActivity, MsWebActivity.class).putExtra("webUrl", AppConfig.MergeUrlHtmlUrl("/merchantGoodsDetail?server=M&ssuCode=" + childSsuCode)));
                }
            });
            tv_ssuSkuSpecDesc.setText(ssuList.get(i).ssuSkuSpecDesc);
            tv_ssuSellingPrice.setText(NumUtils.getSpannable(context, "线上价：￥" + ssuList.get(i).ssuSellingPrice.amount));
            // A null productNum or an unparsable quantity lands in the catch, and the row is shown
            // as having no count, the same as zero.
            try {
                if (Double.parseDouble(ssuList.get(i).productNum.quantity)>0){
                    tv_shop_number_child.setText(ssuList.get(i).productNum.quantity);
                    tv_shop_number_child.setVisibility(View.VISIBLE);
                    iv_jian.setVisibility(View.VISIBLE);
                }else{
                    tv_shop_number_child.setText("0");
                    tv_shop_number_child.setVisibility(View.GONE);
                    iv_jian.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                tv_shop_number_child.setText("0");
                tv_shop_number_child.setVisibility(View.GONE);
                iv_jian.setVisibility(View.GONE);
            }

            // Captured for the listeners below so each one addresses its own ssuList entry.
            final int finalI = i;
            iv_jian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (ssuList.get(finalI).productNum == null) {
                            ssuList.get(finalI).productNum = new CommodityListBean();
                        }
                        // Unlike the parent row, child rows read the count from the bean rather
                        // than from the text view; quantity "1" gives 0.0, which is sent as "0.0".
                        double productNum = BigDecimalUtils.subtract(new BigDecimal(ssuList.get(finalI).productNum.quantity), new BigDecimal(1));

                        if (productNum >= 0.0) {
                            addCart(""+productNum, ssuList.get(finalI).ssuCode, tv_shop_number_child, iv_jian,ssuList.get(finalI).productNum);
                        } else {
                            addCart("0", ssuList.get(finalI).ssuCode, tv_shop_number_child, iv_jian,ssuList.get(finalI).productNum);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // If the quantity cannot be parsed, "1" is sent for this variant.
                        addCart("1", ssuList.get(finalI).ssuCode, tv_shop_number_child, iv_jian,ssuList.get(finalI).productNum);
                    }
                }
            });
            iv_jia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (ssuList.get(finalI).productNum == null) {
                            ssuList.get(finalI).productNum = new CommodityListBean();
                        }
                        // For example, a quantity of "4" gives 5.0.
                        double productNum = BigDecimalUtils.add(new BigDecimal(ssuList.get(finalI).productNum.quantity), new BigDecimal(1));
                        double limitedNum = 0;
                        if (ssuList.get(finalI).limitedNum == null) {
                            limitedNum = Double.parseDouble(ssuList.get(finalI).ssuSellingAvailableNum.quantity);
                        } else {
                            limitedNum = Double.parseDouble(ssuList.get(finalI).limitedNum.quantity);
                        }

                        // The comparison is strict. With a cap of 5 and a quantity of "4", 5.0 is
                        // not below 5, so "5.0" is sent and the limit toast shows at the moment
                        // the cap is reached.
                        if (productNum < limitedNum) {
                            addCart(""+productNum, ssuList.get(finalI).ssuCode, tv_shop_number_child, iv_jian,ssuList.get(finalI).productNum);
                        } else {
                            addCart(""+limitedNum, ssuList.get(finalI).ssuCode, tv_shop_number_child, iv_jian,ssuList.get(finalI).productNum);
                            toast("已到最大购买数量:"+limitedNum);
                        }
                    } catch (Exception e) {
                        // An unreadable quantity sends "1"; any other failure leaves the cart as it is.
                        if (TextUtils.isEmpty(ssuList.get(finalI).productNum.quantity)) {
                            addCart("1", ssuList.get(finalI).ssuCode, tv_shop_number_child, iv_jian,ssuList.get(finalI).productNum);
                        } else {
                            e.printStackTrace();
                            LogUtil.e("数量为空了");
                        }
                    }
                }
            });
            ll_commodity_child.addView(v);
        }
    }

    /**
     * Sends the quantity the caller computed (such as the current count plus one) for one variant,
     * rather than a step. The row views and productNumObject change only in the success callback,
     * so the bean and the screen keep the old count until the server accepts the request.
     */
    private void addCart(final String productNum,String ssuCode, final TextView tv_shop_number, final ImageView iv_jian, final CommodityListBean productNumObject){
        CartBean cartBean=new CartBean();
        cartBean.productNum=""+productNum;
        cartBean.ssuCode=ssuCode;
        superActivity.httpPOST("/api/app/ordercart/up_and_down",JsonUtils.Object2Json(cartBean), new MyRequestCallBack() {
            @Override
            public void succeed(String data) {
                // Zero is recognised by its string form. Handlers send "0" or a double such as
                // "0.0", so these spellings cover them, and any other value shows the minus button
                // and the count.
                if (!productNum.equals("0")&&!productNum.equals("0.0")&&!productNum.equals("0.00")){
                    iv_jian.setVisibility(View.VISIBLE);
                    tv_shop_number.setVisibility(View.VISIBLE);

                }else{
                    iv_jian.setVisibility(View.INVISIBLE);
                    tv_shop_number.setVisibility(View.INVISIBLE);
                }
                // Written back so later binds and later taps start from the confirmed quantity.
                productNumObject.quantity=""+productNum;
                tv_shop_number.setText(""+productNum);
                // The response's data carries the cart total in totalNum.
                CommodityListBean listData = JsonUtils.parseJson(data, CommodityListBean.class).data;
                Intent intent=new Intent(HomeActivity.numberCartAction);
                try {
                    // If the response has no data or no totalNum, the catch broadcasts "0"
                    // instead.
                    intent.putExtra(HomeActivity.numberCartAction,listData.totalNum.quantity);
                } catch (Exception e) {
                    intent.putExtra(HomeActivity.numberCartAction,"0");
                }
                // Receivers of HomeActivity.numberCartAction get the new cart total under the same
                // key as the action.
                superActivity.sendBroadcast(intent);
            }

        },true);
    }

}

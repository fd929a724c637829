/*
 * Binds product list rows, each built from a CommodityListBean whose ssuList holds its sellable
 * variants, and lets the user change cart quantities from the row. convert fills a row with the
 * image, alias, promotion tags, event mark and price. One-spec items get a single quantity
 * stepper; other items get an expandable block of child rows that initChild builds, one per ssu.
 * Every plus or minus tap computes a new count and passes it to addCart, which posts it and, only
 * on success, updates the shown count and the ssu's productNum.quantity and broadcasts the cart
 * total. The bean's isSelect flag and each productNum object are the state kept between rebinds.
 */
package com.evnetix.cailgou.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evnetix.cailgou.HomeActivity;
import com.evnetix.cailgou.R;
import com.evnetix.cailgou.adapter.RecycleViewAdapter.CommonAdapter;
import com.evnetix.cailgou.adapter.RecycleViewAdapter.base.ViewHolder;
import com.evnetix.cailgou.app.AppConfig;
import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.bean.CartBean;
import com.evnetix.cailgou.bean.CommodityListBean;
import com.evnetix.cailgou.http.MyRequestCallBack;
import com.evnetix.cailgou.ui.activity.MsWebActivity;
import com.evnetix.cailgou.utils.BigDecimalUtils;
import com.evnetix.cailgou.utils.EnumUtils;
import com.evnetix.cailgou.utils.JsonUtils;
import com.evnetix.cailgou.utils.NumUtils;

import java.math.BigDecimal;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.common.util.LogUtil;

public class CommodityAdapter extends CommonAdapter<CommodityListBean> {
    /**
     * Held as BaseActivity rather than Context so requests, toasts and emptiness checks can go
     * through it; a context that is not a BaseActivity fails the cast in the constructor with
     * ClassCastException.
     */
    private BaseActivity context;

    public CommodityAdapter(Context context, int layoutId, List<CommodityListBean> datas) {
        super(context, layoutId, datas);
        this.context = (BaseActivity) context;
    }

    /**
     * Called for each bound position; the click listeners set here capture this bean, so a tap
     * acts on the bean bound when the listener was attached.
     */
    @Override
    protected void convert(ViewHolder holder, final CommodityListBean bean, int position) {
        final ImageView iv_skuImgMain = holder.getView(R.id.iv_skuImgMain);
        TextView tv_skuAlias = holder.getView(R.id.tv_skuAlias);
        final RelativeLayout rl_sku_one = holder.getView(R.id.rl_sku_one);
        final ImageView iv_sku_more = holder.getView(R.id.iv_sku_more);
        final ImageView iv_jia = holder.getView(R.id.iv_jia);
        ImageView iv_jian = holder.getView(R.id.iv_jian);
        final LinearLayout ll_commodity_child = holder.getView(R.id.ll_commodity_child);
        final TextView tv_ssuSkuName = holder.getView(R.id.tv_ssuSkuName);
        final TextView tv_ssuSkuCode = holder.getView(R.id.tv_ssuSkuCode);
        final TextView tv_price = holder.getView(R.id.tv_price);
        final TextView tv_shop_number = holder.getView(R.id.tv_shop_number);
        final LinearLayout ll_discounts = holder.getView(R.id.ll_discounts);
        RelativeLayout rl_group = holder.getView(R.id.rl_group);
        final TextView tv_marketPrice = holder.getView(R.id.tv_MarketPrice);
        TextView eventMark = holder.getView(R.id.itemCommodityEventMark);//商家活动

        // Every optional view starts hidden so a reused holder shows nothing from the item it
        // displayed before; the branches below turn on only what this bean needs.
        tv_skuAlias.setVisibility(View.GONE);
        tv_marketPrice.setVisibility(View.GONE);
        ll_discounts.setVisibility(View.GONE);
        ll_commodity_child.setVisibility(View.GONE);
        rl_sku_one.setVisibility(View.GONE);
        iv_sku_more.setVisibility(View.GONE);
        iv_jian.setVisibility(View.GONE);
        tv_shop_number.setVisibility(View.GONE);
        eventMark.setVisibility(View.GONE);

        // A bean without skuSpecDescList is handled like a missing bean and gets placeholder text
        // in the else branch.
        if (bean != null && bean.skuSpecDescList != null) {
            tv_ssuSkuName.setText(bean.ssuSkuName);

            int eventMarkNum = getEventMarkNum(bean.ssuList); //计算有活动的ssu数量
            // Event mark choice: a single ssu shows its own mark; two or more marked ssus show the
            // generic "活动" label; exactly one marked among several shows that one, found by
            // getOneEventMark. Example: three ssus with one mark give count 1 and size 3, so the
            // last branch runs.
            if (eventMarkNum > 0) {
                eventMark.setVisibility(View.VISIBLE);
                if (bean.ssuList.size() == 1) {
                    eventMark.setText(EnumUtils.getEventMarkStr(bean.ssuList.get(0).eventMark));
                } else if (eventMarkNum >= 2) {
                    eventMark.setText("活动");
                } else {
                    eventMark.setText(EnumUtils.getEventMarkStr(getOneEventMark(bean.ssuList)));
                }
            }
            // Glide shows a default placeholder while loading and an error image if the load
            // fails.
            Glide.with(context).load(AppConfig.QiUrl(bean.skuImgMain))
                    .apply(new RequestOptions().placeholder(R.drawable.default_image).error(R.drawable.error_image))
                    .into(iv_skuImgMain);//赋值图片
            if (!TextUtils.isEmpty(bean.skuAlias)) {
                tv_skuAlias.setVisibility(View.VISIBLE);
                tv_skuAlias.setText(bean.skuAlias);//别名
            }
            rl_group.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the detail page for the first ssu; with an empty or null ssuList the
                    // tap does nothing.
                    if (bean.ssuList != null && bean.ssuList.size() > 0) {
                        context.startActivity(new Intent(context, MsWebActivity.class)
                                .putExtra("webUrl", AppConfig.MergeUrlHtmlUrl("/merchantGoodsDetail?server=M&ssuCode=" + bean.ssuList.get(0).ssuCode)));
                    }

                }
            });
            if (bean.skuActivityNameList != null && bean.skuActivityNameList.size() > 0) {
                // Old tags are removed first so rebinding the same row does not append a second
                // copy of each tag.
                ll_discounts.removeAllViews();
                ll_discounts.setVisibility(View.VISIBLE);
                for (int k = 0, countK = bean.skuActivityNameList.size(); k < countK; k++) {
                    TextView tv = (TextView) View.inflate(context, R.layout.item_new_commodity_list_discounts, null);
                    tv.setText(bean.skuActivityNameList.get(k));
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout
                            .LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Right margin of 5 dp converted to pixels, bottom margin of 2 raw pixels.
                    layoutParams.setMargins(0, 0, DensityUtil.dip2px(5), 2);
                    ll_discounts.addView(tv, layoutParams);
                }
            }
            //判断规格是几个
            if (bean.skuSpecDescList.size() == 1) {//一个
                // One spec: the inline stepper is shown and the expand arrow is INVISIBLE, which
                // still reserves its space in the layout.
                rl_sku_one.setVisibility(View.VISIBLE);
                iv_sku_more.setVisibility(View.INVISIBLE);
                //判断是是否添加
                if (bean.ssuList.get(0).productNum != null && bean.ssuList.get(0).productNum.quantity != null && Double.parseDouble(bean.ssuList.get(0).productNum.quantity) > 0) {
                    // Minus button and count appear only when the first ssu's quantity parses to
                    // more than zero; otherwise the text is reset to "0" so the plus handler below
                    // can parse it.
                    iv_jian.setVisibility(View.VISIBLE);
                    tv_shop_number.setVisibility(View.VISIBLE);
                    tv_shop_number.setText("" + bean.ssuList.get(0).productNum.quantity);
                } else {
                    iv_jian.setVisibility(View.INVISIBLE);
                    tv_shop_number.setVisibility(View.INVISIBLE);
                    tv_shop_number.setText("0");
                }
                if (context.notEmpty(bean.ssuList) && context.notEmpty(bean.ssuList.get(0).ssuSellingPrice)) {
                    // Selling price and struck-through market price come from the first ssu only.
                    tv_price.setText(NumUtils.getSpannable(context, "线上价：￥" + bean.ssuList.get(0).ssuSellingPrice.amount));

                    if (context.notEmpty(bean.ssuList.get(0).ssuMarketPrice)) {
                        tv_marketPrice.setVisibility(View.VISIBLE);
                        tv_marketPrice.setText("市场价：￥" + NumUtils.getDoubleStr(bean.ssuList.get(0).ssuMarketPrice.amount));
                        // The strike-through flag is OR-ed into the paint's existing flags, so
                        // other paint flags are kept.
                        tv_marketPrice.getPaint().setFlags(tv_marketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    }
                }
                if (context.notEmpty(bean.skuSpecDescList)) {
                    tv_ssuSkuCode.setText(bean.skuSpecDescList.get(0));
                }
            } else {
                //两个或者多个
                if (context.notEmpty(bean.skuSpecDescList)) {
                    // Shows the first and last spec descriptions, e.g. "Small,Large" for the three
                    // specs Small, Medium, Large.
                    tv_ssuSkuCode.setText(bean.skuSpecDescList.get(0) + "," + bean.skuSpecDescList.get(bean.skuSpecDescList.size() - 1));
                }
                if (context.notEmpty(bean.ssuList)) {
                    // Price range from the first and last ssu, e.g. selling amounts 12 and 30 give
                    // "线上价：￥12~￥30"; the order of ssuList therefore decides the range ends.
                    tv_price.setText(NumUtils.getSpannable2(context, "线上价：￥" + bean.ssuList.get(0).ssuSellingPrice.amount + "~￥" + bean.ssuList.get(bean.ssuList.size() - 1).ssuSellingPrice.amount));

                    // The market range is shown only when both end ssus have a market price.
                    if (context.notEmpty(bean.ssuList.get(0).ssuMarketPrice) && context.notEmpty(bean.ssuList.get(bean.ssuList.size() - 1).ssuMarketPrice)) {
                        tv_marketPrice.setVisibility(View.VISIBLE);
                        tv_marketPrice.setText("市场价：￥" + NumUtils.getDoubleStr(bean.ssuList.get(0).ssuMarketPrice.amount)
                                + "~￥" + NumUtils.getDoubleStr(bean.ssuList.get(bean.ssuList.size() - 1).ssuMarketPrice.amount));
                        tv_marketPrice.getPaint().setFlags(tv_marketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    }
                }
                // The inline stepper is hidden but keeps its space; quantities are changed in the
                // child rows instead.
                rl_sku_one.setVisibility(View.INVISIBLE);
                iv_sku_more.setVisibility(View.VISIBLE);
                //展开的子布局
                if (bean.isSelect) {
                    // Because isSelect lives on the bean, an expanded item stays expanded when its
                    // row is rebound, and its child rows are rebuilt from ssuList each time.
                    iv_sku_more.setImageResource(R.mipmap.icon_new_list_shouqi);
                    ll_commodity_child.setVisibility(View.VISIBLE);
                    initChild(ll_commodity_child, bean.ssuList);
                } else {
                    iv_sku_more.setImageResource(R.mipmap.icon_new_list_xuanguige);
                    ll_commodity_child.setVisibility(View.GONE);
                }
            }
            //加事件
            iv_jia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The count is read from the visible text, which the one-spec branch sets
                        // to the stored quantity or "0"; text BigDecimal cannot parse ends in the
                        // catch below, which only logs.
                        BigDecimal a = new BigDecimal(tv_shop_number.getText().toString().trim());
                        double productNum = BigDecimalUtils.add(a, new BigDecimal(1));//+1
                        //最大数量
                        double maxNumber=0;
                        // The cap is limitedNum when present, otherwise the available selling
                        // quantity; a missing or unparsable value throws and ends the tap in the
                        // catch.
                        if(bean.ssuList.get(0).limitedNum==null){
                            maxNumber=Double.parseDouble(bean.ssuList.get(0).ssuSellingAvailableNum.quantity);
                        }else{
                            maxNumber=Double.parseDouble(bean.ssuList.get(0).limitedNum.quantity);
                        }
                        // Reaching the cap exactly is still sent without a toast. With a cap of 5
                        // and a count of 4, 5.0 is sent. Past the cap, the cap itself is sent and
                        // the toast is shown.
                        // The bean is created before the request because addCart's success
                        // callback writes the new quantity into it.
                        if (bean.ssuList.get(0).productNum==null){
                            bean.ssuList.get(0).productNum=new CommodityListBean();
                        }
                        if (maxNumber>= productNum) {
                            addCart("" + productNum, bean.ssuList.get(0).ssuCode, tv_shop_number, iv_jian, bean.ssuList.get(0).productNum);
                        } else {
                            addCart("" + maxNumber, bean.ssuList.get(0).ssuCode, tv_shop_number, iv_jian, bean.ssuList.get(0).productNum);
                            context.toast("已到最大购买数量："+maxNumber);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.e("数量为空了");
                    }
                }
            });
            //减事件
            iv_jian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Reads the count from the text, like the plus handler.
                        BigDecimal a = new BigDecimal(tv_shop_number.getText().toString().trim());
                        double productNum = BigDecimalUtils.subtract(a, new BigDecimal(1));//-1
                        // The count never goes below zero: a shown "0" gives -1.0, so "0" is sent
                        // instead. Example: "1" gives 0.0, and "0.0" is sent, which addCart treats
                        // as zero.
                        if (productNum >= 0) {
                            addCart("" + productNum, bean.ssuList.get(0).ssuCode, tv_shop_number, iv_jian, bean.ssuList.get(0).productNum);
                        } else {
                            addCart("0", bean.ssuList.get(0).ssuCode, tv_shop_number, iv_jian, bean.ssuList.get(0).productNum);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.e("数量为空了");
                    }
                }
            });

            final LinearLayout layout = ll_commodity_child;
            iv_sku_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flipping isSelect on the bean keeps the expanded state for later rebinds;
                    // each expand rebuilds the child rows.
                    bean.isSelect = !bean.isSelect;
                    if (bean.isSelect) {
                        iv_sku_more.setImageResource(R.mipmap.icon_new_list_shouqi);
                        layout.setVisibility(View.VISIBLE);
                        initChild(layout, bean.ssuList);
                    } else {
                        iv_sku_more.setImageResource(R.mipmap.icon_new_list_xuanguige);
                        layout.setVisibility(View.GONE);
                    }
                }
            });

        } else {
            // Placeholder texts for a missing bean or a bean without spec descriptions.
            tv_ssuSkuName.setText("NULL");
            tv_skuAlias.setText("NULL");
            tv_ssuSkuCode.setText("NULL");
            tv_price.setText("￥0.00");
        }

    }

    //计算有多少个活动标签
    private int getEventMarkNum(List<CommodityListBean> ssuList) {
        // Counts ssus whose eventMark is non-null; a null or empty list gives 0.
        if (context.isEmpty(ssuList)) {
            return 0;
        }
        int num = 0;
        for (int i = 0; i < ssuList.size(); i++) {
            if (ssuList.get(i).eventMark != null) {
                num++;
            }
        }
        return num;
    }

    //如果只有一个活动，返回活动标记
    private String getOneEventMark(List<CommodityListBean> ssuList) {
        // Returns the first non-null eventMark, or "" when the list is empty or no mark is set;
        // convert calls it only when exactly one ssu has a mark.
        if (context.isEmpty(ssuList)) {
            return "";
        }
        for (int i = 0; i < ssuList.size(); i++) {
            if (ssuList.get(i).eventMark != null) {
                return ssuList.get(i).eventMark;
            }
        }
        return "";
    }

    //初始化多个规格的数据
    private void initChild(LinearLayout ll_commodity_child, List<CommodityListBean> ssuList) {
        // Cleared first so repeated expands or rebinds do not stack duplicate child rows.
        ll_commodity_child.removeAllViews();
        // One inflated child view per ssu, each with its own price, tags, event mark and stepper
        // tied to that ssu's productNum.
        for (int i = 0, count = ssuList.size(); i < count; i++) {
            View v = View.inflate(context, R.layout.item_new_commodity_list_child, null);
            final TextView tv_ssuSkuSpecDesc = v.findViewById(R.id.tv_ssuSkuSpecDesc);
            final TextView tv_ssuSellingPrice = v.findViewById(R.id.tv_ssuSellingPrice);
            final LinearLayout ll_discounts = v.findViewById(R.id.ll_discounts);
            final ImageView iv_jian = v.findViewById(R.id.iv_jian);
            final ImageView iv_jia = v.findViewById(R.id.iv_jia);
            final TextView tv_shop_number_child = v.findViewById(R.id.tv_shop_number);
            final TextView tv_arketPrice = v.findViewById(R.id.tv_MarketPrice);
            // Market price text is set only when present; its visibility is left as the layout
            // defines, unlike in the parent row.
            if (context.notEmpty(ssuList.get(i).ssuMarketPrice)) {
                tv_arketPrice.setText("市场价：￥" + NumUtils.getDoubleStr(ssuList.get(i).ssuMarketPrice.amount));
                tv_arketPrice.getPaint().setFlags(tv_arketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
            //活动标记
            TextView childEventMark = (TextView) v.findViewById(R.id.itemCommodityChildEventMark);//商家活动
            // Hidden by default and shown only for an ssu that has a mark.
            childEventMark.setVisibility(View.GONE);
            if (ssuList.get(i).eventMark != null) {

                childEventMark.setVisibility(View.VISIBLE);
                childEventMark.setText(EnumUtils.getEventMarkStr(ssuList.get(i).eventMark));

            }
            //动态添加优惠活动标签
            if (ssuList.get(i).ssuActivityNameList != null && ssuList.get(i).ssuActivityNameList.size() > 0) {
                // The tag text view is looked up inside each inflated layout here, while convert
                // casts the inflated root directly.
                ll_discounts.setVisibility(View.VISIBLE);
                ll_discounts.removeAllViews();
                for (int k = 0, countK = ssuList.get(i).ssuActivityNameList.size(); k < countK; k++) {
                    View inflate = View.inflate(context, R.layout.item_new_commodity_list_discounts, null);
                    TextView tv = (TextView) inflate.findViewById(R.id.tv_discounts);
                    tv.setText(ssuList.get(i).ssuActivityNameList.get(k));
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout
                            .LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, 0, DensityUtil.dip2px(5), 2);
                    ll_discounts.addView(inflate, layoutParams);
                }
            } else {
                ll_discounts.setVisibility(View.GONE);
            }
            // Index copy captured by the listeners, so each child's taps use its own ssu.
            final int finalI = i;
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, MsWebActivity.class)
                            .putExtra("webUrl", AppConfig.MergeUrlHtmlUrl("/merchantGoodsDetail?server=M&ssuCode=" + ssuList.get(finalI).ssuCode)));
                }
            });
            tv_ssuSkuSpecDesc.setText(ssuList.get(i).ssuSkuSpecDesc);

            // Each child shows its own selling price, not the range used in the parent row.
            tv_ssuSellingPrice.setText(NumUtils.getSpannable(context, "线上价：￥" + ssuList.get(i).ssuSellingPrice.amount));

            try {
                // Count and minus button are shown only for a quantity that parses above zero; a
                // non-numeric quantity lands in the catch and is shown as zero.
                if (ssuList.get(i).productNum != null && ssuList.get(i).productNum.quantity != null && Double.parseDouble(ssuList.get(i).productNum.quantity) > 0) {
                    tv_shop_number_child.setText(ssuList.get(i).productNum.quantity);
                    tv_shop_number_child.setVisibility(View.VISIBLE);
                    iv_jian.setVisibility(View.VISIBLE);
                } else {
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
            // Final references captured by the listeners, so each child's addCart call updates its
            // own count text and minus button.
            final TextView finalTv_shop_number_child = tv_shop_number_child;
            final ImageView finalIv_jian = iv_jian;
            iv_jian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // A missing productNum is created before the request so addCart has an
                        // object to write the new quantity into.
                        if (ssuList.get(finalI).productNum == null) {
                            ssuList.get(finalI).productNum = new CommodityListBean();
                        }
                        //减
                        BigDecimal c = new BigDecimal(ssuList.get(finalI).productNum.quantity);
                        // Child steppers read the count from the ssu's stored quantity, not from
                        // the text view; a result below zero is sent as "0", as in convert.
                        double moreProductNum = BigDecimalUtils.subtract(c, new BigDecimal(1));
                        if (moreProductNum >= 0) {

                            addCart("" + moreProductNum, ssuList.get(finalI).ssuCode, finalTv_shop_number_child, finalIv_jian, ssuList.get(finalI).productNum);
                        } else {
                            addCart("0", ssuList.get(finalI).ssuCode, finalTv_shop_number_child, finalIv_jian, ssuList.get(finalI).productNum);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        addCart("1", ssuList.get(finalI).ssuCode, finalTv_shop_number_child, finalIv_jian, ssuList.get(finalI).productNum);
                    }
                }
            });
            iv_jia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (ssuList.get(finalI).productNum ==null){
                            ssuList.get(finalI).productNum=new CommodityListBean();

                        }
                        //加
                        BigDecimal c = new BigDecimal(ssuList.get(finalI).productNum.quantity);
                        // The count comes from the stored quantity, as in the minus button; the
                        // cap again prefers limitedNum over the available selling quantity.
                        double extraProductNum = BigDecimalUtils.add(c, new BigDecimal(1));

                        double maxNumber=0;
                        if(ssuList.get(finalI).limitedNum==null){
                            maxNumber=Double.parseDouble(ssuList.get(finalI).ssuSellingAvailableNum.quantity);
                        }else{
                            maxNumber=Double.parseDouble(ssuList.get(finalI).limitedNum.quantity);
                        }
                        // Unlike the one-spec plus, reaching the cap exactly takes the else
                        // branch: with a cap of 5 and a count of 4, 5.0 is not below 5, so the cap
                        // is sent and the toast is shown.
                        if (extraProductNum < maxNumber) {
                            addCart("" + extraProductNum, ssuList.get(finalI).ssuCode, finalTv_shop_number_child, finalIv_jian, ssuList.get(finalI).productNum);
                        } else {
                            addCart("" + maxNumber, ssuList.get(finalI).ssuCode, finalTv_shop_number_child, finalIv_jian, ssuList.get(finalI).productNum);
                            context.toast("已到最大购买数量:" + maxNumber);
                        }
                    } catch (Exception e) {
                        // An unreadable quantity sends "1"; any other failure leaves the cart as it is.
                        if (TextUtils.isEmpty(ssuList.get(finalI).productNum.quantity)) {
                            addCart("1", ssuList.get(finalI).ssuCode, finalTv_shop_number_child, finalIv_jian, ssuList.get(finalI).productNum);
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

    //添加到购物车
    private void addCart(final String productNum, String ssuCode, final TextView tv_shop_number, final ImageView iv_jian, final CommodityListBean productNumObject) {
        // Builds the request body from the new count string and the ssu code, then serialises it
        // to JSON.
        CartBean cartBean = new CartBean();
        cartBean.productNum = "" + productNum;
        cartBean.ssuCode = ssuCode;
        // Posts the absolute new count rather than a step, so each tap sends the full quantity for
        // that ssu.
        context.httpPOST("/api/app/ordercart/up_and_down", JsonUtils.Object2Json(cartBean), new MyRequestCallBack() {
            @Override
            public void succeed(String data) {
                // The zero check compares text: "0", "0.0" and "0.00" hide the minus button and
                // count, and any other string shows them. Counts built from a double arrive in
                // forms such as "0.0".
                if (!productNum.equals("0") && !productNum.equals("0.0") && !productNum.equals("0.00")) {
                    iv_jian.setVisibility(View.VISIBLE);
                    tv_shop_number.setVisibility(View.VISIBLE);
                } else {
                    iv_jian.setVisibility(View.INVISIBLE);
                    tv_shop_number.setVisibility(View.INVISIBLE);
                }
                // The shared quantity object and the text change only here, on success, so a
                // failed request leaves both at the old count.
                productNumObject.quantity = "" + productNum;
                tv_shop_number.setText("" + productNum);
                // The parsed response is used only for the cart total below.
                CommodityListBean listData = JsonUtils.parseJson(data, CommodityListBean.class).data;
                //发广播数量加减
                Intent intent = new Intent(HomeActivity.numberCartAction);
                // The same constant serves as both broadcast action and extra key; if the response
                // lacks data or totalNum, the catch sends "0" instead.
                try {
                    intent.putExtra(HomeActivity.numberCartAction, listData.totalNum.quantity);
                } catch (Exception e) {
                    intent.putExtra(HomeActivity.numberCartAction, "0");
                }
                // Receivers of this action get the new cart total after every successful change.
                context.sendBroadcast(intent);
            }
        }, true);
    }
}

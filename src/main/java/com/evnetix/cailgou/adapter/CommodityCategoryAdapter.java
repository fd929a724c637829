/*
 * Binds each product row of a shopping list: image, name, alias, specification text, a price
 * styled in red with large integer digits, an optional struck-through market price and an activity
 * badge. Products with one specification show one quantity stepper. Products with several get an
 * expandable list of child rows, each with its own stepper. Every plus or minus tap computes an
 * absolute quantity and sends it through addCart. Only when that request succeeds are the visible
 * count and the SKU's productNum.quantity updated and the new cart total broadcast, so the model
 * and the screen change together.
 */
package com.evnetix.cailgou.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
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

/**
 * 商品列表
 */
public class CommodityCategoryAdapter extends CommonAdapter<CommodityListBean> {
    /**
     * Hosting activity, used for HTTP posts, toasts, the notEmpty/isEmpty checks and starting the
     * detail page.
     */
    private BaseActivity context;

    /**
     * The passed Context must be a BaseActivity, or the cast below throws ClassCastException.
     */
    public CommodityCategoryAdapter(Context context, int layoutId, List<CommodityListBean> datas) {
        super(context, layoutId, datas);
        this.context = (BaseActivity) context;
    }

    /**
     * Fills one recycled row. Every optional view is hidden first, and later branches show only
     * what this bean needs. Without that reset, a row reused from another product would keep its
     * badge, market price or child list visible.
     */
    @Override
    protected void convert(ViewHolder holder, final CommodityListBean bean, int position) {
        final ImageView iv_skuImgMain = holder.getView(R.id.iv_skuImgMain);
        final TextView tv_skuAlias = holder.getView(R.id.tv_skuAlias);
        final RelativeLayout rl_sku_one = holder.getView(R.id.rl_sku_one);
        final ImageView iv_sku_more = holder.getView(R.id.iv_sku_more);
        final ImageView iv_jia = holder.getView(R.id.iv_jia);
        final ImageView iv_jian = holder.getView(R.id.iv_jian);
        final LinearLayout ll_commodity_child = holder.getView(R.id.ll_commodity_child);
        final TextView tv_ssuSkuName = holder.getView(R.id.tv_ssuSkuName);
        final TextView tv_ssuSkuCode = holder.getView(R.id.tv_ssuSkuCode);
        final TextView tv_price = holder.getView(R.id.tv_price);
        final TextView tv_shop_number = holder.getView(R.id.tv_shop_number);
        RelativeLayout rl_group = holder.getView(R.id.rl_group);
        TextView tv_marketPrice = holder.getView(R.id.tv_MarketPrice);
        TextView categoryEventMark = holder.getView(R.id.itemCommodityCategoryEventMark);

        tv_skuAlias.setVisibility(View.GONE);
        tv_marketPrice.setVisibility(View.GONE);
        ll_commodity_child.setVisibility(View.GONE);
        rl_sku_one.setVisibility(View.GONE);
        iv_sku_more.setVisibility(View.GONE);
        iv_jian.setVisibility(View.GONE);
        tv_shop_number.setVisibility(View.GONE);
        categoryEventMark.setVisibility(View.GONE);

        // A null bean or a missing skuSpecDescList falls to the placeholder branch at the end.
        if (bean != null && bean.skuSpecDescList != null) {
            // Badge rule: a single-SKU product shows that SKU's mark, and two or more marked SKUs
            // show the generic 活动 label. Otherwise exactly one of several SKUs is marked, and its
            // mark is found by getOneEventMark. Example: three SKUs with only the second marked
            // gives eventMarkNum 1, so the second SKU's mark text is shown.
            int eventMarkNum = getEventMarkNum(bean.ssuList);
            if (eventMarkNum > 0) {
                categoryEventMark.setVisibility(View.VISIBLE);
                if (bean.ssuList.size() == 1) {
                    categoryEventMark.setText(EnumUtils.getEventMarkStr(bean.ssuList.get(0).eventMark));
                } else if (eventMarkNum >= 2) {
                    categoryEventMark.setText("活动");
                } else {
                    String oneEventMark = getOneEventMark(bean.ssuList);
                    categoryEventMark.setText(EnumUtils.getEventMarkStr(oneEventMark));
                }
            }
            tv_ssuSkuName.setText(bean.ssuSkuName);
            // Loads the main image through Glide, with a placeholder while loading and a separate
            // image on failure.
            Glide.with(context)//配置上下文
                    .load(AppConfig.QiUrl(bean.skuImgMain))//设置图片路径
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.default_image)
                            .error(R.drawable.error_image))
                    .into(iv_skuImgMain);
            if (!TextUtils.isEmpty(bean.skuAlias)) {
                tv_skuAlias.setVisibility(View.VISIBLE);
                tv_skuAlias.setText(bean.skuAlias);
            }
            // Opens the web detail page for the first SKU's code; a null or empty ssuList makes
            // the tap do nothing.
            rl_group.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean.ssuList != null && bean.ssuList.size() > 0) {
                        context.startActivity(new Intent(context, MsWebActivity.class).putExtra("webUrl", AppConfig.MergeUrlHtmlUrl("/merchantGoodsDetail?server=M&ssuCode=" + bean.ssuList.get(0).ssuCode)));
                    }
                }
            });
            // One specification entry means a single-SKU product, and its stepper, price and spec
            // all come from ssuList index 0.
            if (bean.skuSpecDescList.size() == 1) {
                //非多规格
                rl_sku_one.setVisibility(View.VISIBLE);
                iv_sku_more.setVisibility(View.INVISIBLE);
                // A count is shown only when it parses to more than zero. Otherwise the minus
                // button and count stay invisible, but the text is still set to 0 so the plus
                // handler below can parse it.
                if (bean.ssuList.get(0).productNum != null && bean.ssuList.get(0).productNum.quantity != null && Double.parseDouble(bean.ssuList.get(0).productNum.quantity) > 0) {
                    iv_jian.setVisibility(View.VISIBLE);
                    tv_shop_number.setVisibility(View.VISIBLE);
                    tv_shop_number.setText("" + bean.ssuList.get(0).productNum.quantity);
                } else {
                    iv_jian.setVisibility(View.INVISIBLE);
                    tv_shop_number.setVisibility(View.INVISIBLE);
                    tv_shop_number.setText("0");
                }

                if (context.notEmpty(bean.ssuList)) {
                    tv_price.setText(getSpannable("￥" + bean.ssuList.get(0).ssuSellingPrice.amount));

                    if (context.notEmpty(bean.ssuList.get(0).ssuMarketPrice)) {
                        tv_marketPrice.setVisibility(View.VISIBLE);
                        tv_marketPrice.setText("市场价：￥" + NumUtils.getDoubleStr(bean.ssuList.get(0).ssuMarketPrice.amount));
                        // OR-ing the strike-through flag into the existing paint flags keeps the
                        // other paint flags set.
                        tv_marketPrice.getPaint().setFlags(tv_marketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    }
                }
                if (context.notEmpty(bean.skuSpecDescList)) {
                    tv_ssuSkuCode.setText(bean.skuSpecDescList.get(0));
                }
            } else {
                //多规格商品
                if (context.notEmpty(bean.skuSpecDescList)) {
                    // Several specifications are summarised by the first and last entries joined
                    // by a comma, for example "500g,2kg".
                    tv_ssuSkuCode.setText(bean.skuSpecDescList.get(0) + "," + bean.skuSpecDescList.get(bean.skuSpecDescList.size() - 1));
                }
                if (context.notEmpty(bean.ssuList)) {
                    // The price becomes a range from the first SKU's selling price to the last
                    // SKU's, for example ￥3.50~￥9.00, and getSpannable styles both halves.
                    tv_price.setText(getSpannable("￥" + bean.ssuList.get(0).ssuSellingPrice.amount + "~￥" + bean.ssuList
                            .get(bean.ssuList.size() - 1).ssuSellingPrice.amount));
                    // A market price range is shown only when both the first and the last SKU have
                    // a market price.
                    if (context.notEmpty(bean.ssuList.get(0).ssuMarketPrice)
                            && context.notEmpty(bean.ssuList.get(bean.ssuList.size() - 1).ssuMarketPrice)) {
                        tv_marketPrice.setVisibility(View.VISIBLE);
                        tv_marketPrice.setText("市场价：￥" + NumUtils.getDoubleStr(bean.ssuList.get(0).ssuMarketPrice.amount)
                                + "~￥" + NumUtils.getDoubleStr(bean.ssuList.get(bean.ssuList.size() - 1).ssuMarketPrice.amount));
                        tv_marketPrice.getPaint().setFlags(tv_marketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    }
                }
                rl_sku_one.setVisibility(View.INVISIBLE);
                iv_sku_more.setVisibility(View.VISIBLE);
                // isSelect lives on the bean, so a row that is rebound after scrolling keeps its
                // expanded or collapsed state and rebuilds its children.
                if (bean.isSelect) {
                    iv_sku_more.setImageResource(R.mipmap.icon_new_list_shouqi);
                    ll_commodity_child.setVisibility(View.VISIBLE);
                    initChild(ll_commodity_child, bean.ssuList);
                } else {
                    iv_sku_more.setImageResource(R.mipmap.icon_new_list_xuanguige);
                    ll_commodity_child.setVisibility(View.GONE);
                }
            }

            // Plus for the single-SKU stepper works from the number currently displayed, not from
            // productNum.quantity. A non-numeric display text makes the BigDecimal constructor
            // throw, and the catch only logs.
            iv_jia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The sum is a double, so strings built from it look like "3.0", not "3".
                        double productNum = BigDecimalUtils.add(new BigDecimal(tv_shop_number.getText().toString().trim()),
                                new BigDecimal(1));
                        double maxNumber;
                        // The cap is the purchase limit when one is set, and otherwise the
                        // available selling quantity.
                        if (bean.ssuList.get(0).limitedNum == null) {
                            //无限购
                            maxNumber = Double.parseDouble(bean.ssuList.get(0).ssuSellingAvailableNum.quantity);
                        } else {
                            //限购
                            maxNumber = Double.parseDouble(bean.ssuList.get(0).limitedNum.quantity);
                        }
                        // productNum is created before addCart because the success callback writes
                        // the new quantity into it.
                        if (bean.ssuList.get(0).productNum == null) {
                            bean.ssuList.get(0).productNum = new CommodityListBean();
                        }
                        // Values up to the cap are sent as they are. Above the cap the cap itself
                        // is sent and a toast is shown. Example: display 5 and limit 5 gives 6.0,
                        // which is over the cap, so "5.0" is sent with the maximum-quantity toast.
                        if (maxNumber >= productNum) {
                            addCart("" + productNum, bean.ssuList.get(0).ssuCode, tv_shop_number, iv_jian, bean.ssuList.get(0).productNum);
                        } else {
                            addCart("" + maxNumber, bean.ssuList.get(0).ssuCode, tv_shop_number, iv_jian, bean.ssuList.get(0).productNum);
                            context.toast("已到最大购买数量：" + maxNumber);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.e("数量为空了");
                    }
                }
            });

            // Minus for the single-SKU stepper also reads the displayed count.
            iv_jian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Example: a display of 1 gives 0.0, which is sent as "0.0", and addCart
                        // then hides the minus button and the count.
                        double productNum = BigDecimalUtils.subtract(new BigDecimal(tv_shop_number.getText().toString().trim()),
                                new BigDecimal(1));
                        // A result below zero is sent as "0" instead, so the request never carries
                        // a negative quantity.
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
            // A final local copy lets the anonymous listener reach the child container.
            final LinearLayout layout = ll_commodity_child;
            iv_sku_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the arrow flips the stored state and swaps the icon. Expanding
                    // rebuilds the children from the current ssuList, so it always shows the
                    // latest quantities held in the model.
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
            // Placeholder texts for a row without usable data. No listeners are attached in this
            // branch.
            tv_ssuSkuName.setText("NULL");
            tv_skuAlias.setText("NULL");
            tv_ssuSkuCode.setText("NULL");
            tv_price.setText("￥0.00");
        }
    }

    /**
     * Counts the SKUs whose eventMark is non-null; when context.isEmpty reports the list empty the
     * count is 0.
     */
    private int getEventMarkNum(List<CommodityListBean> ssuList) {
        if (context.isEmpty(ssuList)) {
            return 0;
        }
        int num = 0;
        for (int i = 0; i < ssuList.size(); i++) {
            if (ssuList.get(i).eventMark != null) {
                num += 1;
            }
        }
        return num;
    }

    /**
     * Returns the first non-null eventMark in list order, or an empty string when the list is
     * empty or no SKU is marked.
     */
    private String getOneEventMark(List<CommodityListBean> ssuList) {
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

    /**
     * 多选规格的加载下拉选项
     *
     * @param ll_commodity_child
     * @param ssuList
     */
    private void initChild(LinearLayout ll_commodity_child, final List<CommodityListBean> ssuList) {
        // Existing children are removed first, so repeated expansion or rebinding does not stack
        // duplicate rows.
        ll_commodity_child.removeAllViews();
        int count = ssuList.size();
        for (int i = 0; i < count; i++) {
            // One child row is inflated per SKU, in list order, and added to the container at the
            // end of the loop body.
            final View v = View.inflate(context, R.layout.item_new_commodity_category_list_child, null);
            TextView tv_ssuSkuSpecDesc = v.findViewById(R.id.tv_ssuSkuSpecDesc);
            TextView tv_ssuSellingPrice = v.findViewById(R.id.tv_ssuSellingPrice);
            final ImageView iv_jian = v.findViewById(R.id.iv_jian);
            final ImageView iv_jia = v.findViewById(R.id.iv_jia);
            final TextView tv_shop_number_child = v.findViewById(R.id.tv_shop_number);
            TextView tv_arketPrice = v.findViewById(R.id.tv_MarketPrice);
            // The market price stays at its layout default when this SKU has none.
            if (context.notEmpty(ssuList.get(i).ssuMarketPrice)) {
                tv_arketPrice.setText("市场价：￥" + NumUtils.getDoubleStr(ssuList.get(i).ssuMarketPrice.amount));
                tv_arketPrice.getPaint().setFlags(tv_arketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
            TextView childEventMark = v.findViewById(R.id.itemCommodityCategoryChildEventMark);
            childEventMark.setVisibility(View.GONE);
            if (ssuList.get(i).eventMark != null) {
                childEventMark.setVisibility(View.VISIBLE);
                childEventMark.setText(EnumUtils.getEventMarkStr(ssuList.get(i).eventMark));
            }
            // The loop index is copied into a final local so each listener refers to its own SKU.
            final int finalI = i;
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, MsWebActivity.class).putExtra("webUrl", AppConfig.MergeUrlHtmlUrl("/merchantGoodsDetail?server=M&ssuCode=" + ssuList.get(finalI).ssuCode)));
                }
            });
            tv_ssuSkuSpecDesc.setText(ssuList.get(i).ssuSkuSpecDesc);
            tv_ssuSellingPrice.setText(getSpannable("￥" + ssuList.get(i).ssuSellingPrice.amount));
            try {
                // A missing, unparsable or non-positive quantity hides the count and the minus
                // button and sets the text to 0. The catch handles parse failures the same way.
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
            iv_jian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (ssuList.get(finalI).productNum == null) {
                            ssuList.get(finalI).productNum = new CommodityListBean();
                        }
                        // Child minus works from productNum.quantity in the model, not from the
                        // TextView. Example: a quantity of "2" gives 1.0, which is sent as "1.0".
                        double subtract = BigDecimalUtils.subtract(new BigDecimal(ssuList.get(finalI).productNum.quantity), new BigDecimal(1));
                        if (subtract >= 0) {
                            addCart("" + subtract, ssuList.get(finalI).ssuCode, tv_shop_number_child, iv_jian, ssuList.get(finalI).productNum);
                        } else {
                            addCart("0", ssuList.get(finalI).ssuCode, tv_shop_number_child, iv_jian, ssuList.get(finalI).productNum);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        addCart("1", ssuList.get(finalI).ssuCode, tv_shop_number_child, iv_jian, ssuList.get(finalI).productNum);
                    }
                }
            });
            iv_jia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // As in the single-SKU path, productNum must exist so the success callback
                        // can store the new quantity.
                        if (ssuList.get(finalI).productNum == null) {
                            ssuList.get(finalI).productNum = new CommodityListBean();
                        }
                        // A null or empty quantity makes the BigDecimal constructor throw, and the
                        // catch below handles that case.
                        double productNum = BigDecimalUtils.add(new BigDecimal(ssuList.get(finalI).productNum.quantity),
                                new BigDecimal(1));
                        double maxNumber;
                        if (ssuList.get(finalI).limitedNum == null) {
                            //无限购
                            maxNumber = Double.parseDouble(ssuList.get(finalI).ssuSellingAvailableNum.quantity);
                        } else {
                            //限购
                            maxNumber = Double.parseDouble(ssuList.get(finalI).limitedNum.quantity);
                        }
                        // Child plus sends the new value only while it is strictly below the cap.
                        // Reaching the cap sends the cap and shows the toast. Example: quantity 4
                        // and limit 5 gives 5.0, which is not below 5, so "5.0" is sent with the
                        // toast.
                        if (productNum < maxNumber) {
                            addCart("" + productNum, ssuList.get(finalI).ssuCode, tv_shop_number_child, iv_jian,
                                    ssuList.get(finalI).productNum);
                        } else {
                            addCart("" + maxNumber, ssuList.get(finalI).ssuCode, tv_shop_number_child, iv_jian,
                                    ssuList.get(finalI).productNum);
                            context.toast("已到最大购买数量:" + maxNumber);
                        }
                    } catch (Exception e) {
                        // An empty quantity means the SKU is not in the cart yet, so the first tap
                        // sends 1. Any other failure is only logged.
                        if (TextUtils.isEmpty(ssuList.get(finalI).productNum.quantity)) {
                            addCart("1", ssuList.get(finalI).ssuCode, tv_shop_number_child, iv_jian, ssuList.get(finalI).productNum);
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
     * 添加购物车
     *
     * @param productNum
     * @param ssuCode
     */
    private void addCart(final String productNum, String ssuCode, final TextView tv_shop_number, final ImageView iv_jian,
                         final CommodityListBean productNumObject) {
        // productNum is an absolute target quantity, not a change, which is why each caller
        // computes the final number before calling.
        CartBean cartBean = new CartBean();
        cartBean.productNum = "" + productNum;
        cartBean.ssuCode = ssuCode;
        // The view and the model are updated only in the success callback, so a failed post leaves
        // the displayed count and productNum.quantity unchanged.
        context.httpPOST("/api/app/ordercart/up_and_down", JsonUtils.Object2Json(cartBean), new MyRequestCallBack() {
            @Override
            public void succeed(String data) {
                // Zero can arrive as the literal "0" from clamping or as "0.0" from double
                // arithmetic, and all of these hide the minus button and the count.
                if (productNum.equals("0") || productNum.equals("0.0") || productNum.equals("0.00")) {
                    iv_jian.setVisibility(View.INVISIBLE);
                    tv_shop_number.setVisibility(View.INVISIBLE);
                } else {
                    iv_jian.setVisibility(View.VISIBLE);
                    tv_shop_number.setVisibility(View.VISIBLE);
                }
                // Writing back into the shared productNum object keeps the bean in step with the
                // server, so later rebinds and child minus/plus read the new value.
                productNumObject.quantity = "" + productNum;
                tv_shop_number.setText("" + productNum);

                // The response's totalNum is broadcast under HomeActivity.numberCartAction so
                // listeners can update the cart count.
                CommodityListBean listData = JsonUtils.parseJson(data, CommodityListBean.class).data;
                Intent intent = new Intent(HomeActivity.numberCartAction);//数量更新广播
                // If the response, its data or totalNum is missing, the broadcast carries "0"
                // instead of failing.
                try {
                    intent.putExtra(HomeActivity.numberCartAction, listData.totalNum.quantity);
                } catch (Exception e) {
                    intent.putExtra(HomeActivity.numberCartAction, "0");
                }
                context.sendBroadcast(intent);
            }
        }, true);
    }

    /**
     * Styles a price string red, with the currency sign and the decimals at 11dp and the integer
     * digits at 20dp. Each amount is expected to contain a decimal point after its ￥ sign.
     */
    public SpannableStringBuilder getSpannable(String priceText) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(priceText);
        CharacterStyle span = new ForegroundColorSpan(context.getResources().getColor(R.color.color_red));
        spannable.setSpan(span, 0, priceText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // Example "￥12.50": index 0 to 1 covers ￥ at 11dp, index 1 to 3 covers "12" at 20dp, and
        // the final span covers ".50" at 11dp.
        spannable.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(11)), 0, priceText.indexOf("￥") + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannable.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(20)), priceText.indexOf("￥") + 1, priceText.indexOf(".")
                , Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // Example "￥12.50~￥15.00": the first "." is at 3 and the last ￥ at 7. Index 3 to 8 covers
        // ".50~￥" at 11dp, index 8 to 10 covers "15" at 20dp, and the span below covers ".00".
        if (priceText.contains("~")) {
            spannable.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(11)), priceText.indexOf(".")
                    , priceText.lastIndexOf("￥") + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spannable.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(20)), priceText.lastIndexOf("￥") + 1
                    , priceText.lastIndexOf(".")
                    , Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        // The last decimal point to the end of the string is always small, covering the only price
        // or the upper bound of a range.
        spannable.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(11)), priceText.lastIndexOf(".")
                , priceText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return spannable;
    }
}

/*
 * Binds a list of goods, each with one or more purchasable entries in ssuList, to rows that show
 * an image, name, tags, price and an in-row cart counter. getView picks one of three layouts from
 * the size of skuSpecDescList: no counter at all, a single counter for the first entry, or a
 * collapsible header whose body initChild builds with one row and counter per entry. Every plus or
 * minus tap ends in addCart, which posts the new quantity. Only when that request succeeds does it
 * update the counter, write the quantity back into the shared bean and broadcast the cart total.
 * The expanded state is kept on the bean as isSelect, so it survives view recycling.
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

public class CommodityTwoListAdapter extends LVBaseAdapter<CommodityListBean>{
    /**
     * Kept as a BaseActivity rather than a plain Context because the adapter calls its
     * startActivity, httpPOST, notEmpty and sendBroadcast; the same object is also handed to the
     * base adapter.
     */
    BaseActivity superActivity;


    public CommodityTwoListAdapter(BaseActivity superActivity, List<CommodityListBean> list) {
        super(superActivity, list);
        this.superActivity = superActivity;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(superActivity, R.layout.item_new_two_commodity_list, null);
        }
        ImageView iv_skuImgMain = (ImageView) convertView.findViewById(R.id.iv_skuImgMain);
        TextView tv_skuAlias = (TextView) convertView.findViewById(R.id.tv_skuAlias);

        RelativeLayout rl_sku_one = (RelativeLayout) convertView.findViewById(R.id.rl_sku_one);
        ImageView iv_sku_more = (ImageView) convertView.findViewById(R.id.iv_sku_more);

        ImageView iv_jia = (ImageView) convertView.findViewById(R.id.iv_jia);
        ImageView iv_jian = (ImageView) convertView.findViewById(R.id.iv_jian);

        LinearLayout ll_commodity_child = (LinearLayout) convertView.findViewById(R.id.ll_commodity_child);

        // Declared final so the click listeners created further down can update these views.
        final TextView tv_ssuSkuName = (TextView) convertView.findViewById(R.id.tv_ssuSkuName);
        final TextView tv_ssuSkuCode = (TextView) convertView.findViewById(R.id.tv_ssuSkuCode);
        final TextView tv_price = (TextView) convertView.findViewById(R.id.tv_price);

        final TextView tv_shop_number = (TextView) convertView.findViewById(R.id.tv_shop_number);
        //活动
        LinearLayout ll_discounts = (LinearLayout) convertView.findViewById(R.id.ll_discounts);
        final TextView tv_arketPrice = (TextView) convertView.findViewById(R.id.tv_MarketPrice);

        tv_ssuSkuName.setText(list.get(position).ssuSkuName);
        if (!TextUtils.isEmpty(list.get(position).skuAlias)) {
            tv_skuAlias.setVisibility(View.VISIBLE);
            tv_skuAlias.setText(list.get(position).skuAlias);
        } else {
            tv_skuAlias.setVisibility(View.GONE);
        }
        // The image path goes through AppConfig.QiUrl before loading; Glide shows default_image
        // while loading and error_image if the load fails.
        Glide.with(superActivity).load(AppConfig.QiUrl(list.get(position).skuImgMain)).apply(new RequestOptions().placeholder(R.drawable.default_image).error(R.drawable.error_image)).into(iv_skuImgMain);
        //点击跳转
        convertView.findViewById(R.id.rl_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole row opens the web detail page for the first entry in ssuList, so an
                // item needs at least one entry or this tap throws.
                superActivity.startActivity(new Intent(superActivity, MsWebActivity.class).putExtra("webUrl", AppConfig.MergeUrlHtmlUrl("/merchantGoodsDetail?server=M&ssuCode=" + list.get(position).ssuList.get(0).ssuCode)));
            }
        });

        //商品活动
        if (null != list.get(position).skuActivityNameList && list.get(position).skuActivityNameList.size() > 0) {
            ll_discounts.setVisibility(View.VISIBLE);
            // A recycled row still holds the previous item's tags, so they are removed before new
            // ones are added; without this they would pile up.
            ll_discounts.removeAllViews();
            int countK = list.get(position).skuActivityNameList.size();
            for (int k = 0; k < countK; k++) {
                TextView tv_discounts = (TextView) View.inflate(superActivity, R.layout.item_new_commodity_list_discounts, null);
                tv_discounts.setText(list.get(position).skuActivityNameList.get(k));

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Each tag gets 5 dp of right margin, converted with dip2px, and 2 px below, to
                // space neighbouring tags.
                layoutParams.setMargins(0, 0, DensityUtil.dip2px(5), 2);
                ll_discounts.addView(tv_discounts, layoutParams);
            }
        } else {
            ll_discounts.setVisibility(View.GONE);
        }


        if (list.get(position).skuSpecDescList.size() == 0) {
            ll_commodity_child.setVisibility(View.GONE);
            rl_sku_one.setVisibility(View.GONE);
            iv_sku_more.setVisibility(View.GONE);
        } else if (list.get(position).skuSpecDescList.size() == 1) {
            rl_sku_one.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the arrow's space in the layout, unlike GONE.
            iv_sku_more.setVisibility(View.INVISIBLE);
            ll_commodity_child.setVisibility(View.GONE);

            // The counter and minus button appear only when the first entry's quantity is present
            // and parses to more than zero.
            if (null != list.get(position).ssuList.get(0).productNum && null != list.get(position).ssuList.get(0).productNum.quantity && Double.parseDouble(list.get(position).ssuList.get(0).productNum.quantity) > 0) {
                //更新数量
                iv_jian.setVisibility(View.VISIBLE);
                tv_shop_number.setVisibility(View.VISIBLE);
                tv_shop_number.setText("" + list.get(position).ssuList.get(0).productNum.quantity);
            } else {
                iv_jian.setVisibility(View.INVISIBLE);
                tv_shop_number.setVisibility(View.INVISIBLE);
                // The plus handler parses this text, so "0" is written even while hidden; a tap
                // then requests "1.0".
                tv_shop_number.setText("0");
            }
            tv_price.setText(NumUtils.getSpannable(context, "线上价：￥" + list.get(position).ssuList.get(0).ssuSellingPrice.amount));

            if (superActivity.notEmpty(list.get(position).ssuList.get(0).ssuMarketPrice)) {
                tv_arketPrice.setText("市场价：￥" + NumUtils.getDoubleStr(list.get(position).ssuList.get(0).ssuMarketPrice.amount));
                // OR-ing in the strike-through flag keeps the paint's other flags.
                tv_arketPrice.getPaint().setFlags(tv_arketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                // Cleared because the row may be recycled from an item that had a market price.
                tv_arketPrice.setText("");
            }
            tv_ssuSkuCode.setText(list.get(position).skuSpecDescList.get(0));
        } else {//展开，规格，价格，加减
            // The first and last spec descriptions mark the range, e.g. ["500g","1kg","2kg"] shows
            // "500g,2kg"; the price range likewise uses the first and last entries of ssuList, so
            // it reads low to high only if the list is ordered that way.
            tv_ssuSkuCode.setText(list.get(position).skuSpecDescList.get(0) + "," + list.get(position).skuSpecDescList.get(list.get(position).skuSpecDescList.size() - 1));
            tv_price.setText(NumUtils.getSpannable(context, "线上价：￥" + list.get(position).ssuList.get(0).ssuSellingPrice.amount + "~￥" + list.get(position).ssuList.get(list.get(position).ssuList.size() - 1).ssuSellingPrice.amount));


            // Both ends need a market price for the range to be written.
            if (superActivity.notEmpty(list.get(position).ssuList.get(0).ssuMarketPrice) && superActivity.notEmpty(list.get(position).ssuList.get(list.get(position).ssuList.size() - 1).ssuMarketPrice)) {
                tv_arketPrice.setText("市场价：￥" + NumUtils.getDoubleStr(list.get(position).ssuList.get(0).ssuMarketPrice.amount) + "-￥" + NumUtils.getDoubleStr(list.get(position).ssuList.get(list.get(position).ssuList.size() - 1).ssuMarketPrice.amount));
                tv_arketPrice.getPaint().setFlags(tv_arketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }


            rl_sku_one.setVisibility(View.INVISIBLE);
            iv_sku_more.setVisibility(View.VISIBLE);
            // isSelect lives on the bean, so a rebound row comes back expanded or collapsed as it
            // was; the child rows are rebuilt on each bind.
            if (list.get(position).isSelect) {
                iv_sku_more.setImageResource(R.mipmap.icon_new_shouqi);
                ll_commodity_child.setVisibility(View.VISIBLE);
                initChild(ll_commodity_child, list.get(position).ssuList);
            } else {
                iv_sku_more.setImageResource(R.mipmap.icon_new_xuanguige);
                ll_commodity_child.setVisibility(View.GONE);
            }
        }

        // Reads the current count from tv_shop_number, not from the bean, and always targets
        // ssuList[0]; limitedNum, when present, takes precedence over ssuSellingAvailableNum as
        // the cap. Any parse failure, e.g. empty text, is only logged and no request is sent.
        iv_jia.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // The BigDecimal step adds 1 to decimal counts such as "2.5"; the result is
                    // held as a double, so the request string reads like "3.5" or "5.0".
                    double productNum = BigDecimalUtils.add(new BigDecimal(tv_shop_number.getText().toString().trim()), new BigDecimal(1));

                    double maxNumber;
                    if (list.get(position).ssuList.get(0).limitedNum == null) {
                        maxNumber = Double.parseDouble(list.get(position).ssuList.get(0).ssuSellingAvailableNum.quantity);
                    } else {
                        maxNumber = Double.parseDouble(list.get(position).ssuList.get(0).limitedNum.quantity);
                    }

                    // Reaching the maximum exactly is allowed here. For example, with a limit of 5
                    // and a shown count of "4", the request is "5.0" with no toast. Past the
                    // limit, the request is the maximum itself and a toast is shown.
                    // The success callback writes the new quantity into this object, so it is
                    // created before the request.
                    if (list.get(position).ssuList.get(0).productNum==null) {
                        list.get(position).ssuList.get(0).productNum = new CommodityListBean();
                    }
                    if (maxNumber >= productNum) {
                        addCart("" + productNum, list.get(position).ssuList.get(0).ssuCode, tv_shop_number, iv_jian,list.get(position).ssuList.get(0).productNum);
                    } else {
                        addCart("" + maxNumber, list.get(position).ssuList.get(0).ssuCode, tv_shop_number, iv_jian,list.get(position).ssuList.get(0).productNum);
                        // The maximum is printed as a double, e.g. "5.0".
                        toast("已到最大购买数量：" + maxNumber);
                    }
                } catch (Exception e) {
                    LogUtil.e("数量为空了");
                }
            }
        });
        // Example: a shown "1" gives 0.0, sent as "0.0", which addCart treats as zero and so hides
        // the counter; a result below zero is sent as "0" instead.
        iv_jian.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    double productNum = BigDecimalUtils.subtract(new BigDecimal(tv_shop_number.getText().toString().trim()), new BigDecimal(1));
                    if (productNum >= 0) {
                        addCart("" + productNum, list.get(position).ssuList.get(0).ssuCode, tv_shop_number, iv_jian, list.get(position).ssuList.get(0).productNum);
                    } else {
                        addCart("0", list.get(position).ssuList.get(0).ssuCode, tv_shop_number, iv_jian, list.get(position).ssuList.get(0).productNum);
                    }
                } catch (Exception e) {
                    LogUtil.e("数量为空了");
                }
            }
        });
        // Flips isSelect on the bean and updates only this row's views directly, without notifying
        // the adapter; the child rows are rebuilt from ssuList on every expand.
        iv_sku_more.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                list.get(position).isSelect = !list.get(position).isSelect;
                if (list.get(position).isSelect) {
                    iv_sku_more.setImageResource(R.mipmap.icon_new_list_shouqi);
                    ll_commodity_child.setVisibility(View.VISIBLE);

                    initChild(ll_commodity_child, list.get(position).ssuList);
                } else {
                    iv_sku_more.setImageResource(R.mipmap.icon_new_list_xuanguige);
                    ll_commodity_child.setVisibility(View.GONE);
                }
            }
        });
        return convertView;
    }

    //加载子规格


    private void initChild(LinearLayout ll_commodity_child, List<CommodityListBean> ssuList) {
        // Rebuilds the expanded body from scratch: all rows are removed and one fresh row is
        // inflated per entry, so nothing carries over from a recycled parent row.
        ll_commodity_child.removeAllViews();
        int count = ssuList.size();
        for (int i = 0; i < count; i++) {
            View v = View.inflate(superActivity, R.layout.item_new_commodity_child, null);
            final TextView tv_ssuSkuSpecDesc = (TextView) v.findViewById(R.id.tv_ssuSkuSpecDesc);
            TextView tv_ssuSellingPrice = (TextView) v.findViewById(R.id.tv_ssuSellingPrice);
            //活动
            LinearLayout ll_discounts = (LinearLayout) v.findViewById(R.id.ll_discounts);

            final ImageView iv_jian = (ImageView) v.findViewById(R.id.iv_jian);
            ImageView iv_jia = (ImageView) v.findViewById(R.id.iv_jia);
            final TextView tv_shop_number = (TextView) v.findViewById(R.id.tv_shop_number);

            TextView tv_arketPrice = (TextView) v.findViewById(R.id.tv_MarketPrice);

            // Each row here is freshly inflated, so no else branch is needed to clear the market
            // price.
            if (superActivity.notEmpty(ssuList.get(i).ssuMarketPrice)) {
                tv_arketPrice.setText("市场价：￥" + NumUtils.getDoubleStr(ssuList.get(i).ssuMarketPrice.amount));
                tv_arketPrice.getPaint().setFlags(tv_arketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
            //商品活动
            if (null != ssuList.get(i).ssuActivityNameList && ssuList.get(i).ssuActivityNameList.size() > 0) {
                ll_discounts.setVisibility(View.VISIBLE);
                ll_discounts.removeAllViews();
                int countK = ssuList.get(i).ssuActivityNameList.size();
                for (int k = 0; k < countK; k++) {
                    // Unlike the parent's tags, the inflated layout is searched for tv_discounts,
                    // and the inflated root is what gets added.
                    View inflate = View.inflate(superActivity, R.layout.item_new_commodity_list_discounts, null);
                    TextView tv_discounts = (TextView) inflate.findViewById(R.id.tv_discounts);
                    tv_discounts.setText(ssuList.get(i).ssuActivityNameList.get(k));

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, 0, DensityUtil.dip2px(5), 2);
                    ll_discounts.addView(inflate, layoutParams);
                }
            } else {
                ll_discounts.setVisibility(View.GONE);
            }




            //整个item点击事件
            final String childSsuCode = ssuList.get(i).ssuCode;
            // childSsuCode is copied before the listener is built, so each child row opens the
            // page of its own entry rather than one shared by all rows.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a child row opens the detail page of the tapped entry.
                    if (null !=ssuList) {
                        if (ssuList.size() > 0) {
                            superActivity.startActivity(new Intent(superActivity, MsWebActivity.class).putExtra("webUrl", AppConfig.MergeUrlHtmlUrl("/merchantGoodsDetail?server=M&ssuCode=" + childSsuCode)));
                        }
                    }
                }
            });

            tv_ssuSkuSpecDesc.setText(ssuList.get(i).ssuSkuSpecDesc);
            tv_ssuSellingPrice.setText(NumUtils.getSpannable(context, "线上价：￥" + ssuList.get(i).ssuSellingPrice.amount));
            try {
                // A missing, zero or unparsable quantity hides the counter and minus button; the
                // handlers below read the bean's quantity, not this text.
                if (ssuList.get(i).productNum != null && ssuList.get(i).productNum.quantity != null && Double.parseDouble(ssuList.get(i).productNum.quantity) > 0) {
                    tv_shop_number.setText(ssuList.get(i).productNum.quantity);
                    tv_shop_number.setVisibility(View.VISIBLE);
                    iv_jian.setVisibility(View.VISIBLE);
                } else {
                    tv_shop_number.setText("0");
                    tv_shop_number.setVisibility(View.GONE);
                    iv_jian.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                tv_shop_number.setText("0");
                tv_shop_number.setVisibility(View.GONE);
                iv_jian.setVisibility(View.GONE);
            }

            // These final copies let the anonymous listeners capture this row's index and views.
            final int finalI = i;
            final TextView finalTv_shop_number = tv_shop_number;
            final ImageView finalIv_jian = iv_jian;
            iv_jian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (null == ssuList.get(finalI).productNum) {
                            ssuList.get(finalI).productNum = new CommodityListBean();
                        }
                        // The count comes from the bean, which addCart's success callback keeps
                        // current, not from the TextView. Any failure in this block, such as a
                        // quantity BigDecimal cannot read, falls to the catch, which requests "1".
                        double productNum = BigDecimalUtils.subtract(new BigDecimal(ssuList.get(finalI).productNum.quantity), new BigDecimal(1));
                        if (productNum >= 0) {
                            addCart("" + productNum, ssuList.get(finalI).ssuCode, finalTv_shop_number, finalIv_jian, ssuList.get(finalI).productNum);
                        } else {
                            addCart("0", ssuList.get(finalI).ssuCode, finalTv_shop_number, finalIv_jian, ssuList.get(finalI).productNum);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        addCart("1", ssuList.get(finalI).ssuCode, finalTv_shop_number, finalIv_jian, ssuList.get(finalI).productNum);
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
                        double productNum = BigDecimalUtils.add(new BigDecimal(ssuList.get(finalI).productNum.quantity), new BigDecimal(1));

                        double maxNumber;
                        if (ssuList.get(finalI).limitedNum == null) {
                            maxNumber = Double.parseDouble(ssuList.get(finalI).ssuSellingAvailableNum.quantity);
                        } else {
                            maxNumber = Double.parseDouble(ssuList.get(finalI).limitedNum.quantity);
                        }
                        // The comparison is a strict <, unlike the parent row's >=. With a limit
                        // of 5 and a stored quantity of "4", productNum is 5.0, which is not below
                        // 5, so "5.0" is sent and the limit toast is shown.
                        if (productNum < maxNumber) {
                            addCart("" + productNum, ssuList.get(finalI).ssuCode, finalTv_shop_number, finalIv_jian, ssuList.get(finalI).productNum);
                        } else {
                            addCart("" + maxNumber, ssuList.get(finalI).ssuCode, finalTv_shop_number, finalIv_jian, ssuList.get(finalI).productNum);
                            toast("已到最大购买数量:" + maxNumber);
                        }
                    } catch (Exception e) {
                        // An unreadable quantity sends "1"; any other failure leaves the cart as it is.
                        if (TextUtils.isEmpty(ssuList.get(finalI).productNum.quantity)) {
                            // A null or empty quantity makes the BigDecimal step throw, so a tap
                            // on an entry with no stored count requests 1.
                            addCart("1", ssuList.get(finalI).ssuCode, finalTv_shop_number, finalIv_jian, ssuList.get(finalI).productNum);
                        } else {
                            e.printStackTrace();
                            LogUtil.e("数量为空了");
                        }
                    }
                }
            });
            // Rows are appended in ssuList order.
            ll_commodity_child.addView(v);

        }
    }


    /**
     * 添加购物车
     */
    private void addCart(final String productNum, final String ssuCode, final TextView tv_shop_number, final ImageView iv_jian, final CommodityListBean productNumObject) {
        // Sends the resulting quantity for one entry, not a delta, as a decimal string such as
        // "3.0" or "0". The views and bean passed in change only in succeed, the one callback
        // method overridden here, so a failed request leaves the row as it was.
        CartBean cartBean = new CartBean();
        cartBean.productNum = "" + productNum;
        cartBean.ssuCode = ssuCode;
        superActivity.httpPOST("/api/app/ordercart/up_and_down", JsonUtils.Object2Json(cartBean), new MyRequestCallBack() {
            @Override
            public void succeed(String data) {
                // Zero is matched as text, covering "0" from the minus fallback and "0.0" from a
                // double result.
                if (productNum.equals("0") || productNum.equals("0.0") || productNum.equals("0.00")) {
                    iv_jian.setVisibility(View.INVISIBLE);
                    tv_shop_number.setVisibility(View.INVISIBLE);
                } else {
                    iv_jian.setVisibility(View.VISIBLE);
                    tv_shop_number.setVisibility(View.VISIBLE);
                }
                // Writing into the shared bean keeps later taps and rebinds in step with the
                // server: child rows read their count from here, and getView reads it on the next
                // bind.
                productNumObject.quantity = "" + productNum;

                tv_shop_number.setText("" + productNum);
                CommodityListBean listData = JsonUtils.parseJson(data, CommodityListBean.class).data;

                // The cart total from the response is broadcast under the numberCartAction key; if
                // the response has no data or no total, the catch sends "0" instead.
                Intent intent = new Intent(HomeActivity.numberCartAction);
                try {
                    intent.putExtra(HomeActivity.numberCartAction, listData.totalNum.quantity);
                }catch (Exception e){
                    intent.putExtra(HomeActivity.numberCartAction,"0");
                }
                superActivity.sendBroadcast(intent);
            }
        }, true);
    }


}

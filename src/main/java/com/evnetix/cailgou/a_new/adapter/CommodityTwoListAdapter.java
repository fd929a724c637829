/*
 * Binds commodity rows, each a SKU with one or more SSU variants, into list item views and lets
 * the user change cart quantities in place. getView draws either a single-variant row with its own
 * plus and minus controls, or a multi-variant row whose expand state lives in the bean's isSelect
 * flag and whose variant rows initChild rebuilds. Every quantity change from either kind of row
 * goes through addCart. addCart posts the new count to the cart endpoint and, on success, writes
 * the confirmed count back into the shared productNum object and broadcasts the cart total.
 * Tapping a row or a variant opens MsWebActivity on the merchant goods detail page for that SSU
 * code.
 */
package com.evnetix.cailgou.a_new.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.a_new.HomeActivity;
import com.evnetix.cailgou.a_new.MsWebActivity;
import com.evnetix.cailgou.a_new.base.BaseActivity;
import com.evnetix.cailgou.a_new.bean.CartBean;
import com.evnetix.cailgou.a_new.bean.CommodityListBean;
import com.evnetix.cailgou.a_new.bean.CommodityListBeanChild;
import com.evnetix.cailgou.a_new.config.AppConfig;
import com.evnetix.cailgou.base.LVBaseAdapter;
import com.evnetix.cailgou.http.MyRequestCallBack;
import com.evnetix.cailgou.util.JsonUtils;
import com.evnetix.cailgou.util.MLog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.http.HttpMethod;

/**
 * The inherited list holds the rows. Click listeners capture only the position and read
 * list.get(position) when tapped, so they act on whatever row sits at that position at that
 * moment.
 */
public class CommodityTwoListAdapter extends LVBaseAdapter<CommodityListBean> {
    /**
     * Serves as the Context for inflating views and starting activities, and as the gateway for
     * network calls through getNetData.
     */
    BaseActivity superActivity;

    public CommodityTwoListAdapter(BaseActivity superActivity, List<CommodityListBean> list) {
        super(superActivity, list);
        this.superActivity = superActivity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is, so every child view is looked up and every listener
        // is reset on each bind; any visibility or text left unset would carry over from the
        // previous row.
        if (convertView == null) {
            convertView = View.inflate(superActivity, R.layout.item_new_two_commodity_list, null);
        }
        ImageView iv_skuImgMain = (ImageView) convertView.findViewById(R.id.iv_skuImgMain);
        RelativeLayout rl_sku_one = (RelativeLayout) convertView.findViewById(R.id.rl_sku_one);
        ImageView iv_sku_more = (ImageView) convertView.findViewById(R.id.iv_sku_more);
        ImageView iv_jia = (ImageView) convertView.findViewById(R.id.iv_jia);
        ImageView iv_jian = (ImageView) convertView.findViewById(R.id.iv_jian);
        LinearLayout ll_commodity_child = (LinearLayout) convertView.findViewById(R.id.ll_commodity_child);
        TextView tv_ssuSkuName = (TextView) convertView.findViewById(R.id.tv_ssuSkuName);
        TextView tv_ssuSkuCode = (TextView) convertView.findViewById(R.id.tv_ssuSkuCode);
        TextView tv_price = (TextView) convertView.findViewById(R.id.tv_price);
        TextView tv_shop_number = (TextView) convertView.findViewById(R.id.tv_shop_number);
        LinearLayout ll_discounts = (LinearLayout) convertView.findViewById(R.id.ll_discounts);

        tv_ssuSkuName.setText(list.get(position).ssuSkuName);
        ImageLoader.getInstance().displayImage(AppConfig.QiUrl(list.get(position).skuImgMain), iv_skuImgMain);
        // The detail page always uses the first SSU's code, even for multi-variant rows, so
        // ssuList must hold at least one entry; skuSpecDescList must too, because later lines read
        // its first element.
        convertView.findViewById(R.id.rl_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                superActivity.startActivity(new Intent(superActivity, MsWebActivity.class).putExtra("webUrl", AppConfig.MergeUrlHtmlUrl("/merchantGoodsDetail?server=M&ssuCode=" + list.get(position).ssuList.get(0).ssuCode)));
            }
        });

        if (list.get(position).skuActivityNameList != null && list.get(position).skuActivityNameList.size() > 0) {
            ll_discounts.setVisibility(View.VISIBLE);
            // Cleared before refilling, because a recycled view may still hold the discount tags
            // of another row.
            ll_discounts.removeAllViews();
            for (int k = 0, countK = list.get(position).skuActivityNameList.size(); k < countK; k++) {
                TextView tv = (TextView) View.inflate(superActivity, R.layout.item_new_commodity_list_discounts, null);
                tv.setText(list.get(position).skuActivityNameList.get(k));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Each tag gets a 5dp right gap and a 2px bottom gap; dip2px converts only the
                // first of these.
                layoutParams.setMargins(0, 0, DensityUtil.dip2px(5), 2);
                ll_discounts.addView(tv, layoutParams);
            }
        } else {
            ll_discounts.setVisibility(View.GONE);
        }

        // The tag records which SSU this count view shows. addCart's callback compares against it,
        // so a late server reply does not overwrite a view that has since been rebound to another
        // product.
        tv_shop_number.setTag(list.get(position).ssuList.get(0).ssuCode);
        // A single spec description means a single variant, drawn with its own controls; otherwise
        // the row shows ranges and an expand arrow.
        if (list.get(position).skuSpecDescList.size() == 1) {
            rl_sku_one.setVisibility(View.VISIBLE);
            iv_sku_more.setVisibility(View.INVISIBLE);
            ll_commodity_child.setVisibility(View.GONE);
            // A null productNum or quantity, or a quantity that truncates to 0, means the item is
            // not in the cart, so the minus button and count stay hidden.
            if (list.get(position).ssuList.get(0).productNum != null && list.get(position).ssuList.get(0).productNum.quantity != null && (int) Double.parseDouble(list.get(position).ssuList.get(0).productNum.quantity) > 0) {
                iv_jian.setVisibility(View.VISIBLE);
                tv_shop_number.setVisibility(View.VISIBLE);
                // The quantity arrives as a decimal string and is truncated, e.g. "2.0" shows as
                // 2.
                tv_shop_number.setText((int) Double.parseDouble(list.get(position).ssuList.get(0).productNum.quantity) + "");
            } else {
                iv_jian.setVisibility(View.INVISIBLE);
                tv_shop_number.setVisibility(View.INVISIBLE);
                tv_shop_number.setText("0");
            }
            tv_price.setText("￥" + list.get(position).ssuList.get(0).ssuSellingPrice.amount);
            tv_ssuSkuCode.setText(list.get(position).skuSpecDescList.get(0));
        } else {
            // Shows the first and last spec, e.g. ["500g","1kg","2kg"] gives "500g,2kg". The price
            // likewise takes the first and last SSU, e.g. prices 10, 12 and 15 give "￥10-￥15",
            // which is a true low-to-high range only when ssuList is ordered by price.
            tv_ssuSkuCode.setText(list.get(position).skuSpecDescList.get(0) + "," + list.get(position).skuSpecDescList.get(list.get(position).skuSpecDescList.size() - 1));
            tv_price.setText("￥" + list.get(position).ssuList.get(0).ssuSellingPrice.amount + "-" + "￥" + list.get(position).ssuList.get(list.get(position).ssuList.size() - 1).ssuSellingPrice.amount);
            rl_sku_one.setVisibility(View.INVISIBLE);
            iv_sku_more.setVisibility(View.VISIBLE);
            // isSelect persists in the bean, so an expanded row is still expanded when it is
            // scrolled away and rebound, and its variant rows are rebuilt from the current data.
            if (list.get(position).isSelect) {
                iv_sku_more.setImageResource(R.mipmap.icon_new_shouqi);
                ll_commodity_child.setVisibility(View.VISIBLE);
                initChild(ll_commodity_child, list.get(position).ssuList);
            } else {
                iv_sku_more.setImageResource(R.mipmap.icon_new_xuanguige);
                ll_commodity_child.setVisibility(View.GONE);
            }
        }
        iv_jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The next count is read from the displayed text, not the bean. E.g. a shown
                    // "2" with an available "3.0" gives 3, which is allowed; a further tap gives 4
                    // > 3 and shows the maximum-stock toast without sending a request.
                    int productNum = (int) (Double.parseDouble(tv_shop_number.getText().toString().trim()) + 1);
                    if (productNum <= (int) Double.parseDouble(list.get(position).ssuList.get(0).ssuSellingAvailableNum.quantity)) {
                        // Creating productNum here gives addCart's callback an object to store the
                        // confirmed quantity in.
                        if (list.get(position).ssuList.get(0).productNum == null) {
                            list.get(position).ssuList.get(0).productNum = new CommodityListBeanChild();
                        }
                        addCart(productNum, list.get(position).ssuList.get(0).ssuCode, tv_shop_number, iv_jian, list.get(position).ssuList.get(0).productNum);
                    } else {
                        toast("已到达最大库存");
                    }
                } catch (Exception e) {
                    MLog.e("数量为空了");
                }
            }
        });
        iv_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Also reads the shown count, e.g. "3" sends a request for 2; no lower bound
                    // is checked before the request.
                    int productNum = (int) (Double.parseDouble(tv_shop_number.getText().toString().trim()) - 1);
                    addCart(productNum, list.get(position).ssuList.get(0).ssuCode, tv_shop_number, iv_jian, list.get(position).ssuList.get(0).productNum);
                } catch (Exception e) {
                    MLog.e("数量为空了");
                }
            }
        });
        iv_sku_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipping the stored flag makes getView draw the same expand state on the next
                // bind.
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

    /**
     * Builds one row per SSU variant inside the expanded area, each with its own discount tags,
     * price, count and plus and minus controls that also go through addCart. Unlike the parent
     * row, child counts are read from each bean's productNum rather than from the displayed text.
     */
    private void initChild(LinearLayout ll_commodity_child, List<CommodityListBean> ssuList) {
        // Removing old children first stops repeated expands or rebinds from stacking duplicate
        // variant rows.
        ll_commodity_child.removeAllViews();
        for (int i = 0, count = ssuList.size(); i < count; i++) {
            final View v = View.inflate(superActivity, R.layout.item_new_commodity_child, null);
            final TextView tv_ssuSkuSpecDesc = (TextView) v.findViewById(R.id.tv_ssuSkuSpecDesc);
            TextView tv_ssuSellingPrice = (TextView) v.findViewById(R.id.tv_ssuSellingPrice);
            LinearLayout ll_discounts = (LinearLayout) v.findViewById(R.id.ll_discounts);
            ImageView iv_jian = (ImageView) v.findViewById(R.id.iv_jian);
            ImageView iv_jia = (ImageView) v.findViewById(R.id.iv_jia);
            final TextView tv_shop_number_child = (TextView) v.findViewById(R.id.tv_shop_number);
            if (ssuList.get(i).ssuActivityNameList != null && ssuList.get(i).ssuActivityNameList.size() > 0) {
                ll_discounts.setVisibility(View.VISIBLE);
                ll_discounts.removeAllViews();
                for (int k = 0, countK = ssuList.get(i).ssuActivityNameList.size(); k < countK; k++) {
                    final View inflate = View.inflate(superActivity, R.layout.item_new_commodity_list_discounts, null);
                    // Here the text view is looked up by id inside the inflated layout, and the
                    // whole inflated view is added, not just the text view.
                    TextView tv = (TextView) inflate.findViewById(R.id.tv_discounts);
                    tv.setText(ssuList.get(i).ssuActivityNameList.get(k));
                    final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, 0, DensityUtil.dip2px(5), 2);
                    ll_discounts.addView(inflate, layoutParams);
                }
            } else {
                ll_discounts.setVisibility(View.GONE);
            }
            // Copied into a final local so that the listeners below capture this iteration's
            // index.
            final int finalI = i;
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    superActivity.startActivity(new Intent(superActivity, MsWebActivity.class).putExtra("webUrl", AppConfig.MergeUrlHtmlUrl("/merchantGoodsDetail?server=M&ssuCode=" + ssuList.get(finalI).ssuCode)));
                }
            });
            tv_ssuSkuSpecDesc.setText(ssuList.get(i).ssuSkuSpecDesc);
            tv_ssuSellingPrice.setText("￥" + ssuList.get(i).ssuSellingPrice.amount);
            tv_shop_number_child.setTag(ssuList.get(i).ssuCode);
            try {
                // A null productNum or quantity throws here and lands in the catch, which draws
                // the variant as not in the cart.
                int childNum = (int) Double.parseDouble(ssuList.get(i).productNum.quantity);
                tv_shop_number_child.setText(childNum + "");
                // A freshly inflated row starts visible, so only the zero case needs hiding; e.g.
                // "1.0" shows 1.
                if (childNum <= 0) {
                    tv_shop_number_child.setVisibility(View.GONE);
                    iv_jian.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                tv_shop_number_child.setText("0");
                tv_shop_number_child.setVisibility(View.GONE);
                iv_jian.setVisibility(View.GONE);
            }
            iv_jia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Created before the increment so that both the normal path and the catch
                        // path give addCart a non-null object to store the result in.
                        if (ssuList.get(finalI).productNum == null) {
                            ssuList.get(finalI).productNum = new CommodityListBeanChild();
                        }
                        // While quantity is still null, parseDouble throws and the catch sends 1,
                        // which is how a variant is first added. Otherwise, e.g., "1.0" becomes 2
                        // and is checked against the available stock.
                        int childNext = (int) (Double.parseDouble(ssuList.get(finalI).productNum.quantity) + 1);
                        if (childNext <= (int) Double.parseDouble(ssuList.get(finalI).ssuSellingAvailableNum.quantity)) {
                            addCart(childNext, ssuList.get(finalI).ssuCode, tv_shop_number_child, iv_jian, ssuList.get(finalI).productNum);
                        } else {
                            toast("已到达最大库存");
                        }
                    } catch (Exception e) {
                        addCart(1, ssuList.get(finalI).ssuCode, tv_shop_number_child, iv_jian, ssuList.get(finalI).productNum);
                    }
                }
            });
            iv_jian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Decrements from the bean's stored quantity, e.g. "2" sends 1.
                        addCart((int) (Double.parseDouble(ssuList.get(finalI).productNum.quantity) - 1), ssuList.get(finalI).ssuCode, tv_shop_number_child, iv_jian, ssuList.get(finalI).productNum);
                    } catch (Exception e) {
                        e.printStackTrace();
                        addCart(1, ssuList.get(finalI).ssuCode, tv_shop_number_child, iv_jian, ssuList.get(finalI).productNum);
                    }
                }
            });
            ll_commodity_child.addView(v);
        }
    }

    /**
     * Sends a cart set-quantity request in which productNum is the absolute new count, not a
     * delta. On success the confirmed count is written into productNumObject, which the bean
     * shares, so later binds and the next plus or minus tap start from it.
     */
    private void addCart(final int productNum, String ssuCode, final TextView tv_shop_number, final ImageView iv_jian, final CommodityListBeanChild productNumObject) {
        CartBean cartBean = new CartBean();
        cartBean.productNum = productNum + "";
        cartBean.ssuCode = ssuCode;
        // The body is the JSON of cartBean and the parameter map is empty. Only succeed is
        // overridden here, so a failed request leaves these views and the bean unchanged.
        superActivity.getNetData(HttpMethod.POST, "/api/app/ordercart/up_and_down", new HashMap<>(), new MyRequestCallBack() {
            @Override
            public void succeed(String info_data) {
                // A confirmed quantity of 0 hides the minus button and the count, matching how an
                // item that is not in the cart is first drawn.
                // The row views are only touched while they still show this SSU.
                boolean rowShowsSsu = ssuCode.equals(tv_shop_number.getTag());
                if (rowShowsSsu && productNum == 0) {
                    iv_jian.setVisibility(View.INVISIBLE);
                    tv_shop_number.setVisibility(View.INVISIBLE);
                } else if (rowShowsSsu) {
                    iv_jian.setVisibility(View.VISIBLE);
                    tv_shop_number.setVisibility(View.VISIBLE);
                }
                // Stored whether or not the row still shows this SSU, so the data is correct for
                // the next bind even after the view has moved on.
                productNumObject.quantity = productNum + "";
                if (rowShowsSsu) {
                    tv_shop_number.setText(productNum + "");
                }
                // The response is parsed into a CommodityListBean wrapper, and only its totalNum
                // is used.
                CommodityListBean data = JsonUtils.parseJson(info_data, CommodityListBean.class).data;
                Intent intent = new Intent(HomeActivity.numberCartAction);
                try {
                    // A missing data or totalNum throws and falls back to a total of 0, so the
                    // broadcast is still sent after every successful update.
                    intent.putExtra(HomeActivity.numberCartAction, data.totalNum.quantity);
                } catch (Exception e) {
                    intent.putExtra(HomeActivity.numberCartAction, 0);
                }
                // numberCartAction serves as both the action and the extra key, for any receiver
                // registered for that action.
                superActivity.sendBroadcast(intent);
            }
        }, "ao", JsonUtils.Object2Json(cartBean), false);
    }
}

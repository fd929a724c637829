/*
 * Builds one list row per commodity: a name, an image, discount tags, and either an inline
 * quantity stepper (one spec) or a price range with an expandable child list of SSUs (several
 * specs). Every plus or minus tap ends in addCart. addCart posts the new absolute cart count and,
 * only on success, updates the row's views and writes the count back into the bean's productNum.
 * It then broadcasts the cart total. The beans in list are shared state: isSelect and productNum
 * are changed in place, so later rebinds of recycled views show the same expanded state and
 * counts.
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

public class CommodityListAdapter extends LVBaseAdapter<CommodityListBean> {
    /**
     * Kept as BaseActivity rather than a plain Context because the row uses its startActivity,
     * getNetData and sendBroadcast.
     */
    BaseActivity superActivity;

    public CommodityListAdapter(BaseActivity mContext, List<CommodityListBean> list) {
        super(mContext, list);
        this.superActivity = mContext;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every visibility, text and listener below is set again on each
        // bind; otherwise state from the commodity that last used this view would leak into this
        // one.
        convertView = null == convertView ? View.inflate(superActivity, R.layout.item_new_commodity_list, null) : convertView;
        ImageView iv_skuImgMain = (ImageView) convertView.findViewById(R.id.iv_skuImgMain);
        final RelativeLayout rl_sku_one = (RelativeLayout) convertView.findViewById(R.id.rl_sku_one);
        final ImageView iv_sku_more = (ImageView) convertView.findViewById(R.id.iv_sku_more);
        final ImageView iv_jia = (ImageView) convertView.findViewById(R.id.iv_jia);
        final ImageView iv_jian = (ImageView) convertView.findViewById(R.id.iv_jian);
        final LinearLayout ll_commodity_child = (LinearLayout) convertView.findViewById(R.id.ll_commodity_child);
        final TextView tv_ssuSkuName = (TextView) convertView.findViewById(R.id.tv_ssuSkuName);
        final TextView tv_ssuSkuCode = (TextView) convertView.findViewById(R.id.tv_ssuSkuCode);
        final TextView tv_price = (TextView) convertView.findViewById(R.id.tv_price);
        final TextView tv_shop_number = (TextView) convertView.findViewById(R.id.tv_shop_number);
        final LinearLayout ll_discounts = (LinearLayout) convertView.findViewById(R.id.ll_discounts);
        tv_ssuSkuName.setText(list.get(position).ssuSkuName);
        ImageLoader.getInstance().displayImage(AppConfig.QiUrl(list.get(position).skuImgMain), iv_skuImgMain);
        convertView.findViewById(R.id.rl_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail page is always opened with the first SSU's code, so ssuList must not
                // be empty for any row.
                superActivity.startActivity(new Intent(superActivity, MsWebActivity.class).putExtra("webUrl", AppConfig.MergeUrlHtmlUrl("/merchantGoodsDetail?server=M&ssuCode=" + list.get(position).ssuList.get(0).ssuCode)));
            }
        });
        if (list.get(position).skuActivityNameList != null && list.get(position).skuActivityNameList.size() > 0) {
            ll_discounts.setVisibility(View.VISIBLE);
            // Tags from an earlier bind of this recycled view are cleared first; otherwise they
            // would pile up on each scroll.
            ll_discounts.removeAllViews();
            int countK = list.get(position).skuActivityNameList.size();
            for (int k = 0; k < countK; k++) {
                TextView tv = (TextView) View.inflate(superActivity, R.layout.item_new_commodity_list_discounts, null);
                tv.setText(list.get(position).skuActivityNameList.get(k));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, DensityUtil.dip2px(5), 2);
                ll_discounts.addView(tv, layoutParams);
            }
        } else {
            ll_discounts.setVisibility(View.GONE);
        }
        // The else branch also reads element 0, so skuSpecDescList must be non-null and non-empty;
        // size exactly 1 selects the inline stepper.
        if (list.get(position).skuSpecDescList.size() == 1) {//1个规格
            rl_sku_one.setVisibility(View.VISIBLE);
            iv_sku_more.setVisibility(View.INVISIBLE);
            ll_commodity_child.setVisibility(View.GONE);
            // Quantity is a string that may hold a decimal; "3.0" parses to 3.0 and is shown as
            // "3". A missing or zero count hides the minus button and shows "0", which the plus
            // handler later reads back.
            if (list.get(position).ssuList.get(0).productNum != null && list.get(position).ssuList.get(0).productNum.quantity != null && Double.parseDouble(list.get(position).ssuList.get(0).productNum.quantity) > 0) {
                iv_jian.setVisibility(View.VISIBLE);
                tv_shop_number.setVisibility(View.VISIBLE);
                tv_shop_number.setText((int) Double.parseDouble(list.get(position).ssuList.get(0).productNum.quantity) + "");
            } else {
                iv_jian.setVisibility(View.INVISIBLE);
                tv_shop_number.setVisibility(View.INVISIBLE);
                tv_shop_number.setText("0");
            }
            tv_price.setText("￥" + list.get(position).ssuList.get(0).ssuSellingPrice.amount);
            tv_ssuSkuCode.setText(list.get(position).skuSpecDescList.get(0));
        } else {
            // Shows only the first and last spec joined by a comma, and a price range from the
            // first to the last SSU, e.g. amounts 10 and 25 give "￥10-￥25". The range therefore
            // follows the order of ssuList, not the lowest and highest price.
            tv_ssuSkuCode.setText(list.get(position).skuSpecDescList.get(0) + "," + list.get(position).skuSpecDescList.get(list.get(position).skuSpecDescList.size() - 1));
            tv_price.setText("￥" + list.get(position).ssuList.get(0).ssuSellingPrice.amount + "-￥" + list.get(position).ssuList.get(list.get(position).ssuList.size() - 1).ssuSellingPrice.amount);
            rl_sku_one.setVisibility(View.INVISIBLE);
            iv_sku_more.setVisibility(View.VISIBLE);
            // isSelect lives on the bean, so a row that was expanded stays expanded when its view
            // is recycled and rebound.
            if (list.get(position).isSelect) {
                //打开
                iv_sku_more.setImageResource(R.mipmap.icon_new_list_shouqi);
                ll_commodity_child.setVisibility(View.VISIBLE);
                initChild(ll_commodity_child, list.get(position).ssuList);
            } else {
                //隐藏
                iv_sku_more.setImageResource(R.mipmap.icon_new_list_xuanguige);
                ll_commodity_child.setVisibility(View.GONE);
            }
        }
        iv_jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The next count comes from the displayed text, not from the bean; "0" becomes
                    // 1.
                    int productNum = (int) (Double.parseDouble(tv_shop_number.getText().toString().trim()) + 1);
                    // The new count must be strictly below the available quantity, e.g. available
                    // "5" and shown "4" gives 5 < 5, which is false, so the toast appears instead
                    // of a request.
                    if (productNum < Double.parseDouble(list.get(position).ssuList.get(0).ssuSellingAvailableNum.quantity)) {
                        // An empty child bean is created so addCart's success callback has an
                        // object to write the new quantity into.
                        if (list.get(position).ssuList.get(0).productNum == null) {
                            list.get(position).ssuList.get(0).productNum = new CommodityListBeanChild();
                        }
                        addCart(productNum, list.get(position).ssuList.get(0).ssuCode, tv_shop_number, iv_jian, list.get(position).ssuList.get(0).productNum);
                    } else {
                        toast("已到达最大库存");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MLog.e("数量为空了");
                }
            }
        });
        iv_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // There is no lower-bound check here; the minus button is made invisible
                    // whenever the count is 0, which keeps it from being tapped.
                    int productNum = (int) (Double.parseDouble(tv_shop_number.getText().toString().trim()) - 1);
                    addCart(productNum, list.get(position).ssuList.get(0).ssuCode, tv_shop_number, iv_jian, list.get(position).ssuList.get(0).productNum);
                } catch (Exception e) {
                    e.printStackTrace();
                    MLog.e("数量为空了");
                }
            }
        });
        iv_sku_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the stored flag and then applies the same expand or collapse as the bind
                // code, so the view and the bean stay in agreement.
                if (list.get(position).isSelect) {
                    list.get(position).isSelect = false;
                } else {
                    list.get(position).isSelect = true;
                }
                if (list.get(position).isSelect) {
                    //打开
                    iv_sku_more.setImageResource(R.mipmap.icon_new_list_shouqi);
                    ll_commodity_child.setVisibility(View.VISIBLE);
                    initChild(ll_commodity_child, list.get(position).ssuList);
                } else {
                    //隐藏
                    iv_sku_more.setImageResource(R.mipmap.icon_new_list_xuanguige);
                    ll_commodity_child.setVisibility(View.GONE);
                }
            }
        });
        return convertView;
    }


    /**
     * Rebuilds the child list from scratch on each call, one inflated row per SSU. Unlike the
     * single-spec stepper, these rows read and change counts through each SSU's productNum bean
     * rather than the displayed text.
     */
    private void initChild(final LinearLayout ll_commodity_child, final List<CommodityListBean> ssuList) {
        ll_commodity_child.removeAllViews();
        int count = ssuList.size();
        for (int i = 0; i < count; i++) {
            final View v = View.inflate(superActivity, R.layout.item_new_commodity_list_child, null);
            TextView tv_ssuSkuSpecDesc = (TextView) v.findViewById(R.id.tv_ssuSkuSpecDesc);
            TextView tv_ssuSellingPrice = (TextView) v.findViewById(R.id.tv_ssuSellingPrice);
            final LinearLayout ll_discounts = (LinearLayout) v.findViewById(R.id.ll_discounts);
            final ImageView iv_jian = (ImageView) v.findViewById(R.id.iv_jian);
            final ImageView iv_jia = (ImageView) v.findViewById(R.id.iv_jia);
            final TextView tv_shop_number_child = (TextView) v.findViewById(R.id.tv_shop_number);
            if (ssuList.get(i).ssuActivityNameList != null && ssuList.get(i).ssuActivityNameList.size() > 0) {
                ll_discounts.setVisibility(View.VISIBLE);
                ll_discounts.removeAllViews();
                int countK = ssuList.get(i).ssuActivityNameList.size();
                for (int k = 0; k < countK; k++) {
                    View inflate = View.inflate(superActivity, R.layout.item_new_commodity_list_discounts, null);
                    TextView tv = (TextView) inflate.findViewById(R.id.tv_discounts);
                    tv.setText(ssuList.get(i).ssuActivityNameList.get(k));
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, 0, DensityUtil.dip2px(5), 2);
                    ll_discounts.addView(inflate, layoutParams);
                }
            } else {
                ll_discounts.setVisibility(View.GONE);
            }
            // i is copied into a final local so the anonymous listeners can capture this SSU's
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
            try {
                // A null productNum or quantity throws here and lands in the catch, which treats
                // the SSU as having zero in the cart.
                int i1 = (int) Double.parseDouble(ssuList.get(i).productNum.quantity);
                if (i1 > 0) {
                    tv_shop_number_child.setText(i1 + "");
                } else {
                    tv_shop_number_child.setText("0");
                    tv_shop_number_child.setVisibility(View.GONE);
                    iv_jian.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                tv_shop_number_child.setText("0");
                tv_shop_number_child.setVisibility(View.GONE);
                iv_jian.setVisibility(View.GONE);
            }
            iv_jian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (ssuList.get(finalI).productNum == null) {
                            ssuList.get(finalI).productNum = new CommodityListBeanChild();
                        }
                        // The new count is one below the bean's stored quantity, so the bean must
                        // already hold a parsable value.
                        addCart((int) (Double.parseDouble(ssuList.get(finalI).productNum.quantity) - 1), ssuList.get(finalI).ssuCode, tv_shop_number_child, iv_jian, ssuList.get(finalI).productNum);
                    } catch (Exception e) {
                        e.printStackTrace();
                        addCart((int) (Double.parseDouble(ssuList.get(finalI).productNum.quantity) - 1), ssuList.get(finalI).ssuCode, tv_shop_number_child, iv_jian, ssuList.get(finalI).productNum);
                    }

                }
            });
            iv_jia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (ssuList.get(finalI).productNum == null) {
                            ssuList.get(finalI).productNum = new CommodityListBeanChild();
                        }
                        // Counts up from the bean's quantity, e.g. "2" sends 3. Unlike the
                        // single-spec plus, no stock limit is checked.
                        int productNum = (int) (Double.parseDouble(ssuList.get(finalI).productNum.quantity) + 1);
                        addCart(productNum, ssuList.get(finalI).ssuCode, tv_shop_number_child, iv_jian, ssuList.get(finalI).productNum);
                    } catch (Exception e) {
                        // When the quantity cannot be parsed, for instance a freshly created bean
                        // whose quantity is still null, the request falls back to a count of 1.
                        addCart(1, ssuList.get(finalI).ssuCode, tv_shop_number_child, iv_jian, ssuList.get(finalI).productNum);
                    }
                }
            });
            ll_commodity_child.addView(v);
        }
    }

    /**
     * Sends the target absolute count, not a delta; tapping minus at 2 sends 1. The text, the
     * minus visibility and productNumObject.quantity change only inside succeed, so the shown
     * count and the bean move together and only after the server accepts.
     */
    private void addCart(final int productNum, String ssuCode, final TextView tv_shop_number, final ImageView iv_jian, final CommodityListBeanChild productNumObject) {
        CartBean cartBean = new CartBean();
        cartBean.productNum = productNum + "";
        cartBean.ssuCode = ssuCode;
        // The request itself carries an empty parameter map; the cart bean serialized to JSON is
        // passed along with it.
        superActivity.getNetData(HttpMethod.POST, "/api/app/ordercart/up_and_down", new HashMap<String, String>(), new MyRequestCallBack() {
            @Override
            public void succeed(String string) {
                // At 0 the minus button and count are hidden, which matches the bind code and
                // keeps the count from being stepped below 0 from these views.
                if (productNum == 0) {
                    iv_jian.setVisibility(View.INVISIBLE);
                    tv_shop_number.setVisibility(View.INVISIBLE);
                } else {
                    iv_jian.setVisibility(View.VISIBLE);
                    tv_shop_number.setVisibility(View.VISIBLE);
                }
                productNumObject.quantity = productNum + "";
                tv_shop_number.setText(productNum + "");
                // The response is parsed as a CommodityListBean, and its data's totalNum.quantity
                // is the cart total sent out. HomeActivity.numberCartAction serves as both the
                // broadcast action and the extra key.
                CommodityListBean data = JsonUtils.parseJson(string, CommodityListBean.class).data;
                Intent intent = new Intent(HomeActivity.numberCartAction);
                try {
                    intent.putExtra(HomeActivity.numberCartAction, data.totalNum.quantity);
                } catch (Exception e) {
                    // If data, totalNum or quantity is missing, the broadcast still goes out,
                    // carrying an integer 0 under the same key.
                    intent.putExtra(HomeActivity.numberCartAction, 0);
                }
                superActivity.sendBroadcast(intent);
            }
        }, "ao", JsonUtils.Object2Json(cartBean), false);
    }

}

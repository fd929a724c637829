/*
 * Shows the confirm-order products grouped by shop, one outer row per shop with its name, total
 * item count, order note and a nested vertical RecyclerView of that shop's products. Each shop's
 * expand/collapse state is kept on the bean's isShowAll, and its note is kept on ordOrderNote.
 * Both the toggle and the remark dialog change the bean and then call notifyDataSetChanged, which
 * rebinds every row and rebuilds each nested adapter. When collapsed, a shop with more than two
 * products lists only its first two.
 */
package com.evnetix.cailgou.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evnetix.cailgou.R;
import com.evnetix.cailgou.adapter.RecycleViewAdapter.CommonAdapter;
import com.evnetix.cailgou.adapter.RecycleViewAdapter.base.ViewHolder;
import com.evnetix.cailgou.app.AppConfig;
import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.bean.CommodityListBean;
import com.evnetix.cailgou.bean.ConfirmOrderBean;
import com.evnetix.cailgou.utils.NumUtils;
import com.evnetix.cailgou.weight.dialogView.RemarkDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 确认订单商品Adapter
 */
public class ConfirmOrderProductAdapter extends CommonAdapter<CommodityListBean> {
    private BaseActivity context;
    private List<CommodityListBean> groupList;
    private ConfirmOrderBean confirmOrderBean;

    public ConfirmOrderProductAdapter(Context context, int layoutId, List<CommodityListBean> datas) {
        super(context, layoutId, datas);
        this.context = (BaseActivity) context;
        this.groupList = datas;
    }


    @Override
    protected void convert(ViewHolder holder, CommodityListBean bean, int position) {
        // Only partnerName and recyclerView among these lookups are used later; the toggle row is
        // driven through the holder by id.
        TextView topLine = holder.getView(R.id.itemConfirmOrderGroup_topLine);
        TextView partnerName = holder.getView(R.id.itemConfirmOrderGroup_partnerName);
        RecyclerView recyclerView = holder.getView(R.id.itemConfirmOrderGroup_recycler);
        LinearLayout showMoreLayout = holder.getView(R.id.itemConfirmOrderGroup_showMoreLayout);
        TextView showMoreText = holder.getView(R.id.itemConfirmOrderGroup_showMoreText);
        ImageView showMoreImage = holder.getView(R.id.itemConfirmOrderGroup_showMoreImage);

        partnerName.setText(bean.partnerName);//店铺名称

        holder.setVisible(R.id.itemConfirmOrderChild_boomLayout, false);
        //显示 商品数量和备注
        holder.setVisible(R.id.itemConfirmOrderChild_boomLayout, true).
                setText(R.id.itemConfirmOrderChild_allNumber, "共" + bean.partnerProductNum.quantity + "件 商品")
                .setText(R.id.itemConfirmOrderChild_remark, bean.ordOrderNote)//订单备注
                .setOnClickListener(R.id.itemConfirmOrderChild_remark, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The callback captures this row's bean, so the confirmed note is stored
                        // on the data itself and shown again by the full rebind that follows.
                        showRemarkDialog(bean.partnerName, bean.ordOrderNote, new ClickNumber() {
                            @Override
                            public void clickNumber(String note) {
                                bean.ordOrderNote = note;
                                notifyDataSetChanged();
                            }
                        });
                    }
                });


        // Hidden first because row views are recycled; a shop with two or fewer products must not
        // keep a toggle left over from an earlier binding.
        holder.setVisible(R.id.itemConfirmOrderGroup_showMoreLayout, false);
        // The two-item threshold matches getListAndShowAdapter; for example, 5 products collapsed
        // gives a label saying the remaining 3 can be expanded (5 - 2).
        if (bean.appSsuListVoList.size() > 2) {
            holder.setVisible(R.id.itemConfirmOrderGroup_showMoreLayout, true);
            if (bean.isShowAll) {
                //显示全部
                holder.setText(R.id.itemConfirmOrderGroup_showMoreText, "收起列表")
                        .setImageResource(R.id.itemConfirmOrderGroup_showMoreImage, R.drawable.arrow_gray_up_10);

            } else {
                holder.setText(R.id.itemConfirmOrderGroup_showMoreText, "展开其余" + (bean.appSsuListVoList.size() - 2) + "件商品")
                        .setImageResource(R.id.itemConfirmOrderGroup_showMoreImage, R.drawable.arrow_gray_down_10);
            }
        }

        // Flipping the flag on the bean rather than on the view keeps the state correct when this
        // row view is later reused for another shop.
        holder.setOnClickListener(R.id.itemConfirmOrderGroup_showMoreText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bean.isShowAll = !bean.isShowAll;
                notifyDataSetChanged();
            }
        });

        // A new child adapter is built on every bind, so the nested list always reflects the
        // current isShowAll and product list.
        getListAndShowAdapter(recyclerView, bean.isShowAll, bean.appSsuListVoList);

    }

    /**
     * Builds a fresh list, so the bean's product list itself is never trimmed; collapsing only
     * changes what is handed to the child adapter.
     */
    private void getListAndShowAdapter(RecyclerView recyclerView, boolean isShowAll, List<CommodityListBean> childList) {
        List<CommodityListBean> showList = new ArrayList<>();
        if (isShowAll) {
            //全部显示
            showList.addAll(childList);
        } else {
            // With exactly two or fewer products, nothing is hidden even when collapsed.
            if (childList.size() > 2) {
                //显示前两条
                showList.add(childList.get(0));
                showList.add(childList.get(1));
            } else {
                //全部显示
                showList.addAll(childList);
            }
        }

        setChildAdapter(recyclerView, showList);
    }

    private void setChildAdapter(RecyclerView childRecycler, List<CommodityListBean> childList) {
        // The nested adapter holds showList, the possibly trimmed copy, not the shop's full
        // product list.
        CommonAdapter<CommodityListBean> childAdapter = new CommonAdapter<CommodityListBean>(context, R.layout.item_confirm_order_product_child, childList) {
            @Override
            protected void convert(ViewHolder holder, CommodityListBean bean, int position) {
                holder.setText(R.id.itemConfirmOrderChild_ssuName, bean.ssuName)
                        .setText(R.id.itemConfirmOrderChild_ssuSkuSpecDesc, bean.ssuSkuSpecDesc)
                        .setText(R.id.itemConfirmOrderChild_productNum, "x " + bean.productNum.quantity);
                // The online price is passed through NumUtils.getSpannable with the fixed
                // arguments 11 and 14 to style the text.
                holder.<TextView>getView(R.id.itemConfirmOrderChild_ssuSellingPrice).setText(NumUtils.getSpannable(context, 11, 14, "线上价：￥" + bean.ssuSellingPrice.amount));


                // 市场价，原价
                TextView marketPriceTv = holder.getView(R.id.itemConfirmOrderChild_marketPrice);
                marketPriceTv.setText("市场价：￥" + NumUtils.getDoubleStr(bean.ssuMarketPrice.amount));
                // The strike-through bit is ORed into the existing paint flags so other flags such
                // as anti-aliasing stay set; it is never cleared, so every market price shown here
                // is struck through.
                marketPriceTv.getPaint().setFlags(marketPriceTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                //显示图案
                ImageView imageView = holder.getView(R.id.itemConfirmOrderChild_Image);
                // The image URL is built from ssuImgMain by AppConfig.QiUrl; the placeholder shows
                // while loading and the error image if loading fails.
                Glide.with(context)
                        .load(AppConfig.QiUrl(bean.ssuImgMain))
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.default_image)//加载成功前显示的图片
                                .error(R.drawable.error_image))//加载错误时显示的图片
                        .into(imageView);

            }
        };
        // The layout manager and adapter are both replaced on each call.
        childRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        childRecycler.setAdapter(childAdapter);
    }

    /**
     * 显示备注弹框
     */
    private void showRemarkDialog(String partnerName, String note, ClickNumber click) {
        // The dialog opens prefilled with the current note, and its hint carries the shop name
        // when one is present.
        final RemarkDialog dialog = new RemarkDialog(context);
        dialog.setCustomView();
        dialog.setEditStr(note);
        if (TextUtils.isEmpty(partnerName)) {
            dialog.setEditHint("请输入备注：");
        } else {
            dialog.setEditHint("请输入备注：" + partnerName);
        }
        dialog.show();
        // On OK the callback runs before dismissal, so the note is stored on the bean before the
        // dialog closes.
        dialog.setOnOkClickListener(new RemarkDialog.OkClickListener() {
            @Override
            public void onOkClick(String remark) {
                click.clickNumber(remark);
                dialog.dismiss();
            }
        });
    }


    /**
     * Carries the note text the user confirmed back to the row that opened the dialog.
     */
    private interface ClickNumber {
        void clickNumber(String note);
    }
}

/*
 * Shows the confirm-order data as an expandable list: groups are shops from
 * ConfirmOrderBean.appPartnerListVoList and children are each shop's products. Group views call
 * expandGroup on the held list view, so groups open as soon as they are built. The last child of
 * each group also shows a footer with the selected discount text, the shop's total item count and
 * its order note. Notes edited through RemarkDialog are written back onto the group bean. refresh
 * swaps in new data, posts a message whose handler calls notifyDataSetChanged, and collapses then
 * re-expands one group.
 */
package com.evnetix.cailgou.adapter;

import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evnetix.cailgou.R;
import com.evnetix.cailgou.app.AppConfig;
import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.bean.CommodityListBean;
import com.evnetix.cailgou.bean.ConfirmOrderBean;
import com.evnetix.cailgou.bean.CouponBean;
import com.evnetix.cailgou.utils.DialogUtils;
import com.evnetix.cailgou.utils.NumUtils;
import com.evnetix.cailgou.weight.MyExpandableListView;
import com.evnetix.cailgou.weight.dialogView.RemarkDialog;

import java.util.List;

public class MyexpandableListAdapter extends BaseExpandableListAdapter {
    private BaseActivity context;
    private ConfirmOrderBean confirmOrderBean;
    private List<CommodityListBean> expandableList;
    /**
     * Kept so getGroupView can expand each group as it is drawn.
     */
    private MyExpandableListView expandableListView;

    public MyexpandableListAdapter(BaseActivity context, ConfirmOrderBean confirmOrderBean, MyExpandableListView expandableListView) {
        this.context = context;
        this.confirmOrderBean = confirmOrderBean;
        this.expandableListView = expandableListView;
        // The list is the bean's own list, not a copy, so notes written into its elements change
        // the order data directly.
        expandableList = confirmOrderBean.appPartnerListVoList;
    }

    @Override
    public int getGroupCount() {
        return expandableList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return expandableList.get(groupPosition).appSsuListVoList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return expandableList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return expandableList.get(groupPosition).appSsuListVoList.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions; a child id is its index within its own group, so the same child id
        // appears in different groups.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Recycled views are reused as-is, so every field set below must be reset on each call,
        // not only when inflating.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_new_four_group, null);
        }
        ImageView iv_select = convertView.findViewById(R.id.iv_select);
        TextView tv_partnerName = convertView.findViewById(R.id.tv_partnerName);
        TextView tv_partnerIntegral = convertView.findViewById(R.id.tv_partnerIntegral);
        iv_select.setVisibility(View.GONE);
        tv_partnerIntegral.setVisibility(View.GONE);
        tv_partnerName.setText(expandableList.get(groupPosition).partnerName);

        // Called on every group bind, so a group cannot stay collapsed while it is on screen.
        expandableListView.expandGroup(groupPosition);
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_new_confrim_order_child, null);
        }
        final ImageView iv_image = convertView.findViewById(R.id.iv_image);
        final TextView tv_ssuName = convertView.findViewById(R.id.tv_ssuName);
        final TextView tv_ssuSkuSpecDesc = convertView.findViewById(R.id.tv_ssuSkuSpecDesc);
        final TextView tv_ssuSellingPrice = convertView.findViewById(R.id.tv_ssuSellingPrice);
        final TextView tv_number = convertView.findViewById(R.id.tv_number);

        // 市场价，原价
        TextView marketPriceTv = convertView.findViewById(R.id.confirmOrder_marketPrice);

        CommodityListBean groupBean = expandableList.get(groupPosition);
        List<CommodityListBean> appSsuListVoList = groupBean.appSsuListVoList;
        CommodityListBean childBean = appSsuListVoList.get(childPosition);

        // notEmpty is a BaseActivity helper; the else branch clears text a recycled view may still
        // hold from another product.
        if (context.notEmpty(childBean.ssuMarketPrice)) {

            marketPriceTv.setText("市场价：￥" + NumUtils.getDoubleStr(childBean.ssuMarketPrice.amount));
            marketPriceTv.getPaint().setFlags(marketPriceTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            marketPriceTv.setText("");
        }
        Glide.with(context)
                .load(AppConfig.QiUrl(childBean.ssuImgMain))
                .apply(new RequestOptions()
                        .placeholder(R.drawable.default_image)//加载成功前显示的图片
                        .error(R.drawable.error_image))//加载错误时显示的图片
                .into(iv_image);
        tv_ssuName.setText(childBean.ssuName);
        tv_ssuSkuSpecDesc.setText(childBean.ssuSkuSpecDesc);
        tv_ssuSellingPrice.setText(NumUtils.getSpannable(context, 11, 14, "线上价：￥" + childBean.ssuSellingPrice.amount));
        tv_number.setText("x " + childBean.productNum.quantity);

        LinearLayout boomLayout = convertView.findViewById(R.id.itemConfirmOrderChild_boomLayout);//底部显示
        LinearLayout discountsLayout = convertView.findViewById(R.id.rl_discounts);//优惠布局
        TextView discountsTv = convertView.findViewById(R.id.tv_discounts);//优惠
        TextView remarkEdit = convertView.findViewById(R.id.et_remark);//订单备注  ordOrderNote
        TextView numTv = convertView.findViewById(R.id.tv_productAllNumber);//商品总数
        // The footer and discount row start hidden and are shown only for the last child, because
        // child views are recycled across positions.
        boomLayout.setVisibility(View.GONE);
        discountsLayout.setVisibility(View.GONE);

        // For example, a shop with 3 products shows the footer under childPosition 2 only.
        if (childPosition == (appSsuListVoList.size() - 1)) {
            boomLayout.setVisibility(View.VISIBLE);
            // The discount row is shown only when the shop's discount list passes notEmpty.
            if (context.notEmpty(expandableList.get(groupPosition).discountApproachList)) {
                discountsLayout.setVisibility(View.VISIBLE);

                int count = expandableList.get(groupPosition).discountApproachList.size();
                if (count > 0) {
                    // The first discount with isSelect set provides the text. If none is selected,
                    // the text view is left empty.
                    discountsTv.setText("");
                    for (int i = 0; i < count; i++) {
                        if(expandableList.get(groupPosition).discountApproachList.get(i).isSelect){
                            discountsTv.setText(expandableList.get(groupPosition).discountApproachList.get(i).activityMessage);
                            break;
                        }
                    }
                }
            }
            // The count comes from partnerProductNum, not from the number of child rows.
            numTv.setText("共" + expandableList.get(groupPosition).partnerProductNum.quantity + "件 商品");
        }
        // The dialog lists every discount's activityMessage in list order; whichever entry is
        // picked, the callback only shows a toast and leaves each isSelect flag as it was.
        discountsTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<CouponBean> discountApproachList = expandableList.get(groupPosition).discountApproachList;
                String[] items = new String[discountApproachList.size()];
                int count = discountApproachList.size();
                for (int i = 0; i < count; i++) {
                    items[i] = discountApproachList.get(i).activityMessage;
                }
                DialogUtils.SingleSelectDialog(
                        context,
                        "请选择 " + expandableList.get(groupPosition).partnerName + " 店铺优惠",
                        items,
                        new DialogUtils.SingleDialogCallBack() {

                            @Override
                            public void selectCallBack(int position) {
                                context.toast("暂无优惠");
                            }
                        });
            }
        });

        // On OK the note is stored on the group bean and written straight into this view, without
        // notifying the adapter.
        remarkEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(expandableList.get(groupPosition).partnerName, expandableList.get(groupPosition).ordOrderNote, new ClickNumber() {
                    @Override
                    public void clickNumber(String note) {
                        expandableList.get(groupPosition).ordOrderNote = note;
                        remarkEdit.setText(note);
                    }
                });
            }
        });
        // Shows the stored note, or clears text a recycled view may carry over from another group.
        if (!TextUtils.isEmpty(expandableList.get(groupPosition).ordOrderNote)) {
            remarkEdit.setText(expandableList.get(groupPosition).ordOrderNote);
        } else {
            remarkEdit.setText("");
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * 显示备注弹框
     */
    private void showDialog(String partnerName, String note, ClickNumber click) {
        // The dialog opens prefilled with the current note, with the shop name in the hint when
        // one is present; on OK the callback runs before dismissal.
        final RemarkDialog dialog = new RemarkDialog(context);
        dialog.setCustomView();
        dialog.setEditStr(note);
        if (TextUtils.isEmpty(partnerName)) {
            dialog.setEditHint("请输入备注：");
        } else {
            dialog.setEditHint("请输入备注：" + partnerName);
        }
        dialog.show();
        dialog.setOnOkClickListener(new RemarkDialog.OkClickListener() {
            @Override
            public void onOkClick(String remark) {
                click.clickNumber(remark);
                dialog.dismiss();
            }
        });
    }

    /**
     * Carries the note text the user confirmed back to the child view that opened the dialog.
     */
    private interface ClickNumber {
        void clickNumber(String note);
    }

    /**
     * 刷新
     */
    public void refresh(ConfirmOrderBean data, MyExpandableListView expandableListView, int groupPosition) {
        // The message is handled later through the handler's Looper, so when refresh runs on that
        // same thread the fields below are already reassigned before notifyDataSetChanged runs.
        handler.sendMessage(new Message());
        confirmOrderBean = data;
        expandableList = data.appPartnerListVoList;
        // Uses the list view passed in, not the field; collapsing then expanding groupPosition
        // makes that group lay out its children again.
        expandableListView.collapseGroup(groupPosition);
        expandableListView.expandGroup(groupPosition);
    }

    /**
     * Created with a Callback at field initialisation, so it is bound to the Looper of the thread
     * that constructs the adapter; returning true marks the message as handled.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (handler != null) {
                notifyDataSetChanged();
                return true;
            }
            return false;
        }
    });

}

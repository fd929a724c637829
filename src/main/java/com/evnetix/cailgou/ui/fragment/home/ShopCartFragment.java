/*
 * Shows the user's shopping cart as nested lists of supplier, promotion and item, and lets the
 * user change quantities, select items, delete them or go to checkout. getShopCartData fetches the
 * cart and passes it to getData, which applies the bulk-selection flag to sellable items, stores
 * the list in parentList and binds three nested adapter levels. showAllSellingPrice then totals
 * the selected sellable items and syncs the bulk checkbox. boomAllCheck decides what selection a
 * reload applies, and isDelete decides whether the bottom button deletes or settles. Every
 * quantity change or deletion is posted to the server and then reloads the whole cart with
 * everything selected.
 */
package com.evnetix.cailgou.ui.fragment.home;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evnetix.cailgou.HomeActivity;
import com.evnetix.cailgou.R;
import com.evnetix.cailgou.adapter.RecycleViewAdapter.CommonAdapter;
import com.evnetix.cailgou.adapter.RecycleViewAdapter.base.ViewHolder;
import com.evnetix.cailgou.app.AppConfig;
import com.evnetix.cailgou.base.BaseFragment;
import com.evnetix.cailgou.bean.CartBean;
import com.evnetix.cailgou.bean.ShortCartBean;
import com.evnetix.cailgou.http.MyRequestCallBack;
import com.evnetix.cailgou.ui.activity.MsWebActivity;
import com.evnetix.cailgou.ui.activity.bar_code.CaptureActivity;
import com.evnetix.cailgou.ui.activity.commodity.ConfirmOrderActivity2;
import com.evnetix.cailgou.ui.activity.commodity.PromotionDetailsActivity;
import com.evnetix.cailgou.utils.DialogUtils;
import com.evnetix.cailgou.utils.JsonUtils;
import com.evnetix.cailgou.utils.NumUtils;
import com.evnetix.cailgou.weight.DrawableCenterTopTextView;
import com.evnetix.cailgou.weight.FloatDragView;
import com.evnetix.cailgou.weight.dialogView.ShopCartNumDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Members such as activity, loading, toast, httpGET, httpPOST, getParamsMap, notEmpty and isEmpty
 * are inherited rather than declared here. Views are bound from the layout by the xUtils
 * ViewInject annotations.
 */
public class ShopCartFragment extends BaseFragment {
    @ViewInject(R.id.fmShopCart_back)
    ImageView back;                             //返回按钮
    @ViewInject(R.id.fmShopCart_refreshLayout)
    SmartRefreshLayout refreshLayout;
    @ViewInject(R.id.fmShopCart_recycler)
    RecyclerView fmShopCart_recycler;           //清单列表
    @ViewInject(R.id.fmShopCart_error)
    DrawableCenterTopTextView fmShopCart_error;
    @ViewInject(R.id.fmShopCart_boomCheckLayout)
    LinearLayout boomCheckLayout;               //全选
    @ViewInject(R.id.fmShopCart_boomCheck)
    ImageView boomCheck;                        //全选按钮
    @ViewInject(R.id.fmShopCart_boomLayout)
    LinearLayout boomLayout;                    //底部布局
    @ViewInject(R.id.fmShopCart_boomPrice)
    TextView boomPrice;                         //底部去结算金额
    @ViewInject(R.id.fmShopCart_boomBtn)
    TextView boomBtn;                           //删除或结算按钮
    @ViewInject(R.id.fmShopCart_boomExplain)
    TextView boomExplain;                       //底部说明
    @ViewInject(R.id.fmShopCart_editAndDelete)
    TextView editAndDelete;                     //编辑或完成
    @ViewInject(R.id.fmShopCart_rootView)
    RelativeLayout fmShopCart_rootView;

    private FloatDragView dragView;

    /**
     * Starts true, so the first load selects every sellable item. getData copies this flag onto
     * items, and showAllSellingPrice recomputes it from the items afterwards, so the flag and the
     * checkbox image stay in step.
     */
    private boolean boomAllCheck = true;
    /**
     * False means the bottom button runs goSettlement; true (edit mode) means it runs
     * deleteCommoditys. It is toggled by the edit button and cleared after a successful delete.
     */
    private boolean isDelete = false;

    /**
     * 适配器
     */
    private CommonAdapter<ShortCartBean.AppPartnerListVoListBean> siteAdapter;

    /**
     * 数据
     */
    private List<ShortCartBean.AppPartnerListVoListBean> parentList = new ArrayList<>();

    /**
     * 标识
     */
    private final int REQUEST_REF_SHOP = 1111;
    /**
     * The scanner uses this code; REQUEST_REF_SHOP is shared by checkout and promotion details.
     * onActivityResult reloads the cart for either code when the result is RESULT_OK.
     */
    private final int REQUEST_CODE_SCAN = 1112;

    @Override
    protected View initView(LayoutInflater inflater) {
        // Inflates with a null parent, so layout params come from the fragment container when the
        // view is attached.
        return View.inflate(activity, R.layout.fragment_shop_cart, null);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding and showing the fragment does not rerun addListener, so the cart is refetched
        // each time it becomes visible again. Selection then follows the current boomAllCheck.
        if (!hidden) {
            getShopCartData();
        }
    }

    @Override
    protected void addListener() {
        //配置刷新控件
        loadPtr();
        //获取购物车的商品数据
        getShopCartData();

        back.setVisibility(View.GONE);
        // Inside HomeActivity the cart is a tab and needs no back arrow; in any other host the
        // arrow is shown.
        if (activity instanceof HomeActivity) {
            back.setVisibility(View.GONE);

        } else {
            back.setVisibility(View.VISIBLE);
        }
        // Adds a floating, draggable button over the root layout that opens the scanner.
        // getShopCartData and getData later toggle it with setBoomShow, depending on whether the
        // bottom bar is visible.
        dragView = FloatDragView.addFloatDragView(activity, fmShopCart_rootView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goCapture();
            }
        });
    }

    /**
     * 进入扫码界面
     */
    private void goCapture() {
        // The loading dialog covers the permission request; each of the two callbacks dismisses it
        // before continuing.
        loading.show();

        // Both camera and storage permission must be granted before the capture screen is started.
        // If either is refused, the denied branch runs.
        AndPermission.with(activity)
                .runtime()
                .permission(Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        if (loading.isShowing()) {
                            loading.dismiss();
                        }

                        //扫描二维码
                        Intent intent = new Intent(activity, CaptureActivity.class);
                        // Started for a result so that a successful scan, returning RESULT_OK,
                        // reloads the cart in onActivityResult.
                        startActivityForResult(intent, REQUEST_CODE_SCAN);

                    }
                }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                if (loading.isShowing()) {
                    loading.dismiss();
                }
                toast("请授予扫码必要的权限");
            }
        }).start();
    }

    /**
     * 注册点击事件
     *
     * @param v
     */
    @Event(value = {R.id.fmShopCart_back, R.id.fmShopCart_boomBtn, R.id.fmShopCart_boomCheckLayout, R.id.fmShopCart_editAndDelete})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.fmShopCart_back: //返回按钮
                // Finishes the host activity with RESULT_OK, so whoever launched it receives a
                // success result.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                break;
            case R.id.fmShopCart_boomBtn: //删除或结算
                if (isDelete) {
                    deleteCommoditys();
                } else {
                    goSettlement();
                }
                break;
            case R.id.fmShopCart_boomCheckLayout: //全选按钮
                // Flips the bulk flag and reapplies it through getData to the list already held.
                // No request is made; only sellable items change selection, and the total is then
                // recomputed.
                if (boomAllCheck) {
                    boomAllCheck = false;
                    boomCheck.setImageResource(R.drawable.order_item_checked_not);
                } else {
                    boomAllCheck = true;
                    boomCheck.setImageResource(R.drawable.order_item_checked);
                }
                getData(parentList);
                break;
            case R.id.fmShopCart_editAndDelete: //编辑或完成
                // Only the labels and the mode flag change here. The same bottom button then
                // dispatches to delete or checkout in the branch above.
                if (isDelete) {
                    isDelete = false;
                    editAndDelete.setText("编辑");
                    boomBtn.setText("结算");

                } else {
                    isDelete = true;
                    editAndDelete.setText("完成");
                    boomBtn.setText("删除");

                }
                break;
        }
    }

    /**
     * 去结算
     */
    private void goSettlement() {
        // Builds a trimmed copy of the cart that holds only selected items that can be bought. The
        // nested promotion level is flattened into one product list per supplier.
        int choseNum = 0;

        ShortCartBean.DataBean dataBean = new ShortCartBean.DataBean();

        List<ShortCartBean.AppPartnerListVoListBean> partnerList = new ArrayList<>();
        int countI = parentList.size();
        for (int i = 0; i < countI; i++) { //循环供应商
            ShortCartBean.AppPartnerListVoListBean partnerListVoListBean = new ShortCartBean.AppPartnerListVoListBean();
            List<ShortCartBean.PromotionListBean.AppSsuListVoListBean> productList = new ArrayList<>();
            partnerListVoListBean.setPartnerId(parentList.get(i).getPartnerId());
            partnerListVoListBean.setPartnerName(parentList.get(i).getPartnerName());
            partnerListVoListBean.setAppSsuListVoList(productList);
            for (int j = 0; j < parentList.get(i).getPromotionList().size(); j++) { //循环促销活动
                for (int k = 0; k < parentList.get(i).getPromotionList().get(j).getAppSsuListVoList().size(); k++) { //遍历商品
                    if (parentList.get(i).getPromotionList().get(j).getAppSsuListVoList().get(k).isSelect()) {
                        // An item goes to checkout only when its status is 1 and its available
                        // quantity is above zero. Selected sold-out or status-0 items are silently
                        // left out.
                        if (parentList.get(i).getPromotionList().get(j).getAppSsuListVoList().get(k).getSsuStatus() == 1
                                && parentList.get(i).getPromotionList().get(j).getAppSsuListVoList().get(k).getSsuSellingAvailableNum().getQuantity() > 0) {
                            productList.add(parentList.get(i).getPromotionList().get(j).getAppSsuListVoList().get(k));
                            choseNum++;
                        }
                    }
                }
            }
            // Suppliers with no qualifying item are dropped, so the confirm screen never receives
            // an empty supplier group.
            if (partnerListVoListBean.getAppSsuListVoList().size() >= 1) {
                partnerList.add(partnerListVoListBean);
            }
        }
        dataBean.setAppPartnerListVoList(partnerList);

        // Counted after the copy is built. If nothing qualified, the user is told to choose goods
        // and no screen opens.
        if (choseNum == 0) {
            toast("请选择需要购买的商品");
            return;
        }

        // The trimmed cart is passed as a JSON string extra. On RESULT_OK the REQUEST_REF_SHOP
        // code triggers a reload.
        startActivityForResult(new Intent(activity, ConfirmOrderActivity2.class).putExtra("partnerList", JsonUtils.Object2Json(dataBean)), REQUEST_REF_SHOP);
    }

    /**
     * 删除购物车商品
     */
    private void deleteCommoditys() {
        // Collects the SSU codes of the items to remove into the request body.
        int choseNum = 0;
        final CartBean cartBean = new CartBean();
        cartBean.ssuCodes = new ArrayList<>();
        for (int i = 0; i < parentList.size(); i++) {
            for (int j = 0; j < parentList.get(i).getPromotionList().size(); j++) {
                for (int k = 0; k < parentList.get(i).getPromotionList().get(j).getAppSsuListVoList().size(); k++) {
                    // Unlike checkout, stock is not checked here. A selected sold-out item with
                    // status 1 is deleted, while status-0 items never are.
                    if (parentList.get(i).getPromotionList().get(j).getAppSsuListVoList().get(k).isSelect()
                            && parentList.get(i).getPromotionList().get(j).getAppSsuListVoList().get(k).getSsuStatus() == 1) {
                        cartBean.ssuCodes.add(parentList.get(i).getPromotionList().get(j).getAppSsuListVoList().get(k).getSsuCode());
                        choseNum++;
                    }
                }
            }
        }
        if (choseNum == 0) {
            toast("请选择需要删除的商品");
            return;
        }

        /**
         * 询问用户是否删除指定商品
         */
        DialogUtils.twoDialog(activity, "提示", "您确定要删除购物车中所选中的商品吗?", "确定", "取消", new DialogUtils.ButtomCallBack() {
            @Override
            public void left() {
                // left() is the first button, labelled "确定" (confirm); the request is sent only
                // after confirmation, and the other two callbacks do nothing.
                httpPOST("/api/app/ordercart/delete", JsonUtils.Object2Json(cartBean), new MyRequestCallBack() {
                    @Override
                    public void succeed(String data) {
                        // Resetting the flag means the reloaded cart comes back fully selected.
                        boomAllCheck = true;
                        getShopCartData();
                        // Leaves edit mode after a successful delete, so the bottom button returns
                        // to checkout.
                        if (isDelete) {
                            isDelete = false;
                            editAndDelete.setText("编辑");
                            boomBtn.setText("结算");
                        }
                    }
                }, true);
            }

            @Override
            public void right() {

            }

            @Override
            public void min() {

            }
        });

    }

    /**
     * 获取购物车数据
     */
    public void getShopCartData() {
        // Fetches the full cart. This same call is the reload path used after refresh, delete,
        // quantity changes, returning results and the fragment being shown again.
        httpGET("/api/app/ordercart/detail", getParamsMap(), new MyRequestCallBack() {
            @Override
            public void finish() {
                // Ends the pull-to-refresh animation whether the request succeeded or failed.
                super.finish();
                refreshLayout.finishRefresh();
            }

            @Override
            public void error(String error) {
                // On failure the error view replaces the list and the bottom bar and floating
                // button are hidden. parentList keeps its previous contents.
                super.error(error);
                refreshLayout.finishRefresh();
                fmShopCart_error.setVisibility(View.VISIBLE);
                boomLayout.setVisibility(View.GONE);
                dragView.setBoomShow(false);
            }

            @Override
            public void succeed(String data) {
                /**
                 * 解析数据
                 */
                ShortCartBean shortCartBean = JsonUtils.parseJson(data, ShortCartBean.class);
                // A response without data yields null, which getData treats like an empty cart.
                List<ShortCartBean.AppPartnerListVoListBean> dataList = shortCartBean.getData() != null ? shortCartBean.getData().getAppPartnerListVoList() : null;
                getData(dataList);

                // Broadcasts the cart count to HomeActivity, using the action string as both the
                // action and the extra key.
                Intent intent = new Intent(HomeActivity.numberCartAction);
                /**
                 * 发送广播
                 */
                if (shortCartBean.getData() != null && shortCartBean.getData().getTotalNum() != null) {
                    // Sends the server's total quantity as a string, or "0" when the total is
                    // absent.
                    String shopCartNum = String.valueOf(shortCartBean.getData().getTotalNum().getQuantity());
                    intent.putExtra(HomeActivity.numberCartAction, shopCartNum);
                } else {
                    intent.putExtra(HomeActivity.numberCartAction, "0");
                }
                // Sent after getData, so the list is already updated when the badge count changes.
                activity.sendBroadcast(intent);
            }
        }, true);


    }

    /**
     * Applies the selection flag, stores the list and switches between the empty and filled
     * layouts. For example, with boomAllCheck false every sellable item is deselected, while
     * sold-out and status-0 items keep their current selection.
     */
    private void getData(List<ShortCartBean.AppPartnerListVoListBean> dataList) {
        if (notEmpty(dataList)) {
            for (int i = 0; i < dataList.size(); i++) {
                for (int j = 0; j < dataList.get(i).getPromotionList().size(); j++) {
                    for (int k = 0; k < dataList.get(i).getPromotionList().get(j).getAppSsuListVoList().size(); k++) {
                        // The same sellable test (status 1 and stock above zero) is used by
                        // checkout and totals, so the bulk flag never selects items that cannot be
                        // bought.
                        if (dataList.get(i).getPromotionList().get(j).getAppSsuListVoList().get(k).getSsuStatus() == 1
                                && dataList.get(i).getPromotionList().get(j).getAppSsuListVoList().get(k).getSsuSellingAvailableNum().getQuantity() > 0) {
                            dataList.get(i).getPromotionList().get(j).getAppSsuListVoList().get(k).setSelect(boomAllCheck);
                        }
                    }
                }
            }
        }

        // The list is held by reference, so later selection toggles on beans change these same
        // objects.
        parentList = dataList;
        if (isEmpty(dataList)) {
            fmShopCart_error.setVisibility(View.VISIBLE);
            boomLayout.setVisibility(View.GONE);
            dragView.setBoomShow(false);
            // A null or empty result is replaced by a new empty list, so later loops over
            // parentList see zero suppliers instead of null.
            parentList = new ArrayList<>();
            setSiteAdapter();
        } else {
            fmShopCart_error.setVisibility(View.GONE);
            boomLayout.setVisibility(View.VISIBLE);
            dragView.setBoomShow(true);
            showAllSellingPrice();
            setSiteAdapter();
        }

    }

    /**
     * 设置供应商适配器
     */
    private void setSiteAdapter() {
        // The outer adapter is created once and then reused. Each bind of a supplier row rebuilds
        // its promotion adapter from that bean.
        if (siteAdapter == null) {

            siteAdapter = new CommonAdapter<ShortCartBean.AppPartnerListVoListBean>(activity, R.layout.item_shop_cart_first_level, parentList) {
                @Override
                protected void convert(ViewHolder holder, ShortCartBean.AppPartnerListVoListBean bean, final int position) {
                    RecyclerView promotionRecycler = holder.getView(R.id.itemShopCartFirstLevel_recycler);
                    holder.setText(R.id.itemShopCartFirstLevel_Name, bean.getPartnerName());

                    List<ShortCartBean.PromotionListBean> promotionList = bean.getPromotionList();
                    setPromotionAdapter(promotionList, promotionRecycler);

                }
            };
            fmShopCart_recycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
            fmShopCart_recycler.setAdapter(siteAdapter);

        } else {

            // Swaps in the current parentList, which getData may have replaced with a new list
            // object.
            siteAdapter.ReplaceAll(parentList);

        }
    }

    /**
     * 设置营销活动适配器
     *
     * @param promotionList
     */
    private void setPromotionAdapter(final List<ShortCartBean.PromotionListBean> promotionList, RecyclerView recycler) {
        // A fresh adapter is built on every supplier-row bind, so promotion and product rows
        // always reflect the current beans.
        CommonAdapter<ShortCartBean.PromotionListBean> promotionAdapter = new CommonAdapter<ShortCartBean.PromotionListBean>(activity, R.layout.item_shop_cart_second_level, promotionList) {
            @Override
            protected void convert(ViewHolder holder, final ShortCartBean.PromotionListBean bean, int position) {
                LinearLayout allLayout = holder.getView(R.id.itemShopCartSecondLevel_allLayout);
                RecyclerView productRecycler = holder.getView(R.id.itemShopCartSecondLevel_recycler);
                LinearLayout promotionLabelLayout = holder.getView(R.id.itemShopCartSecondLevel_labelLayout);
                TextView promotionTopLabel = holder.getView(R.id.itemShopCartSecondLevel_label);
                TextView promotionTopDesc = holder.getView(R.id.itemShopCartSecondLevel_desc);
                TextView view = holder.getView(R.id.itemShopCartSecondLevel_topBtn);

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) allLayout.getLayoutParams();
                int boomMargin = 0;
                // Only the last promotion card of a supplier gets a 12dp bottom margin. The others
                // get 0, so cards keep an even 12dp gap through their top margins.
                if (position == promotionList.size() - 1) {
                    boomMargin = DensityUtil.dip2px(12F);
                }
                layoutParams.setMargins(DensityUtil.dip2px(12F), DensityUtil.dip2px(12F), DensityUtil.dip2px(12F), boomMargin);
                allLayout.setLayoutParams(layoutParams);

                // Hidden first because row views are recycled; it is shown again only when this
                // promotion has a prompt.
                promotionLabelLayout.setVisibility(View.GONE);
                if (bean.getPrompt() != null) {
                    promotionLabelLayout.setVisibility(View.VISIBLE);
                    promotionTopLabel.setText(bean.getPrompt().getEventName());
                    promotionTopDesc.setText(bean.getPrompt().getPrompt());
                    // The top button opens the promotion's detail page with an empty description.
                    // The shared request code makes the cart reload when that page returns
                    // RESULT_OK.
                    holder.setOnClickListener(R.id.itemShopCartSecondLevel_topBtn, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity, PromotionDetailsActivity.class);
                            intent.putExtra("eventId", bean.getPrompt().getEventId());
                            intent.putExtra("eventName", bean.getPrompt().getEventName());
                            intent.putExtra("describe", "");
                            startActivityForResult(intent, REQUEST_REF_SHOP);
                        }
                    });
                }

                //设置商品适配器
                List<ShortCartBean.PromotionListBean.AppSsuListVoListBean> productList = bean.getAppSsuListVoList();
                setProductAdapter(productList, productRecycler);

            }
        };
        // Nested scrolling is turned off so inner lists grow to full height and scroll with the
        // outer list instead of on their own.
        recycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        recycler.setNestedScrollingEnabled(false);
        recycler.setAdapter(promotionAdapter);
    }

    /**
     * 设置商品适配器
     *
     * @param productList
     */
    private void setProductAdapter(final List<ShortCartBean.PromotionListBean.AppSsuListVoListBean> productList, RecyclerView recycler) {
        CommonAdapter<ShortCartBean.PromotionListBean.AppSsuListVoListBean> productAdapter = new CommonAdapter<ShortCartBean.PromotionListBean.AppSsuListVoListBean>(activity, R.layout.item_shop_cart_three_level, productList) {
            @Override
            protected void convert(ViewHolder holder, final ShortCartBean.PromotionListBean.AppSsuListVoListBean bean, int position) {
                ImageView productCheck = holder.getView(R.id.itemShopCartThreeLevel_Check);
                ImageView productImage = holder.getView(R.id.itemShopCartThreeLevel_Image);
                ImageView productDownImage = holder.getView(R.id.itemShopCartThreeLevel_DownImage);
                ImageView productSellOut = holder.getView(R.id.itemShopCartThreeLevel_SellOut);
                TextView productPrice = holder.getView(R.id.itemShopCartThreeLevel_price);
                LinearLayout shopNumLayout = holder.getView(R.id.itemShopCartThreeLevel_shopNumLayout);
                // Stepper, off-shelf image and sold-out badge are reset before each bind, since a
                // recycled row may still show another item's state.
                shopNumLayout.setVisibility(View.GONE);
                productDownImage.setVisibility(View.GONE);
                productSellOut.setVisibility(View.GONE);
                // Three display states: sellable shows the stepper and selection; zero stock shows
                // the sold-out badge plus stepper and selection. Status 0 with non-zero stock
                // shows the forbidden icon and hides the stepper. Zero stock is tested first, so
                // it wins over status 0.
                if (bean.getSsuStatus() == 1 && bean.getSsuSellingAvailableNum().getQuantity() > 0) {
                    shopNumLayout.setVisibility(View.VISIBLE);
                    if (bean.isSelect()) {
                        productCheck.setImageResource(R.drawable.order_item_checked);
                    } else {
                        productCheck.setImageResource(R.drawable.order_item_checked_not);
                    }
                } else if (bean.getSsuSellingAvailableNum().getQuantity() == 0) {

                    // Sold-out items stay selectable, but checkout and the total skip them. Delete
                    // still includes them when their status is 1.
                    productSellOut.setVisibility(View.VISIBLE);
                    shopNumLayout.setVisibility(View.VISIBLE);
                    if (bean.isSelect()) {
                        productCheck.setImageResource(R.drawable.order_item_checked);
                    } else {
                        productCheck.setImageResource(R.drawable.order_item_checked_not);
                    }
                } else if (bean.getSsuStatus() == 0) {
                    // The check image is replaced by a disabled icon. Its click listener below
                    // still toggles selection, but every total and checkout path ignores status-0
                    // items.
                    productCheck.setImageResource(R.mipmap.icon_new_four_jinzhi);
                    productDownImage.setVisibility(View.VISIBLE);
                }

                // The image path is turned into a full URL by AppConfig.QiUrl. The placeholder
                // shows while loading and the error image on failure.
                Glide.with(activity)
                        .load(AppConfig.QiUrl(bean.getSsuImgMain()))
                        .apply(new RequestOptions().placeholder(R.drawable.default_image).error(R.drawable.error_image))
                        .into(productImage);

                // Prefixes the yuan sign so getSpannable can size the symbol and decimals small
                // and the integer part large.
                productPrice.setText(getSpannable("￥" + bean.getSsuSellingPrice().getAmount()));
                holder.setText(R.id.itemShopCartThreeLevel_Name, bean.getSsuName())
                        .setText(R.id.itemShopCartThreeLevel_Spec, bean.getSsuSkuSpecDesc())
                        .setText(R.id.itemShopCartThreeLevel_shopNum, String.valueOf(bean.getProductNum().getQuantity()));

                holder.setOnClickListener(R.id.itemShopCartThreeLevel_subtract, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The new absolute quantity is sent to the server, and the cart reloads on
                        // success. The count never goes below 1: from 1 a toast is shown instead.
                        int productNum = bean.getProductNum().getQuantity() - 1;
                        if (productNum > 0) {
                            addCart(productNum, bean.getSsuCode());
                        } else {
                            toast("不能在减少了哟！");
                        }


                    }
                }).setOnClickListener(R.id.itemShopCartThreeLevel_add, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int productNum = bean.getProductNum().getQuantity() + 1;
                        int maxNumber;
                        // The cap is the per-item purchase limit when one exists, otherwise the
                        // available stock. For example, with a limit of 3 and a quantity of 3, the
                        // target 4 exceeds it and the toast is shown.
                        if (bean.getLimitedNum() == null) {
                            maxNumber = bean.getSsuSellingAvailableNum().getQuantity();

                        } else {
                            maxNumber = bean.getLimitedNum().getQuantity();
                        }
                        // Equal to the cap is allowed, so the quantity can reach the cap exactly.
                        if (productNum <= maxNumber) {
                            addCart(productNum, bean.getSsuCode());

                        } else {
                            toast("已到最大购买数量");
                        }

                    }
                }).setOnClickListener(R.id.itemShopCartThreeLevel_shopNum, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int maxNumber;
                        if (bean.getLimitedNum() == null) {
                            maxNumber = bean.getSsuSellingAvailableNum().getQuantity();
                        } else {
                            maxNumber = bean.getLimitedNum().getQuantity();
                        }
                        // Tapping the count opens a manual-entry dialog using the same cap rule as
                        // the add button.
                        showNumDialog(bean.getSsuName(), maxNumber, bean.getProductNum().getQuantity(), bean.getSsuCode());

                    }
                }).setOnClickListener(R.id.itemShopCartThreeLevel_Check, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the local bean changes, with no request. The inner list is rebound,
                        // then showAllSellingPrice recomputes the total and the bulk checkbox and
                        // rebinds the outer list.
                        bean.setSelect(!bean.isSelect());
                        notifyDataSetChanged();
                        showAllSellingPrice();
                    }
                }).setOnClickListener(R.id.itemShopCartThreeLevel_Image, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Off-shelf items do not open a detail page.
                        if (bean.getSsuStatus() == 0) {
                            return;
                        }
                        Intent detailsIntent = new Intent(activity, MsWebActivity.class);
                        // The detail page is a web page, addressed by SSU code through a relative
                        // path that AppConfig.MergeUrlHtmlUrl completes.
                        detailsIntent.putExtra("webUrl", AppConfig.MergeUrlHtmlUrl("/merchantGoodsDetail?server=M&ssuCode=" + bean.getSsuCode()));
                        startActivity(detailsIntent);
                    }
                });

            }
        };
        recycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        recycler.setNestedScrollingEnabled(false);
        recycler.setAdapter(productAdapter);
    }

    /**
     * 显示输入数量的dialog
     */
    private void showNumDialog(String productName, final int maxNum, int productNum, final String ssuCode) {
        // The custom view is set up before the max, title and default text are applied, and the OK
        // listener is attached after show.
        final ShopCartNumDialog dialog = new ShopCartNumDialog(activity);
        dialog.setCustomView();
        dialog.setMaxNum(maxNum); //设置最大值
        dialog.setTitleStr(productName); //设置显示商品名称
        dialog.setEditStr(String.valueOf(productNum)); //设置EditText默认的数量
        dialog.show();
        dialog.setOnOkClickListener(new ShopCartNumDialog.OkClickListener() {
            @Override
            public void onOkClick(String remark) {
                if (isEmpty(remark)) {
                    toast("请输入数量");
                    return;
                }

                // An empty entry is rejected above; any other text is parsed as a whole number.
                int productNum = Integer.parseInt(remark);
                // Over the cap, the dialog stays open and shows the maximum as a hint. For
                // example, with a cap of 5 and an entry of 8, nothing is sent.
                if (productNum > maxNum) {
                    dialog.setDescriptionShow(maxNum);

                } else {
                    // The value is submitted as the new absolute quantity; the dialog closes and
                    // the cart reloads on success.
                    addCart(productNum, ssuCode); //提交
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * 统计当前所有需要结算的商品金额
     * 统计当前所有商品是否被选中全选
     */
    private void showAllSellingPrice() {
        // Sums price times quantity over selected sellable items, level by level. For example, two
        // selected items at 2.5×4 and 3.0×1 give 10.0 + 3.0 = 13.0.
        double allPrice = 0;
        for (int i = 0; i < parentList.size(); i++) {
            List<ShortCartBean.PromotionListBean> promotionList = parentList.get(i).getPromotionList();
            double allPromotionPrice = 0;
            if (notEmpty(promotionList)) {
                for (int j = 0; j < promotionList.size(); j++) {
                    List<ShortCartBean.PromotionListBean.AppSsuListVoListBean> productList = promotionList.get(j).getAppSsuListVoList();
                    double allProductPrice = 0;
                    if (notEmpty(productList)) {
                        for (int k = 0; k < productList.size(); k++) {
                            // The same sellable test as checkout, so the displayed total matches
                            // what goSettlement sends.
                            if (productList.get(k).isSelect() && productList.get(k).getSsuStatus() == 1
                                    && productList.get(k).getSsuSellingAvailableNum().getQuantity() > 0) {
                                double singlePrice = productList.get(k).getSsuSellingPrice().getAmount();
                                int productNum = productList.get(k).getProductNum().getQuantity();
                                // Computed in double; NumUtils.getDoubleStr formats the final sum
                                // for display.
                                double productPrice = (productNum * singlePrice);
                                allProductPrice = allProductPrice + productPrice;
                            }
                        }
                    }
                    allPromotionPrice = allPromotionPrice + allProductPrice;
                }
                allPrice = allPrice + allPromotionPrice;
            }
        }


        // Only the amount is set here; the bottom bar's visibility is handled in getData.
        boomPrice.setText(NumUtils.getDoubleStr(allPrice));

        // The bulk checkbox shows checked only if every sellable item is selected; an empty cart
        // counts as all selected. break leaves only the innermost loop, but once false the flag
        // stays false.
        boolean allCheck = true;
        for (int i = 0; i < parentList.size(); i++) {
            for (int j = 0; j < parentList.get(i).getPromotionList().size(); j++) {
                for (int k = 0; k < parentList.get(i).getPromotionList().get(j).getAppSsuListVoList().size(); k++) {
                    ShortCartBean.PromotionListBean.AppSsuListVoListBean item = parentList.get(i).getPromotionList().get(j).getAppSsuListVoList().get(k);
                    if (!item.isSelect() && item.getSsuStatus() == 1 && item.getSsuSellingAvailableNum().getQuantity() > 0) {
                        allCheck = false;
                        break;
                    }
                }
            }
        }
        // Writes the computed result back to boomAllCheck. The next reload from refresh or
        // reshowing applies whatever the user's selection implies.
        if (allCheck) {
            boomCheck.setImageResource(R.drawable.order_item_checked);
            boomAllCheck = true;
        } else {
            boomCheck.setImageResource(R.drawable.order_item_checked_not);
            boomAllCheck = false;
        }

        // Rebinding the outer list rebuilds every nested adapter, so all check images show the new
        // state. On the first call from getData the adapter does not exist yet, and setSiteAdapter
        // runs next.
        if (siteAdapter != null) {
            siteAdapter.ReplaceAll(parentList);
        }

    }

    /**
     * 添加购物车
     *
     * @param productNum
     * @param ssuCode
     */
    private void addCart(int productNum, String ssuCode) {
        // The body carries the target quantity, not a delta, together with the SSU code.
        JSONObject addCartOb = new JSONObject();
        try {
            addCartOb.put("productNum", productNum);
            addCartOb.put("ssuCode", ssuCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The same endpoint serves the plus and minus buttons and the manual entry dialog.
        httpPOST("/api/app/ordercart/up_and_down", addCartOb.toString(), new MyRequestCallBack() {
            @Override
            public void succeed(String data) {

                // After any quantity change the whole cart reloads with every sellable item
                // selected, discarding the user's previous selection.
                boomAllCheck = true;
                getShopCartData();

            }
        }, true);
    }

    /**
     * 给价格加上特殊的效果
     *
     * @param priceText
     * @return
     */
    public SpannableStringBuilder getSpannable(String priceText) {
        // Colours the whole string, then sizes the symbol and decimals 11dp and the integer part
        // 20dp. For "￥12.50": [0,1) "￥" is 11dp, [1,3) "12" is 20dp and [3,6) ".50" is 11dp.
        SpannableStringBuilder spannable = new SpannableStringBuilder(priceText);
        //使用ForegroundColorSpan改变字体颜色
        CharacterStyle textColor = new ForegroundColorSpan(getResources().getColor(R.color.color_1a));
        spannable.setSpan(textColor, 0, priceText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        //使用AbsoluteSizeSpan改变字体大小
        spannable.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(11F)), 0, priceText.indexOf("￥") + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // The end index is the first '.', so the large span covers the first integer part only.
        spannable.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(20F)), priceText.indexOf("￥") + 1, priceText.indexOf("."), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        if (priceText.contains("~")) {
            // For a range such as "￥10.00~￥20.00" the first dot is at 3 and the last '￥' at 6. So
            // [3,7) ".00~￥" is 11dp, [7,9) "20" is 20dp and the final [9,12) ".00" is 11dp.
            spannable.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(11F)), priceText.indexOf("."), priceText.lastIndexOf("￥") + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannable.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(20F)), priceText.lastIndexOf("￥") + 1, priceText.lastIndexOf("."), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        // Sizes from the last decimal point to the end, which for a single price is the same
        // decimals as its first dot.
        spannable.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(11F)), priceText.lastIndexOf("."), priceText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannable;
    }

    /**
     * 刷新界面配置
     */
    private void loadPtr() {
        // Only pull-to-refresh is enabled; there is no paging, and load-more is turned off.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getShopCartData();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Either code reloads the cart only on RESULT_OK; a cancelled checkout, promotion page or
        // scan leaves the list as it was.
        if (requestCode == REQUEST_REF_SHOP && resultCode == Activity.RESULT_OK) {
            getShopCartData();
        }
        if (requestCode == REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK) {
            getShopCartData();
        }
    }
}

/*
 * Runs the personal-center tab: a profile header, a row of statistics tiles loaded from the
 * server, the verification status, and shortcuts to orders, settings and support. The verification
 * status is queried when listeners are added and again after the verification popup reports
 * success. The name, masked phone and avatar come from shared preferences and are refreshed when
 * the fragment is shown again and when the profile screen returns OK, and only the first path also
 * reloads the statistics tiles. The tab also holds a builder for a WeChat mini-program share
 * request and a bitmap-to-PNG byte converter.
 */
package com.evnetix.cailgou.ui.fragment.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evnetix.cailgou.HomeActivity;
import com.evnetix.cailgou.R;
import com.evnetix.cailgou.app.AppConfig;
import com.evnetix.cailgou.base.BaseFragment;
import com.evnetix.cailgou.bean.BizUserIdData;
import com.evnetix.cailgou.bean.IsMember;
import com.evnetix.cailgou.http.MyRequestCallBack;
import com.evnetix.cailgou.static_class.UserShared;
import com.evnetix.cailgou.ui.activity.order.OrderListActivity;
import com.evnetix.cailgou.ui.activity.order.OrderReturnListActivity;
import com.evnetix.cailgou.ui.activity.person.LinkMyActivity;
import com.evnetix.cailgou.ui.activity.person.MyInfoActivity;
import com.evnetix.cailgou.ui.activity.person.SettingActivity;
import com.evnetix.cailgou.ui.activity.sign.MyIntegralActivity;
import com.evnetix.cailgou.utils.JsonUtils;
import com.evnetix.cailgou.utils.SharedUtil;
import com.evnetix.cailgou.weight.CircleImageView;
import com.evnetix.cailgou.weight.PayVerificationPop;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 个人
 */
public class FiveFragment extends BaseFragment {
    @ViewInject(R.id.backScroll)
    ScrollView backScroll;
    @ViewInject(R.id.riv)
    CircleImageView riv;
    @ViewInject(R.id.tv_name)
    TextView tv_name;
    @ViewInject(R.id.tv_phone)
    TextView tv_phone;
    @ViewInject(R.id.ll_top_group)
    LinearLayout ll_top_group;
    @ViewInject(R.id.tv_isVerification)
    TextView tv_isVerification;
    @ViewInject(R.id.tv_noVerification)
    TextView tv_noVerification;

    @Override
    protected View initView(LayoutInflater inflater) {
        return View.inflate(activity, R.layout.fragment_new_five, null);
    }

    @Override
    protected void addListener() {
        //查询认证状态
        isVerification();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs each time the tab is shown again; the tv_name null check skips the update while the
        // views are not yet bound.
        if (!hidden && tv_name != null) {
            tv_name.setText(SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_NAME, ""));
            String phontStr = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_PHONE, "");
            Glide.with(activity)
                    .load(AppConfig.QiUrl(SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_AVATAR, "")))
                    .apply(new RequestOptions().placeholder(R.drawable.default_image).error(R.drawable.error_image))
                    .into(riv);
            // Masks the middle digits by keeping characters 0 to 2 and 7 to 10, so "abcdefghijk"
            // becomes "abc****hijk"; shorter values leave the previous text in place, and
            // characters after the eleventh are dropped.
            if (phontStr.length() >= 11) {
                tv_phone.setText(phontStr.substring(0, 3) + "****" + phontStr.substring(7, 11));
            }
            getIntegralFrequentPurchase();
        }
    }

    /**
     * 获取顶部积分和常购统计
     */
    private void getIntegralFrequentPurchase() {
        httpGET("/api/app/merchant/mchinfo/findMchInfoIntegralFrequentPurchase", getParamsMap(), new MyRequestCallBack() {
            @Override
            public void succeed(String info_data) {
                try {
                    // Tiles are removed before parsing so that each refresh rebuilds the row
                    // instead of appending to it, and a parse failure hides the row.
                    ll_top_group.removeAllViews();
                    JSONArray data = new JSONObject(info_data).getJSONArray("data");
                    int count = data.length();
                    for (int i = 0; i < count; i++) {
                        // Each element of data becomes one equal-width tile, with width 0 and
                        // weight 1, that shows its value above its name.
                        final JSONObject dataList = new JSONObject(data.get(i).toString());
                        TextView textView = new TextView(activity);
                        textView.setText(dataList.getString("value") + "\n" + dataList.getString("name"));
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                        textView.setGravity(Gravity.CENTER);
                        textView.setLineSpacing(0, 1.5f);
                        textView.setTextColor(getResources().getColor(R.color.color_black));
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,
                                LinearLayout.LayoutParams.WRAP_CONTENT, 1);//根据父控件按比例分配空间
                        textView.setLayoutParams(layoutParams);
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // The tile's key decides what a tap does: "frequentPurchase"
                                    // checks the home screen's third tab when the host is
                                    // HomeActivity, "integral" opens the points screen, "coupon"
                                    // only shows a toast, and other keys do nothing.
                                    if (dataList.getString("key").equals("frequentPurchase")) {
                                        if (activity instanceof HomeActivity) {
                                            ((HomeActivity) activity).rb_three.setChecked(true);
                                        }
                                    } else if (dataList.getString("key").equals("integral")) {
                                        startActivity(new Intent(activity, MyIntegralActivity.class));
                                    } else if (dataList.getString("key").equals("coupon")) {
                                        toast("您还没有购物券");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        ll_top_group.addView(textView);
                    }
                    ll_top_group.setVisibility(View.VISIBLE);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ll_top_group.setVisibility(View.GONE);
                }
            }
        }, true);
    }

    /**
     * Activity回调,刷新个人信息.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //个人信息
        if (requestCode == 1111 && resultCode == Activity.RESULT_OK) {
            tv_name.setText(SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_NAME, ""));
            String phontStr = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_PHONE, "");
            Glide.with(activity)
                    .load(AppConfig.QiUrl(SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_AVATAR, "")))
                    .apply(new RequestOptions().placeholder(R.drawable.default_image).error(R.drawable.error_image))
                    .into(riv);
            if (phontStr.length() >= 11) {
                tv_phone.setText(phontStr.substring(0, 3) + "****" + phontStr.substring(7, 11));
            }
        }
    }
    //微信小程序
    private void shareMiniProgramObject() {
        // Builds a mini-program card for the guide page with a 150x150 thumbnail and sends it to a
        // chat session through the app's WeChat API instance.
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        //兼容低版本的网页链接
        miniProgramObj.webpageUrl = "http://www.qq.com";
        // 正式版:0，测试版:1，体验版:2
        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
        //小程序原始id
        miniProgramObj.userName = AppConfig.WX_MINIID;
        //小程序页面路径
        miniProgramObj.path = "/pages/guide/guide";
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        // 小程序消息title
        msg.title = "小程序消息Title";
        //  小程序消息desc
        msg.description = "小程序消息Desc";
        //小程序消息封面图片
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.default_image);
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
        // The full-size source is recycled once it has been scaled; the scaled copy is recycled
        // inside bmpToByteArray because needRecycle is true.
        bmp.recycle();
        msg.thumbData = bmpToByteArray(thumbBmp,true);
        //构建一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction id that tells separate
        // requests apart.
        req.transaction = String.valueOf(System.currentTimeMillis()); //transaction字段用于唯一标识一个请求
        req.message = msg;
        //#由用户指定发送到微信的某个location。0 WXSceneSession 对话; 1 WXSceneTimeline 朋友圈; 2 WXSceneFavorite WXSceneSession 收藏
        req.scene = SendMessageToWX.Req.WXSceneSession;

        //调用api接口，发送数据到微信
        app.api.sendReq(req);

    }
        //工具类Bitmap 转换成byte数组
        public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
            // Encodes the bitmap as PNG into memory, where the quality argument has no effect
            // because PNG is lossless, and recycles it afterwards when asked, so callers must not
            // use it again; closing a ByteArrayOutputStream does nothing, and the catch only logs.
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
            if (needRecycle) {
                bmp.recycle();
            }
            byte[] result = output.toByteArray();
            try {
                output.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

    @Event({2131231678, 2131231672, 2131231681, 2131231481, 2131231207, 2131231716, 2131231721, 2131231722, 2131231715,
            2131231728, 2131231655, 2131231699, 2131231727})
    private void onClick(View view) {
        // The order shortcuts pass OrderListActivity a position extra by status (1 approving, 2
        // delivery, 3 receivable, 4 finished), while "all" passes none; the profile screen is
        // opened for a result.
        switch (view.getId()) {
            case R.id.iv_setting://设置
                startActivity(new Intent(activity, SettingActivity.class));
                break;
            case R.id.rl_user_info://用户信息
                startActivityForResult(new Intent(activity, MyInfoActivity.class), 1111);
                break;
            case R.id.tv_noVerification:
                // Verification starts from the app's user id and contact mobile, using an empty
                // string when no mobile is set, and the bizUserId has to be fetched before the
                // popup can open.
                final String mchID=app.uId;
                final String mobile=notEmpty(app.contactMobile)?app.contactMobile:"";
                getBizUserID(mchID,mobile);
                break;
            case R.id.tv_kefu://客服中心
                startActivity(new Intent(activity, LinkMyActivity.class));
                break;

            case R.id.tv_order_all://全部
                startActivity(new Intent(activity, OrderListActivity.class));
                break;
            case R.id.tv_order_receivable://应收
                startActivity(new Intent(activity, OrderListActivity.class).putExtra("position", 3));
                break;
            case R.id.tv_order_delivery://发货
                startActivity(new Intent(activity, OrderListActivity.class).putExtra("position", 2));
                break;
            case R.id.tv_order_finished://已完成
                startActivity(new Intent(activity, OrderListActivity.class).putExtra("position", 4));
                break;
            case R.id.tv_order_approving://审核中
                startActivity(new Intent(activity, OrderListActivity.class).putExtra("position", 1));
                break;
            case R.id.tv_order_return://退货单
                startActivity(new Intent(activity, OrderReturnListActivity.class));
                break;
        }
    }

    private void getBizUserID(final String mchID, final String mobile) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userId", mchID);
        httpGET("/api/app/merchant/member/getBizUserId", paramsMap, new MyRequestCallBack() {
            @Override
            public void succeed(String info_data) {
                BizUserIdData bizUserIdData= JsonUtils.parseJson(info_data,BizUserIdData.class);
                // A missing response or data object and an empty bizUserId give different toasts;
                // only a non-empty id opens the popup.
                if (isEmpty(bizUserIdData) || isEmpty(bizUserIdData.getData())){
                    toast("数据获取失败，请重试");
                    return;
                }
                String bizUserID=bizUserIdData.getData().getBizUserId();
                if (isEmpty(bizUserID)) {
                    toast("系统繁忙，请稍候再试");
                    return;
                }

                // The popup is anchored on the scroll view and is given the ids and mobile, and
                // its success callback re-runs the status query so the labels update.
                final PayVerificationPop payPop = new PayVerificationPop(activity,backScroll,mchID,bizUserID,mobile);
                payPop.setVerificationSuccessListener(new PayVerificationPop.VerificationSuccessListener() {
                    @Override
                    public void onSuccessClick() {
                        //刷新界面
                        isVerification();
                    }
                });
            }
        }, true);
    }

    private void isVerification(){
        // Both labels are hidden before the request, so neither state shows while the query is
        // pending.
        tv_isVerification.setVisibility(View.GONE);
        tv_noVerification.setVisibility(View.GONE);

        httpGET("/api/app/merchant/member/isMember", getParamsMap(), new MyRequestCallBack() {
            @Override
            public void succeed(String info_data) {
                IsMember member = JSON.parseObject(info_data,IsMember.class);
                if (notEmpty(member) && notEmpty(member.getData())){
                    // Both labels stay hidden when member or its data is missing.
                    if (member.getData().isIsMember()){
                        tv_isVerification.setVisibility(View.VISIBLE);
                    }else {
                        tv_noVerification.setVisibility(View.VISIBLE);
                    }
                }
            }
        }, false);
    }
}

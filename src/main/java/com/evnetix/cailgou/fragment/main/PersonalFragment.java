/*
 * Fills the personal-center screen with the user's profile, order shortcuts and account figures,
 * and sends each tap on it to the matching screen. onCreateView binds the views, shows values
 * cached in shared preferences, and then asks /api/user/get for fresh data that overwrites them
 * and saves the avatar path back. requestScoreData fetches the integral and coupon count and then
 * checks whether the ll_fumin entry should be visible. personData carries the last successful
 * profile response from that load callback to the info click. Every callback writes to bound
 * views, so it depends on onCreateView having run ButterKnife.bind first.
 */
package com.evnetix.cailgou.fragment.main;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.ui.activity.MsWebActivity;
import com.evnetix.cailgou.activity.home.CollectActivity;
import com.evnetix.cailgou.activity.img.ZoomViewActivity;
import com.evnetix.cailgou.activity.news.NewsActivity;
import com.evnetix.cailgou.activity.order.OrderActivity;
import com.evnetix.cailgou.activity.order.OrderBackListActivity;
import com.evnetix.cailgou.activity.personal.CallUsActivity;
import com.evnetix.cailgou.activity.personal.CouponActivity;
import com.evnetix.cailgou.ui.activity.sign.MyIntegralActivity;
import com.evnetix.cailgou.activity.personal.PersonalInfoActivity;
import com.evnetix.cailgou.activity.personal.SetActivity;
import com.evnetix.cailgou.base.BaseFragment;
import com.evnetix.cailgou.entity.personal.PersonInfoEntity;
import com.evnetix.cailgou.http.HttpCode;
import com.evnetix.cailgou.http.HttpUrl;
import com.evnetix.cailgou.http.MyRequestCallBack;
import com.evnetix.cailgou.staticclass.NewsShared;
import com.evnetix.cailgou.static_class.UserShared;
import com.evnetix.cailgou.utils.CommonTools;
import com.evnetix.cailgou.util.MLog;
import com.evnetix.cailgou.view.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nortalin.sdk.photoview.PhotoViewBean;
import com.evnetix.cailgou.utils.ProveUtil;
import com.evnetix.cailgou.utils.SharedUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心界面的数据展示
 */
public class PersonalFragment extends BaseFragment {
    /**
     * Bound fields are filled by the generated binder inside onCreateView and set to null again by
     * its unbind.
     */
    @Bind(R.id.person_head_img)
    RoundImageView headImg;//用户头像
    @Bind(R.id.person_news_circle)
    ImageView newsCircleImg;//新消息小图标
    @Bind(R.id.person_nickname)
    TextView userNameText;//用户名
    @Bind(R.id.person_phone)
    TextView phoneText;//手机号
    @Bind(R.id.person_balance_text)
    TextView balanceText;//余额
    @Bind(R.id.person_score_text)
    TextView scoreText;
    @Bind(R.id.person_integral_text)
    TextView integralText;
    /**
     * Shown or hidden only by checkAndOpenFmBank, depending on the server's isOpen flag.
     */
    @Bind(R.id.ll_fumin)
    LinearLayout ll_fumin;
    @Bind(R.id.tv_coupon_number)
    TextView tv_coupon_number;//优惠券张数

    /**
     * Null until the first /api/user/get response is parsed, and replaced on each later load.
     */
    private PersonInfoEntity personData;


    /**
     * Runs when the fragment is shown again; setStatusBarColor exists only from API 21, which is
     * why the version is checked first.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && Build.VERSION.SDK_INT>=21) {
            mActivity.getWindow().setStatusBarColor(getResources().getColor(R.color.order_orange));
        }
    }

    /**
     * Public entry for refreshing the account figures. The coupon label shows a count only when it
     * is non-empty and not "0": a value of "3" becomes "3张", while "0" or a missing value clears
     * it. The Fm bank check is sent right after this request goes out, not after it answers.
     */
    public void requestScoreData() {
        HashMap<String, String> hashMap = getHashMap();
        getNetData("/api/endClientOrder/queryIntegral", hashMap, new MyRequestCallBack() {
            @Override
            public void succeed(String responseInfo) {
                try {
                    JSONObject json = new JSONObject(responseInfo);
                    // optString returns the empty default when the key is missing, so the label is
                    // blanked rather than left stale.
                    integralText.setText(json.optString("integral",""));
                    if (!TextUtils.isEmpty(json.optString("couponCount",""))&&!json.optString("couponCount","").equals("0")) {
                        tv_coupon_number.setText(json.optString("couponCount", "") + "张");
                    }else{
                        tv_coupon_number.setText("");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, false);
        checkAndOpenFmBank(false);
    }


    /**
     * With isOpen false this only sets the entry's visibility, and that is how requestScoreData
     * calls it; with true it also opens the returned URL, which is the click path.
     */
    private void checkAndOpenFmBank(final boolean isOpen) {
        HashMap<String, String> hashMap = getHashMap();
        getNetData("/api/endClientOrder/getFmBankRedirectUrl", hashMap, new MyRequestCallBack() {
            @Override
            public void error(String error) {
                // A failed request only logs the error, so the entry keeps whatever visibility it
                // already had.
                super.error(error);
                MLog.e(error);
            }

            @Override
            public void succeed(String responseInfo) {
                try {
                    JSONObject jsonObject=new JSONObject(responseInfo);
                    if(jsonObject.optBoolean("isOpen",false)){
                        ll_fumin.setVisibility(View.VISIBLE);
                        if(isOpen) {
                            // getString throws JSONException when "data" is missing, which lands
                            // in the catch below and hides the entry.
                            startActivity(new Intent(mActivity, MsWebActivity.class).putExtra("webUrl", jsonObject.getString("data")));
                        }
                    }else{
                        ll_fumin.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Any parse failure hides the entry, so it appears only when isOpen is
                    // explicitly true.
                    ll_fumin.setVisibility(View.GONE);
                }
                // Reached on every successful response, whether or not it parsed.
                MLog.e(responseInfo);
            }
        }, false);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View mainView = inflater.inflate(R.layout.fragment_personal, container, false);
        // Must come before setData and the request, since both write to the bound fields.
        ButterKnife.bind(this, mainView);
        // Cached values appear at once, and the network response below replaces them when it
        // arrives.
        setData();
        getNetData("/api/user/get", getHashMap(), new MyRequestCallBack() {
            @Override
            public void succeed(String responseInfo) {
                personData = PersonInfoEntity.paramsJson(responseInfo);
                // Only a state equal to HttpCode.SUCCESS updates the views; any other state keeps
                // the cached values and shows a toast.
                if (TextUtils.equals(personData.getState(), HttpCode.SUCCESS)) {
                    userNameText.setText(personData.getName());
                    phoneText.setText(personData.getContactMobile());
                    // The balance is prefixed with the app_price string and formatted by
                    // CommonTools.addDecimals.
                    balanceText.setText(getString(R.string.app_price) + CommonTools.addDecimals(personData.getBalance()));
                    if (ProveUtil.isTextEmpty(personData.getImage())) {
                        headImg.setImageResource(R.drawable.person_headicon);
                    } else {
                        ImageLoader.getInstance().displayImage(HttpUrl.getInstance().IMAGE_PAHT_HEAD + personData.getImage(), headImg);
                        // Saving the avatar path lets setData and the head-image click use it
                        // before the next fetch returns.
                        SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.USER_AVATAR, personData.getImage());
                    }
                }else{
                    toast("用户信息获取失败,请等会儿重试");
                }
            }
        }, false);
        return mainView;
    }

    private void setData() {
        // The read flag defaults to true, so the new-message dot stays hidden when nothing has
        // been stored yet.
        if (SharedUtil.readBooleanMethod(NewsShared.FILE_NAME, NewsShared.JPUSH_MESSAGE_ISREAD, true)) {
            newsCircleImg.setVisibility(View.GONE);
        } else {
            newsCircleImg.setVisibility(View.VISIBLE);
        }
        userNameText.setText(SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_NAME, ""));
        phoneText.setText(SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_PHONE, ""));
        // An empty stored avatar path falls back to the bundled default head icon.
        if (ProveUtil.isTextEmpty(SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_AVATAR, ""))) {
            headImg.setImageResource(R.drawable.person_headicon);
        } else {
            ImageLoader.getInstance().displayImage(HttpUrl.getInstance().IMAGE_PAHT_HEAD + SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_AVATAR, ""), headImg);
        }
    }

    /**
     * The ids listed here match the listeners set up in the generated binder. Each case either
     * builds an intent, which is started at the end, or starts its own work and leaves intent
     * null.
     */
    @OnClick({R.id.person_head_img, R.id.person_info_layout, R.id.person_news_layout, R.id.person_doing_layout,
            R.id.person_finish_layout, R.id.person_disfinish_layout, R.id.person_refuse_layout, R.id.ll_fumin,
            R.id.person_integral_layout,R.id.ll_fm_pay, R.id.person_balance_layout,
            R.id.person_collect_layout, R.id.person_callus_layout, R.id.person_setting_layout, R.id.ll_coupon,
            R.id.person_back_order})
    public void onClickMethod(View v) {
        Intent intent = null;
        switch (v.getId()) {
            // Builds a one-item photo list from the cached avatar path, with position 0, for the
            // zoom viewer.
            case R.id.person_head_img://大图显示
                ArrayList<PhotoViewBean> zoomList = new ArrayList<>();
                PhotoViewBean photon = new PhotoViewBean();
                photon.setImagesUrl(HttpUrl.getInstance().IMAGE_PAHT_HEAD + SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_AVATAR, ""));
                zoomList.add(photon);
                intent = new Intent(getActivity(), ZoomViewActivity.class);
                intent.putParcelableArrayListExtra("list", zoomList);
                intent.putExtra("position", 0);
                break;
            case R.id.person_info_layout://个人信息
                intent = new Intent(getContext(), PersonalInfoActivity.class);
                intent.putExtra("personalData", (Parcelable) personData);
                break;
            case R.id.person_news_layout://新消息
                // Hides the dot on this screen only; the stored read flag is not changed here.
                newsCircleImg.setVisibility(View.GONE);
                intent = new Intent(getContext(), NewsActivity.class);
                break;
            case R.id.person_doing_layout://进行中
                // The four order layouts differ only in current_index, which is 0 through 3 in the
                // order they appear here.
                intent = new Intent(getContext(), OrderActivity.class);
                intent.putExtra("current_index", 0);
                break;
            case R.id.person_finish_layout://已完成
                intent = new Intent(getContext(), OrderActivity.class);
                intent.putExtra("current_index", 1);
                break;
            case R.id.person_disfinish_layout://未完成
                intent = new Intent(getContext(), OrderActivity.class);
                intent.putExtra("current_index", 2);
                break;
            case R.id.person_refuse_layout://已拒绝的订单
                intent = new Intent(getContext(), OrderActivity.class);
                intent.putExtra("current_index", 3);
                break;
            case R.id.ll_fumin:
                // Opening needs the URL from the server, so it goes through the asynchronous check
                // and does not set intent.
                checkAndOpenFmBank(true);
                break;
            case R.id.ll_fm_pay:
                // The page address is fixed, and the PATH of the current HttpUrl is appended as
                // its host parameter; hindTitle is passed as true along with it.
                String url="https://static.merchant.example/merchantPay/#/index?&host="+HttpUrl.getInstance().PATH;
                startActivity(new Intent(mActivity, MsWebActivity.class).putExtra("webUrl", url).putExtra("hindTitle",true));
                break;
            case R.id.person_integral_layout://我的积分
                intent = new Intent(mActivity, MyIntegralActivity.class);
                break;
            case R.id.ll_coupon://我的优惠券
                intent = new Intent(getContext(), CouponActivity.class);
                break;
            case R.id.person_back_order://退货单
                intent = new Intent(mActivity, OrderBackListActivity.class);
                break;
            case R.id.person_collect_layout://我的收藏
                intent = new Intent(getActivity(), CollectActivity.class);
                break;
            case R.id.person_callus_layout://联系我们
                intent = new Intent(getContext(), CallUsActivity.class);
                break;
            case R.id.person_setting_layout://设置
                intent = new Intent(getContext(), SetActivity.class);
                break;
        }
        // intent stays null for ll_fumin, ll_fm_pay and any id without a case, which skips the
        // final start.
        if (intent != null) {
            startActivity(intent);
        }
    }
}

/*
 * Shows the logged-in merchant's profile and lets the user change the avatar, change the password
 * or edit the address. getInfoData fetches the profile, fills the views, caches avatar, name and
 * phone in shared preferences, and keeps the address parts in fields that the address click later
 * hands to EditReceivingAddress. A picture result arrives in onActivityResult under code 188. It
 * fetches an upload token if none is cached, then calls updateIngImage, which uploads the file to
 * Qiniu, shows the new image and posts the returned key to the server. Returning from the address
 * screen with RESULT_OK reloads the profile.
 */
package com.evnetix.cailgou.ui.activity.person;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evnetix.cailgou.R;
import com.evnetix.cailgou.app.AppConfig;
import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.bean.LoginBean;
import com.evnetix.cailgou.bean.MchInfoean;
import com.evnetix.cailgou.http.MyRequestCallBack;
import com.evnetix.cailgou.static_class.UserShared;
import com.evnetix.cailgou.utils.JsonUtils;
import com.evnetix.cailgou.utils.SharedUtil;
import com.evnetix.cailgou.weight.CircleImageView;
import com.evnetix.cailgou.weight.headview.BackHeadView;
import com.evnetix.cailgou.weight.headview.HeadClick;
import com.evnetix.cailgou.weight.headview.HeadViewClickCallback;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class MyInfoActivity extends BaseActivity {
    @ViewInject(R.id.head)
    BackHeadView head;
    @ViewInject(R.id.civ_header)
    CircleImageView civ_header;
    @ViewInject(R.id.tv_name)
    TextView tv_name;
    @ViewInject(R.id.tv_mchName)
    TextView tv_mchName;
    @ViewInject(R.id.tv_mobile)
    TextView tv_mobile;
    @ViewInject(R.id.tv_address_details)
    TextView tv_address_details;
    /**
     * token keeps the Qiniu upload token for the life of this screen, so later picks skip the
     * token request. filePath holds the picked image and must be set before updateIngImage runs.
     */
    String token,filePath;
    ProgressDialog progressDialog;
    /**
     * These start as empty strings, so an address click before the profile loads sends blanks.
     * getInfoData overwrites them with whatever the server returns.
     */
    private String province = "",city= "",district= "",address= "";
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_person);

    }
    @Override
    protected void addListener() {
        setMsTheme();
        head.setBack(1, "我的资料", new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick position) {
                finish();
            }
        });
        // Loads the profile whenever this setup runs; the same call runs again after the address
        // editor returns RESULT_OK.
        getInfoData();



    }
    private void getInfoData(){
        httpGET("/api/app/merchant/mchinfo/findLoginMchInfo", new HashMap<String, String>(), new MyRequestCallBack() {
            @Override
            public void succeed(String info_data) {
                // Everything below is read from the response's data object. The avatar, name and
                // phone written under UserShared are the same values shown on this screen.
                MchInfoean infoean = JsonUtils.parseJson(info_data, MchInfoean.class);
                MchInfoean.DataBean infoData = infoean.getData();
                SharedUtil.writeStringMethod(UserShared.FILE_NAME,UserShared.USER_AVATAR,infoData.getMchImage());
                SharedUtil.writeStringMethod(UserShared.FILE_NAME,UserShared.USER_NAME,infoData.getMchName());
                SharedUtil.writeStringMethod(UserShared.FILE_NAME,UserShared.USER_PHONE,infoData.getMchContactMobile());

                // These are kept in fields rather than read back from the views because the
                // address click needs the four parts separately, while only the detail line is
                // displayed.
                province = infoData.getProvince() ;
                city = infoData.getCity() ;
                district = infoData.getDistrict();
                address = infoData.getMchAddressDetail() ;
                tv_name.setText(infoData.getMchName());
                // tv_name receives the merchant name and tv_mchName receives the contact name.
                tv_mchName.setText(infoData.getMchContactName());
                tv_mobile.setText(infoData.getMchContactMobile());
                tv_address_details.setText(address);
                //头像
                Glide.with((Activity) context)
                        .load(AppConfig.QiUrl(infoData.getMchImage())).apply(new RequestOptions().placeholder(R.drawable.default_image).error(R.drawable.error_image)).into(civ_header);


            }
        }, true);
    }
    @Event({R.id.rl_updat_password, R.id.civ_header,R.id.tv_address_details})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_updat_password:
                startActivity(new Intent(context, EditPasswordActivity.class));
                break;
            case R.id.civ_header:
                selectPic(1);
                break;
            case R.id.tv_address_details:
                Intent intent=new Intent(context,EditReceivingAddress.class);
                // Each part falls back to an empty string when notEmpty rejects it, so the editor
                // receives "" rather than that value.
                intent.putExtra("province", notEmpty(province)?province:"");
                intent.putExtra("city",notEmpty(city)?city:"");
                intent.putExtra("district",notEmpty(district)?district:"");
                intent.putExtra("address",notEmpty(address)?address:"");
                // Request code 111 ties this launch to the reload branch at the end of
                // onActivityResult.
                startActivityForResult(intent,111);

                break;

        }

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 188 is handled as the picture-selection result. Each null or empty check below
        // simply returns without uploading, so an empty result does nothing.
        if (requestCode == 188) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);

                    if (selectList == null || selectList.isEmpty()) {
                        return;
                    }
                    // Only the first selected item is used, even if several come back.
                    filePath = selectList.get(0).getPath();


                    /*Android Q 及以上改用 AndroidQToPath*/
                    if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        filePath = selectList.get(0).getAndroidQToPath();
                    }



                    /*首先获取token*/
                    if (TextUtils.isEmpty(token)) {
                        // The token request runs only when no token is cached. Its callback stores
                        // the token and then starts the upload, so the two steps stay in order. An
                        // empty token or malformed JSON stops with a toast before any progress
                        // dialog appears.
                        httpGET("/api/app/merchant/mchinfo/qiniu_token_erp", new HashMap<String, String>(), new MyRequestCallBack() {
                            @Override
                            public void succeed(String info_data) {
                                try {
                                    JSONObject obj = new JSONObject(info_data);
                                    //里边有data;
                                    JSONObject data = obj.getJSONObject("data");
                                    token = data.getString("token");
                                    if (TextUtils.isEmpty(token)) {
                                        toast("后台异常,图片库异常");
                                        return;
                                    }
                                    updateIngImage();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    toast("后台异常,图片库异常");

                                }
                            }
                        }, true);
                    } else {
                        // A token cached from an earlier pick on this screen is reused directly.
                        updateIngImage();
                    }

                }
            }
        }
        // The profile is refreshed only when the address editor reports success; a cancelled edit
        // leaves the shown data unchanged.
        if (requestCode == 111 && resultCode == RESULT_OK) {
            getInfoData();
        }

    }

    private void updateIngImage() {
        // The dialog can't be cancelled and stays up until the upload callback dismisses it. Its
        // max of 1 in horizontal style is never advanced, so it only signals that work is in
        // progress.
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("图片上传中,请耐心等待...");
        progressDialog.setCancelable(false);
        progressDialog.setMax(1);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();
        UploadManager uploadManager = new UploadManager();
        File files = new File(filePath);
        // Passing null as the key leaves the choice of key to the upload service, which is why the
        // stored key is read back from the response JSON.
        uploadManager.put(files, null, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                try {
                    if (res != null) {
                        LogUtil.e(res.getString("key") + "上传了一张图片");
                        String imgKey=res.getString("key");
                        progressDialog.dismiss();
                        // The new image is shown right after the upload, before the POST below
                        // records the key on the server.
                        Glide.with((Activity) context).load(AppConfig.QiUrl(imgKey)).apply(new RequestOptions().placeholder(R.drawable.default_image).error(R.drawable.error_image)).into(civ_header);
                        LoginBean loginBean=new LoginBean();
                        loginBean.image=imgKey;
                        //请求
                        httpPOST("/api/app/merchant/mchinfo/updateLoginMchImage", JsonUtils.Object2Json(loginBean), new MyRequestCallBack() {
                            @Override
                            public void succeed(String info_data) {
                                // RESULT_OK tells the screen that opened this one that the avatar
                                // changed. The cached avatar key is updated only after the server
                                // accepts the POST.
                                setResult(RESULT_OK);
                                toast("修改头像成功");
                                SharedUtil.writeStringMethod(UserShared.FILE_NAME,UserShared.USER_AVATAR,imgKey);
                            }
                        }, true);

                    } else {
                        // A null response body counts as a failed upload; the dialog is dismissed
                        // so the user can pick again.
                        progressDialog.dismiss();
                        toast("上传失败,请重新上传");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    toast("上传失败,请重新上传");
                    progressDialog.dismiss();
                }

            }
        }, null);

    }
}

/*
 * Shows the profile returned by findLoginMchInfo and lets the user replace the avatar or open the
 * password screen. addListener fetches the profile, writes avatar, name and phone to UserShared
 * preferences and fills the views. Picking a photo leads to onActivityResult, which fetches an
 * upload token when none is held and stores it in token. updateIngImage then uploads filePath
 * through the Qiniu UploadManager and posts the resulting key to the server. token and filePath
 * carry state between these steps, so filePath must be set before updateIngImage runs.
 */
package com.evnetix.cailgou.a_new.activity.person;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.a_new.base.BaseActivity;
import com.evnetix.cailgou.a_new.bean.LoginBean;
import com.evnetix.cailgou.a_new.config.AppConfig;
import com.evnetix.cailgou.enums.head.HeadClick;
import com.evnetix.cailgou.http.MyRequestCallBack;
import com.evnetix.cailgou.interfaces.headview.HeadViewClickCallback;
import com.evnetix.cailgou.staticclass.UserShared;
import com.evnetix.cailgou.util.JsonUtils;
import com.evnetix.cailgou.util.MLog;
import com.evnetix.cailgou.view.BackHeadView;
import com.evnetix.cailgou.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.photoselector.model.PhotoModel;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.nortalin.sdk.util.SharedUtil;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.HttpMethod;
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

    private static final int REQUEST_IMAGE = 999;
    /**
     * Upload token from the server; it is kept for later picks while this activity lives, so the
     * token request runs only while it is empty.
     */
    String token;
    /**
     * Local path of the picked photo, read by updateIngImage when it builds the upload File.
     */
    String filePath;
    /**
     * Dialog shown during the upload and dismissed from the upload's completion callback.
     */
    ProgressDialog progressDialog;


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_person);
    }

    @Override
    protected void addListener() {
        setMsTheme();


        head.setBack(1, "我的资料",
                new HeadViewClickCallback() {
                    @Override
                    public void onClickBack(HeadClick position) {

                        finish();
                    }
                }
        );


        getNetData("/api/app/merchant/mchinfo/findLoginMchInfo", getParamsMap(), new MyRequestCallBack() {
            @Override
            public void succeed(String data) {
                // The response's data object holds the profile. mchImage is passed through
                // AppConfig.QiUrl before display, the same way updateIngImage treats a freshly
                // uploaded key.
                LoginBean login = JsonUtils.parseJson(data, LoginBean.class).data;
                SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.USER_AVATAR, login.mchImage);
                SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.USER_NAME, login.mchName);
                SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.USER_PHONE, login.mchContactMobile);
                tv_name.setText(login.mchName);
                tv_mchName.setText(login.mchContactName);
                tv_mobile.setText(login.mchContactMobile);
                tv_address_details.setText(login.mchAddressDetail);
                ImageLoader.getInstance().displayImage(AppConfig.QiUrl(login.mchImage), civ_header);
            }
        });

    }


    @Event({R.id.rl_updat_password, R.id.civ_header})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.civ_header:
                selectPic(REQUEST_IMAGE, 9);
                break;
            case R.id.rl_updat_password:
                startActivity(new Intent(mActivity, EditPasswordActivity.class));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results for REQUEST_IMAGE are handled, and resultCode is not checked, so a result
        // is used whenever its extras carry a non-empty "photos" list.
        if (requestCode == REQUEST_IMAGE) {
            if (data != null && data.getExtras() != null) {
                List<PhotoModel> photos = (List<PhotoModel>) data.getExtras().getSerializable("photos");
                if (photos != null && !photos.isEmpty()) {
                    //这里只取了第一张图片
                    filePath = photos.get(0).getOriginalPath();

                    // The token is requested only when none is held; after a fetch, an empty token
                    // or a response that cannot be parsed shows an error and no upload starts.
                    if (TextUtils.isEmpty(token)) {
                        getNetData("/api/app/merchant/mchinfo/qiniu_token_erp", getParamsMap(), new MyRequestCallBack() {
                            @Override
                            public void succeed(String info_data) {
                                try {
                                    // Expects a response shaped like {"data":{"token":...}}; a
                                    // missing object or key makes getJSONObject or getString throw
                                    // JSONException, which the catch below handles.
                                    token = new JSONObject(info_data).getJSONObject("data").getString("token");
                                    if (TextUtils.isEmpty(token)) {
                                        toast("后台异常,图片库异常");
                                        return;
                                    }
                                    updateIngImage();
                                } catch (JSONException e) {
                                    // On a malformed token response the error is logged, the user
                                    // is told, and no upload starts.
                                    e.printStackTrace();
                                    toast("后台异常,图片库异常");
                                }
                            }
                        });
                    } else {
                        updateIngImage();
                    }
                }
            }
        }
    }

    /**
     * Shows a non-cancelable progress dialog and uploads filePath with the held token and a null
     * key. On success it shows the new avatar, posts the key to the server, and writes it to
     * USER_AVATAR once the server accepts it.
     */
    private void updateIngImage() {
        progressDialog = new ProgressDialog(mActivity);
        progressDialog.setTitle("图片上传中,请耐心等待...");
        progressDialog.setCancelable(false);
        progressDialog.setMax(1);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();//1.创建上传的管理

        UploadManager uploadManager = new UploadManager();
        uploadManager.put(new File(filePath), null, token, new com.qiniu.android.storage.UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                try {
                    // A null res counts as a failed upload; the progress dialog is dismissed on
                    // every path, including when reading "key" throws before the dismiss call.
                    if (res != null) {
                        MLog.e(res.getString("key") + "上传了一张图片");
                        final String imgKey = res.getString("key");
                        progressDialog.dismiss();
                        ImageLoader.getInstance().displayImage(AppConfig.QiUrl(imgKey), civ_header);
                        LoginBean loginBean = new LoginBean();
                        loginBean.image = imgKey;
                        // The key is sent as JSON in "ao" inside a LoginBean; the avatar shown
                        // above already uses the new key before the server confirms the change.
                        getNetData(HttpMethod.POST, "/api/app/merchant/mchinfo/updateLoginMchImage", getParamsMap(), new MyRequestCallBack() {
                            @Override
                            public void succeed(String data) {
                                // Sets RESULT_OK for any activity that started this one for a
                                // result, and the cached avatar changes only after the server
                                // accepts the key.
                                setResult(RESULT_OK);

                                toast("修改头像成功");
                                SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.USER_AVATAR, imgKey);
                            }
                        }, "ao", JsonUtils.Object2Json(loginBean));
                    } else {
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

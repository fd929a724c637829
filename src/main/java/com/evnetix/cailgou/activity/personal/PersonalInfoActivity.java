/*
 * Shows the user's name, phone, contact, address details and avatar, and lets the user change the
 * avatar. Profile data comes from the launching intent or, without it, from a user-data request
 * whose reply succeedXOkHttp applies. Changing the avatar runs as a chain: storage permission,
 * source dialog, gallery or camera result, an upload-token request, compression on a worker
 * thread, a Qiniu upload, then an updatePhoto request with the returned key. The handler carries
 * each hand-off between steps. cammerfilepath, tokenData and compressFileString must each be set
 * before the step that reads them.
 */
package com.evnetix.cailgou.activity.personal;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONException;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evnetix.cailgou.R;
import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.dialog.DialogImageChoose;
import com.evnetix.cailgou.entity.personal.PersonInfoEntity;
import com.evnetix.cailgou.entity.personal.QiniuTokenEntity;
import com.evnetix.cailgou.weight.headview.HeadClick;
import com.evnetix.cailgou.http.HttpClientHelp;
import com.evnetix.cailgou.http.HttpCode;
import com.evnetix.cailgou.http.HttpUrl;
import com.evnetix.cailgou.weight.headview.HeadViewClickCallback;
import com.evnetix.cailgou.staticclass.StaticFileName;
import com.evnetix.cailgou.static_class.UserShared;
import com.evnetix.cailgou.util.PermissionUtil;
import com.evnetix.cailgou.weight.headview.HeadView;
import com.evnetix.cailgou.view.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.nortalin.sdk.imageloader.XGlideUitl;
import com.nortalin.sdk.util.Bitmaputil;
import com.nortalin.sdk.util.FileUtil;
import com.evnetix.cailgou.utils.ProveUtil;
import com.evnetix.cailgou.utils.SharedUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 描述: 个人信息页面
 */

public class PersonalInfoActivity extends BaseActivity implements DialogImageChoose.ImageChooseCallback {
    /**
     * The view fields are filled by ButterKnife.bind in onCreate and must not be used before that
     * call.
     */
    @Bind(R.id.personal_headview)
    HeadView headView;// 自定义标题栏
    @Bind(R.id.personal_info_headicon)
    RoundImageView headImg;// 头像imageview
    @Bind(R.id.personal_info_name)
    TextView nameText;// 姓名
    @Bind(R.id.personal_info_phone)
    TextView phoneText;// 电话
    @Bind(R.id.personal_info_detail)
    TextView detailText;//详细信息
    @Bind(R.id.personal_info_person)
    TextView personText;//经手人

    private DialogImageChoose dialogImageChoose;// dialog选择图片来源弹窗
    private PermissionUtil permissionUtil;// 权限申请工具
    private PersonInfoEntity personData;
    private QiniuTokenEntity tokenData;
    /**
     * The three strings are passed as request tags to HttpClientHelp, and the same field values
     * are compared in succeedXOkHttp to tell the replies apart.
     */
    private String GET_USER_DATA = "getUserData";
    private String GET_QINIU_TOKEN = "getqiniutoken";
    private String UPDATA_PHOTO = "updatePhoto";

    /**
     * Written on the compression worker thread and read by submintData once message 1 arrives.
     */
    private String compressFileString;//压缩后图片
    /**
     * Set by the camera branch before capture, or by the gallery branch after the pick.
     * compressImage reads it when message 0 arrives.
     */
    private File cammerfilepath;// 从相册选取或照相机拍摄的图片
    private int[] photosize = {80, 80};//头像尺寸

    private final int FLAG_CHOOSEIMG_FROMEPHOTO = 1;// 表示从相册获取
    private final int FLAG_CHOOSEIMG_FROMECARMMER = 2;// 表示从照相机获取
    private final int REQUEST_PERMISSION_CODE = 103;
    /**
     * Stops message 1 from starting an upload on a closed screen. The compression thread can still
     * send it after onDestroy has cleared the queue.
     */
    private boolean destroyed;// onDestroy已执行

    /**
     * Created without a Looper argument during activity construction, so messages run on the main
     * thread. 0 means a token arrived and compression should start on a new thread. 1 means the
     * compressed file is ready and the upload should start.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            compressImage(cammerfilepath);
                        }
                    }.start();
                    break;
                case 1:
                    if (destroyed) {
                        break;
                    }
                    // tokenData was stored by the token reply before message 0 was sent, so it is
                    // non-null on this path.
                    submintData(tokenData.getToken());// 图片提交七牛上传
                    break;
            }
        }
    };

    /**
     * Fills the views straight from the intent's personalData when present and makes no network
     * call. Without it, the views stay empty until the GET_USER_DATA reply fills them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_personal_info);
        ButterKnife.bind(this);
        headView.setBack(HeadView.LEFT_BACK, getString(R.string.person_info_title), new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick position) {
                finish();
            }
        });
        dialogImageChoose = new DialogImageChoose(this);
        dialogImageChoose.setImageChooseCallback(this);
        permissionUtil = new PermissionUtil(this);
        personData = getIntent().getParcelableExtra("personalData");
        if (personData != null) {
            nameText.setText(personData.getName());
            phoneText.setText(personData.getContactMobile());
            personText.setText(personData.getContactName());
            detailText.setText(personData.getAddressDetails());
            // A non-empty contact position replaces the address details in detailText, so only one
            // of the two is shown.
            if (!TextUtils.isEmpty(personData.getContactPosition())) {
                detailText.setText(personData.getContactPosition());
            }
            // The stored avatar key only decides between the default drawable and a remote image.
            // The URL itself is built from the entity's image name.
            if (ProveUtil.isTextEmpty(SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_AVATAR, ""))) {
                headImg.setImageResource(R.drawable.person_headicon);
            } else {
                ImageLoader.getInstance().displayImage(HttpUrl.getInstance().IMAGE_PAHT_HEAD + personData.getImage(), headImg);
            }
        } else {
            HttpClientHelp.getInstance().personalUserDataMethod(GET_USER_DATA, false, this);
        }
    }

    /**
     * Only the avatar tap goes through the permission check. The other two rows open their screens
     * directly, and intent stays null for the avatar.
     */
    @OnClick({R.id.personal_info_headicon, R.id.person_password_layout,
            R.id.person_address_layout})
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.personal_info_headicon://头像
                checkPermission();
                break;
            case R.id.person_password_layout://更改密码
                intent = new Intent(PersonalInfoActivity.this, FixPasswordActivity.class);
                break;
            case R.id.person_address_layout://收货地址
                intent = new Intent(PersonalInfoActivity.this, AddressListActivity.class);
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void preXOkHttp(String threadId) {
        super.preXOkHttp(threadId);
        loading.showMethod(threadId);
    }

    /**
     * Dispatches on the request tag. A reply tagged UPDATA_PHOTO matches neither branch, so for it
     * this only hides the loading indicator.
     */
    @Override
    public void succeedXOkHttp(String threadId, String result) {
        super.succeedXOkHttp(threadId, result);
        loading.hidMethod();
        if (threadId == GET_USER_DATA) {
            try {
                personData = PersonInfoEntity.paramsJson(result);
                // When the server state is not SUCCESS, the views fall back to the name, phone and
                // avatar key saved in shared preferences, and detailText is cleared.
                if (TextUtils.equals(personData.getState(), HttpCode.SUCCESS)) {
                    nameText.setText(personData.getName());
                    phoneText.setText(personData.getContactMobile());
                    personText.setText(personData.getContactName());
                    detailText.setText(personData.getAddressDetails());
                    if (!TextUtils.isEmpty(personData.getContactPosition())) {
                        detailText.setText(personData.getContactPosition());
                    }
                    if (ProveUtil.isTextEmpty(personData.getImage())) {
                        headImg.setImageResource(R.drawable.person_headicon);
                    } else {
                        XGlideUitl.loadImage(PersonalInfoActivity.this, headImg, HttpUrl.getInstance().IMAGE_PAHT_HEAD + personData.getImage(), null,
                                DiskCacheStrategy.ALL, R.drawable.person_headicon, R.drawable.person_headicon, 0, true);
                    }
                } else {
                    nameText.setText(SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_NAME, ""));
                    phoneText.setText(SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_PHONE, ""));
                    detailText.setText("");
                    if (ProveUtil.isTextEmpty(SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_AVATAR, ""))) {
                        headImg.setImageResource(R.drawable.person_headicon);
                    } else {
                        XGlideUitl.loadImage(PersonalInfoActivity.this, headImg, HttpUrl.getInstance().IMAGE_PAHT_HEAD +
                                        SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_AVATAR, ""),
                                null, DiskCacheStrategy.ALL, R.drawable.person_headicon, R.drawable.person_headicon, 0, true);
                    }
                }
            } catch (JSONException e) {
                // Catches fastjson's JSONException thrown while parsing the reply. Nothing is
                // retried; the views keep whatever they showed before.
                Toast.makeText(this, R.string.data_result_exception, Toast.LENGTH_SHORT).show();
            }
        } else if (threadId == GET_QINIU_TOKEN) {
            try {
                tokenData = QiniuTokenEntity.paramsJson(result);
                // A valid token does not start the upload directly. Message 0 first sends
                // compression to a worker thread, so the main thread never does the bitmap work.
                if (TextUtils.equals(tokenData.getState(), HttpCode.SUCCESS)) {
                    handler.sendEmptyMessage(0);
                } else {
                    Toast.makeText(this, tokenData.getMessageContent(), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Toast.makeText(this, R.string.data_result_exception, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Every failed request ends the same way: loading hidden and the exception message shown. No
     * per-tag handling and no retry.
     */
    @Override
    public void failXOkHttp(String threadId, int code, Exception e) {
        super.failXOkHttp(threadId, code, e);
        loading.hidMethod();
        Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Re-applies the dialog width after rotation or another configuration change, and only while
     * the dialog is open.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (dialogImageChoose != null && dialogImageChoose.isShowing()) {
            dialogImageChoose.setMinimumWidthMethod();
        }
    }


    /**
     * Receives the source the user picked in DialogImageChoose. The flag values double as request
     * codes for startActivityForResult, so onActivityResult switches on the same constants.
     */
    @Override
    public void onImageChooseCallback(int flag) {
        switch (flag) {
            case FLAG_CHOOSEIMG_FROMEPHOTO:
                Intent intent02 = new Intent(Intent.ACTION_PICK, null);
                intent02.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent02, FLAG_CHOOSEIMG_FROMEPHOTO);
                break;
            case FLAG_CHOOSEIMG_FROMECARMMER:
                // The camera branch checks for free space first and shows a toast instead of
                // launching if there is too little. The gallery branch skips this check.
                if (FileUtil.isHasMoreAvaliableSpace(10)) {
                    Intent intent01 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The target file is created before launch and kept in cammerfilepath, because
                    // with EXTRA_OUTPUT the photo is written to that file rather than returned in
                    // the result intent.
                    cammerfilepath = new File(FileUtil.creatRootLogFile(StaticFileName.IMAGE_DIR), System.currentTimeMillis() + "" + ".jpg");
                    intent01.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cammerfilepath));
                    startActivityForResult(intent01, FLAG_CHOOSEIMG_FROMECARMMER);
                } else {
                    Toast.makeText(this, getString(R.string.filesize_notfull), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Both branches show the chosen image locally, scaled to photosize, and then request an upload
     * token. The actual upload continues from the token reply.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case FLAG_CHOOSEIMG_FROMEPHOTO:
                if (resultCode == RESULT_OK) {
                    // data is only read when resultCode is RESULT_OK. A path that cannot be
                    // resolved silently ends the flow with no message.
                    Uri originalUri = data.getData(); // 获得图片的uri
                    if (originalUri != null) {
                        String paths = getPicPathByUri(originalUri);
                        if (paths != null) {
                            cammerfilepath = new File(paths);
                            XGlideUitl.loadImage(PersonalInfoActivity.this, headImg, cammerfilepath, photosize, DiskCacheStrategy.ALL,
                                    R.drawable.person_headicon, R.drawable.person_headicon, 0, true);
                            HttpClientHelp.getInstance().getQiNiuTokenMethod(GET_QINIU_TOKEN, false, this);
                        }
                    }
                }
                break;
            case FLAG_CHOOSEIMG_FROMECARMMER:
                // The exists check also covers a camera app that returns OK without writing the
                // file.
                if (resultCode == RESULT_OK && cammerfilepath != null && cammerfilepath.exists()) {
                    XGlideUitl.loadImage(PersonalInfoActivity.this, headImg, cammerfilepath, photosize, DiskCacheStrategy.ALL,
                            R.drawable.person_headicon, R.drawable.person_headicon, 0, true);
                    HttpClientHelp.getInstance().getQiNiuTokenMethod(GET_QINIU_TOKEN, false, this);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Resolves a picked image to a filesystem path through the media DATA column. The cursor is
     * closed in finally even if reading fails. A null column value or the literal string "null"
     * gives null. When the resolver returns no cursor, the Uri's own path is used, but only if a
     * file exists there.
     */
    protected String getPicPathByUri(Uri selectedImage) {
        String result = null;
        Cursor cursor = getContentResolver().query(selectedImage, null, null, null, null);
        if (null != cursor) {
            String picturePath = null;
            try {
                int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (columnIndex >= 0 && cursor.moveToFirst()) {
                    picturePath = cursor.getString(columnIndex);
                }
            } finally {
                cursor.close();
            }
            if (null != picturePath && !picturePath.equals("null")) {
                result = picturePath;
            }
        } else {
            File file = new File(selectedImage.getPath());
            if (file.exists()) {
                result = file.getAbsolutePath();
            }
        }
        return result;
    }

    /**
     * 提交七牛数据
     */
    private void submintData(String qiniuToken) {
        // Uploads the compressed file with a null key and the server-issued token. In the
        // completion handler, res carries the stored key.
        UploadManager uploadManager = new UploadManager();
        uploadManager.put(compressFileString, null, qiniuToken,
                new UpCompletionHandler() {
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        try {
                            // On success the new key is saved as USER_AVATAR before updatePhoto is
                            // sent, so the stored key changes even if that later request fails.
                            if (res != null) {
                                SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.USER_AVATAR, res.getString("key"));
                                HttpClientHelp.getInstance().updatePhotoMethod(UPDATA_PHOTO, res.getString("key"), false, PersonalInfoActivity.this);
                            } else {
                                loading.hidMethod();
                                Toast.makeText(PersonalInfoActivity.this, getString(R.string.uploadphotofalse), Toast.LENGTH_SHORT).show();
                            }
                        } catch (org.json.JSONException e) {
                            loading.hidMethod();
                            Toast.makeText(PersonalInfoActivity.this, getString(R.string.uploadphotofalse), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, null);
    }

    /**
     * 压缩图片
     */
    private void compressImage(File file) {
        // Always writes to the same file name in IMAGE_DIR, so each new avatar overwrites the
        // previous compressed copy.
        File filepath = new File(FileUtil.creatRootLogFile(StaticFileName.IMAGE_DIR),
                "compropress.jpg");
        FileUtil.writeImage(Bitmaputil.compressImageByFile(file.getPath(), 300), filepath.getPath(), 100);
        // The path is set before message 1 is sent, so submintData never sees a stale or null
        // value for this attempt.
        compressFileString = filepath.getAbsolutePath();
        handler.sendEmptyMessage(1);
    }

    /**
     * removeCallbacksAndMessages(null) drops all pending messages, including a queued message 0.
     * Compression that is already running is caught by the destroyed flag instead.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 检查权限
     */
    private void checkPermission() {
        // Both storage permissions are requested together if either is missing. The dialog opens
        // later from onRequestPermissionsResult rather than here.
        if (!permissionUtil.checkPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE")) {
            List<String> permissionList = new ArrayList<>();
            permissionList.add("android.permission.WRITE_EXTERNAL_STORAGE");
            permissionList.add("android.permission.READ_EXTERNAL_STORAGE");
            permissionUtil.permissionsCheck(permissionList, REQUEST_PERMISSION_CODE);
        } else {
            if (!dialogImageChoose.isShowing()) {
                dialogImageChoose.show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSION_CODE:
                // Each result is handled on its own. The isShowing guard keeps two grants from
                // opening the dialog twice. A denial shows the settings prompt even if the other
                // permission was granted.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {//已授予权限
                        if (!dialogImageChoose.isShowing()) {
                            dialogImageChoose.show();
                        }
                    } else {
                        //未获得权限时弹出提示框，引导用户到设置中手动设置权限
                        permissionUtil.showMissingPermissionDialog();
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions,
                        grantResults);
                break;
        }
    }

    /**
     * Every call to finish, including the one from the title bar back action, reports result code
     * 109 to the caller.
     */
    @Override
    public void finish() {
        setResult(109);
        super.finish();
    }
}

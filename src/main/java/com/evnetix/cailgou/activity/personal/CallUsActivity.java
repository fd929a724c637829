/*
 * Shows delivery, service and complaint phone numbers fetched from the server and lets the user
 * call any of them. initView sets the header and starts the request. The inherited HTTP callbacks
 * then show or hide the loading indicator and store the parsed response in allData. They either
 * fill in the numbers or reveal the error layout, whose click retries the request. A call icon
 * copies the matching number into phone, then dials at once or first asks for the call permission
 * and dials from onRequestPermissionsResult once it is granted.
 */
package com.evnetix.cailgou.activity.personal;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONException;
import com.evnetix.cailgou.R;
import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.entity.personal.CallUsEntity;
import com.evnetix.cailgou.weight.headview.HeadClick;
import com.evnetix.cailgou.http.HttpClientHelp;
import com.evnetix.cailgou.http.HttpCode;
import com.evnetix.cailgou.weight.headview.HeadViewClickCallback;
import com.evnetix.cailgou.utils.CommonTools;
import com.evnetix.cailgou.util.PermissionUtil;
import com.evnetix.cailgou.weight.headview.HeadView;

/**
 * 联系我们
 */
public class CallUsActivity extends BaseActivity {
    @Bind(R.id.callus_sendName)
    TextView sendName;
    @Bind(R.id.callus_sendPhone)
    TextView sendPhone;
    @Bind(R.id.callus_service)
    TextView servicePhone;
    @Bind(R.id.callus_complain)
    TextView complainPhone;
    @Bind(R.id.callus_head)
    HeadView headView;
    @Bind(R.id.error_network_layout)
    LinearLayout notDataLayout;
    /**
     * Request tag passed to the HTTP helper and to the loading indicator; the callbacks here never
     * check threadId, since this screen sends only one kind of request.
     */
    private final String CALL_US = "call_us";
    private CallUsEntity allData;//数据
    private PermissionUtil permissionUtil;
    /**
     * Number picked by the last call-icon click, kept in a field so the permission callback can
     * still dial it after the user answers.
     */
    private String phone;
    /**
     * Request code that pairs the permission request with its branch in
     * onRequestPermissionsResult.
     */
    private final int REQUEST_CALL_PHONE_CODE = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_callus);
        ButterKnife.bind(this);
        permissionUtil = new PermissionUtil(this);
        initView();
    }

    @OnClick({R.id.callus_call_send_img,R.id.callus_call_service_img,R.id.callus_call_complain_img,R.id.error_network_layout})
    public void onClickMethod(View view){
        // Every click except the error layout is ignored until allData has been set by a
        // parsed response.
        if(allData== null && view.getId() != R.id.error_network_layout)
            return;
        switch (view.getId()){
            case R.id.callus_call_send_img:
                phone = allData.getDeliveryPhone();
                break;
            case R.id.callus_call_service_img:
                phone = allData.getServiceHotline();
                break;
            case R.id.callus_call_complain_img:
                phone = allData.getComplaintsHotline();
                break;
            case R.id.error_network_layout:
                getRequestData();
                return;
        }
        // Without the permission, dialing waits for the permission result; with it, the number is
        // dialed now.
        if(!permissionUtil.checkPermission(Manifest.permission.CALL_PHONE)){
            permissionUtil.permissionsCheck(Manifest.permission.CALL_PHONE,REQUEST_CALL_PHONE_CODE);
        }else{
            CommonTools.callPhone(phone,this);
        }
    }
    @Override
    public void preXOkHttp(String threadId) {
        super.preXOkHttp(threadId);
        loading.showMethod(CALL_US);
    }
    @Override
    public void failXOkHttp(String threadId, int code, Exception e) {
        super.failXOkHttp(threadId, code, e);
        loading.hidMethod();
        notDataLayout.setVisibility(View.VISIBLE);
        Toast.makeText(this,e.getMessage(),Toast.LENGTH_SHORT).show();
    }
    @Override
    public void succeedXOkHttp(String threadId, String result) {
        super.succeedXOkHttp(threadId, result);
        loading.hidMethod();
        try {
            // allData is assigned before the state check, so after any parsed response, successful
            // or not, the call icons pass the null guard in onClickMethod.
            allData = CallUsEntity.paramsJson(result);
            if(TextUtils.equals(allData.getState(),HttpCode.SUCCESS)){
                notDataLayout.setVisibility(View.GONE);
                setData();
            }else{
                Toast.makeText(this,allData.getMessageContent(),Toast.LENGTH_SHORT).show();
                notDataLayout.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            // A parse error throws before the assignment, so allData keeps its previous value and
            // the error layout stays as it was.
            Toast.makeText(this,R.string.data_result_exception,Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    protected void initView() {
        headView.setBack(HeadView.LEFT_BACK, getString(R.string.callus_title), new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick position) {
                finish();
            }
        });
        getRequestData();
    }
    private void getRequestData(){
        HttpClientHelp.getInstance().personalCallUsMethod(CALL_US,this);
    }
    private void setData(){
        // sendName is bound but not filled here; only the three numbers are shown.
        sendPhone.setText(allData.getDeliveryPhone());
        servicePhone.setText(allData.getServiceHotline());
        complainPhone.setText(allData.getComplaintsHotline());
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode){
            case REQUEST_CALL_PHONE_CODE:
                // An empty grantResults array, as when the request is interrupted, counts as not
                // granted, and no call is made.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    CommonTools.callPhone(phone,this);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
}

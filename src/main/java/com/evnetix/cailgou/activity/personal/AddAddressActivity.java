/*
 * Lets the user enter an address, either a new one or, when an AddressEntity arrives in the
 * addressData extra, an existing one. onCreate binds the views. initView checks storage
 * permission, building the city dialog only once it is held, and wires the header and switch.
 * setData then fills the form from the passed address. Saving validates the form and calls
 * HttpClientHelp's add or update method with this activity as callback. preXOkHttp, succeedXOkHttp
 * and failXOkHttp then drive the loading indicator and the outcome.
 */
package com.evnetix.cailgou.activity.personal;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONException;
import com.evnetix.cailgou.R;
import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.dialog.CityChooseDialog;
import com.evnetix.cailgou.dialog.ProviceChooseCallback;
import com.evnetix.cailgou.bean.BaseEntityHttpResult;
import com.evnetix.cailgou.entity.personal.AddressEntity;
import com.evnetix.cailgou.weight.headview.HeadClick;
import com.evnetix.cailgou.http.HttpClientHelp;
import com.evnetix.cailgou.http.HttpCode;
import com.evnetix.cailgou.weight.headview.HeadViewClickCallback;
import com.evnetix.cailgou.util.PermissionUtil;
import com.evnetix.cailgou.weight.headview.HeadView;
import com.evnetix.cailgou.utils.ProveUtil;
import com.nortalin.sdk.view.SwitchButton;

import java.util.ArrayList;
import java.util.List;

public class AddAddressActivity extends BaseActivity implements ProviceChooseCallback {
    @Bind(R.id.address_add_headview)
    HeadView headView;
    @Bind(R.id.address_add_name)
    EditText nameEdt;
    @Bind(R.id.address_add_phone)
    EditText phoneEdt;
    @Bind(R.id.address_add_detail)
    EditText detailEdt;
    @Bind(R.id.address_add_province)
    TextView addressText;
    @Bind(R.id.address_add_togglebutton)
    SwitchButton switchButton;
    /**
     * Address being edited, or null when adding. Its null-ness picks add or update in requestData
     * and the success toast text.
     */
    private AddressEntity data;
    /**
     * Thread id given to each request and to the loading indicator.
     */
    private final String ADDRESS_THREAD = "address_Add";
    private final int REQUEST_PERMISSION_CODE = 103;
    private CityChooseDialog dialogCityChoose;
    /**
     * Mirrors the switch through its listener and is sent as the default-address flag.
     */
    private boolean isCheck;
    /**
     * Region parts sent with the request. They stay null until setData finds all three in the
     * address or the dialog reports a choice.
     */
    private String provice;
    private String city;
    private String region;
    private PermissionUtil permissionUtil;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_add);
        data = getIntent().getParcelableExtra("addressData");
        permissionUtil = new PermissionUtil(this);
        ButterKnife.bind(this);
        initView();
        setData();

    }


    private void setData() {
        if (data != null) {
            nameEdt.setText(data.getName());
            phoneEdt.setText(data.getPhone());
            // If any of province, city or region is empty, the region text is blanked and the
            // parts stay unset, so saving requires picking a region again.
            if (TextUtils.isEmpty(data.getProvience()) || TextUtils.isEmpty(data.getCity()) || TextUtils.isEmpty(data.getRegion())) {
                addressText.setText("");
                detailEdt.setText(data.getAddressDetails());
            } else {
                addressText.setText(data.getProvience() + " " + data.getCity() + " " + data.getRegion());
                provice = data.getProvience();
                city = data.getCity();
                region = data.getRegion();
                detailEdt.setText(data.getAddressDetail());
            }
            // defaultState 1 turns the switch on. Any other value leaves it off.
            if(data.getDefaultState()==1){
                switchButton.setChecked(true);
            }else{
                switchButton.setChecked(false);
            }
        }

    }

    @Override
    protected void initView() {

        // Runs first so that, when permission is already held, the dialog exists before the region
        // field can be tapped.
        checkPermission();

        headView.setBack(HeadView.LEFT_BACK, getString(R.string.address_add_title), HeadView.LEFT_GONE, getString(R.string.address_add_save), new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick position) {
                // LEFT is the back button. Any other position is the save action on the right.
                if (position == HeadClick.LEFT) {
                    finish();
                } else {
                    requestData();
                }
            }
        });
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                isCheck=isChecked;
            }
        });
    }

    private void requestData() {
        // Checks run in order and stop at the first failure: name, phone, region, detail, then
        // phone format. Each check trims the text, but the request sends it untrimmed.
        if (TextUtils.isEmpty(nameEdt.getText().toString().trim())) {
            Toast.makeText(this, getString(R.string.address_add_name_hint), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(phoneEdt.getText().toString().trim())) {
            Toast.makeText(this, getString(R.string.address_add_phone_hint), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(addressText.getText().toString().trim())) {
            Toast.makeText(this, getString(R.string.address_add_address_hint), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(detailEdt.getText().toString().trim())) {
            Toast.makeText(this, getString(R.string.address_add_detail_hint), Toast.LENGTH_SHORT).show();
        }else if (!ProveUtil.isMobile(phoneEdt.getText().toString().trim())) {
            Toast.makeText(this, R.string.login_error_not_illegal, Toast.LENGTH_SHORT).show();
        } else {

            // Adds when no address was passed. Otherwise it updates by the passed address's id.
            // Both send the same form fields and the isCheck flag.
            if (data == null) {
                HttpClientHelp.getInstance().addressAddMethod(ADDRESS_THREAD, nameEdt.getText().toString(), phoneEdt.getText().toString(), provice, city, region, detailEdt.getText().toString(), isCheck,false, this);
            } else {
                HttpClientHelp.getInstance().addressUpdataMethod(ADDRESS_THREAD,data.getId(), nameEdt.getText().toString(), phoneEdt.getText().toString(), provice, city, region, detailEdt.getText().toString(), isCheck,false, this);
            }
        }
    }

    @OnClick(R.id.address_add_province)
    public void onClick(View view) {
        // The dialog is null until storage permission is granted, so a tap before then does
        // nothing.
        if (dialogCityChoose != null) {
            dialogCityChoose.show();
        }
    }

    @Override
    public void preXOkHttp(String threadId) {
        super.preXOkHttp(threadId);
        // Always shows the indicator under ADDRESS_THREAD, whatever threadId arrives.
        loading.showMethod(ADDRESS_THREAD);
    }

    @Override
    public void succeedXOkHttp(String threadId, String result) {
        super.succeedXOkHttp(threadId, result);
        loading.hidMethod();
        try {
            // This local data shadows the field, which is why this.data is used below to tell add
            // from update.
            BaseEntityHttpResult data = BaseEntityHttpResult.paramsJson(result);
            // Only a state equal to HttpCode.SUCCESS counts as saved. The activity then returns
            // RESULT_OK to its caller and closes. Any other state shows the server's message and
            // keeps the form open.
            if (TextUtils.equals(data.getState(), HttpCode.SUCCESS)) {
                if (this.data == null) {
                    Toast.makeText(this, getString(R.string.address_toast_add_success), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, getString(R.string.address_toast_updata_success), Toast.LENGTH_SHORT).show();
                }
                setResult(RESULT_OK);
                finish();
            } else {
                Toast.makeText(this, data.getMessageContent(), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // A response that fastjson cannot parse shows a generic data error instead of
            // propagating.
            Toast.makeText(this, R.string.data_result_exception, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void failXOkHttp(String threadId, int code, Exception e) {
        super.failXOkHttp(threadId, code, e);
        // Hides the loader and shows the failure's message as a toast.
        loading.hidMethod();
        Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onProviceChooseCallback(String provice, String city, String squer) {

        this.provice=provice;
        this.city=city;
        this.region=squer;
        addressText.setText(provice + " " + city + " " + squer);
    }


    /**
     * 检查运行权限,选择城市
     */
    private void checkPermission() {
        // Both storage permissions must be held. If not, they are requested together under
        // REQUEST_PERMISSION_CODE, and the dialog is built in onRequestPermissionsResult.
        if (!permissionUtil.checkPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            List<String> permissionList = new ArrayList<>();
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            permissionUtil.permissionsCheck(permissionList, REQUEST_PERMISSION_CODE);
        } else {
            dialogCityChoose = new CityChooseDialog(this);
            dialogCityChoose.setProviceChooseCallback(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSION_CODE:
               // Walks the results per permission. Each granted entry builds a dialog with this
               // activity as its callback, and each denied one shows the missing-permission
               // dialog.
               for(int i=0;i<permissions.length;i++){
                   if(grantResults[i]==PackageManager.PERMISSION_GRANTED){
                       dialogCityChoose = new CityChooseDialog(this);
                       dialogCityChoose.setProviceChooseCallback(this);
                   } else{
                       permissionUtil.showMissingPermissionDialog();
                   }
               }
                break;
            default:
                break;
        }
        // Passes the result on to the base class after the local handling.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}

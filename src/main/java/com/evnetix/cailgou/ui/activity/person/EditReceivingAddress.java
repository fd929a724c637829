/*
 * Edits the merchant's shipping address: province, city, district and a detail line. The screen is
 * prefilled from intent extras. The region can be chosen with a ProvinceUtils picker, or filled
 * together with street and number from a Baidu location fix after a permission check. On submit,
 * getData reads the text views back into the four string fields, province and detail are checked
 * as required, and the values are posted as JSON. One second after a successful response the
 * activity returns RESULT_OK and closes. Location updates are stopped in onDestroy.
 */
package com.evnetix.cailgou.ui.activity.person;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.evnetix.cailgou.R;
import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.bean.SuccessBean;
import com.evnetix.cailgou.http.MyRequestCallBack;
import com.evnetix.cailgou.utils.JsonUtils;
import com.evnetix.cailgou.utils.LocationUtils;
import com.evnetix.cailgou.utils.ProvinceUtils;
import com.evnetix.cailgou.weight.headview.BackHeadView;
import com.evnetix.cailgou.weight.headview.HeadClick;
import com.evnetix.cailgou.weight.headview.HeadViewClickCallback;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@SuppressWarnings("CanBeFinal")
public class EditReceivingAddress extends BaseActivity {

    @ViewInject(R.id.head)
    BackHeadView head;
    @ViewInject(R.id.receivingAddressTopProvinceLayout)
    LinearLayout topProvinceLayout;
    @ViewInject(R.id.receivingAddressTopProvince)
    TextView topProvince;
    @ViewInject(R.id.receivingAddressProvinceText)
    TextView provinceText;
    @ViewInject(R.id.receivingAddressCityText)
    TextView cityText;
    @ViewInject(R.id.receivingAddressDistrictText)
    TextView districtText;
    @ViewInject(R.id.receivingAddressEdit)
    TextView addressEdit;

    private LocationUtils locationUtils;
    private ProvinceUtils provinceUtils;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_edit_receiving_address);
    }

    @Override
    protected void addListener() {

        setMsTheme();
        head.setBack(1, "收货地址", new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick position) {
                finish();
            }
        });

        // setFlags replaces the paint's existing flags with the underline flag alone rather than
        // adding to them.
        topProvince.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        provinceText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        cityText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        districtText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        locationUtils = new LocationUtils(context);
        // MyProvinceListener is passed in so that picker choices land in the three region views.
        provinceUtils = new ProvinceUtils(context, new MyProvinceListener());

        Intent intent = getIntent();
        if (intent != null){
            // A missing extra comes back as null. The field then holds null and the view shows
            // empty text until getData reads the views again.
            province = intent.getStringExtra("province");
            city = intent.getStringExtra("city");
            district = intent.getStringExtra("district");
            address = intent.getStringExtra("address");

            provinceText.setText(province);
            cityText.setText(city);
            districtText.setText(district);
            addressEdit.setText(address);
        }

    }

    @Event(value = {R.id.receivingAddressProvince, R.id.receivingAddressCity, R.id.receivingAddressDistrict,
            R.id.receivingAddressLocation, R.id.receivingAddressBtn})
    private void onClick(View view) {
        switch (view.getId()) {
            // All three region rows open the same picker, which sets province, city and district
            // together.
            case R.id.receivingAddressProvince:
                provinceUtils.show();
                break;
            case R.id.receivingAddressCity:
                provinceUtils.show();
                break;
            case R.id.receivingAddressDistrict:
                provinceUtils.show();
                break;
            case R.id.receivingAddressLocation:
                getPermission();
                break;
            case R.id.receivingAddressBtn:
                // The request goes out only when validation passes. If it fails, verificationData
                // has already shown a toast.
                if (getData()){
                    saveAddress();
                }
                break;
        }
    }

    /**
     * 保存收货地址
     */
    private void saveAddress(){

        httpPOST("/api/app/merchant/mchinfo/editShippingAddress", getPostData(), new MyRequestCallBack() {
            @Override
            public void succeed(String info_data) {
                // The toast needs a non-empty parsed bean. The delayed close is scheduled either
                // way, so every successful response ends the screen after one second.
                SuccessBean successBean = JsonUtils.parseJson(info_data, SuccessBean.class);
                if (notEmpty(successBean)){
                    toast(successBean.getData().getMessage());
                }

                handler.sendEmptyMessageDelayed(11,1000);
            }
        },true);

    }

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            if (handler == null){
                return false;
            }

            // Only message 11 has an effect: it reports RESULT_OK to the caller and closes. Any
            // other message is consumed without action.
            if (msg.what == 11){
                setResult(RESULT_OK);
                finish();
            }

            return true;
        }
    });

    /**
     * These fields hold the last values read by getData and sent by getPostData. They start empty,
     * and addListener may replace them with intent extras.
     */
    private String province = "";
    private String city = "";
    private String district = "";
    private String address = "";

    private boolean getData(){

        province = provinceText.getText().toString().trim();
        city = cityText.getText().toString().trim();
        district = districtText.getText().toString().trim();
        address = addressEdit.getText().toString().trim();

        return verificationData();
    }

    /**
     * Only province and detail address are required. An empty city or district passes.
     */
    private boolean verificationData(){
        if (isEmpty(province)){
            toast("请选择或定位所属地区");
            return false;
        }

        if (isEmpty(address)){
            toast("请填写详细地址");
            return false;
        }
        return true;
    }

    /**
     * Builds the request body under the server's mch-prefixed keys, using the trimmed view text
     * that getData stored.
     */
    private String getPostData(){
        JSONObject jsonOb = new JSONObject();
        try {
            jsonOb.put("mchProvince",province);
            jsonOb.put("mchCity", city);
            jsonOb.put("mchDistrict", district);
            jsonOb.put("mchAddressDetail", address);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonOb.toString();
    }

    /**
     * 获取定位权限
     */
    private void getPermission(){

        // Runtime permissions exist only from API 23, so older devices start locating at once. On
        // newer devices locating starts only after LocationUtils reports a grant. A refusal shows
        // a toast.
        if (Build.VERSION.SDK_INT < 23){
            initLocation();
        }else {
            locationUtils.showPermission(new LocationUtils.LocationPermissionListener() {
                @Override
                public void onGranted() {
                    initLocation();
                }

                @Override
                public void onCancel() {
                    toast("您已拒绝定位权限，获取位置失败");
                }
            });
        }

    }

    private void initLocation() {
        locationUtils.initLocationOption(new MyLocationListener());
    }

    public class MyLocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {

            // These locals shadow the activity's fields, so a fix updates only the views. getData
            // copies the view text into the fields on submit.
            String province = location.getProvince();
            String city = location.getCity();
            String district = location.getDistrict();
            String street = location.getStreet();
            String streetNum = location.getStreetNumber();

            // A fix without a province is ignored entirely, and the views stay unchanged.
            if (isEmpty(province)){
                return;
            }

            topProvinceLayout.setVisibility(View.VISIBLE);
            topProvince.setText(province);

            provinceText.setText(province);
            cityText.setText(city);
            districtText.setText(district);
            // A missing street or number becomes an empty string. A fix with street "Main Rd" and
            // no number therefore fills "Main Rd", not "Main Rdnull".
            addressEdit.setText((street == null ? "" : street) + (streetNum == null ? "" : streetNum));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers destruction before addListener has created locationUtils.
        if (locationUtils != null){
            locationUtils.stopLocation();
        }
    }

    /**
     * 省市区点击事件
     */
    private class MyProvinceListener implements ProvinceUtils.ProvinceCheckClickListener {

        @Override
        public void onCheckListener(String province, String city, String district) {

            // The picker result overwrites only the region views. The detail address keeps
            // whatever it held.
            provinceText.setText(province);
            cityText.setText(city);
            districtText.setText(district);
        }
    }

}

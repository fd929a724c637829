/*
 * Requests coarse and fine location permission and runs one location fix, with address details,
 * through a LocationClient. showPermission reports grant or denial to a
 * LocationPermissionListener. initLocationOption starts a fix whose results go to the listener it
 * is given, and stopLocation ends it. The instance holds at most one client, and any earlier
 * client is replaced.
 */
package com.evnetix.cailgou.utils;

import android.Manifest;
import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

/**
 * 百度定位：申请定位权限，单次定位（带地址信息）
 */
public class LocationUtils {

    private Context context;
    private LocationClient mLocationClient;

    public LocationUtils(Context context) {
        this.context = context;
    }

    /**
     * 申请定位权限
     */
    public void showPermission(final LocationPermissionListener listener) {
        // AndPermission runs the runtime request; a grant ends in listener.onGranted and a denial
        // in listener.onCancel.
        AndPermission.with(context)
                .runtime()
                .permission(Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        listener.onGranted();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        listener.onCancel();
                    }
                })
                .start();
    }

    /**
     * 开始定位，结果回调给 listener；再次调用时先停止上一次定位
     */
    public void initLocationOption(BDAbstractLocationListener listener) {
        // Stopping first keeps a single client alive, so repeated calls do not leave an older
        // client still reporting to its listener.
        stopLocation();
        mLocationClient = new LocationClient(context);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        // A scan span of 0 asks for a single fix rather than periodic updates.
        option.setScanSpan(0);
        option.setOpenGps(true);
        // Without this flag the result carries no address fields.
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(listener);
        mLocationClient.start();
    }

    /**
     * 停止定位
     */
    public void stopLocation() {
        if (mLocationClient != null) {
            mLocationClient.stop();
            // Clearing the reference makes a second stopLocation call do nothing.
            mLocationClient = null;
        }
    }

    public interface LocationPermissionListener {
        void onGranted();

        void onCancel();
    }
}

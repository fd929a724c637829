/*
 * Opens the system dialer for the number passed in the launching intent's "tel" extra, once
 * phone-state and call permissions are granted. onCreate checks both permissions through
 * PermissionUtil and dials at once if both are held; otherwise it requests them, and
 * onRequestPermissionsResult either dials or shows a denial toast, calls startAppSettings and
 * finishes. The activity sets no layout, and it finishes itself on both the dial path and the
 * denial path.
 */
package com.evnetix.cailgou.activity.home;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.util.PermissionUtil;

import java.util.ArrayList;

public class CallActivity extends Activity {
    /** permissions */
    private static final String CALL_PER = Manifest.permission.CALL_PHONE;
    private static final String READ_STATE_PER = Manifest.permission.READ_PHONE_STATE;
    /** permission request code */
    private static final int CALL_RESULT_CODE = 1;
    /** permission helper */
    private PermissionUtil permissionUtil;
    private String tel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tel = getIntent().getStringExtra("tel");
        permissionUtil = new PermissionUtil(this);
        // The result handler requires both entries to be granted, so it does not depend on which
        // permission comes first.
        ArrayList<String> list = new ArrayList<>();
        list.add(READ_STATE_PER);
        list.add(CALL_PER);

        if (permissionUtil.checkPermission(list.get(0))// READ_PHONE_STATE
                && permissionUtil.checkPermission(list.get(1))) {// CALL_PHONE
            // 拨号 call
            callDirectly(tel);
        } else {
            // 请求权限
            permissionUtil.permissionsCheck(list, CALL_RESULT_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case CALL_RESULT_CODE:
                // The length check guards a result array shorter than two, such as the empty array
                // Android returns when the request is interrupted.
                if (grantResults.length >= 2
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    // 拨号 call
                    callDirectly(tel);
                } else {
                    Toast.makeText(CallActivity.this, R.string.home_call_permission_denied, Toast.LENGTH_SHORT).show();

                    permissionUtil.startAppSettings();
                    // Closes the screen after the denial, so no dial is attempted.
                    finish();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * 打开拨号界面
     */
    private void callDirectly(String mobile) {
        // ACTION_DIAL only fills in the dialer; the user still has to press call.
        Intent intent = new Intent(Intent.ACTION_DIAL);//「拨号」动作
        // For example, mobile "12345" gives the URI tel:12345.
        Uri data = Uri.parse("tel:" + mobile);
        intent.setData(data);
        startActivity(intent);
        // Finishing right after starting the dialer means leaving the dialer does not return to
        // this activity.
        finish();
    }
}

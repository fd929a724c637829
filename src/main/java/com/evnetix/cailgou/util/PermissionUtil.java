/*
 * Wraps a Context that must be an Activity for the request methods, since they cast it. Checks go
 * through ContextCompat and requests through ActivityCompat, whose results reach that Activity's
 * onRequestPermissionsResult under the given request code. checkPermissions tells whether a
 * request is needed, and the dialog's positive button calls startAppSettings.
 */
package com.evnetix.cailgou.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.evnetix.cailgou.R;

import java.util.List;

/**
 * Runtime permissions for the older screens: checks, requests what is missing, and sends the user to
 * the app's settings when a permission was refused.
 */
public class PermissionUtil {
    private Context context;

    public PermissionUtil(Context context) {
        this.context = context;
    }

    public boolean checkPermission(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Stops at the first permission not granted; with no arguments it returns true.
     */
    public boolean checkPermissions(String... permissions) {
        for (String permission : permissions) {
            if (!checkPermission(permission)) {
                return false;
            }
        }
        return true;
    }

    public void permissionsCheck(String permission, int requestCode) {
        ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, requestCode);
    }

    public void permissionsCheck(List<String> permissions, int requestCode) {
        // toArray with a zero-length array returns a new String[] of the list's size.
        ActivityCompat.requestPermissions((Activity) context, permissions.toArray(new String[0]), requestCode);
    }

    public void showMissingPermissionDialog() {
        new AlertDialog.Builder(context)
                .setMessage(R.string.old_permission_missing)
                .setNegativeButton(R.string.dialog_cancle, null)
                .setPositiveButton(R.string.old_permission_settings, (dialog, which) -> startAppSettings())
                .show();
    }

    public void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI opens the details screen of this app rather than the app list.
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }
}

// Stand-in for the ICBC pay SDK's ICBCAPI: no bank is reachable, so every request ends unpaid with an error to the app's IPayEventHandler activity.
package com.icbc.paysdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.icbc.paysdk.model.PayReq;
import com.icbc.paysdk.model.ReqErr;

public class ICBCAPI {
    private static final String EXTRA_ERROR = "com.icbc.paysdk.ERROR";

    public void sendReq(Context context, PayReq req) {
        deliverUnpaid(context, "ICBC e-pay");
    }

    public void handleIntent(Intent intent, IPayEventHandler handler) {
        String error = intent == null ? null : intent.getStringExtra(EXTRA_ERROR);
        if (error != null) {
            handler.onErr(new ReqErr(error));
        }
    }

    /** Starts the app's activity that implements IPayEventHandler with the "not reachable" error. */
    static void deliverUnpaid(Context context, String service) {
        String pkg = context.getPackageName();
        ActivityInfo[] activities;
        try {
            activities = context.getPackageManager().getPackageInfo(pkg, PackageManager.GET_ACTIVITIES).activities;
        } catch (PackageManager.NameNotFoundException e) {
            activities = null;
        }
        if (activities != null) {
            for (ActivityInfo info : activities) {
                try {
                    if (IPayEventHandler.class.isAssignableFrom(Class.forName(info.name, false, context.getClassLoader()))) {
                        Intent intent = new Intent().setClassName(pkg, info.name)
                                .putExtra(EXTRA_ERROR, service + " is not reachable here; the order stays unpaid");
                        if (!(context instanceof Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(intent);
                        return;
                    }
                } catch (ClassNotFoundException ignored) {
                    // Declared but not built: not the handler.
                }
            }
        }
        Log.w("paySDK", "no IPayEventHandler activity in the manifest; the unpaid result is dropped");
    }
}

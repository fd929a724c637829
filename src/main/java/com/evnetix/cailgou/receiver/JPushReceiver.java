/*
 * Handles JPush broadcasts by branching on the intent action. A custom message marks news as
 * unread and is reposted as a local notification. Opening a notification launches NewsActivity
 * with fields from the JSON extras. A registration ID is only logged, and the other listed actions
 * do nothing. Every branch reads the intent's extras bundle except the connection-change one.
 */
package com.evnetix.cailgou.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.activity.news.NewsActivity;
import com.evnetix.cailgou.staticclass.NewsShared;
import com.evnetix.cailgou.static_class.UserShared;
import com.evnetix.cailgou.util.MLog;
import com.nortalin.sdk.util.LogUtil;
import com.evnetix.cailgou.utils.ProveUtil;
import com.evnetix.cailgou.utils.SharedUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class JPushReceiver extends BroadcastReceiver {
    private static final String LOG_TAG = JPushReceiver.class.getName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

        // Every comparison calls equals on the constant, so a null action falls through all
        // branches without throwing.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            LogUtil.e(LOG_TAG, "[MyReceiver] 接收Registration Id : " + regId);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            // Resets the read flag before the message is shown, so the news state reads as unread.
            SharedUtil.writeBooleanMethod(NewsShared.FILE_NAME, NewsShared.JPUSH_MESSAGE_ISREAD, false);//消息是否已读
            //接收自定义消息
            String messageValue = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            String extrasValue = bundle.getString(JPushInterface.EXTRA_EXTRA);
            String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);//通知标题
            // The message id arrives as a string in the bundle and is parsed to a long for use as
            // the local notification id.
            long notificationId = Long.valueOf(bundle.getString(JPushInterface.EXTRA_MSG_ID));//通知id
            LogUtil.e(LOG_TAG, "[MyReceiver] 自定义消息 接收到消息内容: " + messageValue);
            LogUtil.e(LOG_TAG, "[MyReceiver] 自定义消息 接收到附加字段: " + extrasValue);
            LogUtil.e(LOG_TAG, "[MyReceiver] 自定义消息 接收到title: " + title);
            LogUtil.e(LOG_TAG, "[MyReceiver] 自定义消息 接收到消息id1: " + notificationId);
            JPushLocalNotification jPushLocalNotification = new JPushLocalNotification();
            // Falls back to the app_name string resource when the message has no title.
            if (ProveUtil.isTextEmpty(title)) {
                jPushLocalNotification.setTitle(context.getString(R.string.app_name));
            } else {
                jPushLocalNotification.setTitle(title);
            }
            // An id of 0 is replaced with 1, so a message whose id parses to 0 is posted with
            // notification id 1.
            if (notificationId == 0) {
                jPushLocalNotification.setNotificationId(1);//通知id
            } else {
                jPushLocalNotification.setNotificationId(notificationId);//通知id
            }
            jPushLocalNotification.setContent(messageValue);//通知内容
            jPushLocalNotification.setExtras(extrasValue);//附加参数
            // Uses the application context because the receiver's context lasts only for this
            // onReceive call.
            JPushInterface.addLocalNotification(context.getApplicationContext(), jPushLocalNotification);
            SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.USER_JPUSH_MSG, "1");
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            //打开自定义的Activity
            String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
            MLog.e("用户点击打开了通知 扩展参数" + extra);
            // NewsActivity is started whether or not the extras parse.
            Intent i = new Intent(context, NewsActivity.class);
            try {
                // A null extra becomes "{}". getString("id") then throws JSONException, which is
                // caught, so the activity opens without these extras. If id is present but msgType
                // is missing, only id is set.
                JSONObject jsonObject = new JSONObject(extra == null ? "{}" : extra);
                i.putExtra("id", jsonObject.getString("id"));
                i.putExtra("msgType", jsonObject.getString("msgType"));
                // Only "orderMsg" and "commonMsg" set isDetails to true. Any other type leaves the
                // extra unset.
                if (jsonObject.getString("msgType").equals("orderMsg")) {
                    i.putExtra("isDetails", true);
                } else if (jsonObject.getString("msgType").equals("commonMsg")) {
                    i.putExtra("isDetails", true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Android requires this flag when starting an activity from a non-activity context
            // such as a receiver.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
        }
    }
}

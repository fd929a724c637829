/*
 * Turns JPush broadcasts into local notifications for the merchant app. onReceive dispatches on
 * the intent action, and only the notification-received action does more than log: it hands the
 * extras to processCustomMessage. That method parses the JSON extra into a JpushBean, picks the
 * order, promotion or default builder by which field is non-empty, and posts the result under a
 * time-based id. The order and promotion builders attach PendingIntents whose request codes come
 * from counters kept in shared preferences. The channel ids used here match the ones
 * NotificationUtils.initChannel creates.
 */
package com.evnetix.cailgou.jpush;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.alibaba.fastjson.JSON;
import com.evnetix.cailgou.HomeActivity;
import com.evnetix.cailgou.R;
import com.evnetix.cailgou.bean.JpushBean;
import com.evnetix.cailgou.static_class.UserShared;
import com.evnetix.cailgou.ui.activity.NewsNewActivity;
import com.evnetix.cailgou.ui.activity.commodity.PromotionDetailsActivity;
import com.evnetix.cailgou.ui.activity.order.OrderDetailsActivity;
import com.evnetix.cailgou.utils.SharedUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;

public class MerchantBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";
    /**
     * Set only by jumpToPushAct; inside onReceive the parameter of the same name hides this field.
     */
    Intent intent;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // The literal sits on the left of equals, so a null action skips every branch and reaches
        // the final log without throwing.
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            // Bundle.getInt yields 0 when the key is absent, so a missing id logs as 0.
            int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知ID:" + notifactionId);
            //自定义推送
            processCustomMessage(context, bundle);
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                LogUtil.i("用户点开了通知");

        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * 跳转到指定页面
     *
     * @param context 上下文
     * @param bundle  传递参数
     */
    private void jumpToPushAct(Context context, Bundle bundle) {
        String recordJson = bundle.getString("cn.jpush.android.EXTRA");
        LogUtil.i("扩展消息: " + recordJson);

        // Starts empty so that a parse failure or a missing msgId key, both caught as
        // JSONException, leaves it empty and takes the fallback below.
        String messageID = "";
        try {
            messageID = new JSONObject(recordJson).getString("msgId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (messageID.isEmpty()) {
            LogUtil.i("没有扩展消息");

            intent = new Intent(context, HomeActivity.class);
            intent.putExtra("show", 3);
            // NEW_TASK is required because a receiver's Context is not an Activity, and starting
            // an activity from it without this flag fails.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return;
        }
    }

    //根据扩展消息弹出对应的通知
    private void processCustomMessage(Context context, Bundle bundle) {
        String message = bundle.getString("cn.jpush.android.MESSAGE");
        String extras = bundle.getString("cn.jpush.android.EXTRA");

        LogUtil.i("xxxxxxxxxxxxxxxxxxxxxxxxxxx message:" + message);
        LogUtil.i("xxxxxxxxxxxxxxxxxxxxxxxxxxx extras:" + extras);


        // All fields default to empty, so a null or empty extra goes to the default builder with
        // an empty title, which the builder replaces with its fixed fallback title.
        String OrdOrderNo = "";
        String Title = "";
        String Content = "";
        String EventCode = "";
        String EventID = "";

        if (extras != null && !extras.equals("")) {
            // The checks below treat null and empty field values alike.
            JpushBean jpushBean = JSON.parseObject(extras, JpushBean.class);
            OrdOrderNo = jpushBean.getOrdOrderNo();
            Title= jpushBean.getTitle();
            Content = jpushBean.getContent();
            EventCode = jpushBean.getEventCode();
            EventID = jpushBean.getEventId();
        }

        NotificationCompat.Builder builder;
        // An order number wins over an event code: an extra with ordOrderNo "A1" and eventCode
        // "E2" builds an order notification, and one with neither builds the default.
        if (OrdOrderNo != null && !OrdOrderNo.equals("")) {
            //订单
            builder = getOrderBuilder(context, Title, Content, OrdOrderNo);
        } else if (EventCode != null && !EventCode.equals("")) {
            //活动

            builder = getPromotionBuilder(context, Title, Content, EventID, EventCode);
        } else {
            //默认

            builder = getDefaultBuilder(context, Title, Content);
        }

        //获取消息管理者
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Casting the millisecond clock to int keeps its low 32 bits, so the id may be negative
        // and changes from call to call, letting each notification stand alone instead of
        // replacing an earlier one with the same id.
        int i = (int) System.currentTimeMillis();
        // This check runs after the builder is made, so the request-code counter has already
        // advanced even when nothing is posted.
        if (manager == null) {
            LogUtil.e("DeliveryBroadcastReceiver.class processCustomMessage 极光推送 NotificationManager为NULL");
            return;
        }
        manager.notify(i, builder.build());
    }

    //获取推送订单消息
    private NotificationCompat.Builder getOrderBuilder(Context context, String title, String content, String ordOrderNo) {
        // Posts to the order channel that NotificationUtils creates with high importance; the
        // title falls back to a fixed app title when null or empty.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "CLGMerchantOrder");
        String contentTitle;
        if (title == null || title.equals("")) {
            contentTitle = "菜乐购";
        } else {
            contentTitle = title;
        }
        // On Android O and later sound, vibration and lights come from the channel settings, so
        // DEFAULT_ALL and the priority here only take effect on older versions.
        builder
                .setAutoCancel(true)//点击后取消
                .setContentTitle(contentTitle)
                .setContentText(content)
                .setShowWhen(true)
                .setWhen(System.currentTimeMillis())
                .setDefaults(NotificationCompat.DEFAULT_ALL)//设置提示音、振动、指示灯
                .setContentIntent(getOrderIntent(context, ordOrderNo))//点击事件
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setSmallIcon(R.mipmap.ic_launcher);
        return builder;
    }

    //获取活动推送消息
    private NotificationCompat.Builder getPromotionBuilder(Context context, String title, String content, String eventID, String eventCode) {
        // Same shape as the order builder, but on the promotion channel and opening the promotion
        // details screen.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "CLGMerchantPromotion");
        String contentTitle;
        if (title == null || title.equals("")) {
            contentTitle = "菜乐购";
        } else {
            contentTitle = title;
        }
        builder
                .setAutoCancel(true)//点击后取消
                .setContentTitle(contentTitle)
                .setContentText(content)
                .setShowWhen(true)
                .setWhen(System.currentTimeMillis())
                .setDefaults(NotificationCompat.DEFAULT_ALL)//设置提示音、振动、指示灯
                .setContentIntent(getPromotionIntent(context, eventID, eventCode))//点击事件
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setSmallIcon(R.mipmap.ic_launcher);
        return builder;
    }


    //获取默认消息
    private NotificationCompat.Builder getDefaultBuilder(Context context, String title, String content) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "CLGMerchantDefault");
        String contentTitle;
        if (title == null || title.equals("")) {
            contentTitle = "菜乐购";
        } else {
            contentTitle = title;
        }
        // The content intent uses request code 0 and no flags, so every default notification
        // shares one PendingIntent; the intent carries no per-notification data, so nothing is
        // lost by sharing.
        builder
                .setAutoCancel(true)//点击后取消
                .setContentTitle(contentTitle)
                .setContentText(content)
                .setShowWhen(true)
                .setWhen(System.currentTimeMillis())
                .setDefaults(NotificationCompat.DEFAULT_ALL)//设置提示音、振动、指示灯
                .setContentIntent(PendingIntent.getActivity(context, 0, new Intent(context, NewsNewActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK), 0))//点击事件
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setSmallIcon(R.mipmap.ic_launcher);
        return builder;
    }

    //获取订单 推送通道意图
    private PendingIntent getOrderIntent(Context context, String ordOrderNo) {

        Intent transferIntent = new Intent(context, OrderDetailsActivity.class);
        // CLEAR_TOP removes any screens above an OrderDetailsActivity already in the task before
        // it is shown again.
        transferIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        transferIntent.putExtra("ordOrderNo", ordOrderNo);//订单号

        //避免覆盖上一条通知
        int i = SharedUtil.readIntMethod(UserShared.FILE_NAME, "OrderJpushIntentRequestCode", 1);
        // PendingIntents are matched by intent and request code while extras are ignored, so with
        // FLAG_UPDATE_CURRENT a reused code would overwrite an earlier notification's order
        // number. The counter starts at 1, counts up to 60000, then wraps: a stored 5 becomes 6
        // and a stored 60000 becomes 1.
        if (i < 60000) {
            i++;
        } else {
            i = 1;
        }

        //保存到共享参数
        SharedUtil.writeIntMethod(UserShared.FILE_NAME, "OrderJpushIntentRequestCode", i);

        PendingIntent pendingIntent = PendingIntent.getActivity(context, i, transferIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        return pendingIntent;
    }

    //获取活动 推送通道意图
    private PendingIntent getPromotionIntent(Context context, String eventID, String eventCode) {

        Intent transferIntent = new Intent(context, PromotionDetailsActivity.class);
        transferIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // eventID must hold a decimal integer; a null or non-numeric value makes parseInt throw,
        // and no notification is posted.
        transferIntent.putExtra("eventId", Integer.parseInt(eventID));//活动ID
        transferIntent.putExtra("eventCode", eventCode);//活动编码

        //避免覆盖上一条通知
        int i = SharedUtil.readIntMethod(UserShared.FILE_NAME, "PromotionJpushIntentRequestCode", 1);
        if (i < 60000) {
            i++;
        } else {
            i = 1;
        }

        //保存到共享参数
        SharedUtil.writeIntMethod(UserShared.FILE_NAME, "PromotionJpushIntentRequestCode", i);

        PendingIntent pendingIntent = PendingIntent.getActivity(context, i, transferIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        return pendingIntent;
    }

}

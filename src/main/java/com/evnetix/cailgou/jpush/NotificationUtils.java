/*
 * Registers the three notification channels the push receiver posts to: default, order and
 * promotion. initChannel does nothing below Android O or when no NotificationManager is available.
 * Otherwise it first warns with a toast if the order channel exists but has been blocked, then
 * creates all three channels. Each create method sets red lights, vibration, public lockscreen
 * visibility and no sound, so the channels differ only in id, name, description and importance.
 * Calling it again is harmless, since recreating a channel with an existing id does not reset
 * settings the user has changed.
 */
package com.evnetix.cailgou.jpush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

public class NotificationUtils {
    /**
     * Needed for the system service and the toast; held for the object's lifetime.
     */
    Context context;

    public NotificationUtils(Context context) {
        this.context = context;
    }

    /**
     * 创建推送所用的通知渠道
     */
    public void initChannel() {
        // Channels exist only from API 26; on older versions the notification builder's own
        // settings apply.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //一，获取消息管理者对象
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            if (manager != null) {

                // The lookup precedes creation, so on the first run it returns null and no toast
                // appears; the warning can only show on later calls.
                NotificationChannel pushNotificationChannel = manager.getNotificationChannel("CLGMerchantOrder");

                if (pushNotificationChannel != null) {

                    // IMPORTANCE_NONE is what a channel reports after the user blocks it in system
                    // settings.
                    if (pushNotificationChannel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                        // Toast needs a thread with a Looper, so initChannel must run on the main
                        // thread or another Looper thread.
                        Toast.makeText(context, "您已关闭订单消息的通知，将收不到新订单通知消息，请到设置中开启", Toast.LENGTH_SHORT).show();
                    }
                }

                // 二，准备渠道信息：渠道的id，渠道的name，重要等级…
                // 2.1 设置渠道Id
                String ChannelDefaultID = "CLGMerchantDefault";
                // 2.2 设置渠道Name
                CharSequence ChannelDefaultName = "默认通知";
                // 2.3 设置渠道级别（重要等级）
                int importanceDefault = NotificationManager.IMPORTANCE_DEFAULT;

                // Default importance lists the notification in the shade but does not pop it up on
                // screen.
                createDefaultNotificationChannel(manager, ChannelDefaultID, ChannelDefaultName, importanceDefault);

                // 2.1 设置渠道ID
                String ChannelOrderID = "CLGMerchantOrder";
                // 2.2 设置渠道Name
                CharSequence ChannelOrderName = "订单通知";
                // 2.3 设置渠道级别（重要等级）
                int importanceOrder = NotificationManager.IMPORTANCE_HIGH;

                // High importance lets order notifications appear as heads-up pop-ups.
                createOrderNotificationChannel(manager, ChannelOrderID, ChannelOrderName, importanceOrder);

                // 2.1 设置渠道ID
                String ChannelPromotionID = "CLGMerchantPromotion";
                // 2.2 设置渠道Name
                CharSequence ChannelPromotionName = "活动通知";
                // 2.3 设置渠道级别（重要等级）
                int importanceHigh = NotificationManager.IMPORTANCE_HIGH;

                createPromotionNotificationChannel(manager, ChannelPromotionID, ChannelPromotionName, importanceHigh);

            }
        }
    }

    /**
     * 创建 订单 渠道
     *
     * @param manager          消息管理者
     * @param channelOrderID   渠道Id
     * @param channelOrderName 渠道名称
     * @param importanceHigh   重要等级标识
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createOrderNotificationChannel(NotificationManager manager, String channelOrderID,

                                                CharSequence channelOrderName, int importanceHigh) {
        //三,创建渠道对象
        NotificationChannel channel = new NotificationChannel(channelOrderID, channelOrderName, importanceHigh);

        //四，进一步配置渠道信息：描述
        channel.setDescription("发出提示音并且在屏幕上弹出通知");
        //设置手机点亮灯
        channel.enableLights(true);
        // These settings are fixed once the channel is registered: lights and vibration are on but
        // sound is null, and on Android O and later the channel overrides the builder's
        // DEFAULT_ALL, so order notifications arrive silent.
        channel.setLightColor(Color.RED);
        //设置震动提醒
        channel.enableVibration(true);
        //设置是否在锁屏情况下在通知上显示通知内容
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        //查询是否显示角标
        channel.canShowBadge();
        //查询此渠道通知是否点亮指示灯
        channel.shouldShowLights();
        //设置此渠道通知没有声音
        channel.setSound(null, null);
        //五，渠道对象交给系统，注册这个渠道
        manager.createNotificationChannel(channel);
    }


    /**
     * 创建 活动 渠道
     *
     * @param manager              消息管理者
     * @param channelPromotionID   渠道Id
     * @param channelPromotionName 渠道名称
     * @param importanceHigh       重要等级标识
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createPromotionNotificationChannel(NotificationManager manager, String channelPromotionID,

                                                    CharSequence channelPromotionName, int importanceHigh) {
        //三,创建渠道对象
        NotificationChannel channel = new NotificationChannel(channelPromotionID, channelPromotionName, importanceHigh);

        //四，进一步配置渠道信息：描述
        channel.setDescription("屏幕上弹出通知");
        //设置手机点亮灯
        channel.enableLights(true);
        // Identical to the order channel apart from id, name and description, so promotions are
        // also high importance and silent.
        channel.setLightColor(Color.RED);
        //设置震动提醒
        channel.enableVibration(true);
        //设置是否在锁屏情况下在通知上显示通知内容
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        //查询是否显示角标
        channel.canShowBadge();
        //查询此渠道通知是否点亮指示灯
        channel.shouldShowLights();
        //设置此渠道通知没有声音
        channel.setSound(null, null);
        //五，渠道对象交给系统，注册这个渠道
        manager.createNotificationChannel(channel);
    }

    /**
     * 创建 默认 渠道
     *
     * @param manager            消息管理者
     * @param ChannelDefaultID   渠道Id
     * @param ChannelDefaultName 渠道名称
     * @param importanceDefault  重要等级标识
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createDefaultNotificationChannel(NotificationManager manager, String ChannelDefaultID,

                                                  CharSequence ChannelDefaultName, int importanceDefault) {
        //三,创建渠道对象
        NotificationChannel channel = new NotificationChannel(ChannelDefaultID, ChannelDefaultName, importanceDefault);

        //四，进一步配置渠道信息：描述
        channel.setDescription("默认推送通知");
        //设置手机点亮灯
        channel.enableLights(true);
        // Same lights, vibration and silent sound as the other two channels; only the lower
        // importance and the description differ.
        channel.setLightColor(Color.RED);
        //设置震动提醒
        channel.enableVibration(true);
        //设置是否在锁屏情况下在通知上显示通知内容
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        //查询是否显示角标
        channel.canShowBadge();
        //查询此渠道通知是否点亮指示灯
        channel.shouldShowLights();
        //设置此渠道通知没有声音
        channel.setSound(null, null);
        //五，渠道对象交给系统，注册这个渠道
        manager.createNotificationChannel(channel);
    }
}

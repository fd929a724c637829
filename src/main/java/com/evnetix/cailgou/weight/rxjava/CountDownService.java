/*
 * Runs a 60-second countdown as a started Service. It broadcasts COUNTDOWN_INNER with the
 * remaining whole seconds about once a second, then sends COUNTDOWN_END and stops itself; onBind
 * returns null, so it cannot be bound.
 */
package com.evnetix.cailgou.weight.rxjava;

import android.app.Service;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.IBinder;

import com.evnetix.cailgou.weight.PayVerificationPop;

/**
 * 描述：倒计时发送广播
 */
public class CountDownService extends Service {
    CountDownTimer  mCountDownTimer;
    @Override
    public void onCreate() {
        super.onCreate();
        // Created in onCreate, which runs once per instance, so repeated startService calls do not
        // restart the countdown.
        mCountDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Intent in =new Intent(PayVerificationPop.COUNTDOWN_INNER);
                // The cast and integer division floor the value: 59,400 ms left is sent as 59.
                in.putExtra(PayVerificationPop.COUNTDOWN_TIME, (int) millisUntilFinished / 1000);
                sendBroadcast(in);
            }

            @Override
            public void onFinish() {
                Intent in =new Intent(PayVerificationPop.COUNTDOWN_END);
                sendBroadcast(in);
                stopSelf();
            }
        };
        mCountDownTimer.start();

    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Cancelling keeps ticks and onFinish from firing after the service is destroyed early.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        super.onDestroy();
    }
}

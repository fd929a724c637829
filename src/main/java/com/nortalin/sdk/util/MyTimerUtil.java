package com.nortalin.sdk.util;

import android.os.CountDownTimer;

import com.nortalin.sdk.myinterface.MyTimerInterCallback;

/**
 * A countdown (e.g. before a new SMS code may be asked for) that reports to a callback which can be
 * swapped or cleared while it runs. onStart starts it; onFinish ends it at once.
 */
public class MyTimerUtil extends CountDownTimer {

    private MyTimerInterCallback callback;
    private boolean started;

    public MyTimerUtil(long millisInFuture, long countDownInterval, MyTimerInterCallback callback) {
        super(millisInFuture, countDownInterval);
        this.callback = callback;
    }

    public void setCallback(MyTimerInterCallback callback) {
        this.callback = callback;
    }

    public boolean isstarted() {
        return started;
    }

    public void onStart() {
        started = true;
        start();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (callback != null) {
            callback.timerLeft(millisUntilFinished / 1000);
        }
    }

    @Override
    public void onFinish() {
        cancel();
        started = false;
        if (callback != null) {
            callback.timerFinish();
        }
    }
}

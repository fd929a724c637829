/*
 * Keeps one shared countdown timer and decides whether to reuse or replace it based on a
 * caller-supplied flag. createTimer builds a new MyTimerUtil if none exists, if the flag differs
 * from the stored one, or if the timer for the same flag has not started.
 */
package com.evnetix.cailgou.util;

import com.nortalin.sdk.myinterface.MyTimerInterCallback;
import com.nortalin.sdk.util.MyTimerUtil;

public class TimerUtil {

    public static TimerUtil timerUtil;
    private MyTimerUtil myTimerUtil;
    /**
     * Static, so every instance shares it; the `this.flag` assignments below write this same
     * field.
     */
    private static int flag = 0;

    public static TimerUtil getInstence() {
        if (timerUtil == null) {
            timerUtil = new TimerUtil();
        }
        return timerUtil;
    }

    public MyTimerUtil createTimer(long millisInFuture, long countDownInterval, MyTimerInterCallback callback, int flag) {
        if (myTimerUtil == null) {
            this.flag = flag;
            myTimerUtil = new MyTimerUtil(millisInFuture, countDownInterval, callback);
        } else {
            if (TimerUtil.flag == flag) {
                if (!myTimerUtil.isstarted()) {
                    myTimerUtil = new MyTimerUtil(millisInFuture, countDownInterval, callback);
                } else {
                    // Same flag and already started: the running timer is kept rather than
                    // recreated, and only its callback is replaced.
                    myTimerUtil.setCallback(callback);
                }
            } else {
                this.flag = flag;
                myTimerUtil = new MyTimerUtil(millisInFuture, countDownInterval, callback);
            }
        }
        return myTimerUtil;
    }

}

/*
 * Int flags that tell apart the login and reset-password countdown timers.
 */
package com.evnetix.cailgou.staticclass;

public class StaticTimerFlag {

    /**
     * 倒计时 防止点击连发
     */
    public static final int TIMER_FLAG_LOGIN = 0;
    public static final int TIMER_FLAG_RESETPASS = 1;
}

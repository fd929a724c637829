package com.nortalin.sdk.myinterface;

/**
 * Ticks of a MyTimerUtil countdown.
 */
public interface MyTimerInterCallback {

    /** Whole seconds left. */
    void timerLeft(long seconds);

    void timerFinish();

    void timerCancel();
}

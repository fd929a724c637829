/*
 * Contract for turning touch events into drag, fling and scale gestures for a listener.
 */
package com.evnetix.cailgou.view.photo.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    void setOnGestureListener(OnGestureListener listener);
}

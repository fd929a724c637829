/*
 * A rating bar that moves in whole-star steps and passes each change to a single listener as an
 * int, together with the view's tag read at that moment.
 */
package com.nortalin.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * A rating in whole stars, reported to an OnRatingListener with the bar's tag as bindObject.
 */
public class XRatinBar extends RatingBar {

    public interface OnRatingListener {
        void onRating(Object bindObject, int RatingScore);
    }

    public XRatinBar(Context context) {
        this(context, null);
    }

    public XRatinBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A step of 1 snaps ratings to whole stars, so the int casts in this class drop no
        // fraction from them.
        setStepSize(1);
    }

    public void setOnRatingListener(final OnRatingListener listener) {
        // Every change is passed on, whether the user or code made it, since fromUser is ignored;
        // a second call replaces the listener set before.
        setOnRatingBarChangeListener((bar, rating, fromUser) -> listener.onRating(getTag(), (int) rating));
    }

    public int getStarCount() {
        return (int) getRating();
    }
}

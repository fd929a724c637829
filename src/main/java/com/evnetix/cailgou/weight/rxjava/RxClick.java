/*
 * Wraps view clicks in an RxJava Observable so only the first tap in each time window reaches the
 * callback. It also runs a per-second countdown on a TextView, updating it on the main thread
 * until the time is up. Both helpers subscribe straight away and keep no Disposable, so neither
 * returns a handle for stopping early.
 */
package com.evnetix.cailgou.weight.rxjava;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 描述：防重复点击与验证码倒计时
 */
public class RxClick {

    /**
     * 点击防抖：seconds 秒内只响应第一次点击
     */
    public static void proxyOnClickListener(int seconds, final View view, final RxThrottleClick click) {
        // The click listener is set when subscribe runs below, replacing any listener the view
        // already had.
        Observable.create(new ObservableOnSubscribe<View>() {
            @Override
            public void subscribe(final ObservableEmitter<View> emitter) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every tap is emitted. Filtering happens downstream, not in the listener.
                        emitter.onNext(v);
                    }
                });
            }
        }).throttleFirst(seconds, TimeUnit.SECONDS)
                .subscribe(new Consumer<View>() {
                    @Override
                    public void accept(View v) {
                        click.onClick(v);
                    }
                });
    }

    /**
     * 验证码倒计时：倒计时期间按钮不可点并显示剩余秒数，结束后恢复文字、颜色和背景
     */
    public static void startTime(final Context context, final TextView textView, final long seconds, final String endText,
                                 final int colorRes, final int backgroundRes) {
        // The view is disabled first so it cannot be tapped during the countdown. Only the final
        // tick enables it again.
        textView.setEnabled(false);
        // Emits 0 to seconds, the first one right away and then one each second. With 60 the text
        // shows 60s down to 1s, and the value 60 gives left 0, which restores the view. The ticks
        // come from a background scheduler, so they are moved to the main executor before the
        // views are touched.
        Observable.intervalRange(0, seconds + 1, 0, 1, TimeUnit.SECONDS)
                .observeOn(Schedulers.from(ContextCompat.getMainExecutor(context)))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long count) {
                        long left = seconds - count;
                        if (left > 0) {
                            textView.setTextColor(Color.LTGRAY);
                            textView.setText(left + "s");
                        } else {
                            textView.setEnabled(true);
                            textView.setText(endText);
                            textView.setTextColor(ContextCompat.getColor(context, colorRes));
                            textView.setBackgroundResource(backgroundRes);
                        }
                    }
                });
    }
}

/*
 * Shows a promotion's state as a label followed by a day, hour, minute and second countdown row.
 * Callers set the start, end and current date strings, or pass precomputed differences, plus
 * display flags through chained setters, then call showView. showView derives any difference still
 * 0 and picks one of three states. Before the start it counts down to the start and then on
 * through the session length; during the session it counts down to the end; the end state shows
 * fixed text and fires OnTimeOverListener. getCountDownType reports whether the end state was
 * reached.
 */
package com.evnetix.cailgou.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.utils.TimeUtils;

/**
 * 日期计时器
 */

public class DateCountDownView extends LinearLayout {

    public DateCountDownView(Context context) {
        super(context);
        setContentView(context);
    }

    public DateCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContentView(context);
    }

    public DateCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setContentView(context);
    }

    public DateCountDownView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setContentView(context);
    }

    private TextView textView;

    private LinearLayout countDownLayout;//时间倒计时
    private LinearLayout countDownDayLayout;//时间倒计时
    private TextView countDownDay;
    private TextView countDownHour;
    private TextView countDownMinute;
    private TextView countDownSecond;

    private Context mContext;
    private String startDate;
    private String endDate;

    private String nowDate;

    private Boolean IS_SHOW_VIEW = true;
    private Boolean IS_SMALL = false;
    private Boolean IS_SHOW_COUNT = false;

    /**
     * Set true only by showEnd, and back to false when showView chooses the pre-start or running
     * state.
     */
    private Boolean IS_OVER = false;
    private Boolean IS_PROMOTION_END = false;

    /**
     * A value of 0 means not yet known: showView then computes it from the date strings, so an
     * explicit 0 cannot be forced.
     */
    private long startToNowStamp=0;
    private long endToNowStamp=0;
    private long endToStartStamp=0;

    public interface OnTimeOverListener {
        void onOver();
    }

    private OnTimeOverListener onTimeOverListener;

    private void setContentView(Context context){
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.item_count_down, null);
        countDownLayout = (LinearLayout) view.findViewById(R.id.item_count_down_layout);
        countDownDayLayout = (LinearLayout) view.findViewById(R.id.item_count_down_day_layout);
        countDownDay = (TextView) view.findViewById(R.id.item_count_down_day);
        countDownHour = (TextView) view.findViewById(R.id.item_count_down_hour);
        countDownMinute = (TextView) view.findViewById(R.id.item_count_down_minute);
        countDownSecond = (TextView) view.findViewById(R.id.item_count_down_second);

        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);


        // The label is added before the inflated row, so it sits to its left in this horizontal
        // layout.
        textView = new TextView(context);
        textView.setTextSize(10);
        addView(textView);

        addView(view);
    }


    /**
     * 设置本场开始的时间
     * @param startDate 开始时间
     * @return this
     */
    public DateCountDownView setStartDate(String startDate){
        // Both differences that depend on the start date are cleared so that showView recomputes
        // them.
        this.startDate = startDate;
        this.startToNowStamp = 0;
        this.endToStartStamp = 0;
        return this;
    }

    /**
     * 设置本场结束的时间
     * @param endDate 结束时间
     * @return this
     */
    public DateCountDownView setEndDate(String endDate){
        // Both differences that depend on the end date are cleared for recomputation.
        this.endDate = endDate;
        this.endToNowStamp = 0;
        this.endToStartStamp = 0;
        return this;
    }

    /**
     * 设置当前的时间
     * @param nowDate 当前时间
     * @return this
     */
    public DateCountDownView setNowDate(String nowDate){
        // Both differences measured from the current date are cleared for recomputation.
        this.nowDate = nowDate;
        this.startToNowStamp = 0;
        this.endToNowStamp = 0;
        return this;
    }

    /**
     * 设置活动已结束
     * @param IS_PROMOTION_END true or false
     * @return this
     */
    public DateCountDownView setPromotionEnd(boolean IS_PROMOTION_END){
        this.IS_PROMOTION_END = IS_PROMOTION_END;
        return this;
    }


    /**
     * 本场开始时间与当前时间的时间差
     *
     * @param startToNowStamp 默认自动计算--计算本场开始时间与当前时间的时间差
     * @return this
     */
    public DateCountDownView setStartToNowStamp(long startToNowStamp){
        // A nonzero value replaces the computed difference; call it after setStartDate and
        // setNowDate, since either one resets it to 0.
        this.startToNowStamp = startToNowStamp;
        return this;
    }

    /**
     * 本场结束时间与当前时间的时间差
     *
     * @param endToNowStamp 默认自动计算--计算本场结束时间与当前时间的时间差
     * @return this
     */
    public DateCountDownView setEndToNowStamp(long endToNowStamp){
        this.endToNowStamp = endToNowStamp;
        return this;
    }

    /**
     * 本场结束时间与本场开始时间的时间差
     *
     * @param endToStartStamp 默认自动计算--计算本场结束时间----本场开始的时间的差值
     * @return this
     */
    public DateCountDownView setEndToStartStamp(long endToStartStamp){
        this.endToStartStamp = endToStartStamp;
        return this;
    }


    /**
     * 开启小尺寸字体显示
     * @param IS_SMALL 默认false 小尺寸字体true
     */
    public DateCountDownView setIsSmall(boolean IS_SMALL){
        this.IS_SMALL = IS_SMALL;
        return this;
    }

    /**
     * 是否显示自身View
     * @param IS_SHOW_VIEW
     * @return this
     */
    public DateCountDownView setIsShowView(boolean IS_SHOW_VIEW){
        // Only true changes visibility; false just stores the flag and leaves the view as it is.
        this.IS_SHOW_VIEW = IS_SHOW_VIEW;
        if (IS_SHOW_VIEW){
            setVisibility(VISIBLE);
        }
        return this;
    }


    /**
     * 是否显示时间倒计时
     * @param IS_SHOW_COUNT
     * @return this
     */
    public DateCountDownView setIsShowCountDown(boolean IS_SHOW_COUNT){
        this.IS_SHOW_COUNT = IS_SHOW_COUNT;
        return this;
    }

    /**
     * 显示View
     */
    public void showView(){
        // 计算本场开始时间与当前时间的时间差
        if (startToNowStamp == 0) {
            // The argument order fixes the sign: the branches below read a positive
            // startToNowStamp as the start still ahead and a positive endToNowStamp as the end
            // still ahead.
            startToNowStamp = TimeUtils.subtractStamp(nowDate,startDate);
        }

        // 计算本场结束时间与当前时间的时间差
        if (endToNowStamp == 0) {
            endToNowStamp = TimeUtils.subtractStamp(nowDate,endDate);
        }

        // 计算本场结束时间与本场开始时间的时间差
        if (endToStartStamp == 0) {
            endToStartStamp = TimeUtils.subtractStamp(startDate,endDate);
        }

        // Only hour, minute and second shrink to 9sp; the day field keeps its size.
        if (IS_SMALL){
            countDownHour.setTextSize(9);
            countDownMinute.setTextSize(9);
            countDownSecond.setTextSize(9);
        }

        // A promotion flagged as ended shows the end state whatever the dates say.
        if (IS_PROMOTION_END){
            showEnd();
        }else {
            // Example: a start 10 minutes ago and an end in 50 minutes give a negative
            // startToNowStamp and a positive endToNowStamp, so the running branch counts down
            // endToNowStamp. Any zero difference, such as a start falling exactly now, drops to
            // the final else and shows the end state.
            if (startToNowStamp > 0) {
                //促销未开始
                IS_OVER = false;
                showStart();
            }else if (startToNowStamp < 0 && endToNowStamp < 0) {
                showEnd();
            }else if (startToNowStamp < 0 && endToNowStamp > 0) {
                IS_OVER = false;
                showNow(endToNowStamp);
            }else {
                showEnd();
            }
        }

    }
    /**
     * 活动开始之前
     */
    private void showStart(){
        // In small mode the row stays hidden and only the not-started text shows; with neither
        // small mode nor IS_SHOW_COUNT the label keeps its old text and is only recoloured red.
        countDownLayout.setVisibility(GONE);
        textView.setTextColor(mContext.getResources().getColor(R.color.color_red));
        if (IS_SMALL) {
            textView.setText("活动未开始");
        }else if (IS_SHOW_COUNT) {
            textView.setText("距开始");
            countDownLayout.setVisibility(VISIBLE);
        }

        TimeUtils.DateCountDown(startToNowStamp, new TimeUtils.OnDateCountDownListener() {
            @Override
            public void timeOn(long day, String hour, String minute, String second) {
                //设置 计算时间
                if (day>0){
                    countDownDayLayout.setVisibility(VISIBLE);
                }else {
                    countDownDayLayout.setVisibility(GONE);
                }
                countDownDay.setText(String.valueOf(day));
                countDownHour.setText(hour);
                countDownMinute.setText(minute);
                countDownSecond.setText(second);
            }

            @Override
            public void timeEnd() {
                // 活动开始后倒计时到结束
                showNow(endToStartStamp);
            }
        });
    }
    /**
     * 活动的开始和结束时间之间
     */
    private void showNow(long timeStamp){
        countDownLayout.setVisibility(GONE);
        // The label is cleared first so a pre-start caption does not linger; it is refilled only
        // when not in small mode and the countdown is shown.
        textView.setText("");
        if (!IS_SMALL&&IS_SHOW_COUNT){
            textView.setText("距结束");
            textView.setTextColor(mContext.getResources().getColor(R.color.color_80));
        }

        // Unlike showStart, small mode still shows the row here, just without a caption.
        if (IS_SHOW_COUNT) {
            countDownLayout.setVisibility(VISIBLE);
        }
        TimeUtils.DateCountDown(timeStamp, new TimeUtils.OnDateCountDownListener() {
            @Override
            public void timeOn(long day,String hour, String minute, String second) {
                //设置 计算时间
                if (day>0){
                    countDownDayLayout.setVisibility(VISIBLE);
                }else {
                    countDownDayLayout.setVisibility(GONE);
                }
                countDownDay.setText(String.valueOf(day));
                countDownHour.setText(hour);
                countDownMinute.setText(minute);
                countDownSecond.setText(second);
            }

            @Override
            public void timeEnd() {
                showEnd();
            }
        });
    }

    public void setOnTimeOverListener(OnTimeOverListener onTimeOverListener) {
        this.onTimeOverListener = onTimeOverListener;
    }

    /**
     * 活动结束之后
     */
    private void showEnd(){
        // Reached from showView or when the running countdown finishes; the listener fires each
        // time this runs.
        IS_OVER = true;
        textView.setText("活动已结束");
        textView.setTextColor(mContext.getResources().getColor(R.color.color_80));
        countDownLayout.setVisibility(GONE);
        if (onTimeOverListener != null) {
            onTimeOverListener.onOver();
        }
    }


    /**
     * False until the end state is shown, and reset to false if a later showView picks the
     * pre-start or running state.
     */
    public boolean getCountDownType(){
        return IS_OVER;
    }

}

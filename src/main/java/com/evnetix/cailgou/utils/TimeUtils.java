/*
 * Time helpers for formatting durations and timestamps, parsing strings, comparing calendar days,
 * finding the gap between two timestamps and running a per-second countdown. Most methods build a
 * fresh SimpleDateFormat on each call. DATE_FORMAT_H_m is a single shared instance that can be
 * passed to getTime(long, SimpleDateFormat).
 */
package com.evnetix.cailgou.utils;

import android.os.CountDownTimer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 时间工具
 */
public class TimeUtils {

    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";
    public static final SimpleDateFormat DATE_FORMAT_H_m = new SimpleDateFormat("HH:mm", Locale.getDefault());

    /**
     * 时长（毫秒）转 "时:分:秒"，如 3723000 -> "01:02:03"
     */
    public static String formatDuring(long millis) {
        long seconds = millis / 1000;
        // Hours do not wrap at 24 and can exceed two digits: 90000000 ms gives "25:00:00".
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * 时间戳转 yyyy-MM-dd HH:mm:ss
     */
    public static String getTime(long timeInMillis) {
        // Uses the device's default locale and time zone.
        return getTime(timeInMillis, new SimpleDateFormat(DEFAULT_PATTERN, Locale.getDefault()));
    }

    public static String getTime(long timeInMillis, SimpleDateFormat dateFormat) {
        return dateFormat.format(new Date(timeInMillis));
    }

    /**
     * 字符串转日期，解析失败返回 null
     */
    public static Date getStringToDate(String date, String pattern) {
        try {
            // parse reads from the start of the string and ignores any trailing text after a
            // matching prefix.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 两个日期是否为同一天
     */
    public static boolean isSameDay(Date date1, Date date2, TimeZone timeZone) {
        if (date1 == null || date2 == null) {
            return false;
        }
        // Both calendars use the same timeZone, so the day boundary is midnight in that zone. The
        // same two instants can fall on one day in one zone and on two days in another.
        Calendar c1 = Calendar.getInstance(timeZone);
        c1.setTime(date1);
        Calendar c2 = Calendar.getInstance(timeZone);
        c2.setTime(date2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 两个 yyyy-MM-dd HH:mm:ss 时间的差值（end - start，毫秒），解析失败返回 0
     */
    public static long subtractStamp(String start, String end) {
        SimpleDateFormat format = new SimpleDateFormat(DEFAULT_PATTERN, Locale.getDefault());
        try {
            // NullPointerException is also caught, so a null in either argument yields 0. Equal
            // times yield 0 too, so a caller cannot tell the two cases apart.
            return format.parse(end).getTime() - format.parse(start).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * 倒计时（每秒回调一次），返回的计时器已开始，由调用者取消
     */
    public static CountDownTimer DateCountDown(long timeInMillis, final OnDateCountDownListener listener) {
        // An interval of 1000 ms gives about one onTick per second; the callbacks arrive through a
        // Handler on the thread that creates the timer.
        CountDownTimer timer = new CountDownTimer(timeInMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // For example, 90061000 ms left gives 90061 s, which reports day 1 with hour,
                // minute and second "01", "01", "01".
                long seconds = millisUntilFinished / 1000;
                // Days are passed as an unpadded number, unlike the other fields, which are
                // two-digit strings.
                long day = seconds / (24 * 3600);
                listener.timeOn(day, twoDigits(seconds % (24 * 3600) / 3600),
                        twoDigits(seconds % 3600 / 60), twoDigits(seconds % 60));
            }

            @Override
            public void onFinish() {
                listener.timeEnd();
            }
        };
        timer.start();
        return timer;
    }

    private static String twoDigits(long value) {
        return String.format(Locale.US, "%02d", value);
    }

    public interface OnDateCountDownListener {
        void timeOn(long day, String hour, String minute, String second);

        void timeEnd();
    }
}

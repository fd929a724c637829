/*
 * Formats a date for a refresh header, picking a shorter time pattern the closer the date is to
 * now, then puts the result into the caller's pattern with String.format. Parsing is not supported
 * here.
 */
package com.evnetix.cailgou.utils;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 刷新头的时间格式：今天显示 HH:mm，今年显示 M-d HH:mm，否则 yyyy-M-d HH:mm，
 * 再代入 pattern 中的 %s，如 "更新于 %s"
 */
public class DynamicTimeFormat extends DateFormat {

    /**
     * Needs one %s placeholder for the time. A pattern with more placeholders than that makes
     * String.format throw.
     */
    private final String pattern;

    public DynamicTimeFormat(String pattern) {
        this.pattern = pattern;
        // DateFormat's protected calendar and numberFormat are filled so inherited members that
        // read them, such as hashCode and equals, find them set; format itself builds its own
        // Calendars.
        calendar = Calendar.getInstance();
        numberFormat = NumberFormat.getInstance();
    }

    @Override
    public StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition fieldPosition) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        String timePattern;
        // Year is compared first because DAY_OF_YEAR alone matches the same day of different
        // years. For example, a date from last year that falls on today's day-of-year still gets
        // the full yyyy-M-d HH:mm pattern.
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            timePattern = "yyyy-M-d HH:mm";
        } else if (now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR)) {
            timePattern = "M-d HH:mm";
        } else {
            timePattern = "HH:mm";
        }
        // A new SimpleDateFormat is built on each call because the chosen pattern changes from
        // call to call.
        String time = new SimpleDateFormat(timePattern, Locale.getDefault()).format(date);
        return toAppendTo.append(String.format(pattern, time));
    }

    @Override
    public Date parse(String source, ParsePosition pos) {
        return null;
    }
}

package com.evnetix.cailgou.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;

import com.evnetix.cailgou.R;

import java.text.DecimalFormat;

import org.xutils.common.util.DensityUtil;
import org.xutils.common.util.LogUtil;

/**
 * Price helpers: two-decimal formatting and styled price text. The span methods expect text such
 * as "合计：￥12.50" or "￥1.00~￥2.50".
 */
public class NumUtils {

    /**
     * 设置小数点后2位
     * @param num
     * @return String
     */
    public static String getDoubleStr(Double num){
        // Formats to exactly two decimals, so 3 becomes "3.00" and 1.5 becomes "1.50". A null num
        // throws when unboxed for getDoublePoint.
        DecimalFormat myformat;
        myformat=new DecimalFormat("0.00");
        // A value printed with exactly three decimals ending in 5 is nudged up by 0.001 first. For example,
        // 2.345 becomes 2.346 and formats as "2.35".
        if (getDoublePoint(num)==3 && String.valueOf(num).endsWith("5")) {
            num += 0.001;
            LogUtil.i( "这个数字有三位小数，且最后位是5");
        }
        return myformat.format(num);
    }
    /**
     * Counts the characters after '.' in String.valueOf: "1.5" gives 1 and "2.345" gives 3. For
     * values printed in exponent form, such as "1.0E-4", the exponent characters are counted too.
     */
    private static int getDoublePoint(double num) {
        // 取得小数点后的长度
        int point = String.valueOf(num).length()
                - String.valueOf(num).indexOf(".") - 1;
        return point;
    }

    /**
     * 设置小数点后2位
     * @param num
     * @return Double
     */
    public static Double getDouble(Double num){
        // Round-trips through the formatted string, so the returned Double is already rounded to
        // two decimals.
        String doubleStr = getDoubleStr(num);
        return Double.parseDouble(doubleStr);
    }


    /**
     * 将字符串转换为Double
     * @param num
     * @return Double
     */
    public static Double getDouble(String num){

        // Throws NumberFormatException for non-numeric text and NullPointerException for null.
        return Double.parseDouble(num);
    }

    /**
     * 设置小数点后2位
     * @param num
     * @return String
     */
    public static String getDoubleStr(String num){
        double doubleNum = getDouble(num);
        return getDoubleStr(Double.valueOf(doubleNum));
    }


    /**
     * 将商品价格转换SpannableStringBuilder
     * @param context
     * @param priceText 商品价格
     * @return SpannableStringBuilder
     */
    public static SpannableStringBuilder getSpannable(Context context,String priceText){
        // Defaults are color_333 for the label, color_red for the price, and 12/16 dip for the
        // small and large sizes.
        SpannableStringBuilder spannable = getSpannable(context,R.color.color_333,R.color.color_red,12,16,priceText);
        return spannable;
    }

    /**
     * 将商品价格转换SpannableStringBuilder
     * @param context
     * @param minSize 字体缩放
     * @param maxSize 字体缩放
     * @param priceText 商品价格
     * @return SpannableStringBuilder
     */
    public static SpannableStringBuilder getSpannable(Context context,int minSize,int maxSize, String priceText){
        SpannableStringBuilder spannable = getSpannable(context,R.color.color_333,R.color.color_red,minSize,maxSize,priceText);
        return spannable;
    }

    /**
     * 将商品价格转换SpannableStringBuilder
     * @param context
     * @param colorStart 开始值颜色
     * @param colorEnd 结束值颜色
     * @param minSize 字体缩放
     * @param maxSize 字体缩放
     * @param priceText 商品价格
     * @return SpannableStringBuilder
     */
    public static SpannableStringBuilder getSpannable(Context context,int colorStart,int colorEnd,int minSize,int maxSize, String priceText){
        // Colors are applied only when a full-width '：' is present. Sizes split on '￥' and '.':
        // "￥12.50" gives 0..1 at minSize, 1..3 at maxSize and 3..6 at minSize. The text must
        // contain '.' after '￥'; without a '.', indexOf returns -1 and setSpan throws.
        SpannableStringBuilder spannable = new SpannableStringBuilder(priceText);
        CharacterStyle textColor = new ForegroundColorSpan(context.getResources().getColor(colorStart));
        CharacterStyle priceColor = new ForegroundColorSpan(context.getResources().getColor(colorEnd));

        /**
         * 参数名称	                具体含义
         * WhatObject         要进行状态控制，可为CharacterStyle 等对象
         * start、 　　            状态控制开始应用的起始位置
         * end、 　　　　　　状态控制应用的结束位置
         * flags 　　             状态控制应用的附加参数
         * 该方法主要为当前字符串的所有字符设定一个CharacterStyle 状态控制，
         * 通过start、end 参数还可以指定需要进行状态控制的字符范围。
         * 最后一个参数通常为Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
         */

        if (priceText.contains("：")){
            // Only the full-width colon is matched, not ASCII ':'. The label includes the colon
            // and the price runs from after it to the end.
            spannable.setSpan(textColor,0, priceText.indexOf("：")+1,Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannable.setSpan(priceColor,priceText.indexOf("：")+1, priceText.length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        //价格缩放
        spannable.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(minSize)), 0, priceText.indexOf("￥")+1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannable.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(maxSize)), priceText.indexOf("￥")+1, priceText.indexOf("."), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // Range prices such as "￥1.00~￥2.50" also style the second price: 2..7 at minSize, 7..8 at
        // maxSize, then 8..11 at minSize.
        if (priceText.contains("~")){
            spannable.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(minSize)), priceText.indexOf("."), priceText.lastIndexOf("￥")+1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannable.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(maxSize)), priceText.lastIndexOf("￥")+1, priceText.lastIndexOf("."), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        spannable.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(minSize)), priceText.lastIndexOf("."), priceText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannable;
    }

    /**
     * 将商品价格转换SpannableStringBuilder
     * @param context
     * @param priceText 商品价格
     * @return SpannableStringBuilder
     */
    public static SpannableStringBuilder getSpannable2(Context context,String priceText){
        // Same defaults and span layout as getSpannable.
        SpannableStringBuilder spannable = getSpannable2(context,R.color.color_333,R.color.color_red,12,16,priceText);
        return spannable;
    }

    /**
     * 将商品价格转换SpannableStringBuilder
     * @param context
     * @param colorStart 开始值颜色
     * @param colorEnd 结束值颜色
     * @param minSize 字体缩放
     * @param maxSize 字体缩放
     * @param priceText 商品价格
     * @return SpannableStringBuilder
     */
    public static SpannableStringBuilder getSpannable2(Context context,int colorStart,int colorEnd,int minSize,int maxSize, String priceText){
        SpannableStringBuilder spannable = new SpannableStringBuilder(priceText);
        CharacterStyle textColor = new ForegroundColorSpan(context.getResources().getColor(colorStart));
        CharacterStyle priceColor = new ForegroundColorSpan(context.getResources().getColor(colorEnd));

        /**
         * 参数名称	                具体含义
         * WhatObject         要进行状态控制，可为CharacterStyle 等对象
         * start、 　　            状态控制开始应用的起始位置
         * end、 　　　　　　状态控制应用的结束位置
         * flags 　　             状态控制应用的附加参数
         * 该方法主要为当前字符串的所有字符设定一个CharacterStyle 状态控制，
         * 通过start、end 参数还可以指定需要进行状态控制的字符范围。
         * 最后一个参数通常为Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
         */

        if (priceText.contains("：")){
            spannable.setSpan(textColor,0, priceText.indexOf("：")+1,Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannable.setSpan(priceColor,priceText.indexOf("：")+1, priceText.length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        //价格缩放
        spannable.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(minSize)), 0, priceText.indexOf("￥")+1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannable.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(maxSize)), priceText.indexOf("￥")+1, priceText.indexOf("."), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        if (priceText.contains("~")){
            spannable.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(minSize)), priceText.indexOf("."), priceText.lastIndexOf("￥")+1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannable.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(maxSize)), priceText.lastIndexOf("￥")+1, priceText.lastIndexOf("."), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        spannable.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(minSize)), priceText.lastIndexOf("."), priceText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannable;
    }
}

/*
 * Builds the imageView2 query suffix for image URLs, converting the requested dp sizes to pixels
 * with TransformUtil.dip2px; mode 1 sets both width and height, mode 2 sets a single edge.
 */
package com.evnetix.cailgou.util;

import com.evnetix.cailgou.utils.TransformUtil;

public class ImageSizeTools {

    /**
     * 默认宽度或者高度
     */
    public static int SIZE_EMPTY = 0;

    /**
     * 指定宽高的固定尺寸
     */
    public static int MODE_FIXED = 0x1;

    /**
     * 仅限定宽或者高的缩略图
     */
    public static int MODE_THUMBNAIL = 0x2;

    /**
     *
     * @param mode
     *            本次进行的是什么调整imageservice的尺寸
     * @param width
     *            宽度
     * @param height
     *            高度
     * @return imageView2 的参数字符串
     */
    public static String setImageServiceSize(int mode, int width, int height) {

        String image = "?imageView2/" + mode;// 重置默认基础属性
        if (mode == 1) {
            image = image + "/w/" + TransformUtil.dip2px(width) + "/h/"
                    + TransformUtil.dip2px(height);
        } else if (mode == 2) {
            // Width wins when both are set; if both are zero the result stays "?imageView2/2" with
            // no size, as does any mode other than 1 or 2.
            if (width != 0) {
                image = image + "/w/" + TransformUtil.dip2px(width);
            } else if (height != 0) {
                image = image + "/h/" + TransformUtil.dip2px(height);
            }

        }
        return image;
    }

}

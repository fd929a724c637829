/*
 * Shows a remote image in an ImageView through the ImageLoader singleton, after joining the path
 * with HttpUrl.PingJieQiNiu and appending a fixed quality-60 imageView2 query.
 */
package com.evnetix.cailgou.util;

import android.widget.ImageView;

import com.evnetix.cailgou.http.HttpUrl;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MsLoadImage {
    /**
     * 下载云端图片
     */
    public static void loadImage(String url, ImageView iv){
        ImageLoader imageLoader=ImageLoader.getInstance();
        String strURL=HttpUrl.PingJieQiNiu(url);
        imageLoader.displayImage(strURL+"?imageView2/0/q/60",iv);
    }
}

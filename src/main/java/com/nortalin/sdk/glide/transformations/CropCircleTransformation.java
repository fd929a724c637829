/*
 * A Glide bitmap transformation that crops an image to a circle at the requested output size. Its
 * equals, hashCode and disk key treat all instances as one, so Glide shares cached results between
 * them.
 */
package com.nortalin.sdk.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide: the image cropped to a circle.
 */
public class CropCircleTransformation extends BitmapTransformation {

    /**
     * The class name's bytes, fed to the disk cache key so circle-cropped results are cached apart
     * from other transformations.
     */
    private static final byte[] ID = CropCircleTransformation.class.getName().getBytes(StandardCharsets.UTF_8);

    /**
     * The Context is not used.
     */
    public CropCircleTransformation(Context context) {
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Glide's circleCrop scales the image to the output size and clips it to a circle, leaving
        // the area outside transparent.
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID);
    }

    @Override
    public boolean equals(Object o) {
        // Instances hold no state, so any two are equal; equals, hashCode and updateDiskCacheKey
        // must agree for Glide's memory and disk caches to match.
        return o instanceof CropCircleTransformation;
    }

    @Override
    public int hashCode() {
        return CropCircleTransformation.class.getName().hashCode();
    }
}

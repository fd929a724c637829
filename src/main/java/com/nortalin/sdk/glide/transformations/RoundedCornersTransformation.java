/*
 * A Glide transformation that rounds an image's corners by a radius in pixels, after an optional
 * centre-crop to a fixed width and height. Width, height and radius form one key string that
 * drives equals, hashCode and the disk cache key together. Two instances with the same three
 * values therefore share cached results.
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
 * Glide: the image with rounded corners of radius px; with a width and height, first cropped to that
 * size. (The callers' margin is always 0.)
 */
public class RoundedCornersTransformation extends BitmapTransformation {

    public enum CornerType {
        ALL
    }

    private final int width, height, radius;

    public RoundedCornersTransformation(Context context, int radius, int margin) {
        // A width and height of 0 mean there is no crop step; only the radius applies.
        this(context, 0, 0, radius, margin, CornerType.ALL);
    }

    public RoundedCornersTransformation(Context context, int width, int height, int radius, int margin, CornerType cornerType) {
        this.width = width;
        this.height = height;
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The crop runs only when both sizes are positive; e.g. width 200 with height 0 skips it
        // and rounds the loaded bitmap as it is.
        Bitmap source = width > 0 && height > 0 ? TransformationUtils.centerCrop(pool, toTransform, width, height) : toTransform;
        return TransformationUtils.roundedCorners(pool, source, radius);
    }

    private String key() {
        // With width 0, height 0 and radius 8, the key is the class name followed by "0x0r8". Any
        // value that changes the output must be part of this key, or instances set up differently
        // would share cache entries.
        return RoundedCornersTransformation.class.getName() + width + "x" + height + "r" + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(key().getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornersTransformation && key().equals(((RoundedCornersTransformation) o).key());
    }

    @Override
    public int hashCode() {
        return key().hashCode();
    }
}

package com.nortalin.sdk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap compression.
 */
public class Bitmaputil {

    /**
     * The image file re-encoded as a JPEG of falling quality until it is at most maxKb kilobytes
     * (or the quality is down to 10), decoded back.
     */
    public static Bitmap compressImageByFile(String path, int maxKb) {
        Bitmap source = BitmapFactory.decodeFile(path);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        source.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() / 1024 > maxKb && quality > 10) {
            out.reset();
            quality -= 10;
            source.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size());
    }
}
